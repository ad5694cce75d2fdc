/*
 * JAXB binding for an XML account description. The outer type holds a mixed list of account
 * numbers, a mixed list of bank codes, an optional holder and two attributes, and five nested
 * classes model the individual child elements. A JAXBContext reads and writes the fields directly,
 * so the getters and setters serve only Java callers. Some getters add defaults the XML does not
 * carry: currency EUR and international false. Each child list is built lazily and returned live,
 * so callers fill it by adding to the returned list rather than through a setter.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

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
 * Field access means JAXB ignores the accessors and binds the fields. propOrder fixes the output
 * order as account numbers, then bank codes, then the holder. Currency and Description are
 * attributes, so they are not listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributedAccountType", propOrder = {
    "accountNumbersAndNationalAccountNumbers",
    "bankCodesAndNationalBankCodes",
    "accountHolder"
})
@XmlSeeAlso({
    // Naming the subclass here makes HVTAccountInfoType known whenever only this class is passed
    // to the context.
    HVTAccountInfoType.class
})
public class AttributedAccountType {

    // One list carries both element kinds in document order. The Java class of each entry picks
    // its element name: an AccountNumber entry is written as AccountNumber and a
    // NationalAccountNumber entry as NationalAccountNumber. Only entries of these two classes have
    // an element name here.
    @XmlElements({
        @XmlElement(name = "AccountNumber", type = AccountNumber.class),
        @XmlElement(name = "NationalAccountNumber", type = NationalAccountNumber.class)
    })
    protected List<Object> accountNumbersAndNationalAccountNumbers;
    // Uses the same mixed-list scheme as the account numbers, so BankCode and NationalBankCode
    // entries keep their relative order.
    @XmlElements({
        @XmlElement(name = "BankCode", type = BankCode.class),
        @XmlElement(name = "NationalBankCode", type = NationalBankCode.class)
    })
    protected List<Object> bankCodesAndNationalBankCodes;
    // Optional single element; null means no AccountHolder is written.
    @XmlElement(name = "AccountHolder")
    protected AccountHolder accountHolder;
    // Collapsed on input: leading and trailing whitespace is dropped and inner runs become one
    // space, so " EUR " arrives as "EUR". The raw field stays null when the attribute is missing.
    @XmlAttribute(name = "Currency")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String currency;
    // Normalized rather than collapsed: tabs and line breaks turn into spaces, but the spacing is
    // otherwise kept.
    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String description;

    // Creates the list on the first call and hands out the live list. There is no setter, so
    // adding to or clearing the returned list is the only way to change the account numbers.
    public List<Object> getAccountNumbersAndNationalAccountNumbers() {
        if (accountNumbersAndNationalAccountNumbers == null) {
            accountNumbersAndNationalAccountNumbers = new ArrayList<>();
        }
        return accountNumbersAndNationalAccountNumbers;
    }

    // Lazy and live in the same way as the account-number list.
    public List<Object> getBankCodesAndNationalBankCodes() {
        if (bankCodesAndNationalBankCodes == null) {
            bankCodesAndNationalBankCodes = new ArrayList<>();
        }
        return bankCodesAndNationalBankCodes;
    }

    public AccountHolder getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(AccountHolder value) {
        this.accountHolder = value;
    }

    // Reports "EUR" when the attribute was absent or the field was set to null. The field itself
    // stays null, so marshalling still omits the Currency attribute in that case.
    public String getCurrency() {
        if (currency == null) {
            return "EUR";
        } else {
            return currency;
        }
    }

    // Passing null makes getCurrency fall back to "EUR" again.
    public void setCurrency(String value) {
        this.currency = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Holder element whose text is the holder name and whose Role attribute gives its role. The
    // type has no schema name of its own, so it is only used inside this element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class AccountHolder {

        // Element text, normalized so that embedded tabs and line breaks become spaces.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // Marked required for the schema, but the setter accepts null and nothing here checks it.
        @XmlAttribute(name = "Role", required = true)
        protected AccountHolderRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public AccountHolderRoleType getRole() {
            return role;
        }

        public void setRole(AccountHolderRoleType value) {
            this.role = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

    }

    // Account number element: the number is the text content, and role, optional description and
    // an international flag are attributes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class AccountNumber {

        // Collapsed, so a number read as "12  34" arrives as "12 34".
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "Role", required = true)
        protected AccountNumberRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        // Boxed, so an absent attribute stays distinct from an explicit false.
        @XmlAttribute(name = "international")
        protected Boolean international;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public AccountNumberRoleType getRole() {
            return role;
        }

        public void setRole(AccountNumberRoleType value) {
            this.role = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

        // Maps a missing attribute (null) to false; only an explicit true yields true.
        public boolean isInternational() {
            if (international == null) {
                return false;
            } else {
                return international;
            }
        }

        public void setInternational(Boolean value) {
            this.international = value;
        }

    }

    // Bank code element, built like AccountNumber but with an extra optional Prefix attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class BankCode {

        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "Role", required = true)
        protected BankCodeRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        @XmlAttribute(name = "international")
        protected Boolean international;
        // Collapsed like the code value itself; null when the attribute is absent.
        @XmlAttribute(name = "Prefix")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String prefix;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public BankCodeRoleType getRole() {
            return role;
        }

        public void setRole(BankCodeRoleType value) {
            this.role = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

        // Same null-to-false rule as AccountNumber.isInternational.
        public boolean isInternational() {
            if (international == null) {
                return false;
            } else {
                return international;
            }
        }

        public void setInternational(Boolean value) {
            this.international = value;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String value) {
            this.prefix = value;
        }

    }

    // National form of an account number. Its text is only normalized, not collapsed, so inner
    // spacing survives. A required format token sits next to the text.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class NationalAccountNumber {

        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "Role", required = true)
        protected AccountNumberRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        // Token-typed and collapsed, so surrounding whitespace is removed on input.
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public AccountNumberRoleType getRole() {
            return role;
        }

        public void setRole(AccountNumberRoleType value) {
            this.role = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String value) {
            this.format = value;
        }

    }

    // Bank-code counterpart of NationalAccountNumber: normalized text plus a required format
    // token, but its roles come from BankCodeRoleType.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class NationalBankCode {

        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "Role", required = true)
        protected BankCodeRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public BankCodeRoleType getRole() {
            return role;
        }

        public void setRole(BankCodeRoleType value) {
            this.role = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String value) {
            this.format = value;
        }

    }
}
