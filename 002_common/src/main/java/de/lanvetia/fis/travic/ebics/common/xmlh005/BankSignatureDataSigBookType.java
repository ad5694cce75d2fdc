package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * Bankseitige Signaturdaten mit Auftragssignatur und beliebigen weiteren Elementen.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankSignatureDataSigBookType", propOrder = {
    "orderSignature",
    "anies"
})
public class BankSignatureDataSigBookType {

    // OrderSignature is optional, so this may be null after unmarshalling.
    @XmlElement(name = "OrderSignature")
    protected OrderSignature orderSignature;
    // Unknown elements are kept as DOM Elements, so they survive a read-write round trip.
    // propOrder places them after OrderSignature on output.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Ruft den Wert der orderSignature-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link OrderSignature }
     * 
     */
    public OrderSignature getOrderSignature() {
        return orderSignature;
    }

    /**
     * Legt den Wert der orderSignature-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link OrderSignature }
     * 
     */
    public void setOrderSignature(OrderSignature value) {
        this.orderSignature = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Created on first access, so callers never see null, and an empty list writes nothing.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

    /**
     * Auftragssignatur als Binärwert.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = "value")
    public static class OrderSignature {

        /**
         * The signature bytes are the element's text content, carried as base64 in the XML.
         */
        @XmlValue
        protected byte[] value;

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is
         *         byte[]
         */
        public byte[] getValue() {
            // Returns the stored array itself, so changing its contents changes this object.
            return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is
         *              byte[]
         */
        public void setValue(byte[] value) {
            // Stores the caller's array reference without copying it.
            this.value = value;
        }

    }

}
