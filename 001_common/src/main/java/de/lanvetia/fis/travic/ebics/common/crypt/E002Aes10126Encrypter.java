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
 * Implementierung für symmetrische Verschlüsselung mit AES ISO10126 / CBC.
 *
 */
public class E002Aes10126Encrypter implements E00SymmetricEncrypter {
    /** Log */
    private static final Log LOG = LogFactory.getLog(E002Aes10126Encrypter.class);
    /** Das verwendete Cipher-Objekt. */
    private Cipher cipher;

    /**
     * Standardkonstruktor.
     *
     * @param key
     *            Der Transaktionsschlüssel, mit dem die Nutzdaten verschlüsselt werden sollen.
     * @param secRandom
     *            SecureRandom-Objekt, das für die Generierung von Zufallswerten verwendet wird.
     */
    protected E002Aes10126Encrypter(final E002TransactionKey key, final SecureRandom secRandom) {
        // Both arguments are checked before the cipher is created, as in the DES encrypter.
        LOG.trace("E001Des10126Encrypter(E001TransactionKey, SecureRandom) ENTER");

        // Precondition auf den Schlüssel
        if (key == null) {
            throw new IllegalArgumentException(Message.get("KEY_IST_NULL"));
        }
        // Precondition auf SecureRandom
        if (secRandom == null) {
            throw new IllegalArgumentException(Message.get("SECRANDOM_IST_NULL"));
        }

        // Instanz des Ciphers
        try {
            // Unlike the DES encrypter, padding is left to the cipher (ISO10126-2). So no
            // remainder buffer is kept in this class.
            this.cipher = Cipher.getInstance("Rijndael/CBC/ISO10126-2", "IAIK");
            // Initialisierungsvektor aus 16 Null-Bytes
            byte[] init = new byte[16];
            // The IV is 16 zero bytes and must match the IV the AES decrypter uses.
            IvParameterSpec iv = new IvParameterSpec(init);
            // The SecureRandom is handed to the cipher. ISO10126-2 padding consists of random
            // bytes followed by a length byte.
            this.cipher.init(Cipher.ENCRYPT_MODE, key.getKey(), iv, secRandom);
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
        }

        LOG.trace("E002Des10126Encrypter(E001TransactionKey, SecureRandom) LEAVE");
    }

    @Override
    public final byte[] update(final byte[] input) {
        // PreConditions
        if (input == null) {
            throw new IllegalArgumentException(Message.get("INPUT_IST_NULL"));
        }
        if (input.length == 0) {
            throw new IllegalArgumentException(Message.get("L_NGE_DES_INPUT_BYTE_ARRAYS_IS"));
        }

        // Returns null when the input does not complete a 16-byte block. The cipher keeps the
        // remainder until a later update or doFinal.
        return this.cipher.update(input);
    }

    @Override
    public final byte[] doFinal(final byte[] input) {
        LOG.trace("doFinal(byte[]) ENTER");
        try {
            // PreConditions
            if (input == null) {
                // Null or empty input is rejected. A caller whose data ended on a full update must
                // use doFinal() without arguments instead.
                throw new IllegalArgumentException(Message.get("INPUT_IST_NULL"));
            }
            if (input.length == 0) {
                throw new IllegalArgumentException(Message.get("L_NGE_DES_INPUT_BYTE_ARRAYS_IS"));
            }

            // The output is always a multiple of 16 bytes, since 1 to 16 padding bytes are added.
            // Example: 20 pending bytes become 32, and exactly 32 become 48.
            return this.cipher.doFinal(input);
        } catch (IllegalStateException e) {
            // Cipher no longer initialized after doFinal() call -> error in code
            throw new InternalSecurityException(e);
        } catch (IllegalBlockSizeException e) {
            // Does not occur while padding is active
            throw new InvalidCryptoDataException(e);
        } catch (BadPaddingException e) {
            // Does not occur while padding is active
            throw new InvalidCryptoDataException(e);
        } finally {
            LOG.trace("doFinal(byte[]) LEAVE");
        }
    }

    @Override
    public final byte[] doFinal() {
        LOG.trace("doFinal() ENTER");
        try {
            // With nothing pending, the cipher still emits one 16-byte block made up only of
            // padding.
            return this.cipher.doFinal();
        } catch (IllegalStateException e) {
            // Cipher no longer initialized after doFinal() call -> error in code
            throw new InternalSecurityException(e);
        } catch (IllegalBlockSizeException e) {
            // Does not occur while padding is active
            throw new InvalidCryptoDataException(e);
        } catch (BadPaddingException e) {
            // Does not occur while padding is active
            throw new InvalidCryptoDataException(e);
        } finally {
            LOG.trace("doFinal() LEAVE");
        }
    }
}
