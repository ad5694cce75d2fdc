// Stand-in for the IAIK toolkit (stubs/iaik): a PKCS structure could not be built, read or
// decrypted (for PKCS#12 also: the password is wrong).
package iaik.pkcs;

public class PKCSException extends Exception {

  private static final long serialVersionUID = 1L;

  public PKCSException(final String message) {
    super(message);
  }

  public PKCSException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
