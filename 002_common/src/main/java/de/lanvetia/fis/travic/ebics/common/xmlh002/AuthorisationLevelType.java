/*
 * Maps the single-letter authorisation levels E, A, B and T to enum constants and converts to and
 * from the XML text by constant name.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Datentyp für Berechtigungsklassen zur Elektronischen Unterschrift.
 * 
 * <p>Java class for AuthorisationLevelType</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>{@code
 * <simpleType name="AuthorisationLevelType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     <length value="1"/>
 *     <enumeration value="E"/>
 *     <enumeration value="A"/>
 *     <enumeration value="B"/>
 *     <enumeration value="T"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 * 
 */
@XmlType(name = "AuthorisationLevelType")
@XmlEnum
public enum AuthorisationLevelType {


    /**
     * Einzelunterschrift
     * 
     */
    E,

    /**
     * Erstunterschrift
     * 
     */
    A,

    /**
     * Zweitunterschrift
     * 
     */
    B,

    /**
     * Transportunterschrift
     * 
     */
    T;

    public String value() {
        // The XML text is the constant name itself, so B gives "B".
        return name();
    }

    public static AuthorisationLevelType fromValue(String v) {
        // valueOf is exact and case-sensitive: "a" or " A" throws IllegalArgumentException, and
        // null throws NullPointerException, so input must already be trimmed.
        return valueOf(v);
    }

}
