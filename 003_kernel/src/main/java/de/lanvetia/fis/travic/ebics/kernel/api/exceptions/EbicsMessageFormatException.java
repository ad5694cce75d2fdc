package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehler in der EBICS Nachricht/Aufbau auftritt.
 */
public class EbicsMessageFormatException extends EbicsTechnicalException {
    private static final long serialVersionUID = 1859848932639822243L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsMessageFormatException(final String message, final Throwable cause) {
        // Passing a TechnicalException as cause here does not copy its order id.
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsMessageFormatException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsMessageFormatException(final TechnicalException cause) {
        // Only this constructor takes over the order id of the wrapped TechnicalException.
        super(cause);
    }
}
