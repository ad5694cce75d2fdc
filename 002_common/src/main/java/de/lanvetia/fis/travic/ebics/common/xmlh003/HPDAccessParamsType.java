package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * Java class for HPDAccessParamsType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDAccessParamsType", propOrder = { "urls", "institute", "hostID", "anies" })
public class HPDAccessParamsType {

	// Required and repeatable: each item becomes its own URL element, written in list order.
	@XmlElement(name = "URL", required = true)
	protected List<URL> urls;
	// NormalizedStringAdapter turns tabs, carriage returns and line feeds into spaces when
	// reading. It neither trims nor collapses, so " a\tb " reads as " a b ".
	@XmlElement(name = "Institute", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String institute;
	// Optional, so getHostID returns null when the element is absent. Whitespace is collapsed on
	// read, as for xs:token.
	@XmlElement(name = "HostID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String hostID;
	// Non-lax wildcard: extra children are always kept as DOM Elements.
	@XmlAnyElement
	protected List<Element> anies;

	/**
	 * Gets the value of the urls property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the urls property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getURLS().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link HPDAccessParamsType.URL }
	 *
	 *
	 */
	public List<URL> getURLS() {
		// Never returns null. When no URL elements were read, the list is created empty on the
		// first call.
		if (urls == null) {
			urls = new ArrayList<URL>();
		}
		return this.urls;
	}

	/**
	 * Gets the value of the institute property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getInstitute() {
		return institute;
	}

	/**
	 * Sets the value of the institute property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setInstitute(String value) {
		this.institute = value;
	}

	/**
	 * Gets the value of the hostID property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getHostID() {
		return hostID;
	}

	/**
	 * Sets the value of the hostID property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setHostID(String value) {
		this.hostID = value;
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

	/**
	 * <p>
	 * Java class for anonymous complex type: an anyURI value with an optional valid_from dateTime attribute.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class URL {

		// The URL text content is held as a plain String. anyURI is only the schema type, and no
		// URI parsing happens here.
		@XmlValue
		@XmlSchemaType(name = "anyURI")
		protected String value;
		// Optional attribute. Null means it was absent on read and leaves valid_from out of the
		// output.
		@XmlAttribute(name = "valid_from")
		protected XMLGregorianCalendar validFrom;

		/**
		 * Gets the value of the value property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 *
		 * @param value allowed object is {@link String }
		 *
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the validFrom property.
		 *
		 * @return possible object is {@link XMLGregorianCalendar }
		 *
		 */
		public XMLGregorianCalendar getValidFrom() {
			return validFrom;
		}

		/**
		 * Sets the value of the validFrom property.
		 *
		 * @param value allowed object is {@link XMLGregorianCalendar }
		 *
		 */
		public void setValidFrom(XMLGregorianCalendar value) {
			this.validFrom = value;
		}
	}
}
