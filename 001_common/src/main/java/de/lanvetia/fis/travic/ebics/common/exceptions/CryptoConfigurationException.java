/*
 * Specialises TechnicalException with no fields or logic of its own; its three constructors
 * forward a message, a cause, or both straight to the superclass.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

public class CryptoConfigurationException extends TechnicalException {

    private static final long serialVersionUID = 2075458937859712169L;

    public CryptoConfigurationException(final String message) {

        super(message);
    }

    public CryptoConfigurationException(final Throwable cause) {

        super(cause);
    }

    public CryptoConfigurationException(final String message,
            final Throwable cause) {

        super(message, cause);
    }
}
