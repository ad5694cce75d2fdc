/*
 * Turns a call that holds a dialog and a native context into one HKD request and reports the
 * outcome. The public send reads server, user, system id, product and callbacks from the dialog.
 * It builds a Signer and a Decrypter over those callbacks and the context, then hands everything
 * to the protected send. That method creates the HKD object, applies system id, product, order
 * parameters and download file info, sends it, and writes the result into outResult[0]. The
 * returned int tells success apart from the three classes of exception, while outResult carries
 * the details in either case.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HKD;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HKDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping von CApi<...>Data auf Java.
 */
public final class CApiHKD extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHKD.class);


    /**
     * The class offers only static entry points, so it is never instantiated.
     */
    private CApiHKD() {
    }

    /**
     * outResult must have at least one element, because the result is stored in its first slot.
     * The context is passed unchanged to both NativeCallbacks factories, together with the
     * dialog's callbacks.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters order, DownloadFileInfo info, CApiResult[] outResult,long context) {

        LOG.trace("send(...) [C-Stil] ENTER");

        // The guard avoids building the concatenated string when debug logging is off. outResult
        // appears as an array reference, not as its content.
        if (LOG.isDebugEnabled()) {
        	LOG.debug("send(...): dialog: " + dialog + "\norder: " + order + "\noutResult: " + outResult + "\ncontext: " + context);
        }

        final ServerParameters server = dialog.getServer();
        final UserParameters user = dialog.getUser();
        final CApiCallbacks callback = dialog.getCallbacks();
        final String systemId = dialog.getSystemId();
        final CApiProduct product = dialog.getProduct();

        final Signer signer = NativeCallbacks.createSigner(callback, context);
        final Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);
        // Signer and decrypter are created fresh on each call and are used only for this one
        // request.
        final int result = send(server, user, systemId, product, order, signer, decrypter,
                info, outResult);

        LOG.trace("send(...) [C-Stil] LEAVE");

        return result;
    }

    /**
     * Exceptions from building or sending are turned into a status code and a CApiResult instead
     * of being thrown. Example: an EbicsTechnicalException from hkd.send() leaves
     * CApiResult.create(ex) in outResult[0] and returns SENDRESULT_EBICS_TECHNICAL_EXCEPTION.
     */
    protected static int send(ServerParameters server, UserParameters user, String systemId,
            CApiProduct product, CApiOrderParameters order, Signer signer, Decrypter decrypter,
            DownloadFileInfo info, CApiResult[] outResult) {

        LOG.trace("send(...) [Java-Stil] ENTER");

        int result = CApiConstants.SENDRESULT_OK;
        try {

            final HKD hkd = HKD.create(server, user, signer, decrypter);
            // The four setters run between create and send, so their values are in place when send
            // is called.
            setSystemId(hkd, systemId);
            setProduct(hkd, product);
            setOrderParameters(hkd, order);
            setDownloadFileInfo(hkd, info);
            final HKDResult sendResult = hkd.send();
            // The success path wraps HKDResult with the constructor, while every catch block uses
            // CApiResult.create.
            outResult[0] = new CApiResult(sendResult);
        } catch (final EbicsException ex) {
            LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"), ex); //$NON-NLS-1$
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (final EbicsTechnicalException ex) {
            LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), ex); //$NON-NLS-1$
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable ex) {
            LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), ex); //$NON-NLS-1$
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }

        LOG.trace("send(...) [Java-Stil] LEAVE");

        return result;
    }
}
