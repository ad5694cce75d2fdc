package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Output order is PartnerInfo, then every UserInfo, then any extra elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HKDResponseOrderDataType", propOrder = { "partnerInfo", "userInfos", "anies" })
public class HKDResponseOrderDataType {

    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;

    // Each list entry becomes its own UserInfo element. required implies at least one entry under
    // the schema, but an empty list marshals with no UserInfo and JAXB raises no error.
    @XmlElement(name = "UserInfo", required = true)
    protected List<UserInfoType> userInfos;

    // Lax: extra elements known to the JAXBContext become bound objects, and the rest stay DOM
    // Elements.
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
     * @param value
     *            allowed object is {@link PartnerInfoType }
     *
     */
    public void setPartnerInfo(final PartnerInfoType value) {
        this.partnerInfo = value;
    }

    /**
     * Gets the value of the userInfos property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the userInfos property.
     *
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
        // Created lazily and returned live, so entries are added through this list; there is no
        // setter.
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }
        return this.userInfos;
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
     * Objects of the following type(s) are allowed in the list {@link Object } {@link Element }
     *
     *
     */
    public List<Object> getAnies() {
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
