package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binding for MessageType: a collapsed text value with three optional string attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageType", propOrder = { "value" })
public class MessageType
{

  // The text is collapsed on read, e.g. " a  b " becomes "a b".
  @XmlValue
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String value;
  // None of the attributes has an adapter, so their values are kept exactly as in the document,
  // whitespace included. Each stays null when absent.
  @XmlAttribute(name = "variant")
  protected String variant;
  @XmlAttribute(name = "version")
  protected String version;
  @XmlAttribute(name = "format")
  protected String format;

  /**
   * Obtient la propriété value.
   * 
   * @return possible object is {@link String }
   */
  public String getValue()
  {
    return value;
  }

  /**
   * Définit la valeur de la propriété value.
   * 
   * @param value allowed object is {@link String }
   */
  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * Obtient la propriété variant.
   * 
   * @return possible object is {@link String }
   */
  public String getVariant()
  {
    return variant;
  }

  /**
   * Définit la valeur de la propriété variant.
   * 
   * @param value allowed object is {@link String }
   */
  public void setVariant(String value)
  {
    this.variant = value;
  }

  /**
   * Obtient la propriété version.
   * 
   * @return possible object is {@link String }
   */
  public String getVersion()
  {
    return version;
  }

  /**
   * Définit la valeur de la propriété version.
   * 
   * @param value allowed object is {@link String }
   */
  public void setVersion(String value)
  {
    this.version = value;
  }

  /**
   * Obtient la propriété format.
   * 
   * @return possible object is {@link String }
   */
  public String getFormat()
  {
    return format;
  }

  /**
   * Définit la valeur de la propriété format.
   * 
   * @param value allowed object is {@link String }
   */
  public void setFormat(String value)
  {
    this.format = value;
  }

}
