package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.UploadWebsocket;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.EbicsBankParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains the C-API functions for uploading files via WebSocket EBICS.
 * <p>
 * '{@link #send(WSSResult, CApiDialog, CApiOrderParameters, String, byte[], String, String, CApiOrderSignature[], int, CApiResult[], long)}' - uploads a file to the EBICS-Server.
 * <br>
 */
public final class CApiUploadWebSocket extends CApiBase {
    /**
     * The logger for this class.
     */
    private static final Log LOG = LogFactory.getLog(CApiUploadWebSocket.class);

    /**
     * This class cannot be instantiated.
     */
    private CApiUploadWebSocket() {
    }
    
    /**
     * This is the C-API function that sends the specified data to the server.
     * <p>
     * 
     * @param wssResult The WssResult from WssRequestFlow.
     * @param dialog The EBICS Dialog is prepared - all information required for the EBICS is set.
     * @param orderParameters The parameters required for the upload (generic parameters).
     * @param msgId The MSGID.
     * @param data is the data to be uploaded.
     * @param orderType Order Type.
     * @param orderAttributes Order Attributes.
     * @param orderSignatures are the authorising signatures for the file to be uploaded. Usually there is one signature; every further signature is added to the upload.
     * @param timeout The time the client waits for websocket response.
     * @param ctx A pointer to a user provided context. This is passed via callbacks to all functions provided by the user. Can be {@code 0} if not used.
     * @param outResult The result of the operation. It is filled out in OUT parameters. The caller takes ownership of the results and must manage their lifetime.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    public static int send(WSSResult wssResult, CApiDialog dialog, CApiOrderParameters orderParameters, String msgId, byte[] data, String orderType, String orderAttributes,
                           CApiOrderSignature[] orderSignatures, int timeout, CApiResult[] outResult,
                           long ctx) {
        // dialog must not be null, since it is read before the guarded inner send. No user
        // parameters are needed here: the server fields alone build both the bank parameters and
        // the WebSocket parameters.
        LOG.trace("send(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...)" + " dialog: " + dialog + "\norderParameters: " + orderParameters + "\ndata: '" + data
                    + "'\norderType: " + orderType + "\norderAttributes: " + orderAttributes + "\norderSignatures: "
                    + orderSignatures + "\noutResult: " + outResult + "\ncontext: " + ctx);
        }
        ServerParameters server = dialog.getServer();
        // The bank parameters take only the version, host id, authentication key and encryption
        // key from the server.
        EbicsBankParameters ebicsBankParameters = new EbicsBankParameters(server.getEbicsVersion(), server.getHostId(),
                                                                          server.getAuthenticationKey(), server.getEncryptionKey());
        // The server's certificates and proxy settings go into the WebSocket parameters together
        // with wssResult.
        WSSParameter params = new WSSParameter(wssResult, null, server.getX509Certificates(), server.isHttpProxy(),
                                               server.getProxyHost(), server.getProxyPort(), server.getProxyUser(), server.getProxyPassword());

        CApiCallbacks callbacks = dialog.getCallbacks();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();
        ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, ctx);
        Signer signer = NativeCallbacks.createSigner(callbacks, ctx);
        // A decrypter is created in addition to the signer, because UploadWebsocket.create takes
        // one.
        Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, ctx);

        // Only the generic parameters are read. This path has no start or end date.
        String[] genericOrderParamNames = orderParameters == null ? null : orderParameters.getGenericNames();
        String[] genericOrderParamValues = orderParameters == null ? null : orderParameters.getGenericValues();
        String[] genericOrderParamTypes = orderParameters == null ? null : orderParameters.getGenericTypes();
        int result = send(params, ebicsBankParameters, msgId, progress, signer, decrypter, systemId, product,
                          genericOrderParamNames , genericOrderParamValues, genericOrderParamTypes,
                          data, orderType, orderAttributes, orderSignatures, timeout, outResult);
        LOG.trace("send(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * Inner WebSocket send. It uses the same validation, step order and return codes as
     * CApiUpload, but sets no standard order parameters, prevalidation digests or accounts.
     */
    protected static int send(WSSParameter wssParameters, EbicsBankParameters ebicsBankParameters, String msgId,
                              ProgressHandler progress, Signer signer, Decrypter decrypter, String systemId,
                              CApiProduct product, final String[] genericOrderParamNames, final String[] genericOrderParamValues,
                              final String[] genericOrderParamTypes, byte[] data, String orderType, String orderAttributes,
                              CApiOrderSignature[] orderSignatures, int timeout, CApiResult[] outResult) {
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        int result = CApiConstants.SENDRESULT_OK;
        try {
            checkOutResult(outResult);
            checkSignatures(orderSignatures);
            checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);

            // B. Erzeuge neuen Upload-Objekt unter Beachtung der Parameter - hier: 1. Signatur
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_HOLE_ERSTE"));
            // There are no user parameters here, so null is passed where CApiUpload passes the
            // partner id.
            OrderSignature[] orderSigs = convertSignatures(ebicsBankParameters.getEbicsVersion(), null, orderSignatures);
            // The first converted signature goes to create. The others are added below.
            UploadWebsocket btuWebsocket = UploadWebsocket.create(wssParameters, ebicsBankParameters, msgId,
                                                                  orderType, orderAttributes, orderSigs[0],
                                                                  progress, signer, decrypter, timeout);

            // C. Setze die Parameter schrittweise.
            addOrderSignatures(btuWebsocket, orderSigs);
            // A null data array leaves the upload without data. An empty array is passed on.
            setData(btuWebsocket, data);
            setSystemId(btuWebsocket, systemId);
            setProduct(btuWebsocket, product);
            addGenericOrderParams(btuWebsocket, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);

            // D. Rufe den Upload und gebe das Ergebnis in den OutParametern zurück.
            Result sendResult = btuWebsocket.send();
            outResult[0] = CApiResult.create(sendResult);

        } catch (EbicsException e) {
            // 1 for EBICS errors, 2 for technical errors, 3 for anything else. outResult[0] is
            // filled in every branch.
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException e) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Throwable t) {
            LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t);
            outResult[0] = CApiResult.create(t);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

    /**
     * Checks the given signatures.
     * @param signatures the signatures to check
     * @throws EbicsIllegalParameterException if the given signatures are null, or if the length of the signatures is less than 1.
     */
    private static void checkSignatures(final CApiOrderSignature[] signatures)
        throws EbicsIllegalParameterException {
        // The throws clause names only EbicsIllegalParameterException, so the parameter-null
        // exception thrown here is either unchecked or a subclass of it.
        if (signatures == null) {
            throw new EbicsParameterNullException("orderSignatures");
        }
        if (signatures.length <= 0) {
            throw new EbicsIllegalParameterException("orderSignatures", Message.get("UNG_LTIGE_ANZAHL_VON_ORDERSIGN"), "" + signatures.length);
        }
    }

    /**
     * Sets the byte array to be uploaded.
     * @param upload The upload.
     * @param data The array of bytes to upload.
     */
    private static void setData(UploadWebsocket upload, final byte[] data)
        throws EbicsIllegalParameterException {
        if (data != null) {
            upload.setData(data);
        }
    }

    /**
     * Adds the specified order signatures, except the first one, to the upload.
     * @param upload The upload to add the signature to.
     * @param signatures The signatures to add.
     * @throws EbicsTechnicalException Thrown if a signature cannot be added.
     */
    private static void addOrderSignatures(UploadWebsocket upload, final OrderSignature[] signatures)
        throws EbicsTechnicalException {
        // This starts at 1 because orderSigs[0] already went to UploadWebsocket.create. A
        // one-element array adds nothing.
        for (int i = 1; i < signatures.length; i++) {
            upload.addOrderSignature(signatures[i]);
        }
    }
}
