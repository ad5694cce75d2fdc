/*
 * Builds the XML order data strings sent with the H003 key-management order types HIA, HSA, HCA
 * and HCS, and computes segment counts for uploads. Each public create method rejects null
 * arguments first. It then fills an order data object from ObjectFactory and attaches key info
 * through addAuthenticationKey and addEncryptionKey, which both delegate to addPublicKey, or
 * through addSignatureKey for HCS. Finally it marshals the object and reads the stream into a
 * String, turning any IOException into UnexpectedException. The size methods chain together:
 * calculateSegmentNumberForZippedDataSize first pads the zipped size to whole cipher blocks, then
 * divides by the maximum raw segment size.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xmldsig.RSAKeyValue;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmlh003.AuthenticationPubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EncryptionPubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HCARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HCSRequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HIARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HSARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.PubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmls001.PubKeyValueType;
import de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.OrderDataFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory für die Auftragsdaten der Schlüsselmanagementvorgänge sowie die Segmentberechnung
 * mit dem EBICS Protokoll H003.
 * 
 */
public class H003OrderDataFactory extends OrderDataFactory {

    /**
     * Supplies the encryption and authentication version codes and the orders schema location hint
     * written into every document built here, so all output is tied to H003.
     */
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H003;

    /** The block size for Encryption of data in EBICS. */
    public static final int E002_BLOCK_SIZE = 16;

    /** An Mb. */
    public static final int MB = 1024 * 1024;

    /** The maximum raw segment size (3/4 Mb). */
    public static final int MAX_SEGMENT_SIZE_RAW = 3 * MB / 4;

    /** Worst case raw segment size for incompressible data. */
    public static final int WORST_CASE_ZIPPED_DATA_SEGMENT_SIZE_RAW = MAX_SEGMENT_SIZE_RAW - 128 - 8;

    //
    // Logger.
    //
    private static final Log LOG = LogFactory.getLog(H003OrderDataFactory.class);

    //
    // Constructor methods.
    //

    /**
     * Konstruktor.
     */
    public H003OrderDataFactory() {
        super();

        LOG.trace("OrderDataFactory() ENTER");
        
        // Nothing to be initialized here.

        LOG.trace("OrderDataFactory() LEAVE");
    }

    //
    // Public methods.
    //

    /** {@inheritDoc} */
    @Override
    public final String createHCARequestOrderData(PublicKeyContainer authenticationKey, PublicKeyContainer encryptionKey,
            TokenValue partnerId, TokenValue userId) {
        LOG.trace("createHCAOrderData(byte[] ...) ENTER");

        // The arguments are checked in a fixed order, so only the first null one is reported, with
        // its message text taken from the Message bundle.
        if (authenticationKey == null) {
            throw new IllegalArgumentException(Message.get("USERAUTHENTICATIONKEY_IS_NULL"));
        } else if (encryptionKey == null) {
            throw new IllegalArgumentException(Message.get("USERENCRYPTIONKEY_IST_NULL"));
        } else if (partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARTNERID_IST_NULL"));
        } else if (userId == null) {
            throw new IllegalArgumentException(Message.get("USERID_IST_NULL"));
        }

        // Partner and user IDs are copied through getString, which the null checks above make safe
        // to call.
        HCARequestOrderDataType hca = this.createHCAOrderData(partnerId, userId);

        // The info object is created empty and filled by the helper, which sets the version code
        // and then either certificates and an RSA value, or only the encoded key.
        AuthenticationPubKeyInfoType authKey = new AuthenticationPubKeyInfoType();
        this.addAuthenticationKey(authenticationKey, authKey);
        hca.setAuthenticationPubKeyInfo(authKey);

        EncryptionPubKeyInfoType encPubKeyinfo = new EncryptionPubKeyInfoType();
        this.addEncryptionKey(encryptionKey, encPubKeyinfo);
        hca.setEncryptionPubKeyInfo(encPubKeyinfo);

        // Marshall data from object model to string.
        String hcaStr;

        try {
            // The JAXB element from ObjectFactory is marshalled with the schema location hint
            // taken from EBICS_VERSION. The resulting stream is read fully into the returned
            // String.
            hcaStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                new ObjectFactory().createHCARequestOrderData(hca),
                hca.getClass(),
                EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            // The method declares no checked exceptions, so a read failure surfaces as the
            // unchecked UnexpectedException wrapping the IOException.
            throw new UnexpectedException(e);
        }

        LOG.trace("createHCAOrderData(byte[] ...) LEAVE");
        return hcaStr;
    }

