/*
 * Lists the operations of the IAIK-backed bridge in standard java.security types, so callers can
 * generate and store RSA keys and certificates in PKCS#12 form, build MGF1 masks and SHA-256
 * DigestInfo values, order certificate chains and check revocation without touching IAIK classes.
 * The implementation in this package registers the provider on request; operations that name it
 * need that done first.
 */
package de.lanvetia.fis.travic.ebics.common.iaik;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

public interface IaikBridgeInterface {

  void registerJceProvider();

  AlgorithmParameterSpec getAlgorithmParameterSpec(final byte[] password, final byte[] salt,
      final int iterationCount, final int derivedKeyLength);

  byte[] getPublicKeyEncoding(final RSAPublicKey publicKey);

  byte[] getPublicKeyEncoding(final BigInteger modulus, final BigInteger exponent);

  byte[] getPrivateKeyEncoding(BigInteger modulus, BigInteger exponent);

  BigInteger getPrimeP(final RSAPrivateKey key);

  BigInteger getPrimeQ(final RSAPrivateKey key);

  BigInteger getPublicExponent(final RSAPrivateKey key);

  /**
   * The implementation fails with a configuration error unless the provider returns IAIK's RSA
   * generator, and it seeds the generator with a fresh SecureRandom.
   */
  KeyPairGenerator createKeyPairGenerator(final int numKeyBits, String spec, final String provider, final BigInteger defaultExponent)
      throws NoSuchAlgorithmException, NoSuchProviderException;

  void maskMgf1(final byte[] mgfSeed, final int mgfSeedOff, final int mgfSeedLen,
      final int maskLen, final byte[] dst, final int dstOff, final String spec, final String provider)
      throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException;

  byte[] getPcs7DigestInfo(final byte[] digest);

  /**
   * keyId becomes both key identifiers and the local key ID. A null validNotAfter gives about five
   * years of validity, and a null oldCertPrivateKey makes the certificate self-signed.
   */
  byte[] createPKCS12(final int keyLen, final BigInteger serialNumber,
      final String issuerCommonName, final String issuerOrganisationalUnit,
      final String issuerOrganisation, final String issuerLocality, final String issuerCountry,
      final String subjectCommonName, final String subjectOrganisationalUnit,
      final String subjectOrganisation, final String subjectLocality, final String subjectCountry,
      final int keyUsage, final byte[] keyId, final String friendlyName, final String password,
      final Calendar validNotAfter, final PrivateKey oldCertPrivateKey)
          throws GeneralSecurityException;

  X509Certificate extractCertificate(final byte[] pkcs12Data, final String password)
      throws CertificateException;

  PrivateKey extractPrivateKey(final byte[] pkcs12Data, final String password);

  byte[] getFingerprint(final X509Certificate certificate);

  /**
   * Returns null when any input certificate cannot be re-encoded.
   */
  X509Certificate[] getOrderdCertificateChain(final X509Certificate[] newCertificate);

  boolean isRevokedLdapCheck(final X509Certificate x509Certificate, final String uri) throws IOException,
      CRLException;

  /**
   * The implementation reads the stream to its end but does not close it.
   */
  boolean isRevokedCertificate(final X509Certificate x509Certificate, final InputStream is)
      throws CRLException, IOException;

  /**
   * Returns an empty array when the certificate has no distribution points or its extension cannot
   * be read.
   */
  String[] getCrlDistributionUris(final X509Certificate certficate);

}
