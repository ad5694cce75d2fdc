/*
 * JAXB binding for a public authentication key entry. It inherits the key content of
 * PubKeyInfoType and adds one AuthenticationVersion element, which JAXB writes after the inherited
 * elements because a subclass's properties follow those of its base class. The value is a token,
 * so CollapsedStringAdapter trims and collapses its whitespace when it is read from XML.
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
 * Datentyp für öffentlichen Authentfikationsschlüssel.
 * 
 * <p>Java class for AuthenticationPubKeyInfoType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="AuthenticationPubKeyInfoType">
 *   <complexContent>
 *     <extension base="{http://www.ebics.org/H002}PubKeyInfoType">
 *       <sequence>
 *         <element name="AuthenticationVersion" type="{http://www.ebics.org/H002}AuthenticationVersionType"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthenticationPubKeyInfoType", propOrder = {
    "authenticationVersion"
})
public class AuthenticationPubKeyInfoType
    extends PubKeyInfoType {

    /**
     * Version des Authentifikationsverfahrens.
     * 
     */
    @XmlElement(name = "AuthenticationVersion", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String authenticationVersion;

    /**
     * Version des Authentifikationsverfahrens.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthenticationVersion() {
        // Null until set or unmarshalled; this accessor does not enforce the element's required
        // flag, so a missing version has to be caught by the caller.
        return authenticationVersion;
    }

    /**
     * Sets the value of the authenticationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getAuthenticationVersion()
     */
    public void setAuthenticationVersion(String value) {
        // Stored as given, because collapsing applies only to values read from XML. A padded value
        // passed here is written out padded.
        this.authenticationVersion = value;
    }

}
