package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Only the TechnicalException constructor sets an order id. The other two constructors leave
 * getOrderId returning null.
 */
public class EbicsSignatureFormatException extends EbicsTechnicalException {

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsSignatureFormatException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsSignatureFormatException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender TechnicalException.
     */
    public EbicsSignatureFormatException(final TechnicalException cause) {
        super(cause);
    }
}
