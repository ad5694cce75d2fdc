/*
 * Binds the Version block of the HPD protocol parameters, where each of the four required elements
 * carries a space-separated list of version strings and any unknown elements are kept as DOM
 * nodes. Every getter creates its list lazily and returns it live, so callers fill the object by
 * adding to the returned lists.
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
@XmlType(name = "HPDVersionType", propOrder = {"protocol", "authentication", "encryption", "signature",   "anies"})
public class HPDVersionType {

	// With XmlList the element text is split on whitespace into list entries, so a Protocol
	// element with text A B unmarshals to two strings; an entry that itself contains a space would
	// be split again after a round trip.
	@XmlList
	@XmlElement(name = "Protocol", required = true)
	protected List<String> protocol;
	@XmlList
	@XmlElement(name = "Authentication", required = true)
	protected List<String> authentication;
	@XmlList
	@XmlElement(name = "Encryption", required = true)
	protected List<String> encryption;
	@XmlList
	@XmlElement(name = "Signature", required = true)
	protected List<String> signature;
	@XmlAnyElement
	protected List<Element> anies;

	public List<String> getProtocol() {
		if (protocol == null) {
			protocol = new ArrayList<String>();
		}
		return this.protocol;
	}

	public List<String> getAuthentication() {
		if (authentication == null) {
			authentication = new ArrayList<String>();
		}
		return this.authentication;
	}

	public List<String> getEncryption() {
		if (encryption == null) {
			encryption = new ArrayList<String>();
		}
		return this.encryption;
	}

	public List<String> getSignature() {
		if (signature == null) {
			signature = new ArrayList<String>();
		}
		return this.signature;
	}

	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Element>();
		}
		return this.anies;
	}

}
