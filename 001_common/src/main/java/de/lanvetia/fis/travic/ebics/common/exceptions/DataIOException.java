/*
 * Unchecked TechnicalException for failed reading or writing; A0056SignatureDigest wraps its
 * IOExceptions in it, so the digest call declares none.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Fehler beim Lesen oder Schreiben von Daten.
 */
public class DataIOException extends TechnicalException {

    private static final long serialVersionUID = 1862380251930497301L;

    public DataIOException(final String message) {
        super(message);
    }

    public DataIOException(final Throwable cause) {
        super(cause);
    }

    public DataIOException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
