/*
 * Builds the XML order data for the EBICS H004 key-management orders HCA, HCS, HIA, HSA and H3K,
 * and computes encrypted sizes and segment counts for upload data. Each public create method first
 * rejects null arguments. It then fills a JAXB order-data object with partner and user ids and
 * with key info written by addAuthenticationKey, addEncryptionKey or addSignatureKey, which all go
 * through the same certificate-or-RSA-key logic. Finally it marshals the object with the orders
 * schema location hint of EBICS_VERSION and returns the XML as a string. No instance state is
 * kept: every call creates its own ObjectFactory, marshaller and DatatypeFactory.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xmldsig.RSAKeyValue;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AuthenticationCertificateInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AuthenticationPubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EncryptionCertificateInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EncryptionPubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.H3KRequestOrderData;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HCARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HCSRequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HIARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HSARequestOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.PubKeyInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.SignatureCertificateInfoType;
import de.lanvetia.fis.travic.ebics.common.xmls001.PubKeyValueType;
import de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.OrderDataFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import jakarta.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class H004OrderDataFactory extends OrderDataFactory {

  /**
   * Source of the authentication and encryption versions written by addAuthenticationKey and
   * addEncryptionKey, and of the orders schema location hint passed to every marshal call.
   */
  public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H004;
  /**
   * Blockgröße der Verschlüsselung, Einheit ist Byte.
   */
  public static final int E002_BLOCK_SIZE = 16;

  public static final int MB = 1024 * 1024;
  /**
   * Maximale Roh-Segmentgröße in Einheit Byte.
   */
  public static final int MAX_SEGMENT_SIZE_RAW = 768 * 1024;
  /**
   * maximal Bearbeitbare entpackten Daten entsprechend der Segment Größe für H004 Ebics
   */
  public static final int WORST_CASE_ZIPPED_DATA_SEGMENT_SIZE_RAW = 786296;

  private static final Log LOG = LogFactory.getLog(H004OrderDataFactory.class);

  /**
   * Sets no fields, so one instance can serve any number of calls.
   */
  public H004OrderDataFactory() {
    LOG.trace("OrderDataFactory() ENTER");
    LOG.trace("OrderDataFactory() LEAVE");
  }

  @Override
  public final String createHCARequestOrderData(final PublicKeyContainer authenticationKey, final PublicKeyContainer encryptionKey, final TokenValue partnerId, final TokenValue userId) {
    LOG.trace("createHCAOrderData(byte[] ...) ENTER");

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
    final HCARequestOrderDataType hca = createHCAOrderData(partnerId, userId);

    final AuthenticationPubKeyInfoType authKey = new AuthenticationPubKeyInfoType();
    // Fills the version and then either X509Data, a PubKeyValue or both, depending on what the
    // container holds. See addPublicKey.
    addAuthenticationKey(authenticationKey, authKey);
    hca.setAuthenticationPubKeyInfo(authKey);

    final EncryptionPubKeyInfoType encPubKeyinfo = new EncryptionPubKeyInfoType();
    addEncryptionKey(encryptionKey, encPubKeyinfo);
    hca.setEncryptionPubKeyInfo(encPubKeyinfo);
    String hcaStr;
    try {
      // The order-data type is wrapped in its named JAXBElement and its class is passed to the
      // marshaller. H3K at the end of the file is marshalled without either. An IOException from
      // marshalling or reading the stream becomes an UnexpectedException.
      final JAXBElement<HCARequestOrderDataType> hcr = new ObjectFactory().createHCARequestOrderData(hca);
      hcaStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(hcr, hca.getClass(), EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
    } catch (final IOException e) {
      throw new UnexpectedException(e);
    }
    LOG.trace("createHCAOrderData(byte[] ...) LEAVE");
    return hcaStr;
  }

  @Override
  public final int calculateSegmentNumberForZippedDataSize(final long zippedDataSize) {
    // Zero or negative sizes are rejected here and again in
    // calculateEncryptedDataSizeForZippedDataSize.
    if (zippedDataSize <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_ZIPPEDDATASIZE_IST_NICHT"));
    }

    final long encryptedDataSize = calculateEncryptedDataSizeForZippedDataSize(zippedDataSize);

    // The 1.0 factor forces floating-point division so that Math.ceil can round partial segments
    // up. Integer division would drop the remainder.
    final int numSegments = (int) Math.round(Math.ceil(1.0 * encryptedDataSize / MAX_SEGMENT_SIZE_RAW));
    return numSegments;
  }

  @Override
  public final long calculateEncryptedDataSizeForZippedDataSize(final long zippedDataSize) {
    if (zippedDataSize <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_ZIPPEDDATASIZE_IST_NICHT"));
    }

    // Integer division drops the partial block, and the +1 below always adds one whole block.
    // Example: 100 bytes give 6 + 1 = 7 blocks, which is 112 bytes. An exact multiple such as 32
    // still grows, to 3 blocks or 48 bytes.
    long encryptedDataBlocks = (zippedDataSize / E002_BLOCK_SIZE);
    encryptedDataBlocks = encryptedDataBlocks + 1;

    return encryptedDataBlocks * E002_BLOCK_SIZE;
  }

  @Override
  public final int calculateMaxNumberOfSegments(final long dataSize) {
    if (dataSize <= 0) {
      throw new IllegalArgumentException(Message.get("PARAM_DATASIZE_IST_NICHT_POSIT"));
    }

    final int numSegments = (int) Math.round(Math.ceil(1.0 * dataSize / WORST_CASE_ZIPPED_DATA_SEGMENT_SIZE_RAW));
    return numSegments;
  }

  /**
   * Copies the string form of both TokenValues into a fresh HCA object. The key infos are attached
   * later by the caller.
   */
  private HCARequestOrderDataType createHCAOrderData(final TokenValue partnerId, final TokenValue userId) {
    final HCARequestOrderDataType orderData = new ObjectFactory().createHCARequestOrderDataType();
    orderData.setPartnerID(partnerId.getString());
    orderData.setUserID(userId.getString());

    return orderData;
  }

  /**
   * Same as createHCAOrderData but for HCS. The caller attaches the signature, authentication and
   * encryption key infos afterwards.
   */
  private HCSRequestOrderDataType createHCSOrderData(final TokenValue partnerId, final TokenValue userId) {
    final HCSRequestOrderDataType orderData = new ObjectFactory().createHCSRequestOrderDataType();
    orderData.setPartnerID(partnerId.getString());
    orderData.setUserID(userId.getString());

    return orderData;
  }

  /**
   * Creates the H3K object with only partner and user id. The three certificate infos are set by
   * createH3KRequestOrderData.
   */
  private H3KRequestOrderData createHK3KOrderData(final TokenValue partnerId, final TokenValue userId) {
    final H3KRequestOrderData orderData = new ObjectFactory().createH3KRequestOrderData();
    orderData.setPartnerID(partnerId.getString());
    orderData.setUserID(userId.getString());

    return orderData;
  }

  @Override
  public final String createHIARequestOrderData(final PublicKeyContainer x00Key, final PublicKeyContainer e00Key, final User user) {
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
    final HIARequestOrderDataType hiaData = createHIAOrderData(user);

    final AuthenticationPubKeyInfoType authPubKeyInfo = new AuthenticationPubKeyInfoType();
    addAuthenticationKey(x00Key, authPubKeyInfo);
    hiaData.setAuthenticationPubKeyInfo(authPubKeyInfo);

    final EncryptionPubKeyInfoType encPubKeyinfo = new EncryptionPubKeyInfoType();
    addEncryptionKey(e00Key, encPubKeyinfo);
    hiaData.setEncryptionPubKeyInfo(encPubKeyinfo);

    String hiaOrderDataStr = null;
    try {
      final JAXBElement<HIARequestOrderDataType> hia = new ObjectFactory().createHIARequestOrderData(hiaData);
      hiaOrderDataStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(hia, hiaData.getClass(), EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
    } catch (final IOException e) {
      throw new UnexpectedException(e);
    }

    LOG.trace("createHIAKeyRequestOrderData(PublicKeyContainer, PublicKeyContainer, User) LEAVE");
    return hiaOrderDataStr;
  }

  @Override
  public final String createHCSRequestOrderData(final SignatureVersion signatureVersion, final PublicKeyContainer userSignatureKey, final PublicKeyContainer userAuthenticationKey,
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

    final HCSRequestOrderDataType hcs = createHCSOrderData(partnerId, userId);
    // The empty key-info holders are attached first and then fetched back through the getters, so
    // the add methods below fill the very objects that hcs marshals.
    hcs.setSignaturePubKeyInfo(new SignaturePubKeyInfo());
    hcs.setAuthenticationPubKeyInfo(new AuthenticationPubKeyInfoType());
    hcs.setEncryptionPubKeyInfo(new EncryptionPubKeyInfoType());

    // Also checks the modulus bit length against signatureVersion when the container holds an RSA
    // key.
    addSignatureKey(signatureVersion, userSignatureKey, hcs.getSignaturePubKeyInfo());

    addAuthenticationKey(userAuthenticationKey, hcs.getAuthenticationPubKeyInfo());

    addEncryptionKey(userEncryptionKey, hcs.getEncryptionPubKeyInfo());
    String hcsStr = null;
    try {
      final JAXBElement<HCSRequestOrderDataType> jaxbHcs = new ObjectFactory().createHCSRequestOrderData(hcs);
      hcsStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(jaxbHcs, hcs.getClass(), EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
    } catch (final IOException e) {
      throw new UnexpectedException(e);
    }

    LOG.trace("createHCSOrderData(SignatureVersion, byte[], byte[], byte[], TokenValue, TokenValue) ...)");
    return hcsStr;
  }

  @Override
  public final String createH3KRequestOrderData(final SignatureVersion versionSignatureKey, final PublicKeyContainer userSignatureKey, final AuthenticationVersion versionAuthKey,
      final PublicKeyContainer userAuthentificationKey, final EncryptionVersion versionEncKey, final PublicKeyContainer userEncryptionKey, final TokenValue partnerId,
      final TokenValue userId) {
    LOG.trace("createH3KOrderData(SignatureVersion, byte[], AuthenticationVersion, byte[], EncryptionVersion, byte[]) ENTER");
    // Only versionSignatureKey among the three version arguments goes through notNull.
    // versionAuthKey and versionEncKey are read without a check.
    notNull(versionSignatureKey, "SIGNATUREVERSION_IS_NULL");
    notNull(userSignatureKey, "USERSIGNATUREKEY_IS_NULL");
    notNull(userAuthentificationKey, "USERAUTHENTICATIONKEY_IS_NULL");
    notNull(userEncryptionKey, "USERENCRYPTIONKEY_IST_NULL");
    notNull(partnerId, "PARTNERID_IST_NULL");
    notNull(userId, "USERID_IST_NULL");

    final H3KRequestOrderData h3k = createHK3KOrderData(partnerId, userId);
    String h3kStr = null;
    try {
      // createSignatureCertificateInfoType
      final SignatureCertificateInfoType sigCertType = new SignatureCertificateInfoType();
      sigCertType.setSignatureVersion(versionSignatureKey.getCode());
      final X509Data x509DataSig = new X509Data();
      // Adds every certificate of the signature key as an X509Certificate entry holding its
      // encoded form, in array order. An empty array leaves the X509Data empty.
      for (final X509Certificate certificate : userSignatureKey.getCertificates()) {
        x509DataSig.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
      }
      sigCertType.setX509Data(x509DataSig);
      // createAuthenticationCertificateInfoType
      final AuthenticationCertificateInfoType authCertType = new AuthenticationCertificateInfoType();
      authCertType.setAuthenticationVersion(versionAuthKey.getVersion());
      final X509Data x509DataAuth = new X509Data();
      for (final X509Certificate certificate : userAuthentificationKey.getCertificates()) {
        x509DataAuth.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
      }
      authCertType.setX509Data(x509DataAuth);
      // createEncryptionCertificateInfoType
      final EncryptionCertificateInfoType encCertType = new EncryptionCertificateInfoType();
      encCertType.setEncryptionVersion(versionEncKey.getVersion());
      final X509Data x509DataEnc = new X509Data();
      for (final X509Certificate certificate : userEncryptionKey.getCertificates()) {
        x509DataEnc.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
      }
      encCertType.setX509Data(x509DataEnc);

      h3k.setEncryptionCertificateInfo(encCertType);
      h3k.setAuthenticationCertificateInfo(authCertType);
      h3k.setSignatureCertificateInfo(sigCertType);

      h3kStr = null;
    } catch (final CertificateEncodingException e) {
      throw new UnexpectedException(e);
    }

    try {
      // Unlike the other create methods, H3K is passed without a JAXBElement wrapper or class
      // argument.
      h3kStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(h3k, EBICS_VERSION.getEbicsSchemaVersion().getEbicsOrdersSchemalocationHint()));
    } catch (final IOException e) {
      throw new UnexpectedException(e);
    }

    // The guard skips building the concatenated string when debug logging is off. When it is on,
    // the full order XML is logged.
    if (LOG.isDebugEnabled()) {
      LOG.debug("H3K-OrderData: |" + h3kStr + "|");
    }

    LOG.trace("createH3KOrderData(SignatureVersion, byte[], AuthenticationVersion, byte[], EncryptionVersion, byte[]) LEAVE");
    return h3kStr;
  }

  /**
   * Shared null check for H3K. It throws IllegalArgumentException with the localized text for
   * messageKey.
   */
  private void notNull(final Object parameter, final String messageKey) {
    if (parameter == null) {
      throw new IllegalArgumentException(Message.get(messageKey));
    }
  }

  /**
   * Takes partner and user id straight from the User, unlike the TokenValue-based helpers.
   */
  private HIARequestOrderDataType createHIAOrderData(final User user) {
    final HIARequestOrderDataType hiaData = new ObjectFactory().createHIARequestOrderDataType();
    hiaData.setPartnerID(user.getPartnerId());
    hiaData.setUserID(user.getUserId());
    return hiaData;
  }

  /**
   * Writes the signature key info. The version comes first, then X509Data from the certificates
   * when the container has certificates or lacks an RSA key, then either an RSA PubKeyValue or a
   * single X509Data entry built from key.getEncoded().
   */
  private void addSignatureKey(final SignatureVersion signatureVersion, final PublicKeyContainer key, final de.lanvetia.fis.travic.ebics.common.xmls001.SignaturePubKeyInfo pubKeyInfoType) {
    pubKeyInfoType.setSignatureVersion(signatureVersion.getCode());
    final RSAPublicKey rsaPublicKey = key.getRSAPublicKey();
    // With certificates and an RSA key, both X509Data and PubKeyValue end up set. With no RSA key
    // this block runs even when there are no certificates.
    if (key.hasCertificates() || rsaPublicKey == null) {
      final X509Certificate[] certificates = key.getCertificates();

      final X509Data x509Data = new X509Data();
      for (final X509Certificate certificate : certificates) {
        try {
          x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
        } catch (final CertificateEncodingException e) {
          throw new UnexpectedException(e);
        }
      }
      pubKeyInfoType.setX509Data(x509Data);
    }
    if (rsaPublicKey != null) {
      // The bit length is checked before any key value is written, so a rejected key leaves only
      // the version and any X509Data in pubKeyInfoType.
      checkBitLength(signatureVersion, rsaPublicKey.getModulus().bitLength());

      final RSAKeyValue keyValueType = new RSAKeyValue();
      // Exponent and modulus are converted from BigInteger to the XML digital-signature
      // CryptoBinary form.
      keyValueType.setExponent(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getPublicExponent()));
      keyValueType.setModulus(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getModulus()));

      // add time stamp attribute field
      final Calendar timestamp = key.getCreationTimestamp();

      final PubKeyValueType pubKeyVal = new PubKeyValueType();
      // The timestamp is optional. Without one, PubKeyValue carries only the RSA key value.
      if (timestamp != null) {
        try {
          // The canonicalized Calendar is turned into an XMLGregorianCalendar. A
          // DatatypeConfigurationException becomes an UnexpectedException.
          pubKeyVal.setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));
        } catch (final DatatypeConfigurationException e) {
          throw new UnexpectedException(e);
        }
      }
      pubKeyVal.setRSAKeyValue(keyValueType);
      pubKeyInfoType.setPubKeyValue(pubKeyVal);
    } else {
      final X509Data x509Data = new X509Data();
      x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(key.getEncoded()));
      pubKeyInfoType.setX509Data(x509Data);
    }
  }

  /**
   * The version always comes from EBICS_VERSION, whatever key is passed. The content is then
   * written by addPublicKey.
   */
  private void addEncryptionKey(final PublicKeyContainer key, final de.lanvetia.fis.travic.ebics.common.xmlh004.EncryptionPubKeyInfoType pubKeyInfoType) {
    pubKeyInfoType.setEncryptionVersion(EBICS_VERSION.getEncryptionVersion().getVersion());
    addPublicKey(key, pubKeyInfoType);
  }

  /**
   * Like addEncryptionKey, the version is fixed by EBICS_VERSION. The caller cannot choose it.
   */
  private void addAuthenticationKey(final PublicKeyContainer key, final AuthenticationPubKeyInfoType pubKeyInfoType) {
    pubKeyInfoType.setAuthenticationVersion(EBICS_VERSION.getAuthenticationVersion().getVersion());
    addPublicKey(key, pubKeyInfoType);
  }

  /**
   * Shared writer for authentication and encryption keys. Unlike addSignatureKey, it checks no bit
   * length and writes certificates only when hasCertificates is true. Cases: certificates plus RSA
   * key give both X509Data and PubKeyValue. An RSA key alone gives only PubKeyValue. Neither gives
   * an X509Data holding key.getEncoded().
   */
  private void addPublicKey(final PublicKeyContainer key, final PubKeyInfoType pubKeyInfoType) {
    if (key.hasCertificates()) {
      final X509Data x509Data = new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509Data();
      for (final X509Certificate certificate : key.getCertificates()) {
        try {
          x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(certificate.getEncoded()));
        } catch (final CertificateEncodingException e) {
          throw new UnexpectedException(e);
        }
      }
      pubKeyInfoType.setX509Data(x509Data);
    }
    if (key.getRSAPublicKey() != null) {
      final RSAPublicKey rsaPublicKey = key.getRSAPublicKey();

      final RSAKeyValue keyValue = new RSAKeyValue();
      keyValue.setExponent(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getPublicExponent()));
      keyValue.setModulus(ConversionUtil.toDsCryptoBinary(rsaPublicKey.getModulus()));

      final de.lanvetia.fis.travic.ebics.common.xmlh004.PubKeyValueType pubKeyVal = new de.lanvetia.fis.travic.ebics.common.xmlh004.PubKeyValueType();
      pubKeyVal.setRSAKeyValue(keyValue);
      // The PubKeyValue is attached before the timestamp is set. This works because the getter
      // below returns the same object.
      pubKeyInfoType.setPubKeyValue(pubKeyVal);

      // add time stamp field if exists
      final Calendar timestamp = key.getCreationTimestamp();
      if (timestamp != null) {
        try {
          pubKeyInfoType.getPubKeyValue().setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));
        } catch (final DatatypeConfigurationException e) {
          throw new UnexpectedException(e);
        }
      }
    } else {
      final X509Data x509Data = new X509Data();
      x509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().add(new de.lanvetia.fis.travic.ebics.common.xmldsig.ObjectFactory().createX509DataX509Certificate(key.getEncoded()));
      pubKeyInfoType.setX509Data(x509Data);
    }
  }

  @Override
  public final String createHSARequestOrderData(final PublicKeyContainer x00Key, final PublicKeyContainer e00Key, final User user) {
    if (x00Key == null) {
      throw new IllegalArgumentException(Message.get("PARAM_IST_NULL", "x00Key"));
    }
    if (e00Key == null) {
      throw new IllegalArgumentException(Message.get("PARAM_IST_NULL", "e00Key"));
    }
    if (user == null) {
      throw new IllegalArgumentException(Message.get("USER_IST_NULL"));
    }

    final HSARequestOrderDataType orderData = new ObjectFactory().createHSARequestOrderDataType();
    orderData.setAuthenticationPubKeyInfo(new AuthenticationPubKeyInfoType());
    orderData.setEncryptionPubKeyInfo(new EncryptionPubKeyInfoType());
    addAuthenticationKey(x00Key, orderData.getAuthenticationPubKeyInfo());
    addEncryptionKey(e00Key, orderData.getEncryptionPubKeyInfo());
    orderData.setPartnerID(user.getPartnerId());
    orderData.setUserID(user.getUserId());

    String hsaOrderDataStr = null;
    try {
      final JAXBElement<HSARequestOrderDataType> jaxbElem = new ObjectFactory().createHSARequestOrderData(orderData);
      // Marshals the wrapped element with its class and the orders schema location hint. An
      // IOException is rethrown as UnexpectedException.
      hsaOrderDataStr = StreamUtil.readXmlStream(new EbicsXmlObjectMarshaller().marshall(jaxbElem, orderData.getClass(), EBICS_VERSION.getEbicsSchemaVersion()
          .getEbicsOrdersSchemalocationHint()));
    } catch (final IOException e) {
      throw new UnexpectedException(e);
    }

    return hsaOrderDataStr;
  }

}
