package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

/**
 * Ausnahme, die geworfen wird, wenn übergebene Parameter nicht zueinander passen.
 */
public class EbicsInconsistentParameterException extends EbicsTechnicalException {
    /** Serialisierungnummer. */
    private static final long serialVersionUID = 3741573086397439703L;

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsInconsistentParameterException(final String message) {
        // Message only, with no cause; getOrderId returns null for this exception.
        super(message);
    }
}
