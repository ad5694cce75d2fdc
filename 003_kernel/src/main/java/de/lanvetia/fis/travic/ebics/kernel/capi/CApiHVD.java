/*
 * Sends the HVD request for a dialog and a native context, referring to an order by partner id and
 * order id. The two public overloads differ only in whether a Service is supplied; both build a
 * Signer and a Decrypter from the dialog's callbacks and the context. The protected send chooses
 * between two HVD.create variants by that service. With a service, the request is identified by
 * the service; without one, it uses the order's type and file format. It then sets system id,
 * product, order parameters and download file info, sends, and records the result in outResult[0]
 * with a status code.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVD;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping von CApi<...>Data auf Java.
 */
public abstract class CApiHVD extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHVD.class);


    private CApiHVD() {
    }

    /**
     * Passes null as service, so the protected send identifies the order by its type and file
     * format.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters,
            String originatorPartnerId, CApiOrder order, DownloadFileInfo fileInfo,
            CApiResult[] outResult, long context) {
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                orderParameters, originatorPartnerId, order, fileInfo, outResult,
                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context), null);
    }

    /**
     * Passes the given service through. A null service here behaves exactly like the overload
     * without one.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters,
            String originatorPartnerId, CApiOrder order, Service service,
            DownloadFileInfo fileInfo, CApiResult[] outResult, long context) {
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                orderParameters, originatorPartnerId, order, fileInfo, outResult,
                NativeCallbacks.createSigner(dialog.getCallbacks(), context),
                NativeCallbacks.createDecrypter(dialog.getCallbacks(), context), service);
    }

    /**
     * order must be non-null on both paths, because order.getId() is read in each branch. A null
     * order throws NullPointerException, which the Throwable catch turns into
     * SENDRESULT_EBICS_FATAL_ERROR.
     */
    protected static int send(ServerParameters server, UserParameters user, String systemId,
            CApiProduct product, CApiOrderParameters orderParameters, String originatorPartnerId,
            CApiOrder order, DownloadFileInfo fileInfo, CApiResult[] outResult, Signer signer,
            Decrypter decrypter, Service service) {

        int result = CApiConstants.SENDRESULT_OK;
        try {
            final HVD hvd;
            // Example: with a service, create receives partner id, service and order id. With a
            // null service, it receives partner id, order type, file format and order id.
            if (service != null) {
                hvd = HVD.create(server, user, originatorPartnerId, service, order.getId(), signer, decrypter);
            } else {
                hvd = HVD.create(server, user, originatorPartnerId, order.getType(), order.getFileFormat(),
                        order.getId(), signer, decrypter);
            }

            // The setters apply to whichever HVD was created, so both branches share the same
            // configuration steps.
            setSystemId(hvd, systemId);
            setProduct(hvd, product);
            setOrderParameters(hvd, orderParameters);
            setDownloadFileInfo(hvd, fileInfo);
            outResult[0] = CApiResult.create(hvd.send());
        } catch (final EbicsException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (final EbicsTechnicalException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable ex) {
            // Everything else, including Errors, maps to SENDRESULT_EBICS_FATAL_ERROR, and nothing
            // is logged.
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }

        LOG.trace("send(...) [Java: Java-Stil] LEAVE");

        return result;
    }
}
