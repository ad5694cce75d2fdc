/*
 * A TechnicalException subtype with no behaviour of its own, whose three constructors hand a
 * message, a cause, or both unchanged to the superclass.
 */
package de.lanvetia.fis.travic.ebics.common.exceptions;

public class GeneralConfigurationException extends TechnicalException {

    private static final long serialVersionUID = -5446858798468445188L;

    public GeneralConfigurationException(final String message) {

        super(message);
    }

    public GeneralConfigurationException(final Throwable cause) {

        super(cause);
    }

    public GeneralConfigurationException(final String message, final Throwable cause) {

        super(message, cause);
    }
}
