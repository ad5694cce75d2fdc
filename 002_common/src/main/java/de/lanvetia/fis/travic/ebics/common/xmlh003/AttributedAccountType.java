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
 * <p>Java class for AttributedAccountType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AttributedAccountType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="AccountNumber"/>
 *           &lt;element name="NationalAccountNumber"/>
 *         &lt;/choice>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="BankCode"/>
 *           &lt;element name="NationalBankCode"/>
 *         &lt;/choice>
 *         &lt;element name="AccountHolder" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Currency" type="{urn:org:ebics:H003:EBICS-types}ISOCurrencyCodeType" default="EUR" />
 *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributedAccountType", propOrder = {
    "accountNumbersAndNationalAccountNumbers",
    "bankCodesAndNationalBankCodes",
    "accountHolder"
})
@XmlSeeAlso({
    // Listing the subclass here makes it known to any JAXBContext built from this class, so its
    // instances can be bound where this type is expected.
    HVTAccountInfoType.class
})
public class AttributedAccountType {

    // Both element names share one list, so AccountNumber and NationalAccountNumber items may be
    // mixed in any order, as the unbounded choice allows. The runtime class of each item decides
    // which element name it is written under, and the list order is the output order.
    @XmlElements({
        @XmlElement(name = "AccountNumber", type = AttributedAccountType.AccountNumber.class),
        @XmlElement(name = "NationalAccountNumber", type = AttributedAccountType.NationalAccountNumber.class)
    })
    protected List<Object> accountNumbersAndNationalAccountNumbers;
    // Works like the account list: each item's class decides whether it is written as BankCode or
    // NationalBankCode. Because of propOrder, all bank codes are written after every account
    // number, whatever order the two lists were filled in.
    @XmlElements({
        @XmlElement(name = "BankCode", type = BankCode.class),
        @XmlElement(name = "NationalBankCode", type = NationalBankCode.class)
    })
    protected List<Object> bankCodesAndNationalBankCodes;
    // Optional and last in the sequence. A null holder writes no AccountHolder element.
    @XmlElement(name = "AccountHolder")
    protected AttributedAccountType.AccountHolder accountHolder;
    // With field access the binding reads this field, not getCurrency(). A null currency therefore
    // writes no Currency attribute, and the schema default EUR applies to the reader. The collapse
    // adapter trims and squeezes whitespace on read, so " EUR " becomes "EUR".
    @XmlAttribute(name = "Currency")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String currency;
    // Normalization turns each tab, carriage return and line feed into a space but keeps runs of
    // spaces. For example, "a\tb  c" becomes "a b  c".
    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String description;

    /**
     * Gets the value of the accountNumbersAndNationalAccountNumbers property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the accountNumbersAndNationalAccountNumbers property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAccountNumbersAndNationalAccountNumbers().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AttributedAccountType.AccountNumber }
     * {@link AttributedAccountType.NationalAccountNumber }
     * 
     * 
     */
    public List<Object> getAccountNumbersAndNationalAccountNumbers() {
        // The list is created on first access. A freshly built object, or one read from XML
        // without such elements, holds null here until this getter is called. Null and empty both
        // write no account elements.
        if (accountNumbersAndNationalAccountNumbers == null) {
            accountNumbersAndNationalAccountNumbers = new ArrayList<>();
        }
        return this.accountNumbersAndNationalAccountNumbers;
    }

    /**
     * Gets the value of the bankCodesAndNationalBankCodes property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the bankCodesAndNationalBankCodes property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBankCodesAndNationalBankCodes().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BankCode }
     * {@link NationalBankCode }
     * 
     * 
     */
    public List<Object> getBankCodesAndNationalBankCodes() {
        // Created lazily, as for the account list. Null and empty both write no bank code
        // elements.
        if (bankCodesAndNationalBankCodes == null) {
            bankCodesAndNationalBankCodes = new ArrayList<>();
        }
        return this.bankCodesAndNationalBankCodes;
    }

    /**
     * Gets the value of the accountHolder property.
     * 
     * @return possible object is {@link AttributedAccountType.AccountHolder }
     * 
     */
    public AttributedAccountType.AccountHolder getAccountHolder() {
        // Returns null when no AccountHolder element was present. There is no default.
        return accountHolder;
    }

    /**
     * Sets the value of the accountHolder property.
     * 
     * @param value allowed object is {@link AttributedAccountType.AccountHolder }
     * 
     */
    public void setAccountHolder(final AttributedAccountType.AccountHolder value) {
        accountHolder = value;
    }

    /**
     * Gets the value of the currency property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCurrency() {
        // The schema default is applied only here, when reading through the getter. The field
        // itself stays null, so setCurrency(null) drops the attribute on output while this getter
        // still reports EUR.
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
    public void setCurrency(final String value) {
        // Passing "EUR" writes the attribute explicitly, and passing null omits it. Both read back
        // as EUR through getCurrency().
        currency = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        // No default applies. Null means the Description attribute was absent, or will be left out
        // on output.
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(final String value) {
        description = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
     *       &lt;attribute name="Role" use="required" type="{urn:org:ebics:H003:EBICS-types}AccountHolderRoleType" />
     *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class AccountHolder {

        // Element text of AccountHolder. Normalization turns line breaks and tabs into spaces but
        // does not trim, unlike the collapsed values of AccountNumber and BankCode.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // The schema marks Role as required, so it must be set for the output to satisfy the
        // schema. Its values come from AccountHolderRoleType.
        @XmlAttribute(name = "Role", required = true)
        protected AccountHolderRoleType role;
        // This Description belongs to the holder and is independent of the account-level
        // Description attribute.
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;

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
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Gets the value of the role property.
         * 
         * @return possible object is {@link AccountHolderRoleType }
         * 
         */
        public AccountHolderRoleType getRole() {
            return role;
        }

