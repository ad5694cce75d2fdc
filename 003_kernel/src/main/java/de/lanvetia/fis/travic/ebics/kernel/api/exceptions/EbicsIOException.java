package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

import java.io.IOException;

/**
 * Exception, die bei Fehler bei File/IO auftreten.
 */
public class EbicsIOException extends EbicsTechnicalException {
    private static final long serialVersionUID = -4600782684355545909L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsIOException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsIOException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender technischen Ausnahme.
     */
    public EbicsIOException(final TechnicalException cause) {
        // Takes over the order id of the wrapped TechnicalException.
        super(cause);
    }

    /**
     * @param cause
	 *            Unterliegender Exception.
     */
    public EbicsIOException(final IOException cause) {
        // An IOException carries no order id, so getOrderId stays null here.
        super(cause);
    }
}
