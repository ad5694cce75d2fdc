package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * basis f√ºr alle Rdh-Object - Daten.
 *
 */
public abstract class RDH2Object {
    /**
     * The key types are stored in the type byte of a key entry.
     */
    public static final byte KEYTYPE_SIGNKEY = 0;
    public static final byte KEYTYPE_ENCRYPTIONKEY = 1;

    /**
     * Diese Methode implementiert den Schreibzugriff der RDH2 Objekte.
     * @param stream Der Stream, in den die Daten geschrieben werden sollen.
     */
    protected abstract void write(final OutputStream stream);

    /**
     * String aus einem Bytearray generieren (ISO-8859-1)
     * @param src 
     * @param pos 
     * @param len 
     * @return String
     */
    protected static String getString(final byte[] src, final int pos, final int len) {
        String result = null;

        try {
            // ISO-8859-1 maps each byte to one character, so the string has exactly len
            // characters.
            result = new String(src, pos, len, "ISO-8859-1");
        } catch (UnsupportedEncodingException unsEx) {
            throw new UnexpectedException(unsEx);
        }

        return result;
    }

    /**
     * Ein Byte-Array aus einem Bytearray herausschneiden.
     * @param src
     * @param pos
     * @param len
     * @return Das Byte-Array von pos bis pos+len.
     */
    protected static byte[] getBytes(final byte[] src, final int pos, final int len) {
        byte[] dest = new byte[len];
        System.arraycopy(src, pos, dest, 0, len);
        return dest;
    }

    /**
     * Einen long (int) f√ºr vier Bytes aus dem Bytearray holen.
     * @param src
     * @param pos
     * @return int
     */
    protected static int getLong(final byte[] src, final int pos) {
        // The value is little-endian, e.g. bytes 01 02 00 00 give 1 + 256*2 = 513.
        return getByteValue(src, pos) + (256 * (getByteValue(src, pos + 1) + (256 * (getByteValue(src, pos + 2) + (256 * getByteValue(src, pos + 3))))));
    }

    /**
     * Einen int f√ºr zwei Bytes aus dem Bytearray holen.
     * @param src
     * @param pos
     * @return int
     */
    protected static int getInt(final byte[] src, final int pos) {
        return getByteValue(src, pos) + (256 * getByteValue(src, pos + 1));
    }

    /**
     * Byte-Wert ohne Vorzeichen holen.
     * @param src
     * @param pos
     * @return int
     */
    private static int getByteValue(final byte[] src, final int pos) {
        // Makes Java's signed byte unsigned, e.g. -1 becomes 255.
        return src[pos] >= 0 ? src[pos] : 256 + src[pos];
    }

    /**
     * Byte-Reihenfolge invertieren.
     * @param src
     * @return byte[]
     */
    protected static byte[] mirror(final byte[] src) {
        return mirror(src, 0, src.length);
    }

