package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of X00-Signature verification. X00SignatureVerifyer
 * simplifies signature verification for X00-type signatures, by decrypting
 * signatures with the given RSA-Decrypt-Cipher.
 */
public final class X00SignatureVerifyer {

    private static final Log LOG = LogFactory
            .getLog(X00SignatureVerifyer.class);
    /** RSA Decrypt Cipher */
    private Cipher cipher = null;
    private final EbicsRsaPublicKey publicKey;

    /**
     * Creates a signature verifier with the given RSA public key and
     * initializes the given cipher for decryption with it.
     *
     * @param cryptCipher
     *            RSA Decrypt Cipher with JCE RSA Algorithm provider
     * @param rsaPublicKey
     *            RSA Public Key
     */
    protected X00SignatureVerifyer(final Cipher cryptCipher, final EbicsRsaPublicKey rsaPublicKey) {

        LOG.trace("X00SignatureVerifyer(Cipher, EbicsRsaPublicKey) ENTER");

        if (cryptCipher == null) {

            throw new IllegalArgumentException(Message.get("CIPHER_IST_NULL"));
        }

        if (rsaPublicKey == null) {

            throw new IllegalArgumentException(Message.get("RSAPUBLICKEY_IST_NULL"));
        }

        this.cipher = cryptCipher;
        this.publicKey = rsaPublicKey;
        try {

            // Decrypt mode with the public key lets data encrypted with the matching private key
            // be recovered. A key from another pair yields garbage or a padding failure.
            this.cipher.init(Cipher.DECRYPT_MODE, this.publicKey.getRsaKey());

        } catch (InvalidKeyException ike) {
            // The key failure is logged before it is wrapped, so it reaches the log even if a
            // caller swallows the unchecked exception.
            if (LOG.isErrorEnabled()) {
                LOG.error("X00SignatureVerifyer(Cipher, EbicsRsaPublicKey)", ike);
            }
            throw new UnexpectedException(ike);
        }
        LOG.trace("X00SignatureVerifyer(Cipher, EbicsRsaPublicKey) LEAVE");
    }

    /**
     * Decrypts an encrypted SignatureDigest.
     *
     * @param encryptedSignatureDigest
     *            encrypted SignatureDigest
     * @return decrypted SignatureDigest
     */
    public final byte[] decryptSignatureDigest(
            final byte[] encryptedSignatureDigest) {

        LOG.trace("decryptSignatureDigest(byte[]) ENTER");
        byte[] result = null;
        try {

            // Returns the raw decrypted block, and no comparison against an expected digest
            // happens here. doFinal resets the cipher, so one instance serves repeated calls.
            result = this.cipher.doFinal(encryptedSignatureDigest);

        } catch (IllegalBlockSizeException ibse) {

            // Wrong length or bad padding from a mismatched key or corrupt data both become
            // InvalidCryptoDataException.
            throw new InvalidCryptoDataException(ibse);

        } catch (BadPaddingException bpe) {

            throw new InvalidCryptoDataException(bpe);
        }
        LOG.trace("decryptSignatureDigest(byte[]) LEAVE");
        return result;
    }

}
