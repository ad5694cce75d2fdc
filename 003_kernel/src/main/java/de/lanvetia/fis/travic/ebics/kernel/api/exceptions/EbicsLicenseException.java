package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Ausnahme, die bei der Benutzung von zusätzlichen Merkmalen herausgeworfen wird, für die es keine gültige Lizenz gibt.
 */
public class EbicsLicenseException extends EbicsTechnicalException {
    /**
     * @param message
	 *            Nachrichtentext.
     * @param cause
	 *            Ursächliche von Ausnahme.
     */
    public EbicsLicenseException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Nachrichtentext.
     */
    public EbicsLicenseException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Ursächliche von Ausnahme.
     */
    public EbicsLicenseException(final TechnicalException cause) {
        // Takes over the order id of the wrapped TechnicalException. The message-based
        // constructors leave it null, even when their cause is a TechnicalException.
        super(cause);
    }
}
