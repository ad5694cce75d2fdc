/*
 * Gathers the algorithm names, key sizes and provider name shared by the EBICS crypto classes; as
 * interface fields they are implicitly public static final. Several values are read from the
 * EncryptionVersion and SignatureVersion enums, so they change with those definitions, while the
 * rest are fixed literals.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.SignatureVersion;

import java.math.BigInteger;
import java.security.spec.RSAKeyGenParameterSpec;

/**
 * Holds EBICS-specific cryptographic constants.
 * 
 * 
 */
public interface EbicsCryptoConstants {

  /** Signatures **/

  String SIGNATURE_A004NAME = SignatureVersion.A004.getVersion();

  String SIGNATURE_A005NAME = SignatureVersion.A005.getVersion();

  String SIGNATURE_A006NAME = SignatureVersion.A006.getVersion();

  /** Asymmetric keys **/

  int RSA_KEY_BITS_MAX = EncryptionVersion.E001.getMaximumKeyLength();

  /**
   * With RSA_KEY_BITS_MAX this bounds the inclusive modulus bit-length range checked by
   * EbicsRsaPublicKey.isValidKeyLength, which both RSA key classes apply.
   */
  int RSA_KEY_BITS_MIN = EncryptionVersion.E001.getMinimumKeyLength();

  int RSA_KEY_BITS_MIN_H005 = 2048;

  int RSA_KEY_BITS_A004 = SignatureVersion.A004.getMinimumKeyLength();

  int RSA_KEY_MIN_BITS_A0056 = SignatureVersion.A005.getMinimumKeyLength();

  int RSA_KEY_MAX_BITS_A0056 = SignatureVersion.A005.getMaximumKeyLength();

  int E001_TRANSACTION_KEY_NUM_BYTES = 8;

  /**
   * Key sizes in bytes: 16 bytes gives a 128-bit key, 8 bytes a 64-bit one.
   */
  int E002_TRANSACTION_KEY_NUM_BYTES = 16;

  String RSA_ALGORITHM_SPEC = "RSA"; //$NON-NLS-1$

  /**
   * F4 is the public exponent 65537.
   */
  BigInteger DEFAULT_RSA_EXPONENT = RSAKeyGenParameterSpec.F4;

  String RSA_KEY_GENERATOR_SPEC = "RSA"; //$NON-NLS-1$

  /**
   * Provider name passed to KeyFactory.getInstance when the RSA key classes build keys; a missing
   * provider surfaces as CryptoConfigurationException.
   */
  String DEFAULT_JCE_PROVIDER = "IAIK";

  /** Digests **/
  String A004_DIGEST_SPEC = "RIPEMD160";

  String RSA_KEY_DIGEST_SPEC = "SHA-1";

  String RSA_KEY_DIGEST_SPEC_NEW = "SHA-256";

  String DIGEST_SPEC_SHA256 = "SHA-256";

  /**
   * 32 bytes, the 256-bit output of SHA-256.
   */
  int DIGEST_LENGTH_SHA256 = 32;

  /** Asymmetric ciphers **/
  String RSA_CIPHER_SPEC = "RSA/ECB/PKCS1Padding"; //$NON-NLS-1$

  String E001_DES_KEY_SPEC = "DESede";

  String E002_AES_KEY_SPEC = "AES";

  String X001_DIGEST_SPEC = RSA_KEY_DIGEST_SPEC;

  String X002_DIGEST_SPEC = RSA_KEY_DIGEST_SPEC_NEW;

  String A0056_DIGEST_SPEC = "SHA-256";

  /** Symmetric ciphers **/

  String E001_DES10126_CIPHER_SPEC = "DESede/CBC/NoPadding";

  String E002_AES10126_CIPHER_SPEC = "Rijndael/CBC/ISO10126-2";

  /** Raw asymmetric ciphers **/

  String A004_CIPHER_SPEC = "RSA/ECB/NoPadding";

  String A0056_CIPHER_SPEC = "RSA/ECB/NoPadding";

  /** X509 **/
  String X509_SPEC = "X.509";

  /** EBICS RDH2 key generation **/
  String RDH2_KEY_GENERATOR = "PBKDF2";

  String RDH2_CIPHER_SPEC = "DESede/CBC/PKCS5Padding";

  /** MGF1 mask generation algorithm **/
  String MGF1_MASK_GENERATION_ALGORITHM = "MGF1";
}
