package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Schnittstelle zur Berechnung von Hashwerten über Schlüssel.
 */
public interface KeyDigest {
  /**
   * Digest über einen öffentlichen Schlüssel.
   *
   * @param publicKey key
   * @return hash
   */
  byte[] getDigest(EbicsRsaPublicKey publicKey);

  /**
   * Digest über Bytes.
   *
   * @param data Daten
   * @return hash
   */
  byte[] getDigest(final byte[] data);
}
