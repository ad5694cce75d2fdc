package de.lanvetia.fis.travic.ebics.common.xmlh000;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for HEVRequestDataType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HEVRequestDataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="HostID" type="{http://www.ebics.org/H000}tToken"/>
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
@XmlType(name = "HEVRequestDataType", propOrder = { "hostID", "anies" })
@XmlRootElement(name = "ebicsHEVRequest")
public class EbicsHEVRequest {

	// The host ID is a token, so leading, trailing and repeated whitespace is collapsed when a
	// request is read. Required by the schema, but nothing here rejects a null value.
	@XmlElement(name = "HostID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String hostID;

	// Holds any elements that follow HostID, kept as raw DOM elements so unknown extensions
	// survive reading and writing back.
	@XmlAnyElement
	protected List<Element> anies;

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
	 * 
	 */
	public List<Element> getAnies() {
		// Created on first access and returned live, so it is never null. Callers add entries to
		// the returned list, since there is no setter.
		if (anies == null) {
			anies = new ArrayList<>();
		}
		return anies;
	}
}
