/*
 * Maps the ebicsUnsignedRequest root element of the H002 schema to nested Java objects, which JAXB
 * fills on unmarshalling and reads on marshalling. The layout follows EbicsUnsecuredRequest, with
 * two differences: the static header is UnsignedRequestStaticHeaderType, and DataTransfer carries
 * two children in fixed order, SignatureData first and OrderData second. Both children hold byte
 * arrays exchanged as base64 text; SignatureData adds its own authenticate flag, and OrderData
 * keeps a map for any extra attributes. With field access throughout, JAXB reads and writes the
 * fields directly and never calls the accessors, which serve code that assembles or inspects a
 * request. No class checks its content, so missing required parts only surface through schema
 * validation or in the code that consumes these objects.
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
import javax.xml.namespace.QName;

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
 *                   <element name="static" type="{http://www.ebics.org/H002}UnsignedRequestStaticHeaderType"/>
 *                   <element name="mutable" type="{http://www.ebics.org/H002}EmptyMutableHeaderType"/>
 *                 </sequence>
 *                 <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="body">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="DataTransfer">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="SignatureData">
 *                               <complexType>
 *                                 <simpleContent>
 *                                   <extension base="<http://www.ebics.org/H002>SignatureDataType">
 *                                     <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *                                   </extension>
 *                                 </simpleContent>
 *                               </complexType>
 *                             </element>
 *                             <element name="OrderData">
 *                               <complexType>
 *                                 <simpleContent>
 *                                   <extension base="<http://www.ebics.org/H002>OrderDataType">
 *                                     <anyAttribute processContents='lax' namespace='http://www.ebics.org/H002'/>
 *                                   </extension>
 *                                 </simpleContent>
 *                               </complexType>
 *                             </element>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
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
    "body"
})
@XmlRootElement(name = "ebicsUnsignedRequest")
public class EbicsUnsignedRequest {

    /**
     * enthält die technischen Transaktionsdaten.
     * 
     */
    @XmlElement(required = true)
    protected EbicsUnsignedRequest.Header header;
    /**
     * enthält die Auftragsdaten und EUs.
     * 
     */
    @XmlElement(required = true)
    protected EbicsUnsignedRequest.Body body;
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
     *     {@link EbicsUnsignedRequest.Header }
     *     
     */
    public EbicsUnsignedRequest.Header getHeader() {
        // Returns the Header reference held by this request, not a copy. It is null until a header
        // is set or unmarshalled, so callers reading the static header should check each step.
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsUnsignedRequest.Header }
     *     
     * @see #getHeader()
     */
    public void setHeader(EbicsUnsignedRequest.Header value) {
        // Keeps the given Header without copying it. The header element is always marshalled
        // before body because of propOrder, and a null Header is simply left out.
        this.header = value;
    }

    /**
     * enthält die Auftragsdaten und EUs.
     * 
     * @return
     *     possible object is
     *     {@link EbicsUnsignedRequest.Body }
     *     
     */
    public EbicsUnsignedRequest.Body getBody() {
        // Returns the Body, through which both the signature and order payloads are reached via
        // getDataTransfer(). Either level may be null for a request built by hand or read from
        // incomplete XML.
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsUnsignedRequest.Body }
     *     
     * @see #getBody()
     */
    public void setBody(EbicsUnsignedRequest.Body value) {
        // Stores the reference directly. JAXB assigns the field itself when parsing, so checks
        // added to this setter would apply only to application code, not to unmarshalled requests.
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
        // Values read from XML have been whitespace-collapsed by CollapsedStringAdapter.
        // Surrounding spaces are removed and inner runs shrink to one space, so " H002  " turns
        // into "H002".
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
        // Marshalling passes the string through the adapter unchanged, so any whitespace set here
        // is kept in the output. A null leaves the Version attribute out, although the annotation
        // marks it required.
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
        // Because the field is an Integer rather than an int, an omitted Revision attribute yields
        // null. Unboxing it without a null check would throw a NullPointerException.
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
        // A null argument removes the Revision attribute from the marshalled output. A value such
        // as 1 is written as the attribute text "1".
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
     *         <element name="DataTransfer">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="SignatureData">
     *                     <complexType>
     *                       <simpleContent>
     *                         <extension base="<http://www.ebics.org/H002>SignatureDataType">
     *                           <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *                         </extension>
     *                       </simpleContent>
     *                     </complexType>
     *                   </element>
     *                   <element name="OrderData">
     *                     <complexType>
     *                       <simpleContent>
     *                         <extension base="<http://www.ebics.org/H002>OrderDataType">
     *                           <anyAttribute processContents='lax' namespace='http://www.ebics.org/H002'/>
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
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dataTransfer"
    })
    public static class Body {

        /**
         * Transfer von Auftragsdaten und EUs.
         * 
         */
        @XmlElement(name = "DataTransfer", required = true)
        protected EbicsUnsignedRequest.Body.DataTransfer dataTransfer;

        /**
         * Transfer von Auftragsdaten und EUs.
         * 
         * @return
         *     possible object is
         *     {@link EbicsUnsignedRequest.Body.DataTransfer }
         *     
         */
        public EbicsUnsignedRequest.Body.DataTransfer getDataTransfer() {
            // Returns the single DataTransfer element of the body, which groups the signature and
            // order data. It is null when unset or absent from the input.
            return dataTransfer;
        }

        /**
         * Sets the value of the dataTransfer property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsUnsignedRequest.Body.DataTransfer }
         *     
         * @see #getDataTransfer()
         */
        public void setDataTransfer(EbicsUnsignedRequest.Body.DataTransfer value) {
            // Stores the given DataTransfer as it is, so the SignatureData and OrderData objects
            // inside it stay shared with the caller.
            this.dataTransfer = value;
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
         *         <element name="SignatureData">
         *           <complexType>
         *             <simpleContent>
         *               <extension base="<http://www.ebics.org/H002>SignatureDataType">
         *                 <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
         *               </extension>
         *             </simpleContent>
         *           </complexType>
         *         </element>
         *         <element name="OrderData">
         *           <complexType>
         *             <simpleContent>
         *               <extension base="<http://www.ebics.org/H002>OrderDataType">
         *                 <anyAttribute processContents='lax' namespace='http://www.ebics.org/H002'/>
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
            "signatureData",
            "orderData"
        })
        public static class DataTransfer {

            /**
             * enthält Signaturdaten (EUs).
             * 
             */
            @XmlElement(name = "SignatureData", required = true)
            protected EbicsUnsignedRequest.Body.DataTransfer.SignatureData signatureData;
            /**
             * enthält Auftragsdaten.
             * 
             */
            @XmlElement(name = "OrderData", required = true)
            protected EbicsUnsignedRequest.Body.DataTransfer.OrderData orderData;

            /**
             * enthält Signaturdaten (EUs).
             * 
             * @return
             *     possible object is
             *     {@link EbicsUnsignedRequest.Body.DataTransfer.SignatureData }
             *     
             */
            public EbicsUnsignedRequest.Body.DataTransfer.SignatureData getSignatureData() {
                // Returns the SignatureData wrapper, which holds the signature bytes and their own
                // authenticate flag. It is null until set or parsed.
                return signatureData;
            }

            /**
             * Sets the value of the signatureData property.
             * 
             * @param value
             *     allowed object is
             *     {@link EbicsUnsignedRequest.Body.DataTransfer.SignatureData }
             *     
             * @see #getSignatureData()
             */
            public void setSignatureData(EbicsUnsignedRequest.Body.DataTransfer.SignatureData value) {
                // The order in which the setters are called does not matter, because propOrder
                // always writes SignatureData before OrderData inside DataTransfer. A null here
                // leaves the required SignatureData element out.
                this.signatureData = value;
            }

            /**
             * enthält Auftragsdaten.
             * 
             * @return
             *     possible object is
             *     {@link EbicsUnsignedRequest.Body.DataTransfer.OrderData }
             *     
             */
            public EbicsUnsignedRequest.Body.DataTransfer.OrderData getOrderData() {
                // Returns the OrderData wrapper with the payload bytes and any extra attributes.
                // It is null until set or parsed.
                return orderData;
            }

            /**
             * Sets the value of the orderData property.
             * 
             * @param value
             *     allowed object is
             *     {@link EbicsUnsignedRequest.Body.DataTransfer.OrderData }
             *     
             * @see #getOrderData()
             */
            public void setOrderData(EbicsUnsignedRequest.Body.DataTransfer.OrderData value) {
                // Replaces the whole OrderData, attribute map included. The element is marshalled
                // after SignatureData no matter when this setter is called.
                this.orderData = value;
            }


            /**
             * <p>Java class for anonymous complex type</p>.
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <simpleContent>
             *     <extension base="<http://www.ebics.org/H002>OrderDataType">
             *       <anyAttribute processContents='lax' namespace='http://www.ebics.org/H002'/>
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
            public static class OrderData {

                /**
                 * Datentyp für binäre Auftragsdaten (komprimiert, verschlüsselt und kodiert).
                 * 
                 */
                @XmlValue
                protected byte[] value;
                // Collects every attribute on the OrderData element that no typed field binds,
                // keyed by qualified name, and writes each entry back as an attribute on
                // marshalling. Creating the map with the object keeps it non-null on a new
                // instance.
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<>();

                /**
                 * Datentyp für binäre Auftragsdaten (komprimiert, verschlüsselt und kodiert).
                 * 
                 * @return
                 *     possible object is
                 *     byte[]
                 */
                public byte[] getValue() {
                    // Gives back the payload array itself, so writes into it alter what will be
                    // marshalled. After parsing it holds the bytes decoded from the element's
                    // base64 text; for example, "AQID" decodes to the three bytes 1, 2 and 3.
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
                    // Keeps the caller's array without copying, so later changes to it still reach
                    // the output. On marshalling the bytes are base64-encoded, with every three
                    // bytes becoming four characters.
                    this.value = value;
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
                    // Returns the live attribute map rather than a copy. There is no setter, so
                    // changing the extra attributes means editing this map in place.
                    return otherAttributes;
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
             *     <extension base="<http://www.ebics.org/H002>SignatureDataType">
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
            public static class SignatureData {

                /**
                 * Datentyp für binäre Signaturdaten (komprimiert, verschlüsselt und kodiert).
                 * 
                 */
                @XmlValue
                protected byte[] value;
                /**
                 * The element (and its substructures) that belongs to this attribute is to be authenticated.
                 * 
                 */
                @XmlAttribute(name = "authenticate", required = true)
                protected boolean authenticate;

                /**
                 * Datentyp für binäre Signaturdaten (komprimiert, verschlüsselt und kodiert).
                 * 
                 * @return
                 *     possible object is
                 *     byte[]
                 */
                public byte[] getValue() {
                    // Returns the signature bytes by reference; after unmarshalling they are the
                    // bytes decoded from the element's base64 text. Modifying the array changes
                    // this object's state directly.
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
                    // Stores the array without copying it, and on marshalling encodes it as the
                    // base64 text of the SignatureData element. An empty array gives an element
                    // with empty text.
                    this.value = value;
                }

                /**
                 * The element (and its substructures) that belongs to this attribute is to be authenticated.
                 * 
                 */
                public boolean isAuthenticate() {
                    // This flag belongs to SignatureData alone and is separate from the Header's
                    // flag. As a primitive, it reads as false when the attribute is absent from
                    // the input.
                    return authenticate;
                }

                /**
                 * Sets the value of the authenticate property.
                 * 
                 */
                public void setAuthenticate(boolean value) {
                    // Because the field is a primitive, authenticate is always emitted on
                    // marshalling, as false if it was never set. A caller that wants true must
                    // call this setter explicitly.
                    this.authenticate = value;
                }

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
     *         <element name="static" type="{http://www.ebics.org/H002}UnsignedRequestStaticHeaderType"/>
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
        protected UnsignedRequestStaticHeaderType _static;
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
         *     {@link UnsignedRequestStaticHeaderType }
         *     
         */
        public UnsignedRequestStaticHeaderType getStatic() {
            // The field has a leading underscore because static is a Java keyword. The XmlElement
            // annotation maps it to the element name static, and propOrder lists it as _static.
            return _static;
        }

        /**
         * Sets the value of the static property.
         * 
         * @param value
         *     allowed object is
         *     {@link UnsignedRequestStaticHeaderType }
         *     
         * @see #getStatic()
         */
        public void setStatic(UnsignedRequestStaticHeaderType value) {
            // Stores the UnsignedRequestStaticHeaderType reference as given. It is always written
            // before mutable, and a null value omits the required static element.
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
            // Returns the mutable header part, typed as EmptyMutableHeaderType. It is null when it
            // was not set or not present in the parsed XML.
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
            // Accepts the instance or null. A null value leaves the mutable element out of the
            // marshalled header, even though the annotation marks it required.
            this.mutable = value;
        }

        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        public boolean isAuthenticate() {
            // Reads the header-level authenticate flag, which is independent of the flag on
            // SignatureData. Because the field is a primitive, it defaults to false and stays
            // false if the attribute is missing on input.
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(boolean value) {
            // With a primitive field, the header's authenticate attribute is written on every
            // marshal. Leaving it unset therefore produces authenticate="false" rather than no
            // attribute.
            this.authenticate = value;
        }

    }

}
