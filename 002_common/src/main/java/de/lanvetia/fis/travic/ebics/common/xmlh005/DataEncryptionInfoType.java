package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Containerobjekt für die Verschlüsselungsdaten: Hash des Verschlüsselungsschlüssels und
 * Transaktionsschlüssel
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataEncryptionInfoType", propOrder = {
    "encryptionPubKeyDigest",
    "transactionKey",
    "anies"
})
@XmlSeeAlso({
    // Registers the subtypes that extend this container, so JAXB can bind them when they are
    // referenced through this base type.
    EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo.class,
    DataTransferRequestType.DataEncryptionInfo.class,
    DataTransferResponseType.DataEncryptionInfo.class
})
public class DataEncryptionInfoType {

    // Both EncryptionPubKeyDigest and TransactionKey are required by the schema. Nothing in this
    // class checks that they are set before marshalling.
    @XmlElement(name = "EncryptionPubKeyDigest", required = true)
    protected EncryptionPubKeyDigest encryptionPubKeyDigest;
    // The transaction key bytes are written as base64 element content. The getter and setter share
    // the array reference rather than copying it.
    @XmlElement(name = "TransactionKey", required = true)
    protected byte[] transactionKey;
    // Extension elements follow TransactionKey on output, as fixed by propOrder.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Hash-Wert des Verschlüsselungsschlüssels, zur Identifikation.
     * 
     * @return possible object is
     *         {@link EncryptionPubKeyDigest }
     * 
     */
    public EncryptionPubKeyDigest getEncryptionPubKeyDigest() {
        return encryptionPubKeyDigest;
    }

    /**
     * Hash-Wert des Verschlüsselungsschlüssels, zur Identifikation.
     * 
     * @param value allowed object is
     *              {@link EncryptionPubKeyDigest }
     * 
     */
    public void setEncryptionPubKeyDigest(EncryptionPubKeyDigest value) {
        this.encryptionPubKeyDigest = value;
    }

    /**
     * Ruft den Wert der transactionKey-Eigenschaft ab.
     * 
     * @return possible object is
     *         byte[]
     */
    public byte[] getTransactionKey() {
        return transactionKey;
    }

    /**
     * Legt den Wert der transactionKey-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              byte[]
     */
    public void setTransactionKey(byte[] value) {
        this.transactionKey = value;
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
        // Created on first access, so this never returns null.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

    /**
     * Hash-Wert des Verschlüsselungsschlüssels, zur Identifikation, mit Versionsangabe.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EncryptionPubKeyDigest
            extends PubKeyDigestType {

        /**
         * Version is a required attribute. Its whitespace is collapsed on reading, as with other
         * CollapsedStringAdapter fields.
         */
        @XmlAttribute(name = "Version", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String version;

        /**
         * Ruft den Wert der version-Eigenschaft ab.
         * 
         * @return possible object is
         *         {@link String }
         * 
         */
        public String getVersion() {
            return version;
        }

        /**
         * Legt den Wert der version-Eigenschaft fest.
         * 
         * @param value allowed object is
         *              {@link String }
         * 
         */
        public void setVersion(String value) {
            this.version = value;
        }

    }

}
