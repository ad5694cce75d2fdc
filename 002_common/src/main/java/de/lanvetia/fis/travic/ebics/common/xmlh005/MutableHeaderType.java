package de.lanvetia.fis.travic.ebics.common.xmlh005;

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
 * Binding for MutableHeaderType. TransactionPhase comes first, then an optional SegmentNumber,
 * then wildcard elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MutableHeaderType", propOrder = { "transactionPhase", "segmentNumber", "anies" })
public class MutableHeaderType
{

  // The token schema type here only describes the schema, and it is not checked without one.
  @XmlElement(name = "TransactionPhase", required = true)
  @XmlSchemaType(name = "token")
  protected TransactionPhaseType transactionPhase;

  // Mapped as an element reference. The value must be a JAXBElement whose name is SegmentNumber in
  // namespace urn:org:ebics:H005, or it will not match this field. A null means no SegmentNumber
  // element.
  @XmlElementRef(name = "SegmentNumber", namespace = "urn:org:ebics:H005", type = JAXBElement.class, required = false)
  protected JAXBElement<MutableHeaderType.SegmentNumber> segmentNumber;
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Obtient la propriété transactionPhase.
   * 
   * @return possible object is {@link TransactionPhaseType }
   */
  public TransactionPhaseType getTransactionPhase()
  {
    return transactionPhase;
  }

  /**
   * Définit la valeur de la propriété transactionPhase.
   * 
   * @param value allowed object is {@link TransactionPhaseType }
   */
  public void setTransactionPhase(TransactionPhaseType value)
  {
    this.transactionPhase = value;
  }

  /**
   * Obtient la propriété segmentNumber.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber }{@code >}
   */
  public JAXBElement<MutableHeaderType.SegmentNumber> getSegmentNumber()
  {
    return segmentNumber;
  }

  /**
   * Définit la valeur de la propriété segmentNumber.
   * 
   * @param value allowed object is {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber }{@code >}
   */
  public void setSegmentNumber(JAXBElement<MutableHeaderType.SegmentNumber> value)
  {
    this.segmentNumber = value;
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
    // Created lazily so the getter never returns null. Entries are written after SegmentNumber.
    if (anies == null)
    {
      anies = new ArrayList<Element>();
    }
    return this.anies;
  }

  // Anonymous type for SegmentNumber: a BigInteger text value and a lastSegment flag.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "value" })
  public static class SegmentNumber
  {

    // No range check is done here. Any BigInteger, zero or negative included, is written as given.
    @XmlValue
    protected BigInteger value;
    // Primitive, so a missing attribute reads as false and the attribute is always written.
    // Required is not checked without a Schema.
    @XmlAttribute(name = "lastSegment", required = true)
    protected boolean lastSegment;

    /**
     * Obtient la propriété value.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getValue()
    {
      return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setValue(BigInteger value)
    {
      this.value = value;
    }

    /**
     * Obtient la propriété lastSegment.
     * 
     */
    public boolean isLastSegment()
    {
      return lastSegment;
    }

    /**
     * Définit la valeur de la propriété lastSegment.
     * 
     */
    public void setLastSegment(boolean value)
    {
      this.lastSegment = value;
    }

  }

}
