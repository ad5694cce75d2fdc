// Stand-in for the IAIK toolkit (stubs/iaik): the key usage extension (critical). Bit i of the
// given int is the i-th named bit of RFC 5280: 1 digitalSignature, 2 nonRepudiation,
// 4 keyEncipherment, 8 dataEncipherment, ..., 256 decipherOnly.
package iaik.x509.extensions;

import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.Extension;

public class KeyUsage extends V3Extension {

  private final int usage;

  public KeyUsage(final int usage) {
    this.usage = usage;
  }

  @Override
  public ObjectID getObjectID() {
    return new ObjectID(Extension.keyUsage.getId());
  }

  @Override
  public boolean isCritical() {
    return true;
  }

  @Override
  public ASN1Encodable toASN1Object() {
    // BouncyCastle numbers the named bits of the BIT STRING from the top bit of the first byte.
    int bits = 0;
    for (int i = 0; i < 9; i++) {
      if ((usage & (1 << i)) != 0) {
        bits |= i < 8 ? 1 << (7 - i) : 1 << 15;
      }
    }
    return new org.bouncycastle.asn1.x509.KeyUsage(bits);
  }
}
