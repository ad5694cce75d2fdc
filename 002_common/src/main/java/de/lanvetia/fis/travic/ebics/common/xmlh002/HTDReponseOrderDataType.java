package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * HTD response
 * 
 * <p>Java class for HTDReponseOrderDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HTDReponseOrderDataType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PartnerInfo" type="{urn:org:ebics:H002}PartnerInfoType"/&gt;
 *         &lt;element name="UserInfo" type="{urn:org:ebics:H002}UserInfoType"/&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HTDReponseOrderDataType", propOrder = {
    "partnerInfo",
    "userInfo",
    "anies"
})
public class HTDReponseOrderDataType {

    // The name in @XmlType must match the schema type name exactly, including its spelling.
    // PartnerInfo is written first.
    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;
    // The schema requires this element, but the setter accepts null. A null field leaves the
    // element out on output.
    @XmlElement(name = "UserInfo", required = true)
    protected UserInfoType userInfo;
    // Unknown child elements are kept here as DOM nodes, after UserInfo.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the partnerInfo property.
     * 
     * @return possible object is {@link PartnerInfoType }
     * 
     */
    public PartnerInfoType getPartnerInfo() {
        return this.partnerInfo;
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
     * Gets the value of the userInfo property.
     * 
     * @return possible object is {@link UserInfoType }
     * 
     */
    public UserInfoType getUserInfo() {
        return this.userInfo;
    }

    /**
     * Sets the value of the userInfo property.
     * 
     * @param value allowed object is {@link UserInfoType }
     * 
     */
    public void setUserInfo(UserInfoType value) {
        this.userInfo = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // The list is created on first access, so this getter never returns null.
        if (null == this.anies) {
            this.anies = new ArrayList<>();
        }
        return this.anies;
    }

}
