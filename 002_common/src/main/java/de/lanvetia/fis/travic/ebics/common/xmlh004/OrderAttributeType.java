package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OrderAttributeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="OrderAttributeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="OZHNN"/>
 *     &lt;enumeration value="UZHNN"/>
 *     &lt;enumeration value="DZHNN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OrderAttributeType")
@XmlEnum
public enum OrderAttributeType {

    OZHNN, UZHNN, DZHNN;

    public String value() {
        return name();
    }

    /**
     * valueOf matches the constant name exactly, including case and spaces. An unknown string
     * throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static OrderAttributeType fromValue(String v) {
        return valueOf(v);
    }

}
