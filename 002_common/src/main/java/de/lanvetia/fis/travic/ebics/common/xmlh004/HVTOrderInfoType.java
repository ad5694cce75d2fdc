/*
 * Binds one order entry of an HVT response: an optional order format, account entries, an optional
 * execution date, a required amount and optional typed descriptions, followed by any unrecognised
 * elements. Repeated elements map to lists that are created lazily and returned live, while single
 * values use plain getters and setters. The nested classes model elements that combine text
 * content with attributes.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVTOrderInfoType", propOrder = {"orderFormat", "accountInfos", "executionDate", "amount", "descriptions", "anies"})
public class HVTOrderInfoType {

	// The collapsed-string adapter trims the token and reduces inner whitespace runs to one space
	// on unmarshal, so a value with leading, trailing and doubled spaces between two words is read
	// as the two words joined by one space.
	@XmlElement(name = "OrderFormat")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String orderFormat;
	// Each AccountInfo element becomes one list entry in document order; required concerns the
	// schema only, so an empty list is possible after unmarshalling.
	@XmlElement(name = "AccountInfo", required = true)
	protected List<HVTAccountInfoType> accountInfos;
	@XmlElement(name = "ExecutionDate")
	protected HVTOrderInfoType.ExecutionDate executionDate;
	@XmlElement(name = "Amount", required = true)
	protected HVTOrderInfoType.Amount amount;
	@XmlElement(name = "Description")
	protected List<HVTOrderInfoType.Description> descriptions;
	@XmlAnyElement
	protected List<Element> anies;

	public String getOrderFormat() {
		return orderFormat;
	}

	public void setOrderFormat(String value) {
		this.orderFormat = value;
	}

	public List<HVTAccountInfoType> getAccountInfos() {
		if (accountInfos == null) {
			accountInfos = new ArrayList<>();
		}
		return this.accountInfos;
	}

	public HVTOrderInfoType.ExecutionDate getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(HVTOrderInfoType.ExecutionDate value) {
		this.executionDate = value;
	}

	public HVTOrderInfoType.Amount getAmount() {
		return amount;
	}

	public void setAmount(HVTOrderInfoType.Amount value) {
		this.amount = value;
	}

	public List<HVTOrderInfoType.Description> getDescriptions() {
		if (descriptions == null) {
			descriptions = new ArrayList<Description>();
		}
		return this.descriptions;
	}

	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Element>();
		}
		return this.anies;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"value"})
	public static class Amount {

		// The element text is parsed as a decimal with the two attributes beside it, so an Amount
		// element with Currency EUR, isCredit true and text 12.50 gives value 12.50 with scale 2.
		@XmlValue
		protected BigDecimal value;
		@XmlAttribute(name = "isCredit")
		protected Boolean isCredit;
		@XmlAttribute(name = "Currency")
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String currency;

		public BigDecimal getValue() {
			return value;
		}

		public void setValue(BigDecimal value) {
			this.value = value;
		}

		// Returns the raw attribute, so it is null when isCredit is absent; unlike the supported
		// flags elsewhere there is no default.
		public Boolean isIsCredit() {
			return isCredit;
		}

		public void setIsCredit(Boolean value) {
			this.isCredit = value;
		}

		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String value) {
			this.currency = value;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"value"})
	public static class Description {

		@XmlValue
		protected String value;
		// Type is required and whitespace-collapsed, while the text value is taken as is.
		@XmlAttribute(name = "Type", required = true)
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String type;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getType() {
			return type;
		}

		public void setType(String value) {
			this.type = value;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"value"})
	public static class ExecutionDate {

		// Marshalled in xsd:date form, so only the year, month, day and any timezone of the
		// calendar are written.
		@XmlValue
		@XmlSchemaType(name = "date")
		protected XMLGregorianCalendar value;

		public XMLGregorianCalendar getValue() {
			return value;
		}

		public void setValue(XMLGregorianCalendar value) {
			this.value = value;
		}

	}

}
