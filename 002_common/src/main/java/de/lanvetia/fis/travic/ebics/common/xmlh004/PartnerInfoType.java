/*
 * Holds a partner's information: one address block, one bank block, any number of accounts, and
 * the order types the partner may use. JAXB fills and writes the fields directly, in the order
 * given by propOrder. The list properties have no setters: a getter creates an empty list on first
 * use and returns the live list, and callers add to or remove from that list. Each nested
 * AccountInfo adds a list of usage codes, an open slot for unknown elements and a required ID
 * attribute to the fields it inherits from AccountType.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
 * propOrder fixes the order of the child elements when writing; reordering these names changes the
 * XML that is produced.
 */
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
    // There is no required flag, so a partner may have zero accounts, and the list then stays null
    // until its getter is called.
    @XmlElement(name = "AccountInfo")
    protected List<PartnerInfoType.AccountInfo> accountInfos;
    // Marked required, but the getter still returns an empty list when no OrderInfo element was
    // read.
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

    // Lazily creates the list so callers never get null; the returned list is the same object JAXB
    // writes, so changes made to it appear in the XML.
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "usageOrderTypes",
        "anies"
    })
    public static class AccountInfo
        extends AccountType
    {

        // @XmlList writes all entries as one element whose text is the entries joined by spaces,
        // and splits that text on whitespace when reading, so an entry that contains a space comes
        // back as two entries.
        @XmlList
        @XmlElement(name = "UsageOrderTypes")
        protected List<String> usageOrderTypes;
        // Collects any child elements the other fields do not map, as DOM elements, so they are
        // kept when the object is written again.
        @XmlAnyElement
        protected List<Element> anies;
        // On reading, the adapter trims the ID and collapses inner runs of whitespace to one
        // space; a missing attribute leaves the field null.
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
