// Stand-in for the IAIK toolkit (stubs/iaik): watches a CRL read by X509CRLStream for the given
// certificates and collects those that it lists as revoked (same issuer and serial number).
package iaik.x509.stream;

import iaik.x509.X509Certificate;

import java.security.GeneralSecurityException;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RevokedCertificatesCRLListener {

  private final X509Certificate[] certificates;
  private final java.security.cert.X509Certificate crlIssuer;
  private final Date date;
  private final List<X509Certificate> revoked = new ArrayList<>();

  /**
   * @param certificates the certificates to look for
   * @param crlIssuer if not null, the CRL's signature must verify with this certificate's key
   * @param date if not null, only revocations up to this date count
   */
  public RevokedCertificatesCRLListener(final X509Certificate[] certificates,
      final java.security.cert.X509Certificate crlIssuer, final Date date) {
    this.certificates = certificates.clone();
    this.crlIssuer = crlIssuer;
    this.date = date;
  }

  void crlRead(final X509CRL crl) throws CRLException {
    if (crlIssuer != null) {
      try {
        crl.verify(crlIssuer.getPublicKey());
      } catch (final GeneralSecurityException e) {
        throw new CRLException("CRL signature does not verify", e);
      }
    }
    for (final X509Certificate certificate : certificates) {
      final X509CRLEntry entry = crl.getRevokedCertificate(certificate);
      if (entry != null && (date == null || !entry.getRevocationDate().after(date))) {
        revoked.add(certificate);
      }
    }
  }

  /** The watched certificates that the CRL lists as revoked. */
  public List<X509Certificate> getRevokedCertificates() {
    return revoked;
  }
}
