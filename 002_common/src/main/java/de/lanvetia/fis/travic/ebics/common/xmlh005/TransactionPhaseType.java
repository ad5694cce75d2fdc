/*
 * Maps the three transaction phase tokens, spelled exactly as in the XML, to enum constants. JAXB
 * binds them through the XmlEnumValue annotations, and fromValue gives code the same lookup by
 * text.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransactionPhaseType.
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
     * Matching uses equals, so it is case-sensitive: "transfer" or null matches no constant and
     * throws IllegalArgumentException carrying the input.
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
