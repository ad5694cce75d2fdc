package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents EBICS specific version of RSA private key.
 * 
 * 
 */
public final class EbicsRsaPrivateKey {

  private static final Log LOG = LogFactory
      .getLog(EbicsRsaPrivateKey.class);

  private final RSAPrivateKey rsaKey;

  /**
   * Constructs EBICS specific RSA key.
   * 
   * @param keyBytes
   *          The PKCS#8 encoded bytes of the RSA private key.
   */
  protected EbicsRsaPrivateKey(final byte[] keyBytes) {
    LOG.trace("EbicsRsaPrivateKey(byte[]) ENTER"); //$NON-NLS-1$
    // A null array is rejected before parsing; malformed bytes fail in generatePrivate with
    // InvalidCryptoParameterException.
    if (keyBytes == null) {
      throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
    }

    RSAPrivateKey key = null;
    try {
      // The provider is named explicitly. A missing algorithm or provider is treated as a
      // configuration error, not as a bad key.
      KeyFactory keyFac = KeyFactory.getInstance(
          EbicsCryptoConstants.RSA_ALGORITHM_SPEC,
          EbicsCryptoConstants.DEFAULT_JCE_PROVIDER);
      KeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
      key = (RSAPrivateKey) keyFac.generatePrivate(keySpec);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    } catch (InvalidKeySpecException e) {
      throw new InvalidCryptoParameterException(e);
    } // end of try-catch

    // Checked against the same bit bounds as public keys; the message carries the actual modulus
    // bit length.
    if (!EbicsRsaPublicKey.hasValidKeyLength(key)) {
      throw new InvalidCryptoParameterException(Message.get(
          "PARAM_KEYBYTES_ENTH_LT_FALSCHE", key.getModulus().bitLength()));
    } // end of if ()
    this.rsaKey = key;

    LOG.trace("EbicsRsaPrivateKey(byte[]) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Constructs EBICS specific RSA key.
   * 
   * @param rsaKey
   *          The {@link RSAPrivateKey}.
   */
  protected EbicsRsaPrivateKey(final RSAPrivateKey rsaKey) {
    super();
    LOG.trace("EbicsRsaPrivateKey(Key) ENTER"); //$NON-NLS-1$
    // Unlike the byte array constructor, this one applies no key length check, so any non-null RSA
    // private key is accepted.
    if (rsaKey == null) {
      throw new IllegalArgumentException(Message.get("PARAM_RSAKEY_IST_NULL"));
    } // end of if ()
    this.rsaKey = rsaKey;

    LOG.trace("EbicsRsaPrivateKey(Key) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Returns the {@link RSAPrivateKey} this instance represents. The
   * {@link RSAPrivateKey} contains three pieces of information: (1) the
   * algorithm identifier (<code>RSA</code>) (2) the RSA modulus (3) the RSA
   * private exponent.
   * 
   * @return the embedded {@link RSAPrivateKey}
   */
  public final RSAPrivateKey getRsaKey() {
    LOG.trace("getRsaKey() ENTER"); //$NON-NLS-1$
    LOG.trace("getRsaKey() LEAVE"); //$NON-NLS-1$
    return this.rsaKey;
  }

  /**
   * Returns the ASN.1 PrivateKeyInfo structure reflecting this private key.
   * 
   * @return Primitive array of bytes.
   */
  public final byte[] getPKCS8KeyBytes() {
    LOG.trace("getPKCS8KeyBytes() ENTER"); //$NON-NLS-1$
    final byte[] result = this.rsaKey.getEncoded();
    LOG.trace("getPKCS8KeyBytes() LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Returns the hash code value for this object.
   * 
   * @return The hash code value for this object.
   */
  @Override
  public int hashCode() {
    int prime = 1000003;
    int result = 0;

    // Identity is modulus plus private exponent only; no other key fields affect equality or the
    // hash. Example: hashes m and d give 1000003*m + d, wrapping on int overflow.
    result = (prime * result) + (rsaKey.getModulus().hashCode());
    result = (prime * result) + (rsaKey.getPrivateExponent().hashCode());

    return result;
  }

  /**
   * Indicates whether this object equals the specified object.
   * 
   * @param oth
   *          Object to compare with.
   * 
   * @return {@code true} if the specified object equals this object.
   */
  @Override
  public boolean equals(final Object oth) {
    if (this == oth) {
      return true;
    }

    if (oth == null) {
      return false;
    }

    // Exact class match; the class is final, so no subclass can compare equal.
    if (oth.getClass() != this.getClass()) {
      return false;
    }

    final EbicsRsaPrivateKey other = (EbicsRsaPrivateKey) oth;

    if (!this.rsaKey.getModulus().equals(other.rsaKey.getModulus())) {
      return false;
    }

    if (!this.rsaKey.getPrivateExponent().equals(
        other.rsaKey.getPrivateExponent())) {
      return false;
    }

    return true;
  }
}
