package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Datentyp für öffentliche Verschlüsselungsschlüssel.
 * 
 * <p>Java class for EncryptionPubKeyInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="EncryptionPubKeyInfoType">
 *   <complexContent>
 *     <extension base="{http://www.ebics.org/H002}PubKeyInfoType">
 *       <sequence>
 *         <element name="EncryptionVersion" type="{http://www.ebics.org/H002}EncryptionVersionType"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptionPubKeyInfoType", propOrder = {
    "encryptionVersion"
})
public class EncryptionPubKeyInfoType
    extends PubKeyInfoType {

    /**
     * Version des Verschlüsselungsverfahrens.
     * 
     */
    @XmlElement(name = "EncryptionVersion", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String encryptionVersion;

    /**
     * Version des Verschlüsselungsverfahrens.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncryptionVersion() {
        // Returns null when the element was absent and nothing set it. The required flag is not
        // checked here or in the setter. A value read from XML has already been
        // whitespace-collapsed by the adapter, so "  A  B " arrives as "A B".
        return encryptionVersion;
    }

    /**
     * Sets the value of the encryptionVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getEncryptionVersion()
     */
    public void setEncryptionVersion(String value) {
        // Stores the string unchanged. CollapsedStringAdapter collapses whitespace only on
        // unmarshal, so spacing passed in here reaches the marshalled output as given.
        this.encryptionVersion = value;
    }

}
