package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2RawKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

import javax.crypto.SecretKey;

/**
 * Ein Bankschl√ºsselentry.
 *
 */
public class RDH2KeyEntry extends RDH2Object {
    private final int type;
    private final int number;
    private final int version;
    private final BigInteger exponent;
    private final BigInteger modulus;
    private final RDH2PrivateKey privateKey;

    /**
     * Erstellt einen Schl√ºssel aus dem ByteArray.
     * @param bytes
     * @param derivedEncrpytionKey
     */
    public RDH2KeyEntry(final byte[] bytes, final SecretKey derivedEncrpytionKey) {
        // The layout is 1 byte fixed at 2, 1 byte type, 2 bytes number, 2 bytes version, then
        // fields for e, n and the private key. Nothing may follow.
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        int rfu = readByte(stream);
        if (rfu != 2) {
            throw new DataIOException(Message.get("UNERWARTETER_WERT_0_ERWARTET_2", Integer.toString(rfu)));
        }
        this.type = readByte(stream); //Schl√ºsseltyp (Signatur/Entschl√ºsselung)
        // Only 0 (signature) and 1 (encryption) are accepted.
        if ((this.type != 1) && (this.type != 0)) {
            throw new DataIOException(Message.get("UNERWARTETER_WERT_0_ERWARTET_1", Integer.toString(this.type), Byte.toString(RDH2Object.KEYTYPE_ENCRYPTIONKEY), Byte.toString(RDH2Object.KEYTYPE_SIGNKEY)));
        }
        this.number = readInt(stream); //Schl√ºsselnummer
        this.version = readInt(stream); //Schl√ºsselversion
        this.exponent = readBigInt(stream); // Exponent
        this.modulus = readBigInt(stream); // Modulus
        // The private key field is handed on together with the derived encryption key.
        this.privateKey = new RDH2PrivateKey(readField(stream), this.exponent, derivedEncrpytionKey);

        if (stream.read() != -1) {
            throw new DataIOException(Message.get("ENDE_DES_SCHL_SSELEINTRAGS_ERW"));
        }
    }

    /**
     * Erstellt einen neuen Schl√ºsseleintrag.
     * @param type
     * @param rawKey
     * @param derivedEncrpytionKey
     */
    public RDH2KeyEntry(final byte type, final RDH2RawKey rawKey, final SecretKey derivedEncrpytionKey) {
        if (rawKey == null) {
            throw new IllegalArgumentException(Message.get("KEY_IST_NULL"));
        }
        this.type = type;
        // New entries always get key number 1 and version 1.
        this.number = 1;
        this.version = 1;
        this.exponent = rawKey.getE();
        // The modulus is rebuilt from the primes, e.g. p=61, q=53 gives n=3233.
        this.modulus = rawKey.getP().multiply(rawKey.getQ());
        this.privateKey = new RDH2PrivateKey(rawKey.getP(), rawKey.getQ(), this.exponent, derivedEncrpytionKey);
    }

    @Override
    protected final void write(final OutputStream stream) {
        // The entry is buffered so a 2-byte length can precede it, so a serialised entry must stay
        // below 65536 bytes.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        writeByte(data, 2); // res
        writeByte(data, this.type); // Schl√ºsseltyp
        writeInt(data, this.number); // Schl√ºsselnummer
        writeInt(data, this.version); // Schl√ºsselversion
        writeBigInt(data, this.exponent); // e
        writeBigInt(data, this.modulus); // n
        this.privateKey.write(data); // privaten Schl√ºssel schreiben

        try {
            data.close();
        } catch (IOException ioEx) {
            throw new UnexpectedException(ioEx);
        }

        // bytecode als L√§nge + bytecode schreiben
        byte[] bytes = data.toByteArray();
        writeInt(stream, bytes.length);
        writeBytes(stream, bytes);
    }

    /**
     * Den Exponeten holen.
     * @return BigInteger
     */
    public final BigInteger getExponent() {
        return this.exponent;
    }

    /**
     * Den Modulus holen.
     * @return BigInteger
     */
    public final BigInteger getModulus() {
        return this.modulus;
    }

    /**
     * Die Nummer des Schl√ºssels holen.
     * @return int
     */
    public final int getNumber() {
        return this.number;
    }

    /**
     * Den privaten Schl√ºssel holen.
     * @return {@link RDH2PrivateKey}
     */
    public final RDH2PrivateKey getPrivateKey() {
        return this.privateKey;
    }

    /**
     * Den Typ des Schl√ºssels holen (SIGN oder DECODE).
     * @return int
     */
    public final int getType() {
        return this.type;
    }

    /**
     * Die Versionsnummer des Schl√ºssels holen.
     * @return int
     */
    public final int getVersion() {
        return this.version;
    }
}
