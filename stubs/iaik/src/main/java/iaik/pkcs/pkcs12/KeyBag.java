// Stand-in for the IAIK toolkit (stubs/iaik): the private key of a PKCS#12 file, with its
// friendly name and local key ID.
package iaik.pkcs.pkcs12;

import java.security.PrivateKey;

public class KeyBag {

  private final PrivateKey privateKey;
  private final String friendlyName;
  private final byte[] localKeyID;

  public KeyBag(final PrivateKey privateKey, final String friendlyName, final byte[] localKeyID) {
    this.privateKey = privateKey;
    this.friendlyName = friendlyName;
    this.localKeyID = localKeyID == null ? null : localKeyID.clone();
  }

  public PrivateKey getPrivateKey() {
    return privateKey;
  }

  public String getFriendlyName() {
    return friendlyName;
  }

  public byte[] getLocalKeyID() {
    return localKeyID == null ? null : localKeyID.clone();
  }
}
