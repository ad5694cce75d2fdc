/*
 * Reports zlib data that cannot be decompressed, whether corrupt or cut short; ZipConverter raises
 * it in place of DataFormatException. It is thrown from methods with no throws clause for it, so
 * it is unchecked. The constructors only pass message and cause on to TechnicalException.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/** Exception die der {@link ZipConverter} werfen kann. */
public class ZipFormatException extends TechnicalException {

    /** Serialisierungs-ID. */
    private static final long serialVersionUID = 396638116583275635L;

    /**
     * Konstruktor für die Exception die {@link ZipConverter} werfen kann.
     * @param message Eine Fehlermeldung
     */
    public ZipFormatException(String message) {
        super(message);
    }

    /**
     * Konstruktor für die Exception die {@link ZipConverter} werfen kann.
     * @param cause Eine Ursache für den Fehler
     */
    public ZipFormatException(Throwable cause) {
        super(cause);
    }

    /**
     * Konstruktor für die Exception die {@link ZipConverter} werfen kann.
     * @param message Eine Fehlermeldung
     * @param cause Eine Ursache für den Fehler
     */
    public ZipFormatException(String message, Throwable cause) {
        super(message, cause);
    }

}
