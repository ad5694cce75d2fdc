/*
 * Package-private Base64 helper over java.util.Base64. encode works on a prefix of the input and
 * emits standard-alphabet text without line breaks. decode first strips line breaks, spaces and
 * tabs, then turns the JDK's rejection of bad input into Base64FormatException.
 * Base64DecodingOutputStream relies on the prefix form to decode only the whole groups of its
 * buffer.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64-Kodierung nach RFC 4648 (Standard-Alphabet, Auffüllen mit '=', ohne Zeilenumbrüche).
 * Die Arbeit erledigt {@link java.util.Base64}.
 */
final class KevinKelleyBase64 {

    /** Utility Klasse; Instanzen verboten. */
    private KevinKelleyBase64() {}

    /**
     * @param data die zu kodierenden Daten
     * @return die Base64-Zeichen als US-ASCII-Bytes
     */
    static byte[] encode(final byte[] data) {
        return encode(data, data.length);
    }

    /**
     * @param data die zu kodierenden Daten
     * @param len Anzahl der Bytes ab Index 0, die kodiert werden
     * @return die Base64-Zeichen als US-ASCII-Bytes
     */
    static byte[] encode(final byte[] data, final int len) {
        // The input is copied only when len is shorter than the array; at full length the array is
        // passed as is.
        return Base64.getEncoder().encode(len == data.length ? data : Arrays.copyOf(data, len));
    }

    /**
     * @param data Base64-Zeichen; Zeilenumbrüche und Leerzeichen werden übersprungen
     * @return die dekodierten Daten
     * @throws Base64FormatException bei ungültigen Zeichen oder falscher Länge
     */
    static byte[] decode(final byte[] data) {
        return decode(data, data.length);
    }

    /**
     * @param data Base64-Zeichen; Zeilenumbrüche und Leerzeichen werden übersprungen
     * @param len Anzahl der Bytes ab Index 0, die dekodiert werden
     * @return die dekodierten Daten
     * @throws Base64FormatException bei ungültigen Zeichen oder falscher Länge
     */
    static byte[] decode(final byte[] data, final int len) {
        // Example: six bytes made of four Base64 characters followed by CR LF leave a count of 4
        // and decode to 3 bytes.
        byte[] chars = new byte[len];
        int count = 0;
        for (int i = 0; i < len; i++) {
            if (data[i] != '\r' && data[i] != '\n' && data[i] != ' ' && data[i] != '\t') {
                chars[count++] = data[i];
            }
        }
        try {
            // Copying to count cuts off the unused tail of chars, whose zero bytes are not Base64
            // characters and would be rejected.
            return Base64.getDecoder().decode(Arrays.copyOf(chars, count));
        } catch (IllegalArgumentException e) {
            throw new Base64FormatException(e.getMessage(), e);
        }
    }

    /**
     * @param b ein Zeichen
     * @return true für Zeichen des Base64-Alphabets und das Füllzeichen '='
     */
    static boolean isValidBase64Char(final byte b) {
        // Only membership in the alphabet is checked, not where '=' may stand; whitespace counts
        // as invalid here, although decode skips it.
        return (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
                || b == '+' || b == '/' || b == '=';
    }
}
