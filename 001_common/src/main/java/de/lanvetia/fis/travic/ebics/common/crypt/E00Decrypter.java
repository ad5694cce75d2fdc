package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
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
 * Diese Klasse entschlüsselt als Nachricht eingebettete Schlüssel asymmetrisch.
 *
 *
 */
public class E00Decrypter {
    /** Logging nach aussen. */
    private static final Log LOG = LogFactory.getLog(E00Decrypter.class);
    /** Eigener private key. */
    private final EbicsRsaPrivateKey privateKey;
    /** Interner Entschlüssler. */
    private Cipher cipher = null;

    /**
     * Konstruktor mit privatem RSA Key.
     *
     * @param cipher
     *            Für die asymmetrische Entschlüsselung zu verwenden.
     * @param rsaPrivateKey
     *            Privater RSA Key.
     */
    protected E00Decrypter(final Cipher cipher, final EbicsRsaPrivateKey rsaPrivateKey) {
        // The cipher is supplied by the caller, and this constructor initialises it for decryption
        // with the private key.
        LOG.trace("E00Decrypter(Cipher, EbicsRsaPrivateKey) ENTER");
        // Precondition: private key existiert
        if (rsaPrivateKey == null) {
            throw new IllegalArgumentException(Message.get("RSAPRIVATEKEY_IST_NULL"));
        }
        // Precondition: Cipher wurde instanziert
        if (cipher == null) {
            throw new IllegalArgumentException(Message.get("CIPHER_IST_NULL"));
        }

        // Speichern
        this.privateKey = rsaPrivateKey;
        this.cipher = cipher;

        // und laden
        try {
            // The cipher is bound to this key once. A JCE cipher returns to this initialised state
            // after each doFinal, so decrypt() can be called repeatedly.
            this.cipher.init(Cipher.DECRYPT_MODE, this.privateKey.getRsaKey());
        } catch (InvalidKeyException e) {
            throw new CryptoConfigurationException(e);
        }

        LOG.trace("E00Decrypter(Cipher, EbicsRsaPrivateKey) LEAVE");
    }

    /**
     * Entschlüsselt die übersendeten Schlüssel.
     *
     * @param encodedKey
     *            Verschlüsselte Schlüssel.
     * @return Die Schlüssel in Klartext.
     */
    public final byte[] decrypt(final byte[] encodedKey) {
        // The ENTER and LEAVE trace lines sit inside this check, so they are written only when
        // debug is enabled as well.
        if (LOG.isDebugEnabled()) {
            LOG.trace("decrypt(byte[]) ENTER");

            if (encodedKey != null) {
                // Only lengths are logged, never key material.
                LOG.debug("decrypt(byte[]): byte[] encodedKey.length: " + encodedKey.length);
            } else {
                LOG.debug("decrypt(byte[]): byte[] encodedKey == NULL!");
            }
        }

        byte[] result = null;

        try {
            // The whole encrypted key is decrypted in one doFinal call, which also removes the RSA
            // padding.
            result = this.cipher.doFinal(encodedKey);
        } catch (IllegalStateException e) {
            // The constructor either initialises the cipher or throws. An uninitialised cipher
            // here therefore counts as unexpected.
            throw new UnexpectedException(e);
        } catch (IllegalBlockSizeException e) {
            // Fehlerhafte verschlüsselte Daten
            throw new InvalidCryptoDataException(e);
        } catch (BadPaddingException e) {
            // Fehlerhafte verschlüsselte Daten
            throw new InvalidCryptoDataException(e);
        }

        if (LOG.isDebugEnabled()) {

            if (result != null) {
                LOG.debug("decrypt(byte[]): byte[] result.length: " + result.length);
            } else {
                LOG.debug("decrypt(byte[]): byte[] result == NULL!");
            }

            LOG.trace("decrypt(byte[]) LEAVE");
        }

        return result;
    }
}
