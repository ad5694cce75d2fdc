package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsVersionException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;
import de.lanvetia.fis.travic.ebics.kernel.signature.SignaturePubKeyOrderDataFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PUB Order
 *
 */
public class PUB extends UploadBaseStd {

    private static final Log LOG = LogFactory.getLog(PUB.class);

    // *********************************************************************************************
    // * Constructors
    // ********************************************************************************************/

    private PUB(ServerParameters server, UserParameters user, String orderId, OrderSignature orderSignature,
            Signer signer, File iniFile) throws EbicsTechnicalException {
        // Orders below H005 carry an orderId and the OZHNN order attribute code. The H005
        // constructor further down passes neither.
        super(server, user, OrderType.PUB.getCode(), orderId, OrderAttribute.OZHNN.getCode(), orderSignature,
                ControllerFactory.getInstance(server).getUploadTransactionController(server, signer, null, null),
                signer);
        // The order data is read from the initialisation file. The file is checked for null in
        // create, not here.
        super.setDataSource(iniFile);
    }

    private PUB(ServerParameters server, UserParameters user, String orderId, OrderSignature orderSignature,
            Signer signer, byte[] orderData) throws EbicsTechnicalException {
        super(server, user, OrderType.PUB.getCode(), orderId, OrderAttribute.OZHNN.getCode(), orderSignature,
                ControllerFactory.getInstance(server).getUploadTransactionController(server, signer, null, null),
                signer);

        // The null check can only follow the super call, since Java runs the superclass
        // constructor first. It keeps setDataSource from ever being reached with null.
        if (orderData == null) {
            EbicsParameterNullException ex = new EbicsParameterNullException("orderData");
            LOG.error("PUB(ServerParameters, UserParameters, String, String, byte[], Signer, byte[])", ex);
            throw ex;
        }
        
        super.setDataSource(orderData);
    }

