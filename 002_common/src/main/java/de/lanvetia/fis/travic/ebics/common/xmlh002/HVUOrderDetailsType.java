package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java-Klasse für HVUOrderDetailsType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="HVUOrderDetailsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OrderType" type="{http://www.ebics.org/H002}ALPHANUMERIC.3.UPPER.3"/>
 *         &lt;element name="OrderID" type="{http://www.ebics.org/H002}OrderIDType"/>
 *         &lt;element name="OrderDataSize" type="{http://www.w3.org/2001/XMLSchema}positiveInteger"/>
 *         &lt;element name="SigningInfo" type="{http://www.ebics.org/H002}HVUSigningInfoType"/>
 *         &lt;element name="SignerInfo" type="{http://www.ebics.org/H002}SignerInfoType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="OriginatorInfo" type="{http://www.ebics.org/H002}HVUOriginatorInfoType"/>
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
@XmlType(name = "HVUOrderDetailsType", propOrder = {"orderType", "orderID", "orderDataSize",
    "signingInfo", "signerInfos", "originatorInfo", "anies"})
public class HVUOrderDetailsType {

  // On unmarshal the adapter trims the text and collapses inner whitespace runs, so " AB  C " is
  // read as "AB C". A value given to the setter is written unchanged.
  @XmlElement(name = "OrderType", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderType;
  @XmlElement(name = "OrderID", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderID;
  // The schema's positiveInteger means at least 1, but the setter accepts any BigInteger,
  // including null, zero or a negative value. Only schema validation catches those.
  @XmlElement(name = "OrderDataSize", required = true)
  @XmlSchemaType(name = "positiveInteger")
  protected BigInteger orderDataSize;
  // Here and for OriginatorInfo, required only shapes the schema. Marshalling a null value leaves
  // the element out instead of failing, unless a schema is attached for validation.
  @XmlElement(name = "SigningInfo", required = true)
  protected HVUSigningInfoType signingInfo;
  // SignerInfo may be absent. A list left null or empty writes no SignerInfo element.
  @XmlElement(name = "SignerInfo")
  protected List<SignerInfoType> signerInfos;
  @XmlElement(name = "OriginatorInfo", required = true)
  protected HVUOriginatorInfoType originatorInfo;
  // Any element after OriginatorInfo that matches no field lands here as a DOM Element, so unknown
  // content is carried through unchanged.
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Ruft den Wert der orderType-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOrderType() {
    return orderType;
  }

  /**
   * Legt den Wert der orderType-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOrderType(String value) {
    this.orderType = value;
  }

  /**
   * Ruft den Wert der orderID-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOrderID() {
    return orderID;
  }

  /**
   * Legt den Wert der orderID-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOrderID(String value) {
    this.orderID = value;
  }

  /**
   * Ruft den Wert der orderDataSize-Eigenschaft ab.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getOrderDataSize() {
    return orderDataSize;
  }

  /**
   * Legt den Wert der orderDataSize-Eigenschaft fest.
   * 
   * @param value allowed object is {@link BigInteger }
   * 
   */
  public void setOrderDataSize(BigInteger value) {
    this.orderDataSize = value;
  }

  /**
   * Ruft den Wert der signingInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link HVUSigningInfoType }
   * 
   */
  public HVUSigningInfoType getSigningInfo() {
    return signingInfo;
  }

  /**
   * Legt den Wert der signingInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link HVUSigningInfoType }
   * 
   */
  public void setSigningInfo(HVUSigningInfoType value) {
    this.signingInfo = value;
  }

  /**
   * Gets the value of the signerInfos property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the signerInfos property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getSignerInfos().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link SignerInfoType }
   * 
   * 
   * @return
   */
  public List<SignerInfoType> getSignerInfos() {
    // The returned list is the live field, so additions show up in the next marshal. It is created
    // on first access so callers never see null.
    if(signerInfos == null) {
      signerInfos = new ArrayList<>();
    }
    return this.signerInfos;
  }

  /**
   * Ruft den Wert der originatorInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link HVUOriginatorInfoType }
   * 
   */
  public HVUOriginatorInfoType getOriginatorInfo() {
    return originatorInfo;
  }

  /**
   * Legt den Wert der originatorInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link HVUOriginatorInfoType }
   * 
   */
  public void setOriginatorInfo(HVUOriginatorInfoType value) {
    this.originatorInfo = value;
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
    if(anies == null) {
      anies = new ArrayList<>();
    }
    return this.anies;
  }

}
