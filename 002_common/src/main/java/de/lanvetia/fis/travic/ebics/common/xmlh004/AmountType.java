package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigDecimal;

/**
 * <p>Java class for AmountType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmountType", propOrder = {"value"})
public class AmountType {

  // BigDecimal keeps the scale as read, so "10.50" stays at scale 2. equals treats it as different
  // from 10.5, while compareTo treats them as equal.
  @XmlValue protected BigDecimal value;

  @XmlAttribute(name = "Currency")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String currency;

  /** Gets the value of the value property. */
  public BigDecimal getValue() {
    return value;
  }

  /** Sets the value of the value property. */
  public void setValue(BigDecimal value) {
    this.value = value;
  }

  /** Gets the value of the currency property. */
  public String getCurrency() {
    // An absent attribute reads as "EUR", but the field stays null, so marshalling writes no
    // Currency attribute.
    if (currency == null) {
      return "EUR";
    } else {
      return currency;
    }
  }

  /** Sets the value of the currency property. */
  public void setCurrency(String value) {
    this.currency = value;
  }
}
