/*
 * Holds the order data of an HPB response as a JAXB-bound object: the public key infos and the
 * host ID. The propOrder sequence writes the authentication key, the encryption key, the optional
 * signature key, the host ID and then foreign elements, matching the schema sequence; reordering
 * it would yield XML that breaks that sequence. Field access means the JAXB runtime bypasses the
 * accessors. The setters add no checks or normalization, and each getter returns exactly what was
 * unmarshalled or last set.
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

/**
 * Datentyp für Auftragsdaten für Auftragsart HPB (Antwort: Transfer der Bankschlüssel).
 * 
 * <p>Java class for HPBResponseOrderDataType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HPBResponseOrderDataType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="AuthenticationPubKeyInfo" type="{http://www.ebics.org/H002}AuthenticationPubKeyInfoType"/>
 *         <element name="EncryptionPubKeyInfo" type="{http://www.ebics.org/H002}EncryptionPubKeyInfoType"/>
 *         <element name="SignaturePubKeyInfo" type="{http://www.ebics.org/H002}SignaturePubKeyInfoType" minOccurs="0"/>
 *         <element name="HostID" type="{http://www.ebics.org/H002}HostIDType"/>
 *         <any namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPBResponseOrderDataType", propOrder = {
    "authenticationPubKeyInfo",
    "encryptionPubKeyInfo",
    "signaturePubKeyInfo",
    "hostID",
    "anies"
})
public class HPBResponseOrderDataType {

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
     * öffentlicher EU-Signaturschlüssel.
     * 
     */
    @XmlElement(name = "SignaturePubKeyInfo")
    protected SignaturePubKeyInfoType signaturePubKeyInfo;
    /**
     * Banksystem-ID.
     * 
     */
    @XmlElement(name = "HostID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    // Extra elements from other namespaces land here, after the fields above. With lax = true,
    // each one becomes an object of a class registered in the JAXBContext when its name matches a
    // known root element, and otherwise stays a DOM Element.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    /**
     * öffentlicher Authentifikationsschlüssel.
     * 
     * @return
     *     possible object is
     *     {@link AuthenticationPubKeyInfoType }
     *     
     */
    public AuthenticationPubKeyInfoType getAuthenticationPubKeyInfo() {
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
     * öffentlicher EU-Signaturschlüssel.
     * 
     * @return
     *     possible object is
     *     {@link SignaturePubKeyInfoType }
     *     
     */
    public SignaturePubKeyInfoType getSignaturePubKeyInfo() {
        // Null whenever no SignaturePubKeyInfo element was present, since the schema allows zero
        // occurrences and nothing here supplies a default; callers must handle that case.
        return signaturePubKeyInfo;
    }

    /**
     * Sets the value of the signaturePubKeyInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignaturePubKeyInfoType }
     *     
     * @see #getSignaturePubKeyInfo()
     */
    public void setSignaturePubKeyInfo(SignaturePubKeyInfoType value) {
        // Passing null leaves the element out of marshalled output, which the schema permits for
        // this optional key.
        this.signaturePubKeyInfo = value;
    }

    /**
     * Banksystem-ID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostID() {
        // On unmarshal, the CollapsedStringAdapter trims the text and folds inner whitespace runs
        // to one space, so "  HOST   A " comes back as "HOST A".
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
        // The adapter's marshal side returns the string unchanged, so a value set here is written
        // exactly as given and is not collapsed the way unmarshalled text is.
        this.hostID = value;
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
     * {@link Object }
     * </p>
     * 
     * 
     * @return
     *     The value of the anies property.
     */
    public List<Object> getAnies() {
        // Creates the list on first call and stores it in the field, so the result is never null
        // and later calls return the same live list. A list left empty produces no extra elements
        // when marshalled.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
