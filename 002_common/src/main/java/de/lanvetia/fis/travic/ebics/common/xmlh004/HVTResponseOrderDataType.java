/*
 * Binds HVT response order data as a count followed by the order entries it describes and any
 * unrecognised elements; XmlSeeAlso makes a JAXB context built from this class also know
 * HVTResponseOrderData.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
@XmlType(name = "HVTResponseOrderDataType", propOrder = {"numOrderInfos", "orderInfos", "anies"})
@XmlSeeAlso({HVTResponseOrderData.class})
public class HVTResponseOrderDataType {

	// The count is a separate field from orderInfos, and nothing here keeps the two equal or
	// rejects a negative value, so callers that build a response set both.
	@XmlElement(name = "NumOrderInfos", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger numOrderInfos;
	@XmlElement(name = "OrderInfo", required = true)
	protected List<HVTOrderInfoType> orderInfos;
	@XmlAnyElement
	protected List<Element> anies;

	public BigInteger getNumOrderInfos() {
		return numOrderInfos;
	}

	public void setNumOrderInfos(BigInteger value) {
		this.numOrderInfos = value;
	}

	public List<HVTOrderInfoType> getOrderInfos() {
		if (orderInfos == null) {
			orderInfos = new ArrayList<>();
		}
		return this.orderInfos;
	}

	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<>();
		}
		return this.anies;
	}

}
