package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java-Klasse für HVUResponseOrderDataType complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="HVUResponseOrderDataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderDetails" type="{http://www.ebics.org/H002}HVUOrderDetailsType" maxOccurs="unbounded"/>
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
@XmlType(name = "HVUResponseOrderDataType", propOrder = { "orderDetails", "anies" })
public class HVUResponseOrderDataType {

  // The schema expects at least one OrderDetails entry, but the list is not checked. Left null or
  // empty, it marshals with no OrderDetails element.
  @XmlElement(name = "OrderDetails", required = true)
  protected List<HVUOrderDetailsType> orderDetails;
  // Elements after the OrderDetails entries that match no field are kept here as DOM Elements.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Gets the value of the orderDetails property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the orderDetails property.
   *
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   * getOrderDetails().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list {@link HVUOrderDetailsType }
   *
   *
   * @return
   */
  public List<HVUOrderDetailsType> getOrderDetails() {
    // The live list is returned and created on first access, so callers can add entries without a
    // null check.
    if(orderDetails == null) {
      orderDetails = new ArrayList<>();
    }
    return this.orderDetails;
  }

  /**
   * Gets the value of the anies property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the anies property.
   *
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   * getAnies().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list {@link Element } {@link Object }
   *
   *
   * @return
   */
  public List<Element> getAnies() {
    if(anies == null) {
      anies = new ArrayList<>();
    }
    return this.anies;
  }

}
