/*
 * Root of the unchecked technical exceptions. It carries the usual message and cause and adds a
 * mutable order id, which is empty at construction and which a caller that knows the failing order
 * can fill in later with setOrderId.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Basisklasse für technische Laufzeitfehler. Ist die Auftragsnummer bekannt, wird sie mitgeführt,
 * damit die öffentliche Exception sie weitergeben kann.
 */
public abstract class TechnicalException extends KernelRuntimeException {

    private static final long serialVersionUID = 7206330147711583349L;

    /** Auftragsnummer des fehlgeschlagenen Auftrags, null solange keine bekannt ist. */
    private String orderId;

    public TechnicalException() {
        super();
    }

    public TechnicalException(final String message) {
        super(message);
    }

    public TechnicalException(final Throwable cause) {
        super(cause);
    }

    public TechnicalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @return die Auftragsnummer oder null
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @param orderId die Auftragsnummer des Auftrags, bei dem der Fehler auftrat
     */
    public void setOrderId(final String orderId) {
        // A later call overwrites the earlier value, and passing null empties it again.
        this.orderId = orderId;
    }
}
