/*
 * Unchecked TechnicalException for a failed access to a certificate store, built from either a
 * message or a cause.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Fehler beim Zugriff auf einen Zertifikatsspeicher.
 */
public class CertificateStoreException extends TechnicalException {

    private static final long serialVersionUID = 4402263937462914571L;

    public CertificateStoreException(final String message) {
        super(message);
    }

    public CertificateStoreException(final Throwable cause) {
        super(cause);
    }
}
