package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
 * <p>
 * Java class for HVZOrderDetailsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HVZOrderDetailsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderType" type="{urn:org:ebics:H004}OrderTypeType"/>
 *         &lt;element name="FileFormat" type="{urn:org:ebics:H004}FileFormatType" minOccurs="0"/>
 *         &lt;element name="OrderID" type="{urn:org:ebics:H004}OrderIDType"/>
 *         &lt;element name="DataDigest" type="{urn:org:ebics:H004}DataDigestType"/>
 *         &lt;element name="OrderDataAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="OrderDataSize" type="{http://www.w3.org/2001/XMLSchema}positiveInteger"/>
 *         &lt;element name="OrderDetailsAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="TotalOrders" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         &lt;element name="TotalAmount" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>decimal">
 *                 &lt;attribute name="isCredit" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Currency" type="{urn:org:ebics:H004}CurrencyCodeType" minOccurs="0"/>
 *         &lt;element name="FirstOrderInfo" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="OrderPartyInfo" type="{urn:org:ebics:H004}NormalizedStringType" minOccurs="0"/>
 *                   &lt;element name="AccountInfo" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                           &lt;choice maxOccurs="unbounded">
 *                             &lt;element name="AccountNumber">
 *                               &lt;complexType>
 *                                 &lt;simpleContent>
 *                                   &lt;extension base="&lt;urn:org:ebics:H004>AccountIDType">
 *                                     &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *                                   &lt;/extension>
 *                                 &lt;/simpleContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                             &lt;element name="NationalAccountNumber">
 *                               &lt;complexType>
 *                                 &lt;simpleContent>
 *                                   &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
 *                                     &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
 *                                   &lt;/extension>
 *                                 &lt;/simpleContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                           &lt;/choice>
 *                           &lt;choice maxOccurs="unbounded">
 *                             &lt;element name="BankCode">
 *                               &lt;complexType>
 *                                 &lt;simpleContent>
 *                                   &lt;extension base="&lt;urn:org:ebics:H004>BankCodeIDType">
 *                                     &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *                                     &lt;attribute name="Prefix" type="{urn:org:ebics:H004}CollapsedStringType" />
 *                                   &lt;/extension>
 *                                 &lt;/simpleContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                             &lt;element name="NationalBankCode">
 *                               &lt;complexType>
 *                                 &lt;simpleContent>
 *                                   &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
 *                                     &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
 *                                   &lt;/extension>
 *                                 &lt;/simpleContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                           &lt;/choice>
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
 *         &lt;element name="SigningInfo" type="{urn:org:ebics:H004}HVUSigningInfoType"/>
 *         &lt;element name="SignerInfo" type="{urn:org:ebics:H004}SignerInfoType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="OriginatorInfo" type="{urn:org:ebics:H004}HVUOriginatorInfoType"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZOrderDetailsType", propOrder = { "orderType", "fileFormat", "orderID", "dataDigest",
        "orderDataAvailable", "orderDataSize", "orderDetailsAvailable", "totalOrders", "totalAmount", "currency",
        "firstOrderInfo", "signingInfo", "signerInfos", "originatorInfo", "anies" })
public class HVZOrderDetailsType {

