/*
 * Sends the HVE request, which carries an order reference together with a converted order
 * signature. Two public overloads read the dialog and build only a Signer from its callbacks and
 * the context; no Decrypter is created. The first overload passes an orderId and a null service,
 * and the second passes a service and a null orderId. The protected send converts the
 * CApiOrderSignature using the server's version and the user's partner id, then picks the
 * HVE.create variant by service. Finally it sets system id, product and order parameters (no
 * download file info), sends, and stores the result with a status code.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVE;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping von CApi<...>Data auf Java.
 */
public final class CApiHVE extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHVE.class);


    private CApiHVE() {
    }

    /**
     * The orderId overload passes null as service, which routes the protected send to the branch
     * that reads orderId.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId,
            CApiOrder signedOrder, CApiOrderSignature signedSignature, CApiResult[] outResult,
            long context) {
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                orderParameters, orderId, signedOrder, signedSignature, outResult,
                NativeCallbacks.createSigner(dialog.getCallbacks(), context), null);
    }

    /**
     * The service overload passes null for orderId. That value is read only if this service is
     * also null.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters,
            CApiOrder signedOrder, Service service, CApiOrderSignature signedSignature,
            CApiResult[] outResult, long context) {
        return send(dialog.getServer(), dialog.getUser(), dialog.getSystemId(), dialog.getProduct(),
                orderParameters, null, signedOrder, signedSignature, outResult,
                NativeCallbacks.createSigner(dialog.getCallbacks(), context), service);
    }

    /**
     * signedOrder and signedSignature are dereferenced on both branches. A null in either one ends
     * in the Throwable catch with SENDRESULT_EBICS_FATAL_ERROR.
     */
    protected static int send(ServerParameters server, UserParameters user, String systemId,
            CApiProduct product, CApiOrderParameters orderParameters, String orderId,
            CApiOrder signedOrder, CApiOrderSignature signedSignature, CApiResult[] outResult,
            Signer signer, Service service) {


        LOG.trace("send(...) [Java: Java-Stil] ENTER");

        int result = CApiConstants.SENDRESULT_OK;
        try {


            // The conversion runs before the branch, so any exception it throws reaches the catch
            // blocks before an HVE object exists.
            final OrderSignature signature = convertSignature(server.getEbicsVersion(), user
                    .getPartnerId(), signedSignature);
            final HVE hve;
            if (service != null) {
                // The service branch takes its order identity from signedOrder.getId() and the
                // service, and does not use orderId.
                hve = HVE.create(server, user, signedOrder.getId(), service,
                        signedSignature.getPartnerId(), signature, signer);
            } else {
                // This branch passes both orderId and signedOrder.getId(), plus the order's type
                // and file format. Coming from the service overload with a null service, orderId
                // is null here.
                hve = HVE.create(server, user, orderId, signedOrder.getId(), signedOrder.getType(),
                        signedOrder.getFileFormat(), signedSignature.getPartnerId(), signature, signer);
            }

            setSystemId(hve, systemId);
            setProduct(hve, product);
            setOrderParameters(hve, orderParameters);
            outResult[0] = CApiResult.create(hve.send());
        } catch (final EbicsException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (final EbicsTechnicalException ex) {
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable ex) {
            // Any other Throwable, including Errors, yields SENDRESULT_EBICS_FATAL_ERROR. None of
            // the catch blocks here logs the exception.
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }

        LOG.trace("send(...) [Java: Java-Stil] LEAVE");

        return result;
    }

}
