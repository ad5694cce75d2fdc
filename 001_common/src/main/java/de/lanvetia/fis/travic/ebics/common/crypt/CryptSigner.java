package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Nimmt im Signiervorgang bereits gehashte Werte entgegen und erstellt daraus
 * die digitale Software-Signatur. Beruecksichtigt RSA-Parameter und Algorithmen,
 * so wie das EBICS-Protokoll sie vorschreibt.
 */
public interface CryptSigner {
    /**
     * Signiere die angegebenen Daten.
     *
     * @param tosign
     *            Zu signierender Daten (bereits gehasht).
     *
     * @return Signierte Daten.
     */
    byte[] sign (byte[] tosign);
}
