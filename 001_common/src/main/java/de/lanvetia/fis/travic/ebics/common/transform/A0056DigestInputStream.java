/*
 * Wraps an input stream so that every byte read through it also feeds a SHA-256 digester obtained
 * from CryptoServiceFactory. CR, LF and CTRL+Z bytes are skipped, so the hash ignores line-ending
 * differences. All read variants funnel into read(byte[], int, int), which passes only the bytes
 * actually delivered on to filteredUpdate. The digest is finalised once in close(), and
 * getDigest() works only after that, so callers must read to the end and close before asking for
 * the hash. Closing does not close the wrapped stream.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * InputStream der alles, was er liest an einen SHA-256 Digester weiterleitet.
 * Durch den Konstruktur wird der Eingabe-InputStream festgelegt. Beim Lesen
 * wird die HAshberechnung mit {@link MessageDigest#update(byte[], int, int)}
 * durchgef&uuml;hrt. <br />
 * Es wird mit dem SHA-256 Algorithmus entsprechend
 * {@link CryptoService#createSHA256Digester()} gerechnet.<br />
 * Zu beachten ist das Verhalten beim {@link #close()}. Danach kann die
 * Usprungsmethode {@link #getDigest()} auf den Hashwert zugreifen.
 */
public class A0056DigestInputStream extends InputStream {

    /**
     * Liest ein Byte ein. Mit diesem Puffer wird das Verhalten von
     * {@link #read()} abgebildet.
     */
    private final byte[] minBuf = new byte[1];
    /**
     * Der InputStream über den die Daten gelesen werden.
     */
    private InputStream in;

    /**
     * Der Digester für SHA256.
     */
    private MessageDigest digester;

    /**
     * Byte-Array der HAshwert des EIngabestreams.
     */
    private byte[] digest;

    /**
     * Erzeugt einen InputStream der sich den HAshwert des übergebenen
     * InputStream für den SHA-256 Algorithmus berechnet. <br />
     * Der übergebene InputStream bleibt unveränder und wird auch nicht geschlossen.
     * 
     * @param in
     *            Der InputStream, der gelesen werden soll
     */
    public A0056DigestInputStream(InputStream in) {
        this.in = in;
        this.digester = CryptoServiceFactory.getInstance()
                .createSHA256Digester();
    }

    /**
     * {@inheritDoc}
     */
    public int read() throws IOException {
        // Reuses the one-byte field buffer. The mask turns the signed byte into 0..255, so a 0xFF
        // byte is not confused with the end marker -1.
        return read(minBuf, 0, 1) == -1 ? -1 : minBuf[0] & 0xff;
    }

    /**
     * {@inheritDoc}
     */
    public int read(byte buf[]) throws IOException {
        return read(buf, 0, buf.length);
    }

    /**
     * {@inheritDoc}
     */
    public int read(byte buf[], int off, int len) throws IOException {
        int n = in.read(buf, off, len);
        // Only positive counts are hashed, so -1 at end of stream and 0 leave the digester
        // unchanged.
        if (n > 0) {
            filteredUpdate(buf, off, n);
        }
        return n;
    }

    /**
     * F&uuml;hrt ein <code>update</code> des {@link #digester} durch. Die
     * Line-Feed-Zeichen (CR, LF, CR+LF) und CTRL+Z werden gefiltert.
     * 
     * @param data
     *            Der Inhalt, der f&uuml;r den Hash verwendet werden soll
     * @param off
     *            der Offset
     * @param len
     *            die L&auml;nge
     */
    private final void filteredUpdate(byte[] data, int off, int len) {
        if (data == null) {
            throw new IllegalArgumentException("data == null");
        }

        int count = 0;
        // Sized by the whole array rather than by len, so it always holds the slice; kept bytes
        // are packed from index 0. Example: the input "A\r\nB" contributes only the two bytes A
        // and B to the hash.
        byte[] filteredData = new byte[data.length];

        for (int i = off; i < off + len; i++) {
            // Check for CR, LF, CR+LF and CTRL+Z
            if (!(data[i] == 13 || data[i] == 10 || data[i] == 26)) {
                filteredData[count] = data[i];
                count++;
            }
        }

        if (count > 0) {
            digester.update(filteredData, 0, count);
        }
    }

    /**
     * {@inheritDoc} <br />
     * Die Berechnung des {@link MessageDigest#digest()} wird ausgef&uuml;hrt.
     */
    public void close() throws IOException {
        // digest() finalises and resets the digester, so a second close would replace the stored
        // hash with the hash of whatever was read in between.
        digest = digester.digest();
        super.close();
    }

    /**
     * Liefert das gebildete Hashergebnis.
     * 
     * @return Byte-Array des gebildeten Hashwertes
     */
    public byte[] getDigest() {
        // A null value means close has not run yet.
        if (digest == null) {
            throw new IllegalStateException("Stream not closed");
        } else {
            return digest;
        }
    }
}
