/*
 * JAXB binding for the root ebicsKeyManagementResponse element. The header holds an empty static
 * part, a mutable part and an authenticate flag. The body holds a return code, an optional
 * bank-parameter timestamp and, when order data is returned, a data-transfer block with encryption
 * info and order bytes. Unmarshalling builds the nested static classes directly through their
 * fields; callers then walk getHeader() or getBody() down to the leaf values. Every child object
 * is a separate reference that starts null, so readers must check optional parts such as
 * getDataTransfer(), and writers must create and set each level themselves before marshalling.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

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
 *                   <element name="static">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="mutable" type="{http://www.ebics.org/H002}KeyMgmntResponseMutableHeaderType"/>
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
 *                   <element name="DataTransfer" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="DataEncryptionInfo">
 *                               <complexType>
 *                                 <complexContent>
 *                                   <extension base="{http://www.ebics.org/H002}DataEncryptionInfoType">
 *                                     <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *                                   </extension>
 *                                 </complexContent>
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
 *                             <any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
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
@XmlRootElement(name = "ebicsKeyManagementResponse")
public class EbicsKeyManagementResponse {

    /**
     * enthält die technischen Transaktionsdaten.
     * 
     */
    @XmlElement(required = true)
    protected EbicsKeyManagementResponse.Header header;
    /**
     * enthält die Auftragsdaten und den fachlichen ReturnCode.
     * 
     */
    @XmlElement(required = true)
    protected EbicsKeyManagementResponse.Body body;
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
     *     {@link EbicsKeyManagementResponse.Header }
     *     
     */
    public EbicsKeyManagementResponse.Header getHeader() {
        // Null until set or unmarshalled. It carries the static and mutable header parts plus the
        // header's own authenticate flag.
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsKeyManagementResponse.Header }
     *     
     * @see #getHeader()
     */
    public void setHeader(EbicsKeyManagementResponse.Header value) {
        // Only the reference is stored, so later changes to the passed Header show up in this
        // response.
        this.header = value;
    }

    /**
     * enthält die Auftragsdaten und den fachlichen ReturnCode.
     * 
     * @return
     *     possible object is
     *     {@link EbicsKeyManagementResponse.Body }
     *     
     */
    public EbicsKeyManagementResponse.Body getBody() {
        // The body carries the business result: always a ReturnCode object once read, and only for
        // some responses a DataTransfer or a timestamp.
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsKeyManagementResponse.Body }
     *     
     * @see #getBody()
     */
    public void setBody(EbicsKeyManagementResponse.Body value) {
        // Replaces the body reference; nothing here fills in a missing body or its required return
        // code.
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
        // Version attribute text after CollapsedStringAdapter has trimmed it on unmarshal, so "
        // H002 " is read as "H002".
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
        // Stored as passed; null leaves the required Version attribute unset.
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
        // Boxed so that absence is visible: null means the Revision attribute was missing, and a
        // null value is left out on marshal instead of becoming 0.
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
        // Passing null removes the attribute rather than writing zero.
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
     *         <element name="DataTransfer" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="DataEncryptionInfo">
     *                     <complexType>
     *                       <complexContent>
     *                         <extension base="{http://www.ebics.org/H002}DataEncryptionInfoType">
     *                           <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *                         </extension>
     *                       </complexContent>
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
     *                   <any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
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
         * Transfer von Auftragsdaten; nur bei Download anzugeben (HPB).
         * 
         */
        @XmlElement(name = "DataTransfer")
        protected EbicsKeyManagementResponse.Body.DataTransfer dataTransfer;
        /**
         * Antwortcode für den vorangegangenen Transfer.
         * 
         */
        @XmlElement(name = "ReturnCode", required = true)
        protected EbicsKeyManagementResponse.Body.ReturnCode returnCode;
        /**
         * Zeitstempel der letzten Aktualisierung der Bankparameter; nur in der Initialisierungsphase anzugeben.
         * 
         */
        @XmlElement(name = "TimestampBankParameter")
        protected EbicsKeyManagementResponse.Body.TimestampBankParameter timestampBankParameter;

        /**
         * Transfer von Auftragsdaten; nur bei Download anzugeben (HPB).
         * 
         * @return
         *     possible object is
         *     {@link EbicsKeyManagementResponse.Body.DataTransfer }
         *     
         */
        public EbicsKeyManagementResponse.Body.DataTransfer getDataTransfer() {
            // Null whenever the DataTransfer element is absent, which the schema allows, so
            // callers must check it before reaching for the encryption info or order data.
            return dataTransfer;
        }

        /**
         * Sets the value of the dataTransfer property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsKeyManagementResponse.Body.DataTransfer }
         *     
         * @see #getDataTransfer()
         */
        public void setDataTransfer(EbicsKeyManagementResponse.Body.DataTransfer value) {
            // Setting null drops the whole transfer block on marshal, including its encryption
            // info, order data and any extension elements.
            this.dataTransfer = value;
        }

        /**
         * Antwortcode für den vorangegangenen Transfer.
         * 
         * @return
         *     possible object is
         *     {@link EbicsKeyManagementResponse.Body.ReturnCode }
         *     
         */
        public EbicsKeyManagementResponse.Body.ReturnCode getReturnCode() {
            // The response's return code wrapper; its text is read through getValue(), and its
            // authenticate flag through isAuthenticate().
            return returnCode;
        }

        /**
         * Sets the value of the returnCode property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsKeyManagementResponse.Body.ReturnCode }
         *     
         * @see #getReturnCode()
         */
        public void setReturnCode(EbicsKeyManagementResponse.Body.ReturnCode value) {
            // Only the reference is stored; a null here leaves the required ReturnCode element
            // without content.
            this.returnCode = value;
        }

        /**
         * Zeitstempel der letzten Aktualisierung der Bankparameter; nur in der Initialisierungsphase anzugeben.
         * 
         * @return
         *     possible object is
         *     {@link EbicsKeyManagementResponse.Body.TimestampBankParameter }
         *     
         */
        public EbicsKeyManagementResponse.Body.TimestampBankParameter getTimestampBankParameter() {
            // Null unless the response carried TimestampBankParameter.
            return timestampBankParameter;
        }

        /**
         * Sets the value of the timestampBankParameter property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsKeyManagementResponse.Body.TimestampBankParameter }
         *     
         * @see #getTimestampBankParameter()
         */
        public void setTimestampBankParameter(EbicsKeyManagementResponse.Body.TimestampBankParameter value) {
            // Null omits the optional timestamp element entirely.
            this.timestampBankParameter = value;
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
         *         <element name="DataEncryptionInfo">
         *           <complexType>
         *             <complexContent>
         *               <extension base="{http://www.ebics.org/H002}DataEncryptionInfoType">
         *                 <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
         *               </extension>
         *             </complexContent>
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
         *         <any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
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
            "dataEncryptionInfo",
            "orderData",
            "anies"
        })
        public static class DataTransfer {

            /**
             * Informationen zur Verschlüsselung der Auftragsdaten
             * 
             */
            @XmlElement(name = "DataEncryptionInfo", required = true)
            protected EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo dataEncryptionInfo;
            /**
             * enthält Auftragsdaten.
             * 
             */
            @XmlElement(name = "OrderData", required = true)
            protected EbicsKeyManagementResponse.Body.DataTransfer.OrderData orderData;
            // Extra child elements of DataTransfer that follow OrderData and match no named field
            // are kept here as DOM Elements.
            @XmlAnyElement
            protected List<Element> anies;

            /**
             * Informationen zur Verschlüsselung der Auftragsdaten
             * 
             * @return
             *     possible object is
             *     {@link EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo }
             *     
             */
            public EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo getDataEncryptionInfo() {
                // Holds the inherited DataEncryptionInfoType content plus this element's own
                // authenticate flag; null until set or read.
                return dataEncryptionInfo;
            }

            /**
             * Sets the value of the dataEncryptionInfo property.
             * 
             * @param value
             *     allowed object is
             *     {@link EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo }
             *     
             * @see #getDataEncryptionInfo()
             */
            public void setDataEncryptionInfo(EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo value) {
                // Only the reference is stored; later changes to the passed object show through
                // this getter.
                this.dataEncryptionInfo = value;
            }

            /**
             * enthält Auftragsdaten.
             * 
             * @return
             *     possible object is
             *     {@link EbicsKeyManagementResponse.Body.DataTransfer.OrderData }
             *     
             */
            public EbicsKeyManagementResponse.Body.DataTransfer.OrderData getOrderData() {
                // The order data element; its decoded bytes are in getValue(), and any unbound
                // attributes are in getOtherAttributes().
                return orderData;
            }

            /**
             * Sets the value of the orderData property.
             * 
             * @param value
             *     allowed object is
             *     {@link EbicsKeyManagementResponse.Body.DataTransfer.OrderData }
             *     
             * @see #getOrderData()
             */
            public void setOrderData(EbicsKeyManagementResponse.Body.DataTransfer.OrderData value) {
                // Null leaves the required OrderData element out of the transfer block.
                this.orderData = value;
            }

            /**
             * Gets the value of the anies property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the anies property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * </p>
             * <pre>
             * getAnies().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Element }
             * </p>
             * 
             * 
             * @return
             *     The value of the anies property.
             */
            public List<Element> getAnies() {
                // Created on first access, so a transfer block without extension elements keeps a
                // null field until asked.
                if (anies == null) {
                    anies = new ArrayList<>();
                }
                // The live list is returned; appended elements are written after OrderData, in
                // list order.
                return this.anies;
            }


            /**
             * <p>Java class for anonymous complex type</p>.
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{http://www.ebics.org/H002}DataEncryptionInfoType">
             *       <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class DataEncryptionInfo
                extends DataEncryptionInfoType {

                /**
                 * The element (and its substructures) that belongs to this attribute is to be authenticated.
                 * 
                 */
                @XmlAttribute(name = "authenticate", required = true)
                protected boolean authenticate;

                /**
                 * The element (and its substructures) that belongs to this attribute is to be authenticated.
                 * 
                 */
                public boolean isAuthenticate() {
                    // A primitive boolean, so it cannot be null. It reads false when the attribute
                    // was missing or the object was built by hand without setting it.
                    return authenticate;
                }

                /**
                 * Sets the value of the authenticate property.
                 * 
                 */
                public void setAuthenticate(boolean value) {
                    // Only sets this element's flag; the header, return code and timestamp each
                    // carry their own separate flag.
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
                // Collects attributes on OrderData that are not bound to a field, keyed by
                // qualified name with string values. The map is created with the object and has no
                // setter.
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
                    // JAXB binds byte[] to base64Binary, so these are the bytes after the element
                    // text has been Base64-decoded. The array itself is returned, so writing into
                    // it changes this object.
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
                    // Keeps the reference without copying; on marshal the bytes are Base64-encoded
                    // back into the element text.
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
                    // Returns the live map: entries put here are written as attributes of
                    // OrderData, and attributes read from XML appear here.
                    return otherAttributes;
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
                // Return code text, trimmed and collapsed on unmarshal, so " 000000 " is read as
                // "000000". The accessor does not check its format or length.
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
                // Stored verbatim, since collapsing applies only when reading XML.
                this.value = value;
            }

            /**
             * The element (and its substructures) that belongs to this attribute is to be authenticated.
             * 
             */
            public boolean isAuthenticate() {
                // Defaults to false when the attribute is absent, because the field is primitive.
                return authenticate;
            }

            /**
             * Sets the value of the authenticate property.
             * 
             */
            public void setAuthenticate(boolean value) {
                // Sets the flag for the ReturnCode element only.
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
                // Returns the stored calendar object itself; XMLGregorianCalendar has setters, so
                // changing it changes this response. The value is null when the object was never
                // filled.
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
                // Keeps the passed reference, so the caller should not go on changing the calendar
                // unless that change is meant for this response too.
                this.value = value;
            }

            /**
             * The element (and its substructures) that belongs to this attribute is to be authenticated.
             * 
             */
            public boolean isAuthenticate() {
                // The timestamp's own authenticate flag, which is false when the attribute was
                // missing.
                return authenticate;
            }

            /**
             * Sets the value of the authenticate property.
             * 
             */
            public void setAuthenticate(boolean value) {
                // Affects only the TimestampBankParameter element.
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
     *         <element name="static">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *         <element name="mutable" type="{http://www.ebics.org/H002}KeyMgmntResponseMutableHeaderType"/>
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
        protected EbicsKeyManagementResponse.Header.Static _static;
        /**
         * enthält alle variablen Headereinträge.
         * 
         */
        @XmlElement(required = true)
        protected KeyMgmntResponseMutableHeaderType mutable;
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
         *     {@link EbicsKeyManagementResponse.Header.Static }
         *     
         */
        public EbicsKeyManagementResponse.Header.Static getStatic() {
            // The field is named _static because static is a Java keyword, while the annotation
            // keeps the XML element name "static"; propOrder lists the field name, not the element
            // name.
            return _static;
        }

        /**
         * Sets the value of the static property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsKeyManagementResponse.Header.Static }
         *     
         * @see #getStatic()
         */
        public void setStatic(EbicsKeyManagementResponse.Header.Static value) {
            // Static has no fields, so any instance only yields an empty static element; the
            // instance matters only in that it is present or null.
            this._static = value;
        }

        /**
         * enthält alle variablen Headereinträge.
         * 
         * @return
         *     possible object is
         *     {@link KeyMgmntResponseMutableHeaderType }
         *     
         */
        public KeyMgmntResponseMutableHeaderType getMutable() {
            // The changing header entries, as a KeyMgmntResponseMutableHeaderType; null until set
            // or unmarshalled.
            return mutable;
        }

        /**
         * Sets the value of the mutable property.
         * 
         * @param value
         *     allowed object is
         *     {@link KeyMgmntResponseMutableHeaderType }
         *     
         * @see #getMutable()
         */
        public void setMutable(KeyMgmntResponseMutableHeaderType value) {
            // Only the reference is stored; a null leaves the required mutable element unset.
            this.mutable = value;
        }

        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        public boolean isAuthenticate() {
            // The header-level authenticate flag, separate from the flags inside the body; it is
            // false when the attribute is absent.
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(boolean value) {
            // Sets the flag for the header element only, not for its static or mutable children.
            this.authenticate = value;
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
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Static {


        }

    }

}
