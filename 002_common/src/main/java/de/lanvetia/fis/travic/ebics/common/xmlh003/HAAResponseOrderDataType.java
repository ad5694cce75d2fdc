package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Java class for HAAResponseOrderDataType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HAAResponseOrderDataType", propOrder = { "orderTypes", "anies" })
public class HAAResponseOrderDataType {

	// Marshalled as one OrderTypes element whose text is the items joined by single spaces, and
	// split on whitespace when read. An item that itself contains a space, such as "A B", reads
	// back as two items.
	@XmlList
	@XmlElement(name = "OrderTypes", required = true)
	protected List<String> orderTypes;
	// With lax set, wildcard children whose element names are bound in the JAXBContext come back
	// as those JAXB objects, and all others as DOM Elements. Callers must check each item's type.
	@XmlAnyElement(lax = true)
	protected List<Object> anies;

	/**
	 * Gets the value of the orderTypes property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the orderTypes property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOrderTypes().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 * 
	 */
	public List<String> getOrderTypes() {
		if (orderTypes == null) {
			orderTypes = new ArrayList<String>();
		}
		return this.orderTypes;
	}

	/**
	 * Gets the value of the anies property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the anies property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAnies().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 * {@link org.w3c.dom.Element }
	 *
	 * 
	 */
	public List<Object> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Object>();
		}
		return this.anies;
	}

}
