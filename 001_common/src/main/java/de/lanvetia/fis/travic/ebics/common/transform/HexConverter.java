/*
 * Converts between bytes and uppercase hexadecimal text. encode writes two characters per byte
 * from CODE_CHARS after checking the range, encodeNullTolerant passes null through, and decode
 * parses digit pairs back into bytes. All methods are static, report bad arguments as
 * IllegalArgumentException with Message texts, and trace their entry and exit.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Hex-Kodierung und -Dekodierung von {@link String Strings}. */
public final class HexConverter {

    /** Logger der {@link HexConverter} Klasse. */
    private static final Log LOG = LogFactory.getLog(HexConverter.class);

    /** Array der benutzten Hex-Zeichen. */
    private static final char[] CODE_CHARS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /** Konstruktor. */
    private HexConverter() {
        LOG.trace("HexConverter() ENTER");
        LOG.trace("HexConverter() LEAVE");
    }

    /**
     * Umwandlung vom Byte[] Array in eine Hex Representation als String.
     * 
     * @param plainData
     *            Binärinput
     * @return Hex-dargestellter String
     */
    public static String encode(byte[] plainData) {
        LOG.trace("encode(byte[]) ENTER");

        if (plainData == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_PLAINDATA_IST_NULL"));
        }

        // Encodes the whole array through the range-checked variant.
        String result = encode(plainData, 0, plainData.length);
        LOG.trace("encode(byte[]) LEAVE");
        return result;

    }

    /**
     * Umwandlung vom Byte[] Array in eine Hex Representation als String ähnlich
     * zu <code>encode(byte[] plainData)</code>, jedoch mit der
     * Eigenschaft, auch <code>null</code>-Inputs zu tolerieren und in diesem
     * Falle auch ein <code>null</code> Ergebnis zurückzugeben.
     * 
     * @param plainData
     *            Binärinput
     * @return Hex-dargestellter String oder <code>null</code>
     */
    public static String encodeNullTolerant(byte[] plainData) {

        if (plainData == null) {
            return null;
        }

        return encode(plainData);
    }

    /**
     * Umwandlung vom Byte[] Array in eine Hex Representation als String.
     * 
     * @param plainData
     *            Binärinput
     * @param offset
     *            Offset in <tt>plainData</tt>
     * @param length
     *            Laenge ab <tt>offset</tt>
     * @return Hex-dargestellter String
     */
    public static String encode(byte[] plainData, int offset, int length) {
        LOG.trace("encode(byte[], int, int) ENTER");

        if (plainData == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_PLAINDATA_IST_NULL"));
        }

        if (plainData.length < 0) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_PLAINDATA_ENTH_LT_KEINE_"));
        }

        // offset may equal plainData.length; length must then be 0, and the result is an empty
        // string.
        if (offset < 0 || offset > plainData.length) {
            throw new IllegalArgumentException(Message.get(
                    "PARAM_OFFSET_IST_OUT_OF_RANGE_", offset));
        }

        if (length < 0 || length + offset > plainData.length) {
            throw new IllegalArgumentException(Message.get(
                    "PARAM_LENGTH_IST_OUT_OF_RANGE_", length));
        }

        // Two characters per byte, so the builder never grows.
        final StringBuilder buf = new StringBuilder(2 * length);
        for (int i = offset; i < offset + length; i++) {
            // The mask gives 0..255; division picks the high nibble and the remainder the low one.
            // Example: byte -1 becomes 255, giving 'F' and 'F', and byte 0x3A gives '3' and 'A'.
            buf.append(CODE_CHARS[(plainData[i] & 0xff) / 16]);
            buf.append(CODE_CHARS[(plainData[i] & 0xff) % 16]);
        }

        LOG.trace("encode(byte[], int, int) LEAVE");
        return buf.toString();
    }

    /**
     * Umwandlung eines Hex Strings in eine Byte Array Representation.
     * 
     * @param hexStr
     *            Hex-darestellter String
     * @return Byte - Darstellung
     * @throws NumberFormatException
     *             Format Exception
     */
    public static byte[] decode(String hexStr) throws NumberFormatException {
        LOG.trace("decode(String) ENTER");
        if (hexStr == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_HEXSTR_IST_NULL"));
        }

        String input = hexStr;
        // An odd length is treated as having a leading zero. Example: "ABC" becomes "0ABC" and
        // decodes to 0x0A and 0xBC.
        if (hexStr.length() % 2 == 1) {
            input = "0" + hexStr;
        }

        final byte[] conv = new byte[input.length() / 2];
        for (int i = 0; i < input.length() / 2; i++) {
            // Each single digit parses to 0..15, so high*16+low stays within 0..255 as an int, and
            // the cast stores it as a signed byte; 0xBC ends up as -68. Lower-case digits are
            // accepted, and any other character throws NumberFormatException from parseByte. An
            // empty string gives an empty array.
            conv[i] = (byte) (Byte.parseByte(input.substring(2 * i, 2 * i + 1),
                    16) * 16 + Byte.parseByte(input.substring(2 * i + 1,
                    2 * i + 2), 16));

        }
        LOG.trace("decode(String) LEAVE");
        return conv;
    }
}
