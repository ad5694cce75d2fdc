package de.lanvetia.fis.travic.ebics.common.xmlh002;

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
 *       <p>
 *         Contains some details of one single order. Either complete data or only details. Fields
 *         OrderType, OrderID, DataDigest, SigningInfo and OriginatorInfo are mandatory for both
 *         cases.
 *       </p>
 *         
* <p>Java-Klasse für HVZOrderDetailsType complex type.
* 
* <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
* 
* <pre>
* &lt;complexType name="HVZOrderDetailsType">
*   &lt;complexContent>
*     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
*       &lt;sequence>
*         &lt;element name="OrderType" type="{http://www.ebics.org/H002}ALPHANUMERIC.3.UPPER.3"/>
*         &lt;element name="OrderID" type="{http://www.ebics.org/H002}OrderIDType"/>
*         &lt;element name="DataDigest" type="{http://www.ebics.org/H002}DigestType"/>
*         &lt;element name="OrderDataAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
*         &lt;element name="OrderDataSize" type="{http://www.w3.org/2001/XMLSchema}positiveInteger"/>
*         &lt;element name="OrderDetailsAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
*         &lt;element name="TotalOrders" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
*         &lt;element name="TotalAmount" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
*         &lt;element name="Currency" type="{http://www.ebics.org/H002}CURRENCY" minOccurs="0"/>
*         &lt;element name="FirstOrderInfo" minOccurs="0">
*           &lt;complexType>
*             &lt;complexContent>
*               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
*                 &lt;sequence>
*                   &lt;element name="OrderPartyInfo" type="{http://www.ebics.org/H002}LINEINFO" minOccurs="0"/>
*                   &lt;element name="AccountInfo" minOccurs="0">
*                     &lt;complexType>
*                       &lt;complexContent>
*                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
*                           &lt;sequence>
*                             &lt;choice maxOccurs="5" minOccurs="0">
*                               &lt;element name="AccountNumber">
*                                 &lt;complexType>
*                                   &lt;simpleContent>
*                                     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
*                                       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
*                                     &lt;/extension>
*                                   &lt;/simpleContent>
*                                 &lt;/complexType>
*                               &lt;/element>
*                               &lt;element name="NationalAccountNumber">
*                                 &lt;complexType>
*                                   &lt;simpleContent>
*                                     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
*                                       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
*                                     &lt;/extension>
*                                   &lt;/simpleContent>
*                                 &lt;/complexType>
*                               &lt;/element>
*                             &lt;/choice>
*                             &lt;choice maxOccurs="5" minOccurs="0">
*                               &lt;element name="BankCode">
*                                 &lt;complexType>
*                                   &lt;simpleContent>
*                                     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
*                                       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
*                                       &lt;attribute name="Prefix" type="{http://www.w3.org/2001/XMLSchema}token" />
*                                     &lt;/extension>
*                                   &lt;/simpleContent>
*                                 &lt;/complexType>
*                               &lt;/element>
*                               &lt;element name="NationalBankCode">
*                                 &lt;complexType>
*                                   &lt;simpleContent>
*                                     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
*                                       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
*                                     &lt;/extension>
*                                   &lt;/simpleContent>
*                                 &lt;/complexType>
*                               &lt;/element>
*                             &lt;/choice>
*                           &lt;/sequence>
*                         &lt;/restriction>
*                       &lt;/complexContent>
*                     &lt;/complexType>
*                   &lt;/element>
*                 &lt;/sequence>
*               &lt;/restriction>
*             &lt;/complexContent>
*           &lt;/complexType>
*         &lt;/element>
*         &lt;element name="SigningInfo" type="{http://www.ebics.org/H002}HVUSigningInfoType"/>
*         &lt;element name="SignerInfo" type="{http://www.ebics.org/H002}SignerInfoType" maxOccurs="unbounded" minOccurs="0"/>
*         &lt;element name="OriginatorInfo" type="{http://www.ebics.org/H002}HVUOriginatorInfoType"/>
*         &lt;any/>
*       &lt;/sequence>
*     &lt;/restriction>
*   &lt;/complexContent>
* &lt;/complexType>
* </pre>
* 
* 
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZOrderDetailsType", propOrder = { "orderType", "orderID", "dataDigest",
    "orderDataAvailable", "orderDataSize", "orderDetailsAvailable", "totalOrders", "totalAmount",
    "currency", "firstOrderInfo", "signingInfo", "signerInfos", "originatorInfo", "anies" })
