package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Java class for BankSignatureDataSigBookType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "BankSignatureDataSigBookType",
    propOrder = {"orderSignature", "anies"})
public class BankSignatureDataSigBookType {

  // Optional: when null, no OrderSignature element is written.
  @XmlElement(name = "OrderSignature")
  protected BankSignatureDataSigBookType.OrderSignature orderSignature;

  // Trailing unknown elements are kept in document order as DOM elements, so they are written
  // back.
  @XmlAnyElement protected List<Element> anies;

  /** Gets the value of the orderSignature property. */
  public BankSignatureDataSigBookType.OrderSignature getOrderSignature() {
    return orderSignature;
  }

  /** Sets the value of the orderSignature property. */
  public void setOrderSignature(BankSignatureDataSigBookType.OrderSignature value) {
    this.orderSignature = value;
  }

  /**
   * Gets the value of the anies property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore, any modification you make
   * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
   * the anies property.
   *
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   * getAnies().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link Element }
   */
  public List<Element> getAnies() {
    // Created on first access, so the result is never null.
    if (anies == null) {
      anies = new ArrayList<>();
    }
    return this.anies;
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"value"})
  public static class OrderSignature {

    // A byte array as element content is read and written as base64 text.
    @XmlValue protected byte[] value;

    /** Gets the value of the value property. */
    public byte[] getValue() {
      // Returns the stored array itself, so changes made by a caller alter this object.
      return value;
    }

    /** Sets the value of the value property. */
    public void setValue(byte[] value) {
      this.value = value;
    }
  }
}
