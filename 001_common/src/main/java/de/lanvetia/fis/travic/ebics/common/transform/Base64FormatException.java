/*
 * Unchecked TechnicalException raised by KevinKelleyBase64.decode, which wraps the
 * IllegalArgumentException of java.util.Base64 and keeps its message.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/** Exception für Daten, die nicht gültig Base64-kodiert sind. */
public class Base64FormatException extends TechnicalException {

    private static final long serialVersionUID = -5017706405961330815L;

    /**
     * @param message Eine Fehlermeldung
     * @param cause Eine Ursache für den Fehler
     */
    public Base64FormatException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
