/*
 * JAXB enum for three key purposes (encryption, signature and authentication), mapping each
 * constant to its XML string.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CryptoPurposeType")
@XmlEnum
public enum CryptoPurposeType {

    @XmlEnumValue("Encryption")
    ENCRYPTION("Encryption"),
    @XmlEnumValue("Signature")
    SIGNATURE("Signature"),
    @XmlEnumValue("Authentication")
    AUTHENTICATION("Authentication");
    private final String value;

    CryptoPurposeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact-match lookup over the three constants; any other string, including a different case or
     * null, ends in IllegalArgumentException.
     */
    public static CryptoPurposeType fromValue(String v) {
        for (CryptoPurposeType c : CryptoPurposeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
