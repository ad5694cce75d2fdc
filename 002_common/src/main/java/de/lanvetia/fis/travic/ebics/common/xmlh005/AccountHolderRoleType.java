package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AccountHolderRoleType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AccountHolderRoleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Originator"/>
 *     &lt;enumeration value="Recipient"/>
 *     &lt;enumeration value="Presenter"/>
 *     &lt;enumeration value="Other"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AccountHolderRoleType")
@XmlEnum
public enum AccountHolderRoleType {

    /**
     * Each XmlEnumValue literal must equal the string passed to its constructor. JAXB reads and
     * writes the annotation, while value() and fromValue use the field, so the two must change
     * together.
     */
    @XmlEnumValue("Originator")
    ORIGINATOR("Originator"), @XmlEnumValue("Recipient")
    RECIPIENT("Recipient"), @XmlEnumValue("Presenter")
    PRESENTER("Presenter"), @XmlEnumValue("Other")
    OTHER("Other");

    private final String value;

    AccountHolderRoleType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the XML literal exactly and case-sensitively. "originator", an unknown role or null
     * finds nothing and ends in an IllegalArgumentException.
     */
    public static AccountHolderRoleType fromValue(String v) {
        for (AccountHolderRoleType c : AccountHolderRoleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
