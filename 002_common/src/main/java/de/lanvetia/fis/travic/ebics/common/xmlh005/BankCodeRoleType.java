/*
 * Maps the four bank role names used in the XML (Originator, Recipient, Correspondent, Other) to
 * enum constants and back; JAXB uses the @XmlEnumValue strings, while value() and fromValue() give
 * Java callers the same mapping.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Rollenbezeichnung für eine Bank
 */
@XmlType(name = "BankCodeRoleType")
@XmlEnum
public enum BankCodeRoleType {

    /**
     * Auftraggeberbank (originating bank)
     * 
     */
    @XmlEnumValue("Originator")
    ORIGINATOR("Originator"),

    /**
     * Empfängerbank (recipient bank(institution))
     * 
     */
    @XmlEnumValue("Recipient")
    RECIPIENT("Recipient"),

    /**
     * Korrespondenzbank (correspondent institution)
     * 
     */
    @XmlEnumValue("Correspondent")
    CORRESPONDENT("Correspondent"),

    /**
     * Sonstige Bank
     * 
     */
    @XmlEnumValue("Other")
    OTHER("Other");
    private final String value;

    BankCodeRoleType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over the constants with case-sensitive equals; for example "recipient" or null
     * matches nothing and ends in IllegalArgumentException carrying the input.
     */
    public static BankCodeRoleType fromValue(String v) {
        for (BankCodeRoleType c : BankCodeRoleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
