package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Partner information: address, bank, accounts and authorised orders.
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

    // AddressInfo and BankInfo are required by the schema, but these are plain fields. A null
    // value is only left out on output, and nothing here rejects it.
    @XmlElement(name = "AddressInfo", required = true)
    protected AddressInfoType addressInfo;
    @XmlElement(name = "BankInfo", required = true)
    protected BankInfoType bankInfo;
    // AccountInfo may occur zero or more times. It has no setter; add entries through the live
    // list from getAccountInfos.
    @XmlElement(name = "AccountInfo")
    protected List<AccountInfo> accountInfos;
    // OrderInfo is required, so a document that meets the schema needs at least one entry in this
    // list.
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
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the accountInfos property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAccountInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PartnerInfoType.AccountInfo }
     * 
     * 
     */
    public List<AccountInfo> getAccountInfos() {
        // Created lazily so callers never see null. A document with no AccountInfo elements gives
        // an empty list, and adding to it changes this object.
        if (accountInfos == null) {
            accountInfos = new ArrayList<AccountInfo>();
        }
        return this.accountInfos;
    }

    /**
     * Gets the value of the orderInfos property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the orderInfos property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOrderInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AuthOrderInfoType }
     * 
     * 
     */
    public List<AuthOrderInfoType> getOrderInfos() {
        // Same lazy creation as for accountInfos. An empty list here still breaks the schema's
        // required OrderInfo.
        if (orderInfos == null) {
            orderInfos = new ArrayList<AuthOrderInfoType>();
        }
        return this.orderInfos;
    }


    /**
     * Account information with the order types it may be used for.
     *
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

        // XmlList maps a single UsageOrderTypes element whose text is a whitespace-separated list.
        // For example, "IZV AZV" reads as two entries. An entry that contains a space is split
        // into two when the XML is read back.
        @XmlList
        @XmlElement(name = "UsageOrderTypes")
        protected List<String> usageOrderTypes;
        // Child elements not bound to a field are kept here as DOM elements and written out again
        // after UsageOrderTypes.
        @XmlAnyElement
        protected List<Element> anies;
        // ID is an XML attribute, not an element. Surrounding and repeated whitespace is collapsed
        // on reading. It is required by the schema but not enforced here.
        @XmlAttribute(name = "ID", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String id;

        /**
         * Gets the value of the usageOrderTypes property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the usageOrderTypes property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getUsageOrderTypes().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getUsageOrderTypes() {
            // Lazily created live list, so an absent UsageOrderTypes element shows as an empty
            // list.
            if (usageOrderTypes == null) {
                usageOrderTypes = new ArrayList<String>();
            }
            return this.usageOrderTypes;
        }

        /**
         * Gets the value of the anies property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the anies property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAnies().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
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
