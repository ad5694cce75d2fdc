package de.lanvetia.fis.travic.ebics.kernel.signature;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Technische Fehlermeldung Ausnahmefehler , der auftreten kann, wenn eine fehlerhafte
 * Unterschriftendatei interpretiert wird.
 */
public class InvalidSignatureFileFormatException extends TechnicalException {

  public InvalidSignatureFileFormatException() {
    super();
  }

  /**
   * Thrown when a signature file has a wrong length, version, modulus or timestamp, or null
   * arguments.
   */
  public InvalidSignatureFileFormatException(final String nachricht) {
    super(nachricht);
  }
}
