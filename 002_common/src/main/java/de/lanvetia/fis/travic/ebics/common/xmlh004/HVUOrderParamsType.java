/*
 * Binds HVU order parameters as an optional whitespace-separated list of order types plus any
 * unrecognised elements.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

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
@XmlType(name = "HVUOrderParamsType", propOrder = {"orderTypes", "anies"})
public class HVUOrderParamsType {

	@XmlList
	@XmlElement(name = "OrderTypes")
	protected List<String> orderTypes;
	@XmlAnyElement
	protected List<Element> anies;

	// XmlList splits the element text on whitespace, so one OrderTypes element holding two codes
	// yields two entries; an empty list means the element was missing or blank.
	public List<String> getOrderTypes() {
		if (orderTypes == null) {
			orderTypes = new ArrayList<String>();
		}
		return this.orderTypes;
	}

	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Element>();
		}
		return this.anies;
	}

}
