/*
 * Exposes cryptographic operations to a C-style caller as static methods over raw byte arrays:
 * decryption, signing, key generation, public-key format conversion, key digests, and PKCS#12 and
 * certificate extraction. Every operation runs its work inside an anonymous command object.
 * Methods returning byte[] or a key pair use the private SecureCommand, so any failure comes back
 * as null. Methods returning int use CApiCommand: they pass it a message key and the caller's
 * returnCode array, and hand results back through slot 0 (or slots 0 and 1) of a caller-supplied
 * array. The only field is the logger, so calls share no state.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaKeyPair;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Certificate;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA005Signer;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA006Signer;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CApiCryptoUtility {

  /**
   * Used only by SecureCommand to record the failures it swallows.
   */
  private static final Log LOG = LogFactory.getLog(CApiCryptoUtility.class);

  private CApiCryptoUtility() {
    // to prevent creation of instances of utility class
  }

  /**
   * Builds an E00 private key from the encoded bytes, wraps it in a decrypter and decrypts. A bad
   * key or failed decryption yields null rather than an exception, so callers must check for null.
   */
  public static final byte[] decryptE00(final byte[] privateKey, final byte[] encoded) {
    return (byte[]) new SecureCommand() {
      @Override
      public Object execute() throws Exception {
        CryptoServiceFactory factory = CryptoServiceFactory.getInstance();
        return factory.createE00Decrypter(factory.createE00PrivateKey(privateKey)).decrypt(encoded);
      }
    }.call();
  }

  /**
   * The key bytes are parsed with createEX00PrivateKey, not an X002-specific factory method. The
   * resulting signer signs the given digest as is. Returns null on any failure.
   */
  public static final byte[] signX002(final byte[] privateKey, final byte[] digest) {
    return (byte[]) new SecureCommand() {
      @Override
      public Object execute() throws Exception {
        CryptoServiceFactory factory = CryptoServiceFactory.getInstance();
        return factory.createX002Signer(factory.createEX00PrivateKey(privateKey)).sign(digest);
      }
    }.call();

  }

  /**
   * Unlike signX002, the A004 signer takes the underlying RSA key unwrapped by getRsaKey.
   */
  public static final byte[] signA004(final byte[] privateKey, final byte[] digest) {
    return (byte[]) new SecureCommand() {
      @Override
      public Object execute() throws Exception {
        CryptoServiceFactory factory = CryptoServiceFactory.getInstance();
        return factory.createA004Signer(factory.createA004PrivateKey(privateKey).getRsaKey()).sign(digest);

      }

    }.call();
  }

  /**
   * signature is a one-slot out parameter, and slot 0 is set only if signing succeeds. The int
   * result comes from CApiCommand.call with this operation's message key and returnCode. Key
   * parsing is shared with signA006 through createA0056PrivateKey; only the signer class differs.
   */
  public static final int signA005(final byte[] privateKey, final byte[] digest, final byte[][] signature, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        CryptoServiceFactory factory = CryptoServiceFactory.getInstance();
        Signer a005Signer = new InternalA005Signer(factory.createA0056PrivateKey(privateKey).getRsaKey());
        signature[0] = a005Signer.sign(digest);

      }
    }.call(Message.get("ERZEUGEN_A005"), returnCode);
  }

  public static final int signA006(final byte[] privateKey, final byte[] digest, final byte[][] signature, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        CryptoServiceFactory factory = CryptoServiceFactory.getInstance();
        Signer a006Signer = new InternalA006Signer(factory.createA0056PrivateKey(privateKey).getRsaKey());
        signature[0] = a006Signer.sign(digest);

      }
    }.call(Message.get("ERZEUGEN_A006"), returnCode);

  }

  /**
   * keyBits is passed through unchecked, and any exception thrown while generating becomes a null
   * return.
   */
  public static final EbicsRsaKeyPair generateKey(final int keyBits) {
    return (EbicsRsaKeyPair) new SecureCommand() {
      @Override
      public Object execute() throws Exception {
        return CryptoServiceFactory.getInstance().generateKeyPair(keyBits);
      }
    }.call();
  }

  /**
   * rsaPublicKey needs at least two slots: slot 0 receives the trimmed modulus and slot 1 the
   * trimmed exponent. This is the same slot order that convertRSAtoX509 reads back.
   */
  public static final int convertX509toRSA(final byte[] x509Encoded, final byte[][] rsaPublicKey, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        EbicsRsaPublicKey key = CryptoServiceFactory.getInstance().createGenericPublicKey(x509Encoded);
        rsaPublicKey[0] = CryptoUtility.trim(key.getModulus());
        rsaPublicKey[1] = CryptoUtility.trim(key.getExponent());

      }
    }.call(Message.get("KONVERTIERUNG_X_509_NACH_RSA"), returnCode);
  }

  public static final int convertRSAtoX509(final byte[][] rsaPublicKey, final byte[][] x509Encoded, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        // The signum 1 makes BigInteger read each array as an unsigned big-endian magnitude. For
        // example, {0x80} becomes 128 rather than -128, so a modulus whose top byte has the high
        // bit set is not turned negative.
        x509Encoded[0] = IaikBridge.getPublicKeyEncoding(new BigInteger(1, rsaPublicKey[0]), new BigInteger(1,
            rsaPublicKey[1]));
      }
    }.call(Message.get("KONVERTIERUNG_RSA_NACH_X_509"), returnCode);
  }

  /**
   * Parses the encoded public key the same way convertX509toRSA does and stores its SHA-1 digest.
   * getX002KeyDigest differs only in using SHA-256.
   */
  public static final int getX001KeyDigest(final byte[] key, final byte[][] digest, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        digest[0] = CryptoServiceFactory.getInstance().createGenericPublicKey(key).getSha1Digest();
      }
    }.call(Message.get("BERECHNUNG_DES_X001_ODER_E001_"), returnCode);
  }

  public static final int getX002KeyDigest(final byte[] key, final byte[][] digest, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        digest[0] = CryptoServiceFactory.getInstance().createGenericPublicKey(key).getSha256Digest();
      }
    }.call(Message.get("BERECHNUNG_DES_X002_ODER_E002_"), returnCode);

  }

  /**
   * The A004 and A0056 digests are not taken from the key object itself. They are computed by
   * CryptoUtility from the parsed generic public key.
   */
  public static final int getA004KeyDigest(final byte[] key, final byte[][] digest, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        digest[0] = CryptoUtility.getA004KeyDigest(CryptoServiceFactory.getInstance().createGenericPublicKey(key));
      }
    }.call(Message.get("BERECHNUNG_DES_A004_HASHWERTS"), returnCode);

  }

  public static final int getA0056KeyDigest(final byte[] key, final byte[][] digest, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        digest[0] = CryptoUtility.getA0056KeyDigest(CryptoServiceFactory.getInstance().createGenericPublicKey(key));
      }
    }.call(Message.get("BERECHNUNG_DES_A0056_HASHWERTS"), returnCode);

  }

  /**
   * This overload passes no key length or validity date; those choices are left to
   * CryptoUtility.generatePKCS12. The PKCS#12 bytes land in pkcs12[0].
   */
  public static final int generatePKCS12(final String serialNumber, final String commonName,
      final String organisationalUnit, final String organisation, final String locality, final String country,
      final int keyUsage, final byte[] keyId, final String friendlyName, final String password,
      final byte[][] pkcs12, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        pkcs12[0] = CryptoUtility.generatePKCS12(serialNumber, commonName, organisationalUnit, organisation, locality,
            country, keyUsage, keyId, friendlyName, password);

      }
    }.call(Message.get("PKCS12_GENERIERUNG"), returnCode);
  }

  public static final int generatePKCS12(final int keyLen, final String serialNumber, final String commonName,
      final String organisationalUnit, final String organisation, final String locality, final String country,
      final int keyUsage, final byte[] keyId, final String friendlyName, final String password,
      final long validAfter, final byte[][] pkcs12, final CApiReturnCode[] returnCode) {
    // The conversion runs before the command is built, outside CApiCommand.call. An exception
    // thrown here therefore reaches the caller directly instead of being turned into a return
    // code.
    final Calendar validNotAfter = ConversionUtil.toCalendar(validAfter);
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        pkcs12[0] = CryptoUtility.generatePKCS12(keyLen, serialNumber, commonName, organisationalUnit, organisation,
            locality, country, keyUsage, keyId, friendlyName, password, validNotAfter);

      }
    }.call(Message.get("PKCS12_GENERIERUNG"), returnCode);
  }

  public static final int getCertificateFromPKCS12(final byte[] pkcs12Data, final String password,
      final byte[][] certificate, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        try {
          // The certificate is returned in its encoded form via getEncoded.
          certificate[0] = CryptoUtility.getCertificateFromPKCS12(pkcs12Data, password).getEncoded();
        } catch (CertificateEncodingException e) {
          // CertificateEncodingException is checked and does not fit execute's throws clause, so
          // it is wrapped in UnexpectedException.
          throw new UnexpectedException(e);
        }

      }
    }.call(Message.get("EXTRAHIEREN_ZERTIFIKAT_PKCS12"), returnCode);

  }

  public static final int getPrivateKeyFromPKCS12(final byte[] pkcs12Data, final String password,
      final byte[][] privateKey, final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        // The private key is returned as PKCS#8 key bytes.
        privateKey[0] = CryptoUtility.getPrivateKeyFromPKCS12(pkcs12Data, password).getPKCS8KeyBytes();
      }
    }.call(Message.get("EXTRAHIEREN_PRIVKEY_PKCS12"), returnCode);
  }

  public static final int getPublicKeyFromCertificate(final byte[] certificate, final byte[][] publicKey,
      final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        // Parses the DER certificate bytes, takes its RSA public key and re-encodes that key
        // through IaikBridge. The output is in the same encoding form that convertRSAtoX509
        // produces.
        publicKey[0] = IaikBridge.getPublicKeyEncoding(de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility
            .getPublicKeyFromCertificate(Certificate.createX509Certificate(certificate)).getRsaKey());
      }
    }.call(Message.get("EXTRAHIEREN_PRIVKEY_PKCS12"), returnCode);
  }

  public static final int extractCertificate(final String[] certificates, final byte[][] certificateDer,
      final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        try {
          // Only the first string of certificates is read. Both checked exceptions are wrapped so
          // they fit execute's throws clause.
          certificateDer[0] = CryptoServiceFactory.getInstance().createX509Certificate(certificates[0]).getEncoded();
        } catch (InvalidCryptoParameterException e) {
          throw new UnexpectedException(e);
        } catch (CertificateEncodingException e) {
          throw new UnexpectedException(e);
        }

      }
    }.call(Message.get("EXTRAHIEREN_CERTIFICATE"), returnCode);

  }

  public static final int calculateCertificateFingerprint(final byte[] certificate, final byte[][] fingerprint,
      final CApiReturnCode[] returnCode) {
    return new CApiCommand() {

      @Override
      public void execute() throws EbicsTechnicalException {
        // The raw bytes are first parsed into an X509 certificate, so bytes that do not parse fail
        // before any fingerprint is computed.
        fingerprint[0] = CryptoUtility.getCertificateFingerprint(Certificate.createX509Certificate(certificate));
      }
    }.call(Message.get("BERECHNUNG_ZERT_FINGERPRINT"), returnCode);

  }

  /**
   * Catches every Throwable, including Errors, logs it at error level and returns null. Callers
   * cast the result, so null is the only failure signal they receive.
   */
  private static abstract class SecureCommand {

    public abstract Object execute() throws Exception;

    public final Object call() {
      try {
        return execute();
      } catch (Throwable e) {
        LOG.error(e);
      }
      return null;
    }
  }

}
