package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Binding for HVZResponseOrderDataType. It holds repeated OrderDetails elements followed by
 * wildcard elements kept as DOM.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZResponseOrderDataType", propOrder = { "orderDetails", "anies" })
public class HVZResponseOrderDataType
{

  // Marked required, but without a Schema an empty list is written with no OrderDetails element at
  // all.
  @XmlElement(name = "OrderDetails", required = true)
  protected List<HVZOrderDetailsType> orderDetails;
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Gets the value of the orderDetails property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the orderDetails property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getOrderDetails().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link HVZOrderDetailsType }
   */
  public List<HVZOrderDetailsType> getOrderDetails()
  {
    // Created lazily so the getter never returns null. The list keeps document order and is the
    // field itself.
    if (orderDetails == null)
    {
      orderDetails = new ArrayList<HVZOrderDetailsType>();
    }
    return this.orderDetails;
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
    // Lazy like getOrderDetails. Entries are written after the last OrderDetails.
    if (anies == null)
    {
      anies = new ArrayList<Element>();
    }
    return this.anies;
  }

}
