package de.lanvetia.fis.travic.ebics.common.xmlh003;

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
 * <p>Java class for DataEncryptionInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataEncryptionInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EncryptionPubKeyDigest"/>
 *         &lt;element name="TransactionKey" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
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
@XmlType(name = "DataEncryptionInfoType", propOrder = {
    "encryptionPubKeyDigest",
    "transactionKey",
    "anies"
})
@XmlSeeAlso({
    // Each of these nested subclasses adds one attribute to this type. Listing them lets a context
    // built from this class bind them too.
    EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo.class,
    DataTransferRequestType.DataEncryptionInfo.class,
    DataTransferResponseType.DataEncryptionInfo.class
})
public class DataEncryptionInfoType {

    // Required and first in the sequence. A null value gives output without this element.
    @XmlElement(name = "EncryptionPubKeyDigest", required = true)
    protected EncryptionPubKeyDigest encryptionPubKeyDigest;
    // Required. It is held as raw bytes and written as base64 text, and a null array writes no
    // element.
    @XmlElement(name = "TransactionKey", required = true)
    protected byte[] transactionKey;
    // Elements after TransactionKey that match nothing above are kept here as DOM Elements, in
    // order.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the encryptionPubKeyDigest property.
     * 
     * @return possible object is {@link EncryptionPubKeyDigest }
     * 
     */
    public EncryptionPubKeyDigest getEncryptionPubKeyDigest() {
        return encryptionPubKeyDigest;
    }

    /**
     * Sets the value of the encryptionPubKeyDigest property.
     * 
     * @param value allowed object is {@link EncryptionPubKeyDigest }
     * 
     */
    public void setEncryptionPubKeyDigest(final EncryptionPubKeyDigest value) {
        encryptionPubKeyDigest = value;
    }

    /**
     * Gets the value of the transactionKey property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getTransactionKey() {
        return transactionKey;
    }

    /**
     * Sets the value of the transactionKey property.
     * 
     * @param value allowed object is byte[]
     */
    public void setTransactionKey(byte[] value) {
        this.transactionKey = value;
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
     *     &lt;extension base="{urn:org:ebics:H003:EBICS-types}PubKeyDigestType">
     *       &lt;attribute name="Version" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EncryptionPubKeyDigest
        extends PubKeyDigestType
    {

        /**
         * Required and collapsed on read. It is the only member this subclass adds to
         * PubKeyDigestType.
         */
        @XmlAttribute(name = "Version", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String version;

        /**
         * Gets the value of the version property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getVersion() {
            return version;
        }

        /**
         * Sets the value of the version property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setVersion(final String value) {
            version = value;
        }

    }

}
