package de.lanvetia.fis.travic.ebics.kernel.security;

/**
 * Wrong pin exception for a digital pin.
 */

public class WrongDigitalPinException extends WrongPinException {
    private static final long serialVersionUID = -3318491254466397394L;

    /**
     * Always marks the pin as digital, so isDigitalPin() returns true.
     */
    public WrongDigitalPinException(final String message) {
        super(message, true);
    }
}
