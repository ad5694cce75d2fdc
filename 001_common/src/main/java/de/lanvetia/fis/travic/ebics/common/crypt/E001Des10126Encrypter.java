package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Verschlüsselt mit Triple-DES im CBC-Modus. Das Padding (Zufallsbytes, im letzten Byte die Anzahl der
 * PAD-Bytes) wird selbst erzeugt.
 */
public class E001Des10126Encrypter implements E00SymmetricEncrypter {
    /** Logger. */
    private static final Log LOG = LogFactory.getLog(E001Des10126Encrypter.class);
    /** Feste Blockgröße von DES. */
    private static final int BLOCK_SIZE = 8;
    /** Puffer für bis zu 7 Bytes eines unvollständigen Blocks. */
    private byte[] puffer;
    /** IAIK-Cipher-Objekt für die Verschlüsselung. */
    private Cipher cipher;
    /** SecureRandom-Objekt für Zufallszahlen */
    private SecureRandom random;

    /**
     * Standardkonstruktor.
     *
     * @param key
     *            Der Transaktionsschlüssel, mit dem die Nutzdaten verschlüsselt werden sollen.
     * @param secRandom
     *            SecureRandom-Objekt, das für die Generierung von Zufallswerten verwendet wird.
     */
    protected E001Des10126Encrypter(final E001TransactionKey key, final SecureRandom secRandom) {
        // Both arguments are checked before the cipher is built. The SecureRandom is kept because
        // this class creates the random PAD bytes itself.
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
            // NoPadding is required: update() only passes whole 8-byte blocks and doFinal()
            // appends its own PAD. The cipher therefore never has to pad or buffer anything.
            this.cipher = Cipher.getInstance("DESede/CBC/NoPadding", "IAIK");
            // Cipher auf den benötigten Modus initialisieren
            byte[] init = { 0, 0, 0, 0, 0, 0, 0, 0 }; // "0" als Initialisierungsvektor
            // The IV is eight zero bytes. Decryption must use the same IV, or the first 8-byte
            // block comes out wrong.
            IvParameterSpec iv = new IvParameterSpec(init);
            this.cipher.init(Cipher.ENCRYPT_MODE, key.getKey(), iv, secRandom);
            // Puffer initialisieren
            this.puffer = new byte[0];
            // SecureRandom speichern, um Padding generieren zu können
            this.random = secRandom;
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

        LOG.trace("E001Des10126Encrypter(E001TransactionKey, SecureRandom) LEAVE");
    }

    /**
     * Verschlüsselt die vollständigen Blöcke der Daten. Da DES eine Blockverschlüsselung ist, muss die
     * letzte Verschlüsselungsoperation die Methode {@link #doFinal()} sein.
     *
     * @param input
     *            Daten, die mit Transaktionsschlüssel verschlüsselt werden.
     * @return verschlüsselten Nutzdaten.
     */
    @Override
    public final byte[] update(final byte[] input) {
        // Preconditions
        if (input == null) {
            throw new IllegalArgumentException(Message.get("INPUT_IST_NULL"));
        }
        if (input.length == 0) {
            throw new IllegalArgumentException(Message.get("L_NGE_DES_INPUT_BYTE_ARRAYS_IS"));
        }

        int rest = 0;
        byte[] result = null;
        byte[] prozess = null;

        // Zunaechst Puffer und Input zusammensetzen und Laenge pruefen
        if (this.puffer.length > 0) {
            // Bytes held back from the previous call go in front of the new input, so block
            // boundaries run on across calls.
            prozess = ArrayUtil.appendBytes(this.puffer, input);
        } else {
            prozess = input;
        }

        // Example: 3 buffered bytes plus 20 new bytes give 23. Then 16 bytes are encrypted now and
        // the last 7 are kept in the buffer.
        rest = prozess.length % BLOCK_SIZE;

        // Alles durch Block Size teilbar?
        if (rest == 0) {
            // Ja
            result = this.cipher.update(prozess);
            // The length divided evenly, so nothing carries over to the next call.
            this.puffer = new byte[0];
        } else {
            // Nein -> also Puffer fuellen
            if ((prozess.length - rest) > 0) {
                // Die vollständigen Bloecke verschlüsseln...
                result = this.cipher.update(prozess, 0, prozess.length - rest);
            }

            // ... und den Rest in den Puffer legen
            this.puffer = new byte[rest];
            // The buffer always holds 0 to 7 bytes between calls.
            System.arraycopy(prozess, prozess.length - rest, this.puffer, 0, rest);
        }

        // This is null when fewer than 8 bytes were available in total. Nothing was encrypted
        // then, so callers must accept null.
        return result;
    }

