package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Java class for HTDReponseOrderDataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HTDReponseOrderDataType", propOrder = {"partnerInfo", "userInfo", "anies"})
public class HTDReponseOrderDataType {

    // Required only in the schema. The setter accepts null, and a null value is omitted on output.
    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;
    // A single UserInfo, whereas HKDResponseOrderDataType keeps a list of them.
    @XmlElement(name = "UserInfo", required = true)
    protected UserInfoType userInfo;
    // Non-lax wildcard: extra child elements are always kept as DOM Elements and never bound.
    @XmlAnyElement
    protected List<Element> anies;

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
     * @param value
     *            allowed object is {@link PartnerInfoType }
     * 
     */
    public void setPartnerInfo(PartnerInfoType value) {
        this.partnerInfo = value;
    }

    /**
     * Gets the value of the userInfo property.
     * 
     * @return possible object is {@link UserInfoType }
     * 
     */
    public UserInfoType getUserInfo() {
        return userInfo;
    }

    /**
     * Sets the value of the userInfo property.
     * 
     * @param value
     *            allowed object is {@link UserInfoType }
     * 
     */
    public void setUserInfo(UserInfoType value) {
        this.userInfo = value;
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
     * <p>
     * Objects of the following type(s) are allowed in the list {@link org.w3c.dom.Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Created on first access, so this getter never returns null. Edit the returned list in
        // place, since there is no setter.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

}
