package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for DataDigestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataDigestType">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
 *       &lt;attribute name="SignatureVersion" type="{urn:org:ebics:H003:EBICS-types}SignatureVersionType" default="A004" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataDigestType", propOrder = {
    "value"
})
public class DataDigestType {

    // Raw digest bytes, written as base64 element text.
    @XmlValue
    protected byte[] value;
    // Collapsed on read, so surrounding whitespace is dropped.
    @XmlAttribute(name = "SignatureVersion")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String signatureVersion;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getValue() {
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

    /**
     * Gets the value of the signatureVersion property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSignatureVersion() {
        // The default applies only through this getter. A null field writes no SignatureVersion
        // attribute, and readers then take A004 from the schema. Setting "A004" explicitly writes
        // it out, and both cases read back the same.
        if (signatureVersion == null) {
            return "A004";
        } else {
            return signatureVersion;
        }
    }

    /**
     * Sets the value of the signatureVersion property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSignatureVersion(final String value) {
        signatureVersion = value;
    }

}
