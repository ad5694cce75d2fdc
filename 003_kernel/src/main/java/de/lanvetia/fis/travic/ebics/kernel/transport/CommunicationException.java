/*
 * A technical exception for failed exchanges with the EBICS server. It can also carry the HTTP
 * status code, so callers can tell an HTTP error reply apart from a failure that produced no
 * reply.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Technical Exception for communication errors with the EBICS server.
 */
public final class CommunicationException extends TechnicalException
{
    private static final long serialVersionUID = -2309126738101472806L;

    /**
     * Only the (message, httpCode) constructor sets this; every other constructor leaves it null.
     */
    private final Integer httpCode;

    public CommunicationException(String message, Integer httpCode)
    {
        super(message);
        // The code may itself be null here, in which case getHttpCode returns null, exactly as it
        // does for the other constructors.
        this.httpCode = httpCode;
    }

    public CommunicationException(String message)
    {
        super(message);
        this.httpCode = null;
    }

    public CommunicationException(Throwable cause)
    {
        super(cause);
        this.httpCode = null;
    }

    public CommunicationException(String message, Throwable cause)
    {
        super(message, cause);
        this.httpCode = null;
    }

    /**
     * Returns the HTTP status code of the failed request, or null if none is known.
     */
    public Integer getHttpCode()
    {
        return httpCode;
    }
}
