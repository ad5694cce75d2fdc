package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTUWebsocket;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.EbicsBankParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the C implementation for a websocket send protocol request.
 *
 */
public final class CApiBTUWebSocket extends CApiBase {

    /*========== Constants =====================================================*/
    /**
     * Standard logger
     */
    private static final Log LOG = LogFactory.getLog(CApiBTUWebSocket.class);

    private CApiBTUWebSocket() {
    }

    /**
     * A protocol send request with a byte array.
     *
     * @param wssResult result of the websocket connection setup.
     * @param dialog dialog information about a dialog.
     * @param orderParameters order parameters for the order.
     * @param msgId message id.
     * @param data the data.
     * @param service service identifier.
     * @param orderSignatures signatures.
     * @param additionalOrderInfo additional information about the order may be null
     * @param esEnabled is ES (Electronic Signature) enabled
     * @param edsEnabled is EDS (qualified Electronic Signature) enabled
     * @param timeout the timeout passed to the websocket BTU.
     * @param outResult variable that should be filled with the result of the operation (i.e. a return code and some information about any
     * error message).
     * @param context the unique object of the calling thread, it's used to create the correct wrapper for the callback objects.
     * @return <code>0</code> if no error occurred, <code>&gt; 0</code> otherwise.
     */
    public static int send(WSSResult wssResult,
            CApiDialog dialog,
            CApiOrderParameters orderParameters,
            String msgId,
            byte[] data,
            Service service,
            CApiOrderSignature[] orderSignatures,
            String additionalOrderInfo,
            boolean esEnabled,
            boolean edsEnabled,
            int timeout,
            CApiResult[] outResult,
            long context) {
        // C-style entry point for a websocket upload of in-memory data. Bank and connection
        // parameters are built from the dialog's server before the delegate runs. The dialog and
        // the server must therefore not be null; a NullPointerException here reaches the caller
        // instead of a result code.
        LOG.trace("send(...) [Java: C-Stil] ENTER"); //$NON-NLS-1$
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...)"
                    + " dialog: " + dialog
                    + "\norderParameters: " + orderParameters
                    + "\ndata: '" + data + '\''
                    + "\nservice: " + service
                    + "\norderSignatures: " + orderSignatures
                    + "\noutResult: " + outResult
                    + "\ncontext: " + context
                    + "\nadditionalOrderInfo: " + additionalOrderInfo);
        }

        // Only the EBICS version, host id and the two server keys are carried into the bank
        // parameters.
        ServerParameters server = dialog.getServer();
        EbicsBankParameters ebicsBankParameters = new EbicsBankParameters(server.getEbicsVersion(),
                server.getHostId(),
                server.getAuthenticationKey(),
                server.getEncryptionKey());
        // The connection setup result is combined with the server's certificates and proxy
        // settings. Proxy values are passed on whether or not a proxy is used.
        WSSParameter wssParameters = new WSSParameter(wssResult, null,
                server.getX509Certificates(),
                server.isHttpProxy(),
                server.getProxyHost(),
                server.getProxyPort(),
                server.getProxyUser(),
                server.getProxyPassword());
        CApiCallbacks callbacks = dialog.getCallbacks();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();
        // Unlike CApiBTU, no persister is created. A decrypter is obtained from the same callbacks
        // and thread context instead.
        ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, context);
        Signer signer = NativeCallbacks.createSigner(callbacks, context);
        Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, context);
        // A null orderParameters gives three null generic arrays, keeping them in step.
        String[] genericNames = (orderParameters == null) ? null : orderParameters.getGenericNames();
        String[] genericValues = (orderParameters == null) ? null : orderParameters.getGenericValues();
        String[] genericTypes = (orderParameters == null) ? null : orderParameters.getGenericTypes();
        // The delegate's code is returned unchanged: 0 for success, 1 for EbicsException, 2 for
        // EbicsTechnicalException, 3 for any other Throwable.
        int result = send(wssParameters,
                ebicsBankParameters,
                msgId,
                progress,
                signer,
                decrypter,
                systemId,
                product,
                genericNames,
                genericValues,
                genericTypes,
                data,
                service,
                orderSignatures,
                additionalOrderInfo,
                esEnabled,
                edsEnabled,
                timeout,
                outResult);
        LOG.trace("send(...) [Java: C-Stil] LEAVE"); //$NON-NLS-1$
        return result;
    }

    /**
     * A protocol send request with a byte array.
     *
     * @param wssParameters websocket connection parameters.
     * @param ebicsBankParameters bank parameters.
     * @param msgId message id.
     * @param progress callback-class to inform about the progress.
     * @param signer callback-class to sign the user data.
     * @param decrypter callback-class to decrypt the response data.
     * @param systemId the system id.
     * @param product the product.
     * @param genericOrderParamNames names of the generic order parameters.
     * @param genericOrderParamValues values of the generic order parameters.
     * @param genericOrderParamTypes types of the generic order parameters.
     * @param data the data.
     * @param service service identifier.
     * @param orderSignatures order signatures.
     * @param additionalOrderInfo additional information about the order may be null
     * @param esEnabled is ES (Electronic Signature) enabled
     * @param edsEnabled is EDS (qualified Electronic Signature) enabled
     * @param timeout the timeout passed to the websocket BTU.
     * @param outResult variable that should be filled with the result of the operation (i.e. a return code and some information about any
     * error message).
     * @return <code>0</code> if no error occurred, <code>&gt; 0</code> otherwise.
     */
    protected static int send(WSSParameter wssParameters,
            EbicsBankParameters ebicsBankParameters,
            String msgId,
            ProgressHandler progress,
            Signer signer,
            Decrypter decrypter,
            String systemId,
            CApiProduct product,
            String[] genericOrderParamNames,
            String[] genericOrderParamValues,
            String[] genericOrderParamTypes,
            byte[] data,
            Service service,
            CApiOrderSignature[] orderSignatures,
            String additionalOrderInfo,
            boolean esEnabled,
            boolean edsEnabled,
            int timeout,
            CApiResult[] outResult) {
        // Core of the websocket upload. It follows the same order as CApiBTU.send: check, create,
        // configure, send. No prevalidation settings are applied, and the timeout is passed to the
        // BTU unchanged.
        LOG.trace("send(...) [Java: Java-Stil] ENTER"); //$NON-NLS-1$
        int result;

        result = CApiConstants.SENDRESULT_OK;
        try {
            checkOutResult(outResult);
            // The use of signatures[0] below depends on this check leaving at least one input
            // signature.
            checkSignatures(orderSignatures);
            checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);

            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_HOLE_ERSTE")); //$NON-NLS-1$

            // extract the signatures from the parameter list
            OrderSignature[] signatures = convertSignatures(ebicsBankParameters.getEbicsVersion(), null, orderSignatures);
            // get the new BTU instance from the kernel
            BTUWebsocket btuWebsocket = BTUWebsocket.create(wssParameters,
                    ebicsBankParameters,
                    msgId,
                    service,
                    null,
                    signatures[0],
                    progress,
                    signer,
                    decrypter,
                    esEnabled,
                    edsEnabled,
                    timeout);

            // signatures[0] already went to BTUWebsocket.create, so only the remaining ones are
            // added.
            addOrderSignatures(btuWebsocket, signatures);
            setData(btuWebsocket, data);
            setSystemId(btuWebsocket, systemId);
            setProduct(btuWebsocket, product);
            addGenericOrderParams(btuWebsocket, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
            setAdditionalOrderInfo(btuWebsocket, additionalOrderInfo);

            // Every setting above has to be made before send() is called.
            Result sendResult = btuWebsocket.send();
            outResult[0] = CApiResult.create(sendResult);
        } catch (EbicsException e) {
            // we catch and return "normal" EbicsExceptions. These
            // exceptions, in contrast to ordinary technical exceptions
            // do not indicate any calling errors but are a part of the common
            // infrastructure return values of the kernel for this operation
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e); //$NON-NLS-1$
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException e) {
            // we catch and return technical EbicsExceptions. These
            // exceptions indicate either some failure on side of the kernel or
            // some calling errors of the outer API.
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e); //$NON-NLS-1$
            // This clause compiles only because EbicsTechnicalException is not a subtype of
            // EbicsException.
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Throwable t) {
            // last but not least even we catch and return 
            // any unchecked exceptions. These exceptions always indicate
            // "unexpected errors" for example internal failures of the kernel
            // or the outer API or (if not catched by the outer API)
            // some SZV failures (i.e. Java errors)
            LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t); //$NON-NLS-1$
            // Any other Throwable, including Errors, maps to 3. This clause must stay last.
            outResult[0] = CApiResult.create(t);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE"); //$NON-NLS-1$
        return result;
    }

    /**
     * Verify that the given signatures are neither <code>null</code> nor empty.
     *
     * @param signatures signatures.
     */
    private static void checkSignatures(CApiOrderSignature[] signatures) throws EbicsIllegalParameterException {
        // Only EbicsIllegalParameterException is declared. For this line to compile,
        // EbicsParameterNullException must be unchecked or a subtype of it. Either way, send
        // catches it.
        if (signatures == null) {
            throw new EbicsParameterNullException("orderSignatures"); //$NON-NLS-1$      
        }
        // Only a length of 0 reaches this branch, reported as "0".
        if (signatures.length <= 0) {
            throw new EbicsIllegalParameterException("orderSignatures", //$NON-NLS-1$
                    Message.get("UNG_LTIGE_ANZAHL_VON_ORDERSIGN"), //$NON-NLS-1$
                    signatures.length + ""); //$NON-NLS-1$
        }
    }

    /**
     * Set the data of the current BTU via a memory byte array.
     *
     * @param btu The BTU to change.
     * @param data The data of the BTU as a array of bytes.
     * @throws EbicsIllegalParameterException if the data is rejected by the BTU.
     */
    private static void setData(BTUWebsocket btu, byte[] data) throws EbicsIllegalParameterException {
        // Null skips the call. An empty array is still passed on.
        if (data != null) {
            btu.setData(data);
        }
    }

    /**
     * Set the additional order information of the current BTU.
     *
     * @param btu The BTU to change.
     * @param additionalOrderInfo the additional order information
     * @throws EbicsIllegalParameterException if the information is rejected by the BTU.
     */
    private static void setAdditionalOrderInfo(BTUWebsocket btu, String additionalOrderInfo) throws EbicsIllegalParameterException {
        // Null leaves the additional order info unset. An empty string is still passed on.
        if (additionalOrderInfo != null) {
            btu.setAdditionalOrderInfo(additionalOrderInfo);
        }
    }

    /**
     * Add the given order signatures to the BTU.
     *
     * @param btuWebsocket The BTU to change.
     * @param signatures The signatures which are treated as additional order signatures for an ES order.
     * @throws EbicsTechnicalException if a signature cannot be added.
     */
    private static void addOrderSignatures(BTUWebsocket btuWebsocket, OrderSignature[] signatures) throws EbicsTechnicalException {
        // Starts at 1 because index 0 was handed to BTUWebsocket.create.
        for (int i = 1; i < signatures.length; i++) {
            btuWebsocket.addOrderSignature(signatures[i]);
        }
    }

}
