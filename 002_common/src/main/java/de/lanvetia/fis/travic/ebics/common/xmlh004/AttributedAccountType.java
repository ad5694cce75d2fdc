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
 * <p>Java class for AttributedAccountType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "AttributedAccountType",
    propOrder = {"accountNumbersAndNationalAccountNumbers", "bankCodesAndNationalBankCodes", "accountHolder"})
@XmlSeeAlso({
  // Listing the subclass lets a JAXB context built from this class also handle its instances.
  de.lanvetia.fis.travic.ebics.common.xmlh004.HVTAccountInfoType.class
})
public class AttributedAccountType {

  // Both kinds share one list in document order. Each item's runtime class picks the element name,
  // so items must be this class's own nested AccountNumber or NationalAccountNumber, not those of
  // AccountType.
  @XmlElements({
    @XmlElement(name = "AccountNumber", type = AttributedAccountType.AccountNumber.class),
    @XmlElement(name = "NationalAccountNumber", type = AttributedAccountType.NationalAccountNumber.class)
  })
  protected List<Object> accountNumbersAndNationalAccountNumbers;

  // Items must be this class's nested BankCode or NationalBankCode. Their runtime class decides
  // which element is written.
  @XmlElements({
    @XmlElement(name = "BankCode", type = AttributedAccountType.BankCode.class),
    @XmlElement(name = "NationalBankCode", type = AttributedAccountType.NationalBankCode.class)
  })
  protected List<Object> bankCodesAndNationalBankCodes;

  // Unlike AccountType, the holder is an element carrying a Role attribute, not a plain string.
  @XmlElement(name = "AccountHolder")
  protected AttributedAccountType.AccountHolder accountHolder;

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
   * <p>Objects of the following type(s) are allowed in the list {@link AttributedAccountType.NationalAccountNumber }
   * {@link AttributedAccountType.AccountNumber }
   */
  public List<Object> getAccountNumbersAndNationalAccountNumbers() {
    // Created on first access, so callers never get null. An empty list writes nothing, just as
    // null does.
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
   * <p>Objects of the following type(s) are allowed in the list {@link AttributedAccountType.NationalBankCode }
   * {@link AttributedAccountType.BankCode }
   */
  public List<Object> getBankCodesAndNationalBankCodes() {
    // Created on first access, so the result is never null.
    if (bankCodesAndNationalBankCodes == null) {
      bankCodesAndNationalBankCodes = new ArrayList<>();
    }
    return this.bankCodesAndNationalBankCodes;
  }

  /** Gets the value of the accountHolder property. */
  public AttributedAccountType.AccountHolder getAccountHolder() {
    return accountHolder;
  }

  /** Sets the value of the accountHolder property. */
  public void setAccountHolder(AttributedAccountType.AccountHolder value) {
    this.accountHolder = value;
  }

  /** Gets the value of the currency property. */
  public String getCurrency() {
    // An absent attribute reads as "EUR", but the field stays null and no Currency attribute is
    // written. Setting null restores the default.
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
  public static class AccountHolder {

    // On reading, tabs and line breaks become spaces. Leading and trailing spaces are kept.
    @XmlValue
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    // Declared required, yet it stays null when the attribute is absent and the setter accepts
    // null.
    @XmlAttribute(name = "Role", required = true)
    protected AccountHolderRoleType role;

    // On reading, tabs and line breaks become spaces.
    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;

    /** Gets the value of the value property. */
    public String getValue() {
      return value;
    }

    /** Sets the value of the value property. */
    public void setValue(String value) {
      this.value = value;
    }

    /** Gets the value of the role property. */
    public AccountHolderRoleType getRole() {
      return role;
    }

    /** Sets the value of the role property. */
    public void setRole(AccountHolderRoleType value) {
      this.role = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
      return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
      this.description = value;
    }
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"value"})
  public static class AccountNumber {

    // Collapsed on reading, so surrounding whitespace is dropped and inner runs become one space.
    @XmlValue
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    // Account numbers use AccountNumberRoleType, which allows Charges but not Presenter or
    // Correspondent.
    @XmlAttribute(name = "Role", required = true)
    protected AccountNumberRoleType role;

    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;

    // An absent attribute leaves this null and writes no attribute. isInternational reports false.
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

    /** Gets the value of the role property. */
    public AccountNumberRoleType getRole() {
      return role;
    }

    /** Sets the value of the role property. */
    public void setRole(AccountNumberRoleType value) {
      this.role = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
      return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
      this.description = value;
    }

    /** Gets the value of the international property. */
    public boolean isInternational() {
      // Absent and explicit false look the same here.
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

    // Collapsed on reading, like the account number value.
    @XmlValue
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    // Bank codes use BankCodeRoleType, which has Correspondent where account numbers have Charges.
    @XmlAttribute(name = "Role", required = true)
    protected BankCodeRoleType role;

    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;

    // Null means absent, and the getter reads it as false.
    @XmlAttribute(name = "international")
    protected Boolean international;

    // Collapsed on reading, so " 12 " becomes "12".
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

    /** Gets the value of the role property. */
    public BankCodeRoleType getRole() {
      return role;
    }

    /** Sets the value of the role property. */
    public void setRole(BankCodeRoleType value) {
      this.role = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
      return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
      this.description = value;
    }

    /** Gets the value of the international property. */
    public boolean isInternational() {
      // Absent and explicit false look the same here.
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

    // Only normalized, unlike AccountNumber: leading, trailing and repeated inner spaces are kept.
    @XmlValue
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    // Uses the same role set as AccountNumber.
    @XmlAttribute(name = "Role", required = true)
    protected AccountNumberRoleType role;

    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;

    // Declared required, but nothing here keeps it from being null.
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

    /** Gets the value of the role property. */
    public AccountNumberRoleType getRole() {
      return role;
    }

    /** Sets the value of the role property. */
    public void setRole(AccountNumberRoleType value) {
      this.role = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
      return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
      this.description = value;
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

    // Only normalized, unlike BankCode, so inner spacing is kept as read.
    @XmlValue
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    // Uses the same role set as BankCode.
    @XmlAttribute(name = "Role", required = true)
    protected BankCodeRoleType role;

    @XmlAttribute(name = "Description")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String description;

    // Declared required, but the setter accepts null.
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

    /** Gets the value of the role property. */
    public BankCodeRoleType getRole() {
      return role;
    }

    /** Sets the value of the role property. */
    public void setRole(BankCodeRoleType value) {
      this.role = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
      return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
      this.description = value;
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