    /**
     * Byte-Reihenfolge invertieren ( gespiegelt).
     * @param src
     * @param pos
     * @param len
     * @return byte[]
     */
    protected static byte[] mirror(final byte[] src, final int pos, final int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Reverses the order, e.g. [1,2,3] becomes [3,2,1]. This converts between the file's
            // little-endian order and BigInteger's big-endian order.
            result[i] = src[pos + len - i - 1];
        }
        return result;
    }

    /**
     * Ein Feld (L√§nge + Inhalt) aus dem Stream einlesen.
     * @param stream
     * @return byte[]
     */
    protected static byte[] readField(final InputStream stream) {
        // A field is a 2-byte little-endian length followed by that many bytes, so it holds at
        // most 65535 bytes.
        return readBytes(stream, readInt(stream));
    }

    /**
     * Ein Feld (L√§nge + Inhalt) in den Stream schreiben.
     * @param stream
     * @param bytes
     */
    protected static void writeField(final OutputStream stream, final byte[] bytes) {
        writeInt(stream, bytes.length);
        writeBytes(stream, bytes);
    }

    /**
     * Vom Stream einen String der vorgebenen L√§nge holen.
     * @param stream
     * @param len
     * @return String
     */
    protected static String readString(final InputStream stream, final int len) {
        // This decodes UTF-8, while writeString encodes ISO-8859-1; the two agree only for ASCII
        // text.
        return new String(readBytes(stream, len), StandardCharsets.UTF_8);
    }

    /**
     * In den Stream einen String der vorgegebenen L√§nge (auff√ºllen mit " ")
     * schreiben.
     * @param stream
     * @param string
     * @param len
     */
    protected static void writeString(final OutputStream stream, final String string, final int len) {
        String fixedWidth;

        if (string.length() > len) {
            fixedWidth = string.substring(0, len);
        } else {
            // Pads with blanks or truncates to exactly len characters, e.g. "AB" with len 4
            // becomes "AB  ". Characters outside ISO-8859-1 are encoded as '?'.
            char[] blanks = new char[len - string.length()];
            Arrays.fill(blanks, ' ');
            fixedWidth = string + new String(blanks);
        }

        writeBytes(stream, fixedWidth.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Eine Anzahl Bytes aus dem Stream einlesen.
     * @param stream
     * @param len
     * @return byte[]
     */
    protected static byte[] readBytes(final InputStream stream, final int len) {
        byte[] bytes = new byte[len];

        try {
            if (stream.read(bytes, 0, len) == -1) {
                throw new DataIOException(Message.get("UNERWARTETES_DATEIENDE"));
            }
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        }

        return bytes;
    }

    /**
     * Eine Anzahl Bytes aus einem Byte-Array in den Stream schreiben.
     * @param stream
     * @param bytes
     */
    protected static void writeBytes(final OutputStream stream, final byte[] bytes) {
        try {
            stream.write(bytes);
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        }
    }

    /**
     * Einen Tag-Identifier aus dem Stream lesen.
     * 
     * @param stream
     * @return RDH2Tag, oder null am Ende des Streams
     */
    protected static RDH2Tag readTag(final InputStream stream) {
        try {
            // Returns null only at a clean end of stream before a tag. A single leftover byte
            // counts as a broken tag. Callers compare with equals, so null fails every tag check.
            int first = stream.read();

            if (first == -1) {
                return null;
            }

            int second = stream.read();

            if (second == -1) {
                throw new DataIOException(Message.get("UNERWARETTES_DATEIENDE"));
            }

            return RDH2Tag.getTag(new byte[] { (byte) first, (byte) second });
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        }

    }

    /**
     * Den Tag-Bezeichner in den Stream schreiben.
     * @param stream
     * @param tag
     */
    protected static void writeTag(final OutputStream stream, final RDH2Tag tag) {
        writeBytes(stream, tag.toByteArray());
    }

    /**
     * vier Bytes aus dem Stream lesen.
     * @param stream
     * @return int
     */
    protected static int readLong(final InputStream stream) {
        int current = 0;
        int factor = 1;
        for (int i = 0; i < 4; i++) {
            // Little-endian 4 bytes. A top byte of 128 or more overflows into a negative int, e.g.
            // 00 00 00 80 gives Integer.MIN_VALUE.
            current += factor * readByte(stream);
            factor *= 256;
        }
        return current;
    }

    /**
     * Vier Byte in den Stream schreiben.
     * @param stream
     * @param data
     */
    protected static void writeLong(final OutputStream stream, final int data) {
        int current = data;
        for (int i = 0; i < 4; i++) {
            // Writes the low byte first, e.g. 10000 becomes 10 27 00 00.
            writeByte(stream, current % 256);
            current /= 256;
        }
    }

    /**
     * Vom Stream zwei Byte lesen.
     * @param stream
     * @return int
     */
    protected static int readInt(final InputStream stream) {
        int current = 0;
        int factor = 1;
        for (int i = 0; i < 2; i++) {
            current += factor * readByte(stream);
            factor *= 256;
        }
        return current;
    }

    /**
     * Zwei Bytes in den Stream schreiben
     * @param stream
     * @param data
     */
    protected static void writeInt(final OutputStream stream, final int data) {
        int current = data;
        for (int i = 0; i < 2; i++) {
            // Only the low 16 bits are kept, so 70000 is written the same as 4464.
            writeByte(stream, current % 256);
            current /= 256;
        }
    }

    /**
     * Das n√§chste Byte aus dem Stream lesen.
     * @param stream
     * @return int
     */
    protected static int readByte(final InputStream stream) {
        try {
            int read = stream.read();

            // Returns 0 to 255. End of stream throws here, unlike readTag, which returns null.
            if (read == -1) {
                throw new DataIOException(Message.get("UNERWARTETES_DATEIEENDE"));
            }

            return read;
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        }
    }

    /**
     * Ein Byte in den Stream schreiben.
     * @param stream
     * @param data
     */
    protected static void writeByte(final OutputStream stream, final int data) {
        try {
            stream.write(data);
        } catch (IOException ioEx) {
            throw new DataIOException(ioEx);
        }
    }

    /**
     * Vom Stream ein Feld lesen und das Ergebnis als BigInteger zur√ºckgeben.
     * @param stream
     * @return BigInteger
     */
    protected static BigInteger readBigInt(final InputStream stream) {
        // The stored bytes are little-endian and are reversed for BigInteger. Signum 1 keeps the
        // value non-negative, and an empty field reads as 0.
        return new BigInteger(1, mirror(readField(stream)));
    }

    /**
     * Ein BigInteger in den Stream schreiben.
     * @param stream
     * @param bigInt
     */
    protected static void writeBigInt(final OutputStream stream, final BigInteger bigInt) {
        byte[] bytes = bigInt.toByteArray();
        // toByteArray adds a leading zero sign byte when the top bit is set. It is dropped so only
        // the magnitude is stored, e.g. 255 gives [00 FF], which is stored as [FF]. Zero is stored
        // as an empty field.
        int offset = bytes[0] != 0 ? 0 : 1;
        byte[] mirrored = mirror(bytes, offset, bytes.length - offset);
        writeField(stream, mirrored);
    }
}
