/*
 * Unchecked TechnicalException for failures of a security function, with constructors for a
 * message, a cause or both.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Fehler bei einer Sicherheitsfunktion (Schlüsselzugriff, Keystore, Sicherheitsmedium).
 */
public class InternalSecurityException extends TechnicalException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds.
     */
    private static final long serialVersionUID = 8126953125460736254L;

    public InternalSecurityException(final String message) {
        super(message);
    }

    public InternalSecurityException(final Throwable cause) {
        super(cause);
    }

    public InternalSecurityException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
