/*
 * Maps three fixed attribute codes whose XML text equals the constant name. fromValue relies on
 * valueOf, so an unknown string throws IllegalArgumentException and null throws
 * NullPointerException.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh003;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "OrderAttributeType")
@XmlEnum
public enum OrderAttributeType {

    OZHNN,
    UZHNN,
    DZHNN;

    public String value() {
        return name();
    }

    public static OrderAttributeType fromValue(String v) {
        return valueOf(v);
    }

}
