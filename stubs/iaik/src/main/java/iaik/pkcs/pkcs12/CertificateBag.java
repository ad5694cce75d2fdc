// Stand-in for the IAIK toolkit (stubs/iaik): one certificate of a PKCS#12 file, with its
// friendly name and local key ID.
package iaik.pkcs.pkcs12;

import iaik.x509.X509Certificate;

public class CertificateBag {

  private final X509Certificate certificate;
  private String friendlyName;
  private byte[] localKeyID;

  public CertificateBag(final X509Certificate certificate) {
    this.certificate = certificate;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  public String getFriendlyName() {
    return friendlyName;
  }

  public void setFriendlyName(final String friendlyName) {
    this.friendlyName = friendlyName;
  }

  public byte[] getLocalKeyID() {
    return localKeyID == null ? null : localKeyID.clone();
  }

  public void setLocalKeyID(final byte[] localKeyID) {
    this.localKeyID = localKeyID == null ? null : localKeyID.clone();
  }

  /** The certificates of the bags, in their order. */
  public static X509Certificate[] getCertificates(final CertificateBag[] bags) {
    final X509Certificate[] certificates = new X509Certificate[bags.length];
    for (int i = 0; i < bags.length; i++) {
      certificates[i] = bags[i].certificate;
    }
    return certificates;
  }
}
