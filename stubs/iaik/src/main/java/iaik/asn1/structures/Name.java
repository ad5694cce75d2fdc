// Stand-in for the IAIK toolkit (stubs/iaik): a distinguished name built attribute by attribute;
// BouncyCastle encodes it, in the order the attributes were added.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;

public class Name {

  private final X500NameBuilder builder = new X500NameBuilder();

  /** Adds one attribute; a null value leaves the attribute out. */
  public void addRDN(final ObjectID type, final String value) {
    if (value != null) {
      builder.addRDN(new ASN1ObjectIdentifier(type.getID()), value);
    }
  }

  public X500Name toX500Name() {
    return builder.build();
  }
}
