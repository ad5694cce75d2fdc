/*
 * Runs the HPD request for a caller that holds a dialog and a native context. The public send
 * takes server, user, system id, product and callbacks from the dialog. It creates a Signer and a
 * Decrypter over those callbacks and the context, and passes them as the last two arguments to the
 * protected send. That method creates the HPD object, sets system id, product, order parameters
 * and download file info, sends, and stores the wrapped result in outResult[0]. Exceptions put a
 * result in the same slot and select a matching status code.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPD;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping von CApi<...>Data auf Java.
 */
public abstract class CApiHPD extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHPD.class);


    private CApiHPD() {
    }

    /**
     * NativeCallbacks is called twice with the same callbacks and context, once for each wrapper.
     * outResult needs at least one element.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters,
            DownloadFileInfo fileInfo, CApiResult[] outResult, long context) {
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                orderParameters, fileInfo, outResult,
                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context));
    }


    protected static int send(ServerParameters server, UserParameters user, String systemId,
            CApiProduct product, CApiOrderParameters orderParameters, DownloadFileInfo fileInfo,
            CApiResult[] outResult, Signer signer, Decrypter decrypter) {

        // This stays SENDRESULT_OK unless one of the catch blocks replaces it.
        int result = CApiConstants.SENDRESULT_OK;
        try {
            final HPD hpd = HPD.create(server, user, signer, decrypter);
            setSystemId(hpd, systemId);
            setProduct(hpd, product);
            setOrderParameters(hpd, orderParameters);
            setDownloadFileInfo(hpd, fileInfo);

            // send runs only after all four setters, and its result goes straight into
            // outResult[0].
            outResult[0] = CApiResult.create(hpd.send());
        } catch (final EbicsException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (final EbicsTechnicalException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable ex) {
            // Everything else, including Errors, becomes SENDRESULT_EBICS_FATAL_ERROR. Unlike the
            // HKD and HPB senders, none of these three paths logs the exception.
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }

        LOG.trace("send(...) [Java: Java-Stil] LEAVE");

        return result;
    }

}
