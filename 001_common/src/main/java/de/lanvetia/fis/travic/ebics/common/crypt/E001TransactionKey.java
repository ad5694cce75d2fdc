package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.security.Key;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hält einen Triple-DES-Transaktionsschlüssel (24 Byte) und dessen erste 16 Bytes.
 */
public final class E001TransactionKey implements E00TransactionKey {
    /** Logger */
    private static final Log LOG = LogFactory.getLog(E001TransactionKey.class);
    /** Die ersten 16 Bytes des DES-Schluessels */
    private final byte[] keybytes;
    /** Das DES-Key-Objekt */
    private final Key key;

    /**
     * Konstruktor
     *
     * @param key
     *            Das Transaktions-Schluessel-Objekt
     */
    protected E001TransactionKey(final Key key) {
        LOG.trace("E001TransactionKey(Key) ENTER");

        if (key == null) {
            throw new IllegalArgumentException(Message.get("KEY_IST_NULL"));
        }

        // An encoded Triple-DES key is 24 bytes, three 8-byte DES keys. Any other length is
        // rejected before anything is stored.
        byte[] bytes = key.getEncoded();

        // Prüfen, ob dies ein Triple-DES-Schluessel ist...
        if (bytes.length != 24) {
            throw new IllegalArgumentException(Message.get("KEY_GETENCODED_HAT_FALSCHE_L_N", Integer.valueOf(bytes.length)));
        }

        // Die ersten 16 Bytes (K1+K2) separat speichern
        this.keybytes = new byte[16];
        // Only the first 16 bytes are kept as raw bytes. The full key stays in the Key object and
        // is used for encryption.
        System.arraycopy(bytes, 0, this.keybytes, 0, 16);

        this.key = key;

        LOG.trace("E001TransactionKey(Key) LEAVE");
    }

    /**
     * Gibt eine Kopie der ersten 16 Bytes dieses symmetrischen Schlüssels zurück.
     */
    @Override
    public byte[] getKeybytes() {
        LOG.trace("getKeybytes() ENTER");
        byte[] result = ArrayUtil.copyBytes(this.keybytes);
        LOG.trace("getKeybytes() LEAVE");

        return result;
    }

    /**
     * Methode um das Key-Objekt zu bekommen
     *
     * @return Das Key-Objekt
     */
    protected Key getKey() {
        LOG.trace("getKey() ENTER");
        LOG.trace("getKey() LEAVE");
        // Returns the stored Key object itself. The encrypter initialises its cipher with it.
        return this.key;
    }
}
