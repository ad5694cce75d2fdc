package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehlern im Lesen des Nachrichteninhalts auftritt.
 * 
 * @see EbicsMessageFormatException
 */
public class EbicsMessageContentException extends EbicsTechnicalException {
    /** Serialisierungnummer. */
    private static final long serialVersionUID = -2338063193006092664L;

    /**
     * @param cause
	 *            Unterliegender technischen Ausnahme.
     */
    public EbicsMessageContentException(final TechnicalException cause) {
        // This is the only constructor, so every instance wraps a TechnicalException and takes
        // over its order id. A null cause fails there.
        super(cause);
    }
}
