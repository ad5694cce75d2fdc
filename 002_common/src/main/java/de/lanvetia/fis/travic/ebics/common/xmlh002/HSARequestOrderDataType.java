/*
 * Holds the order data of an HSA request as a JAXB-bound object: an authentication key, an
 * encryption key, a partner ID and a user ID, followed by any elements from other namespaces. The
 * propOrder sequence fixes that element order in the XML. The two ID strings pass through
 * CollapsedStringAdapter, so they are whitespace-normalized when read from XML but kept verbatim
 * when set in code. Unlike the lax wildcard in the HKD and HPB types, the extra elements here are
 * kept only as DOM Elements.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Datentyp für Auftragsdaten für Auftragsart HSA (Anfrage: Initialisierung der Teilnehmerschlüssel für Authentifikation und Verschlüsselung, bankfachlich signiert mit FTAM-Schlüssel).
 * 
 * <p>Java class for HSARequestOrderDataType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HSARequestOrderDataType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="AuthenticationPubKeyInfo" type="{http://www.ebics.org/H002}AuthenticationPubKeyInfoType"/>
 *         <element name="EncryptionPubKeyInfo" type="{http://www.ebics.org/H002}EncryptionPubKeyInfoType"/>
 *         <element name="PartnerID" type="{http://www.ebics.org/H002}PartnerIDType"/>
 *         <element name="UserID" type="{http://www.ebics.org/H002}UserIDType"/>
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
@XmlType(name = "HSARequestOrderDataType", propOrder = {
    "authenticationPubKeyInfo",
    "encryptionPubKeyInfo",
    "partnerID",
    "userID",
    "anies"
})
public class HSARequestOrderDataType {

    /**
     * öffentlicher Authentifikationsschlüssel.
     * 
     */
    @XmlElement(name = "AuthenticationPubKeyInfo", required = true)
    protected AuthenticationPubKeyInfoType authenticationPubKeyInfo;
    /**
     * öffentlicher Verschlüsselungsschlüssel.
     * 
     */
    @XmlElement(name = "EncryptionPubKeyInfo", required = true)
    protected EncryptionPubKeyInfoType encryptionPubKeyInfo;
    /**
     * Kunden-ID.
     * 
     */
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    /**
     * Teilnehmer-ID.
     * 
     */
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    // Without lax, JAXB never binds an extra element to a Java class, even one registered in the
    // JAXBContext. Each stays a raw org.w3c.dom.Element, and callers must read it through the DOM
    // API.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * öffentlicher Authentifikationsschlüssel.
     * 
     * @return
     *     possible object is
     *     {@link AuthenticationPubKeyInfoType }
     *     
     */
    public AuthenticationPubKeyInfoType getAuthenticationPubKeyInfo() {
        // Returns null if the required element was absent on unmarshal or was never set; this
        // class does no validation.
        return authenticationPubKeyInfo;
    }

    /**
     * Sets the value of the authenticationPubKeyInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthenticationPubKeyInfoType }
     *     
     * @see #getAuthenticationPubKeyInfo()
     */
    public void setAuthenticationPubKeyInfo(AuthenticationPubKeyInfoType value) {
        this.authenticationPubKeyInfo = value;
    }

    /**
     * öffentlicher Verschlüsselungsschlüssel.
     * 
     * @return
     *     possible object is
     *     {@link EncryptionPubKeyInfoType }
     *     
     */
    public EncryptionPubKeyInfoType getEncryptionPubKeyInfo() {
        return encryptionPubKeyInfo;
    }

    /**
     * Sets the value of the encryptionPubKeyInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptionPubKeyInfoType }
     *     
     * @see #getEncryptionPubKeyInfo()
     */
    public void setEncryptionPubKeyInfo(EncryptionPubKeyInfoType value) {
        this.encryptionPubKeyInfo = value;
    }

    /**
     * Kunden-ID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartnerID() {
        // A partner ID read from XML has already been trimmed and had its inner whitespace runs
        // folded to single spaces, so " P  1 " becomes "P 1".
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
        // Stored as given, because CollapsedStringAdapter leaves strings unchanged on marshal;
        // pass an already-normalized token if the output must be a valid schema token.
        this.partnerID = value;
    }

    /**
     * Teilnehmer-ID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        // Gets the same normalization as the partner ID: text read from XML is trimmed and its
        // inner whitespace collapsed before it reaches this field.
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
        // Stored verbatim. A null value leaves the UserID element out of marshalled output, and
        // nothing here rejects it.
        this.userID = value;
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
        // Lazily creates and stores an empty ArrayList, so callers can add DOM Elements directly
        // and never see null; the list's type limits its items to Element instances.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
