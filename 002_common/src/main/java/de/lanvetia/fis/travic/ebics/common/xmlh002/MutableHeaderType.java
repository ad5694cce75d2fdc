package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>
 * Java-Klasse für MutableHeaderType complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="MutableHeaderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TransactionPhase" type="{http://www.ebics.org/H002}TransactionPhaseType"/>
 *         &lt;element name="SegmentNumber" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>positiveInteger">
 *                 &lt;attribute name="lastSegment" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
@XmlType(name = "MutableHeaderType",
    propOrder = { "transactionPhase", "segmentNumber",
        "anies" })
public class MutableHeaderType {

  // Written as a token. Required only shapes the schema: a null phase is left out on marshal
  // rather than rejected.
  @XmlElement(name = "TransactionPhase", required = true)
  @XmlSchemaType(name = "token")
  protected TransactionPhaseType transactionPhase;
  // This is an element reference, so JAXB resolves it through an element declaration registered
  // for SegmentNumber in the H002 namespace, and the value must be wrapped in a JAXBElement. Null
  // leaves the element out.
  @XmlElementRef(name = "SegmentNumber", namespace = "http://www.ebics.org/H002", type = JAXBElement.class, required = false)
  protected JAXBElement<SegmentNumber> segmentNumber;
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Ruft den Wert der transactionPhase-Eigenschaft ab.
   *
   * @return possible object is {@link TransactionPhaseType }
   *
   */
  public TransactionPhaseType getTransactionPhase() {
    return transactionPhase;
  }

  /**
   * Legt den Wert der transactionPhase-Eigenschaft fest.
   *
   * @param value allowed object is {@link TransactionPhaseType }
   *
   */
  public void setTransactionPhase(TransactionPhaseType value) {
    this.transactionPhase = value;
  }

  /**
   * Ruft den Wert der segmentNumber-Eigenschaft ab.
   *
   * @return possible object is
   *     {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber }{@code >}
   *
   */
  public JAXBElement<SegmentNumber> getSegmentNumber() {
    // Returns null when SegmentNumber was absent; the number itself is reached through getValue()
    // on the wrapper.
    return segmentNumber;
  }

  /**
   * Legt den Wert der segmentNumber-Eigenschaft fest.
   *
   * @param value allowed object is
   *        {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber }{@code >}
   *
   */
  public void setSegmentNumber(JAXBElement<SegmentNumber> value) {
    this.segmentNumber = value;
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


  /**
   * <p>
   * Java-Klasse für anonymous complex type.
   *
   * <p>
   * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
   *
   * <pre>
   * &lt;complexType>
   *   &lt;simpleContent>
   *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>positiveInteger">
   *       &lt;attribute name="lastSegment" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
   *     &lt;/extension>
   *   &lt;/simpleContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "value" })
  public static class SegmentNumber {

    // The schema's positiveInteger expects at least 1. The setter accepts any BigInteger,
    // including null or 0.
    @XmlValue
    protected BigInteger value;
    // A wrapper Boolean, so an absent attribute stays null and is not written back.
    @XmlAttribute(name = "lastSegment")
    protected Boolean lastSegment;

    /**
     * Ruft den Wert der value-Eigenschaft ab.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getValue() {
      return value;
    }

    /**
     * Legt den Wert der value-Eigenschaft fest.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setValue(BigInteger value) {
      this.value = value;
    }

    /**
     * Ruft den Wert der lastSegment-Eigenschaft ab.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isLastSegment() {
      // Null maps to the schema default false, so an omitted lastSegment and an explicit false
      // read the same.
      if(lastSegment == null) {
        return false;
      } else {
        return lastSegment;
      }
    }

    /**
     * Legt den Wert der lastSegment-Eigenschaft fest.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setLastSegment(Boolean value) {
      // Passing null drops the attribute on the next marshal, while isLastSegment still returns
      // false.
      this.lastSegment = value;
    }

  }

}
