/*
 * Binds the EBICS H002 StaticHeaderType, whose content is HostID followed by a schema choice. That
 * choice is either the full initialisation sequence (Nonce through NumSegments plus foreign
 * elements) or a lone TransactionID. Both branches are flattened into optional fields, with
 * transactionID placed right after hostID in propOrder. The class does not enforce the choice, so
 * callers must fill one branch and leave the other null to stay within the schema. Nested types
 * bind the bank public key digests (authentication, encryption, optional signature, each with a
 * Version attribute) and the Product element with its Language and InstituteID attributes.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * Data type for the static EBICS header.
 * 
 * <p>Java class for StaticHeaderType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="StaticHeaderType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="HostID" type="{http://www.ebics.org/H002}HostIDType"/>
 *         <choice>
 *           <sequence>
 *             <element name="Nonce" type="{http://www.ebics.org/H002}NonceType"/>
 *             <element name="Timestamp" type="{http://www.ebics.org/H002}TimestampType"/>
 *             <element name="PartnerID" type="{http://www.ebics.org/H002}PartnerIDType"/>
 *             <element name="UserID" type="{http://www.ebics.org/H002}UserIDType"/>
 *             <element name="SystemID" type="{http://www.ebics.org/H002}UserIDType" minOccurs="0"/>
 *             <element name="Product" minOccurs="0">
 *               <complexType>
 *                 <simpleContent>
 *                   <extension base="<http://www.ebics.org/H002>ProductType">
 *                     <attribute name="Language" use="required" type="{http://www.ebics.org/H002}LanguageType" />
 *                     <attribute name="InstituteID" type="{http://www.ebics.org/H002}InstituteIDType" />
 *                   </extension>
 *                 </simpleContent>
 *               </complexType>
 *             </element>
 *             <element name="OrderDetails" type="{http://www.ebics.org/H002}StaticHeaderOrderDetailsType"/>
 *             <element name="BankPubKeyDigests">
 *               <complexType>
 *                 <complexContent>
 *                   <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                     <sequence>
 *                       <element name="Authentication">
 *                         <complexType>
 *                           <simpleContent>
 *                             <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
 *                               <attribute name="Version" use="required" type="{http://www.ebics.org/H002}AuthenticationVersionType" />
 *                             </extension>
 *                           </simpleContent>
 *                         </complexType>
 *                       </element>
 *                       <element name="Encryption">
 *                         <complexType>
 *                           <simpleContent>
 *                             <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
 *                               <attribute name="Version" use="required" type="{http://www.ebics.org/H002}EncryptionVersionType" />
 *                             </extension>
 *                           </simpleContent>
 *                         </complexType>
 *                       </element>
 *                       <element name="Signature" maxOccurs="0" minOccurs="0">
 *                         <complexType>
 *                           <simpleContent>
 *                             <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
 *                               <attribute name="Version" use="required" type="{http://www.ebics.org/H002}SignatureVersionType" />
 *                             </extension>
 *                           </simpleContent>
 *                         </complexType>
 *                       </element>
 *                     </sequence>
 *                   </restriction>
 *                 </complexContent>
 *               </complexType>
 *             </element>
 *             <element name="SecurityMedium" type="{http://www.ebics.org/H002}SecurityMediumType"/>
 *             <element name="NumSegments" type="{http://www.ebics.org/H002}NumSegmentsType" minOccurs="0"/>
 *             <any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *           </sequence>
 *           <sequence>
 *             <element name="TransactionID" type="{http://www.ebics.org/H002}TransactionIDType"/>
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
@XmlType(name = "StaticHeaderType", propOrder = {
    "hostID",
    "transactionID",
    "nonce",
    "timestamp",
    "partnerID",
    "userID",
    "systemID",
    "product",
    "orderDetails",
    "bankPubKeyDigests",
    "securityMedium",
    "numSegments",
    "anies"
})
public class StaticHeaderType {

    /**
     * Hostname des Banksystems.
     * 
     */
    @XmlElement(name = "HostID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    /**
     * unique transaction ID, provided by the server.
     * 
     */
    @XmlElement(name = "TransactionID", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] transactionID;
    /**
     * Random value, ensures the uniqueness of the client's message during initialisation phase.
     * 
     */
    @XmlElement(name = "Nonce", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] nonce;
    /**
     * current timestamp, used to limit storage space for nonces on the server.
     * 
     */
    @XmlElement(name = "Timestamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    /**
     * ID of the partner = customer, administered on the server.
     * 
     */
    @XmlElement(name = "PartnerID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    /**
     * ID of the user that is assigned to the given customer, administered on the server.
     * 
     */
    @XmlElement(name = "UserID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    /**
     * ID of the system for multi-user systems.
     * 
     */
    @XmlElement(name = "SystemID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String systemID;
    /**
     * software ID / manufacturer ID / manufacturer's name of the customer's software package.
     * 
     */
    @XmlElementRef(name = "Product", namespace = "http://www.ebics.org/H002", type = JAXBElement.class, required = false)
    protected JAXBElement<StaticHeaderType.Product> product;
    /**
     * order details.
     * 
     */
    @XmlElement(name = "OrderDetails")
    protected StaticHeaderOrderDetailsType orderDetails;
    /**
     * Digest values of the expected public keys (authentication, encryption, signature) owned by the financial institute.
     * 
     */
    @XmlElement(name = "BankPubKeyDigests")
    protected StaticHeaderType.BankPubKeyDigests bankPubKeyDigests;
    /**
     * Classification of the security medium used by the customer.
     * 
     */
    @XmlElement(name = "SecurityMedium")
    protected String securityMedium;
    /**
     * Total number of segments for this transaction; mandatory for uploads only.
     * 
     */
    @XmlElement(name = "NumSegments")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numSegments;
    // Foreign-namespace elements written at the end, after NumSegments. They belong to the
    // initialisation branch, are stored as DOM Elements, and are null until first needed.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Hostname des Banksystems.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostID() {
        // HostID is common to both branches of the choice and is the first element written. Input
        // is whitespace-collapsed on reading.
        return hostID;
    }

    /**
     * Sets the value of the hostID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getHostID()
     */
    public void setHostID(String value) {
        // No trimming or null check, and CollapsedStringAdapter passes the value through unchanged
        // on output.
        this.hostID = value;
    }

    /**
     * unique transaction ID, provided by the server.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public byte[] getTransactionID() {
        // Non-null only in the TransactionID branch. The bytes were decoded from hex text, and the
        // returned array is the held one, not a copy.
        return transactionID;
    }

    /**
     * Sets the value of the transactionID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getTransactionID()
     */
    public void setTransactionID(byte[] value) {
        // Setting this selects the TransactionID branch, but the class does not clear the
        // initialisation fields. Those must be null for the output to hold HostID and
        // TransactionID alone. The bytes {0x1F, 0x00} are written as "1F00".
        this.transactionID = value;
    }

    /**
     * Random value, ensures the uniqueness of the client's message during initialisation phase.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public byte[] getNonce() {
        // Part of the initialisation branch. Returns the held byte array, decoded from hexBinary
        // on reading.
        return nonce;
    }

    /**
     * Sets the value of the nonce property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getNonce()
     */
    public void setNonce(byte[] value) {
        // Stored by reference and written as upper-case hex. In the Java binding it is optional,
        // although the initialisation branch of the schema requires it.
        this.nonce = value;
    }

    /**
     * current timestamp, used to limit storage space for nonces on the server.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestamp() {
        // Null when the header uses the TransactionID branch or when no timestamp was sent.
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     * @see #getTimestamp()
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        // Keeps the caller's mutable calendar instead of copying it.
        this.timestamp = value;
    }

    /**
     * ID of the partner = customer, administered on the server.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartnerID() {
        // Initialisation-branch field, so it is null in a TransactionID-only header. Input values
        // arrive whitespace-collapsed.
        return partnerID;
    }

    /**
     * Sets the value of the partnerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getPartnerID()
     */
    public void setPartnerID(String value) {
        // Stored unchanged. Null is accepted because the field is optional in this flattened
        // binding.
        this.partnerID = value;
    }

    /**
     * ID of the user that is assigned to the given customer, administered on the server.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        // Null in a TransactionID-only header, and otherwise the collapsed user id read from XML.
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getUserID()
     */
    public void setUserID(String value) {
        // No validation. The value is written verbatim on marshalling.
        this.userID = value;
    }

    /**
     * ID of the system for multi-user systems.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemID() {
        // Optional even within the initialisation branch, so null is normal here.
        return systemID;
    }

    /**
     * Sets the value of the systemID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getSystemID()
     */
    public void setSystemID(String value) {
        // Null removes SystemID from the output.
        this.systemID = value;
    }

    /**
     * software ID / manufacturer ID / manufacturer's name of the customer's software package.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link StaticHeaderType.Product }{@code >}
     *     
     */
    public JAXBElement<StaticHeaderType.Product> getProduct() {
        // Product is wrapped in a JAXBElement holding the nested Product class, so its element
        // name and value come together. Null means the element is absent.
        return product;
    }

    /**
     * Sets the value of the product property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link StaticHeaderType.Product }{@code >}
     *     
     * @see #getProduct()
     */
    public void setProduct(JAXBElement<StaticHeaderType.Product> value) {
        // The wrapped value's Language and InstituteID attributes are written with the element. A
        // null wrapper omits Product entirely.
        this.product = value;
    }

    /**
     * order details.
     * 
     * @return
     *     possible object is
     *     {@link StaticHeaderOrderDetailsType }
     *     
     */
    public StaticHeaderOrderDetailsType getOrderDetails() {
        // Null in the TransactionID branch. Otherwise it returns the held
        // StaticHeaderOrderDetailsType reference.
        return orderDetails;
    }

    /**
     * Sets the value of the orderDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link StaticHeaderOrderDetailsType }
     *     
     * @see #getOrderDetails()
     */
    public void setOrderDetails(StaticHeaderOrderDetailsType value) {
        // Replaces the reference. Required in the initialisation branch, but not checked here.
        this.orderDetails = value;
    }

    /**
     * Digest values of the expected public keys (authentication, encryption, signature) owned by the financial institute.
     * 
     * @return
     *     possible object is
     *     {@link StaticHeaderType.BankPubKeyDigests }
     *     
     */
    public StaticHeaderType.BankPubKeyDigests getBankPubKeyDigests() {
        // Returns the nested digests holder, which is null until set or unmarshalled and is not
        // created on demand.
        return bankPubKeyDigests;
    }

    /**
     * Sets the value of the bankPubKeyDigests property.
     * 
     * @param value
     *     allowed object is
     *     {@link StaticHeaderType.BankPubKeyDigests }
     *     
     * @see #getBankPubKeyDigests()
     */
    public void setBankPubKeyDigests(StaticHeaderType.BankPubKeyDigests value) {
        // Null drops the whole BankPubKeyDigests element, including all of its child digests.
        this.bankPubKeyDigests = value;
    }

    /**
     * Classification of the security medium used by the customer.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurityMedium() {
        // Plain string with no adapter, so any whitespace in the input is kept as read.
        return securityMedium;
    }

    /**
     * Sets the value of the securityMedium property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     * @see #getSecurityMedium()
     */
    public void setSecurityMedium(String value) {
        // Stored and written exactly as given.
        this.securityMedium = value;
    }

    /**
     * Total number of segments for this transaction; mandatory for uploads only.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumSegments() {
        // Null when NumSegments was absent, which is allowed for non-upload orders and for the
        // TransactionID branch.
        return numSegments;
    }

    /**
     * Sets the value of the numSegments property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     * @see #getNumSegments()
     */
    public void setNumSegments(BigInteger value) {
        // The schema type is nonNegativeInteger, but a negative BigInteger is accepted and stored
        // without complaint. BigInteger removes any upper bound on the count.
        this.numSegments = value;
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
        // Lazy creation, so a header that never touches foreign elements keeps this field null.
        if (anies == null) {
            // An ordered list whose order is the output order of the trailing foreign elements.
            anies = new ArrayList<>();
        }
        // Returns the same live list on every call. Additions become part of the header.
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
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="Authentication">
     *           <complexType>
     *             <simpleContent>
     *               <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
     *                 <attribute name="Version" use="required" type="{http://www.ebics.org/H002}AuthenticationVersionType" />
     *               </extension>
     *             </simpleContent>
     *           </complexType>
     *         </element>
     *         <element name="Encryption">
     *           <complexType>
     *             <simpleContent>
     *               <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
     *                 <attribute name="Version" use="required" type="{http://www.ebics.org/H002}EncryptionVersionType" />
     *               </extension>
     *             </simpleContent>
     *           </complexType>
     *         </element>
     *         <element name="Signature" maxOccurs="0" minOccurs="0">
     *           <complexType>
     *             <simpleContent>
     *               <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
     *                 <attribute name="Version" use="required" type="{http://www.ebics.org/H002}SignatureVersionType" />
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
        "authentication",
        "encryption",
        "signature"
    })
    public static class BankPubKeyDigests {

        /**
         * Digest value of the public authentication key.
         * 
         */
        @XmlElement(name = "Authentication", required = true)
        protected StaticHeaderType.BankPubKeyDigests.Authentication authentication;
        /**
         * Digest value of the public encryption key.
         * 
         */
        @XmlElement(name = "Encryption", required = true)
        protected StaticHeaderType.BankPubKeyDigests.Encryption encryption;
        /**
         * Digest value of the public signature key.
         * 
         */
        @XmlElement(name = "Signature")
        protected StaticHeaderType.BankPubKeyDigests.Signature signature;

        /**
         * Digest value of the public authentication key.
         * 
         * @return
         *     possible object is
         *     {@link StaticHeaderType.BankPubKeyDigests.Authentication }
         *     
         */
        public StaticHeaderType.BankPubKeyDigests.Authentication getAuthentication() {
            // Returns the held Authentication digest. It is null if never set, even though the
            // element is required.
            return authentication;
        }

        /**
         * Sets the value of the authentication property.
         * 
         * @param value
         *     allowed object is
         *     {@link StaticHeaderType.BankPubKeyDigests.Authentication }
         *     
         * @see #getAuthentication()
         */
        public void setAuthentication(StaticHeaderType.BankPubKeyDigests.Authentication value) {
            // Stores the reference. Null omits the required Authentication child.
            this.authentication = value;
        }

        /**
         * Digest value of the public encryption key.
         * 
         * @return
         *     possible object is
         *     {@link StaticHeaderType.BankPubKeyDigests.Encryption }
         *     
         */
        public StaticHeaderType.BankPubKeyDigests.Encryption getEncryption() {
            // Returns the held Encryption digest, or null if never set.
            return encryption;
        }

        /**
         * Sets the value of the encryption property.
         * 
         * @param value
         *     allowed object is
         *     {@link StaticHeaderType.BankPubKeyDigests.Encryption }
         *     
         * @see #getEncryption()
         */
        public void setEncryption(StaticHeaderType.BankPubKeyDigests.Encryption value) {
            // Stored by reference. Null omits the required Encryption child.
            this.encryption = value;
        }

        /**
         * Digest value of the public signature key.
         * 
         * @return
         *     possible object is
         *     {@link StaticHeaderType.BankPubKeyDigests.Signature }
         *     
         */
        public StaticHeaderType.BankPubKeyDigests.Signature getSignature() {
            // The schema fragment gives Signature maxOccurs 0, so in schema-conforming input this
            // stays null.
            return signature;
        }

        /**
         * Sets the value of the signature property.
         * 
         * @param value
         *     allowed object is
         *     {@link StaticHeaderType.BankPubKeyDigests.Signature }
         *     
         * @see #getSignature()
         */
        public void setSignature(StaticHeaderType.BankPubKeyDigests.Signature value) {
            // Any non-null value here is written as a Signature child after Encryption, which the
            // schema fragment above does not allow.
            this.signature = value;
        }


        /**
         * <p>Java class for anonymous complex type</p>.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <simpleContent>
         *     <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
         *       <attribute name="Version" use="required" type="{http://www.ebics.org/H002}AuthenticationVersionType" />
         *     </extension>
         *   </simpleContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Authentication
            extends PubKeyDigestType {

            /**
             * Version of the algorithm used for authentication.
             * 
             */
            @XmlAttribute(name = "Version", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            protected String version;

            /**
             * Version of the algorithm used for authentication.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getVersion() {
                // The Version attribute arrives whitespace-collapsed, so " A002 " reads as "A002".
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
                // Stored unchanged. Null omits the Version attribute even though it is marked
                // required.
                this.version = value;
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
         *     <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
         *       <attribute name="Version" use="required" type="{http://www.ebics.org/H002}EncryptionVersionType" />
         *     </extension>
         *   </simpleContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Encryption
            extends PubKeyDigestType {

            /**
             * Version of the algorithm used for encryption.
             * 
             */
            @XmlAttribute(name = "Version", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            protected String version;

            /**
             * Version of the algorithm used for encryption.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getVersion() {
                // Returns the collapsed Version attribute read from XML, or the raw value set by
                // the caller.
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
                // No normalisation or null check. The value is written to the attribute verbatim.
                this.version = value;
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
         *     <extension base="<http://www.ebics.org/H002>PubKeyDigestType">
         *       <attribute name="Version" use="required" type="{http://www.ebics.org/H002}SignatureVersionType" />
         *     </extension>
         *   </simpleContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Signature
            extends PubKeyDigestType {

            /**
             * Version of the algorithm used for signature creation.
             * 
             */
            @XmlAttribute(name = "Version", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            protected String version;

            /**
             * Version of the algorithm used for signature creation.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getVersion() {
                // Returns the Version attribute of the signature digest. It is only meaningful if
                // a Signature element is present.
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
                // Stored as given, and null omits the attribute.
                this.version = value;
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
     *     <extension base="<http://www.ebics.org/H002>ProductType">
     *       <attribute name="Language" use="required" type="{http://www.ebics.org/H002}LanguageType" />
     *       <attribute name="InstituteID" type="{http://www.ebics.org/H002}InstituteIDType" />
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
    public static class Product {

        /**
         * Datentyp für die Kundenprodukt-ID.
         * 
         */
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        /**
         * Language code of the customer's software package according to ISO 639.
         * 
         */
        @XmlAttribute(name = "Language", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String language;
        /**
         * ID of the manufacturer / financial institute providing support for the customer's software package.
         * 
         */
        @XmlAttribute(name = "InstituteID")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String instituteID;

        /**
         * Datentyp für die Kundenprodukt-ID.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            // The element's text content. NormalizedStringAdapter has turned tabs and line breaks
            // into spaces on reading, but runs of spaces stay intact.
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
            // Becomes the text content of the Product element, written unchanged.
            this.value = value;
        }

        /**
         * Language code of the customer's software package according to ISO 639.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getLanguage() {
            // The Language attribute is whitespace-collapsed on reading, so " de " becomes "de".
            return language;
        }

        /**
         * Sets the value of the language property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         * @see #getLanguage()
         */
        public void setLanguage(String value) {
            // Required attribute, not checked here. Null omits it from the output.
            this.language = value;
        }

        /**
         * ID of the manufacturer / financial institute providing support for the customer's software package.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getInstituteID() {
            // Optional attribute, null when absent. On reading, tabs and line breaks are replaced
            // by spaces.
            return instituteID;
        }

        /**
         * Sets the value of the instituteID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         * @see #getInstituteID()
         */
        public void setInstituteID(String value) {
            // Passing null removes the InstituteID attribute from the Product element.
            this.instituteID = value;
        }

    }

}