    /** {@inheritDoc} */
    @Override
    public final int calculateSegmentNumberForZippedDataSize(long zippedDataSize) {
        // Zero and negative sizes are rejected, so the division below always sees a positive
        // encrypted size.
        if (zippedDataSize <= 0) {
            throw new IllegalArgumentException(Message.get("PARAM_ZIPPEDDATASIZE_IST_NICHT"));
        }

        // Data will be symmetrical encrypted.
        long encryptedDataSize = this.calculateEncryptedDataSizeForZippedDataSize(zippedDataSize);

        // Multiplying by 1d forces floating-point division so that ceil can round up. For example,
        // 1,000,000 zipped bytes become 1,000,016 encrypted bytes. Divided by 786,432 (three
        // quarters of 1,048,576) that gives about 1.27, so 2 segments.
        int numSegments = (int) Math.round(Math.ceil(1d * encryptedDataSize / MAX_SEGMENT_SIZE_RAW));
        return numSegments;
    }

    /** {@inheritDoc} */
    @Override
    public final long calculateEncryptedDataSizeForZippedDataSize(long zippedDataSize) {
        if (zippedDataSize <= 0) {
            throw new IllegalArgumentException(Message.get("PARAM_ZIPPEDDATASIZE_IST_NICHT"));
        }

        // Integer division truncates, and one block is then always added, even when the size is
        // already a multiple of 16. So 15 bytes become 16, 32 bytes become 48, and 33 bytes also
        // become 48.
        long encryptedDataBlocks = zippedDataSize / E002_BLOCK_SIZE;
        // Write at least 1 block in any case.
        encryptedDataBlocks++;

        // Converts the block count back to bytes, so the result is always a positive multiple of
        // E002_BLOCK_SIZE.
        return encryptedDataBlocks * E002_BLOCK_SIZE;
    }

    /** {@inheritDoc} */
    @Override
    public final int calculateMaxNumberOfSegments(long dataSize) {
        // Rejects zero and negative sizes, which would otherwise yield zero or negative segment
        // counts.
        if (dataSize <= 0) {
            throw new IllegalArgumentException(Message.get("PARAM_DATASIZE_IST_NICHT_POSIT"));
        }

        // Divides by the worst-case segment capacity, which is 786,432 minus 136, or 786,296
        // bytes, to give an upper bound. 786,296 bytes give 1 segment and 786,297 bytes give 2.
        int numSegments = (int) Math.round(Math.ceil(1d * dataSize / WORST_CASE_ZIPPED_DATA_SEGMENT_SIZE_RAW));
        return numSegments;
    }

    //
    // Helper methods.
    //

    /**
     * Erzeugt die objektorientierte Repräsentation der Auftragsdaten für die HCA Auftragsart.
     * 
     * @param partnerId Partner ID
     * @param userId    User ID
     * @return HCARequestOrderDataType
     */
    private HCARequestOrderDataType createHCAOrderData(TokenValue partnerId, TokenValue userId) {
        // The caller has already checked partnerId and userId for null, so getString can be called
        // directly.
        HCARequestOrderDataType orderData = new ObjectFactory().createHCARequestOrderDataType();

        orderData.setPartnerID(partnerId.getString());
        orderData.setUserID(userId.getString());

        return orderData;
    }

