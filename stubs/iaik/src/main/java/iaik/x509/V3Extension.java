// Stand-in for the IAIK toolkit (stubs/iaik): a certificate extension, given to BouncyCastle as
// its ASN.1 value when a certificate is signed.
package iaik.x509;

import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.ASN1Encodable;

public abstract class V3Extension {

  public abstract ObjectID getObjectID();

  public abstract ASN1Encodable toASN1Object();

  public boolean isCritical() {
    return false;
  }
}
