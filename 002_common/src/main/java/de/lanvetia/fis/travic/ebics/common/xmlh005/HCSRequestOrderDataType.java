/*
 * Holds request order data made of three public-key info blocks, then a partner ID and a user ID,
 * then any extra elements. JAXB binds the fields directly (field access) and writes them in the
 * propOrder sequence. The getters and setters only serve Java callers and take no part in binding.
 * The list of extra elements is created lazily by its getter, so callers never get null and add to
 * the returned list, since there is no setter.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import de.lanvetia.fis.travic.ebics.common.xmls002.SignaturePubKeyInfo;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HCSRequestOrderDataType", propOrder = {"authenticationPubKeyInfo", "encryptionPubKeyInfo",
	"signaturePubKeyInfo", "partnerID", "userID", "anies"})
public class HCSRequestOrderDataType {
    @XmlElement(name = "AuthenticationPubKeyInfo", required = true)
    protected AuthenticationPubKeyInfoType authenticationPubKeyInfo;
    @XmlElement(name = "EncryptionPubKeyInfo", required = true)
    protected EncryptionPubKeyInfoType encryptionPubKeyInfo;
    // This element carries an explicit namespace, so it only binds a SignaturePubKeyInfo element
    // qualified with that namespace.
    @XmlElement(name = "SignaturePubKeyInfo", namespace = "http://www.ebics.org/S002", required = true)
    protected SignaturePubKeyInfo signaturePubKeyInfo;
    // CollapsedStringAdapter trims and collapses whitespace on unmarshal, so "  P1   X " arrives
    // as "P1 X". required=true shapes a generated schema but does not reject a missing element
    // unless a schema is set for validation.
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    // Without lax, each child element not matched by the fields above is kept as a raw DOM
    // Element, so unknown extensions survive a read-then-write round trip.
    @XmlAnyElement
    protected List<Element> anies;

    public AuthenticationPubKeyInfoType getAuthenticationPubKeyInfo() {
        return authenticationPubKeyInfo;
    }

    public void setAuthenticationPubKeyInfo(AuthenticationPubKeyInfoType value) {
        this.authenticationPubKeyInfo = value;
    }

    public EncryptionPubKeyInfoType getEncryptionPubKeyInfo() {
        return encryptionPubKeyInfo;
    }

    public void setEncryptionPubKeyInfo(EncryptionPubKeyInfoType value) {
        this.encryptionPubKeyInfo = value;
    }

    public SignaturePubKeyInfo getSignaturePubKeyInfo() {
        return signaturePubKeyInfo;
    }

    public void setSignaturePubKeyInfo(SignaturePubKeyInfo value) {
        this.signaturePubKeyInfo = value;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(String value) {
        this.partnerID = value;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String value) {
        this.userID = value;
    }

    // The list is created on first call and is live, so whatever is added to it is marshalled.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