    /**
     * Erzeugt die objektorientierte Repräsentation der Auftragsdaten für die HCS Auftragsart.
     * 
     * @param partnerId Partner ID
     * @param userId    User ID
     * @return HCSRequestOrderDataType
     */
    private HCSRequestOrderDataType createHCSOrderData(TokenValue partnerId, TokenValue userId) {
        // Same shape as the HCA helper, but it returns the HCS type, which also carries a
        // signature key slot.
        HCSRequestOrderDataType orderData = new ObjectFactory().createHCSRequestOrderDataType();

        orderData.setPartnerID(partnerId.getString());
        orderData.setUserID(userId.getString());

        return orderData;
    }

    /**
     * Erzeugt die Auftragsdaten für die HIA Auftragsart.
     */
    @Override
    public final String createHIARequestOrderData(PublicKeyContainer x00Key, PublicKeyContainer e00Key, User user) {
        // Each parameter gets its own check so the error message names the missing one; the keys
        // must be non-null before the helpers dereference them.
        LOG.trace("createHIAKeyRequestOrderData(PublicKeyContainer, PublicKeyContainer, User) ENTER");

        // Check all params individually for good readable errors.
        if (x00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_IST_NULL", "x00Key"));
        }

        if (e00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_IST_NULL", "e00Key"));
        }

        if (user == null) {
            throw new IllegalArgumentException(Message.get("USER_IST_NULL"));
        }

        // Create order data object.
        HIARequestOrderDataType hiaData = this.createHIAOrderData(user);

        // Add Authentication key.
        AuthenticationPubKeyInfoType authPubKeyInfo = new AuthenticationPubKeyInfoType();
        // The authentication key is written with the authentication version code of EBICS_VERSION.
        this.addAuthenticationKey(x00Key, authPubKeyInfo);
        hiaData.setAuthenticationPubKeyInfo(authPubKeyInfo);

        // Add Encryption key.
        EncryptionPubKeyInfoType encPubKeyinfo = new EncryptionPubKeyInfoType();
        // The encryption key is written with the encryption version code of EBICS_VERSION.
        this.addEncryptionKey(e00Key, encPubKeyinfo);
        hiaData.setEncryptionPubKeyInfo(encPubKeyinfo);

        // Marshall data from object model to string.
        String hiaOrderDataStr = null;

        // Marshall object model to string representation.
        try {
            // Marshalled in the same way as HCA, with the HIA JAXB element and the same schema
            // location hint.
            hiaOrderDataStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                new ObjectFactory().createHIARequestOrderData(hiaData),
                hiaData.getClass(),
                EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

        LOG.trace("createHIAKeyRequestOrderData(PublicKeyContainer, PublicKeyContainer, User) LEAVE");
        return hiaOrderDataStr;
    }

    /** {@inheritDoc} */
    @Override
    public final String createHCSRequestOrderData(SignatureVersion signatureVersion, PublicKeyContainer userSignatureKey,
            PublicKeyContainer userAuthenticationKey, PublicKeyContainer userEncryptionKey, TokenValue partnerId,
            TokenValue userId) {
        LOG.trace("createHCSOrderData(SignatureVersion, byte[], byte[], byte[], TokenValue, TokenValue) ...)");

        // The signature key is checked on its own before the other checks. signatureVersion is not
        // checked, and addSignatureKey calls getCode on it.
        if (userSignatureKey == null) {
            throw new IllegalArgumentException(Message.get("USERSIGNATUREKEY_IS_NULL"));
        }

        if (userAuthenticationKey == null) {
            throw new IllegalArgumentException(Message.get("USERAUTHENTICATIONKEY_IS_NULL"));
        } else if (userEncryptionKey == null) {
            throw new IllegalArgumentException(Message.get("USERENCRYPTIONKEY_IST_NULL"));
        } else if (partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARTNERID_IST_NULL"));
        } else if (userId == null) {
            throw new IllegalArgumentException(Message.get("USERID_IST_NULL"));
        }

        // The three key info objects are attached empty first and then filled through their
        // getters. The add helpers mutate the object they receive and return nothing.
        HCSRequestOrderDataType hcs = this.createHCSOrderData(partnerId, userId);
        hcs.setSignaturePubKeyInfo(new SignaturePubKeyInfo());
        hcs.setAuthenticationPubKeyInfo(new AuthenticationPubKeyInfoType());
        hcs.setEncryptionPubKeyInfo(new EncryptionPubKeyInfoType());

        // Only the signature key goes through addSignatureKey, which also checks the modulus bit
        // length against the signature version and uses the S001 PubKeyValueType.
        this.addSignatureKey(signatureVersion, userSignatureKey, hcs.getSignaturePubKeyInfo());
        this.addAuthenticationKey(userAuthenticationKey, hcs.getAuthenticationPubKeyInfo());
        this.addEncryptionKey(userEncryptionKey, hcs.getEncryptionPubKeyInfo());

        // Marshall data from object model to string.
        String hcsStr = null;

        try {
            // The HCS element is marshalled with the H003 orders schema location hint, just like
            // HCA and HIA.
            hcsStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                new ObjectFactory().createHCSRequestOrderData(hcs),
                hcs.getClass(),
                EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }

        LOG.trace("createHCSOrderData(SignatureVersion, byte[], byte[], byte[], TokenValue, TokenValue) ...)");
        return hcsStr;
    }

    /**
     * H3K is rejected for H003 whatever arguments are passed. An UnexpectedException with a null
     * cause is always thrown, and its message carries the H3K order code.
     */
    @Override
    public final String createH3KRequestOrderData(SignatureVersion versionSignatureKey, PublicKeyContainer userSignatureCertificate,
                                                  AuthenticationVersion versionAuthKey, 
                                                  PublicKeyContainer userAuthentCertificate, EncryptionVersion versionEncKey, 
                                                  PublicKeyContainer userEncryptCertificate,
                                                  TokenValue partnerId, TokenValue userId) {

        // H3K is not supported before H004.
        throw new UnexpectedException(Message.get("ORDER_SINCE_H004", OrderType.H3K.getCode()), null);
    }

    /**
     * Erzeugt die objektorientierte Repräsentation der Auftragsdaten für die HIA Auftragsart.
     *
     */
    private HIARequestOrderDataType createHIAOrderData(User user) {
        // Partner and user IDs come from the User object, not from TokenValue parameters as in HCA
        // and HCS.
        HIARequestOrderDataType hiaData = new ObjectFactory().createHIARequestOrderDataType();

        hiaData.setPartnerID(user.getPartnerId());
        hiaData.setUserID(user.getUserId());

        return hiaData;
    }

    /**
     * Fügt den Schlüssel der Auftragsdatenrepresäntation hinzu.
     *
     * @param signatureVersion Die Signaturversion.
     * @param key Der Schlüssel.
     * @param pubKeyInfoType Die Basisschlüsselrepresentation.
     */
    private void addSignatureKey(SignatureVersion signatureVersion, PublicKeyContainer key, SignaturePubKeyInfo pubKeyInfoType) {

        // The signature version code is set before any key data, and it is set whether the key is
        // later written as certificates or as an RSA value.
        pubKeyInfoType.setSignatureVersion(signatureVersion.getCode());

        // Check if certificates are given.
        RSAPublicKey rsaPublicKey = key.getRSAPublicKey();

        // Certificates are written when the container has some, and also when there is no RSA key
        // at all.
        if (key.hasCertificates() || (rsaPublicKey == null)) {
            X509Certificate[] certificates = key.getCertificates();
            X509Data x509Data = new X509Data();

            // Each certificate's DER encoding becomes one X509Certificate entry, keeping the order
            // of the container's array.
            for (X509Certificate certificate : certificates) {
                try {
                    x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                        .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
                } catch (CertificateEncodingException e) {
                    // An encoding failure aborts the whole order data build as an
                    // UnexpectedException.
                    throw new UnexpectedException(e);
                }
            }

            pubKeyInfoType.setX509Data(x509Data);
        }

        // Add pure RSA public key.
        if (rsaPublicKey != null) {
            // The modulus length is passed to the shared checkBitLength for this signature
            // version. This check happens only for signature keys, not in addPublicKey.
            OrderDataFactory.checkBitLength(signatureVersion, rsaPublicKey.getModulus().bitLength());

            RSAKeyValue keyValueType = new RSAKeyValue();
            // Exponent and modulus are converted with ConversionUtil into the binary form the
            // RSAKeyValue element expects.
            keyValueType.setExponent(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getPublicExponent()));
            keyValueType.setModulus(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getModulus()));

            // The creation timestamp is optional; when it is null, the TimeStamp element is left
            // unset.
            Calendar timestamp = key.getCreationTimestamp();
            PubKeyValueType pubKeyVal = new PubKeyValueType();

            if (timestamp != null) {
                try {
                    // The calendar is canonicalized before it is turned into an
                    // XMLGregorianCalendar. DatatypeFactory.newInstance can throw
                    // DatatypeConfigurationException, which is rethrown unchecked.
                    pubKeyVal
                        .setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));
                } catch (DatatypeConfigurationException e) {
                    throw new UnexpectedException(e);
                }
            }

            // This S001 PubKeyValueType is a different class from the H003 one used in
            // addPublicKey.
            pubKeyVal.setRSAKeyValue(keyValueType);
            pubKeyInfoType.setPubKeyValue(pubKeyVal);
        
        } else {
            // Add the encoded key as certificate.
            X509Data x509Data = new X509Data();
            // With no RSA key, a new X509Data holding the container's encoded key as one
            // certificate entry is set on the info object.
            x509Data
                .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                    .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(key.getEncoded()));
            pubKeyInfoType.setX509Data(x509Data);
        }
    }

    /**
     * Fügt den Verschlüsselungsschlüssel der Auftragsdatenrepresäntation hinzu.
     *
     * @param key Der Schlüssel.
     * @param pubKeyInfoType Die Basisschlüsselrepresentation.
     */
    private void addEncryptionKey(PublicKeyContainer key, EncryptionPubKeyInfoType pubKeyInfoType) {
        // Sets the encryption version code from EBICS_VERSION and then defers to the shared key
        // writer.
        pubKeyInfoType.setEncryptionVersion(EBICS_VERSION.getEncryptionVersion().getVersion());
        this.addPublicKey(key, pubKeyInfoType);
    }

    /**
     * Fügt den Authentifikationsschlüssel der Auftragsdatenrepresäntation hinzu.
     *
     * @param key Der Schlüssel.
     * @param pubKeyInfoType Die Basisschlüsselrepresentation.
     */
    private void addAuthenticationKey(PublicKeyContainer key, AuthenticationPubKeyInfoType pubKeyInfoType) {
        // Sets the authentication version code from EBICS_VERSION and then defers to the shared
        // key writer.
        pubKeyInfoType.setAuthenticationVersion(EBICS_VERSION.getAuthenticationVersion().getVersion());
        this.addPublicKey(key, pubKeyInfoType);
    }

    /**
     * Fügt den Schlüssel der Auftragsdatenrepresentation hinzu.
     *
     * @param key Der Schlüssel.
     * @param pubKeyInfoType Die Basisschlüsselrepresentation.
     */
    private void addPublicKey(PublicKeyContainer key, PubKeyInfoType pubKeyInfoType) {
        // Check if certificates are given.
        if (key.hasCertificates()) {
            // Unlike addSignatureKey, certificates here are written only when hasCertificates is
            // true, whatever the RSA key is.
            X509Data x509Data = new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509Data();
            X509Certificate[] certificates = key.getCertificates();

            // Each certificate is DER-encoded into its own X509Certificate entry, in array order.
            for (X509Certificate certificate : certificates) {
                try {
                    x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                        .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
                } catch (CertificateEncodingException e) {
                    throw new UnexpectedException(e);
                }
            }

            pubKeyInfoType.setX509Data(x509Data);
        }

        // Add pure public RSA key.
        if (key.getRSAPublicKey() != null) {
            // getRSAPublicKey is called twice; the second result is the one used for the key
            // value.
            RSAPublicKey rsaPublicKey = key.getRSAPublicKey();

            RSAKeyValue keyValue = new RSAKeyValue();
            keyValue.setExponent(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getPublicExponent()));
            keyValue.setModulus(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getModulus()));

            // The H003 PubKeyValueType is named in full because the S001 type of the same name is
            // imported.
            de.lanvetia.fis.travic.ebics.common.xmlh003.PubKeyValueType pubKeyVal = new de.lanvetia.fis.travic.ebics.common.xmlh003.PubKeyValueType();
            pubKeyVal.setRSAKeyValue(keyValue);
            // The value is attached before the timestamp is set. The timestamp is then written
            // through getPubKeyValue on the same object.
            pubKeyInfoType.setPubKeyValue(pubKeyVal);

            Calendar timestamp = key.getCreationTimestamp();

            // A null creation timestamp leaves TimeStamp unset. Otherwise it is canonicalized and
            // converted as in addSignatureKey.
            if (timestamp != null) {
                try {
                    pubKeyInfoType
                        .getPubKeyValue()
                        .setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));

                } catch (DatatypeConfigurationException e) {
                    throw new UnexpectedException(e);
                }
            }
        } else {
            // Add the encoded key as certificate.
            X509Data x509Data = new X509Data();
            // Without an RSA key, the container's encoded form is written as a single
            // X509Certificate entry and set as the X509Data of the info object.
            x509Data
                .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                    .add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(key.getEncoded()));
            pubKeyInfoType.setX509Data(x509Data);
        }
    }

    /**
     * Erzeugt die Auftragsdaten für die HSA Auftragsart.
     * 
     * @param x00Key    Der Authentifikationsschlüssel.
     * @param e00Key    Der Verschlüsselungsschlüssel.
     * @param user      Der Benutzer, für den die Auftragsdaten erzeugt werden.
     * 
     * @return Das Auftragsdatendokument.
     */
    @Override
    public final String createHSARequestOrderData(PublicKeyContainer x00Key, PublicKeyContainer e00Key, User user) {
    
        // Each argument is checked separately so the message names the missing parameter; the user
        // must be non-null because its IDs are read below.
        if (x00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAM_IST_NULL", "x00Key"));
        }
        
        if (e00Key == null) {
            throw new IllegalArgumentException(Message.get("PARAM_IST_NULL", "e00Key"));
        }

        if (user == null) {
            throw new IllegalArgumentException(Message.get("USER_IST_NULL"));
        }
    
        // Create order data object.
        HSARequestOrderDataType orderData = new ObjectFactory().createHSARequestOrderDataType();
    
        // Add Security data.
        orderData.setAuthenticationPubKeyInfo(new AuthenticationPubKeyInfoType());
        // Both info objects are attached empty and then filled in place by the helpers through
        // their getters.
        orderData.setEncryptionPubKeyInfo(new EncryptionPubKeyInfoType());
    
        this.addAuthenticationKey(x00Key, orderData.getAuthenticationPubKeyInfo());
        this.addEncryptionKey(e00Key, orderData.getEncryptionPubKeyInfo());
    
        // Unlike HIA, the IDs are set directly on the order data object after the keys; the two
        // steps are independent.
        orderData.setPartnerID(user.getPartnerId());
        orderData.setUserID(user.getUserId());
    
        String hsaOrderDataStr = null;
    
        // Marshall object model to string representation.
        try {
            // The HSA element is marshalled with the H003 orders schema location hint, and an
            // IOException becomes UnexpectedException.
            hsaOrderDataStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(
                new ObjectFactory().createHSARequestOrderData(orderData),
                orderData.getClass(),
                EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        
        return hsaOrderDataStr;
    }
}
