// Stand-in for the IAIK toolkit (stubs/iaik): an RSA public key, encoded as X.509
// SubjectPublicKeyInfo by BouncyCastle.
package iaik.security.rsa;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class RSAPublicKey implements java.security.interfaces.RSAPublicKey {

  private static final long serialVersionUID = 1L;

  private final BigInteger modulus;
  private final BigInteger publicExponent;

  public RSAPublicKey(final BigInteger modulus, final BigInteger publicExponent) {
    this.modulus = modulus;
    this.publicExponent = publicExponent;
  }

  public RSAPublicKey(final java.security.interfaces.RSAPublicKey key) {
    this(key.getModulus(), key.getPublicExponent());
  }

  @Override
  public BigInteger getModulus() {
    return modulus;
  }

  @Override
  public BigInteger getPublicExponent() {
    return publicExponent;
  }

  @Override
  public String getAlgorithm() {
    return "RSA";
  }

  @Override
  public String getFormat() {
    return "X.509";
  }

  @Override
  public byte[] getEncoded() {
    try {
      return new SubjectPublicKeyInfo(
          new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
          new org.bouncycastle.asn1.pkcs.RSAPublicKey(modulus, publicExponent))
          .getEncoded(ASN1Encoding.DER);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof java.security.interfaces.RSAPublicKey
        && modulus.equals(((java.security.interfaces.RSAPublicKey) other).getModulus())
        && publicExponent.equals(((java.security.interfaces.RSAPublicKey) other).getPublicExponent());
  }

  @Override
  public int hashCode() {
    return modulus.hashCode();
  }
}
