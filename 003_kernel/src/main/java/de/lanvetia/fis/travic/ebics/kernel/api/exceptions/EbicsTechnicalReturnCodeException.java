/*
 * Reports a technical EBICS return code other than EBICS_OK as an exception, with the code's
 * number and description in the message and an optional order id.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;

public class EbicsTechnicalReturnCodeException extends EbicsTechnicalException {
    /** Serialisierungnummer. */
    private static final long serialVersionUID = -484559515971137630L;

    private final TechnicalReturnCode code;

    /**
     * @param code
	 *            Technischer Rückgabecode. Darf nicht null oder EBICS_OK sein.
     */
    public EbicsTechnicalReturnCodeException(final TechnicalReturnCode code) {
        this(code, null);
    }

    public EbicsTechnicalReturnCodeException(final TechnicalReturnCode code, String orderId) {
        // The message is built before the checks because the super call must come first; a null
        // code passes null as the message argument, and the check below then rejects it.
        super(Message.get("TECHNISCHER_RETURNCODE_0", (code == null ? null : code.getCode() + " "
                + code.getDescription())));

        if (code == null) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_IST_NULL"));
        }
        // EBICS_OK stands for success, so an exception for it is refused with
        // IllegalArgumentException.
        if (TechnicalReturnCode.EBICS_OK.equals(code)) {
            throw new IllegalArgumentException(Message.get("PARAM_CODE_IST_EBICS_OK"));
        }

        this.code = code;
        // orderId may be null, as the one-argument constructor passes; the base constructor used
        // here does not set it, so it is stored through the setter.
        setOrderId(orderId);
    }

    /**
     * @return Der EBICS-Rückgabecode, der diesem Ausnahme entspricht.
     */
    public final TechnicalReturnCode getCode() {
        return code;
    }
}
