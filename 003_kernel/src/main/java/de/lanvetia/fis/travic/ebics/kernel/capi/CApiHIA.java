/*
 * Sends an HIA request for a native C-API caller, carrying the user's authentication and
 * encryption material either as raw public key bytes with optional creation timestamps or as
 * certificate strings. The public entry points read server, user, system ID and product from the
 * dialog and delegate to the shared send helper. That helper picks the key or certificate form,
 * sets timestamps only in the key form, applies system ID and product, and sends. Results come
 * back twice, as an int return code and a CApiResult in outResult[0], with thrown exceptions
 * mapped to one of three error codes.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.LogUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HIA;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EBICS-C-API-Umsetzung HIA.
 */
public final class CApiHIA
    extends CApiBase {

    /** Logging des HIA. */
    private static final Log LOG = LogFactory.getLog(CApiHIA.class);

    /**
     * Privater Konstruktor.
     */
    private CApiHIA() {
        // Private so the class is reached only through its static methods.
        super();
    }

    /**
     * C-API-Methode HIA.send.
     *
     * @param dialog Dialog
     * @param orderId Auftrags-ID
     * @param userAuthenticationKey Authentifizierungsschluessel
     * @param userEncryptionKey Verschluesselungsschluessel
     * @param userAuthenticationTimestamp Erzeugungszeitpunkt des Authentifizierungsschluessels
     * @param userEncryptionTimestamp Erzeugungszeitpunkt des Verschluesselungsschluessels
     * @param outResult Ergebnispointer
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    public static int send(CApiDialog dialog, String orderId, byte[] userAuthenticationKey, byte[] userEncryptionKey, long userAuthenticationTimestamp, long userEncryptionTimestamp, CApiResult[] outResult) {
        // Same steps as sendKeys below: logs, reads the dialog, converts both timestamps and sends
        // the keys with null certificates.
        LOG.trace("sendKeys(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("sendKeys(...) dialog: " + dialog + "\norderId: '" + orderId + "'\nuserAuthenticationTimestamp: '" + userAuthenticationTimestamp + "'\nuserEncryptionTimestamp: '" + userEncryptionTimestamp + "'\noutResult: " + outResult);
            LogUtil.logByteArray(LOG, "sendKeys(...) [Java: C-Stil]", "authenticationKey", userAuthenticationKey);
            LogUtil.logByteArray(LOG, "sendKeys(...) [Java: C-Stil]", "encryptionKey", userEncryptionKey);
        }
        // A null dialog throws a NullPointerException here, before the try block in send, so it is
        // not turned into a return code.
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();
        // The long timestamps are converted to Calendar values before send;
        // setKeyCreationTimestamps later skips a Calendar only if it is null.
        Calendar userAuthTime = ConversionUtil.toCalendar(userAuthenticationTimestamp);
        Calendar userEncTime = ConversionUtil.toCalendar(userEncryptionTimestamp);
        // Certificates are null, so send takes the key branch when userAuthenticationKey is
        // non-null; with a null authentication key it would take the certificate branch with null
        // certificates.
        int result = send(server, user, systemId, product, orderId, userAuthenticationKey, userEncryptionKey, userAuthTime, userEncTime, null, null, outResult);
        LOG.trace("sendKeys(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * C-API-Methode HIA.send.
     *
     * @param dialog Dialog
     * @param orderId Auftrags-ID
     * @param userAuthenticationKey Authentifizierungsschluessel
     * @param userEncryptionKey Verschluesselungsschluessel
     * @param userAuthenticationTimestamp Erzeugungszeitpunkt des Authentifizierungsschluessels
     * @param userEncryptionTimestamp Erzeugungszeitpunkt des Verschluesselungsschluessels
     * @param outResult Ergebnispointer
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    public static int sendKeys(CApiDialog dialog, String orderId, byte[] userAuthenticationKey, byte[] userEncryptionKey, long userAuthenticationTimestamp, long userEncryptionTimestamp, CApiResult[] outResult) {
        // The debug output includes both key arrays through LogUtil and is built only when debug
        // logging is on.
        LOG.trace("sendKeys(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("sendKeys(...) dialog: " + dialog + "\norderId: '" + orderId + "'\nuserAuthenticationTimestamp: '" + userAuthenticationTimestamp + "'\nuserEncryptionTimestamp: '" + userEncryptionTimestamp + "'\noutResult: " + outResult);
            LogUtil.logByteArray(LOG, "sendKeys(...) [Java: C-Stil]", "authenticationKey", userAuthenticationKey);
            LogUtil.logByteArray(LOG, "sendKeys(...) [Java: C-Stil]", "encryptionKey", userEncryptionKey);
        }
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();
        // Each timestamp becomes a Calendar that send passes on to setKeyCreationTimestamps.
        Calendar userAuthTime = ConversionUtil.toCalendar(userAuthenticationTimestamp);
        Calendar userEncTime = ConversionUtil.toCalendar(userEncryptionTimestamp);
        int result = send(server, user, systemId, product, orderId, userAuthenticationKey, userEncryptionKey, userAuthTime, userEncTime, null, null, outResult);
        LOG.trace("sendKeys(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * Zertifikat senden.
     *
     * @param dialog Dialog
     * @param orderId Auftrags-ID
     * @param userAuthenticationCertificate Authentifizierungszertifikat
     * @param userEncryptionCertificate Verschluesselungszertifikat
     * @param outResult Ergebnispointer
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    public static int sendCertificates(CApiDialog dialog, String orderId, String userAuthenticationCertificate, String userEncryptionCertificate, CApiResult[] outResult) {
        // Only the certificate strings and identifiers are logged here; there are no key bytes to
        // dump.
        LOG.trace("sendCertificates(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("sendCertificates(...) dialog: " + dialog + "\norderId: '" + orderId + "'\nuserAuthenticationCertificate: " + userAuthenticationCertificate + "\nuserEncryptionCertificate: " + userEncryptionCertificate + "\noutResult: " + outResult);

        }
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();

        // With null keys and null timestamps, send takes the certificate branch, and
        // setKeyCreationTimestamps returns at once because key is false.
        int result = send(server, user, systemId, product, orderId, null, null, null, null, userAuthenticationCertificate, userEncryptionCertificate, outResult);
        LOG.trace("sendCertificates(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * Hilfsmethode.
     *
     * @param server  {@link ServerParameters}
     * @param user {@link UserParameters}
     * @param systemId System-ID
     * @param product {@link CApiProduct}
     * @param orderId Auftrags-ID
     * @param userAuthenticationKey Authentifizierungsschluessel
     * @param userEncryptionKey Verschluesselungsschluessel
     * @param userAuthenticationKeyCreation Erzeugungszeitpunkt des Authentifizierungsschluessels
     * @param userEncryptionKeyCreation Erzeugungszeitpunkt des Verschluesselungsschluessels
     * @param userAuthenticationCertificate Authentifizierungszertifikat
     * @param userEncryptionCertificate Verschluesselungszertifikat
     * @param outResult Ergebnisobjekt
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    protected static int send(ServerParameters server, UserParameters user, String systemId, CApiProduct product, String orderId, byte[] userAuthenticationKey, byte[] userEncryptionKey, Calendar userAuthenticationKeyCreation, Calendar userEncryptionKeyCreation, String userAuthenticationCertificate, String userEncryptionCertificate, CApiResult[] outResult) {
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        // Only the catch blocks change this, so a normal return from hia.send() yields
        // SENDRESULT_OK, whatever the Result says.
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // Runs before the HIA is created; if it throws, no request is built and the handlers
            // below report it.
            checkOutResult(outResult);
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_LEGE_NEUES_HIA"));
            // The mode depends only on the authentication key; a non-null authentication key with
            // a null encryption key still takes the key branch.
            boolean key = userAuthenticationKey != null;
            HIA hia;
            // The key form wraps the bytes in PublicKeyContainer, while the certificate form hands
            // the strings directly to HIA.create.
            if (key) {
                // HIA mit Schluessel
                hia = HIA.create(server, user, orderId, new PublicKeyContainer(userAuthenticationKey), new PublicKeyContainer(userEncryptionKey));
            } else {
                // HIA mit Zertifikat
                hia = HIA.create(server, user, orderId, userAuthenticationCertificate, userEncryptionCertificate);
            }
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_NEUES_HIA_"));
            // Timestamps are set after creation and before sending; in the certificate form the
            // helper does nothing.
            setKeyCreationTimestamps(hia, key, userAuthenticationKeyCreation, userEncryptionKeyCreation);
            setSystemId(hia, systemId);
            setProduct(hia, product);
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_RUFE_HIA_S"));
            // All settings above must be in place before this call, which produces the Result
            // wrapped into outResult[0].
            Result sendResult = hia.send();
            outResult[0] = CApiResult.create(sendResult);
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_R_CKKEHR_HIA"));
        } catch (EbicsException e) {
            // The two EBICS exception types get their own codes and debug logging; the Throwable
            // handler catches everything else, including errors, logs it at fatal level and
            // returns SENDRESULT_EBICS_FATAL_ERROR.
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
     * Setzt die Erzeugungszeitpunkte der Schluessel, falls diese angegeben wurden.
     *
     * @param hia {@link HIA}
     * @param key Gibt an, ob es sich um Schluessel oder Zertifikate handelt
     * @param userAuthenticationKeyCreation Erzeugungszeitpunkt des Authentifizierungsschluessels
     * @param userEncryptionKeyCreation Erzeugungszeitpunkt des Verschluesselungsschluessels
     * @throws EbicsParameterNullException bei ungesetzten Pflichtparametern
     */
    private static void setKeyCreationTimestamps(HIA hia, boolean key, Calendar userAuthenticationKeyCreation, Calendar userEncryptionKeyCreation)
        throws EbicsParameterNullException {
        // In the certificate form both timestamps are ignored, even if given, and the HIA is left
        // unchanged.
        if (!key) {
            return;
        }
        // Each timestamp is checked separately, so one can be set while the other stays unset.
        if (userAuthenticationKeyCreation != null) {
            hia.setUserAuthenticationKeyCreationTimestamp(userAuthenticationKeyCreation);
        }
        if (userEncryptionKeyCreation != null) {
            hia.setUserEncryptionKeyCreationTimestamp(userEncryptionKeyCreation);
        }
    }

}
