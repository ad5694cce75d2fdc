/*
 * Static entry point for Base64 conversion. Whole-array encode and decode delegate to
 * KevinKelleyBase64, using US-ASCII as the bridge between bytes and String. The stream factories
 * wrap a caller's stream in Base64OutputStream or Base64InputStream, and getBase64EncodedSize
 * predicts the encoded length. Every method rejects null with an IllegalArgumentException carrying
 * a localised Message text. The class holds no state and cannot be instantiated.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Die Klasse ist der Zugriffspunkt fuer alle verschiedenen Konvertier-Moeglichkeiten in Base64.
 */
public final class Base64Converter {

    /**
     * Privater Konstruktor. Fuer Utility-Klassen, wie sie hier vorliegt sinnvoll. Haelt keinen Status.
     */
    private Base64Converter() {
        // Default Constructor
    }

    /**
     * Kodiert die Input-Daten <tt>plainData</tt> in das Base64-Format. Der Ergebnis-String wird mit dem Zeichensatz US-ASCII erzeugt.
     * 
     * @param plainData
     *            Die zu kodierenden Eingangsdaten.
     * @return Der Base64-kodiert String, der sich aus den Eingangsdaten ergibt.
     */
    public static String encode(byte[] plainData) {
        if (plainData == null) {
            throw new IllegalArgumentException(Message.get("PARAM_PLAINDATA_IST_NULL"));
        }

        byte[] encoded = KevinKelleyBase64.encode(plainData);

        try {
            // Base64 output consists only of ASCII characters, so US-ASCII maps each byte to one
            // char. Every Java platform must provide this charset, which is why the checked
            // exception is wrapped as unexpected.
            String result = new String(encoded, "US-ASCII"); //$NON-NLS-1$
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Dekodiert das in Base64 kodierte Eingabe-<tt>String base64Str</tt> in das binaere Byte-Array an Ausgabedaten. Der String wird mit dem Zeichensatz US-ASCII in Bytes umgewandelt.
     * 
     * @param base64Str
     *            Der zu dekodierende, Base64-String.
     * @return Das binaere Byte-Array, das sich aus den kodierten Eingangsdaten ergibt.
     */
    public static byte[] decode(String base64Str) {
        if (base64Str == null) {
            throw new IllegalArgumentException(Message.get("PARAM_BASE64STR_IST_NULL"));
        }

        byte[] input;
        try {
            // A non-ASCII character in the string cannot map to one byte; String.getBytes puts the
            // charset's replacement byte in its place before the decoder sees the input.
            input = base64Str.getBytes("US-ASCII"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            // Darf auf keinen Fall passieren
            throw new UnexpectedException(e);
        }

        return KevinKelleyBase64.decode(input);
    }

    /**
     * Hilfsmethode, liefert einen {@link Base64OutputStream} zurueck, der auf den uebergebenen <tt>out</tt>-OutputStream geniet wird. Alle kodierten Bytes werden anschliessend an den uebergebenen <tt>out</tt> geschrieben.
     * 
     * @param out
     *            {@link OutputStream}, auf den die kodierten Bytes geniet werden sollen.
     * 
     * @return Der erzeugte Base64-Stream
     */
    public static OutputStream createEncodeOutputStream(OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException(Message.get("PARAM_OUT_IST_NULL"));
        }
        // The returned stream encodes in blocks, so the caller must close it, because only close
        // writes the final padded group.
        return new Base64OutputStream(out);
    }

    /**
     * Hilfsmethode, liefert einen {@link Base64InputStream} zurueck, der auf den uebergebenen <tt>in</tt>-InputStream genietet wird.
     * 
     * @param in
     *            InputStream, der die kodierten Daten dekodiert werden zuliefert.
     * 
     * @return Der erzeugte Base64-Stream
     */
    public static InputStream createDecodeInputStream(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException(Message.get("PARAM_IN_IST_NULL"));
        }
        // The returned stream also strips characters that are not Base64, such as line breaks,
        // before decoding.
        return new Base64InputStream(in);
    }

    /**
     * Ermittelt die Groesse, die Daten belegen, die im Falle des Base64-Base64-Kodierens benoetigt werden, wenn die uebergebene Anzahl an Bytes <tt>rawSize</tt> base64-kodiert werden soll. Ein eventueller Linebreak ist darin nicht enthalten.
     * 
     * @param rawSize
     *            Anzahl der zur Zeit enthaltenen roh-daten in Byte.
     * @return Anzahl der fuer die Base64-Kodierung entsprechenden Daten in Byte.
     */
    public static int getBase64EncodedSize(int rawSize) {
        // Computes in long and narrows the result with a cast. Raw sizes above roughly 1.61
        // billion bytes give an encoded size that does not fit in an int, and the cast cuts it
        // off.
        return (int) getBase64EncodedSize((long) rawSize);
    }

    /**
     * Ermittelt die Groesse, die Daten belegen, die im Falle des Base64-Base64-Kodierens benoetigt werden, wenn die uebergebene Anzahl an Bytes <tt>rawSize</tt> base64-kodiert werden soll. Ein eventueller Linebreak ist darin nicht enthalten.
     * 
     * @param rawSize
     *            Anzahl der zur Zeit enthaltenen roh-daten in Byte.
     * @return Anzahl der fuer die Base64-Kodierung entsprechenden Daten in Byte.
     */
    public static long getBase64EncodedSize(long rawSize) {
        if (rawSize < 0) {
            throw new IllegalArgumentException(Message.get("PARAM_RAWSIZE_IST_0"));
        }
        if (rawSize == 0) {
            return 0;
        }

        // rawSize*8/24 equals rawSize/3 full groups of three bytes, and a leftover one or two
        // bytes add one padded group. Example: 10 bytes give 80/24 = 3 groups with 8 bits left, so
        // 4 groups and 16 characters. 9 bytes give exactly 3 groups and 12 characters.
        long numberTriplets = rawSize * 8 / 24;
        if (rawSize * 8 % 24 != 0) {
            numberTriplets += 1;
        }

        // Each three-byte group becomes four characters; line breaks are not counted.
        return numberTriplets * 4;
    }

}
