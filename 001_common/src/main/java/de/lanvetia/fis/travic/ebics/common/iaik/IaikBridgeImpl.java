/*
 * Wraps the IAIK cryptography library behind an interface that uses only standard java.security
 * types. It registers the IAIK provider, encodes and unpacks RSA keys, applies SHA-256 MGF1 masks
 * and builds SHA-256 DigestInfo values. It also creates and reads password-protected PKCS#12
 * containers that hold one generated key pair and its certificate. Incoming certificates are
 * re-parsed into IAIK certificates by convertCertificate before chain ordering, fingerprinting or
 * CRL work. Revocation checks stream a CRL through a listener, read either from a caller's stream
 * or from an LDAP URI of the kind getCrlDistributionUris returns. Methods that ask for the
 * provider by the name "IAIK" need registerJceProvider to have run first, or the JCA lookup fails
 * with NoSuchProviderException.
 */
package de.lanvetia.fis.travic.ebics.common.iaik;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs1.MGF1ParameterSpec;
import iaik.pkcs.pkcs1.MaskGenerationAlgorithm;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.pkcs.pkcs7.DigestInfo;
import iaik.security.provider.IAIK;
import iaik.security.rsa.RSAKeyPairGenerator;
import iaik.security.rsa.RSAPrivateKey;
import iaik.security.spec.PBEKeyAndParameterSpec;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.AuthorityKeyIdentifier;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.SubjectKeyIdentifier;
import iaik.x509.net.ldap.Handler;
import iaik.x509.stream.RevokedCertificatesCRLListener;
import iaik.x509.stream.X509CRLStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class IaikBridgeImpl implements IaikBridgeInterface {

  private static final Log LOG = LogFactory.getLog(IaikBridgeImpl.class);

  /**
   * Protected in a final class, so only code in the same package can create the bridge.
   */
  protected IaikBridgeImpl() {
  }

  @Override
  public void registerJceProvider() {
    LOG.trace("registerJceProvider() ENTER");
    // Security.addProvider appends at the lowest priority and does nothing if a provider of the
    // same name is already installed, so repeated calls register IAIK once.
    Security.addProvider(new IAIK());
    LOG.trace("registerJceProvider() LEAVE");
  }

  @Override
  public AlgorithmParameterSpec getAlgorithmParameterSpec(final byte[] password,
      final byte[] salt, final int iterationCount, final int derivedKeyLength) {
    LOG
        .trace("getAlgorithmParameterSpec(byte[], byte[], int, int) ENTER");
    // One IAIK spec carries the password, salt, iteration count and derived key length together
    // into a password-based cipher or key derivation.
    final AlgorithmParameterSpec parameterSpec = new PBEKeyAndParameterSpec(
        password,
        salt, iterationCount, derivedKeyLength);
    LOG
        .trace("getAlgorithmParameterSpec(byte[], byte[], int, int) LEAVE");
    return parameterSpec;
  }

  @Override
  public byte[] getPublicKeyEncoding(final RSAPublicKey publicKey) {

    // Convert to iaik
    final iaik.security.rsa.RSAPublicKey iakPublicKey = new iaik.security.rsa.RSAPublicKey(
        publicKey);

    // Return encoded
    return iakPublicKey.getEncoded();
  }

  @Override
  public byte[] getPublicKeyEncoding(final BigInteger modulus, final BigInteger exponent) {

    // Convert to iaik
    final iaik.security.rsa.RSAPublicKey iakPublicKey = new iaik.security.rsa.RSAPublicKey(modulus,
        exponent);

    // Return encoded
    return iakPublicKey.getEncoded();
  }

  @Override
  public byte[] getPrivateKeyEncoding(final BigInteger modulus, final BigInteger exponent) {

    // Convert to iaik
    final iaik.security.rsa.RSAPrivateKey iakPrivateKey = new iaik.security.rsa.RSAPrivateKey(
        modulus, exponent);

    // Return encoded
    return iakPrivateKey.getEncoded();
  }

  @Override
  public BigInteger getPrimeP(final java.security.interfaces.RSAPrivateKey key) {
    // The key is expected to be an IAIK key
    final RSAPrivateKey iaikRSAPrivateKey = (RSAPrivateKey) key;
    // A private key from another provider fails the cast above with ClassCastException; getPrimeQ
    // and getPublicExponent behave the same way.
    return iaikRSAPrivateKey.getPrimeP();
  }

  @Override
  public BigInteger getPrimeQ(final java.security.interfaces.RSAPrivateKey key) {
    // The key is expected to be an IAIK key
    final RSAPrivateKey iaikRSAPrivateKey = (RSAPrivateKey) key;
    return iaikRSAPrivateKey.getPrimeQ();
  }

  @Override
  public BigInteger getPublicExponent(final java.security.interfaces.RSAPrivateKey key) {
    // The key is expected to be an IAIK key
    final RSAPrivateKey iaikRSAPrivateKey = (RSAPrivateKey) key;
    return iaikRSAPrivateKey.getPublicExponent();
  }

  @Override
  public KeyPairGenerator createKeyPairGenerator(final int numKeyBits,
      final String spec, final String provider, final BigInteger defaultExponent) throws NoSuchAlgorithmException, NoSuchProviderException {

    // The lookup throws NoSuchProviderException if the named provider is not registered, and
    // NoSuchAlgorithmException if it lacks the algorithm.
    final KeyPairGenerator rsaKeyGenerator = KeyPairGenerator.getInstance(spec, provider);

    // Only IAIK's RSAKeyPairGenerator offers the initialize overload that takes an explicit public
    // exponent, so any other generator is refused with a configuration error.
    if ((rsaKeyGenerator instanceof RSAKeyPairGenerator) == false) {
      throw new CryptoConfigurationException(Message.get("ANDERER_CRYPTOPROVIDER_ALS_IAI"));
    }
    ((RSAKeyPairGenerator) rsaKeyGenerator).initialize(numKeyBits, defaultExponent,
        new SecureRandom());
    return rsaKeyGenerator;
  }

  @Override
  public void maskMgf1(final byte[] mgfSeed, final int mgfSeedOff, final int mgfSeedLen,
      final int maskLen, final byte[] dst, final int dstOff, final String spec, final String provider)
      throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    // The mask algorithm is found by name and provider, but its hash is always pinned to SHA-256
    // whatever the caller's spec says.
    final MaskGenerationAlgorithm maskGenerationAlgorithm = MaskGenerationAlgorithm.getInstance(
        spec, provider);
    final MGF1ParameterSpec mgf1ParameterSpec = new MGF1ParameterSpec(AlgorithmID.sha256);
    maskGenerationAlgorithm.setParameters(mgf1ParameterSpec);
    // Reset clears any state left in the algorithm before the mask of maskLen bytes is built from
    // the seed slice and applied to dst starting at dstOff.
    maskGenerationAlgorithm.reset();
    maskGenerationAlgorithm.mask(mgfSeed, mgfSeedOff, mgfSeedLen, maskLen, dst, dstOff);

  }

  @Override
  public byte[] getPcs7DigestInfo(final byte[] digest) {
    // Wraps the digest in a DER DigestInfo tagged with the SHA-256 algorithm identifier; the bytes
    // go in as given, so the caller must pass a SHA-256 hash.
    final DigestInfo digestInfo = new DigestInfo(AlgorithmID.sha256, digest);
    return digestInfo.toByteArray();
  }

  /**
   * Generates a new RSA key pair with exponent F4 (65537) and builds an X.509 certificate for its
   * public key. It signs the certificate and packs the private key and certificate into a
   * password-encrypted PKCS#12 structure, which it returns as bytes.
   */
  @Override
  public byte[] createPKCS12(final int keyLen, final BigInteger serialNumber,
      final String issuerCommonName, final String issuerOrganisationalUnit,
      final String issuerOrganisation, final String issuerLocality, final String issuerCountry,
      final String subjectCommonName, final String subjectOrganisationalUnit,
      final String subjectOrganisation, final String subjectLocality, final String subjectCountry,
      final int keyUsage, final byte[] keyId, final String friendlyName, final String password,
      final Calendar validNotAfter, final PrivateKey oldCertPrivateKey)
          throws GeneralSecurityException {

    final KeyPairGenerator rsaKeyGenerator = createKeyPairGenerator(keyLen, "RSA", "IAIK",
        RSAKeyGenParameterSpec.F4);
    final KeyPair keyPair = rsaKeyGenerator.generateKeyPair();

    final X509Certificate certificate = new X509Certificate();
    certificate.setSerialNumber(serialNumber);

    final Calendar now = Calendar.getInstance();
    // Validity starts one day back, so a relying party whose clock lags by up to a day still
    // treats the fresh certificate as valid.
    now.add(Calendar.DAY_OF_MONTH, -1);
    certificate.setValidNotBefore(now.getTime());

    if (validNotAfter != null) {
      certificate.setValidNotAfter(validNotAfter.getTime());
    } else {

      // Default end date: a certificate created today is valid from yesterday until five years
      // from today minus two days.
      final Calendar then = Calendar.getInstance();
      then.add(Calendar.YEAR, 5);
      then.add(Calendar.DAY_OF_MONTH, -2);
      certificate.setValidNotAfter(then.getTime());
    }

    // RDNs are added from country down to common name, and this order is the order in which they
    // appear in the encoded DN.
    final Name issuerMySelf = new Name();
    issuerMySelf.addRDN(ObjectID.country, issuerCountry);
    issuerMySelf.addRDN(ObjectID.locality, issuerLocality);
    issuerMySelf.addRDN(ObjectID.organization, issuerOrganisation);
    issuerMySelf.addRDN(ObjectID.organizationalUnit, issuerOrganisationalUnit);
    issuerMySelf.addRDN(ObjectID.commonName, issuerCommonName);
    certificate.setIssuerDN(issuerMySelf);

    final Name subjectMySelf = new Name();
    subjectMySelf.addRDN(ObjectID.country, subjectCountry);
    subjectMySelf.addRDN(ObjectID.locality, subjectLocality);
    subjectMySelf.addRDN(ObjectID.organization, subjectOrganisation);
    subjectMySelf.addRDN(ObjectID.organizationalUnit, subjectOrganisationalUnit);
    subjectMySelf.addRDN(ObjectID.commonName, subjectCommonName);
    certificate.setSubjectDN(subjectMySelf);
    // The same keyId serves as both authority and subject key identifier and, below, as the local
    // key ID of both bags, which ties the key to its certificate inside the container.
    certificate.addExtension(new AuthorityKeyIdentifier(keyId));
    certificate.addExtension(new SubjectKeyIdentifier(keyId));
    certificate.addExtension(new KeyUsage(keyUsage));
    certificate.setPublicKey(keyPair.getPublic());

    PrivateKey privateKey;
    // Given an old private key, the certificate carries the new public key but is signed with the
    // old key; otherwise the new pair signs its own certificate.
    if (oldCertPrivateKey != null) {
      privateKey = oldCertPrivateKey;
    } else {
      privateKey = keyPair.getPrivate();
    }

    try {
      certificate.sign(AlgorithmID.sha256WithRSAEncryption, privateKey, "IAIK");
    } catch (final GeneralSecurityException e) {
      throw new UnexpectedException(e);
    }

    // The key bag always holds the newly generated private key, even when the old key signed the
    // certificate.
    final KeyBag keyBag = new KeyBag(keyPair.getPrivate(), friendlyName, keyId);

    final CertificateBag[] certBags = new CertificateBag[] { new CertificateBag(certificate) };
    certBags[0].setFriendlyName(friendlyName);
    certBags[0].setLocalKeyID(keyId);

    PKCS12 pkcs12;
    try {
      pkcs12 = new PKCS12(keyBag, certBags);
      // The whole container is encrypted under the password; a null password fails here with
      // NullPointerException.
      pkcs12.encrypt(password.toCharArray());
    } catch (final PKCSException e) {
      throw new UnexpectedException(e);
    }

    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      pkcs12.writeTo(out);
      out.close();
    } catch (final IOException ioe) {
      throw new UnexpectedException(ioe);
    }

    return out.toByteArray();

  }

  @Override
  public java.security.cert.X509Certificate extractCertificate(final byte[] pkcs12Data,
      final String password)
      throws CertificateException {

    final iaik.pkcs.pkcs12.CertificateBag[] certBags = getPkcs12(
        pkcs12Data, password).getCertificateBags();

    X509Certificate[] certArray;
    certArray = Util
        .convertCertificateChain(iaik.pkcs.pkcs12.CertificateBag.getCertificates(certBags));
    // The certificates from all bags are converted and put into chain order, and the first element
    // is returned; for a container made by createPKCS12 that is its single certificate.
    certArray = Util.arrangeCertificateChain(certArray, false);
    return certArray[0];

  }

  @Override
  public PrivateKey extractPrivateKey(final byte[] pkcs12Data, final String password) {

    return getPkcs12(pkcs12Data, password).getKeyBag().getPrivateKey();

  }

  /**
   * Every call parses and decrypts the data afresh, so asking for both the certificate and the key
   * decrypts twice. A malformed container or a wrong password (PKCSException) surfaces as
   * InvalidCryptoParameterException, and a read error as UnexpectedException.
   */
  private PKCS12 getPkcs12(final byte[] pkcs12Data, final String password) {

    PKCS12 pkcs12;
    try {
      pkcs12 = new PKCS12(new ByteArrayInputStream(pkcs12Data));
      pkcs12.decrypt(password.toCharArray());
    } catch (final PKCSException e) {
      throw new InvalidCryptoParameterException(e);
    } catch (final IOException e) {
      throw new UnexpectedException(e);
    }

    return pkcs12;

  }

  @Override
  public byte[] getFingerprint(final java.security.cert.X509Certificate certificate) {

    try {
      // The certificate is re-parsed as an IAIK certificate, and its SHA-256 fingerprint, 32
      // bytes, is returned.
      return Util.convertCertificate(certificate).getFingerprint("SHA-256");
    } catch (final NoSuchAlgorithmException e) {
      throw new UnexpectedException(e);
    } catch (final CertificateException e) {
      throw new InvalidCryptoParameterException(e);
    }

  }

  @Override
  public java.security.cert.X509Certificate[] getOrderdCertificateChain(
      final java.security.cert.X509Certificate[] newCertificate) {

    // If any certificate fails to convert, convertCertificate gives null, and this method then
    // returns null instead of a partial chain.
    final X509Certificate[] iaikNewCertificates = convertCertificate(newCertificate);

    X509Certificate[] arrangedCertificates = null;
    if (iaikNewCertificates != null) {
      arrangedCertificates = Util.arrangeCertificateChain(
          iaikNewCertificates, false);
    }
    return arrangedCertificates;
  }

  /**
   * IAIK code for {@link IaikBridgeInterface#isRevokedCertificate(java.security.cert.X509Certificate, InputStream)}
   */
  @Override
  public boolean isRevokedCertificate(final java.security.cert.X509Certificate x509Certificate,
      final InputStream is)
      throws CRLException {

    final X509Certificate[] iaikCertificates = convertCertificate(new java.security.cert.X509Certificate[] {
        x509Certificate });

    // The listener is primed with the one certificate to look for while the CRL is streamed.
    final RevokedCertificatesCRLListener listener = new RevokedCertificatesCRLListener(iaikCertificates, null, null);

    // add listener to the CRL stream
    final X509CRLStream crlStream = new X509CRLStream(listener);

    boolean result = false;
    try {
      // Parsing streams the CRL entries through the listener, and any entry matching the
      // certificate makes the result true. The stream stays open, so closing it is left to the
      // caller.
      crlStream.parse(is);

      if (listener.getRevokedCertificates().isEmpty() == false) {
        result = true;
      }

    } catch (final IOException e) {
      LOG.error("Can't read CRL list", e);
      throw new CRLException("Can't read CRL list", e);
    }

    return result;

  }

  @Override
  public String[] getCrlDistributionUris(final java.security.cert.X509Certificate certficate) {

    final List<String> uris = new ArrayList<String>();

    try {

      // If the certificate cannot be converted, the null result makes the index below throw
      // NullPointerException.
      final X509Certificate[] iaikCertificates = convertCertificate(new java.security.cert.X509Certificate[] {
          certficate });

      final CRLDistributionPoints cRLDistributionPoints = (CRLDistributionPoints) iaikCertificates[0]
          .getExtension(CRLDistributionPoints.oid);

      if (cRLDistributionPoints != null) {

        final Enumeration<?> e = cRLDistributionPoints.getDistributionPoints();
        while (e.hasMoreElements()) {
          final DistributionPoint dp = (DistributionPoint) e.nextElement();
          uris.addAll(Arrays.asList(dp.getDistributionPointNameURIs()));
        }
      }
    } catch (final X509ExtensionInitException e) {
      // An unreadable extension is only logged, so the caller gets whatever URIs were gathered,
      // possibly none.
      LOG.error("Error getting CRL Extension", e);
    }

    return uris.toArray(new String[0]);

  }

  @Override
  public boolean isRevokedLdapCheck(final java.security.cert.X509Certificate x509Certificate,
      final String uri) throws IOException,
      CRLException {
    // IAIK's LDAP handler is passed in directly, so ldap: URIs resolve without a handler
    // registered in the JVM.
    final URL url = new URL(null, uri, new Handler());
    final InputStream in = url.openConnection().getInputStream();
    try {
      return isRevokedCertificate(x509Certificate, in);
    } finally {
      // The connection stream is closed even when the revocation check throws.
      in.close();
    }
  }

  /** IAIK code to convert certificates in different format */
  private X509Certificate[] convertCertificate(final java.security.cert.X509Certificate[] certificates) {
    // Each certificate is rebuilt from its DER encoding. The first failure logs and returns null
    // for the whole array, and a null input array throws on length.
    final X509Certificate[] iaikNewCertificates = new X509Certificate[certificates.length];
    for (int i = 0; i < certificates.length; i++) {
      try {
        iaikNewCertificates[i] = new X509Certificate(certificates[i].getEncoded());
      } catch (final CertificateException e) {
        LOG.error("Can't convert certificate", e);
        return null;
      }
    }
    return iaikNewCertificates;
  }

}
