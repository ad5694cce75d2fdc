package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Offers methods for RSA encrypting the provided data.
 * 
 */
public class E00Encrypter {

  private static final Log LOG = LogFactory
      .getLog(E00Encrypter.class);

  private final EbicsRsaPublicKey publicKey;

  private Cipher cipher = null;

  /**
   * Initializes the object with the provided cipher.
   * 
   * @param cipher
   *          The cipher to use for encryption.
   * @param pubKey
   *          The public key to use for encryption.
   */
  protected E00Encrypter(final Cipher cipher, final EbicsRsaPublicKey pubKey) {
    // Both arguments are required; the public key is checked first, so when both are null the key
    // message is reported.
    if (pubKey == null) {
      throw new IllegalArgumentException(Message.get("PUBKEY_IST_NULL"));
    } // end of if ()
    if (cipher == null) {
      throw new IllegalArgumentException(Message.get("CIPHER_IST_NULL"));
    } // end of if ()
    this.publicKey = pubKey;
    this.cipher = cipher;

    try {
      // The cipher is put into encrypt mode once, here. A key the cipher rejects fails
      // construction, not the first encrypt call.
      this.cipher.init(Cipher.ENCRYPT_MODE, publicKey.getRsaKey());
    } catch (InvalidKeyException e) {
      throw new CryptoConfigurationException(e);
    } // end of try-catch
  }

  /**
   * Encrypts the provided data buffer.
   * 
   * @param transportKey
   *          Holds the transport key.
   * @return The encrypted transport key.
   */
  public final byte[] encrypt(final byte[] transportKey) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("encrypt(byte[]) - start"); //$NON-NLS-1$
    } // end of if ()

    byte returnbyteArray[] = null;

    try {
      // doFinal returns the cipher to its initialised state, so encrypt can be called repeatedly.
      // All calls share one Cipher, so they must not run concurrently.
      returnbyteArray = cipher.doFinal(transportKey);
    } catch (IllegalStateException e) {
      // Every cipher failure, including input the cipher cannot take in one operation, is rethrown
      // as CryptoConfigurationException.
      throw new CryptoConfigurationException(e);
    } catch (IllegalBlockSizeException e) {
      throw new CryptoConfigurationException(e);
    } catch (BadPaddingException e) {
      throw new CryptoConfigurationException(e);
    } // end of try-catch

    if (LOG.isDebugEnabled()) {
      LOG.debug("encrypt(byte[]) - end"); //$NON-NLS-1$
    } // end of if ()
    return returnbyteArray;
  }
}
