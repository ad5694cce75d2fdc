/*
 * Maps one order-info XML element to Java objects through JAXB field binding. The element holds an
 * optional order format token, one or more account infos, an optional execution date, a required
 * amount, optional descriptions and any unrecognised elements, and they are marshalled in the
 * propOrder sequence. The three nested classes each carry an element's text content together with
 * its attributes. List properties have no setters: each getter creates its list on first use and
 * returns the field itself, so callers add entries directly.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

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

/**
 * EBICS-Answer for HVT-get-Data, usually returns "AccountInfo" ,
 * "ExecutionDate", "Amount" and "Description"
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVTOrderInfoType", propOrder =
{
	"orderFormat",
	"accountInfos",
	"executionDate",
	"amount",
	"descriptions",
	"anies"
})
public class HVTOrderInfoType
{

    // CollapsedStringAdapter trims the value and collapses inner whitespace runs to one space when
    // reading, so "  A   B " arrives as "A B".
    @XmlElement(name = "OrderFormat")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderFormat;

    // Marked required only for the schema; the list is still null until the getter or the
    // unmarshaller fills it.
    @XmlElement(name = "AccountInfo", required = true)
    protected List<HVTAccountInfoType> accountInfos;

    @XmlElement(name = "ExecutionDate")
    protected HVTOrderInfoType.ExecutionDate executionDate;

    @XmlElement(name = "Amount", required = true)
    protected HVTOrderInfoType.Amount amount;

    @XmlElement(name = "Description")
    protected List<HVTOrderInfoType.Description> descriptions;

    // Catches child elements that no named property matches and keeps them as DOM elements, which
    // are written back after the named elements on marshal.
    @XmlAnyElement
    protected List<Element> anies;

    public String getOrderFormat()
    {
	return orderFormat;
    }

    public void setOrderFormat(String value)
    {
	this.orderFormat = value;
    }

    // Creates the list on first call so callers never get null; additions to the returned list are
    // what gets marshalled.
    public List<HVTAccountInfoType> getAccountInfos()
    {
	if (accountInfos == null)
	{
	    accountInfos = new ArrayList<HVTAccountInfoType>();
	}
	return this.accountInfos;
    }

    public HVTOrderInfoType.ExecutionDate getExecutionDate()
    {
	return executionDate;
    }

    public void setExecutionDate(HVTOrderInfoType.ExecutionDate value)
    {
	this.executionDate = value;
    }

    public HVTOrderInfoType.Amount getAmount()
    {
	return amount;
    }

    public void setAmount(HVTOrderInfoType.Amount value)
    {
	this.amount = value;
    }

    public List<HVTOrderInfoType.Description> getDescriptions()
    {
	if (descriptions == null)
	{
	    descriptions = new ArrayList<HVTOrderInfoType.Description>();
	}
	return this.descriptions;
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
	    "value"
    })
    public static class Amount
    {

	// Decimal text content of the Amount element, kept as a BigDecimal so the scale survives, e.g.
	// 12.50 stays 12.50 rather than 12.5.
	@XmlValue
	protected BigDecimal value;

	@XmlAttribute(name = "isCredit")
	protected Boolean isCredit;

	@XmlAttribute(name = "Currency")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String currency;

	public BigDecimal getValue()
	{
	    return value;
	}

	public void setValue(BigDecimal value)
	{
	    this.value = value;
	}

	// Unlike defaulting getters elsewhere, this one returns the raw Boolean, so an absent isCredit
	// attribute comes back as null rather than false.
	public Boolean isIsCredit()
	{
	    return isCredit;
	}

	public void setIsCredit(Boolean value)
	{
	    this.isCredit = value;
	}

	public String getCurrency()
	{
	    return currency;
	}

	public void setCurrency(String value)
	{
	    this.currency = value;
	}

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder =
    {
	    "value"
    })
    public static class Description
    {

	// Text content kept as read; only the Type attribute goes through the collapsing adapter.
	@XmlValue
	protected String value;

	@XmlAttribute(name = "Type", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String type;

	public String getValue()
	{
	    return value;
	}

	public void setValue(String value)
	{
	    this.value = value;
	}

	public String getType()
	{
	    return type;
	}

	public void setType(String value)
	{
	    this.type = value;
	}

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder =
    {
	    "value"
    })
    public static class ExecutionDate
    {

	// Typed as xs:date for the schema, so the calendar is meant to carry a date without a time of
	// day.
	@XmlValue
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar value;

	public XMLGregorianCalendar getValue()
	{
	    return value;
	}

	public void setValue(XMLGregorianCalendar value)
	{
	    this.value = value;
	}

    }

}
