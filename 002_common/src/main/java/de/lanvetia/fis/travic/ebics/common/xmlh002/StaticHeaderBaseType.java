/*
 * Abstract JAXB binding of the common static EBICS H002 header, which concrete request header
 * types extend. It fixes the element order from HostID through SecurityMedium, followed by any
 * foreign elements. HostID, PartnerID and UserID are whitespace-collapsed on reading, and Nonce
 * travels as hexBinary text but is held as raw bytes. Product is wrapped in a JAXBElement so that
 * its element name and value travel together. The accessors store and return references unchanged,
 * with no validation of required fields or of value contents.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * Datentyp für den statischen EBICS-Header (allgemein).
 * 
 * <p>Java class for StaticHeaderBaseType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="StaticHeaderBaseType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="HostID" type="{http://www.ebics.org/H002}HostIDType"/>
 *         <element name="Nonce" type="{http://www.ebics.org/H002}NonceType" minOccurs="0"/>
 *         <element name="Timestamp" type="{http://www.ebics.org/H002}TimestampType" minOccurs="0"/>
 *         <element name="PartnerID" type="{http://www.ebics.org/H002}PartnerIDType"/>
 *         <element name="UserID" type="{http://www.ebics.org/H002}UserIDType"/>
 *         <element name="SystemID" type="{http://www.ebics.org/H002}UserIDType" minOccurs="0"/>
 *         <element name="Product" type="{http://www.ebics.org/H002}ProductElementType" minOccurs="0"/>
 *         <element name="OrderDetails" type="{http://www.ebics.org/H002}OrderDetailsType"/>
 *         <element name="SecurityMedium" type="{http://www.ebics.org/H002}SecurityMediumType"/>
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
@XmlType(name = "StaticHeaderBaseType", propOrder = {
    "hostID",
    "nonce",
    "timestamp",
    "partnerID",
    "userID",
    "systemID",
    "product",
    "orderDetails",
    "securityMedium",
    "anies"
})
@XmlSeeAlso({
    // XmlSeeAlso makes any JAXB context built for this abstract class also bind these three
    // subclasses. Because this class cannot be instantiated, unmarshalling a header needs one of
    // these concrete types.
    UnsecuredRequestStaticHeaderType.class,
    NoPubKeyDigestsRequestStaticHeaderType.class,
    UnsignedRequestStaticHeaderType.class
})
public abstract class StaticHeaderBaseType {

    /**
     * Hostname des Banksystems.
     * 
     */
    @XmlElement(name = "HostID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    /**
     * Zufallswert; damit wird die Initialisierungsnachricht des Clients einzigartig; nur anzugeben, falls Authentifikationssignatur vorhanden.
     * 
     */
    @XmlElement(name = "Nonce", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] nonce;
    /**
     * aktueller Zeitstempel zur Begrenzung der serverseitigen Nonce-Speicherung; nur anzugeben, falls Authentifikationssignatur vorhanden.
     * 
     */
    @XmlElement(name = "Timestamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    /**
     * Kunden-ID des serverseitig administrierten Kunden.
     * 
     */
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    /**
     * Teilnehmer-ID des serverseitig zu diesem Kunden administrierten Teilnehmers.
     * 
     */
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    /**
     * technische User-ID für Multi-User-Systeme.
     * 
     */
    @XmlElement(name = "SystemID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String systemID;
    /**
     * Kennung des Kundenprodukts bzw. Herstellerkennung oder Name.
     * 
     */
    @XmlElementRef(name = "Product", namespace = "http://www.ebics.org/H002", type = JAXBElement.class, required = false)
    protected JAXBElement<ProductElementType> product;
    /**
     * Auftragsdetails.
     * 
     */
    @XmlElement(name = "OrderDetails", required = true)
    protected OrderDetailsType orderDetails;
    /**
     * Angabe des Sicherheitsmediums, das der Kunde verwendet.
     * 
     */
    @XmlElement(name = "SecurityMedium", required = true)
    protected String securityMedium;
    // Foreign-namespace elements after SecurityMedium, kept as DOM Elements because the annotation
    // has no lax flag. The field stays null until getAnies or unmarshalling fills it.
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
        // Returns the host identifier with whitespace already collapsed if it came from XML, for
        // example " HOST  1" becomes "HOST 1".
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
        // No normalisation on set, and CollapsedStringAdapter leaves the string untouched when
        // marshalling.
        this.hostID = value;
    }

    /**
     * Zufallswert; damit wird die Initialisierungsnachricht des Clients einzigartig; nur anzugeben, falls Authentifikationssignatur vorhanden.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public byte[] getNonce() {
        // HexBinaryAdapter has already decoded the hex text into these bytes. The array returned
        // is the held one, so writing into it changes the header's nonce.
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
        // Stores the array reference itself. On marshalling HexBinaryAdapter writes it as
        // upper-case hex, so the bytes {0x0A, 0xFF} become "0AFF". Null omits the optional Nonce
        // element.
        this.nonce = value;
    }

    /**
     * aktueller Zeitstempel zur Begrenzung der serverseitigen Nonce-Speicherung; nur anzugeben, falls Authentifikationssignatur vorhanden.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestamp() {
        // Optional and null when absent. The returned calendar is the held mutable instance.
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
        // Stored without copying, and null omits the optional Timestamp element.
        this.timestamp = value;
    }

    /**
     * Kunden-ID des serverseitig administrierten Kunden.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartnerID() {
        // Returns the collapsed partner id from input, or the raw string stored by the setter.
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
        // Required by the schema but not checked, so null produces a header without PartnerID.
        this.partnerID = value;
    }

    /**
     * Teilnehmer-ID des serverseitig zu diesem Kunden administrierten Teilnehmers.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        // Returns the stored user id, collapsed if it was read from XML.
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
        // Stored unchanged, and null omits the required UserID element.
        this.userID = value;
    }

    /**
     * technische User-ID für Multi-User-Systeme.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemID() {
        // Null means no SystemID was sent, which the schema permits.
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
        // Passing null removes the optional SystemID element.
        this.systemID = value;
    }

    /**
     * Kennung des Kundenprodukts bzw. Herstellerkennung oder Name.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link ProductElementType }{@code >}
     *     
     */
    public JAXBElement<ProductElementType> getProduct() {
        // The product is held as a JAXBElement, which pairs the element name with a
        // ProductElementType value. Null means no Product element, so callers must unwrap with
        // getValue only after a null check.
        return product;
    }

    /**
     * Sets the value of the product property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link ProductElementType }{@code >}
     *     
     * @see #getProduct()
     */
    public void setProduct(JAXBElement<ProductElementType> value) {
        // The JAXBElement's own name and value decide what is written for Product. A null removes
        // it from the header.
        this.product = value;
    }

    /**
     * Auftragsdetails.
     * 
     * @return
     *     possible object is
     *     {@link OrderDetailsType }
     *     
     */
    public OrderDetailsType getOrderDetails() {
        // Returns the held order details object itself, so changes through it affect this header.
        return orderDetails;
    }

    /**
     * Sets the value of the orderDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderDetailsType }
     *     
     * @see #getOrderDetails()
     */
    public void setOrderDetails(OrderDetailsType value) {
        // Replaces the order details reference. Null omits the required OrderDetails element.
        this.orderDetails = value;
    }

    /**
     * Angabe des Sicherheitsmediums, das der Kunde verwendet.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurityMedium() {
        // Plain string with no adapter, so whitespace in the input is returned as it was read.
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
        // Stored and later written exactly as given, without trimming.
        this.securityMedium = value;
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
        // Lazy creation keeps the list null until a caller or unmarshalling needs it.
        if (anies == null) {
            // The list keeps insertion order, and that is the order in which the foreign elements
            // follow SecurityMedium in the output.
            anies = new ArrayList<>();
        }
        // Returns the same live list on every call, so edits persist in this header.
        return this.anies;
    }

}
