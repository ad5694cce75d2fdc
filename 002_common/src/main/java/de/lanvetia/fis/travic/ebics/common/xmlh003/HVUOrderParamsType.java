/*
 * Binds order parameters: a whitespace-separated list of order types plus any unrecognised
 * elements, with both lists created lazily by their getters and returned live.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVUOrderParamsType", propOrder =
{
	"orderTypes",
	"anies"
})
public class HVUOrderParamsType
{

    // XmlList maps one element's text to several strings, so the text "A B C" yields three
    // entries, and the entries are joined with spaces when written.
    @XmlList
    @XmlElement(name = "OrderTypes")
    protected List<String> orderTypes;

    @XmlAnyElement
    protected List<Element> anies;

    public List<String> getOrderTypes()
    {
	if (orderTypes == null)
	{
	    orderTypes = new ArrayList<String>();
	}
	return this.orderTypes;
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
