package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BankCodeRoleType.
 *
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="BankCodeRoleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Originator"/>
 *     &lt;enumeration value="Recipient"/>
 *     &lt;enumeration value="Correspondent"/>
 *     &lt;enumeration value="Other"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "BankCodeRoleType")
@XmlEnum
public enum BankCodeRoleType {

  @XmlEnumValue("Originator") ORIGINATOR("Originator"),
  @XmlEnumValue("Recipient") RECIPIENT("Recipient"),
  @XmlEnumValue("Correspondent") CORRESPONDENT("Correspondent"),
  @XmlEnumValue("Other") OTHER("Other");
  /**
   * Holds the XML spelling, which differs in case from the constant name.
   */
  private final String value;

  BankCodeRoleType(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  /**
   * Matching is exact and case-sensitive, so "correspondent" is rejected. Any unmatched input,
   * null included, throws IllegalArgumentException with that input as its message.
   */
  public static BankCodeRoleType fromValue(String v) {
    for (BankCodeRoleType c: BankCodeRoleType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
