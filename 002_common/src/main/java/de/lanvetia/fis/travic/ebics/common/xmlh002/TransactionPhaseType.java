/*
 * Lists the three phases a response header can report. Each constant keeps its mixed-case XML
 * spelling, and value() and fromValue convert between the enum and that text.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Contains the allowed values of the transaction phases.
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
    private final String value;

    TransactionPhaseType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "Transfer" gives TRANSFER but "TRANSFER" or null
     * reaches the exception.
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
