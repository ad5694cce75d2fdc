package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Java class for HKDResponseOrderDataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HKDResponseOrderDataType", propOrder = {"partnerInfo", "userInfos", "anies"})
public class HKDResponseOrderDataType {

    // Required only in the schema. The setter accepts null, and a null value is omitted when
    // marshalled.
    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;
    // Each item is written as its own UserInfo element, in list order. This type carries several,
    // while HTDReponseOrderDataType holds a single UserInfo.
    @XmlElement(name = "UserInfo", required = true)
    protected List<UserInfoType> userInfos;
    // Lax wildcard: items are JAXB objects when the element name is bound in the context,
    // otherwise DOM Elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    /**
     * Gets the value of the partnerInfo property.
     *
     * @return possible object is {@link PartnerInfoType }
     *
     */
    public PartnerInfoType getPartnerInfo() {
        return partnerInfo;
    }

    /**
     * Sets the value of the partnerInfo property.
     *
     * @param value allowed object is {@link PartnerInfoType }
     *
     */
    public void setPartnerInfo(PartnerInfoType value) {
        this.partnerInfo = value;
    }

    /**
     * Gets the value of the userInfos property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the userInfos property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getUserInfos().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link UserInfoType }
     *
     *
     */
    public List<UserInfoType> getUserInfos() {
        // Created lazily, so a response read with no UserInfo elements still yields an empty list,
        // never null.
        if (userInfos == null) {
            userInfos = new ArrayList<UserInfoType>();
        }
        return this.userInfos;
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
     * Objects of the following type(s) are allowed in the list {@link Object }
     * {@link org.w3c.dom.Element }
     *
     *
     */
    public List<Object> getAnies() {
        if (anies == null) {
            anies = new ArrayList<Object>();
        }
        return this.anies;
    }

}
