/*
 * Restricts an order attribute to one of three fixed codes, and converts between the enum and its
 * XML text, which is the constant name itself.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Allowed order attribute values.
 *
 */
@XmlType(name = "OrderAttributeType")
@XmlEnum
public enum OrderAttributeType {

    OZHNN,

    UZHNN,

    DZHNN;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf matches the name exactly and case-sensitively; an unknown string throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static OrderAttributeType fromValue(String v) {
        return OrderAttributeType.valueOf(v);
    }

}
