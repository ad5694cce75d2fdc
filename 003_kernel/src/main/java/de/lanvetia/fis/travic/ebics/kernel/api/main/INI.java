/*
 * Builds and sends an EBICS INI key-initialisation upload for one user. The static create
 * factories check their input and either take ready-made INI order bytes or build signature
 * public-key order data from a key, a timestamp and a signature version. The private constructor
 * wraps those bytes in an INI upload order inside a KeyInitialisationTransaction that is fixed for
 * the object's life. send() gets a transaction controller for the server parameters, runs that
 * transaction through the inherited execute, and wraps the outcome in an INIResult.
 * RuntimeExceptions in the factories and in send go to ExceptionHandler, and an
 * EbicsInternalException follows if control returns from it.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.INIResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.INIResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.signature.SignaturePubKeyOrderDataFactory;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class INI extends Dialog {

    private final static Log LOG = LogFactory.getLog(INI.class);

    /**
     * Built once in the constructor, so every send() call on the same instance uploads the same
     * order.
     */
    private final KeyInitialisationTransaction transaction;
    /**
     * Kept only so createINIResult can report its code; the raw-data factory always sets A004.
     */
    private final SignatureVersion signatureVersion;

    private INI(final ServerParameters server, final UserParameters user,
            final String orderId, final byte[] iniFileData,
            final SignatureVersion signatureVersion) throws EbicsTechnicalException {

        // The base Dialog is set up before any check here, so the null check below runs on an
        // already initialised dialog.
        super(server, user, null);
        UploadOrder order;
        this.signatureVersion = signatureVersion;

        // Only the order bytes are checked here; the server and user are left to the base class
        // and the factories.
        if (iniFileData == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("iniFileData");
            LOG.error("INI(ServerParameters, UserParameters, String, byte[])", ex);
            throw ex;
        }

        // only versions below H005 carry an order attribute and an order id
        if (ParameterValidator.ebicsVersionLowerH005(server
                .getEbicsVersion())) {
            final TokenValue orderIdToken = ParameterValidator.createUploadOrderid(
                    "orderId", orderId, server.getEbicsVersion(), OrderType.INI,
                    OrderAttribute.DZNNN);
            order = new UploadOrder(OrderType.INI, OrderAttribute.DZNNN,
                    orderIdToken, null, iniFileData);
        } else {
            // From H005 on, the orderId argument is not used at all, and the file data goes to a
            // different UploadOrder constructor with no attribute.
            order = new UploadOrder(OrderType.INI, null, iniFileData, null);
        }

        // User and simple bank parameters come from the Dialog base, so super must have run before
        // this line.
        this.transaction = new KeyInitialisationTransaction(this.getUser(),
                order, this.getSimpleBankParameter());
    }

    /**
     * Creates a new INI-Instance with the given parameters. A004 is the
     * Signature Version.
     * 
     * @param server
     *            ServerParameters
     * @param user
     *            UserParameters
     * @param orderId
     *            String
     * @param iniFileData
     *            byte[] - The data that Will be signed.
     * @return {@link INI} instance
     * @throws EbicsTechnicalException
     *             if the parameters are invalid.
     */

    public static final INI create(final ServerParameters server,
            final UserParameters user, final String orderId, final byte[] iniFileData)
                    throws EbicsTechnicalException {

        // The same label is logged by both public create overloads that log, so ENTER/LEAVE lines
        // alone do not tell them apart.
        final String methodSignature = "create(...)";
        LOG.info(methodSignature + " ENTER");

        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
                LOG.info("PARAM UserParameters = " + user);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM IniFileData = " + HexConverter.encodeNullTolerant(iniFileData));
            }

            // Only H003 or H004 pass here, and both are below H005, so via this factory the
            // constructor always takes the order-id branch with DZNNN.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{
                        EbicsSchemaVersion.H003, EbicsSchemaVersion.H004},
                    server.getEbicsVersion());
            // The caller's bytes are uploaded unchanged; no public-key order data is built on this
            // path.
            final INI ini = new INI(server, user, orderId, iniFileData, SignatureVersion.A004);

            LOG.info(methodSignature + " LEAVE");
            return ini;
        } catch (final RuntimeException e) {
            // A checked EbicsTechnicalException is not caught and reaches the caller directly;
            // only unchecked exceptions are routed through the handler.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates a new INI-Instance with the given parameters.
     * 
     * @param server
     *            ServerParameters
     * @param userParams
     *            UserParameters
     * @param orderId
     *            String
     * @param signatureVersion
     * @param timestamp
     * @param userSignatureKey
     *            SignaturePublicKey
     * @return {@link INI} instance
     * 
     * @throws EbicsTechnicalException
     *             if the parameters are invalid.
     */
    public static final INI create(final ServerParameters server,
            final UserParameters userParams, final String orderId,
            final SignatureVersion signatureVersion, final Calendar timestamp,
            final byte[] userSignatureKey) throws EbicsTechnicalException {

        // A null key stays null instead of being wrapped, so the delegate's ensureNotNull reports
        // userSignatureKey as missing.
        return create(server, userParams, orderId, signatureVersion, timestamp,
                (userSignatureKey == null)
                        ? null
                        : new PublicKeyContainer(userSignatureKey));

    }

    /**
     * Creates a new INI-Instance with the given parameters.
     * 
     * @param server
     *            ServerParameters
     * @param userParams
     *            UserParameters
     * @param orderId
     *            String
     * @param signatureVersion
     * @param timestamp
     * @param userSignatureKey
     *            SignaturePublicKey
     * @return {@link INI} instance
     * 
     * @throws EbicsTechnicalException
     *             if the parameters are invalid.
     */
    public static final INI create(final ServerParameters server,
            final UserParameters userParams, final String orderId,
            final SignatureVersion signatureVersion, final Calendar timestamp,
            final PublicKeyContainer userSignatureKey) throws EbicsTechnicalException {

        final String methodSignature = "create(...)";
        LOG.info(methodSignature + " ENTER");

        try {
            // Logging runs before validation; string concatenation turns null parameters into
            // "null", so it cannot fail on them.
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM timestamp = " + timestamp);
                LOG.info("PARAM signatureVersion = " + signatureVersion);
                LOG.info("PARAM userSignatureKey = " + userSignatureKey);
            }

            // Unlike the raw-data factory, no version whitelist is applied here, so H005 and later
            // are accepted and reach the S002 branch below.
            ParameterValidator.ensureValidServerURL(server);
            // The key is checked before userParams, so when both are null the error names
            // userSignatureKey.
            ParameterValidator.ensureNotNull(methodSignature, "userSignatureKey", userSignatureKey);
            ParameterValidator.ensureNotNull(methodSignature, "userParams", userParams);
            ParameterValidator.ensureNotNull(methodSignature, "signatureVersion", signatureVersion);
            ParameterValidator.ensureNotNull(methodSignature, "timestamp", timestamp);

            // depending on the ebics version used, delegate the creation of the
            // SignaturePubKeyOrderData to the appropriate factory.
            final String pubKeyOrderData;

            // Versions below H005 get the classic order-data format, later versions the S002
            // format; the same test in the constructor then picks the matching order layout.
            if (ParameterValidator.ebicsVersionLowerH005(server
                    .getEbicsVersion())) {
                pubKeyOrderData = SignaturePubKeyOrderDataFactory
                        .createSignaturePubKeyOrderData(signatureVersion,
                                userParams.getPartnerId(), userParams.getUserId(),
                                timestamp, userSignatureKey);

            } else {
                pubKeyOrderData = SignaturePubKeyOrderDataFactory
                        .createSignaturePubKeyOrderDataS002(signatureVersion,
                                userParams.getPartnerId(), userParams.getUserId(),
                                timestamp, userSignatureKey);
            }

            // getBytes() without a charset encodes with the JVM's default charset, so the uploaded
            // bytes follow that setting.
            final INI ini = new INI(server, userParams, orderId,
                    pubKeyOrderData.getBytes(), signatureVersion);
            LOG.info(methodSignature + " LEAVE");
            return ini;
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates a new INI-Instance with the given parameters and without an
     * orderId.
     * 
     * @param server
     *            ServerParameters
     * @param userParams
     *            {@link UserParameters}
     * @param signatureVersion
     *            {@link SignatureVersion}
     * @param timestamp
     *            {@link Calendar}
     * @param userSignatureKey
     *            {@link PublicKeyContainer}
     * @return {@link INI} instance
     * 
     * @throws EbicsTechnicalException
     *             if the parameters are invalid.
     */
    public static final INI create(final ServerParameters server,
            final UserParameters userParams,
            final SignatureVersion signatureVersion, final Calendar timestamp,
            final PublicKeyContainer userSignatureKey) throws EbicsTechnicalException {
        // The null orderId reaches createUploadOrderid for versions below H005, so
        // ParameterValidator decides whether that is accepted; from H005 on it is never read.
        return INI.create(server, userParams,
                null,
                signatureVersion, timestamp, userSignatureKey);
    }

    /**
     * sends a INI request
     * 
     * @return result of the request
     * @throws EbicsException
     * @throws EbicsInternalException
     */
    public final INIResult send() throws EbicsException, EbicsTechnicalException {
        final String methodSignature = "send()";
        LOG.info(methodSignature + " ENTER");

        try {
            // The controller is looked up on each send() from the factory instance for these
            // server parameters.
            final TransactionController controller = ControllerFactory.getInstance(
                    this.getServerParameters()).getINITransactionController(
                            this.getServerParameters());
            // execute from Dialog performs the exchange; its Result is only wrapped here, not
            // inspected.
            final INIResult result = this
                    .createINIResult(this.execute(controller, this.transaction));

            LOG.info("result = " + result);
            LOG.info(methodSignature + " LEAVE");
            return result;
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * wraps the result in an INI-Result instance
     * 
     * @param result
     *            {@link Result}
     * @return {@link INIResult}
     */
    private final INIResult createINIResult(final Result result) {

        LOG.trace("createINIResult(Result) ENTER");
        // The timestamp is taken at wrapping time with Calendar.getInstance(), not the one given
        // to create, and user and partner ids are read from the transaction's user rather than the
        // original parameters.
        final INIResult iniResult = new INIResultImpl(result, this.transaction
                .getUser().getUserId(), this.transaction.getUser()
                .getPartnerId(), Calendar.getInstance(), this.signatureVersion
                        .getCode());
        LOG.trace("createINIResult(Result) LEAVE");
        return iniResult;
    }

}
