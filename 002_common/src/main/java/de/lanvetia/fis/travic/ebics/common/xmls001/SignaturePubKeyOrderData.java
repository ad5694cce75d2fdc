/*
 * Declared as the root element SignaturePubKeyOrderData of the S001 namespace, so it marshals and
 * unmarshals on its own without a JAXBElement wrapper. It carries the signature key info, then the
 * partner and user IDs as xs:token strings, then any extra elements, always in that order.
 */
package de.lanvetia.fis.travic.ebics.common.xmls001;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePubKeyOrderDataType", propOrder = {
        "signaturePubKeyInfo",
        "partnerID",
        "userID",
        "anies"
})
@XmlRootElement(name = "SignaturePubKeyOrderData")
public class SignaturePubKeyOrderData {

    @XmlElement(name = "SignaturePubKeyInfo", required = true)
    protected SignaturePubKeyInfo signaturePubKeyInfo;
    // On unmarshal, CollapsedStringAdapter trims the text and folds inner whitespace runs, so "
    // AB   12 " becomes "AB 12". On marshal, the value set here is written unchanged.
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    // Gets the same token handling as PartnerID. required=true only marks the element mandatory in
    // a generated schema, and the field itself can still be null.
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    @XmlAnyElement
    protected List<Element> anies;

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

    // Created on first use, so code can add extension elements without a null check.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
