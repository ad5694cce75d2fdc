/*
 * Binds a response payload made of repeated order-detail elements followed by any unrecognised
 * elements. Both are reached only through getters that create their list on first use and return
 * it live.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVUResponseOrderDataType", propOrder =
{
	"orderDetails",
	"anies"
})
public class HVUResponseOrderDataType
{

    // Marked required, yet the list stays empty until filled; repeated OrderDetails elements
    // unmarshal into this one list in document order.
    @XmlElement(name = "OrderDetails", required = true)
    protected List<HVUOrderDetailsType> orderDetails;

    @XmlAnyElement
    protected List<Element> anies;

    public List<HVUOrderDetailsType> getOrderDetails()
    {
	if (orderDetails == null)
	{
	    orderDetails = new ArrayList<HVUOrderDetailsType>();
	}
	return this.orderDetails;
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
