package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;

/**
 * Exception für fachliche Fehler, die als Rückgabecode eines EBICS-Aufrufs gemeldet werden.
 * 
 * @see BankReturnCode
 */
public final class EbicsException extends Exception {
    /** Serialisierungnummer. */
    private static final long serialVersionUID = 7996501888069758871L;

    /** Der EBICS-Rückgabecode, der diesem Ausnahme entspricht. */
    private final BankReturnCode returnCode;
    /** Order-Id of the failed request. */
    private final String orderId;

    /**
     * @param returnCode
	 *            EBICS Rückgabecode, der diesem Ausnahme entspricht. Darf nicht null sein.
     */
    public EbicsException(final BankReturnCode returnCode) {
        this(returnCode, null);
    }

    /**
     * @param returnCode
	 *            EBICS Rückgabecode, der diesem Ausnahme entspricht. Darf nicht null sein.
     * @param orderId
	 *            Order-Id of the failed request.
     */
    public EbicsException(final BankReturnCode returnCode, final String orderId) {
        // The message is built before the null check because super must come first. With a null
        // code it reads "null", but the check below then throws IllegalArgumentException.
        super(Message.get("FACHLICHER_RETURNCODE_0", (returnCode == null ? "null" : returnCode.getCode() + " "
                + returnCode.getDescription())));
        if (returnCode == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RETURNCODE_IST_NULL"));
        }

        this.returnCode = returnCode;
        // orderId may be null. This class extends Exception directly, so it is a separate branch
        // from EbicsTechnicalException for business return codes.
        this.orderId = orderId;
    }

    /**
     * @return Der EBICS-Rückgabecode, der diesem Ausnahme entspricht.
     */
    public final BankReturnCode getReturnCode() {
        return returnCode;
    }
    
    /**
     * @return Returns {@code orderId}.
     */
    public String getOrderId() {
        return orderId;
    }
}
