package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for X509DataType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="X509DataType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2000/09/xmldsig#}X509DataType">
 *       &lt;attribute name="Purpose" use="required" type="{http://www.ebics.org/H002}CryptoPurposeType" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509DataType")
public class X509DataType
    extends de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType {

    /**
     * Adds the required Purpose attribute to the xmldsig X509Data content inherited from the
     * superclass. Both classes share a simple name, so the superclass is written fully qualified.
     */
    @XmlAttribute(name = "Purpose", required = true)
    protected CryptoPurposeType purpose;

    /**
     * Gets the value of the purpose property.
     * 
     * @return possible object is {@link CryptoPurposeType }
     * 
     */
    public CryptoPurposeType getPurpose() {
        return purpose;
    }

    /**
     * Sets the value of the purpose property.
     * 
     * @param value allowed object is {@link CryptoPurposeType }
     * 
     */
    public void setPurpose(CryptoPurposeType value) {
        this.purpose = value;
    }

}
