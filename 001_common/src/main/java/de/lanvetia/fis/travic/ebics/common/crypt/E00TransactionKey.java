package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Interface that defines the functionality that is supposed to be supplied for
 * cryptographically protecting the EBICS transaction.
 * 
 * 
 */
public interface E00TransactionKey {

  /**
   * Returns the value of the {@code TransactionKeyBytes}.
   * 
   * @return Primitive array of bytes containing EBICS transaction key.
   */
  byte[] getKeybytes();
}
