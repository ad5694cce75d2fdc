/*
 * Binds HVU response order data as a repeated OrderDetails element followed by any unrecognised
 * elements, both exposed as lazily created live lists.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVUResponseOrderDataType", propOrder = {"orderDetails", "anies"})
public class HVUResponseOrderDataType {
	@XmlElement(name = "OrderDetails", required = true)
	protected List<HVUOrderDetailsType> orderDetails;
	@XmlAnyElement
	protected List<Element> anies;

	// Each OrderDetails element becomes one entry in document order; callers add entries through
	// this list because there is no setter.
	public List<HVUOrderDetailsType> getOrderDetails() {
		if (orderDetails == null) {
			orderDetails = new ArrayList<>();
		}
		return this.orderDetails;
	}

	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<>();
		}
		return this.anies;
	}

}
