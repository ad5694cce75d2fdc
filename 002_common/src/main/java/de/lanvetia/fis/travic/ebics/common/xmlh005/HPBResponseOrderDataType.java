/*
 * Binds response order data carrying authentication and encryption public-key blocks, an optional
 * signature key block, then a HostID and any trailing extras, in that fixed element order. JAXB
 * fills the fields directly, and the accessors only expose them to Java code.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPBResponseOrderDataType", propOrder = {"authenticationPubKeyInfo", "encryptionPubKeyInfo",
	"signaturePubKeyInfo", "hostID", "anies"})
public class HPBResponseOrderDataType {
    @XmlElement(name = "AuthenticationPubKeyInfo", required = true)
    protected AuthenticationPubKeyInfoType authenticationPubKeyInfo;
    @XmlElement(name = "EncryptionPubKeyInfo", required = true)
    protected EncryptionPubKeyInfoType encryptionPubKeyInfo;
    // Unlike the two key blocks above, this element has no required flag. A response without it
    // leaves getSignaturePubKeyInfo returning null, so callers must check for null.
    @XmlElement(name = "SignaturePubKeyInfo", namespace = "http://www.ebics.org/S002")
    protected SignaturePubKeyInfo signaturePubKeyInfo;
    // On unmarshal the adapter trims and collapses whitespace, so " HOST  1 " becomes "HOST 1".
    @XmlElement(name = "HostID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hostID;
    // This wildcard is lax: trailing elements known to the JAXBContext arrive as bound objects and
    // the rest as DOM Elements, so entries may be of either kind.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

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

    public String getHostID() {
        return hostID;
    }

    public void setHostID(String value) {
        this.hostID = value;
    }

    // Never returns null. The list is created on first call and is the same one that gets
    // marshalled.
    public List<Object> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
