/*
 * Builds and sends an HCA request for a native C-API caller, taking the new authentication and
 * encryption material either as raw public key bytes or as certificate strings. Both public entry
 * points read server, user, callbacks, product and system ID from the dialog, create two signers
 * from the callbacks and the caller's context, and unpack optional order parameters into dates and
 * generic name/value/type arrays. They hand all of this to the shared send helper, which creates
 * the HCA, applies system ID, product and order parameters, and sends it. It reports twice,
 * through an int return code and the wrapper stored in outResult[0], turning thrown exceptions
 * into one of three error codes.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.LogUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HCA;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EBICS-C-API-Umsetzung HCA.
 */
public final class CApiHCA extends CApiBase {

    /** Logging des HCA. */
    private static final Log LOG = LogFactory.getLog(CApiHCA.class);

    /**
     * Privater Konstruktor.
     */
    private CApiHCA() {
        // Private so the class is used only through its static methods; no instance of it is
        // created here.
        super();
    }

    /**
     * C-API-Methode HCA.send.
     *
     * @param dialog Dialog
     * @param orderParameters Orderparameter
     * @param orderId Auftrags-ID
     * @param sigKeyVersion Signaturschl&uuml;sselversion
     * @param userAuthenticationKey Authentifizierungsschluessel
     * @param userEncryptionKey Verschluesselungsschluessel
     * @param outResult Ergebnispointer
     * @param context Context
     * @return R&uuml;ckkehrworte, s. Konstanten in {@link CApiReturnCode}
     */
    public static int sendKeys(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId, String sigKeyVersion, byte[] userAuthenticationKey, byte[] userEncryptionKey, CApiResult[] outResult, long context) {
        LOG.trace("sendKeys(...) [Java: C-Stil] ENTER");
        // The guard keeps the string concatenation and the byte array dumps from running unless
        // debug logging is enabled.
        if (LOG.isDebugEnabled()) {
            LOG.debug("sendKeys(...) dialog: " + dialog + "\norderParameters: " + orderParameters + "\norderId: '" + orderId + "'\nSigKeyVersion: " + sigKeyVersion + "\noutResult: " + outResult + "\ncontext: " + context);
            LogUtil.logByteArray(LOG, "sendKeys(...) [Java: C-Stil]", "authenticationKey", userAuthenticationKey);
            LogUtil.logByteArray(LOG, "sendKeys(...) [Java: C-Stil]", "encryptionKey", userEncryptionKey);
        }
        // The dialog is dereferenced outside any try block, so a null dialog throws a
        // NullPointerException to the caller instead of producing an error code.
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        CApiCallbacks callbacks = dialog.getCallbacks();
        CApiProduct product = dialog.getProduct();
        String systemId = dialog.getSystemId();
        // Both signers are built from the same callbacks and the caller's context value; they
        // reach send as its signer and signerA004 arguments.
        Signer signer = NativeCallbacks.createSigner(callbacks, context);
        Signer signerA00 = NativeCallbacks.createSignerA00(callbacks, context);
        // A null orderParameters is accepted: every derived value below is then null instead of
        // being read from it, and send receives null dates and null generic arrays.
        boolean noOp = orderParameters == null;
        Calendar start = noOp ? null : ConversionUtil.toCalendar(orderParameters.getStartDate());
        Calendar end = noOp ? null : ConversionUtil.toCalendar(orderParameters.getEndDate());
        String[] genericNames = noOp ? null : orderParameters.getGenericNames();
        String[] genericValues = noOp ? null : orderParameters.getGenericValues();
        String[] genericTypes = noOp ? null : orderParameters.getGenericTypes();
        // Certificate arguments are null here, so send takes the key branch only if
        // userAuthenticationKey is non-null; a null authentication key would send it down the
        // certificate branch with both certificates null.
        int result = send(server, user, signer, sigKeyVersion, signerA00, systemId, product, start, end, genericNames, genericValues, genericTypes, orderId, userAuthenticationKey, userEncryptionKey, null, null, outResult);
        LOG.trace("sendKeys(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * Zertifikate senden.
     *
     * @param dialog Dialog
     * @param orderParameters Orderparameter
     * @param orderId Auftrags-ID
     * @param userAuthenticationCertificate Authentifizierungszertifikat
     * @param userEncryptionCertificate Verschluesselungszertifikat
     * @param outResult Ergebnispointer
     * @param context Context
     * @return R&uuml;ckkehrworte, s. Konstanten in {@link CApiReturnCode}
     */
    public static int sendCertificates(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId, String userAuthenticationCertificate, String userEncryptionCertificate, CApiResult[] outResult, long context) {
        LOG.trace("sendCertificates(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("sendCertificates(...) dialog: " + dialog + "\norderParameters: " + orderParameters + "\norderId: '" + orderId + "'\nuserAuthenticationCertificate: " + userAuthenticationCertificate + "\nuserEncryptionCertificate: " + userEncryptionCertificate + "\noutResult: " + outResult + "\ncontext: " + context);

        }
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        CApiCallbacks callbacks = dialog.getCallbacks();
        CApiProduct product = dialog.getProduct();
        String systemId = dialog.getSystemId();
        Signer signer = NativeCallbacks.createSigner(callbacks, context);
        Signer signerA004 = NativeCallbacks.createSignerA00(callbacks, context);
        boolean noOp = orderParameters == null;
        Calendar start = noOp ? null : ConversionUtil.toCalendar(orderParameters.getStartDate());
        Calendar end = noOp ? null : ConversionUtil.toCalendar(orderParameters.getEndDate());
        String[] genericNames = noOp ? null : orderParameters.getGenericNames();
        String[] genericValues = noOp ? null : orderParameters.getGenericValues();
        String[] genericTypes = noOp ? null : orderParameters.getGenericTypes();
        // The signature version is fixed to the A004 code instead of coming from the caller, and
        // the null key arguments make send take the certificate branch.
        int result = send(server, user, signer, SignatureVersion.A004.getCode(), signerA004, systemId, product, start, end, genericNames, genericValues, genericTypes, orderId, null, null, userAuthenticationCertificate, userEncryptionCertificate, outResult);
        LOG.trace("sendCertificates(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * Hilfsmethode.
     *
     * @param server  {@link ServerParameters}
     * @param user {@link UserParameters}
     * @param signer {@link Signer}
     * @param sigKeyVersion Signaturschl&uuml;sselversion
     * @param signerA004 {@link Signer}
     * @param systemId System-ID
     * @param product {@link CApiProduct}
     * @param startDate Startdatum
     * @param endDate Endedatum
     * @param genericOrderParamNames Namen der Orderparameter
     * @param genericOrderParamValues Werte der Orderparameter
     * @param genericOrderParamTypes Typen der Orderparameter
     * @param orderId Auftrags-ID
     * @param userAuthenticationKey Authentifizierungsschluessel
     * @param userEncryptionKey Verschluesselungsschluessel
     * @param userAuthenticationCertificate Authentifizierungszertifikat
     * @param userEncryptionCertificate Verschluesselungszertifikat
     * @param outResult Ergebnisobjekt
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    protected static int send(ServerParameters server, UserParameters user, Signer signer, String sigKeyVersion, Signer signerA004, String systemId, CApiProduct product, Calendar startDate, Calendar endDate, String[] genericOrderParamNames, String[] genericOrderParamValues, String[] genericOrderParamTypes, String orderId, byte[] userAuthenticationKey, byte[] userEncryptionKey, String userAuthenticationCertificate, String userEncryptionCertificate, CApiResult[] outResult) {
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        // Only the catch blocks change this value, so a send that returns normally yields
        // SENDRESULT_OK, whatever the returned Result contains.
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // Converted inside the try, so anything thrown for an unusable version string ends up
            // in one of the handlers below, which together catch every Throwable.
            SignatureVersion signatureVersion = ConversionUtil.convertSignatureVersion(sigKeyVersion);
            // Both checks run before the HCA is created; if either throws, no request is built and
            // the handlers below report it.
            checkOutResult(outResult);
            checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_LEGE_NEUES_HCA"));
            // Only the authentication key decides the mode; the encryption key is not checked, so
            // a non-null authentication key with a null encryption key still takes the key branch.
            boolean key = userAuthenticationKey != null;
            HCA hca;
            if (key) {
                // HCA mit Schluessel
                hca = HCA.create(server, user, orderId, signer, signatureVersion, signerA004, new PublicKeyContainer(userAuthenticationKey), new PublicKeyContainer(userEncryptionKey));
            } else {
                // HCA mit Zertifikat
                hca = HCA.create(server, user, orderId, signer, signatureVersion, signerA004, new PublicKeyContainer(userAuthenticationCertificate), new PublicKeyContainer(userEncryptionCertificate));
            }
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_NEUES_HCA_"));
            // These setters work on the already created HCA and all run before hca.send(), so the
            // request goes out with them applied.
            setSystemId(hca, systemId);
            setProduct(hca, product);
            setStandardOrderParams(hca, startDate, endDate);
            addGenericOrderParams(hca, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_RUFE_HCA_S"));
            Result sendResult = hca.send();
            // The success path stores the wrapped Result; on failure the handlers below store a
            // wrapper built from the caught exception instead.
            outResult[0] = CApiResult.create(sendResult);
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_R_CKKEHR_HCA"));
        } catch (EbicsException e) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException e) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Throwable t) {
            // Unexpected failures are logged at fatal level, unlike the two EBICS cases, which log
            // at debug.
            LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t);
            outResult[0] = CApiResult.create(t);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

}
