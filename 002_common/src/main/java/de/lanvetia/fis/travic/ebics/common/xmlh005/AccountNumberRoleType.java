package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AccountNumberRoleType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AccountNumberRoleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Originator"/>
 *     &lt;enumeration value="Recipient"/>
 *     &lt;enumeration value="Charges"/>
 *     &lt;enumeration value="Other"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AccountNumberRoleType")
@XmlEnum
public enum AccountNumberRoleType {

    /**
     * Each XmlEnumValue literal must equal the string passed to its constructor. JAXB uses the
     * annotation, while value() and fromValue use the field, so renaming one without the other
     * breaks the lookup.
     */
    @XmlEnumValue("Originator")
    ORIGINATOR("Originator"), @XmlEnumValue("Recipient")
    RECIPIENT("Recipient"), @XmlEnumValue("Charges")
    CHARGES("Charges"), @XmlEnumValue("Other")
    OTHER("Other");

    private final String value;

    AccountNumberRoleType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the XML literal exactly and case-sensitively. "charges", any unlisted role or null
     * matches no constant and throws IllegalArgumentException.
     */
    public static AccountNumberRoleType fromValue(String v) {
        for (AccountNumberRoleType c : AccountNumberRoleType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
