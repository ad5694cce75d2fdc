/*
 * Message types carried in MCLASS.NAME, each paired with the hyphenated string used on the wire.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

/**
 * Mögliche Nachrichtentypen.
 *
 */
public enum MName {
    EBICS_HAA("EBICS-HAA"), INFO("INFO"), EBICS_UPLOAD("EBICS-UPLOAD"), EBICS_REPORT("EBICS-REPORT");

    String value;

    MName(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
