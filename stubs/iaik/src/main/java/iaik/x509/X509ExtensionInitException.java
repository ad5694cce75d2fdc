// Stand-in for the IAIK toolkit (stubs/iaik): a certificate extension could not be decoded.
package iaik.x509;

public class X509ExtensionInitException extends Exception {

  private static final long serialVersionUID = 1L;

  public X509ExtensionInitException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
