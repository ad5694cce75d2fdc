/*
 * JAXB base type for encryption metadata: a digest of the public key used, the transaction key
 * bytes and any extra elements. Subclasses in the request, response and key-management types reuse
 * it and add their own attribute. XmlSeeAlso registers them, so one context built from this type
 * knows all of them.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataEncryptionInfoType", propOrder = {
    "encryptionPubKeyDigest",
    "transactionKey",
    "anies"
})
@XmlSeeAlso({
    EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo.class,
    DataTransferRequestType.DataEncryptionInfo.class,
    DataTransferResponseType.DataEncryptionInfo.class
})
public class DataEncryptionInfoType {

    // Required digest element; the nested class below adds a Version attribute to the fields
    // inherited from PubKeyDigestType.
    @XmlElement(name = "EncryptionPubKeyDigest", required = true)
    protected DataEncryptionInfoType.EncryptionPubKeyDigest encryptionPubKeyDigest;
    // Raw key bytes carried as base64 text; the array reference is stored as given, not copied.
    @XmlElement(name = "TransactionKey", required = true)
    protected byte[] transactionKey;
    @XmlAnyElement
    protected List<Element> anies;

    public DataEncryptionInfoType.EncryptionPubKeyDigest getEncryptionPubKeyDigest() {
        return encryptionPubKeyDigest;
    }

    public void setEncryptionPubKeyDigest(DataEncryptionInfoType.EncryptionPubKeyDigest value) {
        this.encryptionPubKeyDigest = value;
    }

    public byte[] getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(byte[] value) {
        this.transactionKey = value;
    }

    // Lazy live list for extra elements that follow TransactionKey.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return anies;
    }

    // Adds only the required Version attribute; the rest of its content comes from
    // PubKeyDigestType.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EncryptionPubKeyDigest
            extends PubKeyDigestType {

        /**
         * Collapsed on input, so surrounding whitespace is dropped from the version string.
         */
        @XmlAttribute(name = "Version", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String value) {
            this.version = value;
        }

    }
}
