package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AccountNumberRoleType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="AccountNumberRoleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Originator"/>
 *     &lt;enumeration value="Recipient"/>
 *     &lt;enumeration value="Charges"/>
 *     &lt;enumeration value="Other"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AccountNumberRoleType")
@XmlEnum
public enum AccountNumberRoleType {

	/**
	 * Each constant carries the exact schema string, which can differ from the constant name in
	 * case.
	 */
	@XmlEnumValue("Originator")
	ORIGINATOR("Originator"), @XmlEnumValue("Recipient")
	RECIPIENT("Recipient"), @XmlEnumValue("Charges")
	CHARGES("Charges"), @XmlEnumValue("Other")
	OTHER("Other");

	private final String value;

	AccountNumberRoleType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive against the schema strings, so "charges" finds nothing.
	 */
	public static AccountNumberRoleType fromValue(String v) {
		for (AccountNumberRoleType c: AccountNumberRoleType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Unknown input, including null, throws, with the rejected value as the message.
		throw new IllegalArgumentException(v);
	}

}
