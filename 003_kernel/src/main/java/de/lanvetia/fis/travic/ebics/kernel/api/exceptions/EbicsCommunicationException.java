/*
 * Wraps a failure in talking to the host as a technical exception, and can carry the HTTP status
 * code of that exchange; only two constructors set the code, all others leave it null.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die im Fehlerfall der Kommunikation mit dem Host auftritt.
 */
public class EbicsCommunicationException extends EbicsTechnicalException {
    private static final long serialVersionUID = -8821094195443148134L;
    /**
     * Boxed Integer so that null can mean that no HTTP status is known; final, so it is fixed at
     * construction.
     */
    private final Integer httpCode;

    public EbicsCommunicationException(String message, Throwable cause, Integer httpCode) {
        super(message, cause);
        this.httpCode = httpCode;
    }

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsCommunicationException(final String message, final Throwable cause) {
        super(message, cause);
        this.httpCode = null;
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsCommunicationException(final String message) {
        super(message);
        this.httpCode = null;
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsCommunicationException(final TechnicalException cause) {
        super(cause);
        this.httpCode = null;
    }

    /**
     * Takes the order id from the wrapped TechnicalException through the base constructor and adds
     * the HTTP status.
     */
    public EbicsCommunicationException(TechnicalException cause, Integer httpCode) {
        super(cause);
        this.httpCode = httpCode;
    }

    /**
     * May return null, for example for an exception built from a message alone.
     */
    public final Integer getHttpCode() {
        return httpCode;
    }
}
