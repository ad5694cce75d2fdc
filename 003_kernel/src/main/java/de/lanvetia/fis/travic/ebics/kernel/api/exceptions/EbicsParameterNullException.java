package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.message.Message;

/**
 * Ausnahme, welche dann geworfen wird, wenn der Wert eines erforderlichen Parameters null ist.
 */
public class EbicsParameterNullException extends EbicsIllegalParameterException {
    /** Serialisierungnummer. */
    private static final long serialVersionUID = -8233729490566718808L;

    /**
     * @param parameter
	 *            Name des Fehlers Parameters.
     */
    public EbicsParameterNullException(final String parameter) {
        // The value is always null, so the message shows null for it. The error text comes from a
        // fixed key.
        super(parameter, Message.get("PFLICHTFELD_NICHT_BELEGT"), null);
    }
}
