// Stand-in for the IAIK toolkit (stubs/iaik): reads an X.509 CRL (DER or PEM) with the JDK and
// hands it to the listener.
package iaik.x509.stream;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

public class X509CRLStream {

  private final RevokedCertificatesCRLListener listener;

  public X509CRLStream(final RevokedCertificatesCRLListener listener) {
    this.listener = listener;
  }

  public void parse(final InputStream in) throws IOException, CRLException {
    final X509CRL crl;
    try {
      // The whole CRL is built in memory here, unlike IAIK's stream parser.
      crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
    } catch (final CertificateException e) {
      throw new IOException("No X.509 certificate factory", e);
    }
    if (crl == null) {
      throw new IOException("No CRL in the input");
    }
    listener.crlRead(crl);
  }
}
