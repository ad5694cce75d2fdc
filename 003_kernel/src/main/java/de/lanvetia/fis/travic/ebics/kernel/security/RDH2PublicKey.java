/*
 * Parses and writes a fixed-order binary record describing a bank's RSA public key: country code,
 * BIC, a marker byte that must be 0x02, a type byte, version and number ints, a name, then modulus
 * and exponent. The constructor reads these fields in that order with the read helpers inherited
 * from RDH2Object. write emits the same fields in the same order. All fields are final, so the
 * object does not change after parsing.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * Vereinfachte Abbildung des RDH-Bankschlüssels.
 * 
 */
public class RDH2PublicKey extends RDH2Object {

    private final String countryCode;

    private final String bic;

    private final int type;

    private final int version;

    private final int number;

    private final String name;

    private final BigInteger modulus;

    private final BigInteger exponent;

    /**
     * Konstruktor für den Import Bankschlüssel.
     * 
     * @param data Kodierung des Schlüssels
     */
    public RDH2PublicKey(final byte[] data) {
        InputStream input = new ByteArrayInputStream(data);

        // The widths 3, 30 and 30 must match the ones used in write, because each field is read
        // from where the previous one ended.
        this.countryCode = readString(input, 3);
        this.bic = readString(input, 30);

        int rfu = readByte(input);
        // Only 0x02 is accepted here. Any other value, for example 0x01, stops parsing with a
        // DataIOException that quotes the value.
        if (rfu != 0x02) {
            throw new DataIOException(Message.get("UNERWARTETER_WERT_0_ERWARTET_2", Integer.toString(rfu)));
        }

        this.type = readByte(input);
        this.version = readInt(input);
        this.number = readInt(input);
        this.name = readString(input, 30);
        this.modulus = readBigInt(input);
        this.exponent = readBigInt(input);
    }

    @Override
    protected final void write(final OutputStream output) {
        writeString(output, countryCode, 3);
        writeString(output, bic, 30);

        // The marker byte is always written as 0x02, the only value the constructor accepts, so it
        // is not stored as a field.
        writeByte(output, 0x02);
        writeByte(output, type);
        writeInt(output, version);
        writeInt(output, number);
        writeString(output, name, 30);
        writeBigInt(output, modulus);
        writeBigInt(output, exponent);
    }

    public final String getBic() {
        return bic;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final BigInteger getExponent() {
        return exponent;
    }

    public final BigInteger getModulus() {
        return modulus;
    }

    public final String getName() {
        return name;
    }

    public final int getNumber() {
        return number;
    }

    public final int getType() {
        return type;
    }

    public final int getVersion() {
        return version;
    }

}
