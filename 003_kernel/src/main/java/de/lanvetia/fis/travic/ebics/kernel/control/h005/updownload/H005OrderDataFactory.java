/*
 * Builds the XML order data strings for the H005 key orders HCA, HIA, HCS and H3K, and computes
 * segment counts and encrypted sizes for uploads. Each create method rejects null arguments with a
 * message key, fills a type obtained from the orders ObjectFactory with partner and user IDs, and
 * attaches key data through addAuthenticationKey, addEncryptionKey or addSignatureKey. Those three
 * helpers share one rule: use the key's certificates, else its encoded bytes, else fail. The
 * filled object is then marshalled with the H005 orders schema location hint and read back into a
 * String; IO and certificate encoding failures are rethrown as UnexpectedException, and HSA
 * requests are refused with VersionException.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AuthenticationCertificateInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AuthenticationPubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EncryptionCertificateInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EncryptionPubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.H3KRequestOrderData;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HCARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HCSRequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HIARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh005.PubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.SignatureCertificateInfoType;
import de.lanvetia.fis.travic.ebics.common.xmls002.SignaturePubKeyInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.OrderDataFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Generic Order Data factory.
 */
public class H005OrderDataFactory extends OrderDataFactory {
    /**
     * The EBICS protocol version used by this factory.
     */
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H005;

    /**
     * The E002 block size.
     */
    public static final int E002_BLOCK_SIZE = 16;

    /**
     * 1 MB in bytes.
     */
    public static final int MB = 1024 * 1024;

    /**
     * Data size of a segment of the maximum possible length.
     */
    public static final int MAX_SEGMENT_SIZE_RAW = 768 * 1024;

    /**
     * Worst-Case maximum size in bytes of the zipped data for one data segment, before it's encrypted.
     */
    public static final int WORST_CASE_ZIPPED_DATA_SEGMENT_SIZE_RAW = 786296;

    private static final Log LOG = LogFactory.getLog(H005OrderDataFactory.class);

    /**
     * Create a new orderdata factory.
     */
    public H005OrderDataFactory() {
        LOG.trace("OrderDataFactory() ENTER");
        LOG.trace("OrderDataFactory() LEAVE");
    }

    @Override
    public final String createHCARequestOrderData(final PublicKeyContainer authenticationKey,
            final PublicKeyContainer encryptionKey, final TokenValue partnerId, final TokenValue userId) {

        LOG.trace("createHCAOrderData(byte[] ...) ENTER");

        // Arguments are checked in parameter order, so when several are null, the message names
        // the first one.
        if (authenticationKey == null) {
            throw new IllegalArgumentException(Message.get("USERAUTHENTICATIONKEY_IS_NULL"));
        }

        if (encryptionKey == null) {
            throw new IllegalArgumentException(Message.get("USERENCRYPTIONKEY_IST_NULL"));
        }

        if (partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARTNERID_IST_NULL"));
        }

        if (userId == null) {
            throw new IllegalArgumentException(Message.get("USERID_IST_NULL"));
        }

        // Starts the order data with only partner and user ID set; the key blocks are added below.
        HCARequestOrderDataType hca = createHCAOrderData(partnerId, userId);

        AuthenticationPubKeyInfoType authKey = new AuthenticationPubKeyInfoType();
        // The authentication version comes from the H005 protocol constants, not from the caller.
        addAuthenticationKey(authenticationKey, authKey);
        hca.setAuthenticationPubKeyInfo(authKey);

        EncryptionPubKeyInfoType encPubKeyinfo = new EncryptionPubKeyInfoType();
        addEncryptionKey(encryptionKey, encPubKeyinfo);
        hca.setEncryptionPubKeyInfo(encPubKeyinfo);

        String hcaStr;
        // Marshals the wrapped element with the orders schema location hint and turns the
        // resulting stream into the returned XML string.
        try {
            hcaStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                    new ObjectFactory().createHCARequestOrderData(hca), hca.getClass(),
                    EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            // An IOException here is not expected from in-memory marshalling, so it is wrapped
            // unchecked instead of being declared.
            throw new UnexpectedException(e);
        }

        LOG.trace("createHCAOrderData(byte[] ...) LEAVE");
        return hcaStr;
    }

