/*
 * Declared as the top-level SignaturePubKeyOrderData element of the S002 namespace, so it marshals
 * directly without a JAXBElement wrapper. Its children always come in a fixed order:
 * SignaturePubKeyInfo, PartnerID, UserID, then any unknown elements.
 */
package de.lanvetia.fis.travic.ebics.common.xmls002;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePubKeyOrderDataType", propOrder = {
        "signaturePubKeyInfo",
        "partnerID",
        "userID",
        "anies"
})
@XmlRootElement(name = "SignaturePubKeyOrderData")
public class SignaturePubKeyOrderData {

    // required=true only marks the element mandatory in a generated schema. Nothing in this class
    // fills or checks the field.
    @XmlElement(name = "SignaturePubKeyInfo", required = true)
    protected SignaturePubKeyInfo signaturePubKeyInfo;
    // On unmarshal, the adapter collapses whitespace, so a tab, "P1", two spaces, "X" and a
    // newline are read as "P1 X". On marshal, the stored value is passed through unchanged.
    @XmlElement(name = "PartnerID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String partnerID;
    // Gets the same xs:token handling as PartnerID, and the field can likewise be null.
    @XmlElement(name = "UserID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String userID;
    @XmlAnyElement
    protected List<org.w3c.dom.Element> anies;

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

    // Lazily created, so a freshly constructed object still returns a usable list.
    public List<org.w3c.dom.Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<org.w3c.dom.Element>();
        }
        return this.anies;
    }

}