    /**
     * Verschlüsselt die Daten und schließt die Verschlüsselung mit den letzten Blöcken ab.
     *
     * @param input
     *            Daten, die mit Transaktionsschlüssel verschlüsselt werden.
     * @return verschlüsselten Nutzdaten inklusive PAD.
     */
    @Override
    public final byte[] doFinal(final byte[] input) {
        // Empty input is rejected. To finish a stream whose data ended on a full update, call
        // doFinal() without arguments.
        LOG.trace("doFinal(byte[]) ENTER");

        // Preconditions
        if (input.length == 0) {
            throw new IllegalArgumentException(Message.get("L_NGE_INPUT_IST_0"));
        }

        byte[] result = null;
        // update() has to run first so its remainder lands in the buffer before doFinal() pads it.
        // It returns null when everything was buffered.
        byte[] buf = update(input);
        if (buf != null) {
            result = ArrayUtil.appendBytes(buf, doFinal());
        } else {
            result = doFinal();
        }

        LOG.trace("doFinal(byte[]) LEAVE");

        return result;
    }

    /**
     * Schließt einen laufenden Verschlüsselungsvorgang ab. Der gepufferte Rest wird mit PAD aufgefüllt
     * und verschlüsselt.
     *
     * @return verschlüsselte Nutzdaten mit korrektem PAD.
     */
    @Override
    public final byte[] doFinal() {
        LOG.trace("doFinal() ENTER");

        byte[] result = null;

        try {
            // The buffer holds 0 to 7 bytes and doPadding adds 8 minus that count. The cipher
            // therefore always gets exactly one 8-byte block here.
            result = this.cipher.doFinal(doPadding(this.puffer));
        } catch (IllegalStateException e) {
            // Cipher no longer initialized after doFinal() call -> error in code
            throw new InternalSecurityException(e);
        } catch (IllegalBlockSizeException e) {
            // Does not occur while padding is active
            throw new InvalidCryptoDataException(e);
        } catch (BadPaddingException e) {
            // Does not occur while padding is active
            throw new InvalidCryptoDataException(e);
        }

        // Emptying the buffer lets the next update start with no leftover bytes from this run.
        this.puffer = new byte[0];

        LOG.trace("doFinal() LEAVE");

        return result;
    }

    /**
     * Füllt die Daten auf ein Vielfaches der Blockgröße auf. Die PAD-Bytes sind zufällig, das letzte
     * Byte enthält die Anzahl der PAD-Bytes (1 bis 8).
     *
     * @param prozess
     *            Die aufzufüllenden Daten
     * @return Die Daten mit angehängtem PAD
     */
    protected final byte[] doPadding(final byte[] prozess) {
        LOG.trace("doPadding(byte[]) ENTER");

        // Anzahl der PAD-Bytes ermitteln
        int rest = prozess.length % BLOCK_SIZE;
        // Example: 5 bytes give rest 5 and 3 PAD bytes, the last of which is 3. With 0 bytes, rest
        // is 0 and a whole block of 8 PAD bytes is added, ending in 8.
        int numberOfPaddingBytes = BLOCK_SIZE - rest;

        // Array für PAD mit entsprechender Größe anlegen...
        byte[] paddingBytes = new byte[numberOfPaddingBytes];

        // ... und mit Zufallsbytes füllen
        this.random.nextBytes(paddingBytes);

        // Dann noch die Anzahl der PAD-Bytes selbst draufschreiben
        paddingBytes[numberOfPaddingBytes - 1] = (byte) numberOfPaddingBytes;

        // Dann die originalen Nutzdaten und das PAD hintereinander ketten...
        byte[] result = ArrayUtil.appendBytes(prozess, paddingBytes);

        LOG.trace("doPadding(byte[]) LEAVE");

        return result;
    }
}
