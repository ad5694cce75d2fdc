// Stand-in for the IAIK toolkit (stubs/iaik): the authority key identifier extension, key ID form.
package iaik.x509.extensions;

import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.Extension;

public class AuthorityKeyIdentifier extends V3Extension {

  private final byte[] keyIdentifier;

  public AuthorityKeyIdentifier(final byte[] keyIdentifier) {
    this.keyIdentifier = keyIdentifier.clone();
  }

  @Override
  public ObjectID getObjectID() {
    return new ObjectID(Extension.authorityKeyIdentifier.getId());
  }

  @Override
  public ASN1Encodable toASN1Object() {
    return new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier(keyIdentifier);
  }
}
