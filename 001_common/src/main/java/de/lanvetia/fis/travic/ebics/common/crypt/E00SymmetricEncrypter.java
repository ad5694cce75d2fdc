package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Defines functions for encrypting blocks of symmetric encrypted data.
 * 
 * 
 */
public interface E00SymmetricEncrypter {

  /**
   * Performs an encryption step for putting enciphered data into the stream.
   * 
   * @param decryptedData
   *          decrypted data to be encrypted
   * @return the encrypted data
   */
  byte[] update(byte[] decryptedData);

  /**
   * Performs an encryption step for putting enciphered data into the stream.
   * 
   * @param decryptedData
   *          the remaining decrypted data to be encrypted or null
   * @return the encrypted data
   */
  byte[] doFinal(final byte[] decryptedData);

  /**
   * Performs an encryption final step.
   * 
   * @return the remaining enciphered data
   */
  byte[] doFinal();
}
