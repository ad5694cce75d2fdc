/*
 * Performs the HTD request on behalf of a caller with a dialog and a native context. The public
 * send unpacks server, user, system id, product and callbacks from the dialog, and wraps the
 * callbacks and context into a Signer and a Decrypter. The protected send creates the HTD object
 * from server, user and both wrappers. It then sets system id, product, order parameters and
 * download file info, sends, and places the wrapped result in outResult[0]. Each failure also
 * lands in that slot, and the returned code names its class.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HTD;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping von CApi<...>Data auf Java.
 */
public abstract class CApiHTD extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHTD.class);


    private CApiHTD() {
    }

    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters,
            DownloadFileInfo fileInfo, CApiResult[] outResult, long context) {
        // The signer and decrypter arguments come after outResult in the protected signature, so
        // reordering parameters there must be mirrored here.
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                orderParameters, fileInfo, outResult,
                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context));
    }



    protected static int send(ServerParameters server, UserParameters user, String systemId,
            CApiProduct product, CApiOrderParameters orderParameters, DownloadFileInfo fileInfo,
            CApiResult[] outResult, Signer signer, Decrypter decrypter) {

        // The initial value is returned unless a catch block overwrites it.
        int result = CApiConstants.SENDRESULT_OK;
        try {

            // create must come first, because every setter below works on the returned object.
            final HTD htd = HTD.create(server, user, signer, decrypter);
            setSystemId(htd, systemId);
            setProduct(htd, product);
            setOrderParameters(htd, orderParameters);
            setDownloadFileInfo(htd, fileInfo);
            outResult[0] = CApiResult.create(htd.send());
        } catch (final EbicsException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (final EbicsTechnicalException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable ex) {
            // Any Throwable not caught above, including Errors, yields
            // SENDRESULT_EBICS_FATAL_ERROR. No path in this method logs the exception.
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }

        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

}
