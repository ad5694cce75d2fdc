/*
 * Groups address, bank, account and order information for one partner into a JAXB-bound tree: two
 * required single child objects followed by two repeating lists, written in that order. The nested
 * AccountInfo extends AccountType with usable order types, extra elements and a required ID
 * attribute. The list fields have no setters. Callers fill them through the getters, which create
 * an empty list on first use and then return the same live list.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerInfoType", propOrder = {
    "addressInfo",
    "bankInfo",
    "accountInfos",
    "orderInfos"
})
public class PartnerInfoType {

    @XmlElement(name = "AddressInfo", required = true)
    protected AddressInfoType addressInfo;
    @XmlElement(name = "BankInfo", required = true)
    protected BankInfoType bankInfo;
    @XmlElement(name = "AccountInfo")
    protected List<PartnerInfoType.AccountInfo> accountInfos;
    // The element is required in the mapping, but an empty list is still possible because the
    // getter never checks its size.
    @XmlElement(name = "OrderInfo", required = true)
    protected List<AuthOrderInfoType> orderInfos;

    public AddressInfoType getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfoType value) {
        this.addressInfo = value;
    }

    public BankInfoType getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfoType value) {
        this.bankInfo = value;
    }

    public List<PartnerInfoType.AccountInfo> getAccountInfos() {
        if (accountInfos == null) {
            accountInfos = new ArrayList<PartnerInfoType.AccountInfo>();
        }
        return this.accountInfos;
    }

    public List<AuthOrderInfoType> getOrderInfos() {
        if (orderInfos == null) {
            orderInfos = new ArrayList<AuthOrderInfoType>();
        }
        return this.orderInfos;
    }

    // Its propOrder names only its own elements. Under JAXB subclass rules, the inherited
    // AccountType content is written before the usage order types and the extra elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "usageOrderTypes",
        "anies"
    })
    public static class AccountInfo
        extends AccountType
    {

        // A space-separated list held in one element, so the text "AAA BBB" gives two entries.
        @XmlList
        @XmlElement(name = "UsageOrderTypes")
        protected List<String> usageOrderTypes;
        @XmlAnyElement
        protected List<Element> anies;
        // The ID attribute is collapsed like a token, so " A1 " is stored as "A1".
        @XmlAttribute(name = "ID", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String id;

        public List<String> getUsageOrderTypes() {
            if (usageOrderTypes == null) {
                usageOrderTypes = new ArrayList<String>();
            }
            return this.usageOrderTypes;
        }

        public List<Element> getAnies() {
            if (anies == null) {
                anies = new ArrayList<Element>();
            }
            return this.anies;
        }

        public String getID() {
            return id;
        }

        public void setID(String value) {
            this.id = value;
        }

    }

}
