package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for AccountType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountType", propOrder = {
    "accountNumbersAndNationalAccountNumbers",
    "bankCodesAndNationalBankCodes",
    "accountHolder"
})
@XmlSeeAlso({
    // Listing subclasses here lets a context built from AccountType also bind
    // PreValidationAccountAuthType and PartnerInfoType.AccountInfo.
    PreValidationAccountAuthType.class,
    PartnerInfoType.AccountInfo.class
})
public class AccountType {

    // This is one mixed list in document order. The element name written for each entry is chosen
    // by its runtime class, so only AccountNumber and NationalAccountNumber instances map to an
    // element.
    @XmlElements({
        @XmlElement(name = "AccountNumber", type = AccountType.AccountNumber.class),
        @XmlElement(name = "NationalAccountNumber", type = AccountType.NationalAccountNumber.class)
    })
    protected List<Object> accountNumbersAndNationalAccountNumbers;
    // This follows the same rule as the account number list. BankCode and NationalBankCode entries
    // can interleave, and their order is kept.
    @XmlElements({
        @XmlElement(name = "BankCode", type = AccountType.BankCode.class),
        @XmlElement(name = "NationalBankCode", type = AccountType.NationalBankCode.class)
    })
    protected List<Object> bankCodesAndNationalBankCodes;
    // NormalizedStringAdapter turns tabs and line breaks into spaces when reading. It does not
    // trim or collapse, so "A\tB  C" reads as "A B  C".
    @XmlElement(name = "AccountHolder")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String accountHolder;
    // The field stays null when the attribute is absent. Marshalling reads the field, not the
    // getter, so the "EUR" default is never written out.
    @XmlAttribute(name = "Currency")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String currency;
    // Normalized like AccountHolder: line breaks and tabs become spaces, and runs of spaces are
    // kept.
    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String description;

    /**
     * Gets the value of the accountNumbersAndNationalAccountNumbers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the accountNumbersAndNationalAccountNumbers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getAccountNumbersAndNationalAccountNumbers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AccountType.AccountNumber } {@link AccountType.NationalAccountNumber }
     * 
     * 
     */
    public List<Object> getAccountNumbersAndNationalAccountNumbers() {
        if (accountNumbersAndNationalAccountNumbers == null) {
            accountNumbersAndNationalAccountNumbers = new ArrayList<Object>();
        }
        return this.accountNumbersAndNationalAccountNumbers;
    }

    /**
     * Gets the value of the bankCodesAndNationalBankCodes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the bankCodesAndNationalBankCodes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getBankCodesAndNationalBankCodes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AccountType.BankCode } {@link AccountType.NationalBankCode }
     * 
     * 
     */
    public List<Object> getBankCodesAndNationalBankCodes() {
        if (bankCodesAndNationalBankCodes == null) {
            bankCodesAndNationalBankCodes = new ArrayList<Object>();
        }
        return this.bankCodesAndNationalBankCodes;
    }

    /**
     * Gets the value of the accountHolder property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAccountHolder() {
        return accountHolder;
    }

    /**
     * Sets the value of the accountHolder property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAccountHolder(String value) {
        this.accountHolder = value;
    }

    /**
     * Gets the value of the currency property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCurrency() {
        // An absent attribute reports "EUR". A caller cannot tell an explicit "EUR" from no
        // attribute, and setCurrency(null) brings back the default.
        if (currency == null) {
            return "EUR";
        } else {
            return currency;
        }
    }

    /**
     * Sets the value of the currency property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCurrency(String value) {
        this.currency = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }


    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class AccountNumber {

        // The value is collapsed on reading, so "DE12  3456 " becomes "DE12 3456".
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        // The Boolean wrapper keeps "attribute absent" apart from false in the field. The getter
        // folds both to false.
        @XmlAttribute(name = "international")
        protected Boolean international;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the international property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isInternational() {
            // Null means the attribute was absent and reads as false. setInternational(null)
            // leaves the attribute out on output, while Boolean.FALSE writes
            // international="false".
            if (international == null) {
                return false;
            } else {
                return international;
            }
        }

        /**
         * Sets the value of the international property.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setInternational(Boolean value) {
            this.international = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class BankCode {

        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "international")
        protected Boolean international;
        // Prefix is collapsed on reading. Null omits the attribute.
        @XmlAttribute(name = "Prefix")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String prefix;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the international property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isInternational() {
            // An absent attribute reads as false. Only a non-null value is written.
            if (international == null) {
                return false;
            } else {
                return international;
            }
        }

        /**
         * Sets the value of the international property.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setInternational(Boolean value) {
            this.international = value;
        }

        /**
         * Gets the value of the prefix property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getPrefix() {
            return prefix;
        }

        /**
         * Sets the value of the prefix property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setPrefix(String value) {
            this.prefix = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class NationalAccountNumber {

        // National values are only normalized, not collapsed, so inner spacing such as "12  345"
        // survives. Tabs become spaces.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // format is a required token. On reading it is trimmed and collapsed like AccountNumber.
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the format property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getFormat() {
            return format;
        }

        /**
         * Sets the value of the format property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setFormat(String value) {
            this.format = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class NationalBankCode {

        // Normalized, not collapsed, matching NationalAccountNumber.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the format property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getFormat() {
            return format;
        }

        /**
         * Sets the value of the format property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setFormat(String value) {
            this.format = value;
        }

    }

}
