package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for UserSignatureDataSigBookType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UserSignatureDataSigBookType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderSignature" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
 *                 &lt;attribute name="PartnerID" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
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
@XmlType(name = "UserSignatureDataSigBookType", propOrder = {
    "orderSignatures",
    "anies"
})
public class UserSignatureDataSigBookType {

    // The schema expects at least one OrderSignature. An empty list writes none, and nothing here
    // prevents that.
    @XmlElement(name = "OrderSignature", required = true)
    protected List<OrderSignature> orderSignatures;
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the orderSignatures property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the orderSignatures property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getOrderSignatures().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link UserSignatureDataSigBookType.OrderSignature }
     * 
     * 
     */
    public List<OrderSignature> getOrderSignatures() {
        // The list is created on first use. Entries keep the order of the OrderSignature elements
        // in the document.
        if (orderSignatures == null) {
            orderSignatures = new ArrayList<OrderSignature>();
        }
        return this.orderSignatures;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Same lazy creation as the signature list. It holds elements that follow the last
        // OrderSignature.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }


    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
     *       &lt;attribute name="PartnerID" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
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

        // @XmlValue on byte[] means the element text is base64. It is decoded to raw bytes on
        // reading and encoded again on writing.
        @XmlValue
        protected byte[] value;
        // No adapter is attached, so PartnerID text is kept exactly as read, including leading and
        // trailing spaces.
        @XmlAttribute(name = "PartnerID", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String partnerID;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is byte[]
         */
        public byte[] getValue() {
            // Returns the stored array itself, not a copy. Changing its bytes changes the
            // signature that will be marshalled.
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is byte[]
         */
        public void setValue(byte[] value) {
            // Stores the caller's array without copying. Later changes to that array show up here.
            this.value = value;
        }

        /**
         * Gets the value of the partnerID property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getPartnerID() {
            return partnerID;
        }

        /**
         * Sets the value of the partnerID property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setPartnerID(String value) {
            this.partnerID = value;
        }

    }

}
