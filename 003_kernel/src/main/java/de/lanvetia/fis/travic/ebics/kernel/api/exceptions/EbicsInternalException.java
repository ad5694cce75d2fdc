package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

/**
 * Exception, die bei internen, nicht erwarteten Fehlern auftritt.
 */
public class EbicsInternalException extends EbicsTechnicalException {
    private static final long serialVersionUID = 916708376277338029L;

    /**
     * @param message
	 *            Fehlermeldung.
     * @param cause
	 *            Ursache für den Fehler.
     */
    public EbicsInternalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
	 *            Fehlermeldung.
     */
    public EbicsInternalException(final String message) {
        super(message);
    }

    /**
     * @param cause
	 *            Unterliegender Fehler.
     */
    public EbicsInternalException(final Throwable cause) {
        // Reuses the cause's message, which may be null. A null cause fails with
        // NullPointerException before super runs.
        super(cause.getMessage(), cause);
    }
}
