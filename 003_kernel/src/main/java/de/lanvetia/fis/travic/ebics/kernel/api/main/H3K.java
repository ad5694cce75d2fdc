/*
 * Builds and sends the EBICS H3K order, which carries a user's signature, authentication and
 * encryption certificates to the server. Callers first call one of the two create methods, then
 * call send on the result. One create method validates its inputs and builds UTF-8 order data from
 * the three certificates through createH3KOrderData and internalCreate, then signs it. The other
 * takes order data and a signature that are already made. Both end in the private constructor,
 * which wraps the bytes and signature in an UploadOrder inside the one
 * KeyInitialisationTransaction that send later runs through a transaction controller.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.OrderDataFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;

import java.io.UnsupportedEncodingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Clientklasse ist die Umsetzung der EBICS-Auftragsart H3K, mit der die Zertifikate
 * f&uuml;r Signatur, Authentifikation und Verschl&uuml;sselung an den Server &uuml;bertragen
 * werden.
 * 
 * Der Anwender erzeugt hierf&uuml;r mit Hilfe der Methode <code>create</code> ein Objekt der
 * Klasse <code>H3K</code> und f&uuml;hrt es mit <code>send</code> aus.
 * 
 */
public final class H3K extends Dialog {

    /** Logging. */
    private static final Log LOG = LogFactory.getLog(H3K.class);

    /** Transaktion fuer H3K. */
    private final KeyInitialisationTransaction transaction;


