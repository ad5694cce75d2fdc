/*
 * Checked exception for failures while reading or writing RDH2 data; each constructor passes its
 * message and cause straight to Exception.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

/**
 * Something went wrong while accessing the data.
 */
public class RDH2DataException extends Exception
{
    public RDH2DataException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RDH2DataException(String message)
    {
        super(message);
    }

    public RDH2DataException(Throwable cause)
    {
        super(cause);
    }

}
