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

/**
 * Java class for HPDVersionType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDVersionType", propOrder = { "protocol", "authentication", "encryption", "signature", "anies" })
public class HPDVersionType {

	// Each of these four elements holds a whitespace-separated list. Items are joined with single
	// spaces on output and split on any whitespace on read, so an item containing a space, such as
	// "A B", reads back as two items.
	@XmlList
	@XmlElement(name = "Protocol", required = true)
	protected List<String> protocol;
	// Same list rules as Protocol. The four lists are independent, and nothing here ties an item
	// in one list to a position in another.
	@XmlList
	@XmlElement(name = "Authentication", required = true)
	protected List<String> authentication;
	@XmlList
	@XmlElement(name = "Encryption", required = true)
	protected List<String> encryption;
	@XmlList
	@XmlElement(name = "Signature", required = true)
	protected List<String> signature;
	// Non-lax wildcard: any extra child is kept as a DOM Element, written after Signature as
	// propOrder places it last.
	@XmlAnyElement
	protected List<Element> anies;

	/**
	 * Gets the value of the protocol property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the protocol property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getProtocol().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getProtocol() {
		// Never null. When the element was absent on read, an empty list is created here on the
		// first call.
		if (protocol == null) {
			protocol = new ArrayList<String>();
		}
		return this.protocol;
	}

	/**
	 * Gets the value of the authentication property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the authentication property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getAuthentication().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getAuthentication() {
		if (authentication == null) {
			authentication = new ArrayList<String>();
		}
		return this.authentication;
	}

	/**
	 * Gets the value of the encryption property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the encryption property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getEncryption().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getEncryption() {
		if (encryption == null) {
			encryption = new ArrayList<String>();
		}
		return this.encryption;
	}

	/**
	 * Gets the value of the signature property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the signature property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getSignature().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getSignature() {
		if (signature == null) {
			signature = new ArrayList<String>();
		}
		return this.signature;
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
	 * Objects of the following type(s) are allowed in the list {@link org.w3c.dom.Element }
	 *
	 *
	 */
	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Element>();
		}
		return this.anies;
	}

}
