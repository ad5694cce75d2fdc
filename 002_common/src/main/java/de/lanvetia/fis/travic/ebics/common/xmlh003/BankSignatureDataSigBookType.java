package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Java class for BankSignatureDataSigBookType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BankSignatureDataSigBookType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderSignature" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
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
@XmlType(name = "BankSignatureDataSigBookType", propOrder = {
    "orderSignature",
    "anies"
})
public class BankSignatureDataSigBookType {

    // Optional. When null, no OrderSignature element is written and the extra elements follow
    // directly.
    @XmlElement(name = "OrderSignature")
    protected OrderSignature orderSignature;
    // Extension elements after OrderSignature are stored here as DOM Elements and keep their order
    // on output.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the orderSignature property.
     * 
     * @return possible object is {@link OrderSignature }
     * 
     */
    public OrderSignature getOrderSignature() {
        return orderSignature;
    }

    /**
     * Sets the value of the orderSignature property.
     * 
     * @param value allowed object is {@link OrderSignature }
     * 
     */
    public void setOrderSignature(final OrderSignature value) {
        orderSignature = value;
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
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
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
    public static class OrderSignature {

        // Holds the decoded bytes. The base64 text exists only in the XML: it is decoded on read
        // and encoded on write.
        @XmlValue
        protected byte[] value;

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

    }

}
