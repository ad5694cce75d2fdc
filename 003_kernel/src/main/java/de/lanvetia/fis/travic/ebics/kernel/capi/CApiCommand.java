package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class captures the general logic for command dispatching.
 */
public abstract class CApiCommand {
    private static final Log LOG = LogFactory.getLog(CApiCommand.class);

    /**
     * Calls the implementation.
     * 
     * @param message
     *            A message to be logged if an error must be logged.
     * 
     * @return <code>APIRESULT_OK</code> if the function could be completed
     *         sucessfully. <code>APIRESULT_EBICS_EXCEPTION</code> if an
     *         <code>EbicsException</code> occurred.
     *         <code>APIRESULT_EBICS_TECHNICAL_EXCEPTION</code> if a technical
     *         error occured.
     *         <code>APIRESULT_FATAL_ERROR</code> otherwise
     * 
     * @param returnCode
     *            The result code
     */
    public final int call(final String message, final CApiReturnCode[] returnCode) {
        // Any Throwable, including Errors, is captured, so a command never throws across the C-API
        // boundary.
        Throwable exception;
        try {
            execute();
            exception = null;
        } catch (Throwable t) {
            exception = t;
        }
        if (exception != null) {
            // The message passed to call is the text logged with the stack trace.
            LOG.error(message, exception);
            returnCode[0] = CApiReturnCode.create(exception);
            // The checks run in this order, so an exception that is both an EbicsException and
            // technical maps to APIRESULT_EBICS_EXCEPTION.
            if (exception instanceof EbicsException) {
                return CApiConstants.APIRESULT_EBICS_EXCEPTION;
            }
            if (exception instanceof TechnicalException || exception instanceof EbicsTechnicalException) {
                return CApiConstants.APIRESULT_EBICS_TECHNICAL_EXCEPTION;
            }
            return CApiConstants.APIRESULT_FATAL_ERROR;
        }
        // returnCode[0] is written on success too, so callers always need a one-element array.
        returnCode[0] = CApiReturnCode.getOK();
        return CApiConstants.APIRESULT_OK;
    }

    /**
     * Implements the command to be called
     * 
     * @exception EbicsException
     *                in case of a server side error
     * @exception EbicsTechnicalException
     *                in case of a technical error
     */
    public abstract void execute() throws EbicsException, EbicsTechnicalException;
}
