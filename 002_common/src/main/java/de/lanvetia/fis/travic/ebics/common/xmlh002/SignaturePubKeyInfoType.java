/*
 * Extends the public key information in PubKeyInfoType with the version of the signature
 * procedure, which JAXB writes as the SignatureVersion element. Only this extra element is bound
 * here, and everything else comes from the superclass. JAXB emits the base class content first, so
 * SignatureVersion follows the inherited elements.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Datentyp für öffentliche bankfachliche Schlüssel. In H002 stands this type in the H002
 * namespace, where later versions take it from the signature schema.
 * 
 * <p>Java class for SignaturePubKeyInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="SignaturePubKeyInfoType">
 *   <complexContent>
 *     <extension base="{http://www.ebics.org/H002}PubKeyInfoType">
 *       <sequence>
 *         <element name="SignatureVersion" type="{http://www.ebics.org/H002}SignatureVersionType"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePubKeyInfoType", propOrder = {
    "signatureVersion"
})
public class SignaturePubKeyInfoType
    extends PubKeyInfoType {

    /**
     * Version des EU-Signaturverfahrens.
     * 
     */
    @XmlElement(name = "SignatureVersion", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String signatureVersion;

    /**
     * Version des EU-Signaturverfahrens.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignatureVersion() {
        // Returns the collapsed token as it was read, or null if the value was never set.
        return signatureVersion;
    }

    /**
     * Sets the value of the signatureVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getSignatureVersion()
     */
    public void setSignatureVersion(String value) {
        // Stored unchanged. The schema requires the element, but null is accepted here and the
        // element is then omitted from the output.
        this.signatureVersion = value;
    }

}
