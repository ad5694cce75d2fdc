// Stand-in for the IAIK toolkit (stubs/iaik): the mask generation function MGF1 of PKCS#1
// (RFC 8017 B.2.1), computed with the JDK's MessageDigest.
package iaik.pkcs.pkcs1;

import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

public class MaskGenerationAlgorithm {

  private MessageDigest digest;

  private MaskGenerationAlgorithm() {
  }

  /** Only MGF1 is known; the provider must be installed. */
  public static MaskGenerationAlgorithm getInstance(final String algorithm, final String provider)
      throws NoSuchAlgorithmException, NoSuchProviderException {
    if (Security.getProvider(provider) == null) {
      throw new NoSuchProviderException("Provider not installed: " + provider);
    }
    if (!"MGF1".equalsIgnoreCase(algorithm)) {
      throw new NoSuchAlgorithmException("Unknown mask generation algorithm: " + algorithm);
    }
    return new MaskGenerationAlgorithm();
  }

  public void setParameters(final AlgorithmParameterSpec params)
      throws InvalidAlgorithmParameterException {
    if (!(params instanceof MGF1ParameterSpec)) {
      throw new InvalidAlgorithmParameterException("MGF1ParameterSpec expected");
    }
    try {
      digest = MessageDigest.getInstance(((MGF1ParameterSpec) params).getHashAlgorithm().getName());
    } catch (final NoSuchAlgorithmException e) {
      throw new InvalidAlgorithmParameterException(e);
    }
  }

  public void reset() {
    if (digest != null) {
      digest.reset();
    }
  }

  /**
   * Generates maskLen bytes of mask from the seed and XORs them into dst from dstOff on:
   * Hash(seed || counter) for counter = 0, 1, ... as four big-endian bytes.
   */
  public void mask(final byte[] seed, final int seedOff, final int seedLen, final int maskLen,
      final byte[] dst, final int dstOff) {
    if (digest == null) {
      throw new IllegalStateException("MGF1 parameters not set");
    }
    int done = 0;
    for (int counter = 0; done < maskLen; counter++) {
      digest.update(seed, seedOff, seedLen);
      digest.update(new byte[] {(byte) (counter >>> 24), (byte) (counter >>> 16),
          (byte) (counter >>> 8), (byte) counter});
      final byte[] hash = digest.digest();
      for (int i = 0; i < hash.length && done < maskLen; i++, done++) {
        dst[dstOff + done] ^= hash[i];
      }
    }
  }
}
