package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;

import java.io.InputStream;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates an OrderSignature instance
 * 
 */
public class OrderSignatureCreator {

    /**
     * Upper length for localFileName in A004 signatures, whereas user and partner ids are limited
     * to 35 characters.
     */
    private final static int MAX_FILENAME_LEN = 128;

    private final static Log LOG = LogFactory
            .getLog(OrderSignatureCreator.class);

    /**
     * Holds only static factory methods, so no instance is ever created.
     */
    private OrderSignatureCreator() {

        // Utility Class
    }

    /**
     * Creates a new instance which represents a A004-Order. This differs from a
     * A005 or A006 order as it contains the complete signed order data and not
     * only the digest of the order data.
     * 
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @param orderType
     *            {@link String}
     * @param localFileName
     *            {@link String}
     * @param localFileDate
     *            {@link Date}
     * @param signatureDate
     *            {@link Date}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA004(final Signer signer,
            final InputStream toSign, final String partnerId,
            final String userId, final String orderType,
            final String localFileName, final Date localFileDate,
            final Date signatureDate) throws EbicsTechnicalException {

        LOG.trace("A004SignatureFile(Signer, String, String, String, Date, Date) ENTER");

        // Checks run in this order: signer, toSign, order type and ids, then the two dates. The
        // first failing argument is the one reported.
        if (signer == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "signer");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        if (toSign == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "toSign");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        // The factory receives the validated ids and the order type code rather than the raw
        // arguments, and validation fails before any signing starts.
        final OrderType type = ParameterValidator.createOrderType("orderType",
                orderType);
        final TokenValue uid = ParameterValidator.createTokenValueMaxLen(
                "userId", userId, User.MAX_USERID_LEN, true);
        final TokenValue partner = ParameterValidator.createTokenValueMaxLen(
                "partnerId", partnerId, User.MAX_PARTNERID_LEN, true);
        final TokenValue filename = ParameterValidator.createTokenValueMaxLen(
                "localFileName", localFileName, MAX_FILENAME_LEN, true);

        if (localFileDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "localFileDate");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        if (signatureDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "signatureDate");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        // Unlike the A005/A006 paths, runtime exceptions from this factory call are not routed
        // through ExceptionHandler; they reach the caller unchanged.
        return OrderSignatureFactory.createXmlA004OrderSignature(signer,
                toSign, partner.getString(), uid.getString(), type.getCode(),
                filename.getString(), localFileDate, signatureDate);
    }

    /**
     * Creates a new instance which represents a A004-Order. This differs from a
     * A005 or A006 order as it contains the complete signed order data and not
     * only the digest of the order data.
     * 
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            byte[]
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @param orderType
     *            {@link String}
     * @param localFileName
     *            {@link String}
     * @param localFileDate
     *            {@link Date}
     * @param signatureDate
     *            {@link Date}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA004(final Signer signer,
            final byte[] toSign, final String partnerId, final String userId,
            final String orderType, final String localFileName,
            final Date localFileDate, final Date signatureDate) throws EbicsTechnicalException {

        LOG.trace("A004SignatureFile(Signer, String, String, String, Date, Date) ENTER");

        if (signer == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "signer");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        final OrderType type = ParameterValidator.createOrderType("orderType",
                orderType);
        final TokenValue uid = ParameterValidator.createTokenValueMaxLen(
                "userId", userId, User.MAX_USERID_LEN, true);
        final TokenValue partner = ParameterValidator.createTokenValueMaxLen(
                "partnerId", partnerId, User.MAX_PARTNERID_LEN, true);
        final TokenValue filename = ParameterValidator.createTokenValueMaxLen(
                "localFileName", localFileName, MAX_FILENAME_LEN, true);

        if (localFileDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "localFileDate");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        // Here toSign is checked after the ids and localFileDate, so an invalid id is reported
        // before a null toSign. The stream overload checks toSign first.
        if (toSign == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "toSign");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        if (signatureDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "signatureDate");

            LOG.error("OrderSignatureCreator(..)", ex);
            throw ex;
        }

        return OrderSignatureFactory.createXmlA004OrderSignature(signer,
                toSign, partner.getString(), uid.getString(), type.getCode(),
                filename.getString(), localFileDate, signatureDate);
    }

    /**
     * Creates a new instance which contains a A005-Signature. It is generated
     * with the given bytes and the signer.
     * 
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA005(final Signer signer,
            final InputStream toSign, final String partnerId,
            final String userId) throws EbicsTechnicalException {

        // Overloads without an ebicsVersion use H004, which is below H005, so they always select
        // the non-S002 signature format.
        return createA0056("H004",
                SignatureVersion.A005, signer, toSign, partnerId, userId, false);
    }

    /**
     * Creates a new instance which contains a A005-Signature. It is generated
     * with the given bytes and the signer.
     * 
     * @param ebicsVersion
     *            {@link String}
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA005(final String ebicsVersion,
            final Signer signer, final InputStream toSign,
            final String partnerId, final String userId) throws EbicsTechnicalException {

        return createA0056(ebicsVersion, SignatureVersion.A005, signer, toSign,
                partnerId, userId, false);
    }

    /**
     * Creates a new instance which contains a A005-Signature. It is generated
     * with the given bytes and the signer.
     * 
     * @param ebicsVersion
     *            {@link String}
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @param signRaw
     *            boolean - currently not evaluated
     * 
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA005(final String ebicsVersion,
            final Signer signer, final InputStream toSign,
            final String partnerId, final String userId, final boolean signRaw)
            throws EbicsTechnicalException {

        return createA0056(ebicsVersion, SignatureVersion.A005, signer, toSign,
                partnerId, userId, signRaw);
    }

    /**
     * Creates a new instance which contains a A006-Signature. It is generated
     * with the given bytes and the signer.
     * 
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA006(final Signer signer,
            final InputStream toSign, final String partnerId,
            final String userId) throws EbicsTechnicalException {

        return createA0056("H004",
                SignatureVersion.A006, signer, toSign, partnerId, userId, false);
    }

    /**
     * Creates a new instance which contains a A006-Signature. It is generated
     * with the given bytes and the signer.
     * 
     * @param ebicsVersion
     *            {@link String}
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA006(final String ebicsVersion,
            final Signer signer, final InputStream toSign,
            final String partnerId, final String userId) throws EbicsTechnicalException {

        return createA0056(ebicsVersion, SignatureVersion.A006, signer, toSign,
                partnerId, userId, false);
    }

    /**
     * Creates a new instance which contains a A006-Signature. It is generated
     * with the given bytes and the signer.
     * 
     * @param ebicsVersion
     *            {@link String}
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @param signRaw
     *            boolean - currently not evaluated
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA006(final String ebicsVersion,
            final Signer signer, final InputStream toSign,
            final String partnerId, final String userId, final boolean signRaw)
            throws EbicsTechnicalException {

        return createA0056(ebicsVersion, SignatureVersion.A006, signer, toSign,
                partnerId, userId, signRaw);
    }

    /**
     * creates a new instance which contains a A005-Signature. The digest given
     * by parameter will be used to produce the signature
     * 
     * @param signer
     *            {@link Signer}
     * @param digest
     *            byte[]
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA005(final Signer signer,
            final byte[] digest, final String partnerId, final String userId) throws EbicsTechnicalException {

        // In the byte[] overloads the array is the already computed digest, not the order data
        // itself.
        return createA0056("H004",
                SignatureVersion.A005, signer, digest, partnerId, userId);
    }

    public static final OrderSignature createA005(final String ebicsVersion,
            final Signer signer, final byte[] digest, final String partnerId, final String userId) throws EbicsTechnicalException {

        return createA0056(ebicsVersion, SignatureVersion.A005, signer, digest, partnerId, userId);
    }

    /**
     * creates a new instance which contains a A006-Signature. The digest given
     * by parameter will be used to produce the signature
     * 
     * @param signer
     *            {@link Signer}
     * @param digest
     *            byte[]
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature createA006(final Signer signer,
            final byte[] digest, final String partnerId, final String userId) throws EbicsTechnicalException {

        // This try also covers the id validation, which createA0056 runs outside its own try. In
        // the A005 digest overloads such validation exceptions reach the caller unchanged.
        try {

            return createA0056("H004",
                    SignatureVersion.A006, signer, digest, partnerId, userId);

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    public static final OrderSignature createA006(final String ebicsVersion,
            final Signer signer, final byte[] digest, final String partnerId, final String userId) throws EbicsTechnicalException {

        try {

            return createA0056(ebicsVersion, SignatureVersion.A006, signer, digest, partnerId, userId);

        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * takes the bytes to translate them into an XML instance
     * 
     * @param orderSignature
     *            byte[]
     * @return {@link OrderSignature}
     */
    public static final OrderSignature create(final byte[] orderSignature) throws EbicsTechnicalException {

        // Defaults to H004, so the bytes are parsed in the pre-H005 format.
        return create(orderSignature, "H004");
    }

