/*
 * Static helpers that turn byte arrays into short debug text, either logged at debug level to a
 * given commons-logging Log or returned as a string. Both show the length and only a bounded
 * prefix of the contents, and both accept a null array without throwing.
 */
package de.lanvetia.fis.travic.ebics.common.util;

import org.apache.commons.logging.Log;

public final class LogUtil {

    private LogUtil() {
    }

    /**
     * Logge ein Byte Array
     *
     * @param log
     *            die Log Instanz
     * @param location
     *            die "location" Information
     * @param name
     *            Namen des zu loggenden Bytearrays
     * @param array
     *            Bytearray
     */
    public static void logByteArray(final Log log,
                                    final String location,
                                    final String name,
                                    final byte[] array) {
        if (array != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(location);
            buffer.append(" ");
            buffer.append(name);
            buffer.append(".length: ");
            buffer.append(array.length);
            buffer.append("\n");
            buffer.append(location);
            buffer.append(" ");
            buffer.append(name);
            buffer.append(": 0x");
            // Arrays do not override hashCode, so this prints the array's identity hash, which
            // tells two array instances apart but says nothing about their contents.
            buffer.append(Integer.toHexString(array.hashCode()));
            buffer.append("\n");

            // At most the first five bytes are listed, one line each; an empty array yields only
            // the two header lines.
            int min = Math.min(array.length, 5);
            for (int i = 0; i < min; i++) {
                buffer.append(location);
                buffer.append(" ");
                buffer.append(name);
                buffer.append("[");
                buffer.append(i);
                buffer.append("]: 0x");
                // The byte is widened to int with sign extension, so 0x7F prints as 7f but -128
                // prints as ffffff80.
                buffer.append(Integer.toHexString(array[i]));
                buffer.append("\n");
            }

            log.debug(buffer.toString());
        } else {
            log.debug(location + " " + name + " == NULL!");
        }
    }

    /**
     * Erzeugt einen Debug String fuer ein Byte-Array.
     * Es werden hoechstens die ersten 10 Bytes ausgegeben.
     * @param bytes
     *            das Byte-Array fuer das der Debug-Aufruf
     *            antworten soll.
     * @return Debug-String
     */
    public static String toDebugString(final byte[] bytes) {
        // A null array yields the literal text <null> rather than an exception.
        if (bytes == null) {
            return "<null>";
        }
        final StringBuffer dataBuffer = new StringBuffer("byte");
        dataBuffer.append("[");
        dataBuffer.append(bytes.length);
        dataBuffer.append("]");
        dataBuffer.append("{");
        // At most ten values are shown, as signed decimals; e.g. a 12-byte array gives
        // byte[12]{v0, ..., v9, ...}, where the trailing marker marks the cut, and an empty array
        // gives byte[0]{}.
        final int length = Math.min(bytes.length, 10);
        for (int i = 0; i < length; i++) {
            byte b = bytes[i];
            dataBuffer.append(b);
            if (i + 1 < length) {
                dataBuffer.append(", ");
            } else if (length < bytes.length) {
                dataBuffer.append(", ...");
            }
        }
        dataBuffer.append("}");
        return dataBuffer.toString();
    }
}