public class HVZOrderDetailsType {

  // On unmarshal the adapter trims the text and collapses whitespace runs, so " AB  C " becomes
  // "AB C". The setter stores its argument as given, and that text is written unchanged.
  @XmlElement(name = "OrderType", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderType;
  // Same collapsing as OrderType: surrounding blanks in the incoming XML are dropped on read.
  @XmlElement(name = "OrderID", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderID;
  // A byte[] field is written as base64 text and decoded back to raw bytes on read. A null array
  // leaves the required element out, because required only shapes the schema.
  @XmlElement(name = "DataDigest", required = true)
  protected byte[] dataDigest;
  // As a primitive boolean this field can never be null. An absent element reads as false, and
  // marshalling always writes the element, even for false.
  @XmlElement(name = "OrderDataAvailable")
  protected boolean orderDataAvailable;
  // The schema's positiveInteger expects at least 1. Neither setter nor marshaller checks this, so
  // null, 0 or a negative value pass through.
  @XmlElement(name = "OrderDataSize", required = true)
  @XmlSchemaType(name = "positiveInteger")
  protected BigInteger orderDataSize;
  // Same primitive behaviour as OrderDataAvailable: absent on input means false, and the element
  // is always written on output.
  @XmlElement(name = "OrderDetailsAvailable")
  protected boolean orderDetailsAvailable;
  // This element is optional. Null leaves it out; 0 is a legal value for nonNegativeInteger and is
  // written as 0.
  @XmlElement(name = "TotalOrders")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected BigInteger totalOrders;
  // BigDecimal keeps the scale it was read with, so "12.50" stays 12.50, not 12.5. JAXB writes the
  // plain form, so new BigDecimal("1E+3") is written as 1000.
  @XmlElement(name = "TotalAmount")
  protected BigDecimal totalAmount;
  // Optional. Null omits the element, and incoming text is trimmed and collapsed like OrderType.
  @XmlElement(name = "Currency")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String currency;
  // Null leaves the whole FirstOrderInfo block out of the output.
  @XmlElement(name = "FirstOrderInfo")
  protected FirstOrderInfo firstOrderInfo;
  // As with OriginatorInfo, a null value is omitted on marshal rather than rejected; only schema
  // validation enforces presence.
  @XmlElement(name = "SigningInfo", required = true)
  protected HVUSigningInfoType signingInfo;
  // SignerInfo may be absent; a null or empty list writes nothing.
  @XmlElement(name = "SignerInfo")
  protected List<SignerInfoType> signerInfos;
  @XmlElement(name = "OriginatorInfo", required = true)
  protected HVUOriginatorInfoType originatorInfo;
  // Elements after OriginatorInfo that match no field are kept as DOM Elements and written back in
  // place.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Ruft den Wert der orderType-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOrderType() {
    return orderType;
  }

  /**
   * Legt den Wert der orderType-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOrderType(String value) {
    this.orderType = value;
  }

  /**
   * Ruft den Wert der orderID-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOrderID() {
    return orderID;
  }

  /**
   * Legt den Wert der orderID-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOrderID(String value) {
    this.orderID = value;
  }

  /**
   * Ruft den Wert der dataDigest-Eigenschaft ab.
   * 
   * @return possible object is byte[]
   */
  public byte[] getDataDigest() {
    // The stored array itself is returned, not a copy. Changing its bytes changes this object's
    // digest.
    return dataDigest;
  }

  /**
   * Legt den Wert der dataDigest-Eigenschaft fest.
   * 
   * @param value allowed object is byte[]
   */
  public void setDataDigest(byte[] value) {
    // The caller's array is kept by reference, so later changes to it by the caller also show
    // here.
    this.dataDigest = value;
  }

  /**
   * Ruft den Wert der orderDataAvailable-Eigenschaft ab.
   * 
   */
  public boolean isOrderDataAvailable() {
    // Returns false both when the element said false and when it was missing from the input.
    return orderDataAvailable;
  }

  /**
   * Legt den Wert der orderDataAvailable-Eigenschaft fest.
   * 
   */
  public void setOrderDataAvailable(boolean value) {
    this.orderDataAvailable = value;
  }

  /**
   * Ruft den Wert der orderDataSize-Eigenschaft ab.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getOrderDataSize() {
    return orderDataSize;
  }

  /**
   * Legt den Wert der orderDataSize-Eigenschaft fest.
   * 
   * @param value allowed object is {@link BigInteger }
   * 
   */
  public void setOrderDataSize(BigInteger value) {
    this.orderDataSize = value;
  }

  /**
   * Ruft den Wert der orderDetailsAvailable-Eigenschaft ab.
   * 
   */
  public boolean isOrderDetailsAvailable() {
    // Like isOrderDataAvailable, false covers both an explicit false and an absent element.
    return orderDetailsAvailable;
  }

  /**
   * Legt den Wert der orderDetailsAvailable-Eigenschaft fest.
   * 
   */
  public void setOrderDetailsAvailable(boolean value) {
    this.orderDetailsAvailable = value;
  }

  /**
   * Ruft den Wert der totalOrders-Eigenschaft ab.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getTotalOrders() {
    return totalOrders;
  }

  /**
   * Legt den Wert der totalOrders-Eigenschaft fest.
   * 
   * @param value allowed object is {@link BigInteger }
   * 
   */
  public void setTotalOrders(BigInteger value) {
    this.totalOrders = value;
  }

  /**
   * Ruft den Wert der totalAmount-Eigenschaft ab.
   * 
   * @return possible object is {@link BigDecimal }
   * 
   */
  public BigDecimal getTotalAmount() {
    return totalAmount;
  }

  /**
   * Legt den Wert der totalAmount-Eigenschaft fest.
   * 
   * @param value allowed object is {@link BigDecimal }
   * 
   */
  public void setTotalAmount(BigDecimal value) {
    this.totalAmount = value;
  }

  /**
   * Ruft den Wert der currency-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCurrency() {
    return currency;
  }

  /**
   * Legt den Wert der currency-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setCurrency(String value) {
    this.currency = value;
  }

  /**
   * Ruft den Wert der firstOrderInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link HVZOrderDetailsType.FirstOrderInfo }
   * 
   */
  public FirstOrderInfo getFirstOrderInfo() {
    return firstOrderInfo;
  }

  /**
   * Legt den Wert der firstOrderInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link HVZOrderDetailsType.FirstOrderInfo }
   * 
   */
  public void setFirstOrderInfo(FirstOrderInfo value) {
    this.firstOrderInfo = value;
  }

  /**
   * Ruft den Wert der signingInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link HVUSigningInfoType }
   * 
   */
  public HVUSigningInfoType getSigningInfo() {
    return signingInfo;
  }

  /**
   * Legt den Wert der signingInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link HVUSigningInfoType }
   * 
   */
  public void setSigningInfo(HVUSigningInfoType value) {
    this.signingInfo = value;
  }

  /**
   * Gets the value of the signerInfos property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the signerInfos property.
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
   * Objects of the following type(s) are allowed in the list {@link SignerInfoType }
   * 
   * 
   * @return
   */
  public List<SignerInfoType> getSignerInfos() {
    // The live list is returned and created on first access. Entries are written in list order,
    // between SigningInfo and OriginatorInfo.
    if(signerInfos == null) {
      signerInfos = new ArrayList<>();
    }
    return this.signerInfos;
  }

  /**
   * Ruft den Wert der originatorInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link HVUOriginatorInfoType }
   * 
   */
  public HVUOriginatorInfoType getOriginatorInfo() {
    return originatorInfo;
  }

  /**
   * Legt den Wert der originatorInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link HVUOriginatorInfoType }
   * 
   */
  public void setOriginatorInfo(HVUOriginatorInfoType value) {
    this.originatorInfo = value;
  }

  /**
   * Gets the value of the anies property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the anies property.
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
   * Objects of the following type(s) are allowed in the list {@link Element } {@link Object }
   * 
   * 
   * @return
   */
  public List<Element> getAnies() {
    // The live list is returned and created on first access, so callers can add DOM Elements
    // without a null check.
    if(anies == null) {
      anies = new ArrayList<>();
    }
    return this.anies;
  }


  /**
   * <p>
   * Java-Klasse für anonymous complex type.
   * 
   * <p>
   * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
   * 
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;sequence>
   *         &lt;element name="OrderPartyInfo" type="{http://www.ebics.org/H002}LINEINFO" minOccurs="0"/>
   *         &lt;element name="AccountInfo" minOccurs="0">
   *           &lt;complexType>
   *             &lt;complexContent>
   *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *                 &lt;sequence>
   *                   &lt;choice maxOccurs="5" minOccurs="0">
   *                     &lt;element name="AccountNumber">
   *                       &lt;complexType>
   *                         &lt;simpleContent>
   *                           &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
   *                             &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
   *                           &lt;/extension>
   *                         &lt;/simpleContent>
   *                       &lt;/complexType>
   *                     &lt;/element>
   *                     &lt;element name="NationalAccountNumber">
   *                       &lt;complexType>
   *                         &lt;simpleContent>
   *                           &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
   *                             &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
   *                           &lt;/extension>
   *                         &lt;/simpleContent>
   *                       &lt;/complexType>
   *                     &lt;/element>
   *                   &lt;/choice>
   *                   &lt;choice maxOccurs="5" minOccurs="0">
   *                     &lt;element name="BankCode">
   *                       &lt;complexType>
   *                         &lt;simpleContent>
   *                           &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
   *                             &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
   *                             &lt;attribute name="Prefix" type="{http://www.w3.org/2001/XMLSchema}token" />
   *                           &lt;/extension>
   *                         &lt;/simpleContent>
   *                       &lt;/complexType>
   *                     &lt;/element>
   *                     &lt;element name="NationalBankCode">
   *                       &lt;complexType>
   *                         &lt;simpleContent>
   *                           &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
   *                             &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
   *                           &lt;/extension>
   *                         &lt;/simpleContent>
   *                       &lt;/complexType>
   *                     &lt;/element>
   *                   &lt;/choice>
   *                 &lt;/sequence>
   *               &lt;/restriction>
   *             &lt;/complexContent>
   *           &lt;/complexType>
   *         &lt;/element>
   *       &lt;/sequence>
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"orderPartyInfo", "accountInfo"})
  public static class FirstOrderInfo {

    // NormalizedStringAdapter only turns tabs, carriage returns and line feeds into spaces on
    // read, so "a\tb" becomes "a b". Unlike the collapsed fields, leading, trailing and repeated
    // spaces are kept.
    @XmlElement(name = "OrderPartyInfo")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String orderPartyInfo;
    // Optional. Null leaves AccountInfo out of FirstOrderInfo.
    @XmlElement(name = "AccountInfo")
    protected AccountInfo accountInfo;

    /**
     * Ruft den Wert der orderPartyInfo-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrderPartyInfo() {
      return orderPartyInfo;
    }

    /**
     * Legt den Wert der orderPartyInfo-Eigenschaft fest.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrderPartyInfo(String value) {
      this.orderPartyInfo = value;
    }

    /**
     * Ruft den Wert der accountInfo-Eigenschaft ab.
     * 
     * @return possible object is {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo }
     * 
     */
    public AccountInfo getAccountInfo() {
      return accountInfo;
    }

    /**
     * Legt den Wert der accountInfo-Eigenschaft fest.
     * 
     * @param value allowed object is {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo }
     * 
     */
    public void setAccountInfo(AccountInfo value) {
      this.accountInfo = value;
    }


    /**
     * <p>
     * Java-Klasse für anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten
     * ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;choice maxOccurs="5" minOccurs="0">
     *           &lt;element name="AccountNumber">
     *             &lt;complexType>
     *               &lt;simpleContent>
     *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
     *                   &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
     *                 &lt;/extension>
     *               &lt;/simpleContent>
     *             &lt;/complexType>
     *           &lt;/element>
     *           &lt;element name="NationalAccountNumber">
     *             &lt;complexType>
     *               &lt;simpleContent>
     *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
     *                   &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
     *                 &lt;/extension>
     *               &lt;/simpleContent>
     *             &lt;/complexType>
     *           &lt;/element>
     *         &lt;/choice>
     *         &lt;choice maxOccurs="5" minOccurs="0">
     *           &lt;element name="BankCode">
     *             &lt;complexType>
     *               &lt;simpleContent>
     *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
     *                   &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
     *                   &lt;attribute name="Prefix" type="{http://www.w3.org/2001/XMLSchema}token" />
     *                 &lt;/extension>
     *               &lt;/simpleContent>
     *             &lt;/complexType>
     *           &lt;/element>
     *           &lt;element name="NationalBankCode">
     *             &lt;complexType>
     *               &lt;simpleContent>
     *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
     *                   &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
     *                 &lt;/extension>
     *               &lt;/simpleContent>
     *             &lt;/complexType>
     *           &lt;/element>
     *         &lt;/choice>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"accountNumbersAndNationalAccountNumbers",
        "bankCodesAndNationalBankCodes"})
    public static class AccountInfo {

      // @XmlElements picks the element name from each entry's class: an AccountNumber entry is
      // written as <AccountNumber>, and a NationalAccountNumber entry as <NationalAccountNumber>.
      // Both kinds share one list in document order. Only these two classes map to an element
      // name. The schema's limit of five entries is not checked here.
      @XmlElements({@XmlElement(name = "AccountNumber", type = AccountNumber.class),
          @XmlElement(name = "NationalAccountNumber", type = NationalAccountNumber.class)})
      protected List<Object> accountNumbersAndNationalAccountNumbers;
      // These entries follow the same class-to-element rule for BankCode and NationalBankCode.
      // Because of propOrder, all account entries are written before any bank entry, whatever
      // order they were added in.
      @XmlElements({@XmlElement(name = "BankCode", type = BankCode.class),
          @XmlElement(name = "NationalBankCode", type = NationalBankCode.class)})
      protected List<Object> bankCodesAndNationalBankCodes;

      /**
       * Gets the value of the accountNumbersAndNationalAccountNumbers property.
       * 
       * <p>
       * This accessor method returns a reference to the live list, not a snapshot. Therefore any
       * modification you make to the returned list will be present inside the JAXB object. This is
       * why there is not a <CODE>set</CODE> method for the accountNumbersAndNationalAccountNumbers
       * property.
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
       * Objects of the following type(s) are allowed in the list {@link AccountNumber }
       * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber }
       * 
       * 
       * @return
       */
      public List<Object> getAccountNumbersAndNationalAccountNumbers() {
        // The live list is returned and created on first access. Callers must cast each entry to
        // the class it holds.
        if(accountNumbersAndNationalAccountNumbers == null) {
          accountNumbersAndNationalAccountNumbers = new ArrayList<>();
        }
        return this.accountNumbersAndNationalAccountNumbers;
      }

      /**
       * Gets the value of the bankCodesAndNationalBankCodes property.
       * 
       * <p>
       * This accessor method returns a reference to the live list, not a snapshot. Therefore any
       * modification you make to the returned list will be present inside the JAXB object. This is
       * why there is not a <CODE>set</CODE> method for the bankCodesAndNationalBankCodes property.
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
       * Objects of the following type(s) are allowed in the list {@link BankCode }
       * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode }
       * 
       * 
       * @return
       */
      public List<Object> getBankCodesAndNationalBankCodes() {
        // The live list is returned and created on first access; its entries are
        // AccountInfo.BankCode or AccountInfo.NationalBankCode instances.
        if(bankCodesAndNationalBankCodes == null) {
          bankCodesAndNationalBankCodes = new ArrayList<>();
        }
        return this.bankCodesAndNationalBankCodes;
      }


      /**
       * <p>
       * Java-Klasse für anonymous complex type.
       * 
       * <p>
       * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten
       * ist.
       * 
       * <pre>
       * &lt;complexType>
       *   &lt;simpleContent>
       *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
       *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
       *     &lt;/extension>
       *   &lt;/simpleContent>
       * &lt;/complexType>
       * </pre>
       * 
       * 
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {"value"})
      public static class AccountNumber {

        // The element's text content, trimmed and whitespace-collapsed on read. Attributes are
        // held in the other fields.
        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        // A wrapper Boolean, so an absent attribute stays null and is not written back.
        @XmlAttribute(name = "international")
        protected Boolean international;

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
          return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
          this.value = value;
        }

        /**
         * Ruft den Wert der international-Eigenschaft ab.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isInternational() {
          // Null maps to false, the schema default, so this getter cannot tell an omitted
          // attribute from an explicit false.
          if(international == null) {
            return false;
          } else {
            return international;
          }
        }

        /**
         * Legt den Wert der international-Eigenschaft fest.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setInternational(Boolean value) {
          // Passing null removes the attribute on the next marshal, while isInternational still
          // reports false.
          this.international = value;
        }

      }


      /**
       * <p>
       * Java-Klasse für anonymous complex type.
       * 
       * <p>
       * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten
       * ist.
       * 
       * <pre>
       * &lt;complexType>
       *   &lt;simpleContent>
       *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
       *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
       *       &lt;attribute name="Prefix" type="{http://www.w3.org/2001/XMLSchema}token" />
       *     &lt;/extension>
       *   &lt;/simpleContent>
       * &lt;/complexType>
       * </pre>
       * 
       * 
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {"value"})
      public static class BankCode {

        @XmlValue
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;
        // Same null handling as AccountNumber.international: absent stays null and reads as false.
        @XmlAttribute(name = "international")
        protected Boolean international;
        // Optional. Null omits the Prefix attribute; text is trimmed and collapsed on read.
        @XmlAttribute(name = "Prefix")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String prefix;

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
          return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
          this.value = value;
        }

        /**
         * Ruft den Wert der international-Eigenschaft ab.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public boolean isInternational() {
          // Null maps to the schema default false, so an absent attribute and an explicit false
          // read alike.
          if(international == null) {
            return false;
          } else {
            return international;
          }
        }

        /**
         * Legt den Wert der international-Eigenschaft fest.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setInternational(Boolean value) {
          this.international = value;
        }

        /**
         * Ruft den Wert der prefix-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getPrefix() {
          return prefix;
        }

        /**
         * Legt den Wert der prefix-Eigenschaft fest.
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
       * Java-Klasse für anonymous complex type.
       * 
       * <p>
       * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten
       * ist.
       * 
       * <pre>
       * &lt;complexType>
       *   &lt;simpleContent>
       *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
       *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
       *     &lt;/extension>
       *   &lt;/simpleContent>
       * &lt;/complexType>
       * </pre>
       * 
       * 
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {"value"})
      public static class NationalAccountNumber {

        // Line breaks and tabs become spaces on read, but surrounding spaces are kept, unlike the
        // collapsed AccountNumber value.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // The schema requires the format attribute, but a null value is simply not written. Only
        // validation rejects that.
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
          return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
          this.value = value;
        }

        /**
         * Ruft den Wert der format-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getFormat() {
          return format;
        }

        /**
         * Legt den Wert der format-Eigenschaft fest.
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
       * Java-Klasse für anonymous complex type.
       * 
       * <p>
       * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten
       * ist.
       * 
       * <pre>
       * &lt;complexType>
       *   &lt;simpleContent>
       *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>normalizedString">
       *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
       *     &lt;/extension>
       *   &lt;/simpleContent>
       * &lt;/complexType>
       * </pre>
       * 
       * 
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {"value"})
      public static class NationalBankCode {

        // Normalized like NationalAccountNumber.value: tabs and line breaks become spaces, other
        // spaces stay.
        @XmlValue
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String value;
        // Required in the schema only; with null the marshaller writes no format attribute.
        @XmlAttribute(name = "format", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String format;

        /**
         * Ruft den Wert der value-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
          return value;
        }

        /**
         * Legt den Wert der value-Eigenschaft fest.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
          this.value = value;
        }

        /**
         * Ruft den Wert der format-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getFormat() {
          return format;
        }

        /**
         * Legt den Wert der format-Eigenschaft fest.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setFormat(String value) {
          this.format = value;
        }

      }

    }

  }

}
