package de.lanvetia.fis.travic.ebics.common.xmlh000;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for HEVResponseDataType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HEVResponseDataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SystemReturnCode" type="{http://www.ebics.org/H000}SystemReturnCodeType"/>
 *         &lt;element name="VersionNumber" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>tToken">
 *                 &lt;attribute name="ProtocolVersion" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;any processContents='lax'/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HEVResponseDataType", propOrder = { "systemReturnCode", "versionNumbers", "anies" })
@XmlRootElement(name = "ebicsHEVResponse")
public class EbicsHEVResponse {

	// Carries the host's return code and report text. The schema requires it, but a null value is
	// not rejected here.
	@XmlElement(name = "SystemReturnCode", required = true)
	protected SystemReturnCodeType systemReturnCode;

	// Zero or more version entries, kept in the order they appear in the response.
	@XmlElement(name = "VersionNumber")
	protected List<VersionNumber> versionNumbers;

	// Extension elements after the version entries end up here as DOM elements, in document order.
	@XmlAnyElement
	protected List<Element> anies;

	/**
	 * Gets the value of the systemReturnCode property.
	 * 
	 * @return possible object is {@link SystemReturnCodeType }
	 * 
	 */
	public SystemReturnCodeType getSystemReturnCode() {
		return systemReturnCode;
	}

	/**
	 * Sets the value of the systemReturnCode property.
	 * 
	 * @param value allowed object is {@link SystemReturnCodeType }
	 * 
	 */
	public void setSystemReturnCode(SystemReturnCodeType value) {
		this.systemReturnCode = value;
	}

	/**
	 * Gets the value of the versionNumbers property.
	 * 
	 */
	public List<VersionNumber> getVersionNumbers() {
		// Because the list is created lazily, an absent VersionNumber sequence and an empty one
		// look the same to callers. Add entries through the returned list.
		if (versionNumbers == null) {
			versionNumbers = new ArrayList<>();
		}
		return versionNumbers;
	}

	/**
	 * Gets the value of the anies property.
	 * 
	 */
	public List<Element> getAnies() {
		// Created on first access, so callers never see null and can add extension elements
		// directly.
		if (anies == null) {
			anies = new ArrayList<>();
		}
		return anies;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>tToken">
	 *       &lt;attribute name="ProtocolVersion" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class VersionNumber {

		// Element text, whitespace-collapsed on reading, so " X  Y " becomes "X Y".
		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String value;

		// Required attribute, collapsed the same way as the value. A null value is not rejected
		// here.
		@XmlAttribute(name = "ProtocolVersion", required = true)
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		protected String protocolVersion;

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
		 * Gets the value of the protocolVersion property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getProtocolVersion() {
			return protocolVersion;
		}

		/**
		 * Sets the value of the protocolVersion property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setProtocolVersion(String value) {
			this.protocolVersion = value;
		}

	}

}
