/*
 * Binds response order data holding one PartnerInfo and a single UserInfo element, plus trailing
 * extras kept as DOM Elements.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HTDReponseOrderDataType", propOrder = {"partnerInfo", "userInfo", "anies"})
public class HTDReponseOrderDataType {
    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;
    // This is a single field, not a list, so if a document repeats UserInfo only one occurrence
    // can end up here.
    @XmlElement(name = "UserInfo", required = true)
    protected UserInfoType userInfo;
    @XmlAnyElement
    protected List<Element> anies;

    public PartnerInfoType getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(PartnerInfoType value) {
        this.partnerInfo = value;
    }

    public UserInfoType getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoType value) {
        this.userInfo = value;
    }

    // Lazily created and never null. Because the wildcard is not lax, unmatched trailing elements
    // always stay raw DOM Elements.
    public List<Element> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
