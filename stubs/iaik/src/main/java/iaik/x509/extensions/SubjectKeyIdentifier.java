// Stand-in for the IAIK toolkit (stubs/iaik): the subject key identifier extension.
package iaik.x509.extensions;

import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.Extension;

public class SubjectKeyIdentifier extends V3Extension {

  private final byte[] keyIdentifier;

  public SubjectKeyIdentifier(final byte[] keyIdentifier) {
    this.keyIdentifier = keyIdentifier.clone();
  }

  @Override
  public ObjectID getObjectID() {
    return new ObjectID(Extension.subjectKeyIdentifier.getId());
  }

  @Override
  public ASN1Encodable toASN1Object() {
    return new org.bouncycastle.asn1.x509.SubjectKeyIdentifier(keyIdentifier);
  }
}