    // JAXB reads and writes these fields directly (field access), in the order fixed by propOrder
    // on the class. Renaming a field without updating propOrder makes JAXB reject the class when
    // the context is built. OrderType is a token: on reading, CollapsedStringAdapter trims it and
    // collapses inner runs of whitespace to one space, so "  AB   C " arrives as "AB C". On
    // writing, the string goes out as set.
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;
    // Optional. Null writes no FileFormat element, and a missing element on input leaves this
    // null.
    @XmlElement(name = "FileFormat")
    protected FileFormatType fileFormat;
    // Required by the schema, but required=true does not stop the setter or the unmarshaller from
    // leaving it null. Like OrderType, it is whitespace-collapsed on reading.
    @XmlElement(name = "OrderID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;
    // Required DataDigest. As with OrderID, it can still be null unless schema validation is
    // switched on.
    @XmlElement(name = "DataDigest", required = true)
    protected DataDigestType dataDigest;
    // Primitive boolean, so a missing OrderDataAvailable element on input reads as false, and the
    // element is always written. After reading, "absent" and "false" cannot be told apart.
    @XmlElement(name = "OrderDataAvailable")
    protected boolean orderDataAvailable;
    // BigInteger, so any size fits. The setter does not check the positiveInteger rule (1 or
    // more), so zero or a negative value is written as given.
    @XmlElement(name = "OrderDataSize", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger orderDataSize;
    // Same as OrderDataAvailable: missing input reads as false, and the element is always written.
    @XmlElement(name = "OrderDetailsAvailable")
    protected boolean orderDetailsAvailable;
    // Optional count; null omits the element. The nonNegativeInteger rule (0 or more) comes only
    // from the schema; the field accepts negatives.
    @XmlElement(name = "TotalOrders")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger totalOrders;
    // Optional amount with its own isCredit flag; see TotalAmount. Null omits the element.
    @XmlElement(name = "TotalAmount")
    protected TotalAmount totalAmount;
    // Optional currency token, whitespace-collapsed on reading; null omits the element. Nothing
    // here checks its length or its characters.
    @XmlElement(name = "Currency")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String currency;
    // Optional. When present it may itself be empty, since both of its children are optional.
    @XmlElement(name = "FirstOrderInfo")
    protected FirstOrderInfo firstOrderInfo;
    // Required. propOrder places it before every SignerInfo in the output, matching the schema
    // sequence.
    @XmlElement(name = "SigningInfo", required = true)
    protected HVUSigningInfoType signingInfo;
    // Zero or more SignerInfo elements, one per list item, written in list order. The field stays
    // null until getSignerInfos() is called or the input holds at least one SignerInfo.
    @XmlElement(name = "SignerInfo")
    protected List<SignerInfoType> signerInfos;
    // Required originator data, written after all SignerInfo elements.
    @XmlElement(name = "OriginatorInfo", required = true)
    protected HVUOriginatorInfoType originatorInfo;
    // Collects, as DOM elements, every child element that matches none of the named ones. Lax is
    // off, so even elements known to the context stay DOM. It is last in propOrder so these extras
    // are written after OriginatorInfo, where the schema's trailing any sits.
    @XmlAnyElement
    protected List<Element> anies;

    /**
     * Gets the value of the orderType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrderType(String value) {
        this.orderType = value;
    }

    /**
     * Gets the value of the fileFormat property.
     * 
     * @return possible object is {@link FileFormatType }
     * 
     */
    public FileFormatType getFileFormat() {
        return fileFormat;
    }

    /**
     * Sets the value of the fileFormat property.
     * 
     * @param value allowed object is {@link FileFormatType }
     * 
     */
    public void setFileFormat(FileFormatType value) {
        this.fileFormat = value;
    }

    /**
     * Gets the value of the orderID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * Sets the value of the orderID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrderID(String value) {
        this.orderID = value;
    }

    /**
     * Gets the value of the dataDigest property.
     * 
     * @return possible object is {@link DataDigestType }
     * 
     */
    public DataDigestType getDataDigest() {
        return dataDigest;
    }

    /**
     * Sets the value of the dataDigest property.
     * 
     * @param value allowed object is {@link DataDigestType }
     * 
     */
    public void setDataDigest(DataDigestType value) {
        this.dataDigest = value;
    }

    /**
     * Gets the value of the orderDataAvailable property.
     * 
     */
    public boolean isOrderDataAvailable() {
        return orderDataAvailable;
    }

    /**
     * Sets the value of the orderDataAvailable property.
     * 
     */
    public void setOrderDataAvailable(boolean value) {
        this.orderDataAvailable = value;
    }

    /**
     * Gets the value of the orderDataSize property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getOrderDataSize() {
        return orderDataSize;
    }

    /**
     * Sets the value of the orderDataSize property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setOrderDataSize(BigInteger value) {
        this.orderDataSize = value;
    }

    /**
     * Gets the value of the orderDetailsAvailable property.
     * 
     */
    public boolean isOrderDetailsAvailable() {
        return orderDetailsAvailable;
    }

    /**
     * Sets the value of the orderDetailsAvailable property.
     * 
     */
    public void setOrderDetailsAvailable(boolean value) {
        this.orderDetailsAvailable = value;
    }

    /**
     * Gets the value of the totalOrders property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getTotalOrders() {
        return totalOrders;
    }

    /**
     * Sets the value of the totalOrders property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setTotalOrders(BigInteger value) {
        this.totalOrders = value;
    }

    /**
     * Gets the value of the totalAmount property.
     * 
     * @return possible object is {@link TotalAmount }
     * 
     */
    public TotalAmount getTotalAmount() {
        return totalAmount;
    }

    /**
     * Sets the value of the totalAmount property.
     * 
     * @param value allowed object is {@link TotalAmount }
     * 
     */
    public void setTotalAmount(TotalAmount value) {
        this.totalAmount = value;
    }

    /**
     * Gets the value of the currency property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCurrency() {
        return currency;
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
     * Gets the value of the firstOrderInfo property.
     * 
     * @return possible object is {@link FirstOrderInfo }
     * 
     */
    public FirstOrderInfo getFirstOrderInfo() {
        return firstOrderInfo;
    }

    /**
     * Sets the value of the firstOrderInfo property.
     * 
     * @param value allowed object is {@link FirstOrderInfo }
     * 
     */
    public void setFirstOrderInfo(FirstOrderInfo value) {
        this.firstOrderInfo = value;
    }

    /**
     * Gets the value of the signingInfo property.
     * 
     * @return possible object is {@link HVUSigningInfoType }
     * 
     */
    public HVUSigningInfoType getSigningInfo() {
        return signingInfo;
    }

    /**
     * Sets the value of the signingInfo property.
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
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the signerInfos property.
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
     */
    public List<SignerInfoType> getSignerInfos() {
        // Creates the list on first use, so callers never get null. An empty list left behind by
        // this call still writes no SignerInfo element.
        if (signerInfos == null) {
            signerInfos = new ArrayList<SignerInfoType>();
        }
        return this.signerInfos;
    }

    /**
     * Gets the value of the originatorInfo property.
     * 
     * @return possible object is {@link HVUOriginatorInfoType }
     * 
     */
    public HVUOriginatorInfoType getOriginatorInfo() {
        return originatorInfo;
    }

    /**
     * Sets the value of the originatorInfo property.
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
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the anies property.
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
     * Objects of the following type(s) are allowed in the list {@link Element }
     * 
     * 
     */
    public List<Element> getAnies() {
        // Same lazy creation as getSignerInfos. Elements added here are written as they are, as
        // extra children after OriginatorInfo.
        if (anies == null) {
            anies = new ArrayList<Element>();
        }
        return this.anies;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="OrderPartyInfo" type="{urn:org:ebics:H004}NormalizedStringType" minOccurs="0"/>
     *         &lt;element name="AccountInfo" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                 &lt;choice maxOccurs="unbounded">
     *                   &lt;element name="AccountNumber">
     *                     &lt;complexType>
     *                       &lt;simpleContent>
     *                         &lt;extension base="&lt;urn:org:ebics:H004>AccountIDType">
     *                           &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
     *                         &lt;/extension>
     *                       &lt;/simpleContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                   &lt;element name="NationalAccountNumber">
     *                     &lt;complexType>
     *                       &lt;simpleContent>
     *                         &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
     *                           &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
     *                         &lt;/extension>
     *                       &lt;/simpleContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                 &lt;/choice>
     *                 &lt;choice maxOccurs="unbounded">
     *                   &lt;element name="BankCode">
     *                     &lt;complexType>
     *                       &lt;simpleContent>
     *                         &lt;extension base="&lt;urn:org:ebics:H004>BankCodeIDType">
     *                           &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
     *                           &lt;attribute name="Prefix" type="{urn:org:ebics:H004}CollapsedStringType" />
     *                         &lt;/extension>
     *                       &lt;/simpleContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                   &lt;element name="NationalBankCode">
     *                     &lt;complexType>
     *                       &lt;simpleContent>
     *                         &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
     *                           &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
     *                         &lt;/extension>
     *                       &lt;/simpleContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                 &lt;/choice>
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
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "orderPartyInfo", "accountInfo" })
    public static class FirstOrderInfo {

        // OrderPartyInfo is a normalizedString. On reading, NormalizedStringAdapter turns each
        // tab, CR and LF into a space without trimming or collapsing, so "A\tB " arrives as "A B
        // ". Writing passes the string through unchanged.
        @XmlElement(name = "OrderPartyInfo")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        @XmlSchemaType(name = "normalizedString")
        protected String orderPartyInfo;
        // Optional; null omits AccountInfo. To match the schema's choice blocks, both lists inside
        // must hold at least one item when it is set. The class itself does not check this.
        @XmlElement(name = "AccountInfo")
        protected AccountInfo accountInfo;

        /**
         * Gets the value of the orderPartyInfo property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getOrderPartyInfo() {
            return orderPartyInfo;
        }

        /**
         * Sets the value of the orderPartyInfo property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setOrderPartyInfo(String value) {
            this.orderPartyInfo = value;
        }

        /**
         * Gets the value of the accountInfo property.
         * 
         * @return possible object is {@link AccountInfo }
         * 
         */
        public AccountInfo getAccountInfo() {
            return accountInfo;
        }

        /**
         * Sets the value of the accountInfo property.
         * 
         * @param value allowed object is {@link AccountInfo }
         * 
         */
        public void setAccountInfo(AccountInfo value) {
            this.accountInfo = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *       &lt;choice maxOccurs="unbounded">
         *         &lt;element name="AccountNumber">
         *           &lt;complexType>
         *             &lt;simpleContent>
         *               &lt;extension base="&lt;urn:org:ebics:H004>AccountIDType">
         *                 &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
         *               &lt;/extension>
         *             &lt;/simpleContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *         &lt;element name="NationalAccountNumber">
         *           &lt;complexType>
         *             &lt;simpleContent>
         *               &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
         *                 &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
         *               &lt;/extension>
         *             &lt;/simpleContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *       &lt;/choice>
         *       &lt;choice maxOccurs="unbounded">
         *         &lt;element name="BankCode">
         *           &lt;complexType>
         *             &lt;simpleContent>
         *               &lt;extension base="&lt;urn:org:ebics:H004>BankCodeIDType">
         *                 &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
         *                 &lt;attribute name="Prefix" type="{urn:org:ebics:H004}CollapsedStringType" />
         *               &lt;/extension>
         *             &lt;/simpleContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *         &lt;element name="NationalBankCode">
         *           &lt;complexType>
         *             &lt;simpleContent>
         *               &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
         *                 &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
         *               &lt;/extension>
         *             &lt;/simpleContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *       &lt;/choice>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "accountNumbersAndNationalAccountNumbers", "bankCodesAndNationalBankCodes" })
        public static class AccountInfo {

            // Mixed list: each item must be an AccountNumber or a NationalAccountNumber. The
            // element name written is picked from each item's class, so list order is element
            // order. An item of any other type has no element mapping here and cannot be written.
            @XmlElements({ @XmlElement(name = "AccountNumber", type = AccountNumber.class),
                    @XmlElement(name = "NationalAccountNumber", type = NationalAccountNumber.class) })
            protected List<Object> accountNumbersAndNationalAccountNumbers;
            // Same rule for BankCode and NationalBankCode items. propOrder puts this list second,
            // so it is always written after the account list, whatever order items were added in.
            @XmlElements({ @XmlElement(name = "BankCode", type = BankCode.class),
                    @XmlElement(name = "NationalBankCode", type = NationalBankCode.class) })
            protected List<Object> bankCodesAndNationalBankCodes;

            /**
             * Gets the value of the accountNumbersAndNationalAccountNumbers property.
             * 
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
             * you make to the returned list will be present inside the JAXB object. This is why there is not a
             * <CODE>set</CODE> method for the accountNumbersAndNationalAccountNumbers property.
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
             * Objects of the following type(s) are allowed in the list {@link AccountNumber } {@link NationalAccountNumber
             * }
             * 
             * 
             */
            public List<Object> getAccountNumbersAndNationalAccountNumbers() {
                // An empty list writes no account element, which leaves AccountInfo without the
                // one or more entries the schema asks for.
                if (accountNumbersAndNationalAccountNumbers == null) {
                    accountNumbersAndNationalAccountNumbers = new ArrayList<Object>();
                }
                return this.accountNumbersAndNationalAccountNumbers;
            }

            /**
             * Gets the value of the bankCodesAndNationalBankCodes property.
             * 
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
             * make to the returned list will be present inside the JAXB object. This is why there is not a
             * <CODE>set</CODE> method for the bankCodesAndNationalBankCodes property.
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
             * Objects of the following type(s) are allowed in the list {@link BankCode } {@link NationalBankCode }
             * 
             * 
             */
            public List<Object> getBankCodesAndNationalBankCodes() {
                // Same lazy creation. An empty list here writes no bank code element.
                if (bankCodesAndNationalBankCodes == null) {
                    bankCodesAndNationalBankCodes = new ArrayList<Object>();
                }
                return this.bankCodesAndNationalBankCodes;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;simpleContent>
             *     &lt;extension base="&lt;urn:org:ebics:H004>AccountIDType">
             *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
             *     &lt;/extension>
             *   &lt;/simpleContent>
             * &lt;/complexType>
             * </pre>
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "value" })
            public static class AccountNumber {

                // Element text, whitespace-collapsed on reading.
                @XmlValue
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                protected String value;
                // Boolean rather than boolean, so an absent attribute (null) can be told from an
                // explicit false. Null writes no attribute.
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
                    // Null maps to false, the schema default. After setInternational(null) this
                    // getter returns false, but no attribute is written.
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
             * <p>
             * The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;simpleContent>
             *     &lt;extension base="&lt;urn:org:ebics:H004>BankCodeIDType">
             *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
             *       &lt;attribute name="Prefix" type="{urn:org:ebics:H004}CollapsedStringType" />
             *     &lt;/extension>
             *   &lt;/simpleContent>
             * &lt;/complexType>
             * </pre>
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "value" })
            public static class BankCode {

