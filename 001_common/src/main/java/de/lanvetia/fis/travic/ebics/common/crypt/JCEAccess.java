package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory zum Erzeugen von Crypto-Instanzen.
 */
public final class JCEAccess {
  private static final Log LOG = LogFactory.getLog(JCEAccess.class);

  private static JCEAccess instance;

  /**
   * Konstruktor.
   */
  protected JCEAccess() {
    LOG.trace("CryptoServiceFactory() ENTER");

    // Registration happens before any instance is handed out, so the create methods can look up
    // providers by name, such as "IAIK".
    IaikBridge.registerJceProvider();
    LOG.trace("CryptoServiceFactory() LEAVE");
  }

  /**
   * Lazy singleton. Under the class lock, the constructor and its provider registration run only
   * while instance is still null.
   */
  public static synchronized JCEAccess getInstance() {
    LOG.trace("getJCEInstance() ENTER");

    if (JCEAccess.instance == null) {
      JCEAccess.instance = new JCEAccess();
    }

    LOG.trace("getJCEInstance() LEAVE");
    return JCEAccess.instance;
  }

  /**
   * Erzeugt einen Cipher
   *
   * @param transform Algorithmus
   * @param provider  Algorithmusprovider
   * @return new Cipher
   * @throws CryptoConfigurationException Wenn die Cipher nicht angelegt werden konnte
   */
  public Cipher createCipher(final String transform, final String provider) {
    LOG.trace("createCipher(String, String) ENTER");
    Cipher cipher;
    try {
      // Every lookup failure is rethrown as CryptoConfigurationException. It is unchecked, since
      // no create method declares it. Each call returns a new Cipher, so instances are not shared
      // between callers.
      cipher = Cipher.getInstance(transform, provider);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchPaddingException e) {
      throw new CryptoConfigurationException(e);
    }
    LOG.trace("createCipher(String, String) LEAVE");
    return cipher;
  }

  /**
   * Erzeugt einen MessageDigest.
   *
   * @param algorithm Algorithmus
   * @param provider  Algorithmusprovider
   * @return new MessageDigest
   * @throws CryptoConfigurationException Wenn die MessageDigest nicht angelegt werden konnte
   */
  public MessageDigest createMessageDigest(final String algorithm, final String provider) {
    LOG.trace("createMessageDigest(String, String) ENTER");
    MessageDigest messageDigest;
    try {
      messageDigest = MessageDigest.getInstance(algorithm, provider);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    }
    LOG.trace("createMessageDigest(String, String) LEAVE");
    return messageDigest;
  }

  /**
   * Creates a new CertificateFactory
   *
   * @param certType certificate type, e.g. "X.509"
   * @param provider provider, e.g. "IAIK"
   * @return new CertificateFactory
   * @throws CryptoConfigurationException Fehler beim Instanzieren des Certificate Factory
   */
  public CertificateFactory createCertificateFactory(final String certType,
      final String provider) {
    LOG.trace("createCertificateFactory(String, String) ENTER");
    CertificateFactory certificateFactory;
    try {
      // An unknown certificate type arrives as CertificateException rather than
      // NoSuchAlgorithmException.
      certificateFactory = CertificateFactory.getInstance(certType, provider);
    } catch (CertificateException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    }
    LOG.trace("createCertificateFactory(String, String) LEAVE");
    return certificateFactory;
  }

  /**
   * Creates a new RSA key pair generator
   *
   * @param keyLen Length in bits
   * @return new KeyPairGenerator
   * @throws CryptoConfigurationException Fehler beim Instanzieren des KeyPairGenerator
   */
  public KeyPairGenerator createKeyPairGenerator(final int keyLen) {
    LOG.trace("createKeyPairGenerator(int) ENTER");
    KeyPairGenerator rsag;
    try {
      // Algorithm "RSA", provider "IAIK" and the default public exponent are fixed here. keyLen is
      // in bits.
      rsag = IaikBridge.createKeyPairGenerator(keyLen, "RSA",
          "IAIK", EbicsCryptoConstants.DEFAULT_RSA_EXPONENT);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    }
    LOG.trace("createKeyPairGenerator(int) LEAVE");
    return rsag;
  }

  /**
   * Creat a new MAC.
   *
   * @param algorithm MAC algorithm
   * @return new Mac
   * @throws CryptoConfigurationException Fehler beim Instanzieren des MAC
   */
  public Mac createMac(final String algorithm) {
    LOG.trace("createMac() ENTER");
    Mac mac;
    try {
      // Unlike the other factories, no provider name is given, so the JCA provider preference
      // order chooses the implementation.
      mac = Mac.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    }
    LOG.trace("createMac() LEAVE");
    return mac;
  }

  /**
   * Erzeugt einen KeyGenerator
   *
   * @param transform algorithm
   * @param provider  provider
   * @return new KeyGenerator
   * @throws CryptoConfigurationException Fehler beim Instanzieren des KeyGenerator
   */
  public KeyGenerator createKeyGenerator(final String transform, final String provider) {
    LOG.trace("createKeyGenerator(String, String) ENTER");
    KeyGenerator keyGen;
    try {
      keyGen = KeyGenerator.getInstance(transform, provider);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    }
    LOG.trace("createKeyGenerator(String, String) LEAVE");
    return keyGen;
  }

  /**
   * Erzeugt einen PBEParameterSpec/PBEKeySpec
   *
   * @param password password
   * @param salt salt
   * @param iterationCount iterationCount
   * @param derivedKeyLength Übergabe der Schlüssellänge
   * @return spec
   */
  public AlgorithmParameterSpec createAlgorithmParameterSpec(final byte[] password,
      final byte[] salt, final int iterationCount, final int derivedKeyLength) {
    LOG.trace("createAlgorithmParameterSpec(byte[], byte[], int, int) ENTER");
    // No exceptions are wrapped here; whatever IaikBridge throws passes through unchanged.
    AlgorithmParameterSpec paramSpec = IaikBridge.getAlgorithmParameterSpec(password, salt,
        iterationCount, derivedKeyLength);
    LOG.trace("createAlgorithmParameterSpec(byte[], byte[], int, int) LEAVE");
    return paramSpec;
  }
}
