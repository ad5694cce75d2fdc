package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

/**
 * Ausnahme, die einen unzulässigen Zustand anzeigt.
 */
public class EbicsIllegalStateException extends EbicsTechnicalException {
    /** Serialisierungnummer. */
    private static final long serialVersionUID = 3145586879611989311L;

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsIllegalStateException(final String message) {
        // Message only, with no cause; getOrderId returns null for this exception.
        super(message);
    }
}