    private PUB(ServerParameters server, UserParameters user, String orderId, OrderSignature orderSignature,
            Signer signer, Calendar timestamp, byte[] pubKeyOrderData) throws EbicsTechnicalException {
        super(server, user, OrderType.PUB.getCode(), orderId, OrderAttribute.OZHNN.getCode(),
                orderSignature, ControllerFactory.getInstance(server).getUploadTransactionController(server,
                        signer, null, null), signer);
        // Throws for any version other than H003 or H004, so this constructor cannot build an H005
        // order.
        ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H003,
                EbicsXmlConstants.H004 }, server.getEbicsVersion());
        super.setDataSource(pubKeyOrderData);
    }

    private PUB(ServerParameters server, UserParameters user, OrderSignature orderSignature, Signer signer,
            byte[] pubKeyOrderData) throws EbicsTechnicalException {
        super(server, user, OrderType.PUB.getCode(), orderSignature,
                ControllerFactory.getInstance(server).getUploadTransactionController(server,
                        signer, null, null), signer);
        // Only H005 is accepted here. This is the only constructor that takes no orderId and no
        // order attribute.
        ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H005 },
                server.getEbicsVersion());
        super.setDataSource(pubKeyOrderData);
    }

    /**
     * Creates a PUB order from a signed A004 file.
     *
     * @param server the server configuration
     * @param userParams the user configuration
     * @param orderId the orderId to be reused as signatureId
     * @param a004File the signed A004 file
     * @param signerX00 the signer for X00 must provide the series PUB
     * @param iniFile the InitialisationFile
     * @return a ready to use PUB orderType
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters server, UserParameters userParams, String orderId, byte[] a004File,
            Signer signerX00, File iniFile) throws EbicsTechnicalException {
        String methodSignature = "PUB(...)";
        try {
            ParameterValidator.ensureValidServerURL(server);
            ParameterValidator.ensureNotNull(methodSignature, "signerX00", signerX00);
            ParameterValidator.ensureNotNull(methodSignature, "a004File", a004File);

            if (userParams == null) {
                EbicsParameterNullException ex = new EbicsParameterNullException("userParams");
                LOG.error("createUser(UserParameters)", ex);
                throw ex;
            }
            ParameterValidator.ensureNotNull(methodSignature, "iniFile", iniFile);

            // The A004-file path is limited to H003 and H004.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H003,
                    EbicsXmlConstants.H004 }, server.getEbicsVersion());

            // The partner ID may have at most 35 characters. The validated token string, not the
            // raw value, is bound into the signature built from the A004 file.
            TokenValue partnerId = ParameterValidator.createTokenValueMaxLen("userParams.partnerId",
                    userParams.getPartnerId(), User.MAX_PARTNERID_LEN, true);

            OrderSignature orderSignature = OrderSignatureFactory.createSignatureOrderFromA004File(server
                    .getEbicsVersion(), a004File, partnerId.getString());

            return new PUB(server, userParams, orderId, orderSignature, signerX00, iniFile);

        } catch (RuntimeException e) {
            // Only unchecked exceptions are caught here; EbicsTechnicalException and its subtypes
            // pass through unchanged. The throw after handleException makes sure no path leaves
            // the method without a result or an exception, whatever handleException does.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }
    
    /**
     * Creates a PUB order from a signed A004 file.
     *
     * @param server the server configuration
     * @param userParams the user configuration
     * @param a004File the signed A004 file
     * @param signerX00 the signer for X00 must provide the series PUB
     * @param iniFileData the InitialisationFile
     * @return a ready to use PUB orderType
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters server, UserParameters userParams, byte[] a004File,
            Signer signerX00, byte[] iniFileData) throws EbicsTechnicalException {
        // The LEAVE trace sits in finally, so it is written even when creation throws.
        LOG.trace("create(... no orderid ...) ENTER");
        try {
            // Delegates with a null orderId. The byte[] type of the last argument selects the
            // byte[] overload, not the File one.
            return create(server, userParams, null, a004File, signerX00, iniFileData);
        } finally {
            LOG.trace("create(... no orderid ...) LEAVE");
        }
    }

    /**
     * Creates a PUB order from a signed A004 file.
     *
     * @param server the server configuration
     * @param userParams the user configuration
     * @param orderId to be reused as signatureId
     * @param a004File the signed A004 file
     * @param signerX00 the signer for X00 must provide the series PUB
     * @param iniFileData the InitialisationFile
     * @return a ready to use PUB orderType
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters server, UserParameters userParams, String orderId, byte[] a004File,
            Signer signerX00, byte[] iniFileData) throws EbicsTechnicalException {
        String methodSignature = "create(...)";
        LOG.info("create(...) ENTER");
        try {
            // The guard keeps the hex encoding of the whole A004 file and initialisation data from
            // running when INFO is off. encodeNullTolerant is needed because this logging happens
            // before the null checks.
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM SignatureData = " + HexConverter.encodeNullTolerant(a004File));
                LOG.info("PARAM Signer = " + signerX00);
                LOG.info("PARAM IniFileData = " + HexConverter.encodeNullTolerant(iniFileData));
            }

            ParameterValidator.ensureValidServerURL(server);
            ParameterValidator.ensureNotNull(methodSignature, "signerX00", signerX00);
            ParameterValidator.ensureNotNull(methodSignature, "a004File", a004File);
            ParameterValidator.ensureNotNull(methodSignature, "userParams", userParams);
            ParameterValidator.ensureNotNull(methodSignature, "iniFileData", iniFileData);

            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H003,
                    EbicsXmlConstants.H004 }, server.getEbicsVersion());

            TokenValue partnerId = ParameterValidator.createTokenValueMaxLen("userParams.partnerId",
                    userParams.getPartnerId(), User.MAX_PARTNERID_LEN, true);

            OrderSignature orderSignature = OrderSignatureFactory.createSignatureOrderFromA004File(server
                    .getEbicsVersion(), a004File, partnerId.getString());
            // The byte[] constructor checks iniFileData for null again after the superclass
            // constructor has run.
            PUB pub = new PUB(server, userParams, orderId, orderSignature, signerX00, iniFileData);
            LOG.info("create(...) LEAVE");
            return pub;

        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates a PUB order to update signature key
     * 
     * @param serverParams the server configuration
     * @param userParams the user configuration
     * @param orderId is reusable as signatureId
     * @param signerX002 the signer for X002 must provide a series PUB
     * @param versionOldSignatureKey must be A004 A005 or A006
     * @param signerA00 the signer for the performed signature must provide a serie compatible to
     *            versionOldSignatureKey
     * @param timestamp the timespamp must be in accordance with the timestamp of
     *            newSignatureKey
     * @param versionNewSignatureKey must match the algorithm of newSignatureKey
     * @param newSignatureKey the new public signature key
     * @return the PUB orderType object which can be handeled like all other UploadBaseStd like BTU
     *         order
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters serverParams, UserParameters userParams, String orderId,
            Signer signerX002, SignatureVersion versionOldSignatureKey, Signer signerA00, Calendar timestamp,
            SignatureVersion versionNewSignatureKey, byte[] newSignatureKey) throws EbicsTechnicalException {
        return create(serverParams, userParams, orderId, signerX002, versionOldSignatureKey, signerA00,
                timestamp, versionNewSignatureKey, new PublicKeyContainer(newSignatureKey));
    }

    /**
     * Use special container to create PUB orderType object.
     * 
     * @param serverParams the server configuration
     * @param userParams the user configuration
     * @param orderId is reusable as signatureId
     * @param signerX002 the signer for X002 must provide a series PUB
     * @param versionOldSignatureKey must be A004 A005 or A006
     * @param signerA00 the signer for the performed signature must provide a serie compatible to
     *            versionOldSignatureKey
     * @param timestamp the timespamp must be in accordance with the timestamp of
     *            newSignatureKey
     * @param versionNewSignatureKey must match the algorithm of newSignatureKey
     * @param newSignatureKey the container holding the new public signature key
     * @return the PUB orderType object which can be handeled like all other UploadBaseStd like BTU
     *         order
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters serverParams, UserParameters userParams, String orderId,
            Signer signerX002, SignatureVersion versionOldSignatureKey, Signer signerA00, Calendar timestamp,
            SignatureVersion versionNewSignatureKey, PublicKeyContainer newSignatureKey)
            throws EbicsTechnicalException {
        String methodSignature = "create(...)";

        LOG.info("create(...) ENTER");
        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + serverParams);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM Signer = " + signerX002);
                LOG.info("PARAM timestamp = " + timestamp);
                LOG.info("PARAM signatureVersion = " + versionNewSignatureKey);
                LOG.info("PARAM userSignatureKey = " + newSignatureKey);
            }

            ParameterValidator.ensureValidServerURL(serverParams);
            ParameterValidator.ensureNotNull(methodSignature, "signerX002", signerX002);
            ParameterValidator.ensureNotNull(methodSignature, "signerA00", signerA00);
            ParameterValidator.ensureNotNull(methodSignature, "newSignatureKey", newSignatureKey);
            ParameterValidator.ensureNotNull(methodSignature, "userParams", userParams);
            ParameterValidator.ensureNotNull(methodSignature, "versionNewSignatureKey", versionNewSignatureKey);
            // check if userParams is valid
            ParameterValidator.createUser(userParams);
            // check if bankParameter is valid
            ParameterValidator.createBankParameter(serverParams);

            ParameterValidator.ensureNotNull(methodSignature, "versionOldSignatureKey", versionOldSignatureKey);
            ParameterValidator.ensureNotNull(methodSignature, "timestamp", timestamp);
            // Unlike the A004-file path, a key update accepts H003, H004 and H005. Both null
            // checks above run after the user and server validation, so those errors are reported
            // first.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H003,
                    EbicsXmlConstants.H004, EbicsXmlConstants.H005 }, serverParams.getEbicsVersion());

            // create EXML
            byte[] pubKeyOrderData;
            // Below H005 the public key order data is built in the older format; from H005 on the
            // S002 format is used. The same bytes are signed below and then handed unchanged to
            // the constructor as the order data.
            if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
                pubKeyOrderData = createPublicKeyOrderData(userParams, timestamp,
                        versionNewSignatureKey, newSignatureKey);
            } else {
                pubKeyOrderData = createPublicKeyOrderDataS002(userParams, timestamp,
                        versionNewSignatureKey, newSignatureKey);
            }

            // reading EXML to sign
            OrderSignature orderSignature;
            InputStream inputStream = new ByteArrayInputStream(pubKeyOrderData);
            try {
                // signing EXML
                if (SignatureVersion.A005.equals(versionOldSignatureKey)) {
                    orderSignature = OrderSignatureCreator.createA005(serverParams.getEbicsVersion(), signerA00,
                            inputStream, userParams.getPartnerId(), userParams.getUserId());
                } else if (SignatureVersion.A006.equals(versionOldSignatureKey)) {
                    orderSignature = OrderSignatureCreator.createA006(serverParams.getEbicsVersion(), signerA00,
                            inputStream, userParams.getPartnerId(), userParams.getUserId());
                } else if (!ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
                    throw new EbicsVersionException(Message.get("A004_NOT_SUPPORTED_H005"));
                } else {
                    // The order type "PUB" and both dates are fixed here. Each new Date() is taken
                    // separately, so the two values can differ by a few milliseconds.
                    orderSignature = OrderSignatureCreator.createA004(signerA00, inputStream,
                            userParams.getPartnerId(), userParams.getUserId(), "PUB", "filename",
                            new Date(), new Date());
                }

            } finally {
                // close inputStream in every case
                try {
                    // Closing a ByteArrayInputStream has no effect. The catch exists only because
                    // InputStream.close declares IOException.
                    inputStream.close();
                } catch (IOException e) {
                    throw new UnexpectedException(e);
                }
            }
            PUB pub;
            // This branch must use the same version test as the order data branch above. The
            // timestamp constructor accepts only H003/H004 and the short constructor only H005, so
            // a mismatch fails inside the constructor. On H005 the orderId is not passed on.
            if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
                pub = new PUB(serverParams, userParams, orderId, orderSignature, signerX002, timestamp,
                        pubKeyOrderData);
            } else {
                pub = new PUB(serverParams, userParams, orderSignature, signerX002, pubKeyOrderData);
            }
            LOG.info("create(...) LEAVE");
            return pub;

        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates a PUB order to update signature key
     * 
     * @param serverParams the server configuration
     * @param userParams the user configuration
     * @param signerX002 the signer for X002 must provide a series PUB
     * @param versionOldSignatureKey must be A004 A005 or A006
     * @param signerA00 the signer for the performed signature must provide a serie compatible to
     *            versionOldSignatureKey
     * @param timestamp the timespamp must be in accordance with the timestamp of
     *            newSignatureKey
     * @param versionNewSignatureKey must match the algorithm of newSignatureKey
     * @param newSignatureKey the container holding the new public signature key
     * @return the PUB orderType object which can be handeled like all other UploadBaseStd like BTU
     *         order
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters serverParams, UserParameters userParams, Signer signerX002,
            SignatureVersion versionOldSignatureKey, Signer signerA00, Calendar timestamp,
            SignatureVersion versionNewSignatureKey, PublicKeyContainer newSignatureKey)
            throws EbicsTechnicalException {
        LOG.trace("create(... no orderid ...) ENTER");
        try {
            // Delegates with a null orderId. The PublicKeyContainer type of the last argument
            // selects the container overload.
            return create(serverParams, userParams, null, signerX002, versionOldSignatureKey, signerA00,
                    timestamp, versionNewSignatureKey, newSignatureKey);
        } finally {
            LOG.trace("create(... no orderid ...) LEAVE");
        }
    }

    /**
     * create EXML string from needed variables
     *
     * @param userParams the user configuration
     * @param timestamp the timestamp of the new key
     * @param versionNewSignatureKey the version of the new signature key
     * @param newSignatureKey the new public signature key
     * @return the public key order data
     * @throws EbicsTechnicalException
     */
    public static byte[] createPublicKeyOrderData(UserParameters userParams, Calendar timestamp,
            SignatureVersion versionNewSignatureKey, byte[] newSignatureKey) throws EbicsTechnicalException {
        String methodSignature = "createPublicKeyOrderData(..., byte[])";
        try {
            ParameterValidator.ensureNotNull(methodSignature, "newSignatureKey", newSignatureKey);
            // The raw key is checked before wrapping. A freshly created container is never null,
            // so the later check on the container could not catch a missing key.
            return createPublicKeyOrderData(userParams, timestamp, versionNewSignatureKey, new PublicKeyContainer(
                    newSignatureKey));
        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Builds the pre-H005 public key order data for a key already held in a container. All four
     * arguments must be non-null.
     */
    public static byte[] createPublicKeyOrderData(UserParameters userParams, Calendar timestamp,
            SignatureVersion versionNewSignatureKey, PublicKeyContainer newSignatureKey)
            throws EbicsTechnicalException {
        String methodSignature = "createPublicKeyOrderData(...)";
        if (LOG.isInfoEnabled()) {
            LOG.info("PARAM UserParameters = " + userParams);
            LOG.info("PARAM timestamp = " + timestamp);
            LOG.info("PARAM signatureVersion = " + versionNewSignatureKey);
            LOG.info("PARAM userSignatureKey = " + newSignatureKey);
        }

        ParameterValidator.ensureNotNull(methodSignature, "newSignatureKey", newSignatureKey);
        ParameterValidator.ensureNotNull(methodSignature, "userParams", userParams);
        ParameterValidator.ensureNotNull(methodSignature, "versionNewSignatureKey", versionNewSignatureKey);
        ParameterValidator.ensureNotNull(methodSignature, "timestamp", timestamp);

        try {
            String pubKeyOrderData = SignaturePubKeyOrderDataFactory.createSignaturePubKeyOrderData(
                    versionNewSignatureKey, userParams.getPartnerId(), userParams.getUserId(), timestamp,
                    newSignatureKey);

            // String.getBytes() without a charset uses the platform default encoding.
            return pubKeyOrderData.getBytes();
        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * create EXML string from needed variables
     *
     * @param userParams the user configuration
     * @param timestamp the timestamp of the new key
     * @param versionNewSignatureKey the version of the new signature key
     * @param newSignatureKey the container holding the new public signature key
     * @return the public key order data
     * @throws EbicsTechnicalException
     */
    public static byte[] createPublicKeyOrderDataS002(UserParameters userParams, Calendar timestamp,
            SignatureVersion versionNewSignatureKey, PublicKeyContainer newSignatureKey)
            throws EbicsTechnicalException {
        String methodSignature = "createPublicKeyOrderData(...)";
        if (LOG.isInfoEnabled()) {
            LOG.info("PARAM UserParameters = " + userParams);
            LOG.info("PARAM timestamp = " + timestamp);
            LOG.info("PARAM signatureVersion = " + versionNewSignatureKey);
            LOG.info("PARAM userSignatureKey = " + newSignatureKey);
        }

        ParameterValidator.ensureNotNull(methodSignature, "newSignatureKey", newSignatureKey);
        ParameterValidator.ensureNotNull(methodSignature, "userParams", userParams);
        ParameterValidator.ensureNotNull(methodSignature, "versionNewSignatureKey", versionNewSignatureKey);
        ParameterValidator.ensureNotNull(methodSignature, "timestamp", timestamp);

        try {
            // H005 counterpart of createPublicKeyOrderData. It runs the same checks but builds the
            // order data in the S002 format.
            String pubKeyOrderData = SignaturePubKeyOrderDataFactory.createSignaturePubKeyOrderDataS002(
                    versionNewSignatureKey, userParams.getPartnerId(), userParams.getUserId(), timestamp,
                    newSignatureKey);

            return pubKeyOrderData.getBytes();
        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * create a PUB order by specifying a signature of a prior order.
     *
     * @param server the server configuration
     * @param userParams the user configuration
     * @param orderId to be reusable as signatureId
     * @param signerX002 the signer for X002 must provide a series PUB
     * @param orderSignature a signature encapsulating a prior order
     * @param publicKeyOrderData the public key order data
     * @return the PUB orderType object which can be handeled like all other UploadBaseStd like BTU
     *         order
     *
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters server, UserParameters userParams, String orderId,
            Signer signerX002, OrderSignature orderSignature, byte[] publicKeyOrderData)
            throws EbicsTechnicalException {
        String methodSignature = "create(...)";

        LOG.info("create(...) ENTER");
        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM Signer = " + signerX002);
                LOG.info("PARAM publicKeyOrderData = " + publicKeyOrderData);
            }
            ParameterValidator.ensureValidServerURL(server);
            ParameterValidator.ensureNotNull(methodSignature, "signerX002", signerX002);
            ParameterValidator.ensureNotNull(methodSignature, "publicKeyOrderData", publicKeyOrderData);
            ParameterValidator.ensureNotNull(methodSignature, "orderSignature", orderSignature);
            // check if userParams is valid
            ParameterValidator.createUser(userParams);
            // This variant accepts H003 to H005. On H005 the orderId is dropped, because the H005
            // constructor takes none.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H003,
                    EbicsXmlConstants.H004, EbicsXmlConstants.H005 }, server.getEbicsVersion());

            PUB pub;
            if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
                pub = new PUB(server, userParams, orderId, orderSignature, signerX002, publicKeyOrderData);
            } else {
                pub = new PUB(server, userParams, orderSignature, signerX002, publicKeyOrderData);
            }
            LOG.info("create(...) LEAVE");
            return pub;

        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * create a PUB order by specifying a signature of a prior order.
     *
     * @param server the server configuration
     * @param userParams the user configuration
     * @param signerX002 the signer for X002 must provide a series PUB
     * @param orderSignature a signature encapsulating a prior order
     * @param publicKeyOrderData the public key order data
     * @return the PUB orderType object which can be handeled like all other UploadBaseStd like BTU
     *         order
     *
     * @throws EbicsTechnicalException
     */
    public static final PUB create(ServerParameters server, UserParameters userParams, Signer signerX002,
            OrderSignature orderSignature, byte[] publicKeyOrderData) throws EbicsTechnicalException {
        String methodSignature = "create(...)";

        LOG.info("create(...) ENTER");
        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("PARAM ServerParameters = " + server);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM Signer = " + signerX002);
                LOG.info("PARAM publicKeyOrderData = " + publicKeyOrderData);
            }

            ParameterValidator.ensureValidServerURL(server);
            ParameterValidator.ensureNotNull(methodSignature, "signerX002", signerX002);
            ParameterValidator.ensureNotNull(methodSignature, "publicKeyOrderData", publicKeyOrderData);
            ParameterValidator.ensureNotNull(methodSignature, "orderSignature", orderSignature);
            // check if userParams is valid
            ParameterValidator.createUser(userParams);
            // Without an orderId only H004 and H005 are accepted. H003 is rejected here, although
            // the variant with an orderId allows it.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H004,
                    EbicsXmlConstants.H005 }, server.getEbicsVersion());

            PUB pub;
            if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
                // Orders below H005 are built here with a null orderId.
                pub = new PUB(server, userParams, null, orderSignature, signerX002, publicKeyOrderData);
            } else {
                pub = new PUB(server, userParams, orderSignature, signerX002, publicKeyOrderData);
            }
            LOG.info("create(...) LEAVE");
            return pub;

        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

}
