package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehler in einer Callback-Methode auftreten.
 */
public class EbicsCallbackCancelException extends EbicsTechnicalException {
    private static final long serialVersionUID = -166726902242495678L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsCallbackCancelException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsCallbackCancelException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsCallbackCancelException(final TechnicalException cause) {
        // This constructor copies the order id of the wrapped TechnicalException through the base
        // constructor. After the message-based constructors, getOrderId returns null.
        super(cause);
    }
}
