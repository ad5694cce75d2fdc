package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * Java-Klasse für DataTransferResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTransferResponseType", propOrder = {
    "dataEncryptionInfo",
    "signatureData",
    "orderData",
    "anies"
})
public class DataTransferResponseType {

    // The element order differs from the request type: DataEncryptionInfo, SignatureData,
    // OrderData, then extensions. These nested classes are separate types from the request's
    // same-named ones and cannot be assigned across.
    @XmlElement(name = "DataEncryptionInfo")
    protected DataEncryptionInfo dataEncryptionInfo;
    @XmlElement(name = "SignatureData")
    protected SignatureData signatureData;
    // OrderData is the only required element here, but nothing in this class enforces that it is
    // set.
    @XmlElement(name = "OrderData", required = true)
    protected OrderData orderData;
    // Unknown elements are preserved as DOM Elements and written after OrderData.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Ruft den Wert der dataEncryptionInfo-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link DataEncryptionInfo }
     * 
     */
    public DataEncryptionInfo getDataEncryptionInfo() {
        return dataEncryptionInfo;
    }

    /**
     * Legt den Wert der dataEncryptionInfo-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link DataEncryptionInfo }
     * 
     */
    public void setDataEncryptionInfo(DataEncryptionInfo value) {
        this.dataEncryptionInfo = value;
    }

    /**
     * Ruft den Wert der signatureData-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link SignatureData }
     * 
     */
    public SignatureData getSignatureData() {
        return signatureData;
    }

    /**
     * Legt den Wert der signatureData-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link SignatureData }
     * 
     */
    public void setSignatureData(SignatureData value) {
        this.signatureData = value;
    }

    /**
     * Ruft den Wert der orderData-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link OrderData }
     * 
     */
    public OrderData getOrderData() {
        return orderData;
    }

    /**
     * Legt den Wert der orderData-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link OrderData }
     * 
     */
    public void setOrderData(OrderData value) {
        this.orderData = value;
    }

    // Created on first access, so this never returns null.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

    /**
     * Verschlüsselungsdaten mit authenticate-Attribut.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DataEncryptionInfo
            extends DataEncryptionInfoType {

        /**
         * A primitive boolean, so an absent attribute becomes false and output always carries the
         * attribute.
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * Ruft den Wert der authenticate-Eigenschaft ab.
         * 
         */
        public boolean isAuthenticate() {
            return authenticate;
        }

        /**
         * Legt den Wert der authenticate-Eigenschaft fest.
         * 
         */
        public void setAuthenticate(boolean value) {
            this.authenticate = value;
        }

    }

    /**
     * Auftragsdaten als Binärwert mit beliebigen weiteren Attributen.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = "value")
    public static class OrderData {

        /**
         * The order data bytes are the element's text content, carried as base64.
         */
        @XmlValue
        protected byte[] value;
        /**
         * Initialised eagerly, so it is never null. Attributes not bound to a typed property are
         * kept on reading and written back.
         */
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<>();

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is
         *         byte[]
         */
        public byte[] getValue() {
            return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is
         *              byte[]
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
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            // Returns the live map, so changes to it appear in the marshalled attributes.
            return otherAttributes;
        }

    }

    /**
     * Signaturdaten als Binärwert mit authenticate-Attribut.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = "value")
    public static class SignatureData {

        /**
         * The signature bytes are the element's text content, carried as base64.
         */
        @XmlValue
        protected byte[] value;
        /**
         * Primitive, so a missing attribute unmarshals as false and is always emitted on output.
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is
         *         byte[]
         */
        public byte[] getValue() {
            // Returns the stored array reference, so changes to its contents alter this object.
            return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is
         *              byte[]
         */
        public void setValue(byte[] value) {
            this.value = value;
        }

        /**
         * Ruft den Wert der authenticate-Eigenschaft ab.
         * 
         */
        public boolean isAuthenticate() {
            return authenticate;
        }

        /**
         * Legt den Wert der authenticate-Eigenschaft fest.
         * 
         */
        public void setAuthenticate(boolean value) {
            this.authenticate = value;
        }
    }
}
