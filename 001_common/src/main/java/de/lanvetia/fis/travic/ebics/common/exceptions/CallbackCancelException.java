/*
 * Adds nothing to TechnicalException beyond three constructors, each passing its message, its
 * cause, or both unchanged to the matching superclass constructor.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

public class CallbackCancelException extends TechnicalException {

    private static final long serialVersionUID = -5446858798468445188L;

    public CallbackCancelException(final String message) {

        super(message);
    }

    public CallbackCancelException(final Throwable cause) {

        super(cause);
    }

    public CallbackCancelException(final String message, final Throwable cause) {

        super(message, cause);
    }
}
