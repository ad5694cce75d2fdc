/*
 * Names the three order container kinds, whose XML text is the same as the constant name.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Bezeichnung des Auftragscontainers
 */
@XmlType(name = "ContainerStringType")
@XmlEnum
public enum ContainerStringType {

    SVC,
    XML,
    ZIP;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive: "zip" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static ContainerStringType fromValue(String v) {
        return valueOf(v);
    }

}
