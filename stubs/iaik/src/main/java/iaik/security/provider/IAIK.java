// Stand-in for the IAIK toolkit (stubs/iaik): the JCA provider named "IAIK". It serves
// BouncyCastle's algorithms (copied from a private BouncyCastle instance that is not installed)
// plus what the project asks of this provider under other names: the RSA key pair generator
// giving this toolkit's key classes, a PBKDF2 key generator, Rijndael with the padding name
// ISO10126-2, the MAC name HMAC/SHA, and an X.509 certificate factory that also reads a
// certificate given as bare Base64 text.
package iaik.security.provider;

import iaik.security.spec.PBEKeyAndParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.Collection;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Locale;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jcajce.provider.symmetric.util.BaseBlockCipher;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class IAIK extends java.security.Provider {

  private static final long serialVersionUID = 1L;

  public IAIK() {
    super("IAIK", "1.0", "Stand-in for the IAIK toolkit, backed by BouncyCastle");
    for (final Map.Entry<Object, Object> entry : new BouncyCastleProvider().entrySet()) {
      if (!String.valueOf(entry.getKey()).startsWith("Provider.")) {
        put(entry.getKey(), entry.getValue());
      }
    }
    put("KeyPairGenerator.RSA", "iaik.security.rsa.RSAKeyPairGenerator");
    put("KeyGenerator.PBKDF2", PBKDF2KeyGenerator.class.getName());
    put("Cipher.RIJNDAEL", Rijndael.class.getName());
    put("Alg.Alias.Mac.HMAC/SHA", "HMACSHA1");
    put("CertificateFactory.X.509", X509Factory.class.getName());
  }

  /**
   * BouncyCastle's X.509 certificate factory, which also takes certificates given as Base64 text
   * without PEM header (neither DER, which starts with 0x30, nor PEM, which starts with '-').
   */
  public static final class X509Factory
      extends org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory {

    @Override
    public Certificate engineGenerateCertificate(final InputStream in) throws CertificateException {
      return super.engineGenerateCertificate(decodeBareBase64(in));
    }

    @Override
    public Collection engineGenerateCertificates(final InputStream in) throws CertificateException {
      return super.engineGenerateCertificates(decodeBareBase64(in));
    }

    private static InputStream decodeBareBase64(final InputStream in) throws CertificateException {
      try {
        final byte[] data = in.readAllBytes();
        final String text = new String(data, java.nio.charset.StandardCharsets.US_ASCII).trim();
        if (text.isEmpty() || text.charAt(0) == '-' || (data.length > 0 && data[0] == 0x30)) {
          return new ByteArrayInputStream(data);
        }
        return new ByteArrayInputStream(Base64.getMimeDecoder().decode(text));
      } catch (final IOException | IllegalArgumentException e) {
        throw new CertificateException(e);
      }
    }
  }

  /**
   * PBKDF2 of PKCS#5 with HMAC-SHA1, initialised with a PBEKeyAndParameterSpec; the key has the
   * spec's length in bytes.
   */
  public static final class PBKDF2KeyGenerator extends KeyGeneratorSpi {

    private PBEKeyAndParameterSpec spec;

    @Override
    protected void engineInit(final AlgorithmParameterSpec params, final SecureRandom random)
        throws InvalidAlgorithmParameterException {
      if (!(params instanceof PBEKeyAndParameterSpec)) {
        throw new InvalidAlgorithmParameterException("PBEKeyAndParameterSpec expected");
      }
      spec = (PBEKeyAndParameterSpec) params;
    }

    @Override
    protected void engineInit(final SecureRandom random) {
      throw new InvalidParameterException("PBKDF2 needs a PBEKeyAndParameterSpec");
    }

    @Override
    protected void engineInit(final int keySize, final SecureRandom random) {
      throw new InvalidParameterException("PBKDF2 needs a PBEKeyAndParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
      if (spec == null) {
        throw new IllegalStateException("PBKDF2 key generator not initialised");
      }
      final PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA1Digest());
      generator.init(spec.getPassword(), spec.getSalt(), spec.getIterationCount());
      final KeyParameter key =
          (KeyParameter) generator.generateDerivedParameters(spec.getDerivedKeyLength() * 8);
      return new SecretKeySpec(key.getKey(), "PBKDF2");
    }
  }

  /**
   * Rijndael with 128-bit blocks (AES); takes padding names without the suffix "Padding" too, as
   * in Rijndael/CBC/ISO10126-2.
   */
  public static final class Rijndael extends BaseBlockCipher {

    public Rijndael() {
      super(AESEngine.newInstance());
    }

    @Override
    protected void engineSetPadding(final String padding) throws NoSuchPaddingException {
      final String name = padding.toUpperCase(Locale.ROOT);
      super.engineSetPadding(name.endsWith("PADDING") ? name : name + "PADDING");
    }
  }
}
