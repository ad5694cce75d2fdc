package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
* <p>Java-Klasse für HVTResponseOrderDataType complex type.
* 
* <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
* 
* <pre>
* &lt;complexType name="HVTResponseOrderDataType">
*   &lt;complexContent>
*     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
*       &lt;sequence>
*         &lt;element name="NumOrderInfos" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/>
*         &lt;element name="OrderInfo" type="{http://www.ebics.org/H002}HVTOrderInfoType" maxOccurs="unbounded"/>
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
@XmlType(name = "HVTResponseOrderDataType", propOrder = { "numOrderInfos", "orderInfos", "anies" })
@XmlSeeAlso({
    // Listing the subclass makes a JAXB context built from this type also bind
    // HVTResponseOrderData, so that class does not have to be named on its own.
    HVTResponseOrderData.class
})
public class HVTResponseOrderDataType {

  // Nothing in this class ties the count to the size of orderInfos. A caller that adds three
  // OrderInfo entries must set 3 itself. A negative value is rejected only by schema validation,
  // not by the setter.
  @XmlElement(name = "NumOrderInfos", required = true)
  @XmlSchemaType(name = "nonNegativeInteger")
  protected BigInteger numOrderInfos;
  // The schema wants at least one OrderInfo entry. A list left null or empty marshals with no
  // OrderInfo element at all.
  @XmlElement(name = "OrderInfo", required = true)
  protected List<HVTOrderInfoType> orderInfos;
  // Elements after the OrderInfo entries that match no field are kept here as DOM Elements, so
  // unknown content survives a read and write cycle.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Ruft den Wert der numOrderInfos-Eigenschaft ab.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getNumOrderInfos() {
    return numOrderInfos;
  }

  /**
   * Legt den Wert der numOrderInfos-Eigenschaft fest.
   * 
   * @param value allowed object is {@link BigInteger }
   */
  public void setNumOrderInfos(BigInteger value) {
    this.numOrderInfos = value;
  }

  /**
   * Gets the value of the orderInfos property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the orderInfos property.
   * 
   * <p>For example, to add a new item, do as follows:
   * 
   * <pre>
   * getOrderInfos().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link HVTOrderInfoType }
   * 
   * 
   * @return
   */
  public List<HVTOrderInfoType> getOrderInfos() {
    // Under FIELD access JAXB fills the field directly, so this lazy creation only serves callers,
    // who can add entries without a null check.
    if(orderInfos == null) {
      orderInfos = new ArrayList<>();
    }
    return this.orderInfos;
  }

  /**
   * Any other elements for future use.
   * 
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
