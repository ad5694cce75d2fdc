/*
 * Holds an AES transaction key and accepts only a non-null Key whose encoding is exactly 16 bytes.
 * It keeps its own copy of those bytes. getKeybytes returns a fresh copy on each call, so callers
 * cannot change the stored array. getKey returns the Key object itself, which the AES encrypter
 * and decrypter pass to Cipher.init.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.security.Key;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementierung für AES TransactionKeys
 *
 */
public final class E002TransactionKey implements E00TransactionKey {
    private static final Log LOG = LogFactory.getLog(E002TransactionKey.class);
    private byte[] keybytes;
    private Key key;

    protected E002TransactionKey(final Key key) {
        LOG.trace("E002TransactionKey(Key) ENTER");
        try {
            // Preconditions
            if (key == null) {
                throw new IllegalArgumentException(Message.get("KEY_IST_NULL"));
            }

            byte[] bytes = key.getEncoded();

            // Preconditions
            if (bytes.length != 16) {
                // For example, a 24-byte encoding is rejected, and 24 is passed into the error
                // message.
                throw new IllegalArgumentException(Message.get("KEY_GETENCODED_HAT_FALSCHE_L_N", Integer.valueOf(bytes.length)));
            }

            // Da der Schlüssel auch transparent gebraucht wird...
            keybytes = new byte[16];
            // Copies into a private array, so the stored bytes do not depend on whether getEncoded
            // returns a shared array.
            System.arraycopy(bytes, 0, keybytes, 0, 16);
            this.key = key;
        } finally {
            // The finally block logs LEAVE even when the key is rejected.
            LOG.trace("E002TransactionKey(Key) LEAVE");
        }
    }

    /**
     * Gibt eine Kopie der Bytes dieses symmetrischen Schlüssels zurück.
     */
    @Override
    public byte[] getKeybytes() {
        LOG.trace("getKeybytes() ENTER");
        byte[] result = ArrayUtil.copyBytes(this.keybytes);
        LOG.trace("getKeybytes() LEAVE");

        return result;
    }

    protected Key getKey() {
        LOG.trace("getKey() ENTER");
        LOG.trace("getKey() LEAVE");
        return key;
    }
}
