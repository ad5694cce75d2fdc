/*
 * Binds the ebicsRequest root element through JAXB, reading and writing its fields directly in the
 * order header, AuthSignature, body. The Header pairs a static part with a mutable part and an
 * authenticate flag. The Body holds optional X509Data and then one branch of a schema choice:
 * either PreValidation and/or DataTransfer, or a TransferReceipt alone. PreValidation and
 * TransferReceipt extend their request base types and add only the authenticate attribute. Unknown
 * attributes on the root are kept in a live map, so they survive an unmarshal and marshal round
 * trip. No setter checks required elements or the choice, so the caller must build a consistent
 * tree before marshalling.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.Map;
import javax.xml.namespace.QName;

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
 *                   <element name="static" type="{http://www.ebics.org/H002}StaticHeaderType"/>
 *                   <element name="mutable" type="{http://www.ebics.org/H002}MutableHeaderType"/>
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
 *                   <choice>
 *                     <sequence>
 *                       <element name="PreValidation" minOccurs="0">
 *                         <complexType>
 *                           <complexContent>
 *                             <extension base="{http://www.ebics.org/H002}PreValidationRequestType">
 *                               <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *                             </extension>
 *                           </complexContent>
 *                         </complexType>
 *                       </element>
 *                       <element name="DataTransfer" type="{http://www.ebics.org/H002}DataTransferRequestType" minOccurs="0"/>
 *                     </sequence>
 *                     <sequence>
 *                       <element name="TransferReceipt">
 *                         <complexType>
 *                           <complexContent>
 *                             <extension base="{http://www.ebics.org/H002}TransferReceiptRequestType">
 *                               <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
 *                             </extension>
 *                           </complexContent>
 *                         </complexType>
 *                       </element>
 *                     </sequence>
 *                   </choice>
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
@XmlRootElement(name = "ebicsRequest")
public class EbicsRequest {

    /**
     * contains the transaction-driven data.
     * 
     */
    @XmlElement(required = true)
    protected EbicsRequest.Header header;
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
    protected EbicsRequest.Body body;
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
    // When unmarshalling, this collects every root attribute not bound to Version or Revision, and
    // when marshalling it writes each entry back as an attribute. The map is created here and has
    // no setter, so it is never null. The schema limits these attributes to the H002 namespace,
    // but the map accepts any QName.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * contains the transaction-driven data.
     * 
     * @return
     *     possible object is
     *     {@link EbicsRequest.Header }
     *     
     */
    public EbicsRequest.Header getHeader() {
        // Returns the header as stored. It is null on a new object until set, and after
        // unmarshalling it holds the parsed static and mutable parts.
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsRequest.Header }
     *     
     * @see #getHeader()
     */
    public void setHeader(EbicsRequest.Header value) {
        // Stores the reference unchecked. With null, the marshaller leaves out the required header
        // element.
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
        // Returns the Signature bound to AuthSignature, written between header and body by
        // propOrder.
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
        // Replaces the reference only. Null drops AuthSignature from the output.
        this.authSignature = value;
    }

    /**
     * contains order data, order signature(s) and further data referring to the current order.
     * 
     * @return
     *     possible object is
     *     {@link EbicsRequest.Body }
     *     
     */
    public EbicsRequest.Body getBody() {
        // Returns the body holding X509Data and whichever choice branch was filled.
        return body;
    }

    /**
     * Sets the value of the body property.
     * 
     * @param value
     *     allowed object is
     *     {@link EbicsRequest.Body }
     *     
     * @see #getBody()
     */
    public void setBody(EbicsRequest.Body value) {
        // An empty Body still writes an empty body element; null omits it.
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
        // A value read from XML has already passed the CollapsedStringAdapter, so " H002 " arrives
        // as "H002".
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
        // The adapter does not change values on marshal, so the string is written exactly as set
        // here.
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
        // Null means the Revision attribute was not present; it does not mean zero.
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
        // Null removes the attribute on output, and a value such as 1 is written as "1".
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
        // Returns the same map instance on every call, so adding or removing an entry directly
        // changes what the next marshal writes. For example, putting a QName for x with value "1"
        // adds the attribute x="1" to the root.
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
     *         <element ref="{http://www.w3.org/2000/09/xmldsig#}X509Data" maxOccurs="0" minOccurs="0"/>
     *         <choice>
     *           <sequence>
     *             <element name="PreValidation" minOccurs="0">
     *               <complexType>
     *                 <complexContent>
     *                   <extension base="{http://www.ebics.org/H002}PreValidationRequestType">
     *                     <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *                   </extension>
     *                 </complexContent>
     *               </complexType>
     *             </element>
     *             <element name="DataTransfer" type="{http://www.ebics.org/H002}DataTransferRequestType" minOccurs="0"/>
     *           </sequence>
     *           <sequence>
     *             <element name="TransferReceipt">
     *               <complexType>
     *                 <complexContent>
     *                   <extension base="{http://www.ebics.org/H002}TransferReceiptRequestType">
     *                     <attGroup ref="{http://www.ebics.org/H002}AuthenticationMarker"/>
     *                   </extension>
     *                 </complexContent>
     *               </complexType>
     *             </element>
     *           </sequence>
     *         </choice>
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
        "x509Data",
        "transferReceipt",
        "preValidation",
        "dataTransfer"
    })
    public static class Body {

        /**
         * X.509 data of the user.
         * 
         */
        @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#")
        protected X509DataType x509Data;
        /**
         * Receipt of transfer.
         * 
         */
        @XmlElement(name = "TransferReceipt")
        protected EbicsRequest.Body.TransferReceipt transferReceipt;
        /**
         * Data sent for pre-validation; mandatory for initialisation phase during uploads using order attribute OZH (order signature(s) + order data).
         * 
         */
        @XmlElement(name = "PreValidation")
        protected EbicsRequest.Body.PreValidation preValidation;
        /**
         * Transfer of signature or order data; mandatory for uploads only.
         * 
         */
        @XmlElement(name = "DataTransfer")
        protected DataTransferRequestType dataTransfer;

        /**
         * X.509 data of the user.
         * 
         * @return
         *     possible object is
         *     {@link X509DataType }
         *     
         */
        public X509DataType getX509Data() {
            // X509Data uses the xmldsig namespace. The schema fragment gives it maxOccurs 0, so a
            // schema-valid request leaves this null.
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
            // Null omits the element. When set, it is written first in the body, before either
            // choice branch.
            this.x509Data = value;
        }

        /**
         * Receipt of transfer.
         * 
         * @return
         *     possible object is
         *     {@link EbicsRequest.Body.TransferReceipt }
         *     
         */
        public EbicsRequest.Body.TransferReceipt getTransferReceipt() {
            // TransferReceipt is the only member of the second choice branch. When it is set, the
            // schema expects preValidation and dataTransfer to be null.
            return transferReceipt;
        }

        /**
         * Sets the value of the transferReceipt property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsRequest.Body.TransferReceipt }
         *     
         * @see #getTransferReceipt()
         */
        public void setTransferReceipt(EbicsRequest.Body.TransferReceipt value) {
            // Does not clear preValidation or dataTransfer, so keeping to one branch is up to the
            // caller. propOrder writes TransferReceipt directly after X509Data.
            this.transferReceipt = value;
        }

        /**
         * Data sent for pre-validation; mandatory for initialisation phase during uploads using order attribute OZH (order signature(s) + order data).
         * 
         * @return
         *     possible object is
         *     {@link EbicsRequest.Body.PreValidation }
         *     
         */
        public EbicsRequest.Body.PreValidation getPreValidation() {
            // Returns the first, optional member of the other choice branch, typed as the nested
            // subclass so that it carries the authenticate attribute.
            return preValidation;
        }

        /**
         * Sets the value of the preValidation property.
         * 
         * @param value
         *     allowed object is
         *     {@link EbicsRequest.Body.PreValidation }
         *     
         * @see #getPreValidation()
         */
        public void setPreValidation(EbicsRequest.Body.PreValidation value) {
            // Stores the value without touching transferReceipt. On output it follows
            // TransferReceipt and comes before DataTransfer.
            this.preValidation = value;
        }

        /**
         * Transfer of signature or order data; mandatory for uploads only.
         * 
         * @return
         *     possible object is
         *     {@link DataTransferRequestType }
         *     
         */
        public DataTransferRequestType getDataTransfer() {
            // DataTransfer is optional within its branch. Both it and PreValidation may be null,
            // which leaves the body with only optional content.
            return dataTransfer;
        }

        /**
         * Sets the value of the dataTransfer property.
         * 
         * @param value
         *     allowed object is
         *     {@link DataTransferRequestType }
         *     
         * @see #getDataTransfer()
         */
        public void setDataTransfer(DataTransferRequestType value) {
            // Null omits the element. As the last propOrder entry, it is always written last in
            // the body.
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
         *     <extension base="{http://www.ebics.org/H002}PreValidationRequestType">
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
        public static class PreValidation
            extends PreValidationRequestType {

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
                // All element content is inherited from PreValidationRequestType; this flag is the
                // only addition. It defaults to false when the attribute is missing on input.
                return authenticate;
            }

            /**
             * Sets the value of the authenticate property.
             * 
             */
            public void setAuthenticate(boolean value) {
                // A primitive cannot be absent, so the attribute is written on every marshal, with
                // true marking PreValidation for authentication.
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
         *   <complexContent>
         *     <extension base="{http://www.ebics.org/H002}TransferReceiptRequestType">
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
        public static class TransferReceipt
            extends TransferReceiptRequestType {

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
                // Adds only this flag to TransferReceiptRequestType's content. It reads false when
                // the attribute is missing.
                return authenticate;
            }

            /**
             * Sets the value of the authenticate property.
             * 
             */
            public void setAuthenticate(boolean value) {
                // Always written on output as "true" or "false". Only true marks the receipt
                // element for authentication.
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
     *         <element name="static" type="{http://www.ebics.org/H002}StaticHeaderType"/>
     *         <element name="mutable" type="{http://www.ebics.org/H002}MutableHeaderType"/>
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
        protected StaticHeaderType _static;
        /**
         * contains the mutable header entries.
         * 
         */
        @XmlElement(required = true)
        protected MutableHeaderType mutable;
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
         *     {@link StaticHeaderType }
         *     
         */
        public StaticHeaderType getStatic() {
            // The field is named _static because static is a keyword, and it maps to the element
            // static. This header uses the general StaticHeaderType.
            return _static;
        }

        /**
         * Sets the value of the static property.
         * 
         * @param value
         *     allowed object is
         *     {@link StaticHeaderType }
         *     
         * @see #getStatic()
         */
        public void setStatic(StaticHeaderType value) {
            // Stores the static part, which propOrder writes ahead of mutable. Null drops the
            // required element.
            this._static = value;
        }

        /**
         * contains the mutable header entries.
         * 
         * @return
         *     possible object is
         *     {@link MutableHeaderType }
         *     
         */
        public MutableHeaderType getMutable() {
            // Returns the MutableHeaderType part, written after static.
            return mutable;
        }

        /**
         * Sets the value of the mutable property.
         * 
         * @param value
         *     allowed object is
         *     {@link MutableHeaderType }
         *     
         * @see #getMutable()
         */
        public void setMutable(MutableHeaderType value) {
            // Null omits the required mutable element; the setter does no check.
            this.mutable = value;
        }

        /**
         * The element (and its substructures) that belongs to this attribute is to be authenticated.
         * 
         */
        public boolean isAuthenticate() {
            // Reads false if the authenticate attribute was missing, since a primitive has no null
            // state.
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         * 
         */
        public void setAuthenticate(boolean value) {
            // The value is written on every marshal. Set it to true for the header to be marked
            // for authentication.
            this.authenticate = value;
        }

    }

}
