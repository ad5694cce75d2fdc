package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * HAC konnte nicht geparst werden
 */
public class HACParsingCancelWrapperException extends TechnicalException {

    /**
     * Wraps only an Exception, never an Error, and takes no message.
     */
    public HACParsingCancelWrapperException(final Exception cause) {

        super(cause);
    }

}
