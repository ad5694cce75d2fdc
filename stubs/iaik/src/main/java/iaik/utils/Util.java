// Stand-in for the IAIK toolkit (stubs/iaik): certificate conversion and chain ordering.
package iaik.utils;

import iaik.x509.X509Certificate;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public final class Util {

  private Util() {
  }

  /** The certificate as this toolkit's class, re-read from its encoding unless it is one. */
  public static X509Certificate convertCertificate(final Certificate certificate)
      throws CertificateException {
    if (certificate instanceof X509Certificate) {
      return (X509Certificate) certificate;
    }
    return new X509Certificate(certificate.getEncoded());
  }

  public static X509Certificate[] convertCertificateChain(final Certificate[] certificates)
      throws CertificateException {
    final X509Certificate[] result = new X509Certificate[certificates.length];
    for (int i = 0; i < certificates.length; i++) {
      result[i] = convertCertificate(certificates[i]);
    }
    return result;
  }

  /**
   * Orders the certificates into one chain by issuer and subject: the end entity first, each
   * followed by its issuer (reversed: the top first). Gives null unless the certificates form
   * exactly one chain.
   */
  public static X509Certificate[] arrangeCertificateChain(final X509Certificate[] certificates,
      final boolean reverse) {
    final int n = certificates.length;
    if (n == 0) {
      return null;
    }
    // The end entity is the one certificate that issued none of the others.
    X509Certificate current = null;
    for (final X509Certificate candidate : certificates) {
      boolean issuesOther = false;
      for (final X509Certificate other : certificates) {
        issuesOther |= other != candidate && !isSelfIssued(other)
            && other.getIssuerX500Principal().equals(candidate.getSubjectX500Principal());
      }
      if (!issuesOther) {
        if (current != null) {
          return null;
        }
        current = candidate;
      }
    }
    final X509Certificate[] chain = new X509Certificate[n];
    for (int i = 0; i < n; i++) {
      if (current == null) {
        return null;
      }
      chain[reverse ? n - 1 - i : i] = current;
      final X509Certificate child = current;
      current = null;
      if (!isSelfIssued(child)) {
        for (final X509Certificate issuer : certificates) {
          if (issuer != child
              && issuer.getSubjectX500Principal().equals(child.getIssuerX500Principal())) {
            current = issuer;
          }
        }
      }
    }
    return chain;
  }

  private static boolean isSelfIssued(final X509Certificate certificate) {
    return certificate.getIssuerX500Principal().equals(certificate.getSubjectX500Principal());
  }
}
