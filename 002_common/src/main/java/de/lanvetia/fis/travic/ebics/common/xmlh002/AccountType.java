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
 * <p>
 * Java class for AccountType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AccountType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element name="AccountNumber">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.ebics.org/H002>tToken">
 *                   &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="NationalAccountNumber">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.ebics.org/H002>tNormalizedString">
 *                   &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/choice>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="BankCode">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.ebics.org/H002>tToken">
 *                   &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *                   &lt;attribute name="Prefix" type="{http://www.w3.org/2001/XMLSchema}token" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="NationalBankCode">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.ebics.org/H002>tNormalizedString">
 *                   &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/choice>
 *         &lt;element name="AccountHolder" type="{http://www.ebics.org/H002}tNormalizedString" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Currency" type="{http://www.w3.org/2001/XMLSchema}token" default="EUR" />
 *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountType", propOrder = { "accountNumbersAndNationalAccountNumbers", "bankCodesAndNationalBankCodes", "accountHolder" })
@XmlSeeAlso({ PreValidationAccountAuthType.class, PartnerInfoType.AccountInfo.class })
public class AccountType {

	// One list serves both choice branches and keeps document order. Each entry is either an
	// AccountNumber or a NationalAccountNumber, so readers must test the type of each entry. The
	// schema asks for at least one entry, but this class does not enforce that.
	@XmlElements( { @XmlElement(name = "AccountNumber", type = AccountType.AccountNumber.class),
			@XmlElement(name = "NationalAccountNumber", type = AccountType.NationalAccountNumber.class) })
	protected List<Object> accountNumbersAndNationalAccountNumbers;

	// The same mixed-list scheme is used for bank codes, and this list may be empty. Only BankCode
	// and NationalBankCode instances are mapped to an element name here.
	@XmlElements( { @XmlElement(name = "BankCode", type = AccountType.BankCode.class), @XmlElement(name = "NationalBankCode", type = AccountType.NationalBankCode.class) })
	protected List<Object> bankCodesAndNationalBankCodes;

	// Optional. Normalized on reading, so tabs and line breaks in the holder name become spaces
	// while other spacing stays.
	@XmlElement(name = "AccountHolder")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	@XmlSchemaType(name = "normalizedString")
	protected String accountHolder;

	// Null means the attribute was absent. The getter then reports the schema default, but the
	// field stays null, so writing the object back leaves the attribute out rather than writing
	// EUR.
	@XmlAttribute(name = "Currency")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String currency;

	// Optional free text. Tabs and line breaks become spaces on reading, and repeated spaces are
	// kept.
	@XmlAttribute(name = "Description")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String description;

	/**
	 * Gets the value of the accountNumbersAndNationalAccountNumbers property.
	 * 
	 */
	public List<Object> getAccountNumbersAndNationalAccountNumbers() {
		// Created on first access and returned live, never null. Entries are added through this
		// list, since there is no setter.
		if (accountNumbersAndNationalAccountNumbers == null) {
			accountNumbersAndNationalAccountNumbers = new ArrayList<>();
		}
		return accountNumbersAndNationalAccountNumbers;
	}

	/**
	 * Gets the value of the bankCodesAndNationalBankCodes property.
	 * 
	 */
	public List<Object> getBankCodesAndNationalBankCodes() {
		// Created on first access and returned live. An empty list and an absent bank code
		// sequence look the same to callers.
		if (bankCodesAndNationalBankCodes == null) {
			bankCodesAndNationalBankCodes = new ArrayList<>();
		}
		return bankCodesAndNationalBankCodes;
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
		// The default is applied only when reading the value. After setCurrency(null) this returns
		// EUR again, but nothing is stored.
		if (currency == null) {
			return "EUR";
		}
		else {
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
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.ebics.org/H002>tToken">
	 *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class AccountNumber {

		// Account number text. Whitespace is collapsed on reading, so " 12  34 " becomes "12 34".
		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String value;

		// Boxed so that an absent attribute stays distinct from an explicit false when the object
		// is written back.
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
		 */
		public boolean isInternational() {
			// An absent attribute reads as false, so this getter cannot tell absent from
			// explicitly false.
			if (international == null) {
				return false;
			}
			else {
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
	 *     &lt;extension base="&lt;http://www.ebics.org/H002>tToken">
	 *       &lt;attribute name="international" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *       &lt;attribute name="Prefix" type="{http://www.w3.org/2001/XMLSchema}token" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class BankCode {

		// Bank code text. Whitespace is collapsed on reading, the same as for the account number.
		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String value;

		// Boxed so that an absent attribute is left out on writing instead of being written as
		// false.
		@XmlAttribute(name = "international")
		protected Boolean international;

		// Optional. Collapsed like the value, and null when the attribute is absent.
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
		 */
		public boolean isInternational() {
			// An absent attribute reads as false, so this getter cannot tell absent from
			// explicitly false.
			if (international == null) {
				return false;
			}
			else {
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
	 *     &lt;extension base="&lt;http://www.ebics.org/H002>tNormalizedString">
	 *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class NationalAccountNumber {

		// Unlike AccountNumber, this value is normalized, not collapsed. "A  B" keeps both spaces,
		// and a tab becomes a space.
		@XmlValue
		@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
		protected String value;

		// Required by the schema. Nothing here checks that it is set before the object is written.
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
	 *     &lt;extension base="&lt;http://www.ebics.org/H002>tNormalizedString">
	 *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class NationalBankCode {

		// Normalized, not collapsed, so inner and outer spaces are kept while tabs and line breaks
		// become spaces.
		@XmlValue
		@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
		protected String value;

		// Required by the schema. Nothing here checks that it is set before the object is written.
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
