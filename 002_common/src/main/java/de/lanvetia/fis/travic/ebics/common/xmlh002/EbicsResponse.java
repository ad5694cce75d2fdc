/*
 * Maps the EBICS H002 ebicsResponse root element to and from Java objects through JAXB, and holds
 * values without any logic of its own. The root holds a Header, the AuthSignature and a Body,
 * always written in that order because propOrder fixes the element sequence. Header and Body are
 * nested static classes for the schema's anonymous types, and Body in turn nests ReturnCode and
 * TimestampBankParameter. Every class uses field access, so JAXB reads and writes the protected
 * fields directly and never calls these getters or setters; code added inside an accessor runs
 * only for application callers. Instances are plain mutable holders with no synchronization.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.Map;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Signature;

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
 *                   <element name="static" type="{http://www.ebics.org/H002}ResponseStaticHeaderType"/>
 *                   <element name="mutable" type="{http://www.ebics.org/H002}ResponseMutableHeaderType"/>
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
 *                   <element name="DataTransfer" type="{http://www.ebics.org/H002}DataTransferResponseType" minOccurs="0"/>
 *                   <element name="ReturnCode">
 *                     <complexType>
 *                       <simpleContent>
 *                         <extension base="<http://www.ebics.org/H002>ReturnCodeType">
 *                           <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *                         </extension>
 *                       </simpleContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="TimestampBankParameter" minOccurs="0">
 *                     <complexType>
 *                       <simpleContent>
 *                         <extension base="<http://www.ebics.org/H002>TimestampType">
 *                           <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *                         </extension>
 *                       </simpleContent>
 *                     </complexType>
 *                   </element>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *       <attGroup ref="{http://www.ebics.org/H002}VersionAttrGroup"/>
 *       <anyAttribute namespace='http://www.ebics.org/H002'/>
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
@XmlRootElement(name = "ebicsResponse")
public class EbicsResponse {

    /**
     * contains the transaction-driven data.
     * 
     */
    @XmlElement(required = true)
    protected EbicsResponse.Header header;
    /**
     * Authentication signature.
     * 
     */
    @XmlElement(name = "AuthSignature", required = true)
    protected Signature authSignature;
    /**
     * contains order data, order signature(s) and further data referring to the current order.
     * 
     */
    @XmlElement(required = true)
    protected EbicsResponse.Body body;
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
    // Collects every attribute on the root element other than Version and Revision. On unmarshal
    // JAXB puts each such attribute here, keyed by its qualified name, and on marshal every entry
    // is written back as an attribute. The field starts as an empty map, and nothing in this class
    // reassigns it.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * contains the transaction-driven data.
     * 
     * @return
     *     possible object is
     *     {@link EbicsResponse.Header }
     *     
     */
    public EbicsResponse.Header getHeader() {
        // Returns whatever was unmarshalled or last set. It may be null for an object built by
        // hand, since required=true is schema metadata and nothing here enforces it.
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsResponse.Header }
     *     
     * @see #getHeader()
     */
    public void setHeader(EbicsResponse.Header value) {
        // Stores the reference without copying, so later changes to that Header instance also
        // change this response. Passing null makes JAXB leave the header element out when
        // marshalling.
        this.header = value;
    }

    /**
     * Authentication signature.
     * 
     * @return
     *     possible object is
     *     {@link Signature }
     *     
     */
    public Signature getAuthSignature() {
        // The signature object comes from the xmldsig package and is stored as-is. It is
        // marshalled under the element name AuthSignature, not under the field name.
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
        // Replacing the signature does not touch header or body, and nothing in this class
        // recomputes or checks the signature when other parts change.
        this.authSignature = value;
    }

    /**
     * contains order data, order signature(s) and further data referring to the current order.
     * 
     * @return
     *     possible object is
     *     {@link EbicsResponse.Body }
     *     
     */
    public EbicsResponse.Body getBody() {
        // Returns the live Body, so a caller may edit the return code or data transfer in place
        // without calling setBody again.
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsResponse.Body }
     *     
     * @see #getBody()
     */
    public void setBody(EbicsResponse.Body value) {
        // A null value here means the body element is omitted on marshal, even though the schema
        // marks it as mandatory.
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
        // On unmarshal the attribute text passes through CollapsedStringAdapter, which trims
        // leading and trailing whitespace and collapses inner runs to one space, so " H002 "
        // arrives as "H002". The value is null if the attribute was absent.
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
        // Stores the string unchanged, and the adapter's marshal side also passes it through
        // unchanged, so whitespace set here is written as given; collapsing happens only when
        // reading.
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
        // Declared as Integer rather than int so that an absent Revision attribute reads back as
        // null instead of 0, which lets callers tell a missing value from an explicit one.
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
        // Setting null removes the Revision attribute from marshalled output; any non-null value,
        // including 0, is written.
        this.revision = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Returns the field itself, not a copy, so put and remove calls on the result change what
        // the next marshal writes. Keys need the namespace URI as well as the local name, because
        // QName equality compares both.
        return otherAttributes;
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
     *         <element name="DataTransfer" type="{http://www.ebics.org/H002}DataTransferResponseType" minOccurs="0"/>
     *         <element name="ReturnCode">
     *           <complexType>
     *             <simpleContent>
     *               <extension base="<http://www.ebics.org/H002>ReturnCodeType">
     *                 <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *               </extension>
     *             </simpleContent>
     *           </complexType>
     *         </element>
     *         <element name="TimestampBankParameter" minOccurs="0">
     *           <complexType>
     *             <simpleContent>
     *               <extension base="<http://www.ebics.org/H002>TimestampType">
     *                 <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *               </extension>
     *             </simpleContent>
     *           </complexType>
     *         </element>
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
        "dataTransfer",
        "returnCode",
        "timestampBankParameter"
    })
    public static class Body {

        /**
         * Transfer of signature or order data; mandatory for downloads only.
         * 
         */
        @XmlElement(name = "DataTransfer")
        protected DataTransferResponseType dataTransfer;
        /**
         * order-related return code of the previous request.
         * 
         */
        @XmlElement(name = "ReturnCode", required = true)
        protected EbicsResponse.Body.ReturnCode returnCode;
        /**
         * timestamp indicating the latest update of the bank parameters; may be set during initialisation phase only.
         * 
         */
        @XmlElement(name = "TimestampBankParameter")
        protected EbicsResponse.Body.TimestampBankParameter timestampBankParameter;

        /**
         * Transfer of signature or order data; mandatory for downloads only.
         * 
         * @return
         *     possible object is
         *     {@link DataTransferResponseType }
         *     
         */
        public DataTransferResponseType getDataTransfer() {
            // Null when the response carried no DataTransfer element, which the schema allows
            // through minOccurs 0, so callers must check before use.
            return dataTransfer;
        }

        /**
         * Sets the value of the dataTransfer property.
         * 
         * @param value
         *     allowed object is
         *     {@link DataTransferResponseType }
         *     
         * @see #getDataTransfer()
         */
        public void setDataTransfer(DataTransferResponseType value) {
            // Passing null drops the DataTransfer element on marshal; otherwise the object is
            // stored by reference.
            this.dataTransfer = value;
        }

        /**
         * order-related return code of the previous request.
         * 
         * @return
         *     possible object is
         *     {@link EbicsResponse.Body.ReturnCode }
         *     
         */
        public EbicsResponse.Body.ReturnCode getReturnCode() {
            // Returns the wrapper, not the code string: call getValue on it for the text and
            // isAuthenticate for the flag.
            return returnCode;
        }

        /**
         * Sets the value of the returnCode property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsResponse.Body.ReturnCode }
         *     
         * @see #getReturnCode()
         */
        public void setReturnCode(EbicsResponse.Body.ReturnCode value) {
            // The schema requires ReturnCode, but nothing here rejects null; a null value is
            // simply left out of marshalled XML.
            this.returnCode = value;
        }

        /**
         * timestamp indicating the latest update of the bank parameters; may be set during initialisation phase only.
         * 
         * @return
         *     possible object is
         *     {@link EbicsResponse.Body.TimestampBankParameter }
         *     
         */
        public EbicsResponse.Body.TimestampBankParameter getTimestampBankParameter() {
            // Null when the element was absent, since the schema makes TimestampBankParameter
            // optional.
            return timestampBankParameter;
        }

        /**
         * Sets the value of the timestampBankParameter property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsResponse.Body.TimestampBankParameter }
         *     
         * @see #getTimestampBankParameter()
         */
        public void setTimestampBankParameter(EbicsResponse.Body.TimestampBankParameter value) {
            // Stored by reference; null omits the element on marshal.
            this.timestampBankParameter = value;
        }


        /**
         * <p>Java class for anonymous complex type</p>.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <simpleContent>
         *     <extension base="<http://www.ebics.org/H002>ReturnCodeType">
         *       <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
         *     </extension>
         *   </simpleContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class ReturnCode {

            /**
             * Datentyp für Antwortcodes.
             * 
             */
            @XmlValue
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            protected String value;
            /**
             * The element (and its substructures) that belongs to this attribute is to be authenticated.
             * 
             */
            @XmlAttribute(name = "authenticate", required = true)
            protected boolean authenticate;

            /**
             * Datentyp für Antwortcodes.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getValue() {
                // Text content of the ReturnCode element, whitespace-collapsed on unmarshal by
                // CollapsedStringAdapter, so "  a  b " becomes "a b". It is null if never set.
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             * @see #getValue()
             */
            public void setValue(String value) {
                // No format check is made here, and the string is written back as the element text
                // exactly as given.
                this.value = value;
            }

            /**
             * The element (and its substructures) that belongs to this attribute is to be authenticated.
             * 
             */
            public boolean isAuthenticate() {
                // The field is a primitive boolean, so a missing authenticate attribute reads as
                // false rather than null, and the two cases cannot be told apart.
                return authenticate;
            }

            /**
             * Sets the value of the authenticate property.
             * 
             */
            public void setAuthenticate(boolean value) {
                // Because the field is primitive it is always marshalled, so the ReturnCode
                // element carries authenticate="false" even when this setter is never called.
                this.authenticate = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type</p>.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <simpleContent>
         *     <extension base="<http://www.ebics.org/H002>TimestampType">
         *       <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
         *     </extension>
         *   </simpleContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class TimestampBankParameter {

            /**
             * Datentyp für Zeitstempel.
             * 
             */
            @XmlValue
            protected XMLGregorianCalendar value;
            /**
             * The element (and its substructures) that belongs to this attribute is to be authenticated.
             * 
             */
            @XmlAttribute(name = "authenticate", required = true)
            protected boolean authenticate;

            /**
             * Datentyp für Zeitstempel.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getValue() {
                // Parsed from the element text into an XMLGregorianCalendar. The returned instance
                // is the stored one, and that class is mutable, so calling its setters changes
                // this object.
                return value;
            }

            /**
             * Sets the value of the value property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             * @see #getValue()
             */
            public void setValue(XMLGregorianCalendar value) {
                // The calendar is kept by reference rather than copied, so a caller that keeps
                // editing its instance also changes what gets marshalled.
                this.value = value;
            }

            /**
             * The element (and its substructures) that belongs to this attribute is to be authenticated.
             * 
             */
            public boolean isAuthenticate() {
                // Follows the same default rule as ReturnCode: an absent attribute reads as false,
                // the same as an explicit false.
                return authenticate;
            }

            /**
             * Sets the value of the authenticate property.
             * 
             */
            public void setAuthenticate(boolean value) {
                // Written on every marshal of this element, as "true" or "false", since a
                // primitive field cannot be left out.
                this.authenticate = value;
            }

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
     *         <element name="static" type="{http://www.ebics.org/H002}ResponseStaticHeaderType"/>
     *         <element name="mutable" type="{http://www.ebics.org/H002}ResponseMutableHeaderType"/>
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
         * contains the static header entries.
         * 
         */
        @XmlElement(name = "static", required = true)
        protected ResponseStaticHeaderType _static;
        /**
         * contains the mutable header entries.
         * 
         */
        @XmlElement(required = true)
        protected ResponseMutableHeaderType mutable;
        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * contains the static header entries.
         * 
         * @return
         *     possible object is
         *     {@link ResponseStaticHeaderType }
         *     
         */
        public ResponseStaticHeaderType getStatic() {
            // Named getStatic although the field is _static, because static is a Java keyword. The
            // XML element is still called static through the @XmlElement name, and the propOrder
            // entry must use the field name _static.
            return _static;
        }

        /**
         * Sets the value of the static property.
         * 
         * @param value
         *     allowed object is
         *     {@link ResponseStaticHeaderType }
         *     
         * @see #getStatic()
         */
        public void setStatic(ResponseStaticHeaderType value) {
            // Stored by reference; null omits the static element on marshal despite the schema
            // requiring it.
            this._static = value;
        }

        /**
         * contains the mutable header entries.
         * 
         * @return
         *     possible object is
         *     {@link ResponseMutableHeaderType }
         *     
         */
        public ResponseMutableHeaderType getMutable() {
            // Returns the mutable-header object by reference, so edits to it show up in the next
            // marshal.
            return mutable;
        }

        /**
         * Sets the value of the mutable property.
         * 
         * @param value
         *     allowed object is
         *     {@link ResponseMutableHeaderType }
         *     
         * @see #getMutable()
         */
        public void setMutable(ResponseMutableHeaderType value) {
            // Stored without copying; null leaves out the mutable element.
            this.mutable = value;
        }

        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        public boolean isAuthenticate() {
            // Returns false for a freshly constructed Header and for one read from XML without the
            // attribute.
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(boolean value) {
            // The flag only sets the attribute value on the header element; nothing in this class
            // signs or checks the parts it marks.
            this.authenticate = value;
        }

    }

}
