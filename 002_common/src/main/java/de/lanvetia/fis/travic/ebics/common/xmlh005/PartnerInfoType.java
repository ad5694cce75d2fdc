package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Java class for PartnerInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerInfoType", propOrder = {
    "addressInfo",
    "bankInfo",
    "accountInfos",
    "orderInfos"
})
public class PartnerInfoType {

    // propOrder fixes the output order as AddressInfo, BankInfo, AccountInfo, OrderInfo, whatever
    // order the fields are set in. AddressInfo is marked required, but the setter accepts null,
    // and a null field writes no element at all.
    @XmlElement(name = "AddressInfo", required = true)
    protected AddressInfoType addressInfo;
    // BankInfo is also marked required, yet a null value is simply left out when marshalling
    // rather than rejected here.
    @XmlElement(name = "BankInfo", required = true)
    protected BankInfoType bankInfo;
    // AccountInfo is optional and repeatable. The field stays null until getAccountInfos is called
    // or unmarshalling adds an entry.
    @XmlElement(name = "AccountInfo")
    protected List<PartnerInfoType.AccountInfo> accountInfos;
    // OrderInfo is required but held in a list. An empty list writes no OrderInfo element, so at
    // least one entry must be added to meet that flag.
    @XmlElement(name = "OrderInfo", required = true)
    protected List<AuthOrderInfoType> orderInfos;

    /**
     * Gets the value of the addressInfo property.
     * 
     * @return
     *     possible object is
     *     {@link AddressInfoType }
     *     
     */
    public AddressInfoType getAddressInfo() {
        return addressInfo;
    }

    /**
     * Sets the value of the addressInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressInfoType }
     *     
     */
    public void setAddressInfo(AddressInfoType value) {
        this.addressInfo = value;
    }

    /**
     * Gets the value of the bankInfo property.
     * 
     * @return
     *     possible object is
     *     {@link BankInfoType }
     *     
     */
    public BankInfoType getBankInfo() {
        return bankInfo;
    }

    /**
     * Sets the value of the bankInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BankInfoType }
     *     
     */
    public void setBankInfo(BankInfoType value) {
        this.bankInfo = value;
    }

    /**
     * Gets the value of the accountInfos property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the accountInfos property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAccountInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PartnerInfoType.AccountInfo }
     * 
     * 
     */
    public List<PartnerInfoType.AccountInfo> getAccountInfos() {
        // Created on first access, so this getter never returns null. Just calling it does not
        // change the output, because an empty list marshals to nothing.
        if (accountInfos == null) {
            accountInfos = new ArrayList<PartnerInfoType.AccountInfo>();
        }
        return this.accountInfos;
    }

    /**
     * Gets the value of the orderInfos property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the orderInfos property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOrderInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AuthOrderInfoType }
     * 
     * 
     */
    public List<AuthOrderInfoType> getOrderInfos() {
        // Same lazy creation as getAccountInfos. The list returned is the one that gets
        // marshalled, so entries added to it appear in the output in list order.
        if (orderInfos == null) {
            orderInfos = new ArrayList<AuthOrderInfoType>();
        }
        return this.orderInfos;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "usageOrderTypes",
        "anies"
    })
    public static class AccountInfo
        extends AccountType
    {

        // AccountInfo extends AccountType, whose elements are written first. UsageOrderTypes and
        // any unmatched elements follow them in this order.
        @XmlElement(name = "UsageOrderTypes")
        protected UsageOrderType usageOrderTypes;
        // Elements inside AccountInfo that match no typed property land here as DOM Elements. They
        // are written back on marshalling instead of being dropped.
        @XmlAnyElement
        protected List<Element> anies;
        // ID is a required attribute. CollapsedStringAdapter trims and collapses whitespace only
        // when reading, e.g. "  A  B " becomes "A B". A value given to setID is written as given.
        @XmlAttribute(name = "ID", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String id;

        /**
         * Gets the value of the usageOrderTypes property.
         * 
         * @return
         *     possible object is
         *     {@link UsageOrderType }
         *     
         */
        public UsageOrderType getUsageOrderTypes() {
            return usageOrderTypes;
        }

        /**
         * Sets the value of the usageOrderTypes property.
         * 
         * @param value
         *     allowed object is
         *     {@link UsageOrderType }
         *     
         */
        public void setUsageOrderTypes(UsageOrderType value) {
            this.usageOrderTypes = value;
        }

        /**
         * Gets the value of the anies property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the anies property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getAnies().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link Element }
         * 
         * 
         */
        public List<Element> getAnies() {
            if (anies == null) {
                anies = new ArrayList<Element>();
            }
            return this.anies;
        }

        /**
         * Gets the value of the id property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getID() {
            return id;
        }

        /**
         * Sets the value of the id property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setID(String value) {
            this.id = value;
        }

    }

}
