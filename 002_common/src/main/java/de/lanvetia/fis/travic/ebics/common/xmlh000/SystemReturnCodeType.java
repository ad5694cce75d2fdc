package de.lanvetia.fis.travic.ebics.common.xmlh000;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for SystemReturnCodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SystemReturnCodeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ReturnCode" type="{http://www.ebics.org/H000}tToken"/>
 *         &lt;element name="ReportText" type="{http://www.ebics.org/H000}tNormalizedString"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemReturnCodeType", propOrder = { "returnCode", "reportText" })
public class SystemReturnCodeType {

	// Collapsed on reading, so surrounding and repeated spaces are gone and codes can be compared
	// with equals. For example, " A  B " becomes "A B".
	@XmlElement(name = "ReturnCode", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String returnCode;

	// Normalized rather than collapsed: tabs and line breaks become spaces, but leading, trailing
	// and repeated spaces stay, so the text keeps its spacing.
	@XmlElement(name = "ReportText", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	@XmlSchemaType(name = "normalizedString")
	protected String reportText;

	/**
	 * Gets the value of the returnCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * Sets the value of the returnCode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReturnCode(String value) {
		this.returnCode = value;
	}

	/**
	 * Gets the value of the reportText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReportText() {
		return reportText;
	}

	/**
	 * Sets the value of the reportText property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReportText(String value) {
		this.reportText = value;
	}

}
