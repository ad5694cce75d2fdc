/*
 * A technical exception for unknown message types. Its three constructors pass the message, the
 * cause, or both to the parent constructor.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * This class is thrown when an unknown message type is received.
 */
public class UnexpectedMessageTypeException extends TechnicalException {

    private static final long serialVersionUID = 7528232540957455202L;

    public UnexpectedMessageTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnexpectedMessageTypeException(String message) {
        super(message);
    }

    public UnexpectedMessageTypeException(Throwable cause) {
        super(cause);
    }

}
