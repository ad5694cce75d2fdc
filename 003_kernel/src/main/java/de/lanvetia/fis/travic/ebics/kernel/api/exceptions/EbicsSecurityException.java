package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

import java.security.cert.CertificateEncodingException;

/**
 * Exception, die bei sicherheitsrelevanten Fehlern auftritt.
 */
public class EbicsSecurityException extends EbicsTechnicalException {
    private static final long serialVersionUID = -2142589876461588422L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsSecurityException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsSecurityException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender TechnicalException.
     */
    public EbicsSecurityException(final TechnicalException cause) {
        // Takes over the order id of the wrapped TechnicalException.
        super(cause);
    }

    /**
     * @param cause
	 *            Unterliegender CertificateEncodingException.
     */
    public EbicsSecurityException(final CertificateEncodingException cause) {
        // Uses the encoding exception's own message, possibly null, as detail text. No order id is
        // available from it.
        super(cause.getMessage(), cause);
    }
}
