/*
 * Turns a JSON byte array into a WSSResult by deserializing it into WSSResultImpl through the
 * shared JSONTransformer. Validation runs only on request. Runtime failures are passed to
 * ExceptionHandler, and an EbicsInternalException is thrown if that call returns.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.WSSResultImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Parser für WSS-Daten im JSON-Format.
 *
 */
public class WSSParser {

    private static final Log LOG = LogFactory.getLog(WSSParser.class);

    /**
     * Parses without validation.
     */
    public static WSSResult parse(final byte[] wssJson) throws EbicsTechnicalException {
        return parse(wssJson, false);
    }

    public static final WSSResult parse(final byte[] wssJson, final boolean validate) throws EbicsTechnicalException {
        final String methodSignature = "parse(byte[])"; //$NON-NLS-1$

        LOG.info(methodSignature + " ENTER"); //$NON-NLS-1$
        try {
            ParameterValidator.ensureNotNull(methodSignature, "wssJson", wssJson); //$NON-NLS-1$
            // Decodes the bytes with the platform default charset.
            final String json = new String(wssJson);

            final WSSResultImpl result = JSONTransformer.getInstance().deserialize(json, WSSResultImpl.class);
            // Validation is skipped unless requested, so a result may have missing required
            // fields.
            if (validate) {
                result.validate();
            }
            return result;
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        } finally {
            // LEAVE is logged on every exit, both normal and exceptional.
            LOG.info(methodSignature + " LEAVE");
        }
    }
}
