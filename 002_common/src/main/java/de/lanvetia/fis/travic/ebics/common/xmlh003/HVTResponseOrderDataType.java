/*
 * Binds a response payload that holds a count, a list of order-info entries and any unrecognised
 * elements, written in that order. XmlSeeAlso registers the subclass with any JAXB context built
 * from this class.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVTResponseOrderDataType", propOrder =
{
	"numOrderInfos",
	"orderInfos",
	"anies"
})
@XmlSeeAlso(
{
	HVTResponseOrderData.class
})
public class HVTResponseOrderDataType
{

    // Read from its own element and never derived from the list. After three OrderInfo elements
    // are unmarshalled it still holds whatever NumOrderInfos said, so code that builds a payload
    // must set it to match the list.
    @XmlElement(name = "NumOrderInfos", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numOrderInfos;

    @XmlElement(name = "OrderInfo", required = true)
    protected List<HVTOrderInfoType> orderInfos;

    @XmlAnyElement
    protected List<Element> anies;

    public BigInteger getNumOrderInfos()
    {
	return numOrderInfos;
    }

    public void setNumOrderInfos(BigInteger value)
    {
	this.numOrderInfos = value;
    }

    // Returns the live list, created on first call; there is no setter.
    public List<HVTOrderInfoType> getOrderInfos()
    {
	if (orderInfos == null)
	{
	    orderInfos = new ArrayList<HVTOrderInfoType>();
	}
	return this.orderInfos;
    }

    public List<Element> getAnies()
    {
	if (anies == null)
	{
	    anies = new ArrayList<Element>();
	}
	return this.anies;
    }

}
