package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * flag-class, used to control the Flags-Settings (limit/offset) for the
 * HVT-Fetch-Action
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVTOrderFlagsType")
@XmlSeeAlso(HVTOrderParamsType.OrderFlags.class)
public class HVTOrderFlagsType
{

    @XmlAttribute(name = "completeOrderData")
    protected Boolean completeOrderData;

    @XmlAttribute(name = "fetchLimit")
    protected BigInteger fetchLimit;

    @XmlAttribute(name = "fetchOffset")
    protected BigInteger fetchOffset;

    /**
     * Attributes with no typed field end up in this map when read, and are written back out, so
     * unknown attributes survive a round trip.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * A missing completeCompleteOrderData attribute reads as false here. Passing null to the
     * setter leaves the attribute out of the XML.
     */
    public boolean isCompleteOrderData()
    {
	if (completeOrderData == null)
	{
	    return false;
	} else
	{
	    return completeOrderData;
	}
    }

    public void setCompleteOrderData(Boolean value)
    {
	completeOrderData = value;
    }

    public BigInteger getFetchLimit()
    {
	if (fetchLimit == null)
	{
	    // A missing fetchLimit reads as 100, but the field stays null, so marshalling leaves the
	    // attribute out even though the getter reports 100.
	    return new BigInteger("100");
	} else
	{
	    return fetchLimit;
	}
    }

    public void setFetchLimit(BigInteger value)
    {
	fetchLimit = value;
    }

    public BigInteger getFetchOffset()
    {
	if (fetchOffset == null)
	{
	    // A missing fetchOffset reads as 0. As with the limit, the default is never stored, so it
	    // is never written.
	    return new BigInteger("0");
	} else
	{
	    return fetchOffset;
	}
    }

    public void setFetchOffset(BigInteger value)
    {
	fetchOffset = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed
     * property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string
     * value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by
     * updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes()
    {
	return otherAttributes;
    }

}
