package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehler bei der Konfiguration von Travic auftreten.
 */
public class EbicsConfigurationException extends EbicsTechnicalException {
    private static final long serialVersionUID = -166726902242495678L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsConfigurationException(final String message, final Throwable cause) {
        // The cause may be any Throwable, and no order id is taken from it.
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsConfigurationException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsConfigurationException(final TechnicalException cause) {
        // Takes over the order id of the wrapped TechnicalException. After the string-based
        // constructors, getOrderId stays null.
        super(cause);
    }
}
