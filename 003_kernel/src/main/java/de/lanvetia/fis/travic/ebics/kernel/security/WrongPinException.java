package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;

/**
 * Records whether the rejected pin was the digital one. The message-only and message-with-cause
 * constructors set this to false.
 */
public class WrongPinException extends InternalSecurityException {
    private static final long serialVersionUID = -4441144201136761570L;
    private final boolean digitalPin;

    public WrongPinException(final String message) {
        super(message);
        this.digitalPin = false;
    }

    public WrongPinException(final String message, final Throwable cause) {
        super(message, cause);
        this.digitalPin = false;
    }

    /**
     * Constructor specifying whether the wrong pin is a digital pin.
     *
     * @param message
     *            the error message
     * @param digitalPin
     *            whether the pin is a digital pin
     */
    public WrongPinException(final String message, final boolean digitalPin) {
        super(message);
        this.digitalPin = digitalPin;
    }

    /**
     * True only when the exception was built with digitalPin true, as WrongDigitalPinException
     * does.
     */
    public final boolean isDigitalPin() {
        return digitalPin;
    }
}
