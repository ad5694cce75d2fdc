package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * <p>Java class for DataTransferRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataTransferRequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderData" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
 *                 &lt;anyAttribute/>
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="DataEncryptionInfo" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{urn:org:ebics:H003:EBICS-types}DataEncryptionInfoType">
 *                 &lt;attribute name="authenticate" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="SignatureData" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
 *                 &lt;attribute name="authenticate" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTransferRequestType", propOrder = {
    "orderData",
    "dataEncryptionInfo",
    "signatureData",
    "anies"
})
public class DataTransferRequestType {

    // All three typed children are optional. They are written in propOrder: OrderData, then
    // DataEncryptionInfo, then SignatureData, then any extra elements.
    @XmlElement(name = "OrderData")
    protected OrderData orderData;
    // Uses the nested subclass rather than DataEncryptionInfoType, so the authenticate attribute
    // is carried with it.
    @XmlElement(name = "DataEncryptionInfo")
    protected DataTransferRequestType.DataEncryptionInfo dataEncryptionInfo;
    // Optional. A null value writes no SignatureData element.
    @XmlElement(name = "SignatureData")
    protected SignatureData signatureData;
    // Extra elements after SignatureData are kept here as DOM Elements, in order.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the orderData property.
     * 
     * @return possible object is {@link OrderData }
     * 
     */
    public OrderData getOrderData() {
        return orderData;
    }

    /**
     * Sets the value of the orderData property.
     * 
     * @param value allowed object is {@link OrderData }
     * 
     */
    public void setOrderData(final OrderData value) {
        orderData = value;
    }

    /**
     * Gets the value of the dataEncryptionInfo property.
     * 
     * @return possible object is {@link DataTransferRequestType.DataEncryptionInfo }
     * 
     */
    public DataTransferRequestType.DataEncryptionInfo getDataEncryptionInfo() {
        return dataEncryptionInfo;
    }

    /**
     * Sets the value of the dataEncryptionInfo property.
     * 
     * @param value allowed object is {@link DataTransferRequestType.DataEncryptionInfo }
     * 
     */
    public void setDataEncryptionInfo(final DataTransferRequestType.DataEncryptionInfo value) {
        dataEncryptionInfo = value;
    }

    /**
     * Gets the value of the signatureData property.
     * 
     * @return possible object is {@link SignatureData }
     * 
     */
    public SignatureData getSignatureData() {
        return signatureData;
    }

    /**
     * Sets the value of the signatureData property.
     * 
     * @param value allowed object is {@link SignatureData }
     * 
     */
    public void setSignatureData(final SignatureData value) {
        signatureData = value;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Created on first call. Null and empty both write nothing.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{urn:org:ebics:H003:EBICS-types}DataEncryptionInfoType">
     *       &lt;attribute name="authenticate" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DataEncryptionInfo
        extends DataEncryptionInfoType
    {

        /**
         * A primitive boolean cannot be absent. It is always written and is false unless set, so
         * an object built in code sends authenticate="false" by default. On read, a missing
         * attribute also leaves it false.
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * Gets the value of the authenticate property.
         * 
         */
        public boolean isAuthenticate() {
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(final boolean value) {
            authenticate = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
     *       &lt;anyAttribute/>
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class OrderData {

        // Decoded bytes. They are written as base64 element text.
        @XmlValue
        protected byte[] value;
        // Created at construction and never replaced, so getOtherAttributes() never returns null.
        // On read, attributes of OrderData with no typed field land here, keyed by qualified name.
        // On output, each entry is written back as an attribute.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is byte[]
         */
        public byte[] getValue() {
            // Returns the stored array itself, not a copy.
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is byte[]
         */
        public void setValue(byte[] value) {
            this.value = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>
         * the map is keyed by the name of the attribute and 
         * the value is the string value of the attribute.
         * 
         * the map returned by this method is live, and you can add new attribute
         * by updating the map directly. Because of this design, there's no setter.
         * 
         * 
         * @return
         *     always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
     *       &lt;attribute name="authenticate" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class SignatureData {

        @XmlValue
        protected byte[] value;
        // Primitive, as in DataEncryptionInfo.authenticate. It is always written and defaults to
        // false.
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is byte[]
         */
        public byte[] getValue() {
            // Returns the stored array itself, so changing its contents changes what is
            // marshalled.
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is byte[]
         */
        public void setValue(byte[] value) {
            this.value = value;
        }

        /**
         * Gets the value of the authenticate property.
         * 
         */
        public boolean isAuthenticate() {
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(final boolean value) {
            authenticate = value;
        }

    }

}
