/*
 * Binds the ebicsNoPubKeyDigestsRequest root element to Java objects through JAXB, with the nested
 * Header and Body classes following the schema fragment above. Because access is FIELD, JAXB reads
 * and writes the fields directly, and the getters and setters serve only application code. The
 * propOrder fixes the output order as header, then AuthSignature, then body. A caller fills a
 * Header (its static and mutable parts plus the authenticate flag), a Signature and a Body, then
 * marshals the root; unmarshalling fills the same fields the other way. No method validates
 * anything, so a required element left null is simply not written.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Signature;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.X509DataType;

/**
 * <p>Java class for anonymous complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="header">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="static" type="{http://www.ebics.org/H002}NoPubKeyDigestsRequestStaticHeaderType"/>
 *                   <element name="mutable" type="{http://www.ebics.org/H002}EmptyMutableHeaderType"/>
 *                 </sequence>
 *                 <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element ref="{http://www.ebics.org/H002}AuthSignature"/>
 *         <element name="body">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element ref="{http://www.w3.org/2000/09/xmldsig#}X509Data" maxOccurs="0" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *       <attGroup ref="{http://www.ebics.org/H002}VersionAttrGroup"/>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "header",
    "authSignature",
    "body"
})
@XmlRootElement(name = "ebicsNoPubKeyDigestsRequest")
public class EbicsNoPubKeyDigestsRequest {

    /**
     * enthält die technischen Transaktionsdaten.
     * 
     */
    @XmlElement(required = true)
    protected EbicsNoPubKeyDigestsRequest.Header header;
    /**
     * Authentifikationssignatur.
     * 
     */
    @XmlElement(name = "AuthSignature", required = true)
    protected Signature authSignature;
    /**
     * enthält optionale Zertifikate (vorgesehen).
     * 
     */
    @XmlElement(required = true)
    protected EbicsNoPubKeyDigestsRequest.Body body;
    /**
     * Version of the EBICS protocol (e.g. "H002").
     * 
     */
    @XmlAttribute(name = "Version", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String version;
    /**
     * Revision of the EBICS protocol (e.g. 1).
     * 
     */
    @XmlAttribute(name = "Revision")
    protected Integer revision;

    /**
     * enthält die technischen Transaktionsdaten.
     * 
     * @return
     *     possible object is
     *     {@link EbicsNoPubKeyDigestsRequest.Header }
     *     
     */
    public EbicsNoPubKeyDigestsRequest.Header getHeader() {
        // Returns the field as stored. After unmarshalling it holds the parsed header; on a newly
        // built object it stays null until setHeader is called.
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsNoPubKeyDigestsRequest.Header }
     *     
     * @see #getHeader()
     */
    public void setHeader(EbicsNoPubKeyDigestsRequest.Header value) {
        // Stores the reference without checking it. Null is accepted here, and the marshaller then
        // leaves out the header element even though the schema requires it.
        this.header = value;
    }

    /**
     * Authentifikationssignatur.
     * 
     * @return
     *     possible object is
     *     {@link Signature }
     *     
     */
    public Signature getAuthSignature() {
        // Returns the Signature bound to the AuthSignature element, which propOrder places between
        // header and body.
        return authSignature;
    }

    /**
     * Sets the value of the authSignature property.
     * 
     * @param value
     *     allowed object is
     *     {@link Signature }
     *     
     * @see #getAuthSignature()
     */
    public void setAuthSignature(Signature value) {
        // Only the reference is stored. Null leaves the AuthSignature element out on marshal.
        this.authSignature = value;
    }

    /**
     * enthält optionale Zertifikate (vorgesehen).
     * 
     * @return
     *     possible object is
     *     {@link EbicsNoPubKeyDigestsRequest.Body }
     *     
     */
    public EbicsNoPubKeyDigestsRequest.Body getBody() {
        // Returns the body wrapper. In this request it can carry at most the X509Data element.
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsNoPubKeyDigestsRequest.Body }
     *     
     * @see #getBody()
     */
    public void setBody(EbicsNoPubKeyDigestsRequest.Body value) {
        // An empty Body object still yields an empty body element, while null drops the element
        // entirely.
        this.body = value;
    }

    /**
     * Version of the EBICS protocol (e.g. "H002").
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        // When the value comes from XML, the CollapsedStringAdapter has already trimmed it and
        // reduced inner whitespace runs to one space. For example, " H002 " becomes "H002".
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getVersion()
     */
    public void setVersion(String value) {
        // Stores the string as given. The adapter's marshal side passes it through unchanged, so
        // any whitespace set here is written out as is.
        this.version = value;
    }

    /**
     * Revision of the EBICS protocol (e.g. 1).
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRevision() {
        // Returns the optional Revision attribute. Null means the attribute was absent, unlike a
        // primitive int, which would read as 0.
        return revision;
    }

    /**
     * Sets the value of the revision property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     * @see #getRevision()
     */
    public void setRevision(Integer value) {
        // Setting null removes the Revision attribute from the output. Any Integer, such as 1, is
        // written as its decimal text.
        this.revision = value;
    }


    /**
     * <p>Java class for anonymous complex type</p>.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element ref="{http://www.w3.org/2000/09/xmldsig#}X509Data" maxOccurs="0" minOccurs="0"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "x509Data"
    })
    public static class Body {

        /**
         * X.509-Daten des Teilnehmers.
         * 
         */
        @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#")
        protected X509DataType x509Data;

        /**
         * X.509-Daten des Teilnehmers.
         * 
         * @return
         *     possible object is
         *     {@link X509DataType }
         *     
         */
        public X509DataType getX509Data() {
            // X509Data is bound in the xmldsig namespace rather than the request's own. The schema
            // fragment gives it maxOccurs 0, so a schema-valid message leaves this null.
            return x509Data;
        }

        /**
         * Sets the value of the x509Data property.
         * 
         * @param value
         *     allowed object is
         *     {@link X509DataType }
         *     
         * @see #getX509Data()
         */
        public void setX509Data(X509DataType value) {
            // Null omits the X509Data element; a non-null value is written as the body's only
            // child.
            this.x509Data = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type</p>.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="static" type="{http://www.ebics.org/H002}NoPubKeyDigestsRequestStaticHeaderType"/>
     *         <element name="mutable" type="{http://www.ebics.org/H002}EmptyMutableHeaderType"/>
     *       </sequence>
     *       <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "_static",
        "mutable"
    })
    public static class Header {

        /**
         * enhält alle festen Headereinträge.
         * 
         */
        @XmlElement(name = "static", required = true)
        protected NoPubKeyDigestsRequestStaticHeaderType _static;
        /**
         * enthält alle variablen Headereinträge.
         * 
         */
        @XmlElement(required = true)
        protected EmptyMutableHeaderType mutable;
        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * enhält alle festen Headereinträge.
         * 
         * @return
         *     possible object is
         *     {@link NoPubKeyDigestsRequestStaticHeaderType }
         *     
         */
        public NoPubKeyDigestsRequestStaticHeaderType getStatic() {
            // The field is named _static because static is a Java keyword. The annotation keeps
            // the XML element name as static.
            return _static;
        }

        /**
         * Sets the value of the static property.
         * 
         * @param value
         *     allowed object is
         *     {@link NoPubKeyDigestsRequestStaticHeaderType }
         *     
         * @see #getStatic()
         */
        public void setStatic(NoPubKeyDigestsRequestStaticHeaderType value) {
            // Stores the static header part, which is written before mutable as propOrder
            // requires.
            this._static = value;
        }

        /**
         * enthält alle variablen Headereinträge.
         * 
         * @return
         *     possible object is
         *     {@link EmptyMutableHeaderType }
         *     
         */
        public EmptyMutableHeaderType getMutable() {
            // Returns the mutable part, which this request types as EmptyMutableHeaderType.
            return mutable;
        }

        /**
         * Sets the value of the mutable property.
         * 
         * @param value
         *     allowed object is
         *     {@link EmptyMutableHeaderType }
         *     
         * @see #getMutable()
         */
        public void setMutable(EmptyMutableHeaderType value) {
            // Null omits the required mutable element. Any instance writes the element, even one
            // with no content.
            this.mutable = value;
        }

        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        public boolean isAuthenticate() {
            // Because the field is a primitive, it reads false when the authenticate attribute is
            // missing on unmarshal. It is always written on marshal, as "true" or "false".
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(boolean value) {
            // Set this to true for the header to be marked for authentication. Otherwise the
            // default false is written.
            this.authenticate = value;
        }

    }

}
