package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Binding for the HVZOrderDetailsType schema type. Field access means JAXB reads and writes the
 * annotated fields directly and ignores the getters and setters. propOrder lists field names, not
 * element names, and fixes the output order, so a renamed field must be renamed there too. anies
 * comes last, so wildcard elements are written after all known ones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZOrderDetailsType", propOrder = { "service", "orderID", "dataDigest", "orderDataAvailable",
    "orderDataSize", "orderDetailsAvailable", "totalOrders", "totalAmount", "currency", "firstOrderInfo",
    "signingInfo", "signerInfos", "originatorInfo", "additionalOrderInfo", "anies" })
public class HVZOrderDetailsType
{

  // JAXB does not check required = true unless a Schema is set on the marshaller or unmarshaller.
  // Without one, a null here just leaves the element out.
  @XmlElement(name = "Service", required = true)
  protected RestrictedServiceType service;

  // CollapsedStringAdapter trims the text and folds inner whitespace runs to one space on read, so
  // "  AB   12 " becomes "AB 12". On write the value goes out unchanged.
  @XmlElement(name = "OrderID", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderID;

  @XmlElement(name = "DataDigest", required = true)
  protected DataDigestType dataDigest;

  // Being a primitive, this reads as false when the element is absent and is always written.
  // Absent and false cannot be told apart.
  @XmlElement(name = "OrderDataAvailable")
  protected boolean orderDataAvailable;

  // positiveInteger is only a schema hint. Nothing here stops zero or a negative BigInteger from
  // being set or written.
  @XmlElement(name = "OrderDataSize", required = true)
  @XmlSchemaType(name = "positiveInteger")
  protected BigInteger orderDataSize;

  // Primitive like orderDataAvailable: an absent element reads as false, and the value is always
  // written.
  @XmlElement(name = "OrderDetailsAvailable")
  protected boolean orderDetailsAvailable;

  // Optional, so it stays null when the element is absent. The nonNegativeInteger range is not
  // checked here.
  @XmlElement(name = "TotalOrders")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected BigInteger totalOrders;

  @XmlElement(name = "TotalAmount")
  protected TotalAmount totalAmount;

  // Collapsed like orderID, so surrounding whitespace in the document is gone after reading.
  @XmlElement(name = "Currency")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String currency;

  @XmlElement(name = "FirstOrderInfo")
  protected FirstOrderInfo firstOrderInfo;

  @XmlElement(name = "SigningInfo", required = true)
  protected HVUSigningInfoType signingInfo;

  // One entry per repeated SignerInfo element, in document order. The field stays null until
  // getSignerInfos is called.
  @XmlElement(name = "SignerInfo")
  protected List<SignerInfoType> signerInfos;

  @XmlElement(name = "OriginatorInfo", required = true)
  protected HVUOriginatorInfoType originatorInfo;

  // NormalizedStringAdapter turns tabs, CR and LF into spaces on read but neither trims nor
  // collapses. "a\tb  c" becomes "a b  c".
  @XmlElement(name = "AdditionalOrderInfo")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String additionalOrderInfo;
  // Elements not matched by the fields above are kept as DOM Elements, so they survive a
  // read-write round trip.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Obtient la propriété service.
   * 
   * @return possible object is {@link RestrictedServiceType }
   */
  public RestrictedServiceType getService()
  {
    return service;
  }

  /**
   * Définit la valeur de la propriété service.
   * 
   * @param value allowed object is {@link RestrictedServiceType }
   */
  public void setService(RestrictedServiceType value)
  {
    this.service = value;
  }

  /**
   * Obtient la propriété orderID.
   * 
   * @return possible object is {@link String }
   */
  public String getOrderID()
  {
    return orderID;
  }

  /**
   * Définit la valeur de la propriété orderID.
   * 
   * @param value allowed object is {@link String }
   */
  public void setOrderID(String value)
  {
    this.orderID = value;
  }

  /**
   * Obtient la propriété dataDigest.
   * 
   * @return possible object is {@link DataDigestType }
   */
  public DataDigestType getDataDigest()
  {
    return dataDigest;
  }

  /**
   * Définit la valeur de la propriété dataDigest.
   * 
   * @param value allowed object is {@link DataDigestType }
   */
  public void setDataDigest(DataDigestType value)
  {
    this.dataDigest = value;
  }

  /**
   * Obtient la propriété orderDataAvailable.
   * 
   */
  public boolean isOrderDataAvailable()
  {
    return orderDataAvailable;
  }

  /**
   * Définit la valeur de la propriété orderDataAvailable.
   * 
   */
  public void setOrderDataAvailable(boolean value)
  {
    this.orderDataAvailable = value;
  }

  /**
   * Obtient la propriété orderDataSize.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getOrderDataSize()
  {
    return orderDataSize;
  }

  /**
   * Définit la valeur de la propriété orderDataSize.
   * 
   * @param value allowed object is {@link BigInteger }
   */
  public void setOrderDataSize(BigInteger value)
  {
    this.orderDataSize = value;
  }

  /**
   * Obtient la propriété orderDetailsAvailable.
   * 
   */
  public boolean isOrderDetailsAvailable()
  {
    return orderDetailsAvailable;
  }

  /**
   * Définit la valeur de la propriété orderDetailsAvailable.
   * 
   */
  public void setOrderDetailsAvailable(boolean value)
  {
    this.orderDetailsAvailable = value;
  }

  /**
   * Obtient la propriété totalOrders.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getTotalOrders()
  {
    return totalOrders;
  }

  /**
   * Définit la valeur de la propriété totalOrders.
   * 
   * @param value allowed object is {@link BigInteger }
   */
  public void setTotalOrders(BigInteger value)
  {
    this.totalOrders = value;
  }

  /**
   * Obtient la propriété totalAmount.
   * 
   * @return possible object is {@link TotalAmount }
   */
  public TotalAmount getTotalAmount()
  {
    return totalAmount;
  }

  /**
   * Définit la valeur de la propriété totalAmount.
   * 
   * @param value allowed object is {@link TotalAmount }
   */
  public void setTotalAmount(TotalAmount value)
  {
    this.totalAmount = value;
  }

  /**
   * Obtient la propriété currency.
   * 
   * @return possible object is {@link String }
   */
  public String getCurrency()
  {
    return currency;
  }

  /**
   * Définit la valeur de la propriété currency.
   * 
   * @param value allowed object is {@link String }
   */
  public void setCurrency(String value)
  {
    this.currency = value;
  }

  /**
   * Obtient la propriété firstOrderInfo.
   * 
   * @return possible object is {@link FirstOrderInfo }
   */
  public FirstOrderInfo getFirstOrderInfo()
  {
    return firstOrderInfo;
  }

  /**
   * Définit la valeur de la propriété firstOrderInfo.
   * 
   * @param value allowed object is {@link FirstOrderInfo }
   */
  public void setFirstOrderInfo(FirstOrderInfo value)
  {
    this.firstOrderInfo = value;
  }

  /**
   * Obtient la propriété signingInfo.
   * 
   * @return possible object is {@link HVUSigningInfoType }
   */
  public HVUSigningInfoType getSigningInfo()
  {
    return signingInfo;
  }

  /**
   * Définit la valeur de la propriété signingInfo.
   * 
   * @param value allowed object is {@link HVUSigningInfoType }
   */
  public void setSigningInfo(HVUSigningInfoType value)
  {
    this.signingInfo = value;
  }

  /**
   * Gets the value of the signerInfos property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the signerInfos property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getSignerInfos().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link SignerInfoType }
   */
  public List<SignerInfoType> getSignerInfos()
  {
    // Created lazily, so the getter never returns null. An empty list writes no SignerInfo
    // elements, and callers change the field itself through the returned list.
    if (signerInfos == null)
    {
      signerInfos = new ArrayList<SignerInfoType>();
    }
    return this.signerInfos;
  }

  /**
   * Obtient la propriété originatorInfo.
   * 
   * @return possible object is {@link HVUOriginatorInfoType }
   */
  public HVUOriginatorInfoType getOriginatorInfo()
  {
    return originatorInfo;
  }

  /**
   * Définit la valeur de la propriété originatorInfo.
   * 
   * @param value allowed object is {@link HVUOriginatorInfoType }
   */
  public void setOriginatorInfo(HVUOriginatorInfoType value)
  {
    this.originatorInfo = value;
  }

  /**
   * Obtient la propriété additionalOrderInfo.
   * 
   * @return possible object is {@link String }
   */
  public String getAdditionalOrderInfo()
  {
    return additionalOrderInfo;
  }

  /**
   * Définit la valeur de la propriété additionalOrderInfo.
   * 
   * @param value allowed object is {@link String }
   */
  public void setAdditionalOrderInfo(String value)
  {
    this.additionalOrderInfo = value;
  }

  /**
   * Gets the value of the anies property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the anies property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAnies().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link org.w3c.dom.Element }
   * {@link Object }
   */
  public List<Element> getAnies()
  {
    // Same lazy creation as getSignerInfos. Entries added here are written after
    // AdditionalOrderInfo.
    if (anies == null)
    {
      anies = new ArrayList<Element>();
    }
    return this.anies;
  }

  // Anonymous type (empty name), so it only appears as the FirstOrderInfo child. Both of its
  // children are optional and stay null when absent.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "orderPartyInfo", "accountInfo" })
  public static class FirstOrderInfo
  {

    @XmlElement(name = "OrderPartyInfo")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String orderPartyInfo;

    @XmlElement(name = "AccountInfo")
    protected AccountInfo accountInfo;

    /**
     * Obtient la propriété orderPartyInfo.
     * 
     * @return possible object is {@link String }
     */
    public String getOrderPartyInfo()
    {
      return orderPartyInfo;
    }

    /**
     * Définit la valeur de la propriété orderPartyInfo.
     * 
     * @param value allowed object is {@link String }
     */
    public void setOrderPartyInfo(String value)
    {
      this.orderPartyInfo = value;
    }

    /**
     * Obtient la propriété accountInfo.
     * 
     * @return possible object is {@link AccountInfo }
     */
    public AccountInfo getAccountInfo()
    {
      return accountInfo;
    }

    /**
     * Définit la valeur de la propriété accountInfo.
     * 
     * @param value allowed object is {@link AccountInfo }
     */
    public void setAccountInfo(AccountInfo value)
    {
      this.accountInfo = value;
    }

    // Anonymous type for AccountInfo. It holds two mixed lists rather than separate fields per
    // element kind.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "accountNumbersAndNationalAccountNumbers", "bankCodesAndNationalBankCodes" })
    public static class AccountInfo
    {

      // A single list carries both kinds of element. The element name is chosen from the runtime
      // class of each entry, and mixed order is kept. Only these two classes have an element name
      // in this list.
      @XmlElements({ @XmlElement(name = "AccountNumber", type = AccountNumber.class),
          @XmlElement(name = "NationalAccountNumber", type = NationalAccountNumber.class) })
      protected List<Object> accountNumbersAndNationalAccountNumbers;
      // Works like the account list. Each BankCode or NationalBankCode entry is written in list
      // order after all account entries, as set by propOrder.
      @XmlElements({ @XmlElement(name = "BankCode", type = BankCode.class),
          @XmlElement(name = "NationalBankCode", type = NationalBankCode.class) })
      protected List<Object> bankCodesAndNationalBankCodes;

      /**
       * Gets the value of the accountNumbersAndNationalAccountNumbers property.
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
       * getAccountNumbersAndNationalAccountNumbers().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list
       * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber }
       * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber }
       */
      public List<Object> getAccountNumbersAndNationalAccountNumbers()
      {
        // Created lazily. Entries must be AccountNumber or NationalAccountNumber instances, since
        // the List<Object> type does not enforce it.
        if (accountNumbersAndNationalAccountNumbers == null)
        {
          accountNumbersAndNationalAccountNumbers = new ArrayList<Object>();
        }
        return this.accountNumbersAndNationalAccountNumbers;
      }

      /**
       * Gets the value of the bankCodesAndNationalBankCodes property.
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
       * getBankCodesAndNationalBankCodes().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list
       * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode }
       * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode }
       */
      public List<Object> getBankCodesAndNationalBankCodes()
      {
        // Created lazily. Entries must be BankCode or NationalBankCode instances.
        if (bankCodesAndNationalBankCodes == null)
        {
          bankCodesAndNationalBankCodes = new ArrayList<Object>();
        }
        return this.bankCodesAndNationalBankCodes;
      }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "value" })
      public static class AccountNumber
      {

        // The element's text content, collapsed on read, e.g. " DE 12  34 " becomes "DE 12 34".
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        // Nullable Boolean, so an absent attribute stays null and setting null leaves the
        // attribute out on write.
        @XmlAttribute(name = "international")
        protected Boolean international;

        /**
         * Obtient la propriété value.
         * 
         * @return possible object is {@link String }
         */
        public String getValue()
        {
          return value;
        }

        /**
         * Définit la valeur de la propriété value.
         * 
         * @param value allowed object is {@link String }
         */
        public void setValue(String value)
        {
          this.value = value;
        }

        /**
         * Obtient la propriété international.
         * 
         * @return possible object is {@link Boolean }
         */
        public boolean isInternational()
        {
          // An absent attribute reads as false here, so callers cannot tell absent from an
          // explicit false.
          if (international == null)
          {
            return false;
          }
          else
          {
            return international;
          }
        }

        /**
         * Définit la valeur de la propriété international.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setInternational(Boolean value)
        {
          this.international = value;
        }

      }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "value" })
      public static class BankCode
      {

        // The text content is collapsed on read in the same way as AccountNumber.
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "international")
        protected Boolean international;
        // The attribute name is capitalised, unlike "international", and must match the document
        // exactly. Its value is collapsed on read.
        @XmlAttribute(name = "Prefix")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String prefix;

        /**
         * Obtient la propriété value.
         * 
         * @return possible object is {@link String }
         */
        public String getValue()
        {
          return value;
        }

        /**
         * Définit la valeur de la propriété value.
         * 
         * @param value allowed object is {@link String }
         */
        public void setValue(String value)
        {
          this.value = value;
        }

        /**
         * Obtient la propriété international.
         * 
         * @return possible object is {@link Boolean }
         */
        public boolean isInternational()
        {
          // Absent reads as false, the same as AccountNumber.isInternational.
          if (international == null)
          {
            return false;
          }
          else
          {
            return international;
          }
        }

        /**
         * Définit la valeur de la propriété international.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setInternational(Boolean value)
        {
          this.international = value;
        }

        /**
         * Obtient la propriété prefix.
         * 
         * @return possible object is {@link String }
         */
        public String getPrefix()
        {
          return prefix;
        }

        /**
         * Définit la valeur de la propriété prefix.
         * 
         * @param value allowed object is {@link String }
         */
        public void setPrefix(String value)
        {
          this.prefix = value;
        }

      }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "value" })
      public static class NationalAccountNumber
      {

        // Normalized, not collapsed, so inner spacing survives: "12 34  56" stays as is, and only
        // tabs and line breaks become spaces.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // Required, but not checked without a Schema. A null format drops the attribute on write.
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        /**
         * Obtient la propriété value.
         * 
         * @return possible object is {@link String }
         */
        public String getValue()
        {
          return value;
        }

        /**
         * Définit la valeur de la propriété value.
         * 
         * @param value allowed object is {@link String }
         */
        public void setValue(String value)
        {
          this.value = value;
        }

        /**
         * Obtient la propriété format.
         * 
         * @return possible object is {@link String }
         */
        public String getFormat()
        {
          return format;
        }

        /**
         * Définit la valeur de la propriété format.
         * 
         * @param value allowed object is {@link String }
         */
        public void setFormat(String value)
        {
          this.format = value;
        }

      }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "value" })
      public static class NationalBankCode
      {

        // Normalized rather than collapsed, the same as NationalAccountNumber.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // Required and collapsed like NationalAccountNumber.format.
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        /**
         * Obtient la propriété value.
         * 
         * @return possible object is {@link String }
         */
        public String getValue()
        {
          return value;
        }

        /**
         * Définit la valeur de la propriété value.
         * 
         * @param value allowed object is {@link String }
         */
        public void setValue(String value)
        {
          this.value = value;
        }

        /**
         * Obtient la propriété format.
         * 
         * @return possible object is {@link String }
         */
        public String getFormat()
        {
          return format;
        }

        /**
         * Définit la valeur de la propriété format.
         * 
         * @param value allowed object is {@link String }
         */
        public void setFormat(String value)
        {
          this.format = value;
        }

      }

    }

  }

  // Anonymous type for TotalAmount. The element's text maps to a BigDecimal, whose scale follows
  // the text, so "100.50" has scale 2 and does not equal "100.5".
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "value" })
  public static class TotalAmount
  {

    @XmlValue
    protected BigDecimal value;
    // Unlike the international getters, isIsCredit returns null rather than false when the
    // attribute is absent.
    @XmlAttribute(name = "isCredit")
    protected Boolean isCredit;

    /**
     * Obtient la propriété value.
     * 
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getValue()
    {
      return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * 
     * @param value allowed object is {@link BigDecimal }
     */
    public void setValue(BigDecimal value)
    {
      this.value = value;
    }

    /**
     * Obtient la propriété isCredit.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isIsCredit()
    {
      return isCredit;
    }

    /**
     * Définit la valeur de la propriété isCredit.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setIsCredit(Boolean value)
    {
      this.isCredit = value;
    }

  }

}
