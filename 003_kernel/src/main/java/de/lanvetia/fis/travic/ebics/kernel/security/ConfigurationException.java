/*
 * A technical exception for failures to set up the security API. The two-argument constructor
 * keeps the underlying cause, so the original failure still appears in the stack trace.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Thrown when the security API (the chip card library) cannot be found, loaded or configured.
 */
public class ConfigurationException extends TechnicalException {

    private static final long serialVersionUID = -3217004410926183522L;

    public ConfigurationException(final String message) {
        super(message);
    }

    /**
     * @param cause
     *            the cause, which may be an Error such as UnsatisfiedLinkError
     */
    public ConfigurationException(final String message, final Throwable cause) {
        // The cause is accepted as a Throwable because a native library that fails to load reports
        // an Error, not an Exception.
        super(message, cause);
    }
}
