package de.lanvetia.fis.travic.ebics.common.util;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Utilityklasse für die Arbeit mit Arrays.
 * 
 */
public class ArrayUtil {

    /**
     * Only static helpers; the class cannot be instantiated.
     */
    private ArrayUtil() {}

    /**
     * Kopiert ein byte Array
     * 
     * @param bytes
     *            not null
     * @return Mit Inhalt gefüllt
     */
    public static byte[] copyBytes(byte[] bytes) {
        // ArrayUtils.clone returns null for a null argument instead of throwing, so the "not null"
        // contract is not enforced here.
        return ArrayUtils.clone(bytes);
    }

    /**
     * Liefert ein byte Array, was mit den bytes aus toappend,
     * verlängerte bytes beinhaltet.
     *
     * @param bytes
     *            not null
     * @param toappend
     *            not null
     * @return Mit Inhalt gefüllt
     */
    public static byte[] appendBytes(byte[] bytes, byte[] toappend) {
        if (bytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_BYTES_IST_NULL"));
        }
        if (toappend == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TOAPPEND_IST_NULL"));
        }
        // Example: 3 bytes plus 2 bytes gives a 5-byte result, with toappend starting at index 3.
        final byte[] result = new byte[bytes.length + toappend.length];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        System.arraycopy(toappend, 0, result, bytes.length, toappend.length);
        return result;
    }

    /**
     * Erzeuge ein Array mit der Länge len.
     * Fülle von links mit padVal auf.
     *
     * @param data Input.
     * @param len Länge des gepufferten Wertes.
     * @param padVal byte Wert.
     * @return byte[] padded byte array values
     */
    public static byte[] padLeft(final byte[] data,
                                 final int len,
                                 final byte padVal) {
        // No truncation and no copy: if data already has len bytes or more, the same array
        // instance is returned.
        if (len <= data.length) {
            return data;
        }
        final byte[] retVal = new byte[len];
        // Example: data {7, 8}, len 5, padVal 0 gives padLen 3 and the result {0, 0, 0, 7, 8}.
        final int padLen = len - data.length;
        for (int i = 0; i < padLen; i++) {
            retVal[i] = padVal;
        }
        System.arraycopy(data, 0, retVal, padLen, data.length);
        return retVal;
    }

}
