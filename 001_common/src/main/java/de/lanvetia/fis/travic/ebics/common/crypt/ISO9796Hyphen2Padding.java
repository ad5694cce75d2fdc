package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * ISO9796-2 Padding für Signaturen.
 */
public class ISO9796Hyphen2Padding {
  private static final byte HEADER = (byte) 0x60;
  private static final byte PADDING_FIELD_END = (byte) 0x01;
  private static final byte TRAILER = (byte) 0xbc;

  /**
   * Anzahl der Random Bytes für Hash-Generierung.
   */
  private static final int DSI_RANDOM_BYTE_LENGTH = 8;

  /**
   * Hashwertlänge des aktuellen hashalgorithmus.
   */
  private int hashLengthBytes;

  private int keyLengthBytes = -1;

  /**
   * Zufallszahlengenerator.
   */
  private final SecureRandom secureRandom;

  /**
   * Konstruktor.
   *
   * @param keyLengthBits Schlüssellänge in Bit.
   * @param secureRandom Zufallsgenerator
   */
  public ISO9796Hyphen2Padding(final int keyLengthBits, final SecureRandom secureRandom) {
    this.secureRandom = secureRandom;
    // Bits are rounded up to whole bytes. For example, 2047 and 2048 both give 256. A negative bit
    // count yields a negative length, which padDigest rejects.
    keyLengthBytes = keyLengthBits / 8;
    keyLengthBytes += (keyLengthBits % 8) != 0 ? 1 : 0;
  }

  /**
   * ISO 9796 Rev 2 Padding (ISO Header mit implicit hash recovery und ohne message
   * recovery).
   * The host application shall apply a suitable hash function to the message and provide the hash code as input to the digital signature scheme.
   *
   * @param digest SHA1 Hashvalue (20 bytes).
   * @return padded digest.
   * @throws InvalidCryptoParameterException Wenn der Hashwert nicht 20 Bytes lang ist oder die Länge bestimmt nicht gesetzt wurde.
   */
  public final byte[] padDigest(final byte[] digest) {
    int lengthBytes = getKeyLengthBytes();
    if (lengthBytes < 0) {
      throw new InvalidCryptoParameterException(Message.get("SCHL_SSELL_NGE_IST_NICHT_GESET"));
    }

    hashLengthBytes = digest.length;
    if (hashLengthBytes != 20) {
      throw new InvalidCryptoParameterException(Message.get("LAENGE_HASHWERT_FALSCH"));
    }

    // Layout for a 2048-bit key (256 bytes): index 255 holds 0xbc, 235..254 the digest, 227..234
    // random bytes, 226 holds 0x01, and 0..225 stay zero before the header bits are set.
    byte[] paddedDigest = new byte[lengthBytes];

    // Initialisiere das Array mit 0
    Arrays.fill(paddedDigest, (byte) 0x00);

    // Fuege trailer hinzu.
    int offset = keyLengthBytes - 1;
    paddedDigest[offset] = TRAILER;

    // Fuege Message-Digest hinzu
    offset -= (hashLengthBytes);
    System.arraycopy(digest, 0, paddedDigest, offset, hashLengthBytes);

    // Fuege Random-Bytes hinzu (um die Hashwert-Genrierung semantisch zu randomisieren).
    byte[] randomBytes = getRandomBytes(DSI_RANDOM_BYTE_LENGTH);
    offset -= DSI_RANDOM_BYTE_LENGTH;
    System.arraycopy(randomBytes, 0, paddedDigest, offset, DSI_RANDOM_BYTE_LENGTH);

    // Fuege Paddingbeginn hinzu
    offset -= 1;
    paddedDigest[offset] = PADDING_FIELD_END;

    // OR keeps bits already in byte 0. At the minimum length of 30 bytes, the 0x01 marker lands
    // there and byte 0 becomes 0x61. With 29 bytes or fewer, the offset goes negative and an
    // ArrayIndexOutOfBoundsException is thrown.
    final byte oldValue = paddedDigest[0];
    final byte newValue = (byte) (oldValue | HEADER);

    // Fuege Header (in dieser Implementierung 2 gesetzte Bits) hinzu
    paddedDigest[0] = newValue;

    return paddedDigest;
  }

  /**
   * Hashwert aus Padded Data holen.
   *
   * @param padded padded digest
   * @return digest
   */
  public final byte[] unpadDigest(final byte[] padded) {
    byte[] unpaddedDigest = new byte[20];
    // Takes the 20 bytes just before the final trailer byte. Header, padding, random bytes and
    // trailer are not checked.
    System.arraycopy(padded, padded.length - 20 - 1, unpaddedDigest, 0, 20);
    return unpaddedDigest;
  }

  /**
   * Bestimmt Länge in Bytes.
   *
   * @return bytes.
   */
  public final int getKeyLengthBytes() {
    return keyLengthBytes;
  }

  /**
   * Liefert ein byte[] mit zufaelligen Inhalt.
   *
   * @param byteLength Laenge des benoetigten Byte-Arrays.
   * @return byte-Array mit zufaelligen Inhalt.
   */
  private final byte[] getRandomBytes(final int byteLength) {
    byte[] randomBytes = new byte[byteLength];
    secureRandom.nextBytes(randomBytes);
    return randomBytes;
  }
}
