/*
 * Maps the three transaction phase names used in the XML to constants, by their exact spelling
 * through @XmlEnumValue, and lets code look a constant up by that spelling.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "TransactionPhaseType")
@XmlEnum
public enum TransactionPhaseType {

    @XmlEnumValue("Initialisation")
    INITIALISATION("Initialisation"),
    @XmlEnumValue("Transfer")
    TRANSFER("Transfer"),
    @XmlEnumValue("Receipt")
    RECEIPT("Receipt");

    private final String value;

    TransactionPhaseType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the phase name: "Transfer" returns TRANSFER, but "TRANSFER"
     * throws, as does null.
     */
    public static TransactionPhaseType fromValue(String v) {
        for (TransactionPhaseType c: TransactionPhaseType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
