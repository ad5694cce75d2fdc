package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents RSA key pair, containing EBICS specific plain RSA public key and
 * RSA private key.
 * 
 * 
 */
public final class EbicsRsaKeyPair {

  private static final Log LOG = LogFactory
      .getLog(EbicsRsaKeyPair.class);

  private final EbicsRsaPrivateKey privateKey;

  private final EbicsRsaPublicKey publicKey;

  /**
   * Constructs RSA key pair that contains EBICS specific RSA public key and
   * specific RSA private key.
   * 
   * @param publicKey
   *          The EBICS public key.
   * @param privateKey
   *          The private key.
   */
  public EbicsRsaKeyPair(final EbicsRsaPublicKey publicKey,
      final EbicsRsaPrivateKey privateKey) {
    super();
    LOG.trace("EbicsRsaKeyPair(EbicsRsaPublicKey, EbicsRsaPrivateKey) ENTER"); //$NON-NLS-1$

    // Both keys are required, so every constructed pair holds two non-null keys.
    if (publicKey == null) {
      throw new IllegalArgumentException(Message.get("PUBLICKEY_IST_NULL"));
    } // end of if ()

    if (privateKey == null) {
      throw new IllegalArgumentException(Message.get("PRIVATEKEY_IST_NULL"));
    } // end of if ()
    this.publicKey = publicKey;
    this.privateKey = privateKey;

    LOG.trace("EbicsRsaKeyPair(EbicsRsaPublicKey, EbicsRsaPrivateKey) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Returns EBICS specific RSA private key.
   * 
   * @return the private key
   */
  public final EbicsRsaPrivateKey getPrivateKey() {
    LOG.trace("getPrivateKey() ENTER"); //$NON-NLS-1$
    LOG.trace("getPrivateKey() LEAVE"); //$NON-NLS-1$
    return privateKey;
  }

  /**
   * Gets the PKCS#8 encoded private key.
   * 
   * @return Private key bytes
   */
  public final byte[] getPrivateKeyBytes() {
    LOG.trace("getPrivateKeyBytes() ENTER"); //$NON-NLS-1$
    LOG.trace("getPrivateKeyBytes() LEAVE"); //$NON-NLS-1$
    // Delegates to the private key's own encoding rather than caching the bytes.
    return this.privateKey.getPKCS8KeyBytes();
  }

  /**
   * Returns EBICS specific RSA public key.
   * 
   * @return the public key
   */
  public final EbicsRsaPublicKey getPublicKey() {
    LOG.trace("getPublicKey() ENTER"); //$NON-NLS-1$
    LOG.trace("getPublicKey() LEAVE"); //$NON-NLS-1$
    return this.publicKey;
  }

  /**
   * Returns the binary representation of the public key, as given by
   * {@link java.security.PublicKey#getEncoded()} of the embedded RSA key.
   * @return Primitive array of bytes.
   */
  public byte[] getPublicKeyBytes() {
    // Encoded straight from the embedded key, the same bytes EbicsRsaPublicKey.getX509KeyBytes
    // returns.
    return this.publicKey.getRsaKey().getEncoded();
  }

  /**
   * Returns the hash code value for this object.
   * 
   * @return The hash code value for this object.
   */
  @Override
  public int hashCode() {
    // Combines the private key hash first, then the public key hash; equals compares the same two
    // fields, which keeps the two methods consistent. Example: hashes a and b give 1000003*a + b,
    // with int overflow wrapping.
    int prime = 1000003;
    int result = 0;

    if (privateKey != null) {
      result = (prime * result) + (privateKey.hashCode());
    }

    if (publicKey != null) {
      result = (prime * result) + (publicKey.hashCode());
    }

    return result;
  }

  /**
   * Indicates whether this object equals the specified object.
   * 
   * @param oth
   *          Object to compare with.
   * 
   * @return {@code true} if the specified object equals this object.
   */
  @Override
  public boolean equals(final Object oth) {
    if (this == oth) {
      return true;
    }

    if (oth == null) {
      return false;
    }

    // Exact class match; the class is final, so no subclass can compare equal.
    if (oth.getClass() != this.getClass()) {
      return false;
    }

    final EbicsRsaKeyPair other = (EbicsRsaKeyPair) oth;

    if (this.privateKey == null) {
      if (other.privateKey != null) {
        return false;
      }
    } else if (!this.privateKey.equals(other.privateKey)) {
      return false;
    }

    if (this.publicKey == null) {
      if (other.publicKey != null) {
        return false;
      }
    } else if (!this.publicKey.equals(other.publicKey)) {
      return false;
    }

    return true;
  }

}