    @Override
    public final int calculateSegmentNumberForZippedDataSize(final long zippedDataSize) {
        // Zero and negative sizes are rejected because an upload always has at least one segment.
        if (zippedDataSize <= 0) {
            throw new IllegalArgumentException(Message.get("PARAM_ZIPPEDDATASIZE_IST_NICHT"));
        }

        // Segments are counted on the encrypted size, which is always larger than the zipped size,
        // because padding is added.
        long encryptedDataSize = calculateEncryptedDataSizeForZippedDataSize(zippedDataSize);

        // Rounds the segment count up. For example, 1,000,000 zipped bytes encrypt to 1,000,016
        // bytes; 1,000,016 / 786,432 is about 1.27, which is rounded up to 2 segments.
        int numSegments = (int) (Math.round(Math.ceil(1.0 * encryptedDataSize / MAX_SEGMENT_SIZE_RAW)));
        return numSegments;
    }

    @Override
    public final long calculateEncryptedDataSizeForZippedDataSize(final long zippedDataSize) {
        if (zippedDataSize <= 0) {
            throw new IllegalArgumentException(Message.get("PARAM_ZIPPEDDATASIZE_IST_NICHT"));
        }

        // Integer division counts the full 16-byte blocks, and one more block is always added for
        // padding. Examples: 20 bytes gives 1 + 1 = 2 blocks, or 32 bytes; exactly 32 bytes gives
        // 2 + 1 = 3 blocks, or 48 bytes, so a full padding block is added even when the size is
        // already a multiple of 16.
        long encryptedDataBlocks = (zippedDataSize / E002_BLOCK_SIZE);
        encryptedDataBlocks += 1;
        return encryptedDataBlocks * E002_BLOCK_SIZE;
    }

    @Override
    public final int calculateMaxNumberOfSegments(final long dataSize) {
        if (dataSize <= 0) {
            throw new IllegalArgumentException(Message.get("PARAM_DATASIZE_IST_NICHT_POSIT"));
        }

        // Divides the raw size by the worst-case zipped size per segment and rounds up. For
        // example, 1,000,000 bytes gives about 1.27, which becomes 2 segments; this gives an upper
        // bound, not the exact count that calculateSegmentNumberForZippedDataSize returns.
        int numSegments = (int) (Math.round(Math.ceil(1.0 * dataSize / WORST_CASE_ZIPPED_DATA_SEGMENT_SIZE_RAW)));
        return numSegments;
    }

    /**
     * The three small builders below differ only in the type they create; each sets partner and
     * user ID from the token strings.
     */
    private HCARequestOrderDataType createHCAOrderData(final TokenValue partnerId, final TokenValue userId) {
        HCARequestOrderDataType orderData = new ObjectFactory().createHCARequestOrderDataType();
        orderData.setPartnerID(partnerId.getString());
        orderData.setUserID(userId.getString());
        return orderData;
    }

    private HCSRequestOrderDataType createHCSOrderData(final TokenValue partnerId, final TokenValue userId) {
        HCSRequestOrderDataType orderData = new ObjectFactory().createHCSRequestOrderDataType();
        orderData.setPartnerID(partnerId.getString());
        orderData.setUserID(userId.getString());
        return orderData;
    }

    private H3KRequestOrderData createHK3KOrderData(final TokenValue partnerId, final TokenValue userId) {
        H3KRequestOrderData orderData = new ObjectFactory().createH3KRequestOrderData();
        orderData.setPartnerID(partnerId.getString());
        orderData.setUserID(userId.getString());
        return orderData;
    }

