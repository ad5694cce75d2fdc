/*
 * Binds one order-detail element: order type and ID tokens, a data size, signing information, zero
 * or more signer entries, originator information and any unrecognised elements, marshalled in
 * propOrder sequence. Scalar fields have plain getter and setter pairs, while both lists are
 * created lazily and returned live. Fields marked required stay null until they are set or
 * unmarshalled.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVUOrderDetailsType", propOrder =
{
	"orderType",
	"orderID",
	"orderDataSize",
	"signingInfo",
	"signerInfos",
	"originatorInfo",
	"anies"
})
public class HVUOrderDetailsType
{

    // Token text: the adapter trims and collapses whitespace when reading, so " A  B " arrives as
    // "A B".
    @XmlElement(name = "OrderType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderType;

    @XmlElement(name = "OrderID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderID;

    // Schema type positiveInteger, so a valid document holds 1 or more, but the setter accepts any
    // BigInteger, including zero or null, without checking.
    @XmlElement(name = "OrderDataSize", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger orderDataSize;

    @XmlElement(name = "SigningInfo", required = true)
    protected HVUSigningInfoType signingInfo;

    // Has no required flag, so the element may be absent, in which case the getter hands back an
    // empty list rather than null.
    @XmlElement(name = "SignerInfo")
    protected List<SignerInfoType> signerInfos;

    @XmlElement(name = "OriginatorInfo", required = true)
    protected HVUOriginatorInfoType originatorInfo;

    // Collects unmatched child elements as DOM nodes and writes them back out after the named
    // elements.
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

    public BigInteger getOrderDataSize()
    {
	return orderDataSize;
    }

    public void setOrderDataSize(BigInteger value)
    {
	this.orderDataSize = value;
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

}
