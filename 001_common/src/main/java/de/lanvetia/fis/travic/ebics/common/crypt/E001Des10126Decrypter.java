package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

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

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entschlüsselt Daten nach dem Verschlüsselungsalgorithmus aus E_001
 * 
 */
public final class E001Des10126Decrypter implements E00SymmetricDecrypter {
    private static final Log LOG = LogFactory.getLog(E001Des10126Decrypter.class);
    /**
     * Blockgroesse fuer Triple DES
     */
    private static final int BLOCK_SIZE = 8;
    /**
     * Zwischenspeicher fuer den noch nicht entschluesselten Rest
     */
    private byte[] puffer;

    /**
     * Cipher, das E_001 - verschluesselte Daten entschluesselt.
     */
    private Cipher cipher;

    protected E001Des10126Decrypter (E001TransactionKey key, 
            SecureRandom secRandom) {
        LOG.trace("E001Des10126Decrypter(E001TransactionKey, SecureRandom) ENTER");
        if (key == null) {
            throw new IllegalArgumentException(Message.get("KEY_IST_NULL"));
        }
        if (secRandom == null) {
            throw new IllegalArgumentException(Message.get("SECRANDOM_IST_NULL"));
        }

        try {
            // Triple DES in CBC mode without cipher padding. The E_001 padding is removed by hand
            // in doFinal.
            this.cipher = Cipher.getInstance("DESede/CBC/NoPadding", "IAIK");
            // The IV is eight zero bytes, one DES block.
            byte[] init = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
            IvParameterSpec iv = 
                    new IvParameterSpec(init);
            cipher.init(Cipher.DECRYPT_MODE, key.getKey(), iv, secRandom);
            // The buffer starts empty. It holds bytes that have not yet been passed to the cipher.
            this.puffer = new byte[0];
        }
        catch (NoSuchAlgorithmException e) {
            throw new CryptoConfigurationException(e);
        }
        catch (NoSuchPaddingException e) {
            throw new CryptoConfigurationException(e);
        }
        catch (NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        }
        catch (InvalidKeyException e) {
            // A key the provider rejects is treated as a configuration problem.
            throw new CryptoConfigurationException(e);
        }
        catch (InvalidAlgorithmParameterException e) {
            throw new UnexpectedException(e);
        }
        LOG.trace("E001Des10126Decrypter(Key, String, SecureRandom) LEAVE");
    }

    /**
     * Entschluesselt Daten nach dem Verschluesselungsalgorithmus von E_001. Es
     * werden nur volle Blöcke von DES an das Cipher uebergeben; der letzte
     * volle Block bleibt fuer {@link #doFinal()} im Zwischenspeicher, damit
     * dort das Padding entfernt werden kann.
     * 
     */
    @Override
    public byte[] update (byte[] input) {
        if (input == null) {
            throw new IllegalArgumentException(Message.get("INPUT_IST_NULL"));
        }
        // Empty input is rejected, so prozess always has at least one byte.
        if (input.length == 0) {
            throw new IllegalArgumentException(Message.get("L_NGE_DES_INPUT_BYTE_ARRAYS_IS"));
        }
        
        //Zwischenspeicher aktualisieren
        byte[] prozess = ArrayUtil.appendBytes(puffer, input);
        //Anzahl der zu entschluesselnden Bloecke bestimmen
        int numBlocks = prozess.length / BLOCK_SIZE;
        //falls prozess.length ein Vielfaches der Blockgroesse ist, bleibt
        //der letzte Block fuer doFinal im Zwischenspeicher
        if (prozess.length % BLOCK_SIZE == 0) {
            // Example: 20 bytes decrypt 16 and keep 4. Exactly 16 bytes decrypt 8 and keep the
            // last full block of 8. Exactly 8 bytes decrypt nothing and keep that block.
            numBlocks--;    
        } 
        //Zwischenspeicher auf nächsten Aufruf vorbereiten
        puffer = 
                ArrayUtils.subarray(prozess, numBlocks * BLOCK_SIZE, prozess.length);

        if (numBlocks > 0) {
            return cipher.update(prozess, 0, numBlocks * BLOCK_SIZE);
        } else {
            // Returns null when nothing could be decrypted yet; doFinal(byte[]) handles this case.
            return null;
        }
    }

    @Override
    public byte[] doFinal (byte[] input) {
        if (input.length == 0) {
            throw new IllegalArgumentException(Message.get("L_NGE_INPUT_IST_0"));
        }
        // Passes the input through update first so that the last full block remains buffered for
        // doFinal().
        byte[] buf = this.update(input);
        if (buf != null) {
            return ArrayUtil.appendBytes(buf, this.doFinal());
        }
        else {
            return this.doFinal();
        }
    }

    @Override
    public byte[] doFinal () {
        byte[] paddedArray;
        byte[] output;

        try {
            // Exactly one full block must be buffered, so the total ciphertext length must be a
            // multiple of 8. A remainder or an empty buffer fails here.
            if (puffer.length != BLOCK_SIZE) {
                throw new InvalidCryptoDataException(
                                Message.get("L_NGE_DES_LETZTEN_BLOCKS_0_ENT", puffer.length));
            }
            paddedArray = cipher.doFinal(puffer);
            // The buffer is cleared once the block has been decrypted. doFinal also returns the
            // cipher to its initialized state.
            puffer = new byte[0];
            
            //Padding nach E_001 entfernen
            output = ArrayUtils.subarray(paddedArray, 0, paddedArray.length - countPadBytes(paddedArray));
        }
        catch (IllegalStateException e) {
            // Provider errors after the length check are wrapped as unexpected.
            throw new UnexpectedException(e);
        }
        catch (IllegalBlockSizeException e) {
            throw new UnexpectedException(e);
        }
        catch (BadPaddingException e) {
            throw new UnexpectedException(e);
        }
        return output;
    }
    /**
     * Ermittelt die Anzahl der Padding-Bytes. Sie steht als vorzeichenloser
     * Wert im letzten Byte des gepaddeten Feldes und darf die Laenge des
     * Feldes nicht ueberschreiten.
     * 
     * @param input
     *            Zu untersuchendes Eingabe-Bytearray
     * 
     * @return Anzahl der Bytes, um die das Eingabe-Array fuer das Padding
     *         verkuerzt werden muss.
     */
    private int countPadBytes (byte[] input) {
        LOG.trace("countPadBytes(byte[]) ENTER");
        // The last byte is read as unsigned, e.g. 0x03 removes three bytes and 0 removes none.
        int count = input[input.length - 1] & 0xFF;
        // The count may not exceed the decrypted block, which holds eight bytes here.
        if (count > input.length) {
            throw new InvalidCryptoDataException(Message
                            .get("PADDING_INFORMATIONEN_FEHLERHA"));
        }
        LOG.trace("countPadBytes(byte[]) LEAVE");
        return count;
    }
}