    /**
     * takes the bytes to translate them into an XML instance
     * 
     * @param orderSignature
     *            byte[]
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    public static final OrderSignature create(final byte[] orderSignature,
            final String ebicsVersion) throws EbicsTechnicalException {

        // A null array is rejected before the version decides which parser is used.
        if (orderSignature == null) {
            final EbicsParameterNullException exc = new EbicsParameterNullException(
                    "orderSignature");

            LOG.error("create(String)", exc);
            throw exc;
        }

        // Versions below H005 are parsed with the older schema, while H005 and later use the S002
        // one.
        if (ParameterValidator.ebicsVersionLowerH005(ebicsVersion)) {
            return OrderSignatureFactory
                    .createXmlOrderSignatureFromXml(orderSignature);
        }

        return OrderSignatureFactory
                .createXmlOrderSignatureFromXmlS002(orderSignature);

    }

    /**
     * Creates a new instance of {@link OrderSignature} with the given
     * parameters. This is needed for A004-signatures where the whole signed
     * data is included in the OrderSignature instance.
     * 
     * @param partnerId
     *            String
     * @param a004File
     *            byte[]
     * @return {@link OrderSignature}
     */
    public static final OrderSignature create(final String partnerId,
            final byte[] a004File) throws EbicsTechnicalException {

        if (a004File == null) {
            final EbicsParameterNullException exc = new EbicsParameterNullException(
                    "a004File");

            LOG.error("create(String)", exc);
            throw exc;
        }

        // The partner id is limited to 35 characters, the same limit the signing paths apply.
        final TokenValue partner = ParameterValidator.createTokenValueMaxLen(
                "partnerId", partnerId, User.MAX_PARTNERID_LEN, true);

        try {
            // The A004 file is always parsed with the H003 version, whatever EBICS version the
            // caller works with.
            return OrderSignatureFactory.createSignatureOrderFromA004File(
                    EbicsXmlConstants.H003.getVersion(), a004File,
                    partner.getString());
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates a new instance which contains a A005- or A006-Signature. It is
     * generated with the given digest bytes and the signer.
     * 
     * @param ebicsVersion
     *            {@link String}
     * @param signatureVersion
     *            {@link SignatureVersion}
     * @param signer
     *            {@link Signer}
     * @param digest
     *            byte[]
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    private static final OrderSignature createA0056(final String ebicsVersion,
            final SignatureVersion signatureVersion, final Signer signer,
            final byte[] digest, final String partnerId, final String userId) throws EbicsTechnicalException {

        // Parameters are logged before the null checks, so null values still show up in the log.
        if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ebicsVersion = " + ebicsVersion);
            LOG.info("PARAM digest = " + digest);
            LOG.info("PARAM Signer = " + signer);
            LOG.info("PARAM partnerId = " + partnerId);
            LOG.info("PARAM userId = " + userId);
            LOG.info("PARAM SignatureVersion = " + signatureVersion);
        }

        if (digest == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "digest");

            LOG.error(
                    "create(String, SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                    ex);
            throw ex;
        }

        if (signer == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "signer");

            LOG.error(
                    "create(String, SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                    ex);
            throw ex;
        }

        // ebicsVersion must be non-null before ebicsVersionLowerH005 is consulted below.
        if (ebicsVersion == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "ebicsVersion");

            LOG.error(
                    "create(String, SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                    ex);
            throw ex;
        }

        // The ids are validated outside the try, so their exceptions are not passed to
        // ExceptionHandler here. Each id may be at most 35 characters.
        final TokenValue user = ParameterValidator.createTokenValueMaxLen(
                "userId", userId, User.MAX_USERID_LEN, true);
        final TokenValue partner = ParameterValidator.createTokenValueMaxLen(
                "partnerId", partnerId, User.MAX_PARTNERID_LEN, true);

        try {
            // Below H005 the older signature format is produced, and from H005 on the S002 format.
            // Both receive the validated ids and the same digest.
            if (ParameterValidator.ebicsVersionLowerH005(ebicsVersion)) {
                return OrderSignatureFactory.createXmlA0056OrderSignature(
                        signatureVersion, signer, digest, partner.getString(),
                        user.getString());
            }

            return OrderSignatureFactory.createXmlA0056OrderSignatureS002(
                    signatureVersion, signer, digest, partner.getString(),
                    user.getString());
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates a new instance which contains a A005- or A006-Signature. It is
     * generated with the given data and the signer.
     * 
     * @param ebicsVersion
     *            {@link String}
     * @param signatureVersion
     *            {@link SignatureVersion}
     * @param signer
     *            {@link Signer}
     * @param toSign
     *            {@link InputStream}
     * @param partnerId
     *            {@link String}
     * @param userId
     *            {@link String}
     * @param rawData
     *            currently not evaluated
     * @return {@link OrderSignature}
     * @throws EbicsTechnicalException
     */
    private static final OrderSignature createA0056(final String ebicsVersion,
            final SignatureVersion signatureVersion, final Signer signer,
            final InputStream toSign, final String partnerId,
            final String userId, final boolean rawData)
            throws EbicsTechnicalException {

        // Only the descriptive parameters are logged; the stream is not read for logging.
        if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ebicsVersion = " + ebicsVersion);
            LOG.info("PARAM Signer = " + signer);
            LOG.info("PARAM partnerId = " + partnerId);
            LOG.info("PARAM userId = " + userId);
            LOG.info("PARAM SignatureVersion = " + signatureVersion);
        }

        if (signer == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "signer");

            LOG.error(
                    "create(SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                    ex);
            throw ex;
        }

        if (toSign == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "toSign");

            LOG.error(
                    "create(SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                    ex);
            throw ex;
        }

        if (ebicsVersion == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException(
                    "ebicsVersion");

            LOG.error(
                    "create(String, SignatureDigest,Signer,InputStream ,SignatureVersion,String,String)",
                    ex);
            throw ex;
        }

        // Validation messages in this variant name the fields with a userParams prefix, unlike the
        // digest variant.
        final TokenValue user = ParameterValidator.createTokenValueMaxLen(
                "userParams.userId", userId, User.MAX_USERID_LEN, true);
        final TokenValue partner = ParameterValidator.createTokenValueMaxLen(
                "userParams.partnerId", partnerId, User.MAX_PARTNERID_LEN, true);

        try {
            if (ParameterValidator.ebicsVersionLowerH005(ebicsVersion)) {
                return OrderSignatureFactory.createXmlA0056OrderSignature(
                        signatureVersion, signer, toSign, partner.getString(),
                        user.getString());
            }

            return OrderSignatureFactory.createXmlA0056OrderSignatureS002(
                    signatureVersion, signer, toSign, partner.getString(),
                    user.getString());
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }
}