        /**
         * Sets the value of the role property.
         * 
         * @param value allowed object is {@link AccountHolderRoleType }
         * 
         */
        public void setRole(final AccountHolderRoleType value) {
            role = value;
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
        public void setDescription(final String value) {
            description = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
     *       &lt;attribute name="Role" use="required" type="{urn:org:ebics:H003:EBICS-types}AccountNumberRoleType" />
     *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
     *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class AccountNumber {

        // Text is collapsed on read: surrounding whitespace is removed and inner runs shrink to
        // one space, so " DE12  3456 " becomes "DE12 3456".
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        // Required by the schema; values come from AccountNumberRoleType.
        @XmlAttribute(name = "Role", required = true)
        protected AccountNumberRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        // Kept as a Boolean so an absent attribute (null) can be told apart from an explicit
        // false. Only null is left out on output.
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
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Gets the value of the role property.
         * 
         * @return possible object is {@link AccountNumberRoleType }
         * 
         */
        public AccountNumberRoleType getRole() {
            return role;
        }

        /**
         * Sets the value of the role property.
         * 
         * @param value allowed object is {@link AccountNumberRoleType }
         * 
         */
        public void setRole(final AccountNumberRoleType value) {
            role = value;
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
        public void setDescription(final String value) {
            description = value;
        }

        /**
         * Gets the value of the international property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isInternational() {
            // A null field means the attribute was absent, and the schema defaults that to false.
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
        public void setInternational(final Boolean value) {
            // Null removes the attribute from the output, and isInternational() still returns
            // false afterwards.
            international = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
     *       &lt;attribute name="Role" use="required" type="{urn:org:ebics:H003:EBICS-types}BankCodeRoleType" />
     *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
     *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
     *       &lt;attribute name="Prefix">
     *         &lt;simpleType>
     *           &lt;restriction base="{urn:org:ebics:H003:EBICS-types}SwiftPrefixType">
     *             &lt;pattern value="\s*[A-Za-z]{4,4}\s*"/>
     *           &lt;/restriction>
     *         &lt;/simpleType>
     *       &lt;/attribute>
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class BankCode {

        // Collapsed on read, like AccountNumber.value. The role here comes from BankCodeRoleType
        // instead of AccountNumberRoleType.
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
        // The schema limits Prefix to exactly four ASCII letters with optional surrounding
        // whitespace. The collapse adapter strips that whitespace on read, so " ABCD " becomes
        // "ABCD". This class does not check the pattern itself.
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
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Gets the value of the role property.
         * 
         * @return possible object is {@link BankCodeRoleType }
         * 
         */
        public BankCodeRoleType getRole() {
            return role;
        }

        /**
         * Sets the value of the role property.
         * 
         * @param value allowed object is {@link BankCodeRoleType }
         * 
         */
        public void setRole(final BankCodeRoleType value) {
            role = value;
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
        public void setDescription(final String value) {
            description = value;
        }

        /**
         * Gets the value of the international property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isInternational() {
            // A null field means the attribute was absent, and the schema defaults that to false,
            // as in AccountNumber.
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
        public void setInternational(final Boolean value) {
            international = value;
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
        public void setPrefix(final String value) {
            prefix = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
     *       &lt;attribute name="Role" use="required" type="{urn:org:ebics:H003:EBICS-types}AccountNumberRoleType" />
     *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
     *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class NationalAccountNumber {

        // Unlike AccountNumber, the value is only normalized, not collapsed. Leading, trailing and
        // repeated spaces survive, so " 12  34 " stays " 12  34 ".
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "Role", required = true)
        protected AccountNumberRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        // The schema requires format and gives it no default. It is collapsed on read, so " X  Y "
        // becomes "X Y".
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
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Gets the value of the role property.
         * 
         * @return possible object is {@link AccountNumberRoleType }
         * 
         */
        public AccountNumberRoleType getRole() {
            return role;
        }

        /**
         * Sets the value of the role property.
         * 
         * @param value allowed object is {@link AccountNumberRoleType }
         * 
         */
        public void setRole(final AccountNumberRoleType value) {
            role = value;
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
        public void setDescription(final String value) {
            description = value;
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
        public void setFormat(final String value) {
            format = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
     *       &lt;attribute name="Role" use="required" type="{urn:org:ebics:H003:EBICS-types}BankCodeRoleType" />
     *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
     *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class NationalBankCode {

        // Text is handled as in NationalAccountNumber.value, but the role comes from
        // BankCodeRoleType.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "Role", required = true)
        protected BankCodeRoleType role;
        @XmlAttribute(name = "Description")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String description;
        // Required and collapsed on read, as in NationalAccountNumber.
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
        public void setValue(final String value) {
            this.value = value;
        }

        /**
         * Gets the value of the role property.
         * 
         * @return possible object is {@link BankCodeRoleType }
         * 
         */
        public BankCodeRoleType getRole() {
            return role;
        }

        /**
         * Sets the value of the role property.
         * 
         * @param value allowed object is {@link BankCodeRoleType }
         * 
         */
        public void setRole(final BankCodeRoleType value) {
            role = value;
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
        public void setDescription(final String value) {
            description = value;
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
        public void setFormat(final String value) {
            format = value;
        }

    }

}
