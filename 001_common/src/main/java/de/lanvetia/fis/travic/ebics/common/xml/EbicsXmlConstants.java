package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;

/**
 * Diese Klasse beinhaltet alle XML-Namensräume
 */
public final class EbicsXmlConstants {

    /**
     * Aliases of the EbicsSchemaVersion values, kept next to the namespace constants for callers
     * of this class.
     */
    public static final EbicsSchemaVersion H002 = EbicsSchemaVersion.H002;
    public static final EbicsSchemaVersion H003 = EbicsSchemaVersion.H003;
    public static final EbicsSchemaVersion H004 = EbicsSchemaVersion.H004;
    public static final EbicsSchemaVersion H005 = EbicsSchemaVersion.H005;

    public static final EbicsSchemaVersion H000 = EbicsSchemaVersion.H000;
    public static final EbicsSchemaVersion S001 = EbicsSchemaVersion.S001;
    public static final EbicsSchemaVersion S002 = EbicsSchemaVersion.S002;

    /** Schema location attribute. */
    public static final String SCHEMA_LOCATION_ATTR = "schemaLocation";

    /** Namespace des xmls Schemas. */
    public static final String XMLSCHEMA_INSTANCE_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * XMLDSIG - Namespace.
     */
    public static final String XMLDSIG_NAMEPSPACE = "http://www.w3.org/2000/09/xmldsig#";

    /** Der zu nutzende Character Encoding-Standard */
    public static final String XML_CHARACTER_ENCODING = "UTF-8";

    /** Erwünschte Anzahl der Leerzeichen bei der Einrückung des XML-Quelltextes. */
    public static final int XML_INDENT = 2;

    /** Dieser Wert wird geschrieben, wenn RevisionNumber abgebildet werden muss. Derzeit fix 1. */
    public static final int EBICS_REVISION = 1;

    /**
     * Privater Konstruktor, um die Instanziierung der Klasse zu verhindern.
     */
    private EbicsXmlConstants() {
    }

    /**
     * Gibt die Version der EbicsXml-Schemas anhand des Namespaces zurück.
     * <p>
     * Returns null if not found.
     */
    public static EbicsSchemaVersion getEbicsSchemaVersionByNamespace(String namespace) {
        try {
            // valueOfNamespace signals an unknown namespace with IllegalArgumentException. That is
            // turned into null here, so callers have to test the result for null instead of
            // catching.
            return EbicsSchemaVersion.valueOfNamespace(namespace);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
