package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EBICS specific wrapper of a plain {@link RSAPublicKey}.
 * 
 * 
 */
public final class EbicsRsaPublicKey {

  private static final Log LOG = LogFactory
      .getLog(EbicsRsaPublicKey.class);

  /**
   * Both digests are computed once, at construction, from modulus and exponent and never
   * recomputed. That is why equals and hashCode can ignore them.
   */
  private final byte[] sha256Digest;

  private final byte[] sha1digest;

  private final RSAPublicKey rsaKey;

  /**
   * Cretes EBICS specific representation of a conventional RSA key.
   * 
   * @param rsaKey
   *          An arbitrary RSA public key.
   */
  protected EbicsRsaPublicKey(final RSAPublicKey rsaKey) {
    super();
    LOG.trace("EbicsRsaPublicKey(Key) ENTER"); //$NON-NLS-1$
    if (rsaKey == null) {
      throw new IllegalArgumentException(Message.get("PARAM_RSAKEY_IST_NULL"));
    } // end of if ()
    // rsaKey must be assigned before the digests, because computeKeyDigest reads modulus and
    // exponent through it.
    this.rsaKey = rsaKey;
    this.sha1digest = this.computeSha1KeyDigest();
    this.sha256Digest = this.computeSha256KeyDigest();

    // A modulus length outside the inclusive E001 bounds is rejected with
    // IllegalArgumentException. The private key's byte constructor uses
    // InvalidCryptoParameterException for the same case.
    if (!hasValidKeyLength(rsaKey)) {
      throw new IllegalArgumentException(Message.get(
          "PARAM_RSAKEY_VERWENDET_FALSCHE", rsaKey.getModulus().bitLength()));
    } // end of if ()

    // The algorithm name is compared ignoring case, so "rsa" and "RSA" both pass.
    if (!rsaKey.getAlgorithm().equalsIgnoreCase(
        EbicsCryptoConstants.RSA_ALGORITHM_SPEC)) {
      throw new IllegalArgumentException(Message.get(
          "PARAM_RSAKEY_HAT_FALSCHEN_ALGO", rsaKey.getAlgorithm()));
    } // end of if ()
    LOG.trace("EbicsRsaPublicKey(Key) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Cretes EBICS specific representation of a conventional RSA public key.
   * 
   * @param keyBytes
   *          The bytes representing a RSA key.
   */
  protected EbicsRsaPublicKey(final byte[] keyBytes) {
    // The bytes are parsed as an X.509 SubjectPublicKeyInfo; the result then goes through the same
    // checks as a supplied key.
    this(createRsaKey(keyBytes));
  }

  /**
   * Cretes EBICS specific representation of a conventional RSA public key.
   * 
   * @param modulus
   *          The modulus value of the RSA key.
   * 
   * @param exponent
   *          The exponent value of the RSA key.
   */
  protected EbicsRsaPublicKey(final BigInteger modulus, final BigInteger exponent) {
    // The null checks run in createRsaKey, before any key is built.
    this(createRsaKey(modulus, exponent));
  }

  /**
   * Validates and creates a new {@link RSAPublicKey}.
   * <ul>
   * <li>Is {@code keyBytes} {@code null}, it throws {@link IllegalArgumentException};
   * <li>Validates cryptographic constraints;
   * <li>Returns the created {@link RSAPublicKey}.
   * </ul>
   * 
   * @param keyBytes
   *          Bytes containing the RSA key.
   * 
   * @return The generated RSA Key.
   * 
   * @throws IllegalArgumentException
   *           Thrown if any parameter is {@code null}.
   */
  private static RSAPublicKey createRsaKey(final byte[] keyBytes) {
    if (keyBytes == null) {
      throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
    } // end of if ()

    KeySpec keySpec = new X509EncodedKeySpec(keyBytes);

    return createRsaKey(keySpec);
  }

  /**
   * Validates and creates a new {@link RSAPublicKey}.
   * <ul>
   * <li>Is {@code modulus} or {@code exponent} {@code null}, it throws {@link IllegalArgumentException};
   * <li>Validates cryptographic constraints;
   * <li>Returns the created {@link RSAPublicKey}.
   * </ul>
   * 
   * @param modulus
   *          Modulus of the RSA key.
   * 
   * @param exponent
   *          Exponent of the RSA key.
   * 
   * @return The generated RSA Key.
   * 
   * @throws IllegalArgumentException
   *           Thrown if any parameter is {@code null}.
   */
  private static RSAPublicKey createRsaKey(final BigInteger modulus,
      final BigInteger exponent) {
    // The exponent is checked first, so when both are null the exponent message is reported.
    if (exponent == null) {
      throw new IllegalArgumentException(Message.get("PARAM_EXPONENT_IST_NULL"));
    } // end of if ()
    if (modulus == null) {
      throw new IllegalArgumentException(Message.get("PARAM_MODULUS_IST_NULL"));
    } // end of if ()

    KeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);

    return createRsaKey(keySpec);
  }

  /**
   * Validates and creates a new {@link RSAPublicKey}.
   * 
   * @param keySpec
   *          The {@link KeySpec}.
   * 
   * @return The generated RSA Key.
   */
  private static RSAPublicKey createRsaKey(final KeySpec keySpec) {
    RSAPublicKey result = null;
    try {
      // Both spec kinds go through one factory from the configured provider. An unparsable or
      // inconsistent spec becomes InvalidCryptoParameterException; a missing algorithm or provider
      // becomes CryptoConfigurationException.
      KeyFactory keyFac = KeyFactory.getInstance(
          EbicsCryptoConstants.RSA_ALGORITHM_SPEC,
          EbicsCryptoConstants.DEFAULT_JCE_PROVIDER);
      result = (RSAPublicKey) keyFac.generatePublic(keySpec);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } catch (NoSuchProviderException e) {
      throw new CryptoConfigurationException(e);
    } catch (InvalidKeySpecException e) {
      throw new InvalidCryptoParameterException(e);
    } // end of try-catch
    return result;
  }

  /**
   * Checks, whether the given value represents a supported EBICS key length or
   * not.
   * 
   * @param key
   *          The RSA key to check.
   * @return {@code true}, if the given value represents a supported EBICS key
   *         length, {@code false} otherwise.
   * 
   */
  public static boolean hasValidKeyLength(final RSAKey key) {
    LOG.trace("hasValidKeyLength(RSAKey) ENTER"); //$NON-NLS-1$
    // A null key throws rather than returning false.
    if (key == null) {
      throw new IllegalArgumentException(Message.get("PARAM_KEY_IST_NULL"));
    } // end of if ()
    final boolean result = isValidKeyLength(key.getModulus().bitLength());
    LOG.trace("hasValidKeyLength(RSAKey) LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Checks, whether the given value represents a supported EBICS key length or
   * not.
   * 
   * @param keyBitLength
   *          The key length to check.
   * @return {@code true}, if the given value represents a supported EBICS key
   *         length, {@code false} otherwise.
   * 
   */
  public static boolean isValidKeyLength(final int keyBitLength) {
    LOG.trace("isValidKeyLength(int) ENTER"); //$NON-NLS-1$
    // Both bounds are inclusive and come from the E001 limits whatever signature version the key
    // serves.
    boolean result = ((keyBitLength >= EbicsCryptoConstants.RSA_KEY_BITS_MIN) && (keyBitLength <= EbicsCryptoConstants.RSA_KEY_BITS_MAX));
    LOG.trace("isValidKeyLength(int) LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Computes a SHA-1 digest from the key, according to the specific legacy
   * EBICS salt format specification.
   * 
   * @return The computed digest.
   */
  private final byte[] computeSha1KeyDigest() {
    LOG.trace("computeSha1KeyDigest() ENTER"); //$NON-NLS-1$
    byte[] result = this.computeKeyDigest(EbicsCryptoConstants.RSA_KEY_DIGEST_SPEC);
    LOG.trace("computeSha1KeyDigest() LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Computes a SHA-256 digest from the key, according to the specific legacy
   * EBICS salt format specification.
   * 
   * @return The computed digest.
   */
  private final byte[] computeSha256KeyDigest() {
    LOG.trace("computeSha256KeyDigest() ENTER"); //$NON-NLS-1$
    byte[] result = this.computeKeyDigest(EbicsCryptoConstants.DIGEST_SPEC_SHA256);
    LOG.trace("computeSha256KeyDigest() LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Computes a digest from the key with the given algorithm, according to the
   * specific legacy EBICS salt format specification.
   * 
   * @param digestSpec
   *          The name of the digest algorithm.
   * @return The computed digest.
   */
  private byte[] computeKeyDigest(String digestSpec) {
    MessageDigest digester;
    try {
      // The default provider lookup is used here, not the configured JCE provider. An unknown
      // digest name is a configuration error.
      digester = MessageDigest.getInstance(digestSpec);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoConfigurationException(e);
    } // end of try-catch
    digester.reset();

    // The digest input is the exponent and the modulus in hex, separated by one blank.
    // BigInteger.toString(16) emits no leading zeros. Example: exponent 65537 and modulus 3233
    // give "10001 ca1". Any change to this format changes every digest.
    final String exponentBlankModulus = this.getExponent().toString(16) + " " //$NON-NLS-1$
        + this.getModulus().toString(16);
    try {
      // US-ASCII covers every hex digit and the blank, and every Java platform must support it, so
      // the catch below is not reached in practice.
      byte[] result = digester.digest(exponentBlankModulus.toLowerCase()
          .getBytes("US-ASCII")); //$NON-NLS-1$
      return result;
    } catch (UnsupportedEncodingException e) {
      // this cannot legally happen (using US-ASCII encoding)
      throw new UnexpectedException(e);
    } // end of try-catch
  }

  /**
   * Returns the X.509 encoded binary representation of this key.
   * 
   * @return Primitive array of bytes.
   */
  public final byte[] getX509KeyBytes() {
    LOG.trace("getKeyBytes() ENTER"); //$NON-NLS-1$
    final byte[] result = this.rsaKey.getEncoded();
    LOG.trace("getKeyBytes() LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Returns the SHA-1 digest value from the public key. Accurately,
   * the digest is calculated from the 'modified' RSA key according to the EBICS
   * standard:
   * <ul>
   * <li>all numeric values (especially modulus and exponent) converted to
   * lowercase hex strings, with no leading '0' characters;
   * <li>the resulting values concatenated in order by whitespace characters.*
   * 
   * @return Primitive array of bytes.
   */
  public final byte[] getSha1Digest() {
    LOG.trace("getKeyDigest() ENTER"); //$NON-NLS-1$
    LOG.trace("getDigest() LEAVE"); //$NON-NLS-1$
    // The value was fixed at construction; no hashing happens here.
    return ArrayUtil.copyBytes(this.sha1digest);
  }

  /**
   * Returns the SHA-256 digest value from the public key. Accurately,
   * the digest is calculated from the 'modified' RSA key according to the EBICS
   * standard:
   * <ul>
   * <li>all numeric values (especially modulus and exponent) converted to
   * lowercase hex strings, with no leading '0' characters;
   * <li>the resulting values concatenated in order by whitespace characters.
   * 
   * @return Primitive array of bytes.
   */
  public final byte[] getSha256Digest() {
    LOG.trace("getSha256Digest() ENTER"); //$NON-NLS-1$
    LOG.trace("getSha256Digest() LEAVE"); //$NON-NLS-1$
    // The value was fixed at construction; no hashing happens here.
    return ArrayUtil.copyBytes(this.sha256Digest);
  }

  /**
   * Returns the modulus of this key.
   * 
   * @return The modulus.
   */
  public final BigInteger getModulus() {
    LOG.trace("getModulus() ENTER"); //$NON-NLS-1$
    final BigInteger result = this.rsaKey.getModulus();
    LOG.trace("getModulus() LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Returns the exponent this key.
   * 
   * @return The exponent.
   */
  public final BigInteger getExponent() {
    LOG.trace("getExponent() ENTER"); //$NON-NLS-1$
    final BigInteger result = this.rsaKey.getPublicExponent();
    LOG.trace("getExponent() LEAVE"); //$NON-NLS-1$
    return result;
  }

  /**
   * Returns the plain {@link RSAPublicKey} which is managed by this object.
   * 
   * @return The plain key.
   */
  public final RSAPublicKey getRsaKey() {
    LOG.trace("getKey() ENTER"); //$NON-NLS-1$
    LOG.trace("getKey() LEAVE"); //$NON-NLS-1$
    return this.rsaKey;
  }

  /**
   * Returns the hash code value for this object.
   * 
   * @return The hash code value for this object.
   */
  @Override
  public final int hashCode() {
    // Identity is modulus and public exponent only, and equals compares the same two values.
    // Example: hashes m and e give 1000003*m + e, with int wraparound.
    int prime = 1000003;
    int result = 0;

    // does not contain any digest
    result = (prime * result) + (rsaKey.getModulus().hashCode());
    result = (prime * result) + (rsaKey.getPublicExponent().hashCode());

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
  public final boolean equals(final Object oth) {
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

    final EbicsRsaPublicKey other = (EbicsRsaPublicKey) oth;

    // does not compare the digests, because those are calculated from the key
    if (!this.rsaKey.getModulus().equals(other.rsaKey.getModulus())) {
      return false;
    }

    if (!this.rsaKey.getPublicExponent().equals(
        other.rsaKey.getPublicExponent())) {
      return false;
    }

    return true;
  }
}
