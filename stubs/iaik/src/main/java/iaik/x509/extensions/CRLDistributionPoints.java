// Stand-in for the IAIK toolkit (stubs/iaik): the CRL distribution points extension, as read
// from a certificate by BouncyCastle.
package iaik.x509.extensions;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.DistributionPoint;
import iaik.x509.V3Extension;

import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.Extension;

public class CRLDistributionPoints extends V3Extension {

  public static final ObjectID oid = new ObjectID(Extension.cRLDistributionPoints.getId());

  private final CRLDistPoint points;

  public CRLDistributionPoints(final CRLDistPoint points) {
    this.points = points;
  }

  @Override
  public ObjectID getObjectID() {
    return oid;
  }

  @Override
  public ASN1Encodable toASN1Object() {
    return points;
  }

  /** The distribution points, as iaik.asn1.structures.DistributionPoint. */
  public Enumeration<DistributionPoint> getDistributionPoints() {
    final Vector<DistributionPoint> result = new Vector<>();
    for (final org.bouncycastle.asn1.x509.DistributionPoint point : points.getDistributionPoints()) {
      result.add(new DistributionPoint(point));
    }
    return result.elements();
  }
}
