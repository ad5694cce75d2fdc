package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Exception, die bei Fehlern im Lesen der HAC-Daten auftritt.
 */
public class EbicsHACContentException extends EbicsMessageContentException {
    /**
     * @param cause
	 *            Unterliegender technischen Ausnahme.
     */
    public EbicsHACContentException(final TechnicalException cause) {
        // Handlers for EbicsMessageContentException catch this too. The order id comes from the
        // cause.
        super(cause);
    }
}
