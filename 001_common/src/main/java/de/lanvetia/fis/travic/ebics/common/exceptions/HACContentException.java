/*
 * Carries no state beyond TechnicalException; each of its three constructors forwards a message, a
 * cause, or both directly to the superclass.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * HAC wurde nicht wie erwartet geliefert
 */
public class HACContentException extends TechnicalException {

    public HACContentException(final String message) {

        super(message);
    }

    public HACContentException(final Throwable cause) {

        super(cause);
    }

    public HACContentException(final String message, final Throwable cause) {

        super(message, cause);
    }
}
