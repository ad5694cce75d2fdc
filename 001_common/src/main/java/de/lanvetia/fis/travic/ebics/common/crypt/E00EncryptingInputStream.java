/*
 * Encrypts data as it is read: each chunk from the wrapped stream passes through the symmetric
 * encrypter, and the encrypter's final step runs once when input ends.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.InputStream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a specialized {@link InputStream} used to encrypt EBICS
 * transaction data.
 * 
 * 
 */
public class E00EncryptingInputStream extends FilterInputStreamBase {

  private static final Log LOG = LogFactory
      .getLog(E00EncryptingInputStream.class);

  private final E00SymmetricEncrypter encrypter;

  /**
   * Guards against a second doFinal: once set, a later end-of-stream signal yields null instead of
   * finalizing again.
   */
  private boolean finalDone = false;

  protected E00EncryptingInputStream(final E00SymmetricEncrypter crypt,
      final InputStream in) {
    super(in);
    LOG.trace("E001EncryptedInputStream(E001Des10126Encrypter, InputStream) ENTER"); //$NON-NLS-1$
    if (crypt == null) {
      throw new IllegalArgumentException(Message.get("CRYPT_IST_NULL"));
    }
    this.encrypter = crypt;

    LOG.trace("E001EncryptedInputStream(E001Des10126Encrypter, InputStream) LEAVE"); //$NON-NLS-1$
  }

  @Override
  protected final byte[] processRawData(final byte[] rawData,
      final int bytesRead) {
    if (bytesRead < 0) {
      if (finalDone) {
        return null;
      }
      finalDone = true;
      return this.encrypter.doFinal();
    } else if (bytesRead < rawData.length) {
      this.finalDone = true;
      return this.encrypter.doFinal(ArrayUtils.subarray(rawData, 0, bytesRead));
    } else {
      return this.encrypter.update(rawData);
    }
  }
}
