package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Java class for AuthOrderInfoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "AuthOrderInfoType",
    propOrder = {
      "orderType",
      "fileFormat",
      "transferType",
      "orderFormat",
      "description",
      "numSigRequired",
      "anies"
    })
public class AuthOrderInfoType {

  // Collapsed on reading, so surrounding whitespace cannot change the order type that is matched.
  @XmlElement(name = "OrderType", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderType;

  @XmlElement(name = "FileFormat")
  protected FileFormatType fileFormat;

  // Declared required, but it stays null if the element is missing.
  @XmlElement(name = "TransferType", required = true)
  @XmlSchemaType(name = "token")
  protected TransferType transferType;

  @XmlElement(name = "OrderFormat")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String orderFormat;

  // Declared required. On reading, tabs and line breaks become spaces, and outer spaces are kept.
  @XmlElement(name = "Description", required = true)
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  @XmlSchemaType(name = "normalizedString")
  protected String description;

  // The default of 0 applies only to an element that is present but empty. A missing element
  // leaves this null, so callers must handle null. Neither the getter nor the setter checks the
  // non-negative rule.
  @XmlElement(name = "NumSigRequired", defaultValue = "0")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected BigInteger numSigRequired;

  // Unknown elements after the known ones are kept in order as DOM elements, so they survive a
  // read-and-write cycle.
  @XmlAnyElement protected List<Element> anies;

  /** Gets the value of the orderType property. */
  public String getOrderType() {
    return orderType;
  }

  /** Sets the value of the orderType property. */
  public void setOrderType(String value) {
    this.orderType = value;
  }

  /** Gets the value of the fileFormat property. */
  public FileFormatType getFileFormat() {
    return fileFormat;
  }

  /** Sets the value of the fileFormat property. */
  public void setFileFormat(FileFormatType value) {
    this.fileFormat = value;
  }

  /** Gets the value of the transferType property. */
  public TransferType getTransferType() {
    return transferType;
  }

  /** Sets the value of the transferType property. */
  public void setTransferType(TransferType value) {
    this.transferType = value;
  }

  /** Gets the value of the orderFormat property. */
  public String getOrderFormat() {
    return orderFormat;
  }

  /** Sets the value of the orderFormat property. */
  public void setOrderFormat(String value) {
    this.orderFormat = value;
  }

  /** Gets the value of the description property. */
  public String getDescription() {
    return description;
  }

  /** Sets the value of the description property. */
  public void setDescription(String value) {
    this.description = value;
  }

  /** Gets the value of the numSigRequired property. */
  public BigInteger getNumSigRequired() {
    return numSigRequired;
  }

  /** Sets the value of the numSigRequired property. */
  public void setNumSigRequired(BigInteger value) {
    this.numSigRequired = value;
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
    // Created on first access, so callers never get null. An empty list writes nothing.
    if (anies == null) {
      anies = new ArrayList<>();
    }
    return this.anies;
  }
}
