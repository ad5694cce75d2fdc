/*
 * Maps the schema tokens "Upload" and "Download" to enum constants. JAXB converts through the
 * @XmlEnumValue strings, while value() and fromValue() give the same mapping in both directions
 * for manual use.
 */
package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Datentyp für den Transfertyp (Upload/Download).
 * 
 * <p>Java class for TransferType</p>.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>{@code
 * <simpleType name="TransferType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     <enumeration value="Upload"/>
 *     <enumeration value="Download"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 * 
 */
@XmlType(name = "TransferType")
@XmlEnum
public enum TransferType {


    /**
     * Auftragsdaten werden bei der Anfrage transferiert.
     * 
     */
    @XmlEnumValue("Upload")
    UPLOAD("Upload"),

    /**
     * Auftragsdaten werden bei der Antwort transferiert.
     * 
     */
    @XmlEnumValue("Download")
    DOWNLOAD("Download");
    /**
     * Holds the exact schema token for the constant, for example "Upload" for UPLOAD.
     */
    private final String value;

    TransferType(String v) {
        value = v;
    }

    /**
     * Gets the value associated to the enum constant.
     * 
     * @return
     *     The value linked to the enum.
     */
    public String value() {
        return value;
    }

    /**
     * Gets the enum associated to the value passed as parameter.
     * 
     * @param v
     *     The value to get the enum from.
     * @return
     *     The enum which corresponds to the value, if it exists.
     * @throws IllegalArgumentException
     *     If no value matches in the enum declaration.
     */
    public static TransferType fromValue(String v) {
        // A linear scan over the two constants with case-sensitive equals, so "upload" matches
        // nothing and reaches the throw.
        for (TransferType c: TransferType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument also ends here, because equals(null) is false; the exception message
        // then carries the rejected text as is.
        throw new IllegalArgumentException(v);
    }

}
