package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehler bei der Zertifikatsspeicherung auftreten.
 */
public class EbicsCertificateStoreException extends EbicsTechnicalException {
    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsCertificateStoreException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsCertificateStoreException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender Kernexception.
     */
    public EbicsCertificateStoreException(final TechnicalException cause) {
        // Only this constructor takes over the order id of the wrapped TechnicalException. The
        // other two leave getOrderId returning null.
        super(cause);
    }
}
