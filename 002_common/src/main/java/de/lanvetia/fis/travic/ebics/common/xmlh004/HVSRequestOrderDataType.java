/*
 * Binds HVS request order data: one required digest of the cancelled data plus any unrecognised
 * trailing elements, kept as DOM nodes.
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
@XmlType(name = "HVSRequestOrderDataType", propOrder = {"cancelledDataDigest", "anies"})
public class HVSRequestOrderDataType {
	@XmlElement(name = "CancelledDataDigest", required = true)
	protected DataDigestType cancelledDataDigest;
	@XmlAnyElement
	protected List<Element> anies;

	public DataDigestType getCancelledDataDigest() {
		return cancelledDataDigest;
	}

	public void setCancelledDataDigest(DataDigestType value) {
		this.cancelledDataDigest = value;
	}

	// Lazily creates the list so callers never receive null; the returned list is the field
	// itself, which JAXB also fills directly when unmarshalling.
	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Element>();
		}
		return this.anies;
	}

}
