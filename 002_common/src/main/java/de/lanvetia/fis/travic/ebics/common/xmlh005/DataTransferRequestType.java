package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Java-Klasse für DataTransferRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTransferRequestType", propOrder = {
    "orderData",
    "dataEncryptionInfo",
    "signatureData",
    "dataDigest",
    "additionalOrderInfo",
    "anies"
})
public class DataTransferRequestType {

    // Every element of the request is optional, so any field may be null after unmarshalling.
    // propOrder fixes the output order: OrderData, DataEncryptionInfo, SignatureData, DataDigest,
    // AdditionalOrderInfo, then extensions.
    @XmlElement(name = "OrderData")
    protected OrderData orderData;
    @XmlElement(name = "DataEncryptionInfo")
    protected DataEncryptionInfo dataEncryptionInfo;
    @XmlElement(name = "SignatureData")
    protected SignatureData signatureData;
    // Uses the shared DataDigestType rather than a nested class, unlike the other request
    // elements.
    @XmlElement(name = "DataDigest")
    protected DataDigestType dataDigest;
    // NormalizedStringAdapter turns tab, CR and LF into spaces on reading but keeps every space.
    // "a\tb\n" therefore becomes "a b ", not the collapsed "a b".
    @XmlElement(name = "AdditionalOrderInfo")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String additionalOrderInfo;
    // Unknown elements are kept as DOM Elements and written last.
    @XmlAnyElement
    protected List<Element> anies;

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
     * Ruft den Wert der dataDigest-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link DataDigestType }
     * 
     */
    public DataDigestType getDataDigest() {
        return dataDigest;
    }

    /**
     * Legt den Wert der dataDigest-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link DataDigestType }
     * 
     */
    public void setDataDigest(DataDigestType value) {
        this.dataDigest = value;
    }

    /**
     * Ruft den Wert der additionalOrderInfo-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getAdditionalOrderInfo() {
        return additionalOrderInfo;
    }

    /**
     * Legt den Wert der additionalOrderInfo-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link String }
     * 
     */
    public void setAdditionalOrderInfo(String value) {
        this.additionalOrderInfo = value;
    }

    // Lazily created and never null.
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
         * A primitive boolean reads as false when the attribute is absent. It is always written on
         * output because it cannot be null.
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
         * Initialised eagerly so the map is never null. Attributes without a typed property are
         * kept on reading and written back on marshalling.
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
            // Returns the live map, so entries added here are marshalled as attributes.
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
         * Primitive, so a missing attribute reads as false and the attribute is always emitted on
         * output.
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getValue() {
            return value;
        }

        public void setValue(byte[] value) {
            this.value = value;
        }

        public boolean isAuthenticate() {
            return authenticate;
        }

        public void setAuthenticate(boolean value) {
            this.authenticate = value;
        }
    }

}