    @Override
    public final String createHIARequestOrderData(final PublicKeyContainer x00Key, final PublicKeyContainer e00Key,
            final User user) {
        // Unlike the other create methods, partner and user ID come from the User object rather
        // than from separate tokens.
        LOG.trace("createHIAKeyRequestOrderData(PublicKeyContainer, PublicKeyContainer, User) ENTER");

        if (x00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_IST_NULL", "x00Key"));
        }
        if (e00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_IST_NULL", "e00Key"));
        }
        if (user == null) {
            throw new IllegalArgumentException(Message.get("USER_IST_NULL"));
        }

        // Copies partner and user ID from the user; the keys are attached in the next steps.
        HIARequestOrderDataType hiaData = createHIAOrderData(user);

        AuthenticationPubKeyInfoType authPubKeyInfo = new AuthenticationPubKeyInfoType();
        addAuthenticationKey(x00Key, authPubKeyInfo);
        hiaData.setAuthenticationPubKeyInfo(authPubKeyInfo);

        EncryptionPubKeyInfoType encPubKeyinfo = new EncryptionPubKeyInfoType();
        addEncryptionKey(e00Key, encPubKeyinfo);
        hiaData.setEncryptionPubKeyInfo(encPubKeyinfo);

        // Marshalling
        String hiaOrderDataStr = null;
        try {
            hiaOrderDataStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                    new ObjectFactory().createHIARequestOrderData(hiaData), hiaData.getClass(),
                    EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

        LOG.trace("createHIAKeyRequestOrderData(PublicKeyContainer, PublicKeyContainer, User) LEAVE");
        return hiaOrderDataStr;
    }

    @Override
    public final String createHCSRequestOrderData(final SignatureVersion signatureVersion,
            final PublicKeyContainer userSignatureKey, final PublicKeyContainer userAuthenticationKey,
            final PublicKeyContainer userEncryptionKey, final TokenValue partnerId, final TokenValue userId) {

        LOG.trace("createHCSOrderData(SignatureVersion, byte[], byte[], byte[], TokenValue, TokenValue) ...)");

        if (userSignatureKey == null) {
            throw new IllegalArgumentException(Message.get("USERSIGNATUREKEY_IS_NULL"));
        }

        if (userAuthenticationKey == null) {
            throw new IllegalArgumentException(Message.get("USERAUTHENTICATIONKEY_IS_NULL"));
        }

        if (userEncryptionKey == null) {
            throw new IllegalArgumentException(Message.get("USERENCRYPTIONKEY_IST_NULL"));
        }

        if (partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARTNERID_IST_NULL"));
        }

        if (userId == null) {
            throw new IllegalArgumentException(Message.get("USERID_IST_NULL"));
        }

        HCSRequestOrderDataType hcs = createHCSOrderData(partnerId, userId);
        // The three info objects are attached empty first and filled afterwards through the
        // getters, so the add helpers write into the objects the HCS data already holds.
        hcs.setSignaturePubKeyInfo(new SignaturePubKeyInfo());
        hcs.setAuthenticationPubKeyInfo(new AuthenticationPubKeyInfoType());
        hcs.setEncryptionPubKeyInfo(new EncryptionPubKeyInfoType());

        // Here the signature version comes from the caller, while the authentication and
        // encryption versions come from the H005 constants.
        addSignatureKey(signatureVersion, userSignatureKey, hcs.getSignaturePubKeyInfo());
        addAuthenticationKey(userAuthenticationKey, hcs.getAuthenticationPubKeyInfo());
        addEncryptionKey(userEncryptionKey, hcs.getEncryptionPubKeyInfo());

        String hcsStr = null;
        try {
            hcsStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                    new ObjectFactory().createHCSRequestOrderData(hcs), hcs.getClass(),
                    EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

        LOG.trace("createHCSOrderData(SignatureVersion, byte[], byte[], byte[], TokenValue, TokenValue) ...)");
        return hcsStr;
    }

    @Override
    public final String createH3KRequestOrderData(final SignatureVersion versionSignatureKey,
            final PublicKeyContainer userSignatureKey, final AuthenticationVersion versionAuthKey,
            final PublicKeyContainer userAuthentificationKey, final EncryptionVersion versionEncKey,
            final PublicKeyContainer userEncryptionKey, final TokenValue partnerId, final TokenValue userId) {

        LOG.trace("createH3KOrderData(SignatureVersion, byte[], AuthenticationVersion, byte[], "
                + "EncryptionVersion, byte[]) ENTER");

        // Only the signature version is checked among the three version arguments; the
        // authentication and encryption versions are dereferenced without a check further down.
        notNull(versionSignatureKey, "SIGNATUREVERSION_IS_NULL");
        notNull(userSignatureKey, "USERSIGNATUREKEY_IS_NULL");
        notNull(userAuthentificationKey, "USERAUTHENTICATIONKEY_IS_NULL");
        notNull(userEncryptionKey, "USERENCRYPTIONKEY_IST_NULL");
        notNull(partnerId, "PARTNERID_IST_NULL");
        notNull(userId, "USERID_IST_NULL");

        H3KRequestOrderData h3k = createHK3KOrderData(partnerId, userId);

        String h3kStr;
        try {
            // Builds one certificate block for each of the three keys, adding every certificate of
            // that key's container as its DER encoding; no encoded-key fallback is used here.
            SignatureCertificateInfoType sigCertType = new SignatureCertificateInfoType();
            sigCertType.setSignatureVersion(versionSignatureKey.getCode());
            X509Data x509DataSig = new X509Data();
            for (X509Certificate certificate : userSignatureKey.getCertificates()) {
                x509DataSig
                        .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                        .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory()
                                .createX509DataX509Certificate(certificate.getEncoded()));
            }
            sigCertType.setX509Data(x509DataSig);

            AuthenticationCertificateInfoType authCertType = new AuthenticationCertificateInfoType();
            // Unlike HCA, HIA and HCS, the authentication and encryption versions come from the
            // arguments instead of the H005 constants.
            authCertType.setAuthenticationVersion(versionAuthKey.getVersion());
            X509Data x509DataAuth = new X509Data();
            for (X509Certificate certificate : userAuthentificationKey.getCertificates()) {
                x509DataAuth
                        .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                        .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory()
                                .createX509DataX509Certificate(certificate.getEncoded()));
            }
            authCertType.setX509Data(x509DataAuth);

            EncryptionCertificateInfoType encCertType = new EncryptionCertificateInfoType();
            encCertType.setEncryptionVersion(versionEncKey.getVersion());
            X509Data x509DataEnc = new X509Data();
            for (X509Certificate certificate : userEncryptionKey.getCertificates()) {
                x509DataEnc
                        .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                        .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory()
                                .createX509DataX509Certificate(certificate.getEncoded()));
            }
            encCertType.setX509Data(x509DataEnc);

            // All three blocks are set only after every certificate has been encoded, so an
            // encoding failure leaves h3k without certificate info.
            h3k.setEncryptionCertificateInfo(encCertType);
            h3k.setAuthenticationCertificateInfo(authCertType);
            h3k.setSignatureCertificateInfo(sigCertType);

        } catch (CertificateEncodingException e) {
            throw new UnexpectedException(e);
        }

