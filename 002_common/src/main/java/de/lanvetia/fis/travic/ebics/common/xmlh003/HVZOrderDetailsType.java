/*
 * Binds one order-detail element: identifiers, a data digest, two availability flags, a size and
 * totals, a currency, an optional first-order summary, signing and signer data, originator data
 * and unrecognised elements, all marshalled in propOrder sequence. FirstOrderInfo nests an
 * AccountInfo with two mixed lists, each holding instances of two value classes, so the element
 * name written for each entry depends on that entry's class. Every list is created lazily by its
 * getter and returned live, while scalar fields use plain getter and setter pairs.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZOrderDetailsType", propOrder =
{
	"orderType",
	"orderID",
	"dataDigest",
	"orderDataAvailable",
	"orderDataSize",
	"orderDetailsAvailable",
	"totalOrders",
	"totalAmount",
	"currency",
	"firstOrderInfo",
	"signingInfo",
	"signerInfos",
	"originatorInfo",
	"anies"
})
public class HVZOrderDetailsType
{

    // Token text that CollapsedStringAdapter trims and collapses on read.
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;

    @XmlElement(name = "OrderID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;

    // Required digest element bound to DataDigestType; it is null until set or unmarshalled.
    @XmlElement(name = "DataDigest", required = true)
    protected DataDigestType dataDigest;

    // A primitive boolean has no absent state: a missing OrderDataAvailable element leaves it
    // false, and the element is always written on marshal.
    @XmlElement(name = "OrderDataAvailable")
    protected boolean orderDataAvailable;

    @XmlElement(name = "OrderDataSize", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger orderDataSize;

    // Same primitive rule as orderDataAvailable: absent reads as false and the element is always
    // emitted.
    @XmlElement(name = "OrderDetailsAvailable")
    protected boolean orderDetailsAvailable;

    // Optional count with schema type nonNegativeInteger; null when the element is missing, which
    // is not the same as an explicit 0.
    @XmlElement(name = "TotalOrders")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger totalOrders;

    // Optional sum kept as a BigDecimal to keep its exact scale; nothing here computes it from
    // other fields.
    @XmlElement(name = "TotalAmount")
    protected BigDecimal totalAmount;

    // Optional currency token held apart from totalAmount; nothing here checks that the two are
    // set together.
    @XmlElement(name = "Currency")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String currency;

    // Optional single-order summary; null when the element is absent.
    @XmlElement(name = "FirstOrderInfo")
    protected FirstOrderInfo firstOrderInfo;

    @XmlElement(name = "SigningInfo", required = true)
    protected HVUSigningInfoType signingInfo;

    // May be absent, in which case the getter yields an empty list rather than null.
    @XmlElement(name = "SignerInfo")
    protected List<SignerInfoType> signerInfos;

    @XmlElement(name = "OriginatorInfo", required = true)
    protected HVUOriginatorInfoType originatorInfo;

    // Unmatched child elements kept as DOM nodes and written after the named elements.
    @XmlAnyElement
    protected List<Element> anies;

    public String getOrderType()
    {
	return orderType;
    }

    public void setOrderType(String value)
    {
	this.orderType = value;
    }

    public String getOrderID()
    {
	return orderID;
    }

    public void setOrderID(String value)
    {
	this.orderID = value;
    }

    public DataDigestType getDataDigest()
    {
	return dataDigest;
    }

    public void setDataDigest(DataDigestType value)
    {
	this.dataDigest = value;
    }

    public boolean isOrderDataAvailable()
    {
	return orderDataAvailable;
    }

    public void setOrderDataAvailable(boolean value)
    {
	this.orderDataAvailable = value;
    }

    public BigInteger getOrderDataSize()
    {
	return orderDataSize;
    }

    public void setOrderDataSize(BigInteger value)
    {
	this.orderDataSize = value;
    }

    public boolean isOrderDetailsAvailable()
    {
	return orderDetailsAvailable;
    }

    public void setOrderDetailsAvailable(boolean value)
    {
	this.orderDetailsAvailable = value;
    }

    public BigInteger getTotalOrders()
    {
	return totalOrders;
    }

    public void setTotalOrders(BigInteger value)
    {
	this.totalOrders = value;
    }

    public BigDecimal getTotalAmount()
    {
	return totalAmount;
    }

    public void setTotalAmount(BigDecimal value)
    {
	this.totalAmount = value;
    }

    public String getCurrency()
    {
	return currency;
    }

    public void setCurrency(String value)
    {
	this.currency = value;
    }

    public FirstOrderInfo getFirstOrderInfo()
    {
	return firstOrderInfo;
    }

    public void setFirstOrderInfo(FirstOrderInfo value)
    {
	this.firstOrderInfo = value;
    }

    public HVUSigningInfoType getSigningInfo()
    {
	return signingInfo;
    }

    public void setSigningInfo(HVUSigningInfoType value)
    {
	this.signingInfo = value;
    }

    public List<SignerInfoType> getSignerInfos()
    {
	if (signerInfos == null)
	{
	    signerInfos = new ArrayList<SignerInfoType>();
	}
	return this.signerInfos;
    }

    public HVUOriginatorInfoType getOriginatorInfo()
    {
	return originatorInfo;
    }

    public void setOriginatorInfo(HVUOriginatorInfoType value)
    {
	this.originatorInfo = value;
    }

    public List<Element> getAnies()
    {
	if (anies == null)
	{
	    anies = new ArrayList<Element>();
	}
	return this.anies;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder =
    {
	    "orderPartyInfo",
	    "accountInfo"
    })
    public static class FirstOrderInfo
    {

	// NormalizedStringAdapter turns each tab, carriage return and line feed into a space but keeps
	// leading, trailing and repeated spaces, so "A<tab>B" becomes "A B" while "A  B" stays as it
	// is.
	@XmlElement(name = "OrderPartyInfo")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	@XmlSchemaType(name = "normalizedString")
	protected String orderPartyInfo;

	@XmlElement(name = "AccountInfo")
	protected AccountInfo accountInfo;

	public String getOrderPartyInfo()
	{
	    return orderPartyInfo;
	}

	public void setOrderPartyInfo(String value)
	{
	    this.orderPartyInfo = value;
	}

	public AccountInfo getAccountInfo()
	{
	    return accountInfo;
	}

	public void setAccountInfo(AccountInfo value)
	{
	    this.accountInfo = value;
	}

	// Account and bank identifiers, each given as a list that mixes an international form and a
	// national form.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{
		"accountNumbersAndNationalAccountNumbers",
		"bankCodesAndNationalBankCodes"
	})
	public static class AccountInfo
	{

	    // Holds AccountNumber and NationalAccountNumber objects in document order. On marshal the
	    // element name is picked from each entry's class, so only these two types belong in the
	    // list.
	    @XmlElements(
	    {
		    @XmlElement(name = "AccountNumber", type = AccountNumber.class),
		    @XmlElement(name = "NationalAccountNumber", type = NationalAccountNumber.class)
	    })
	    protected List<Object> accountNumbersAndNationalAccountNumbers;

	    // Holds BankCode and NationalBankCode objects in document order, with the element name
	    // picked per entry class in the same way.
	    @XmlElements(
	    {
		    @XmlElement(name = "BankCode", type = BankCode.class),
		    @XmlElement(name = "NationalBankCode", type = NationalBankCode.class)
	    })
	    protected List<Object> bankCodesAndNationalBankCodes;

	    // Typed as Object, so readers must check each entry's class before casting it.
	    public List<Object> getAccountNumbersAndNationalAccountNumbers()
	    {
		if (accountNumbersAndNationalAccountNumbers == null)
		{
		    accountNumbersAndNationalAccountNumbers = new ArrayList<Object>();
		}
		return this.accountNumbersAndNationalAccountNumbers;
	    }

	    public List<Object> getBankCodesAndNationalBankCodes()
	    {
		if (bankCodesAndNationalBankCodes == null)
		{
		    bankCodesAndNationalBankCodes = new ArrayList<Object>();
		}
		return this.bankCodesAndNationalBankCodes;
	    }

	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder =
	    {
		    "value"
	    })
	    public static class AccountNumber
	    {

		// Account number text, trimmed and collapsed on read.
		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String value;

		// Optional attribute: null means it is absent and it is then not written.
		@XmlAttribute(name = "international")
		protected Boolean international;

		public String getValue()
		{
		    return value;
		}

		public void setValue(String value)
		{
		    this.value = value;
		}

		// Maps null to false, so an absent attribute and international="false" read the same here;
		// setInternational(null) drops the attribute again.
		public boolean isInternational()
		{
		    if (international == null)
		    {
			return false;
		    } else
		    {
			return international;
		    }
		}

		public void setInternational(Boolean value)
		{
		    this.international = value;
		}

	    }

	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder =
	    {
		    "value"
	    })
	    public static class BankCode
	    {

		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String value;

		@XmlAttribute(name = "international")
		protected Boolean international;

		// Optional Prefix attribute, collapsed like the value.
		@XmlAttribute(name = "Prefix")
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String prefix;

		public String getValue()
		{
		    return value;
		}

		public void setValue(String value)
		{
		    this.value = value;
		}

		// The same null-to-false default as AccountNumber, so absent and explicit false are
		// indistinguishable through this getter.
		public boolean isInternational()
		{
		    if (international == null)
		    {
			return false;
		    } else
		    {
			return international;
		    }
		}

		public void setInternational(Boolean value)
		{
		    this.international = value;
		}

		public String getPrefix()
		{
		    return prefix;
		}

		public void setPrefix(String value)
		{
		    this.prefix = value;
		}

	    }

	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder =
	    {
		    "value"
	    })
	    public static class NationalAccountNumber
	    {

		// Normalized rather than collapsed: line breaks and tabs become spaces, and all other
		// spacing is kept as given.
		@XmlValue
		@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
		protected String value;

		// Required format token that goes with the national value; the setter does not reject
		// null.
		@XmlAttribute(name = "format", required = true)
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "token")
		protected String format;

		public String getValue()
		{
		    return value;
		}

		public void setValue(String value)
		{
		    this.value = value;
		}

		public String getFormat()
		{
		    return format;
		}

		public void setFormat(String value)
		{
		    this.format = value;
		}

	    }

	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder =
	    {
		    "value"
	    })
	    public static class NationalBankCode
	    {

		// Normalized like NationalAccountNumber, so inner spacing is preserved.
		@XmlValue
		@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
		protected String value;

		// Required format token, collapsed on read; null is accepted by the setter.
		@XmlAttribute(name = "format", required = true)
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "token")
		protected String format;

		public String getValue()
		{
		    return value;
		}

		public void setValue(String value)
		{
		    this.value = value;
		}

		public String getFormat()
		{
		    return format;
		}

		public void setFormat(String value)
		{
		    this.format = value;
		}

	    }

	}

    }

}
