package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java-Klasse für KeyMgmntResponseMutableHeaderType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="KeyMgmntResponseMutableHeaderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ReturnCode" type="{http://www.ebics.org/H002}NUMERIC.4"/>
 *         &lt;element name="ReportText" type="{http://www.ebics.org/H002}ALPHANUMERIC.1-256"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyMgmntResponseMutableHeaderType",
    propOrder = {"returnCode", "reportText", "anies"})
public class KeyMgmntResponseMutableHeaderType {

  // Kept as a String so the text survives exactly, with leading zeros: "0001" is not turned into
  // 1. Incoming text is trimmed and collapsed.
  @XmlElement(name = "ReturnCode", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String returnCode;
  // On read, tabs and line breaks become spaces, while other spacing stays. The schema's length
  // limit is not checked here.
  @XmlElement(name = "ReportText", required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String reportText;
  // Elements after ReportText that match no field are kept here as DOM Elements.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Ruft den Wert der returnCode-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getReturnCode() {
    return returnCode;
  }

  /**
   * Legt den Wert der returnCode-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setReturnCode(String value) {
    this.returnCode = value;
  }

  /**
   * Ruft den Wert der reportText-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getReportText() {
    return reportText;
  }

  /**
   * Legt den Wert der reportText-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setReportText(String value) {
    this.reportText = value;
  }

  /**
   * Gets the value of the anies property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the anies property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAnies().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Element } {@link Object }
   * 
   * 
   * @return
   */
  public List<Element> getAnies() {
    // The live list is returned and created on first access, so callers can add elements without a
    // null check.
    if(anies == null) {
      anies = new ArrayList<>();
    }
    return this.anies;
  }

}
