/*
 * Signals a WSS communication failure and may carry a result code. Only the message-and-code
 * constructor sets that code; every other constructor leaves it null.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Technical Exception for WSS communication errors.
 */
public final class WssCommunicationException extends TechnicalException
{
    private static final long serialVersionUID = 2989543037486240484L;

    /**
     * Null unless given to the two-argument string constructor.
     */
    private final String resultCode;

    public WssCommunicationException(String message, String resultCode)
    {
    	super(message);
    	this.resultCode = resultCode;
    }

    public WssCommunicationException(String message)
    {
    	super(message);
    	this.resultCode = null;
    }

    public WssCommunicationException(Throwable cause)
    {
    	super(cause);
    	this.resultCode = null;
    }

    public WssCommunicationException(String message, Throwable cause)
    {
    	super(message, cause);
    	this.resultCode = null;
    }

    /**
     * Callers must allow for null.
     */
    public String getResultCode()
    {
    	return resultCode;
  }
}
