package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Specific common-ebics-imp exception class for Canonicalization events.
 */
public class CanonicalException extends TechnicalException {

    /** Die SerialVersionUID. */
    private static final long serialVersionUID = -6665809553476929584L;

    /**
     * Konstruktor.
     *
     * @param   message
     *          Detailnachricht
     */
    public CanonicalException(String message) {
        super(message);
    }

    /**
     * Konstruktor.
     *
     * @param   cause
     *          der eigentliche Fehler
     */
    public CanonicalException(Throwable cause) {
        // Thrown for XPath and canonicalization failures by C14Canonicalizer. The cause keeps the
        // original library exception.
        super(cause);
    }

    /**
     * Konstruktor.
     *
     * @param   message
     *          Detailnachricht
     * @param   cause
     *          der eigentliche Fehler
     */
    public CanonicalException(String message, Throwable cause) {
        // Both message and cause are passed on to TechnicalException.
        super(message, cause);
    }
}
