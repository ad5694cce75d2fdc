package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

import java.io.IOException;

/**
 * Basisklasse für technische Fehler bei EBICS-Aufrufen, im Unterschied zu fachlichen Rückgabecodes
 * ({@link EbicsException}).
 */
public abstract class EbicsTechnicalException extends Exception {

    /**
     * This field is not final. It is set from a wrapped TechnicalException or by subclasses
     * through setOrderId, and stays null when neither happens.
     */
    private String orderId;
    
    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsTechnicalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsTechnicalException(final String message) {
        super(message);
    }

    /**
     * @param cause TechnicalException
     */
    public EbicsTechnicalException(final TechnicalException cause) {
        super(cause);
        // cause must not be null, since its order id is read after super.
        this.orderId = cause.getOrderId();
    }

    /**
     * @param cause IOException
     */
    protected EbicsTechnicalException(final IOException cause) {
        // An IOException carries no order id. The detail message becomes cause.toString().
        super(cause);
    }
    
    /**
     * @return Returns {@code orderId}.
     */
    public final String getOrderId() {
        return orderId;
    }
    
    /**
     * @param orderId Setzt {@code orderId}.
     */
    protected final void setOrderId(final String orderId) {
        this.orderId = orderId;
    }
}
