package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Defines functions for decrypting blocks of symmetric encrypted data.
 * 
 * 
 */
public interface E00SymmetricDecrypter {

  /**
   * Mirrors E00SymmetricEncrypter, taking encrypted chunks and returning decrypted bytes.
   */
  byte[] update(byte[] encryptedData);

  byte[] doFinal(byte[] decryptedData);

  byte[] doFinal();
}
