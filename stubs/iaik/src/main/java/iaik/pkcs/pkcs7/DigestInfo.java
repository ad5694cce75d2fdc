// Stand-in for the IAIK toolkit (stubs/iaik): the PKCS#1/PKCS#7 DigestInfo (algorithm with NULL
// parameters, then the digest), DER-encoded by BouncyCastle.
package iaik.pkcs.pkcs7;

import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class DigestInfo {

  private final org.bouncycastle.asn1.x509.DigestInfo info;

  public DigestInfo(final AlgorithmID digestAlgorithm, final byte[] digest) {
    info = new org.bouncycastle.asn1.x509.DigestInfo(new AlgorithmIdentifier(
        new ASN1ObjectIdentifier(digestAlgorithm.getAlgorithm().getID()), DERNull.INSTANCE), digest);
  }

  public byte[] toByteArray() {
    try {
      return info.getEncoded(ASN1Encoding.DER);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
