/*
 * Fixed set of TLS protocol versions for the EBICS client, each holding the protocol name as its
 * code. AUTOMATIC expands to all four concrete versions when the protocol list is built. The
 * parser falls back to AUTOMATIC for input it does not match.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.io.Serializable;

/**
 * TLS/SSL security protocol version of the EBICS client.
 */
public final class TlsVersion implements Serializable {

  /**
   * automatically choose the protocol that's supported by both server and
   * client
   */
  public static final TlsVersion AUTOMATIC = new TlsVersion("automatic");

  public static final TlsVersion TLSv13 = new TlsVersion("TLSv1.3");

  public static final TlsVersion TLSv12 = new TlsVersion("TLSv1.2");

  public static final TlsVersion TLSv11 = new TlsVersion("TLSv1.1");

  public static final TlsVersion TLSv1 = new TlsVersion("TLSv1");

  private final String code;

  private TlsVersion(String code) {
    this.code = code;
  }

  public final String getCode() {
    return code;
  }

  public String toString() {
    return getCode();
  }

  /**
   * @return the list of protocols to be supported
   */
  public final String[] getSupportProtocols() {
    // AUTOMATIC yields four names, newest first: TLSv1.3, TLSv1.2, TLSv1.1, TLSv1. Any other
    // version yields a one-element array holding just its own code.
    if (AUTOMATIC.getCode().equals(code)) {
      return new String[] { TLSv13.getCode(), TLSv12.getCode(),
          TLSv11.getCode(), TLSv1.getCode() };
    } else {
      return new String[] { code };
    }
  }

  /**
   * Matching is exact and case-sensitive. Null, "tlsv1.2" or "automatic" all reach the final
   * branch and return AUTOMATIC.
   */
  public static final TlsVersion getTlsVersionFromString(String version) {
    if (version == null) {
      return AUTOMATIC;
    } else if (version.equals(TLSv1.getCode())) {
      return TLSv1;
    } else if (version.equals(TLSv11.getCode())) {
      return TLSv11;
    } else if (version.equals(TLSv12.getCode())) {
      return TLSv12;
    } else if (version.equals(TLSv13.getCode())) {
      return TLSv13;
    } else {
      return AUTOMATIC;
    }
  }

}
