package de.lanvetia.fis.travic.ebics.common.xmlh003;

import de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyInfo;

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
 * Java class for HCSRequestOrderDataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HCSRequestOrderDataType", propOrder = {
    "authenticationPubKeyInfo",
    "encryptionPubKeyInfo",
    "signaturePubKeyInfo",
    "partnerID",
    "userID",
    "anies"
})
public class HCSRequestOrderDataType {

    // Elements are written in propOrder order, not field order. Renaming or adding a field means
    // updating propOrder, and the anies wildcard stays last. required only marks the schema: the
    // setters still accept null, and a null field is simply omitted on output.
    @XmlElement(name = "AuthenticationPubKeyInfo", required = true)
    protected AuthenticationPubKeyInfoType authenticationPubKeyInfo;
    @XmlElement(name = "EncryptionPubKeyInfo", required = true)
    protected EncryptionPubKeyInfoType encryptionPubKeyInfo;
    // Only this element names its namespace explicitly, the S001 one. Here it is required, unlike
    // the same element in HPBResponseOrderDataType.
    @XmlElement(name = "SignaturePubKeyInfo", namespace = "http://www.ebics.org/S001", required = true)
    protected SignaturePubKeyInfo signaturePubKeyInfo;
    // Bound as xs:token. On unmarshal CollapsedStringAdapter trims the value and collapses inner
    // whitespace runs to one space, so " AB  12 " reads as "AB 12". A value passed to the setter
    // is written unchanged.
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    // Non-lax wildcard: every extra child element is kept as a raw DOM Element and never bound to
    // a JAXB class.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the authenticationPubKeyInfo property.
     * 
     * @return possible object is {@link AuthenticationPubKeyInfoType }
     * 
     */
    public AuthenticationPubKeyInfoType getAuthenticationPubKeyInfo() {
        return authenticationPubKeyInfo;
    }

    /**
     * Sets the value of the authenticationPubKeyInfo property.
     * 
     * @param value
     *            allowed object is {@link AuthenticationPubKeyInfoType }
     * 
     */
    public void setAuthenticationPubKeyInfo(AuthenticationPubKeyInfoType value) {
        this.authenticationPubKeyInfo = value;
    }

    /**
     * Gets the value of the encryptionPubKeyInfo property.
     * 
     * @return possible object is {@link EncryptionPubKeyInfoType }
     * 
     */
    public EncryptionPubKeyInfoType getEncryptionPubKeyInfo() {
        return encryptionPubKeyInfo;
    }

    /**
     * Sets the value of the encryptionPubKeyInfo property.
     * 
     * @param value
     *            allowed object is {@link EncryptionPubKeyInfoType }
     * 
     */
    public void setEncryptionPubKeyInfo(EncryptionPubKeyInfoType value) {
        this.encryptionPubKeyInfo = value;
    }

    /**
     * Gets the value of the signaturePubKeyInfo property.
     * 
     * @return possible object is {@link SignaturePubKeyInfo }
     * 
     */
    public SignaturePubKeyInfo getSignaturePubKeyInfo() {
        return signaturePubKeyInfo;
    }

    /**
     * Sets the value of the signaturePubKeyInfo property.
     * 
     * @param value
     *            allowed object is {@link SignaturePubKeyInfo }
     * 
     */
    public void setSignaturePubKeyInfo(SignaturePubKeyInfo value) {
        this.signaturePubKeyInfo = value;
    }

    /**
     * Gets the value of the partnerID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPartnerID() {
        return partnerID;
    }

    /**
     * Sets the value of the partnerID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPartnerID(String value) {
        this.partnerID = value;
    }

    /**
     * Gets the value of the userID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUserID(String value) {
        this.userID = value;
    }

    /**
     * Gets the value of the anies property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the anies property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link org.w3c.dom.Element }
     *
     * 
     */
    public List<Element> getAnies() {
        // Created on first access, so this getter never returns null. With no setter, this list
        // instance is the one to edit in place.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