    /**
     * Erzeugt ein H3K Objekt.
     * 
     * @param server
     *            Bankparameter.
     * @param user
     *            Teilnehmerparameter.
     * @param orderSignature
     *            OrderSignature.
     * @param orderData
     *            Bytes des unsignierten AuftragsDatum.
     * 
     * @throws EbicsTechnicalException
     *             H3K Transaktion.
     */
    private H3K(final ServerParameters server, final UserParameters user, final OrderSignature orderSignature,
            final byte[] orderData) throws EbicsTechnicalException {
        // The third argument is passed as null. The transaction below is built from getUser() and
        // getSimpleBankParameter(), which read the state this superclass call sets up.
        super(server, user, null);
        UploadOrder order;
        // The order layout depends on the server's EBICS version. Below H005 the order carries the
        // attribute OZNNN and a null in its third slot. From H005 on, the four-argument form
        // without an order attribute is used.
        if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
            order = new UploadOrder(OrderType.H3K, OrderAttribute.OZNNN, null, orderSignature, orderData);
        }
        else {
            order = new UploadOrder(OrderType.H3K, orderSignature, orderData, null);
        }
        // The transaction is built once and kept in a final field. Every call to send executes
        // this same transaction object.
        transaction = new KeyInitialisationTransaction(getUser(), order, getSimpleBankParameter());
    }


    /**
     * Erzeugt ein Objekt der Klasse <code>H3K</code>. Erzeugt aus den mitgegebenen Zertifkaten eine
     * OrderData und signiert diese dann.
     * 
     * 
     * @param serverParams
     *            Bankparameter.
     * @param userParams
     *            Teilnehmerparameter.
     * @param versionSignatureKey
     *            Signaturversion.
     * @param signerSignature
     *            Objekt zum Signieren mit Schluessel A005/A006.
     * @param userSignatureCertificate
     *            A005/A006.
     * @param userAuthenticationCertificate
     *            X002.
     * @param userEncryptionCertificate
     *            E002.
     * @return H3K-Object.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public static H3K create(final ServerParameters serverParams, final UserParameters userParams,
            final SignatureVersion versionSignatureKey, final Signer signerSignature,
            final PublicKeyContainer userSignatureCertificate,
            final PublicKeyContainer userAuthenticationCertificate,
            final PublicKeyContainer userEncryptionCertificate) throws EbicsTechnicalException {
        // The method label is used in the ENTER and LEAVE log lines and is passed to each
        // ensureNotNull call to name the failing method.
        @SuppressWarnings("hiding")
        final String methodSignature = "create H3K(...) [Certificates]";

        LOG.info(methodSignature + " ENTER");
        final H3K h3K;
        try {
            // The guard keeps the parameter strings from being built when info logging is off.
            // Certificates are logged through getLogString rather than their own toString.
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + serverParams);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM SignerSignature = " + signerSignature);
                LOG.info("PARAM UserSignatureCertificate = " + getLogString(userSignatureCertificate));
                LOG
                        .info("PARAM UserAuthenticationCertificate = "
                                + getLogString(userAuthenticationCertificate));
                LOG.info("PARAM UserEncryptionCertificate = " + getLogString(userEncryptionCertificate));
            }

            // Server parameters are checked first, because the version read from them below would
            // fail on invalid parameters. createUser is called only for its checks, and its result
            // is not kept.
            ParameterValidator.ensureValidServerParameters(serverParams);
            ParameterValidator.createUser(userParams);
            ParameterValidator.ensureNotNull(methodSignature, "signerSignature", signerSignature);
            ParameterValidator.ensureNotNull(methodSignature, "versionSignatureKey", versionSignatureKey);
            ParameterValidator
                    .ensureNotNull(methodSignature, "userSignatureCertificate", userSignatureCertificate);
            ParameterValidator.ensureNotNull(methodSignature, "userAuthenticationCertificate",
                    userAuthenticationCertificate);
            ParameterValidator.ensureNotNull(methodSignature, "userEncryptionCertificate",
                    userEncryptionCertificate);
            // Only H004 and H005 are accepted. Any other server version stops here, before any
            // order data is built or signed.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsSchemaVersion.H004,
                    EbicsSchemaVersion.H005 }, serverParams.getEbicsVersion());

            // The order data must exist before signing, because the signature is computed over
            // exactly these bytes. The same bytes are then handed unchanged to the constructor.
            final byte[] orderData = createH3KOrderData(serverParams.getEbicsVersion(), userParams,
                    versionSignatureKey, userSignatureCertificate, userAuthenticationCertificate,
                    userEncryptionCertificate);

            final OrderSignature orderSignature;
            // The signature format follows the same version split as the constructor. Below H005
            // the H3K order type code is part of the signature input. From H005 on, the S002
            // variant is used, which takes no order type code.
            if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
                orderSignature = OrderSignatureFactory.createOrderSignature(orderData, versionSignatureKey,
                    signerSignature, userParams.getPartnerId(), userParams.getUserId(), OrderType.H3K
                        .getCode());
            }
            else {
                orderSignature = OrderSignatureFactory.createOrderSignatureS002(orderData,
                    versionSignatureKey, signerSignature, userParams.getPartnerId(), userParams.getUserId());
            }
            // The constructor repeats the version check on the same server parameters, so the
            // signature format and the order layout always agree.
            h3K = new H3K(serverParams, userParams, orderSignature, orderData);
        }
        catch (final RuntimeException e) {

            // Every RuntimeException from validation, building or signing goes to the shared
            // handler. If the handler returns instead of throwing, an EbicsInternalException is
            // thrown, so no runtime exception leaves this method as it was.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally {

            // LEAVE is logged in finally, so it appears on both success and failure.
            LOG.info(methodSignature + " LEAVE");
        }

        return h3K;
    }


    /**
     * Erzeugt ein Objekt der Klasse <code>H3K</code>. Hier werden die benoetigten OrderData mit
     * gegeben.
     * 
     * 
     * @param serverParams
     *            Parameter zur Bank.
     * @param userParams
     *            Parameter zur Teilnehmer.
     * @param orderSignature
     *            orderSignature.
     * @param h3kOrderData
     *            OrderData.
     * @return H3K-Object.
     * @throws EbicsTechnicalException
     *             H3K Transaktion.
     */
    public static H3K create(final ServerParameters serverParams, final UserParameters userParams,
            final OrderSignature orderSignature, final byte[] h3kOrderData) throws EbicsTechnicalException {
        @SuppressWarnings("hiding")
        final String methodSignature = "create H3K(...) [h3kOrderData]";

        LOG.info(methodSignature + " ENTER");
        final H3K h3k;
        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + serverParams);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM h3kOrderData = " + h3kOrderData);
            }

            // Unlike the certificate-based create, this variant does not check the EBICS version
            // against H004 and H005. It also does not check that the signature matches
            // h3kOrderData; both are used as given.
            ParameterValidator.ensureValidServerParameters(serverParams);
            ParameterValidator.createUser(userParams);
            ParameterValidator.ensureNotNull(methodSignature, "h3kOrderData", h3kOrderData);
            ParameterValidator.ensureNotNull(methodSignature, "orderSignature", orderSignature);

            // The constructor still selects the pre-H005 or H005 order layout from the server
            // version. A signature made elsewhere must fit that layout.
            h3k = new H3K(serverParams, userParams, orderSignature, h3kOrderData);
        }
        catch (final RuntimeException e) {

            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally {

            LOG.info(methodSignature + " LEAVE");
        }

        return h3k;
    }


    /**
     * Führt die Bestellung aus.
     * 
     * @return Ergebnis der Bestellung.
     * 
     * @throws EbicsException
     *             EBICS-Protokollfehler bei EBICS client.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public final Result send() throws EbicsException, EbicsTechnicalException {
        final String methodSignature = "send()";

        LOG.info(methodSignature + " ENTER");
        Result result;
        try {
            // A factory is looked up from the server parameters on each call, and it supplies the
            // H3K-specific controller for them.
            final TransactionController controller = ControllerFactory.getInstance(getServerParameters())
                    .getH3KTransactionController(getServerParameters());
            // execute, inherited from Dialog, runs the transaction built in the constructor with
            // this controller. Checked EBICS exceptions from it pass straight through to the
            // caller.
            result = execute(controller, transaction);

            LOG.info("result = " + result);
            // LEAVE is logged here only on success, since this method has no finally block.
            LOG.info(methodSignature + " LEAVE");
        }
        catch (final RuntimeException e) {

            // As in create, a runtime failure during controller lookup or execution ends in
            // EbicsInternalException if the handler itself does not throw.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }

        return result;
    }


    /**
     * Erzeugt eine <code>byte[]</code>, welche die OrderData zur Uebertragung der Zertifikate zum
     * Server enthaelt.
     * 
     * @param ebicsVersion
     *            EBICS-Version.
     * @param userParams
     *            Teilnehmerparameter.
     * @param versionSignatureKey
     *            Version des Schluessels.
     * @param userSignatureKey
     *            Zertifikat fuer Signierung.
     * @param userAuthenticationKey
     *            Zertifikat fuer Identifizierung.
     * @param userEncryptionKey
     *            Zertifikat fuer Verschluesselung.
     * 
     * @return <code>byte[]</code> mit OrderData.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public static byte[] createH3KOrderData(final String ebicsVersion, final UserParameters userParams,
            final SignatureVersion versionSignatureKey, final PublicKeyContainer userSignatureKey,
            final PublicKeyContainer userAuthenticationKey, final PublicKeyContainer userEncryptionKey)
            throws EbicsTechnicalException {
        @SuppressWarnings("hiding")
        final String methodSignature = "createH3KOrderData(...) [Certificates as bytes]";

        byte[] result;
        try {

            // This method is public, so callers can build the order data on its own, sign it
            // themselves, and pass both to the byte-based create.
            LOG.info(methodSignature + " ENTER");
            // The null check comes before the version check, so a missing version is reported as a
            // null parameter and not as an unsupported version.
            ParameterValidator.ensureNotNull(methodSignature, "ebicsVersion", ebicsVersion);
            // Only H004 and H005 are accepted, the same rule the certificate-based create applies.
            // A null version never reaches this check.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsSchemaVersion.H004,
                    EbicsSchemaVersion.H005 }, ebicsVersion);
            // createUser is again called only to validate userParams. Its partner and user IDs are
            // needed later by internalCreate.
            ParameterValidator.createUser(userParams);
            ParameterValidator.ensureNotNull(methodSignature, "versionSignatureKey", versionSignatureKey);
            ParameterValidator.ensureNotNull(methodSignature, "userSignatureCertificate", userSignatureKey);
            ParameterValidator.ensureNotNull(methodSignature, "userAuthenticationCertificate",
                    userAuthenticationKey);
            ParameterValidator
                    .ensureNotNull(methodSignature, "userEncryptionCertificate", userEncryptionKey);
            // All checks have passed by this point, so internalCreate, which does no validation of
            // its own, receives only non-null inputs.
            result = internalCreate(ebicsVersion, userParams, versionSignatureKey, userSignatureKey,
                userAuthenticationKey, userEncryptionKey);
        }
        catch (final RuntimeException e) {

            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
        finally {

            LOG.info(methodSignature + " LEAVE");
        }
        return result;
    }


    /**
     * Erzeugt die H3K-OrderData mit X002 und E002 und liefert sie UTF-8-kodiert.
     * 
     * @param ebicsVersion
     *            EBICS-Version.
     * @param userParams
     *            Teilnehmerparameter.
     * @param versionSignatureKey
     *            Schluesselversion.
     * @param userSignatureCertificate
     *            A005.
     * @param userAuthenticationCertificate
     *            X002.
     * @param userEncryptionCertificate
     *            E002.
     * @return OrderData.
     */
    private static byte[] internalCreate(final String ebicsVersion, final UserParameters userParams,
            final SignatureVersion versionSignatureKey, final PublicKeyContainer userSignatureCertificate,
            final PublicKeyContainer userAuthenticationCertificate,
            final PublicKeyContainer userEncryptionCertificate) {
        // The factory is chosen by EBICS version, so H004 and H005 can produce different order
        // data layouts from the same inputs.
        final OrderDataFactory odf = OrderDataFactory.createOrderDataFactory(ebicsVersion);

        // The signature version comes from the caller. The authentication and encryption versions
        // are always X002 and E002 for whatever certificates are passed. Partner and user IDs are
        // wrapped as TokenValue.
        final String orderData = odf.createH3KRequestOrderData(versionSignatureKey,
            userSignatureCertificate, AuthenticationVersion.X002, userAuthenticationCertificate,
            EncryptionVersion.E002, userEncryptionCertificate, TokenValue.valueOf(userParams.getPartnerId()),
            TokenValue.valueOf(userParams.getUserId()));
        try {
            // The order data string is turned into bytes as UTF-8. Every Java platform must
            // support UTF-8, so the catch branch below cannot be reached in practice.
            return orderData.getBytes("UTF-8");
        }
        catch (final UnsupportedEncodingException e) {
            // ==> wird hier in Java gar nicht auftreten
            throw new UnexpectedException(e);
        }
    }


};
