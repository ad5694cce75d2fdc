package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehler beim trennen der WebSocket Verbindung auftreten.
 */
public class EbicsDisconnectingWebSocketClientException extends EbicsTechnicalException {
    private static final long serialVersionUID = 2517664816682617835L;

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsDisconnectingWebSocketClientException(final String message) {
        super(message);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsDisconnectingWebSocketClientException(final String message, final Throwable cause) {
        // The cause may be any Throwable, and no order id is taken from it, even from a
        // TechnicalException.
        super(message, cause);
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsDisconnectingWebSocketClientException(final TechnicalException cause) {
        // Takes over the order id of the wrapped TechnicalException.
        super(cause);
    }
}
