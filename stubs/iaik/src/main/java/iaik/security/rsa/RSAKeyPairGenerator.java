// Stand-in for the IAIK toolkit (stubs/iaik): the RSA key pair generator of the "IAIK" provider.
// BouncyCastle generates the key; it is handed out as this toolkit's key classes.
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

/**
 * initialize(int) and initialize(AlgorithmParameterSpec) are not overridden, so they fall to
 * KeyPairGenerator's empty bodies and keep the 2048-bit F4 default. A provider's RSA generator
 * honours those calls.
 */
public class RSAKeyPairGenerator extends KeyPairGenerator {

  private int strength = 2048;
  private BigInteger publicExponent = RSAKeyGenParameterSpec.F4;
  private SecureRandom random;

  public RSAKeyPairGenerator() {
    super("RSA");
  }

  public void initialize(final int keySize, final BigInteger publicExponent,
      final SecureRandom random) {
    this.strength = keySize;
    this.publicExponent = publicExponent;
    this.random = random;
  }

  @Override
  public KeyPair generateKeyPair() {
    final org.bouncycastle.crypto.generators.RSAKeyPairGenerator generator =
        new org.bouncycastle.crypto.generators.RSAKeyPairGenerator();
    generator.init(new RSAKeyGenerationParameters(publicExponent,
        random != null ? random : new SecureRandom(), strength, 100));
    final AsymmetricCipherKeyPair pair = generator.generateKeyPair();
    final RSAKeyParameters pub = (RSAKeyParameters) pair.getPublic();
    final RSAPrivateCrtKeyParameters priv = (RSAPrivateCrtKeyParameters) pair.getPrivate();
    return new KeyPair(new RSAPublicKey(pub.getModulus(), pub.getExponent()),
        new RSAPrivateKey(priv.getModulus(), priv.getPublicExponent(), priv.getExponent(),
            priv.getP(), priv.getQ(), priv.getDP(), priv.getDQ(), priv.getQInv()));
  }
}
