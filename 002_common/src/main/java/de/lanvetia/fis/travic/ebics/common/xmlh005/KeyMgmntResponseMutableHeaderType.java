package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * Binding for KeyMgmntResponseMutableHeaderType. Elements go out in the propOrder sequence
 * OrderID, ReturnCode, ReportText, then wildcard elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyMgmntResponseMutableHeaderType", propOrder = { "orderID", "returnCode", "reportText", "anies" })
public class KeyMgmntResponseMutableHeaderType
{

  // Optional here, unlike OrderID in HVZOrderDetailsType, so it can be null after reading. It is
  // collapsed on read.
  @XmlElement(name = "OrderID")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderID;

  // Kept as a String token and collapsed on read. Compare against the trimmed form, because
  // surrounding whitespace in the document is already removed.
  @XmlElement(name = "ReturnCode", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String returnCode;

  // Normalized, not collapsed: line breaks and tabs become spaces while the spacing between words
  // is kept. Required, but not checked without a Schema.
  @XmlElement(name = "ReportText", required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String reportText;
  // Unknown elements are kept as DOM Elements and written after ReportText.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Obtient la propriété orderID.
   * 
   * @return possible object is {@link String }
   */
  public String getOrderID()
  {
    return orderID;
  }

  /**
   * Définit la valeur de la propriété orderID.
   * 
   * @param value allowed object is {@link String }
   */
  public void setOrderID(String value)
  {
    this.orderID = value;
  }

  /**
   * Obtient la propriété returnCode.
   * 
   * @return possible object is {@link String }
   */
  public String getReturnCode()
  {
    return returnCode;
  }

  /**
   * Définit la valeur de la propriété returnCode.
   * 
   * @param value allowed object is {@link String }
   */
  public void setReturnCode(String value)
  {
    this.returnCode = value;
  }

  /**
   * Obtient la propriété reportText.
   * 
   * @return possible object is {@link String }
   */
  public String getReportText()
  {
    return reportText;
  }

  /**
   * Définit la valeur de la propriété reportText.
   * 
   * @param value allowed object is {@link String }
   */
  public void setReportText(String value)
  {
    this.reportText = value;
  }

  /**
   * Gets the value of the anies property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the anies property.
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
   * Objects of the following type(s) are allowed in the list
   * {@link org.w3c.dom.Element }
   * {@link Object }
   */
  public List<Element> getAnies()
  {
    // Created lazily so the getter never returns null.
    if (anies == null)
    {
      anies = new ArrayList<Element>();
    }
    return this.anies;
  }

}
