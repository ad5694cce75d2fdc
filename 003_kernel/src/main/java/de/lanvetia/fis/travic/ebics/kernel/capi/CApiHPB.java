/*
 * Sends the HPB request for a caller that holds a dialog and a native context. There are two
 * public forms: one without old certificates, and one that takes arrays of old encryption and
 * authentication certificates. Both forms read server, user, system id, product and callbacks from
 * the dialog, build a Signer and a Decrypter from the callbacks and context, and delegate to the
 * protected send. That method picks the HPB.create variant by whether both certificate arrays are
 * present, sets only system id and product, sends, and stores the result in outResult[0]. Each
 * path returns a status code that separates success from three kinds of failure.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPB;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping von CApi<...>Data auf Java.
 */
public final class CApiHPB extends CApiBase {

    private static final Log LOG = LogFactory.getLog(CApiHPB.class);


    /**
     * The constructor is private because the class offers only static methods.
     */
    private CApiHPB() {
    }

    /**
     * Passes null for both certificate arrays, so the protected send always takes its else branch
     * and calls the four-argument HPB.create.
     */
    public static int send(CApiDialog dialog, CApiResult[] outResult, long context) {

        LOG.trace("sendKeys(...) [Java: C-Stil] ENTER");

        final ServerParameters server = dialog.getServer();
        final UserParameters user = dialog.getUser();
        final String systemId = dialog.getSystemId();
        final CApiProduct product = dialog.getProduct();
        final CApiCallbacks callbacks = dialog.getCallbacks();

        final Signer signer = NativeCallbacks.createSigner(callbacks, context);
        final Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, context);
        final int result = send(server, user, systemId, product, signer, decrypter, null, null,
                outResult);

        LOG.trace("sendKeys(...) [Java: C-Stil] LEAVE");

        return result;
    }

    /**
     * The old certificates are used only if both arrays are non-null. If either one is null, the
     * protected send falls back to the plain HPB.create and ignores the other array.
     */
    public static int send(CApiDialog dialog, String[] encryptionCertificatesOld,
            String[] authenticationCertificatesOld, CApiResult[] outResult, long context) {

        LOG.trace("sendKeys(...) [Java: C-Stil] ENTER");

        final ServerParameters server = dialog.getServer();
        final UserParameters user = dialog.getUser();
        final String systemId = dialog.getSystemId();
        final CApiProduct product = dialog.getProduct();
        final CApiCallbacks callbacks = dialog.getCallbacks();

        final Signer signer = NativeCallbacks.createSigner(callbacks, context);
        final Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, context);
        final int result = send(server, user, systemId, product, signer, decrypter,
                encryptionCertificatesOld, authenticationCertificatesOld, outResult);

        LOG.trace("sendKeys(...) [Java: C-Stil] LEAVE");

        return result;
    }


    /**
     * Unlike the HKD sender, this applies no order parameters or download file info. Only system
     * id and product are set before send.
     */
    protected static int send(ServerParameters server, UserParameters user, String systemId,
            CApiProduct product, Signer signer, Decrypter decrypter, String[] encryptionCertificatesOld,
            String[] authenticationCertificatesOld, CApiResult[] outResult) {

        LOG.trace("send(...) [Java: Java-Stil] ENTER");

        int result = CApiConstants.SENDRESULT_OK;
        try {

            // Both arrays must be non-null to take this branch, and an empty array still counts as
            // present. Example: an encryption array is given and the authentication array is null,
            // so the else branch runs and the encryption array is dropped.
            if (encryptionCertificatesOld != null && authenticationCertificatesOld != null) {

                // checkOutResult runs on both branches before HPB.create. Any exception it raises
                // is handled by the catch blocks below.
                checkOutResult(outResult);

                LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_LEGE_NEUES_HPB"));
                // Argument order: authentication certificates come before encryption certificates
                // here, the reverse of this method's own parameter order.
                final HPB hpb = HPB.create(server, user, signer, decrypter, authenticationCertificatesOld, encryptionCertificatesOld);
                LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_NEUES_HPB_"));
                setSystemId(hpb, systemId);
                setProduct(hpb, product);
                LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_RUFE_HPB_S"));
                final Result sendResult = hpb.send();
                // The result is wrapped with CApiResult.create, not with the constructor that the
                // HKD sender uses.
                outResult[0] = CApiResult.create(sendResult);
                LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_R_CKKEHR_HPB"));

            } else {

                checkOutResult(outResult);

                LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_LEGE_NEUES_HPB"));

                final HPB hpb = HPB.create(server, user, signer, decrypter);
                LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_NEUES_HPB_"));
                setSystemId(hpb, systemId);
                setProduct(hpb, product);
                LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_RUFE_HPB_S"));
                final Result sendResult = hpb.send();
                outResult[0] = CApiResult.create(sendResult);
                LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_R_CKKEHR_HPB"));
            }

        } catch (final EbicsException ex) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), ex);
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (final EbicsTechnicalException ex) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), ex);
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (final Throwable ex) {
            // Any other Throwable, including Errors, returns SENDRESULT_EBICS_FATAL_ERROR. It is
            // the only case logged at fatal level.
            LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), ex);
            outResult[0] = CApiResult.create(ex);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }

        LOG.trace("send(...) [Java: Java-Stil] LEAVE");

        return result;
    }
}
