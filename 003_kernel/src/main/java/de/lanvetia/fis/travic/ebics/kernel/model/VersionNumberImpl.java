package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;

/**
 * Datenklasse, die Informationen über die EBICS-Version und die Protokollversion liefert.
 */
public final class VersionNumberImpl implements VersionNumber {

    /**
     * Both values are final, so an instance cannot change after it is built. Either value may be
     * null.
     */
    private final String ebicsVersion;

    private final String protocolVersion;

    /**
     * Erzeugt eine Instanz mit den Daten der EBICS Version und der Protokoll-Version.
     *
     * @param ebicsVersion
     *            Die Version von EBICS.
     * @param protocolVersion
     *            Die Protokollversion.
     */
    public VersionNumberImpl(final String ebicsVersion, final String protocolVersion) {
        this.ebicsVersion = ebicsVersion;
        this.protocolVersion = protocolVersion;
    }

    /**
     * Liefert die Version von EBICS.
     *
     * @return die Version von EBICS.
     */
    @Override
    public String getEbicsVersion() {
        return this.ebicsVersion;
    }

    /**
     * Liefert die Version des EBICS-Protokolls.
     *
     * @return die Version des EBICS-Protokolls.
     */
    @Override
    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    @Override
    public String toString() {
        // For ebicsVersion "A" and protocolVersion "B" this gives "EBICS A (B)". A null value is
        // printed as "null".
        return "EBICS " + this.ebicsVersion + " (" + this.protocolVersion + ")";
    }
}
