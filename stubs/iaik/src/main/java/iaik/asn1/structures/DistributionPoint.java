// Stand-in for the IAIK toolkit (stubs/iaik): one CRL distribution point of a certificate,
// read with BouncyCastle.
package iaik.asn1.structures;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

public class DistributionPoint {

  private final org.bouncycastle.asn1.x509.DistributionPoint point;

  public DistributionPoint(final org.bouncycastle.asn1.x509.DistributionPoint point) {
    this.point = point;
  }

  /** The URIs among the full names of the distribution point; empty if it has none. */
  public String[] getDistributionPointNameURIs() {
    final List<String> uris = new ArrayList<>();
    final DistributionPointName name = point.getDistributionPoint();
    if (name != null && name.getType() == DistributionPointName.FULL_NAME) {
      for (final GeneralName generalName : GeneralNames.getInstance(name.getName()).getNames()) {
        if (generalName.getTagNo() == GeneralName.uniformResourceIdentifier) {
          uris.add(((ASN1String) generalName.getName()).getString());
        }
      }
    }
    return uris.toArray(new String[0]);
  }
}