        try {
            // The H3K object is marshalled directly, without an ObjectFactory element wrapper and
            // without passing its class.
            h3kStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(h3k,
                    EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

        // Logs the whole order data, including certificates, only when debug logging is on.
        if (LOG.isDebugEnabled()) {
            LOG.debug("H3K-OrderData: |" + h3kStr + "|");
        }

        LOG.trace("createH3KOrderData(SignatureVersion, byte[], AuthenticationVersion, byte[], "
                + "EncryptionVersion, byte[]) LEAVE");
        return h3kStr;
    }

    /**
     * Shared null check used by createH3KRequestOrderData; it throws IllegalArgumentException with
     * the localized text for the given key.
     */
    private void notNull(final Object parameter, final String messageKey) {
        if (parameter == null) {
            throw new IllegalArgumentException(Message.get(messageKey));
        }
    }

    /**
     * Unlike the token-based builders, this one reads plain partner and user ID values from the
     * User.
     */
    private HIARequestOrderDataType createHIAOrderData(final User user) {
        HIARequestOrderDataType hiaData = new ObjectFactory().createHIARequestOrderDataType();
        hiaData.setPartnerID(user.getPartnerId());
        hiaData.setUserID(user.getUserId());
        return hiaData;
    }

    /**
     * Sets the H005 encryption version, then delegates the key data to addPublicKey.
     */
    private void addEncryptionKey(final PublicKeyContainer key, final EncryptionPubKeyInfoType pubKeyInfoType) {
        pubKeyInfoType.setEncryptionVersion(EBICS_VERSION.getEncryptionVersion().getVersion());
        addPublicKey(key, pubKeyInfoType);
    }

    /**
     * Sets the H005 authentication version, then delegates the key data to addPublicKey.
     */
    private void addAuthenticationKey(final PublicKeyContainer key, final AuthenticationPubKeyInfoType pubKeyInfoType) {
        pubKeyInfoType.setAuthenticationVersion(EBICS_VERSION.getAuthenticationVersion().getVersion());
        addPublicKey(key, pubKeyInfoType);
    }

    /**
     * Certificates take priority: if the container has any, each is added as its DER encoding.
     * Otherwise the encoded key bytes are used, but only when no RSA public key object is present.
     * In every other case the method throws.
     */
    private void addPublicKey(final PublicKeyContainer key, final PubKeyInfoType pubKeyInfoType) {
        if (key.hasCertificates()) {
            X509Data x509Data = new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509Data();
            for (X509Certificate certificate : key.getCertificates()) {
                try {
                    x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(
                            new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory()
                                    .createX509DataX509Certificate(certificate.getEncoded()));
                } catch (CertificateEncodingException e) {
                    throw new UnexpectedException(e);
                }
            }
            pubKeyInfoType.setX509Data(x509Data);
        } else if (key.getRSAPublicKey() == null && key.getEncoded() != null) {
            X509Data x509Data = new X509Data();
            x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(
                    new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(key
                            .getEncoded()));
            pubKeyInfoType.setX509Data(x509Data);
        } else {
            // Reached when there are no certificates and either an RSA key object is present or
            // the encoded bytes are null.
            throw new InternalSecurityException(Message.get("WRONG_KEYS"));
        }
    }

    @Deprecated
    @Override
    public String createHSARequestOrderData(final PublicKeyContainer x00Key, final PublicKeyContainer e00Key,
            final User user) {
        // Deprecated and never supported for H005; every call throws VersionException.
        throw new VersionException(Message.get("HSA_NOT_SUPPORTED_H005"));
    }

    /**
     * Follows the same certificate, encoded-bytes or exception rule as addPublicKey, but fills a
     * SignaturePubKeyInfo and takes the version from the caller.
     */
    private void addSignatureKey(final SignatureVersion signatureVersion, final PublicKeyContainer key,
            final SignaturePubKeyInfo pubKeyInfoType) {

        // The version is written before the key branches run, so it is already set even when the
        // method then throws.
        pubKeyInfoType.setSignatureVersion(signatureVersion.getCode());
        if (key.hasCertificates()) {
            X509Certificate[] certificates = key.getCertificates();
            X509Data x509Data = new X509Data();
            for (X509Certificate certificate : certificates) {
                try {
                    x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(
                            new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory()
                                    .createX509DataX509Certificate(certificate.getEncoded()));
                } catch (CertificateEncodingException e) {
                    throw new UnexpectedException(e);
                }
            }
            pubKeyInfoType.setX509Data(x509Data);
        } else if (key.getRSAPublicKey() == null && key.getEncoded() != null) {
            X509Data x509Data = new X509Data();
            x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(
                    new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(key
                            .getEncoded()));
            pubKeyInfoType.setX509Data(x509Data);
        } else {
            throw new InternalSecurityException(Message.get("WRONG_KEYS"));
        }
    }
}
