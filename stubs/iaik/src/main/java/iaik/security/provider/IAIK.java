// Stand-in for the IAIK toolkit (stubs/iaik): the JCA provider named "IAIK". It serves
// BouncyCastle's algorithms (copied from a private BouncyCastle instance that is not installed)
// plus what the project asks of this provider under other names: the RSA key pair generator
// giving this toolkit's key classes, a PBKDF2 key generator, Rijndael (the JDK's AES) with the
// padding name ISO10126-2, the MAC name HMAC/SHA, and an X.509 certificate factory that also reads a
// certificate given as bare Base64 text.
package iaik.security.provider;

import iaik.security.spec.PBEKeyAndParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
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
   * Rijndael with 128-bit blocks (AES), handed on to the JDK's AES cipher; takes padding names
   * without the suffix "Padding" too, as in Rijndael/CBC/ISO10126-2. Like the JDK's cipher, an
   * encrypting update returns every whole block of its input (the project's encrypting streams
   * count on that); only a decrypting update holds back the last block for the padding.
   */
  public static final class Rijndael extends CipherSpi {

    private String mode = "ECB";
    private String padding = "PKCS5Padding";
    private Cipher cipher;

    /**
     * Any mode string is stored here unchecked, and so is any padding name, so an unknown one
     * fails only when an init call asks the JDK for the AES cipher, and then as
     * InvalidKeyException. The JCA contract for CipherSpi has engineSetMode throw
     * NoSuchAlgorithmException and engineSetPadding throw NoSuchPaddingException, so a cipher that
     * follows it rejects such a transformation already in Cipher.getInstance.
     */
    @Override
    protected void engineSetMode(final String mode) {
      this.mode = mode;
    }

    @Override
    protected void engineSetPadding(final String padding) {
      final String name = padding.replace("-2", "");
      this.padding = name.toUpperCase(Locale.ROOT).endsWith("PADDING") ? name : name + "Padding";
    }

    private Cipher cipher() throws InvalidKeyException {
      try {
        cipher = Cipher.getInstance("AES/" + mode + "/" + padding);
      } catch (final GeneralSecurityException e) {
        throw new InvalidKeyException(e);
      }
      return cipher;
    }

    private static Key aes(final Key key) {
      return new SecretKeySpec(key.getEncoded(), "AES");
    }

    @Override
    protected void engineInit(final int opmode, final Key key, final SecureRandom random)
        throws InvalidKeyException {
      cipher().init(opmode, aes(key), random);
    }

    @Override
    protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params,
        final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      cipher().init(opmode, aes(key), params, random);
    }

    @Override
    protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params,
        final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      cipher().init(opmode, aes(key), params, random);
    }

    @Override
    protected int engineGetBlockSize() {
      return 16;
    }

    @Override
    protected int engineGetOutputSize(final int inputLen) {
      return cipher.getOutputSize(inputLen);
    }

    @Override
    protected byte[] engineGetIV() {
      return cipher == null ? null : cipher.getIV();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
      return cipher == null ? null : cipher.getParameters();
    }

    @Override
    protected byte[] engineUpdate(final byte[] input, final int offset, final int len) {
      return cipher.update(input, offset, len);
    }

    @Override
    protected int engineUpdate(final byte[] input, final int offset, final int len,
        final byte[] output, final int outputOffset) throws ShortBufferException {
      return cipher.update(input, offset, len, output, outputOffset);
    }

    @Override
    protected byte[] engineDoFinal(final byte[] input, final int offset, final int len)
        throws IllegalBlockSizeException, BadPaddingException {
      return input == null ? cipher.doFinal() : cipher.doFinal(input, offset, len);
    }

    @Override
    protected int engineDoFinal(final byte[] input, final int offset, final int len,
        final byte[] output, final int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
      return input == null ? cipher.doFinal(output, outputOffset)
          : cipher.doFinal(input, offset, len, output, outputOffset);
    }
  }
}
