// Stand-in for the IAIK toolkit (stubs/iaik): an RSA private key that also keeps its primes and
// public exponent where known (keys made by RSAKeyPairGenerator or read from PKCS#12), encoded as
// PKCS#8 PrivateKeyInfo by BouncyCastle (unknown parts as 0).
package iaik.security.rsa;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class RSAPrivateKey implements java.security.interfaces.RSAPrivateKey {

  private static final long serialVersionUID = 1L;

  private final BigInteger modulus;
  private final BigInteger privateExponent;
  private final BigInteger publicExponent;
  private final BigInteger primeP;
  private final BigInteger primeQ;
  private final BigInteger primeExponentP;
  private final BigInteger primeExponentQ;
  private final BigInteger crtCoefficient;

  /** A key of modulus and private exponent only; the other parts are null. */
  public RSAPrivateKey(final BigInteger modulus, final BigInteger privateExponent) {
    this(modulus, null, privateExponent, null, null, null, null, null);
  }

  public RSAPrivateKey(final BigInteger modulus, final BigInteger publicExponent,
      final BigInteger privateExponent, final BigInteger primeP, final BigInteger primeQ,
      final BigInteger primeExponentP, final BigInteger primeExponentQ,
      final BigInteger crtCoefficient) {
    this.modulus = modulus;
    this.publicExponent = publicExponent;
    this.privateExponent = privateExponent;
    this.primeP = primeP;
    this.primeQ = primeQ;
    this.primeExponentP = primeExponentP;
    this.primeExponentQ = primeExponentQ;
    this.crtCoefficient = crtCoefficient;
  }

  @Override
  public BigInteger getModulus() {
    return modulus;
  }

  @Override
  public BigInteger getPrivateExponent() {
    return privateExponent;
  }

  public BigInteger getPublicExponent() {
    return publicExponent;
  }

  public BigInteger getPrimeP() {
    return primeP;
  }

  public BigInteger getPrimeQ() {
    return primeQ;
  }

  @Override
  public String getAlgorithm() {
    return "RSA";
  }

  @Override
  public String getFormat() {
    return "PKCS#8";
  }

  @Override
  public byte[] getEncoded() {
    try {
      return new PrivateKeyInfo(
          new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
          new org.bouncycastle.asn1.pkcs.RSAPrivateKey(modulus, orZero(publicExponent),
              privateExponent, orZero(primeP), orZero(primeQ), orZero(primeExponentP),
              orZero(primeExponentQ), orZero(crtCoefficient)))
          .getEncoded(ASN1Encoding.DER);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static BigInteger orZero(final BigInteger value) {
    return value == null ? BigInteger.ZERO : value;
  }

  /** The key held in a PKCS#8 PrivateKeyInfo of an RSA key. */
  public static RSAPrivateKey fromPrivateKeyInfo(final PrivateKeyInfo info) throws IOException {
    final org.bouncycastle.asn1.pkcs.RSAPrivateKey k =
        org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(info.parsePrivateKey());
    return new RSAPrivateKey(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
        k.getPrime1(), k.getPrime2(), k.getExponent1(), k.getExponent2(), k.getCoefficient());
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof java.security.interfaces.RSAPrivateKey
        && modulus.equals(((java.security.interfaces.RSAPrivateKey) other).getModulus())
        && privateExponent.equals(
            ((java.security.interfaces.RSAPrivateKey) other).getPrivateExponent());
  }

  @Override
  public int hashCode() {
    return modulus.hashCode();
  }
}
