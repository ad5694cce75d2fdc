// Stand-in for the IAIK toolkit (stubs/iaik): an X.509 certificate that is either parsed from
// its encoding (by the JDK) or built field by field and signed (by BouncyCastle); once it has an
// encoding, the java.security.cert.X509Certificate methods are those of the JDK's parsed copy.
package iaik.x509;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.extensions.CRLDistributionPoints;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class X509Certificate extends java.security.cert.X509Certificate {

  private static final long serialVersionUID = 1L;

  private BigInteger serialNumber;
  private Date notBefore;
  private Date notAfter;
  private Name issuer;
  private Name subject;
  private PublicKey publicKey;
  private final List<V3Extension> extensions = new ArrayList<>();

  private byte[] encoded;
  private java.security.cert.X509Certificate parsed;

  /** An empty certificate, to be filled by the setters and then signed. */
  public X509Certificate() {
  }

  public X509Certificate(final byte[] encoded) throws CertificateException {
    setEncoded(encoded);
  }

  private void setEncoded(final byte[] encoding) throws CertificateException {
    parsed = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(encoding));
    encoded = parsed.getEncoded();
  }

  public void setSerialNumber(final BigInteger serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setValidNotBefore(final Date notBefore) {
    this.notBefore = notBefore;
  }

  public void setValidNotAfter(final Date notAfter) {
    this.notAfter = notAfter;
  }

  public void setIssuerDN(final Name issuer) {
    this.issuer = issuer;
  }

  public void setSubjectDN(final Name subject) {
    this.subject = subject;
  }

  public void setPublicKey(final PublicKey publicKey) {
    this.publicKey = publicKey;
  }

  public void addExtension(final V3Extension extension) {
    extensions.add(extension);
  }

  /**
   * Signs the fields set so far with the given key, the signature coming from the named provider;
   * the certificate then has its encoding.
   */
  public void sign(final AlgorithmID algorithm, final PrivateKey key, final String provider)
      throws InvalidKeyException, NoSuchAlgorithmException, CertificateException {
    final X509v3CertificateBuilder builder = new X509v3CertificateBuilder(issuer.toX500Name(),
        serialNumber, notBefore, notAfter, subject.toX500Name(),
        SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
    try {
      for (final V3Extension extension : extensions) {
        builder.addExtension(new ASN1ObjectIdentifier(extension.getObjectID().getID()),
            extension.isCritical(), extension.toASN1Object());
      }
      setEncoded(builder.build(new JcaContentSignerBuilder(algorithm.getName())
          .setProvider(provider).build(key)).getEncoded());
    } catch (final OperatorCreationException e) {
      throw new InvalidKeyException("Cannot sign with " + algorithm.getName(), e);
    } catch (final IOException e) {
      throw new CertificateEncodingException(e);
    }
  }

  /** The digest of the encoded certificate, e.g. getFingerprint("SHA-256"). */
  public byte[] getFingerprint(final String digestAlgorithm) throws NoSuchAlgorithmException {
    signed();
    return MessageDigest.getInstance(digestAlgorithm).digest(encoded);
  }

  /**
   * The extension of that type, or null if the certificate has none; this stand-in decodes the
   * CRL distribution points extension only.
   */
  public V3Extension getExtension(final ObjectID type) throws X509ExtensionInitException {
    final byte[] value = signed().getExtensionValue(type.getID());
    if (value == null) {
      return null;
    }
    try {
      final byte[] content = ASN1OctetString.getInstance(value).getOctets();
      if (CRLDistributionPoints.oid.equals(type)) {
        return new CRLDistributionPoints(CRLDistPoint.getInstance(content));
      }
    } catch (final IllegalArgumentException e) {
      throw new X509ExtensionInitException("Malformed extension " + type, e);
    }
    throw new X509ExtensionInitException("Extension not supported by this stand-in: " + type,
        null);
  }

  private java.security.cert.X509Certificate signed() {
    if (parsed == null) {
      throw new IllegalStateException("Certificate not signed yet");
    }
    return parsed;
  }

  @Override
  public byte[] getEncoded() {
    signed();
    return encoded.clone();
  }

  // The remaining methods are those of the JDK's parsed copy.

  @Override
  public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
    signed().checkValidity();
  }

  @Override
  public void checkValidity(final Date date)
      throws CertificateExpiredException, CertificateNotYetValidException {
    signed().checkValidity(date);
  }

  @Override
  public int getVersion() {
    return signed().getVersion();
  }

  @Override
  public BigInteger getSerialNumber() {
    return signed().getSerialNumber();
  }

  @Override
  public Principal getIssuerDN() {
    // This gives the JDK's principal, not the iaik.asn1.structures.Name that the IAIK class
    // returns, so casting the result to Name fails with this stub.
    return signed().getIssuerDN();
  }

  @Override
  public X500Principal getIssuerX500Principal() {
    return signed().getIssuerX500Principal();
  }

  @Override
  public Principal getSubjectDN() {
    // As with getIssuerDN, this is the JDK's principal and not an IAIK Name, so a cast to Name
    // fails here.
    return signed().getSubjectDN();
  }

  @Override
  public X500Principal getSubjectX500Principal() {
    return signed().getSubjectX500Principal();
  }

  @Override
  public Date getNotBefore() {
    return signed().getNotBefore();
  }

  @Override
  public Date getNotAfter() {
    return signed().getNotAfter();
  }

  @Override
  public byte[] getTBSCertificate() throws CertificateEncodingException {
    return signed().getTBSCertificate();
  }

  @Override
  public byte[] getSignature() {
    return signed().getSignature();
  }

  @Override
  public String getSigAlgName() {
    return signed().getSigAlgName();
  }

  @Override
  public String getSigAlgOID() {
    return signed().getSigAlgOID();
  }

  @Override
  public byte[] getSigAlgParams() {
    return signed().getSigAlgParams();
  }

  @Override
  public boolean[] getIssuerUniqueID() {
    return signed().getIssuerUniqueID();
  }

  @Override
  public boolean[] getSubjectUniqueID() {
    return signed().getSubjectUniqueID();
  }

  @Override
  public boolean[] getKeyUsage() {
    return signed().getKeyUsage();
  }

  @Override
  public int getBasicConstraints() {
    return signed().getBasicConstraints();
  }

  @Override
  public void verify(final PublicKey key) throws CertificateException, NoSuchAlgorithmException,
      InvalidKeyException, NoSuchProviderException, SignatureException {
    signed().verify(key);
  }

  @Override
  public void verify(final PublicKey key, final String sigProvider)
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchProviderException, SignatureException {
    signed().verify(key, sigProvider);
  }

  @Override
  public void verify(final PublicKey key, final Provider sigProvider)
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
      SignatureException {
    signed().verify(key, sigProvider);
  }

  @Override
  public PublicKey getPublicKey() {
    return signed().getPublicKey();
  }

  @Override
  public boolean hasUnsupportedCriticalExtension() {
    return signed().hasUnsupportedCriticalExtension();
  }

  @Override
  public Set<String> getCriticalExtensionOIDs() {
    return signed().getCriticalExtensionOIDs();
  }

  @Override
  public Set<String> getNonCriticalExtensionOIDs() {
    return signed().getNonCriticalExtensionOIDs();
  }

  @Override
  public byte[] getExtensionValue(final String oid) {
    return signed().getExtensionValue(oid);
  }

  @Override
  public String toString() {
    return parsed == null ? "unsigned certificate" : parsed.toString();
  }
}
