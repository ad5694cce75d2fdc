/*
 * Maps the ProtocolParams part of an HPD response to Java objects for JAXB. It holds a required
 * version block, five optional feature elements and any unrecognised child elements. Each feature
 * element is a nested class whose boolean attributes get defaults in their getters, so a missing
 * attribute reads as a fixed value rather than null. Attributes the nested classes do not name are
 * kept in a per-instance map. JAXB fills the fields directly and writes the elements back in the
 * propOrder sequence.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Field access means JAXB reads and writes the fields, not the getters, so the defaults applied in
 * the nested getters do not change what is marshalled: an absent attribute stays absent on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPDProtocolParamsType", propOrder = {"version", "recovery", "preValidation", "x509Data", "clientDataDownload", "downloadableOrderData", "anies"})
public class HPDProtocolParamsType {

	@XmlElement(name = "Version", required = true)
	protected HPDVersionType version;
	@XmlElement(name = "Recovery")
	protected Recovery recovery;
	@XmlElement(name = "PreValidation")
	protected PreValidation preValidation;
	@XmlElement(name = "X509Data")
	protected X509Data x509Data;
	@XmlElement(name = "ClientDataDownload")
	protected ClientDataDownload clientDataDownload;
	@XmlElement(name = "DownloadableOrderData")
	protected DownloadableOrderData downloadableOrderData;
	// Collects any child element the named fields do not match, as DOM elements, so unknown
	// extensions survive an unmarshal and remarshal round trip; propOrder writes them after the
	// named elements.
	@XmlAnyElement
	protected List<Element> anies;

	public HPDVersionType getVersion() {
		return version;
	}

	public void setVersion(HPDVersionType value) {
		this.version = value;
	}

	public Recovery getRecovery() {
		return recovery;
	}

	public void setRecovery(Recovery value) {
		this.recovery = value;
	}

	public PreValidation getPreValidation() {
		return preValidation;
	}

	public void setPreValidation(PreValidation value) {
		this.preValidation = value;
	}

	public X509Data getX509Data() {
		return x509Data;
	}

	public void setX509Data(X509Data value) {
		this.x509Data = value;
	}

	public ClientDataDownload getClientDataDownload() {
		return clientDataDownload;
	}

	public void setClientDataDownload(ClientDataDownload value) {
		this.clientDataDownload = value;
	}

	public DownloadableOrderData getDownloadableOrderData() {
		return downloadableOrderData;
	}

	public void setDownloadableOrderData(DownloadableOrderData value) {
		this.downloadableOrderData = value;
	}

	// Creates the list on first use and returns the live list, which has no setter: callers add or
	// remove extra elements through it directly.
	public List<Element> getAnies() {
		if (anies == null) {
			anies = new ArrayList<Element>();
		}
		return this.anies;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ClientDataDownload {

		@XmlAttribute(name = "supported")
		protected Boolean supported;
		/**
		 * Holds every attribute on this element other than supported, keyed by qualified name; the
		 * map is created with the object and getOtherAttributes returns it live.
		 */
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		/**
		 * Treats an absent supported attribute as true, so a ClientDataDownload element with no
		 * attribute reads as supported; only an explicit false returns false.
		 */
		public boolean isSupported() {
			if (supported == null) {
				return true;
			} else {
				return supported;
			}
		}

		/**
		 * Passing null clears the attribute, so it is omitted on output and isSupported falls back
		 * to true.
		 */
		public void setSupported(Boolean value) {
			this.supported = value;
		}

		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DownloadableOrderData {

		@XmlAttribute(name = "supported")
		protected Boolean supported;
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		public boolean isSupported() {
			if (supported == null) {
				return true;
			} else {
				return supported;
			}
		}

		public void setSupported(Boolean value) {
			this.supported = value;
		}
		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class PreValidation {

		@XmlAttribute(name = "supported")
		protected Boolean supported;
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		public boolean isSupported() {
			if (supported == null) {
				return true;
			} else {
				return supported;
			}
		}

		public void setSupported(Boolean value) {
			this.supported = value;
		}

		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Recovery {

		@XmlAttribute(name = "supported")
		protected Boolean supported;
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		public boolean isSupported() {
			if (supported == null) {
				return true;
			} else {
				return supported;
			}
		}

		public void setSupported(Boolean value) {
			this.supported = value;
		}

		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class X509Data {

		@XmlAttribute(name = "persistent")
		protected Boolean persistent;
		@XmlAttribute(name = "supported")
		protected Boolean supported;
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		/**
		 * Unlike supported, an absent persistent attribute defaults to false, so an X509Data
		 * element carrying only supported set to true gives isPersistent false and isSupported
		 * true.
		 */
		public boolean isPersistent() {
			if (persistent == null) {
				return false;
			} else {
				return persistent;
			}
		}

		public void setPersistent(Boolean value) {
			this.persistent = value;
		}

		public boolean isSupported() {
			if (supported == null) {
				return true;
			} else {
				return supported;
			}
		}

		public void setSupported(Boolean value) {
			this.supported = value;
		}


		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

	}

}
