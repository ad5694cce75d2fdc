/*
 * Holds a public key digest as raw bytes in the element text, with the hash algorithm given as a
 * URI attribute. JAXB writes a byte[] text value as base64 and decodes it again when reading. The
 * XmlSeeAlso list makes the nested subclasses for encryption, authentication and signature key
 * digests known whenever this type is bound, so they can be marshalled and unmarshalled through
 * it.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * Datentyp für Hashwerte und Attribute von öffentlichen Schlüsseln.
 * 
 * <p>Java class for PubKeyDigestType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="PubKeyDigestType">
 *   <simpleContent>
 *     <extension base="<http://www.ebics.org/H002>DigestType">
 *       <attribute name="Algorithm" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     </extension>
 *   </simpleContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PubKeyDigestType", propOrder = {
    "value"
})
@XmlSeeAlso({
    // A JAXBContext built from this type also covers the classes listed here. A class removed from
    // the list stays unknown unless it is registered elsewhere.
    de.lanvetia.fis.travic.ebics.common.xmlh002.DataEncryptionInfoType.EncryptionPubKeyDigest.class,
    de.lanvetia.fis.travic.ebics.common.xmlh002.StaticHeaderType.BankPubKeyDigests.Authentication.class,
    de.lanvetia.fis.travic.ebics.common.xmlh002.StaticHeaderType.BankPubKeyDigests.Encryption.class,
    de.lanvetia.fis.travic.ebics.common.xmlh002.StaticHeaderType.BankPubKeyDigests.Signature.class
})
public class PubKeyDigestType {

    /**
     * Datentyp für Hashwerte.
     * 
     */
    @XmlValue
    protected byte[] value;
    /**
     * Name of the used hash algorithm.
     * 
     */
    @XmlAttribute(name = "Algorithm", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String algorithm;

    /**
     * Datentyp für Hashwerte.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getValue() {
        // Returns the stored array itself, so writing into it changes this digest.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     * @see #getValue()
     */
    public void setValue(byte[] value) {
        // The array is kept by reference, so a caller that reuses its buffer afterwards alters the
        // stored digest.
        this.value = value;
    }

    /**
     * Name of the used hash algorithm.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlgorithm() {
        // A URI string naming the algorithm. Nothing checks it against the length of the digest.
        return algorithm;
    }

    /**
     * Sets the value of the algorithm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getAlgorithm()
     */
    public void setAlgorithm(String value) {
        // Stored unchanged, and a null value omits the required attribute on output.
        this.algorithm = value;
    }

}
