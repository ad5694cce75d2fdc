/*
 * Holds the order data of an HKD response as a JAXB-bound object. In XML it is one PartnerInfo
 * element, then one or more UserInfo elements, then any elements from other namespaces, in the
 * order fixed by propOrder. With field access, the JAXB runtime reads and writes the fields
 * directly, so the getters and setters serve only application code. The single partner value has a
 * plain setter. The two repeating parts are exposed only as live lists that their getters create
 * on first use.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Order data for order type HKD (response: receive customer based information on the customer and the customer's user.
 * 
 * <p>Java class for HKDResponseOrderDataType complex type</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType name="HKDResponseOrderDataType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="PartnerInfo" type="{http://www.ebics.org/H002}PartnerInfoType"/>
 *         <element name="UserInfo" type="{http://www.ebics.org/H002}UserInfoType" maxOccurs="unbounded"/>
 *         <any namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HKDResponseOrderDataType", propOrder = {
    "partnerInfo",
    "userInfos",
    "anies"
})
public class HKDResponseOrderDataType {

    /**
     * Customer data.
     * 
     */
    @XmlElement(name = "PartnerInfo", required = true)
    protected PartnerInfoType partnerInfo;
    /**
     * User data.
     * 
     */
    @XmlElement(name = "UserInfo", required = true)
    protected List<UserInfoType> userInfos;
    // With lax = true, the unmarshaller turns an extra element into an instance of a class known
    // to the JAXBContext when its element name matches a registered root element. Any other extra
    // element stays a DOM Element, which is why the list is typed as Object.
    @XmlAnyElement(lax = true)
    protected List<Object> anies;

    /**
     * Customer data.
     * 
     * @return
     *     possible object is
     *     {@link PartnerInfoType }
     *     
     */
    public PartnerInfoType getPartnerInfo() {
        // Returns null when the object was built in code and never set, or when no PartnerInfo
        // element was read; nothing in this class enforces required = true.
        return partnerInfo;
    }

    /**
     * Sets the value of the partnerInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartnerInfoType }
     *     
     * @see #getPartnerInfo()
     */
    public void setPartnerInfo(PartnerInfoType value) {
        this.partnerInfo = value;
    }

    /**
     * User data.
     * 
     * Gets the value of the userInfos property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userInfos property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getUserInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserInfoType }
     * </p>
     * 
     * 
     * @return
     *     The value of the userInfos property.
     */
    public List<UserInfoType> getUserInfos() {
        // The null check lets callers add users without a setter. The first call creates an empty
        // ArrayList and stores it, and every later call returns that same list, so
        // getUserInfos().isEmpty() works even on a fresh object.
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }
        return this.userInfos;
    }

    /**
     * Gets the value of the anies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anies property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     * getAnies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * </p>
     * 
     * 
     * @return
     *     The value of the anies property.
     */
    public List<Object> getAnies() {
        // Same lazy creation as the user list, so the result is never null and an untouched list
        // marshals to no extra elements.
        if (anies == null) {
            anies = new ArrayList<>();
        }
        return this.anies;
    }

}
