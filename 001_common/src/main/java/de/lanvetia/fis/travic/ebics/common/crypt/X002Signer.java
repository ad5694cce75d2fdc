/*
 * Produces an RSA signature over a message digest. The constructor checks its arguments and
 * initializes the supplied cipher once for encryption with the private key. Each sign call
 * prepends a fixed ASN.1 prefix to the digest and runs the result through that cipher in a single
 * doFinal. The cipher is shared by all sign calls, and doFinal returns it to its initialized
 * state, so one signer can sign repeatedly, though calls on one instance should not overlap
 * because a JCE Cipher is not thread-safe.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.XmlDSigConstants;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class X002Signer implements CryptSigner {

    private static final Log LOG = LogFactory.getLog(X002Signer.class);

    /** RSA Encrypt Cipher */
    private final Cipher cipher;

    private final EbicsRsaPrivateKey privateKey;

    /**
     * Creates a X002 Signer with the given private key and initializes the
     * cipher for encryption with it.
     *
     * @param cipher
     *            RSA Cipher with JCE RSA Algorithm provider
     * @param privKey
     *            Private Key
     */
    protected X002Signer(final Cipher cipher, final EbicsRsaPrivateKey privKey) {

        LOG.trace("X002Signer(Cipher, EbicsRsaPrivateKey) ENTER");

        // Both arguments are checked before any field is set, so a null cipher or key fails with
        // IllegalArgumentException before any cipher initialization is attempted.
        if (cipher == null) {

            throw new IllegalArgumentException(Message.get("CIPHER_IST_NULL"));
        }

        if (privKey == null) {

            throw new IllegalArgumentException(Message.get("PRIVKEY_IST_NULL"));
        }

        this.cipher = cipher;
        this.privateKey = privKey;
        try {

            // Encrypting with the private key is the RSA private-key operation that forms the
            // signature. InvalidKeyException is wrapped in UnexpectedException, which compiles
            // without a throws clause and is therefore unchecked.
            X002Signer.this.cipher.init(Cipher.ENCRYPT_MODE, privateKey.getRsaKey());

        } catch (InvalidKeyException ike) {

            throw new UnexpectedException(ike);
        }
        LOG.trace("X002Signer(Cipher, EbicsRsaPrivateKey) LEAVE");
    }

    @Override
    public final byte[] sign(final byte[] messageDigest) {

        LOG.trace("sign(byte[]) ENTER");
        if (messageDigest != null) {

            LOG.debug("sign(byte[]): byte[] messageDigest.length: "
                    + messageDigest.length);
        } else {

            LOG.debug("sign(byte[]): byte[] messageDigest == NULL!");
        }

        /**
         * assert input
         */
        if (messageDigest == null) {

            throw new IllegalArgumentException(Message.get("MESSAGEDIGEST_IST_NULL"));
        }

        // Only null is rejected above, so an empty digest yields the prefix alone. The combined
        // bytes must fit the key's modulus under the cipher's padding, otherwise doFinal throws
        // IllegalBlockSizeException, which becomes InvalidCryptoDataException.
        final byte[] messageDigestAsn1Prefix = ArrayUtils.addAll(
                XmlDSigConstants.X002_ASN_1_PREFIX, messageDigest);
        byte[] result = null;
        try {

            result = this.cipher.doFinal(messageDigestAsn1Prefix);

        } catch (IllegalBlockSizeException ibse) {

            throw new InvalidCryptoDataException(ibse);

        } catch (BadPaddingException bpe) {

            throw new InvalidCryptoDataException(bpe);
        }

        if (result != null) {

            LOG.debug("sign(byte[]): byte[] result.length: " + result.length);

        } else {

            LOG.debug("sign(byte[]): byte[] result == NULL!");
        }

        LOG.trace("sign(byte[]) LEAVE");
        return result;

    }

}
