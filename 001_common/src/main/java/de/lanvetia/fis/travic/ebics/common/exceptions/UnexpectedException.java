/*
 * Unchecked exception for conditions that the program flow rules out. It extends
 * KernelRuntimeException directly, so handlers that catch TechnicalException do not catch it.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Fehler, der nach dem Programmablauf nicht auftreten kann (z.B. ein fehlender Standard-Zeichensatz).
 * Kein technischer Fehler im Sinne von {@link TechnicalException}.
 */
public class UnexpectedException extends KernelRuntimeException {

    private static final long serialVersionUID = -2969408711153532946L;

    public UnexpectedException(final Throwable cause) {
        super(cause);
    }

    public UnexpectedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
