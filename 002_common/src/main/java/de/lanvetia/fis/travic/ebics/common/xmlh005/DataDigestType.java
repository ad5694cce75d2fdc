package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Hashwert der Nutzdaten, signiert mit SignatureVersion
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataDigestType", propOrder = "value")
public class DataDigestType {

    /**
     * The digest bytes form the element's text content, encoded as base64 in the XML.
     */
    @XmlValue
    protected byte[] value;
    /**
     * Required only in the schema sense. CollapsedStringAdapter trims the value and collapses
     * inner whitespace on reading, so "  X   1 " becomes "X 1".
     */
    @XmlAttribute(name = "SignatureVersion", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String signatureVersion;

    /**
     * Ruft den Wert der value-Eigenschaft ab.
     * 
     * @return possible object is
     *         byte[]
     */
    public byte[] getValue() {
        // Returns the stored array without copying it.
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
     * Ruft den Wert der signatureVersion-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     * 
     */
    public String getSignatureVersion() {
        return signatureVersion;
    }

    /**
     * Legt den Wert der signatureVersion-Eigenschaft fest.
     * 
     * @param value allowed object is
     *              {@link String }
     * 
     */
    public void setSignatureVersion(String value) {
        this.signatureVersion = value;
    }

}
