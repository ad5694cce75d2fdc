// Stand-in for the IAIK toolkit (stubs/iaik): password, salt, iteration count and the length in
// bytes of the key to derive, for the provider's PBKDF2 key generator.
package iaik.security.spec;

import javax.crypto.spec.PBEParameterSpec;

public class PBEKeyAndParameterSpec extends PBEParameterSpec {

  private final byte[] password;
  private final int derivedKeyLength;

  public PBEKeyAndParameterSpec(final byte[] password, final byte[] salt, final int iterationCount,
      final int derivedKeyLength) {
    super(salt, iterationCount);
    this.password = password.clone();
    this.derivedKeyLength = derivedKeyLength;
  }

  public byte[] getPassword() {
    return password.clone();
  }

  public int getDerivedKeyLength() {
    return derivedKeyLength;
  }
}