                // Element text, whitespace-collapsed on reading.
                @XmlValue
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                protected String value;
                // Boolean, so null means the attribute is absent and is not written.
                @XmlAttribute(name = "international")
                protected Boolean international;
                // Optional Prefix attribute, whitespace-collapsed on reading; null omits it.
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
                    // As in AccountNumber, null reads as the schema default false, so this getter
                    // cannot tell absent from false.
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
             * <p>
             * The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;simpleContent>
             *     &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
             *       &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
             *     &lt;/extension>
             *   &lt;/simpleContent>
             * &lt;/complexType>
             * </pre>
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "value" })
            public static class NationalAccountNumber {

                // The text is a normalizedString: tabs and line breaks become spaces on reading.
                // Unlike AccountNumber, leading, trailing and repeated spaces are kept.
                @XmlValue
                @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
                protected String value;
                // Required attribute, whitespace-collapsed on reading. required=true does not stop
                // it from holding null.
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
             * <p>
             * The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;simpleContent>
             *     &lt;extension base="&lt;urn:org:ebics:H004>NormalizedStringType">
             *       &lt;attribute name="format" use="required" type="{urn:org:ebics:H004}TokenType" />
             *     &lt;/extension>
             *   &lt;/simpleContent>
             * &lt;/complexType>
             * </pre>
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "value" })
            public static class NationalBankCode {

                // Same normalisation as NationalAccountNumber: only tabs and line breaks are
                // replaced; the spacing is kept.
                @XmlValue
                @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
                protected String value;
                // Required attribute, whitespace-collapsed on reading. required=true does not stop
                // it from holding null.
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

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>decimal">
     *       &lt;attribute name="isCredit" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class TotalAmount {

        // Element text held as BigDecimal, so the scale is kept. "100.50" reads back with scale 2,
        // and writing uses the plain string form, never exponent notation.
        @XmlValue
        protected BigDecimal value;
        // There is no schema default, so null (attribute absent) is a third state beside true and
        // false.
        @XmlAttribute(name = "isCredit")
        protected Boolean isCredit;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link BigDecimal }
         * 
         */
        public BigDecimal getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link BigDecimal }
         * 
         */
        public void setValue(BigDecimal value) {
            this.value = value;
        }

        /**
         * Gets the value of the isCredit property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public Boolean isIsCredit() {
            // Returns Boolean, which is null when the attribute was absent. Unboxing it to boolean
            // then throws NullPointerException.
            return isCredit;
        }

        /**
         * Sets the value of the isCredit property.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setIsCredit(Boolean value) {
            this.isCredit = value;
        }

    }

}
