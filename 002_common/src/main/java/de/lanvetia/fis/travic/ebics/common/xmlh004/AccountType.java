package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
 * <p>Java class for AccountType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "AccountType",
    propOrder = {"accountNumbersAndNationalAccountNumbers", "bankCodesAndNationalBankCodes", "accountHolder"})
@XmlSeeAlso({
  // Listing the subclasses lets a JAXB context built from this class also handle instances of
  // them, with their own fields.
  PreValidationAccountAuthType.class,
  PartnerInfoType.AccountInfo.class
})
public class AccountType {

  // Both element kinds share one list in document order. The element name written for each item
  // follows its runtime class, so items must be this class's AccountNumber or
  // NationalAccountNumber.
  @XmlElements({
    @XmlElement(name = "AccountNumber", type = AccountNumber.class),
    @XmlElement(name = "NationalAccountNumber", type = NationalAccountNumber.class)
  })
  protected List<Object> accountNumbersAndNationalAccountNumbers;

  // Same rule as the account numbers: one list in document order, and each item's class decides
  // whether BankCode or NationalBankCode is written.
  @XmlElements({
    @XmlElement(name = "BankCode", type = BankCode.class),
    @XmlElement(name = "NationalBankCode", type = NationalBankCode.class)
  })
  protected List<Object> bankCodesAndNationalBankCodes;

  // Here the holder is a plain string. On reading, tabs, carriage returns and line feeds become
  // spaces. Leading and trailing spaces are kept.
  @XmlElement(name = "AccountHolder")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String accountHolder;

  // The collapsing adapter trims the value and merges inner whitespace runs on reading, so " EUR "
  // becomes "EUR".
  @XmlAttribute(name = "Currency")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String currency;

  @XmlAttribute(name = "Description")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String description;

  /**
   * Gets the value of the accountNumbersAndNationalAccountNumbers property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore, any modification you make
   * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
   * the accountNumbersAndNationalAccountNumbers property.
   *
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   * getAccountNumbersAndNationalAccountNumbers().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link AccountType.NationalAccountNumber }
   * {@link AccountType.AccountNumber }
   */
  public List<Object> getAccountNumbersAndNationalAccountNumbers() {
    // The list is created on first access, so callers never get null. With field access, an empty
    // list and a null field both write no elements.
    if (accountNumbersAndNationalAccountNumbers == null) {
      accountNumbersAndNationalAccountNumbers = new ArrayList<>();
    }
    return this.accountNumbersAndNationalAccountNumbers;
  }

  /**
   * Gets the value of the bankCodesAndNationalBankCodes property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore, any modification you make
   * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
   * the bankCodesAndNationalBankCodes property.
   *
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   * getBankCodesAndNationalBankCodes().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link AccountType.NationalBankCode }
   * {@link AccountType.BankCode }
   */
  public List<Object> getBankCodesAndNationalBankCodes() {
    // Created on first access, like the account number list, so the result is never null.
    if (bankCodesAndNationalBankCodes == null) {
      bankCodesAndNationalBankCodes = new ArrayList<>();
    }
    return this.bankCodesAndNationalBankCodes;
  }

  /** Gets the value of the accountHolder property. */
  public String getAccountHolder() {
    return accountHolder;
  }

  /** Sets the value of the accountHolder property. */
  public void setAccountHolder(String value) {
    this.accountHolder = value;
  }

  /** Gets the value of the currency property. */
  public String getCurrency() {
    // An absent attribute reads as "EUR", but the field stays null. Because marshalling reads the
    // field, no Currency attribute is written. Setting null restores this default.
    if (currency == null) {
      return "EUR";
    } else {
      return currency;
    }
  }

  /** Sets the value of the currency property. */
  public void setCurrency(String value) {
    this.currency = value;
  }

  /** Gets the value of the description property. */
  public String getDescription() {
    return description;
  }

  /** Sets the value of the description property. */
  public void setDescription(String value) {
    this.description = value;
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"value"})
  public static class AccountNumber {

    // Collapsed on reading: " DE12  34 " becomes "DE12 34".
    @XmlValue
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    // An absent attribute leaves this null. That is written back as no attribute, while
    // isInternational reports false.
    @XmlAttribute(name = "international")
    protected Boolean international;

    /** Gets the value of the value property. */
    public String getValue() {
      return value;
    }

    /** Sets the value of the value property. */
    public void setValue(String value) {
      this.value = value;
    }

    /** Gets the value of the international property. */
    public boolean isInternational() {
      // Absent and explicit false cannot be told apart through this getter.
      if (international == null) {
        return false;
      } else {
        return international;
      }
    }

    /** Sets the value of the international property. */
    public void setInternational(Boolean value) {
      this.international = value;
    }
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"value"})
  public static class BankCode {

    @XmlValue
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    @XmlAttribute(name = "international")
    protected Boolean international;

    @XmlAttribute(name = "Prefix")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prefix;

    /** Gets the value of the value property. */
    public String getValue() {
      return value;
    }

    /** Sets the value of the value property. */
    public void setValue(String value) {
      this.value = value;
    }

    /** Gets the value of the international property. */
    public boolean isInternational() {
      if (international == null) {
        return false;
      } else {
        return international;
      }
    }

    /** Sets the value of the international property. */
    public void setInternational(Boolean value) {
      this.international = value;
    }

    /** Gets the value of the prefix property. */
    public String getPrefix() {
      return prefix;
    }

    /** Sets the value of the prefix property. */
    public void setPrefix(String value) {
      this.prefix = value;
    }
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"value"})
  public static class NationalAccountNumber {

    // Only normalized, unlike AccountNumber: inner space runs and leading or trailing spaces
    // survive reading.
    @XmlValue
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    // Declared required, but nothing in this class keeps it from being null.
    @XmlAttribute(name = "format", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String format;

    /** Gets the value of the value property. */
    public String getValue() {
      return value;
    }

    /** Sets the value of the value property. */
    public void setValue(String value) {
      this.value = value;
    }

    /** Gets the value of the format property. */
    public String getFormat() {
      return format;
    }

    /** Sets the value of the format property. */
    public void setFormat(String value) {
      this.format = value;
    }
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"value"})
  public static class NationalBankCode {

    // Only normalized, unlike BankCode, so spacing inside the value is kept as read.
    @XmlValue
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    @XmlAttribute(name = "format", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String format;

    /** Gets the value of the value property. */
    public String getValue() {
      return value;
    }

    /** Sets the value of the value property. */
    public void setValue(String value) {
      this.value = value;
    }

    /** Gets the value of the format property. */
    public String getFormat() {
      return format;
    }

    /** Sets the value of the format property. */
    public void setFormat(String value) {
      this.format = value;
    }
  }
}
