/*
 * Specialises TechnicalException without added behaviour; the three constructors pass a message, a
 * cause, or both unchanged to the superclass constructors.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

public class SignatureVersionException extends TechnicalException {

    private static final long serialVersionUID = -5446858798468445188L;

    public SignatureVersionException(final String message) {

        super(message);
    }

    public SignatureVersionException(final Throwable cause) {

        super(cause);
    }

    public SignatureVersionException(final String message,
            final Throwable cause) {

        super(message, cause);
    }
}
