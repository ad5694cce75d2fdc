package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
 * Output order is authentication key, encryption key, signature key, PartnerID, UserID, and
 * finally any extra elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HCSRequestOrderDataType", propOrder = { "authenticationPubKeyInfo", "encryptionPubKeyInfo", "signaturePubKeyInfo", "partnerID", "userID", "anies" })
public class HCSRequestOrderDataType {

    @XmlElement(name = "AuthenticationPubKeyInfo", required = true)
    protected AuthenticationPubKeyInfoType authenticationPubKeyInfo;

    @XmlElement(name = "EncryptionPubKeyInfo", required = true)
    protected EncryptionPubKeyInfoType encryptionPubKeyInfo;

    // Only this element sets its own namespace (S001). An incoming element must carry that
    // namespace to be bound here instead of falling into anies.
    @XmlElement(name = "SignaturePubKeyInfo", namespace = "http://www.ebics.org/S001", required = true)
    protected SignaturePubKeyInfo signaturePubKeyInfo;

    // Token value: trimmed and collapsed on unmarshal only.
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;

    // Token value: trimmed and collapsed on unmarshal only.
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;

    // Strict any-element: extra trailing elements are kept as DOM Elements and never bound, unlike
    // the lax lists in the response types.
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
    public void setAuthenticationPubKeyInfo(
            final AuthenticationPubKeyInfoType value) {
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
    public void setEncryptionPubKeyInfo(
            final EncryptionPubKeyInfoType value) {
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
    public void setSignaturePubKeyInfo(final SignaturePubKeyInfo value) {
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
    public void setPartnerID(final String value) {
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
    public void setUserID(final String value) {
        this.userID = value;
    }

    /**
     * Gets the value of the anies property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the anies property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Element }
     *
     *
     */
    public List<Element> getAnies() {
        // Created lazily, so the getter never returns null. Changes to the returned list go
        // straight into the object.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
