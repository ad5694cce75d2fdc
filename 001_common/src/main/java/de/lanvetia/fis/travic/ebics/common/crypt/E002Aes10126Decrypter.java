/*
 * Decrypts AES (Rijndael) CBC data with ISO 10126-2 padding through the IAIK provider, using an
 * all-zero 16-byte IV, the same one the AES encrypter uses. The constructor checks the key and the
 * SecureRandom, then sets up one Cipher in decrypt mode that serves the whole object. Callers pass
 * chunks to update and end with one of the doFinal variants, which returns the remaining
 * plaintext. Provider or key setup problems become CryptoConfigurationException, and malformed
 * ciphertext becomes InvalidCryptoDataException.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementierung für symmetrische Entschlüsselung mit AES ISO10126 / CBC.
 *
 */
public final class E002Aes10126Decrypter implements E00SymmetricDecrypter {
    /** Log */
    private static final Log LOG = LogFactory.getLog(E002Aes10126Decrypter.class);
    /** The cipher to use. Access must not be parallel. */
    private Cipher cipher;

    /**
     * Fails fast with IllegalArgumentException on a null key or a null SecureRandom, before any
     * cipher is built.
     */
    protected E002Aes10126Decrypter(final E002TransactionKey key, final SecureRandom secRandom) {
        LOG.trace("E001Des10126Decrypter(E001TransactionKey, SecureRandom) ENTER");
        // PreConditions
        if (key == null) {
            throw new IllegalArgumentException(Message.get("KEY_IST_NULL"));
        }
        if (secRandom == null) {
            throw new IllegalArgumentException(Message.get("SECRANDOM_IST_NULL"));
        }

        // Instanz des Ciphers
        try {
            // If the IAIK provider is not registered, or it lacks this transformation or padding,
            // the failure surfaces as CryptoConfigurationException.
            this.cipher = Cipher.getInstance("Rijndael/CBC/ISO10126-2", "IAIK");
            // Initialisierungsvektor aus 16 Null-Bytes
            byte[] init = new byte[16];
            IvParameterSpec iv = new IvParameterSpec(init);
            // key.getKey() supplies the AES Key object. A rejected key is a configuration error,
            // while a parameter error counts as unexpected because the IV here always has 16
            // bytes.
            this.cipher.init(Cipher.DECRYPT_MODE, key.getKey(), iv, secRandom);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoConfigurationException(e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoConfigurationException(e);
        } catch (NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        } catch (InvalidKeyException e) {
            throw new CryptoConfigurationException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new UnexpectedException(e);
        } finally {
            // Runs in the finally block, so the LEAVE trace is logged even when the constructor
            // throws.
            LOG.trace("E001Des10126Decrypter(Key, String, SecureRandom) LEAVE");
        }
    }

    @Override
    public byte[] update(final byte[] input) {
        // PreConditions
        if (input == null) {
            throw new IllegalArgumentException(Message.get("INPUT_IST_NULL"));
        }
        if (input.length == 0) {
            throw new IllegalArgumentException(Message.get("L_NGE_DES_INPUT_BYTE_ARRAYS_IS"));
        }

        return this.cipher.update(input);
    }

    @Override
    public byte[] doFinal(final byte[] input) {
        LOG.trace("doFinal(byte[]) ENTER");
        try {
            // Processes this last chunk together with anything buffered by earlier update calls.
            // Unlike doFinal(), an IllegalStateException from the cipher is not wrapped here and
            // propagates as is.
            return this.cipher.doFinal(input);
        } catch (IllegalBlockSizeException e) {
            // Data length is not a multiple of the block size.
            throw new InvalidCryptoDataException(e);
        } catch (BadPaddingException e) {
            // Invalid padding in the encrypted data.
            throw new InvalidCryptoDataException(e);
        } finally {
            LOG.trace("doFinal(byte[]) LEAVE");
        }
    }

    @Override
    public byte[] doFinal() {
        LOG.trace("doFinal() ENTER");
        try {
            // Completes the message using only data buffered by earlier update calls. Call it when
            // the last chunk has already gone through update.
            return this.cipher.doFinal();
        } catch (IllegalStateException e) {
            // Cipher no longer initialized after doFinal() call -> error in code
            throw new InternalSecurityException(e);
        } catch (IllegalBlockSizeException e) {
            // Data length is not a multiple of the block size.
            throw new InvalidCryptoDataException(e);
        } catch (BadPaddingException e) {
            // Invalid padding in the encrypted data.
            throw new InvalidCryptoDataException(e);
        } finally {
            LOG.trace("doFinal() LEAVE");
        }
    }
}
