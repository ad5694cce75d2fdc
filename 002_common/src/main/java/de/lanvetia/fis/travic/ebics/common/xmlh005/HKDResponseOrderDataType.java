/*
 * Binds response order data made of one PartnerInfo, then one or more repeated UserInfo elements,
 * then optional trailing extras, all through JAXB field access.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HKDResponseOrderDataType", propOrder = {"partnerInfo", "userInfos", "anies"})
public class HKDResponseOrderDataType {
    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;
    @XmlElement(name = "UserInfo", required = true)
    protected List<UserInfoType> userInfos;
    // With lax=true, a trailing element whose name the JAXBContext knows is unmarshalled into its
    // bound class, and any other stays a DOM Element, hence List of Object.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    public PartnerInfoType getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(PartnerInfoType value) {
        this.partnerInfo = value;
    }

    // Each UserInfo occurrence becomes one entry in document order. The lazily created list is
    // live.
    public List<UserInfoType> getUserInfos() {
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }
        return this.userInfos;
    }

    public List<Object> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }
}
