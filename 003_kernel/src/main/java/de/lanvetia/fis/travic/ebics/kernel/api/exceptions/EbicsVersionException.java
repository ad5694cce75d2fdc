package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehler durch ungültige Version auftritt.
 */
public class EbicsVersionException extends EbicsTechnicalException {
    private static final long serialVersionUID = -166726902242495678L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsVersionException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsVersionException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsVersionException(final TechnicalException cause) {
        // Only this constructor takes over the order id of the wrapped TechnicalException.
        super(cause);
    }
}
