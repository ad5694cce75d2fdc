/*
 * Bridges calls from the C API to HVT orders, including resuming an interrupted one. The public
 * send overloads read server, user, system ID and product from a CApiDialog. They create a
 * progress handler, persister, signer and decrypter from the dialog's callbacks and the context
 * value, then pass everything to a protected send. The first overload takes order type, file
 * format and ID from the CApiOrder; the second uses a Service with the order's ID. restart builds
 * the same callback objects plus a RecoveryPoint from a native address and delegates to
 * HVT.restart. Every path returns a status code and writes a CApiResult to outResult[0].
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HVT;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVTResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * C-API-Anbindung der Auftragsart HVT.
 */
public final class CApiHVT extends CApiBase {

    /** log facility */
    private static final Log LOG = LogFactory.getLog(CApiHVT.class);




    /*===============================================================================
      Konstruktoren
      ===============================================================================
    */
    
    private CApiHVT() {
        // Private, so nothing outside creates an instance; only the static entry points are used.
        super();
    }




    /*===============================================================================
      Methoden [öffentlch]
      ===============================================================================
    */

    /**
     * Sendet einen HVT-Auftrag; Auftragsart, Dateiformat und Auftragsnummer stammen aus {@code order}.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParams,
            final String originatorPartnerId, final CApiOrder order, final boolean completeOrderData,
            final int fetchLimit, final int fetchOffset,
            final EbicsParameter[] parameters, final boolean returnResponseOrderDataXml, final DownloadFileInfo info,
            final CApiResult[] outResult, final long context) {
        
        LOG.trace("send(...) [C-Stil] ENTER");
        // The guard skips building the concatenated message when debug logging is off. The dialog,
        // parameters and array appear through their toString.
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...): \n"    //
                            + "dialog: " + dialog         //
                            + "\norder: " + orderParams        //
                            + "\noutResult: " + outResult       //
                            + "\ncontext: " + context);
        }
        // Everything the protected send needs is read from the dialog and order up front, so that
        // method works without CApiDialog or CApiOrder.
        final ServerParameters server = dialog.getServer();
        final UserParameters user = dialog.getUser();
        final CApiCallbacks callback = dialog.getCallbacks();
        final String systemId = dialog.getSystemId();
        final CApiProduct product = dialog.getProduct();
        // This overload reads order type and file format from the CApiOrder; the Service overload
        // below does not read them and passes the Service instead.
        final String orderType = order.getType();
        final FileFormat fileFormat = order.getFileFormat();
        final String orderId = order.getId();
        // All four callback objects are built from the same callbacks and context value, so
        // progress reporting, persistence, signing and decryption for one call share one caller
        // context.
        final ProgressHandler progress = NativeCallbacks.createProgressHandler(callback, context);
        final Persister persister = NativeCallbacks.createPersister(callback, context);
        final Signer signer = NativeCallbacks.createSigner(callback, context);
        final Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);
        // fetchLimit and fetchOffset arrive as int and widen to long in the protected send; for
        // example, fetchLimit 100 becomes 100L with its value unchanged.
        final int result = send(server, user,
                                                   systemId, product,
                                                   orderParams, originatorPartnerId,
                                                   orderType, fileFormat, orderId,
                                                   completeOrderData, fetchLimit,
                                                   fetchOffset, parameters, returnResponseOrderDataXml,
                                                   persister, signer, decrypter,
                                                   progress, info, outResult);
        LOG.trace("send(...) [C-Stil] LEAVE");
        return result;
    }

    /**
     * Sendet einen HVT-Auftrag für den angegebenen Service; die Auftragsnummer stammt aus {@code order}.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int send(final CApiDialog dialog, final CApiOrderParameters orderParams,
            final String originatorPartnerId, final CApiOrder order, final Service service,
            final boolean completeOrderData, final int fetchLimit,
            final int fetchOffset, final EbicsParameter[] parameters, final boolean returnResponseOrderDataXml,
            final DownloadFileInfo info, final CApiResult[] outResult, final long context) {
        
        LOG.trace("send(...) [C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...): \n"    //
                            + "dialog: " + dialog         //
                            + "\norder: " + orderParams        //
                            + "\noutResult: " + outResult       //
                            + "\ncontext: " + context);
        }
        final ServerParameters server = dialog.getServer();
        final UserParameters user = dialog.getUser();
        final CApiCallbacks callback = dialog.getCallbacks();
        final String systemId = dialog.getSystemId();
        final CApiProduct product = dialog.getProduct();
        // Only the ID is taken from the order here; its type and file format are not read.
        final String orderId = order.getId();
        final ProgressHandler progress = NativeCallbacks.createProgressHandler(callback, context);
        final Persister persister = NativeCallbacks.createPersister(callback, context);
        final Signer signer = NativeCallbacks.createSigner(callback, context);
        final Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);
        // The argument order differs from the other overload: service comes before
        // originatorPartnerId, matching the second protected send's parameter list.
        final int result = send(server, user,
                                                   systemId, product,
                                                   orderParams, service,
                                                   originatorPartnerId, orderId, completeOrderData,
                                                   fetchLimit, fetchOffset,
                                                   parameters, returnResponseOrderDataXml, persister, signer, decrypter,
                                                   progress, info, outResult);
        LOG.trace("send(...) [C-Stil] LEAVE");
        return result;
    }

    /**
     * Setzt einen HVT-Auftrag an dem nativ abgelegten Wiederaufsetzpunkt fort.
     *
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    public static int restart(final CApiCallbacks callbacks, final long retrieveAddress,
            final CApiResult[] outResult, final long context) {
        
        LOG.trace("restart(...) [C-Stil] ENTER");
        // The recovery address is logged in hex. For example, 8000 prints as 0x1f40, and a
        // negative value prints in its 16-digit two's-complement form, so -1 prints as
        // 0xffffffffffffffff.
        if (LOG.isDebugEnabled()) {
            LOG.debug("restart(...): \n"    //
                            + "callbacks: " + callbacks            //
                            + "\nretrieveAddress: 0x" + Long.toHexString(retrieveAddress)    //
                            + "\noutResult: " + outResult          //
                            + "\ncontext: " + context);
        }
        // Unlike send, restart receives no dialog, server or user. Only the callbacks, this native
        // address and the context value are available to build the recovery point and the callback
        // objects.
        final RecoveryPoint retrieve = NativeCallbacks.createRecoveryPoint(retrieveAddress, context);
        final ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, context);
        final Persister persister = NativeCallbacks.createPersister(callbacks, context);
        final Signer signer = NativeCallbacks.createSigner(callbacks, context);
        final Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, context);
        // The Java-style restart takes persister before progress, the reverse of the creation
        // order above. Only the parameter list decides this order.
        final int result = restart(retrieve, persister, progress, signer, decrypter, outResult);
        LOG.trace("restart(...) [C-Stil] LEAVE");
        return result;
    }


    /**
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    protected static int send(final ServerParameters server, final UserParameters user,
            final String systemId, final CApiProduct product, final CApiOrderParameters order,
            final String originatorPartnerId, final String orderType, final FileFormat fileFormat,
            final String orderId, final boolean completeOrderData, final long fetchLimit,
            final long fetchOffset, final EbicsParameter[] parameters, final boolean returnResponseOrderDataXml,
            final Persister persister, final Signer signer, final Decrypter decrypter,
            final ProgressHandler progress, final DownloadFileInfo info, final CApiResult[] outResult) {
        
        LOG.trace("send(...) [Java-Stil] ENTER");
        // Stays SENDRESULT_OK unless a catch branch runs. For example, an EbicsTechnicalException
        // from hvt.send() sets SENDRESULT_EBICS_TECHNICAL_EXCEPTION (2 per the Javadoc).
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // Persister, progress handler, signer and decrypter are handed to HVT at creation
            // rather than set afterwards. The public overloads create them from the native
            // callbacks.
            HVT hvt = HVT.create(server, user,
                                                originatorPartnerId,
                                                orderType, fileFormat,
                                                orderId, completeOrderData,
                                                fetchLimit, fetchOffset,
                                                parameters,
                                                persister, progress,
                                                signer, decrypter);
            // All settings, including download file info and the XML flag, are applied between
            // create() and send(). A setting moved after send() would not be in effect for that
            // send().
            setSystemId(hvt, systemId);
            setProduct(hvt, product);
            setOrderParameters(hvt, order);
            setDownloadFileInfo(hvt, info);
            hvt.setReturnResponseOrderDataXml(returnResponseOrderDataXml);
            // The successful result is wrapped with the CApiResult constructor that takes an
            // HVTResult, whereas the exception branches use CApiResult.create.
            HVTResult sendResult = hvt.send();
            outResult[0] = new CApiResult(sendResult);
        } catch (EbicsException exc) {
            // EBICS exceptions are logged only at debug level, with the text looked up by key
            // through Message.get. The caller still receives them through the return code and
            // outResult[0].
            LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"),
                          exc);
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException exc) {
            LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), exc);
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable thr) {
            // Any other Throwable is logged at fatal level with its stack trace and reported as
            // SENDRESULT_EBICS_FATAL_ERROR (3 per the Javadoc). Errors are caught too, so nothing
            // thrown in the try block escapes.
            LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), thr);
            outResult[0] = CApiResult.create(thr);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java-Stil] LEAVE");
        return result;
    }


    /**
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    protected static int send(final ServerParameters server, final UserParameters user,
            final String systemId, final CApiProduct product, final CApiOrderParameters order,
            final Service service, final String originatorPartnerId, final String orderId,
            final boolean completeOrderData, final long fetchLimit,
            final long fetchOffset, final EbicsParameter[] parameters, final boolean returnResponseOrderDataXml,
            final Persister persister, final Signer signer, final Decrypter decrypter,
            final ProgressHandler progress, final DownloadFileInfo info, final CApiResult[] outResult) {
        
        LOG.trace("send(...) [Java-Stil] ENTER");
        int result = CApiConstants.SENDRESULT_OK;
        try {
            
            // Follows the same sequence as the order-type variant, but HVT.create gets the Service
            // with the order ID instead of order type and file format.
            HVT hvt = HVT.create(server, user,
                                                originatorPartnerId,
                                                service, orderId,
                                                completeOrderData,
                                                fetchLimit, fetchOffset,
                                                parameters,
                                                persister, progress,
                                                signer, decrypter);
            setSystemId(hvt, systemId);
            setProduct(hvt, product);
            setOrderParameters(hvt, order);
            setDownloadFileInfo(hvt, info);
            hvt.setReturnResponseOrderDataXml(returnResponseOrderDataXml);
            HVTResult sendResult = hvt.send();
            outResult[0] = new CApiResult(sendResult);
        } catch (EbicsException exc) {
            LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"),
                          exc);
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException exc) {
            LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), exc);
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable thr) {
            LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), thr);
            outResult[0] = CApiResult.create(thr);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java-Stil] LEAVE");
        return result;
    }

    /**
     * @return 0: Erfolg<br>
     * 1: Es wurde eine EbicsException geworfen (-> Resultat)<br>
     * 2: Es wurde eine EbicsTechnicalException geworfen (-> Resultat)<br>
     * 3: Bei der Abarbeitung trat ein allgemeiner Fehler auf (-> Resultat)
     */
    protected static int restart(final RecoveryPoint recovery, final Persister persister,
            final ProgressHandler progress, final Signer signer, final Decrypter decrypter,
            final CApiResult[] outResult) {
        
        LOG.trace("restart(...) [Java-Stil] ENTER");
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // Resuming needs no setters: HVT.restart takes the recovery point and callback objects
            // and returns the result directly, so there is no instance to configure.
            HVTResult sendResult = HVT.restart(recovery, persister, progress, signer, decrypter);
            outResult[0] = new CApiResult(sendResult);
        } catch (EbicsException exc) {
            LOG.debug(Message.get("RESTART_EBICSEXCEPTION_AUFGETR"),
                          exc);
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException exc) {
            LOG.debug(Message.get("RESTART_EBICSTECHNICALEXCEPTIO"), exc);
            outResult[0] = CApiResult.create(exc);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable thr) {
            // Restart failures use their own message keys but the same result codes as send, so
            // the caller can read send and restart outcomes alike.
            LOG.fatal(Message.get("RESTART_THROWABLE_AUFGETRETEN"), thr);
            outResult[0] = CApiResult.create(thr);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("restart(...) [Java-Stil] LEAVE");
        return result;
    }
}
