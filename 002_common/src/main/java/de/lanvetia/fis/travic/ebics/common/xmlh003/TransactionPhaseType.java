package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TransactionPhaseType.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="TransactionPhaseType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="Initialisation"/>
 *     &lt;enumeration value="Transfer"/>
 *     &lt;enumeration value="Receipt"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "TransactionPhaseType")
@XmlEnum
public enum TransactionPhaseType {

	@XmlEnumValue("Initialisation")
	INITIALISATION("Initialisation"),
	@XmlEnumValue("Transfer")
	TRANSFER("Transfer"),
	@XmlEnumValue("Receipt")
	RECEIPT("Receipt");
	/**
	 * This is the XML literal, which differs from the constant name in case, e.g. "Transfer" for
	 * TRANSFER.
	 */
	private final String value;

	TransactionPhaseType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * This is an exact, case-sensitive match against the three literals. Any other string, or
	 * null, throws IllegalArgumentException.
	 */
	public static TransactionPhaseType fromValue(String v) {
		for (TransactionPhaseType c : TransactionPhaseType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
