/*
 * Wraps a failure of a WebSocket exchange, keeping the order id and, when built from a
 * WssCommunicationException, its result code; it also carries a mutable flag saying whether a
 * request may have been submitted twice.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.exceptions;

import de.lanvetia.fis.travic.ebics.kernel.transport.WssCommunicationException;

public class EbicsWebsocketTechnicalException extends EbicsTechnicalException {
    private static final long serialVersionUID = 8437671057208581340L;
    
    /**
     * UNKNOWN lets callers state that a double submission can be neither ruled in nor ruled out.
     */
    public enum PossibleDoubleSubmission {
        YES, NO, UNKNOWN
    }

    private final String resultCode;

    /**
     * Defaults to NO until a caller sets it; not final, so it can change after construction.
     */
    private PossibleDoubleSubmission possibleDoubleSubmission = PossibleDoubleSubmission.NO;

    /**
     * Copies the cause's message and order id explicitly, because the message-and-cause base
     * constructor does not take over the order id; no result code is known here.
     */
    public EbicsWebsocketTechnicalException(final EbicsTechnicalException cause) {
        super(cause.getMessage(), cause);
        setOrderId(cause.getOrderId());
        this.resultCode = null;
    }

    public EbicsWebsocketTechnicalException(final WssCommunicationException cause) {
        super(cause);
        this.resultCode = cause.getResultCode();
    }

    public final String getResultCode() {
        return resultCode;
    }

    /**
     * @return the possibleDoubleSubmission
     */
    public PossibleDoubleSubmission getPossibleDoubleSubmission() {
        return possibleDoubleSubmission;
    }

    /**
     * @param possibleDoubleSubmission the possibleDoubleSubmission to set
     */
    public void setPossibleDoubleSubmission(final PossibleDoubleSubmission possibleDoubleSubmission) {
        this.possibleDoubleSubmission = possibleDoubleSubmission;
    }
}
