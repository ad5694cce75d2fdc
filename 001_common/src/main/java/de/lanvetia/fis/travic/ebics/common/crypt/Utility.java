package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Nur Methoden für die Crypto Implementierung
 */
public class Utility
{

    /**
     * This class holds static helpers only and is never instantiated.
     */
    private Utility()
    { }

    /**
     * Liefert den Wert als big-endian Array of bytes ohne führende Nullen, links mit Nullen auf die geforderte Länge aufgefüllt.
     * Ist der Wert ohne führende Nullen länger als die geforderte Länge, ist es ein Fehler.
     *
     * @param modulus
     *            Wert, der umgewandelt wird
     * @param numBytes
     *            Anzahl der geforderten Bytes
     * @return Hash Value (big-endian Array of bytes)
     */
    public static byte[] toHash(BigInteger modulus, int numBytes)
    {
        // toByteArray adds a sign byte of 0 when the top bit is set. Trimming removes it, so that
        // a 256-byte value is not counted as 257 bytes.
        byte[] bytes = trim(modulus.toByteArray());
        if (bytes.length > numBytes)
        {
            throw new InvalidCryptoParameterException(Message.get("SCHL_SSEL_DER_L_NGE_0_ZU_GRO_F", Integer.toString(bytes.length)));
        }
        // The value is right-aligned with zeros on the left. Example: a 3-byte value with numBytes
        // 5 gives two zero bytes followed by the value.
        byte[] binary = new byte[numBytes];
        Arrays.fill(binary, 0, numBytes - bytes.length, (byte) 0);
        System.arraycopy(bytes, 0, binary, numBytes - bytes.length, bytes.length);
        return binary;
    }

    /**
     * Remove leading null bytes in big-endian array of bytes of a big integer. If there are no leading null bytes, it just returns the
     * input array.
     *
     * @param in
     *            big-endian array of bytes representing an unsigned big integer
     * @return trimmed array
     */
    private static byte[] trim(byte[] in)
    {
        // find leading null bytes
        int zeros = 0;
        // The loop stops at the first nonzero byte. An array that is entirely zero has no such
        // byte, so the index runs past its end.
        while (in[zeros] == 0)
        {
            zeros++;
        }
        if (zeros == 0)
        {
            return in;
        }
        byte[] trimmed = new byte[in.length - zeros];
        System.arraycopy(in, zeros, trimmed, 0, trimmed.length);
        return trimmed;
    }
}
