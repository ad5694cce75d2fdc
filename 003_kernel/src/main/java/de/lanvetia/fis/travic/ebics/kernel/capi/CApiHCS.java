package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HCS;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * C-API-Schnittstelle fuer das HCS.
 */
public class CApiHCS
    extends CApiBase {

    /** Logging des HCS. */
    private static final Log LOG = LogFactory.getLog(CApiHCS.class);

    /**
     * Konstruktor.
     */
    private CApiHCS() {
        super();
    }

    /**
     * C-API-Methode HCS.send.
     *
     * @param dialog Dialog
     * @param orderParameters Orderparameter
     * @param orderId Auftrags-ID
     * @param sigKeyVersion aktuelle Signaturschl&uuml;sselversion
     * @param newSigKeyVersion neue Signaturschluesselversion
     * @param newSigKey zu sendender Signaturschluessel
     * @param newAuthKey zu sendender Authentifizierungsschluessel
     * @param newEncKey zu sendender Verschluesselungsschluessel
     * @param outResult Ergebnispointer
     * @param context Context
     * @return R&uuml;ckkehrworte, s. Konstanten in {@link CApiReturnCode}
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, String orderId, String sigKeyVersion, String newSigKeyVersion, byte[] newSigKey, byte[] newAuthKey, byte[] newEncKey, CApiResult[] outResult, long context) {
        // Both signers come from the same callbacks and context. The first signs with the current
        // key version, and the second is passed as signerA00.
        CApiCallbacks callbacks = dialog.getCallbacks();
        Signer signerX002 = NativeCallbacks.createSigner(callbacks, context);
        Signer signerA00 = NativeCallbacks.createSignerA00(callbacks, context);
        return send(
                dialog.getServer(),
                dialog.getUser(),
                dialog.getSystemId(),
                dialog.getProduct(),
                orderParameters,
                orderId,
                signerX002,
                sigKeyVersion,
                signerA00,
                newSigKeyVersion,
                newSigKey,
                newAuthKey,
                newEncKey,
                outResult);
    }

    /**
     * Hilfsmethode.
     *
     * @param server  {@link ServerParameters}
     * @param user {@link UserParameters}
     * @param systemId System-ID
     * @param product {@link CApiProduct}
     * @param orderParameters {@link CApiOrderParameters}
     * @param orderId Auftrags-ID
     * @param signerX002 {@link Signer}
     * @param sigKeyVersion aktuelle Signaturschl&uuml;sselversion
     * @param signerA00 {@link Signer}
     * @param newSigKeyVersion neue Signaturschluesselversion
     * @param newSigKey zu sendender Signaturschluessel
     * @param newAuthKey zu sendender Authentifizierungsschluessel
     * @param newEncKey zu sendender Verschluesselungsschluessel
     * @param outResult Ergebnisobjekt
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    protected static int send(ServerParameters server, UserParameters user, String systemId, CApiProduct product, CApiOrderParameters orderParameters, String orderId, Signer signerX002, String sigKeyVersion, Signer signerA00, String newSigKeyVersion, byte[] newSigKey, byte[] newAuthKey, byte[] newEncKey, CApiResult[] outResult) {
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        // Return codes are 0 for success, 1 for EbicsException, 2 for EbicsTechnicalException and
        // 3 for other exceptions. Only Exception is caught here, so an Error propagates to the
        // caller.
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // Both version strings are converted inside the try, so an unknown value becomes a
            // return code.
            SignatureVersion signatureVersion = ConversionUtil.convertSignatureVersion(sigKeyVersion);
            SignatureVersion newSignatureVersion = ConversionUtil.convertSignatureVersion(newSigKeyVersion);
            // All three new keys are wrapped as key containers. This order type has no certificate
            // form here.
            PublicKeyContainer pcA = new PublicKeyContainer(newSigKey);
            PublicKeyContainer pcX = new PublicKeyContainer(newAuthKey);
            PublicKeyContainer pcE = new PublicKeyContainer(newEncKey);
            HCS pub = HCS.create(
                    server, user, orderId, signerX002, signatureVersion, signerA00,
                    newSignatureVersion, pcA, pcX, pcE);
            // A null system ID, product or orderParameters leaves the corresponding setting
            // untouched rather than setting it to null.
            if (systemId != null) {
                pub.setSystemId(systemId);
            }
            if (product != null) {
                pub.setProduct(product.getLanguageCode(),
                        product.getInstituteId(), product.getName());
            }
            // Only the start and end dates are taken from orderParameters. Generic parameters are
            // not passed on for this order type.
            if (orderParameters != null) {
                pub.setStandardOrderParams(
                        ConversionUtil.toCalendar(orderParameters.getStartDate()),
                        ConversionUtil.toCalendar(orderParameters.getEndDate()));
            }
            outResult[0] = CApiResult.create(pub.send());
        } catch (EbicsException e) {
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException e) {
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Exception e) {
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

}
