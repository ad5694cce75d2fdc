/*
 * Decodes Base64 while reading, in three layers. The private Base64FilterStream drops every
 * character that is not valid Base64, and the inherited BufferedInputStream buffers those filtered
 * characters. read(byte[], int, int) then pulls blocks of exactly size characters, decodes each
 * with KevinKelleyBase64 and hands out the bytes. Decoded bytes that do not fit the caller's array
 * are parked in buffer and served first on the next call. position marks the next byte to hand out
 * and counter the end of the parked data. Skip, available and mark are refused, and all reads are
 * synchronized on the stream.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Es wird ein Input-Stream mit Base64-Decode implementiert.
 */
public final class Base64InputStream extends BufferedInputStream {

    /** Buffer, ueber den die Base64-Daten transportiert werden. */
    private final byte[] buffer;

    /**
     * Zaehler fuer den aktuellen Index im Puffer, ab welchem das Dekodieren beginnen kann.
     */
    private int counter = 0;

    /** Lese-Position im Puffer der bereits dekodierten Daten. */
    private int position = 0;

    /**
     * Groesse des Blocks an Base64-Daten, der pro Durchlauf gelesen wird.
     */
    private int size = 262144;

    /**
     * Standard-Konstruktor, ruft den Konstruktor mit Buffersize mit einer Groesse von 256k Bytes auf.
     * 
     * @param in
     *            der Stream
     */
    public Base64InputStream(InputStream in) {
        // 256 KiB of Base64 characters per block, which decode to 192 KiB of bytes.
        this(in, 256 * 1024);
    }

    /**
     * Base64-InputStream; greift auf den im Konstruktor uebergebenen InputStream zu und liest Base64 kodierte Daten ein.
     * 
     * @param in
     *            Der Input-Stream
     * @param aSize
     *            Buffer-Grosse in Bytes, muss durch 4 teilbar sein.
     */
    public Base64InputStream(InputStream in, int aSize) {
        // The filter sits below the buffer, so the buffered characters are already free of line
        // breaks and every block of size characters holds whole four-character groups.
        super(new Base64FilterStream(in), aSize);
        this.size = aSize;
        // A multiple of four makes every full block passed to the decoder end on a group boundary.
        if (this.size <= 0 || this.size % 4 != 0) {
            throw new IllegalArgumentException("Size <= 0 or size % 4 != 0");
        }
        // Four characters decode to at most three bytes, so one decoded block always fits: 262144
        // characters give 196608 bytes.
        buffer = new byte[this.size / 4 * 3];
        position = 0;
        counter = 0;
    }

    /**
     * Base64-Inputstream; Liest ein Base64-kodiertes Byte, das in einem ganzzahligen Wert repraesentiert werden soll. Dabei startet die Zaehlung bei 0, d.h. ein gelesenes Byte liegt im Intervall [0, 255].
     * 
     * @return der Wert 0..255 oder -1 bei Erreichen des Stream-Endes.
     * 
     * @throws IOException
     *             Bei I/O Problemen.
     */
    public synchronized int read() throws IOException {
        // One-byte reads also go through the block logic. The mask yields 0..255, so a 0xFF byte
        // is not mistaken for -1.
        byte[] b = new byte[1];
        int rc = read(b, 0, 1);
        if (rc == 1) {
            return b[0] & 0xFF;
        } else {
            return -1;
        }
    }

    /**
     * Base64-Inputstream; Liest Base64-kodierte Daten blockweise in der im Konstruktor uebergebenen Groesse ein, dekodiert sie und schreibt das Ergebnis in das Byte-Array <tt>aByteArray</tt>. Nicht mehr passende dekodierte Daten werden fuer den naechsten Aufruf zwischengespeichert.
     * 
     * @param aByteArray
     *            das Byte-Array in welchem die Daten transportiert werden.
     * @param off
     *            Der Offset im uebergebenen Byte-Array, ab welchem in dieses geschrieben werden soll.
     * @param len
     *            maximale zurueckzugebende Anzahl an Bytes.
     * @return Anzahl der gelesenen Bytes oder -1 bei Erreichen des Stream-Endes.
     * 
     * @throws IOException
     *             Bei I/O Problemen.
     */
    public synchronized int read(byte aByteArray[], int off, int len) throws IOException {

        /*
         * readchars = gelesene Rohdaten (pro interner Iteration), copied = kopierte Bytes (insgesamt).
         */
        int readchars = 0;
        // Bytes left over from an earlier call are served first. If they cover the whole request,
        // no new block is read.
        int remain = counter - position;
        int copied = 0;
        int offset = off;
        if (remain > 0) {
            if (remain >= len) {
                remain = len;
                System.arraycopy(buffer, position, aByteArray, offset, remain);
                position = position + remain;
                return remain;
            } else {
                // Partial leftover: all of it goes to the caller, and the loop below fills the
                // rest.
                System.arraycopy(buffer, position, aByteArray, offset, remain);
                offset += remain;
                copied += remain;
            }
        }
        while (copied <= len) {
            counter = 0;
            position = 0;
            // A fresh block array is used per iteration. The inner loop keeps reading because the
            // buffered stream may return fewer characters than asked, and the decoder should see a
            // full block except at end of stream.
            byte[] input = new byte[size];
            int got = 0;
            while (got < input.length) {
                readchars = super.read(input, got, input.length - got);
                if (readchars >= 0) {
                    got += readchars;
                } else {
                    // End of stream with nothing new in this block: return the leftover count
                    // delivered above, or -1 if nothing at all was copied.
                    if (got == 0) {
                        return (copied > 0 ? copied : -1); // Some data could have been read from buffer
                    } else {
                        // End of stream after a partial block: decode what was gathered, which is
                        // the last, possibly padded group.
                        break;
                    }
                }
            }
            // Decodes only the first got characters of the block.
            byte[] output = KevinKelleyBase64.decode(input, got);
            // The decoded output exceeds the space left, so fill the caller's array up to len and
            // park the rest at the start of buffer. Example: len 10, with 4 bytes from leftovers,
            // and a block decoding to 196608 bytes. 6 bytes are copied, 196602 are parked with
            // position 0 and counter 196602, and 10 is returned.
            if (output.length > len - copied) {
                System.arraycopy(output, 0, aByteArray, offset, len - copied);
                // auf den Offset aufpassen! [[copied]]....len
                System.arraycopy(output, len - copied, buffer, 0, output.length - (len - copied));
                position = 0;
                counter = output.length - (len - copied);
                return len;
            } else {
                // Everything fits, so copy it all and go on reading another block.
                System.arraycopy(output, 0, aByteArray, offset, output.length);
                offset += output.length;
                copied += output.length;
                counter += output.length;
            }
        }
        return copied;

    }

    /**
     * Ueberladene Methode, Base64-Inputstream; Ueberspringen wird nicht unterstuetzt.
     * 
     * @param n
     *            Anzahl zu ueberspringender Bytes.
     * @return wird nie geliefert
     * 
     * @throws IOException
     *             wird hier nicht geworfen
     * @throws UnsupportedOperationException
     *             immer
     */
    public synchronized long skip(long n) throws IOException, UnsupportedOperationException {
        // Refused in every case; callers must read and discard bytes to move forward.
        throw new UnsupportedOperationException();
    }

    /**
     * Ueberladene Methode, Base64-InputStream; die Abfrage verfuegbarer Daten wird nicht unterstuetzt.
     * 
     * @return wird nie geliefert
     * @throws IOException
     *             wird hier nicht geworfen
     * @throws UnsupportedOperationException
     *             immer
     */
    public synchronized int available() throws IOException, UnsupportedOperationException {
        // Always throws; the amount of decoded data still pending is never computed.
        throw new UnsupportedOperationException();
    }

    /**
     * Ueberladene Methode, Base64-InputStream; das Setzen einer Marke wird nicht unterstuetzt.
     * 
     * @param readlimit
     *            wird nicht verwendet
     * @throws UnsupportedOperationException
     *             immer
     */
    public synchronized void mark(int readlimit) throws UnsupportedOperationException {
        // Always throws, so a mark cannot be set to re-read decoded data.
        throw new UnsupportedOperationException();
    }

    /**
     * Dem Stream, das in einem Stream davor sitzen soll, werden die zu dekodierenden Daten ohne ungueltige Base64-Zeichen (z.B. Zeilenumbrueche) zur Verfuegung gestellt.
     * 
     * <p>
     * Es wird in der <code>read()</code> Methode so programmiert, dass immer vorher vom angrenzenden Stream eingelesen werden muss.
     * </p>
     * 
     */
    private static class Base64FilterStream extends InputStream {

        /** Die Datenquelle. */
        private final InputStream source;

        /**
         * Ein internes Array der gefilterten Daten, in welches die Daten aus dem zugrunde liegenden Stream geschrieben werden. Wird im Konstruktor noch nicht auf eine Groesse festgelegt, da im Vorfeld noch nicht bekannt ist, wie viele Bytes ueber die <tt>read()</tt> Methode-Parmeter maximal gelesen werden koennen.
         */
        private byte[] internal = new byte[0];

        /**
         * Konstruktor.
         * 
         * @param source
         *            InputStream aus welchem die Daten gelesen werden sollen. In diesem kommen noch waehrend der Kodierung LF und CR vor.
         */
        public Base64FilterStream(InputStream source) {
            // The filter owns source. Closing the outer Base64InputStream closes this filter
            // through BufferedInputStream, which in turn closes source.
            this.source = source;
        }

        /**
         * Liest ein Byte aus dem Basisstream; ungueltige Base64-Zeichen werden dabei ausgefiltert.
         * <p>
         * {@inheritDoc}
         * </p>
         * 
         * @return Gelesenes Byte.
         */
        public int read() throws IOException {
            byte[] buf = new byte[1];
            if (read(buf, 0, 1) == -1) {
                return -1;
            } else {
                return buf[0];
            }
        }

        /**
         * Liesst die Bytes aus dem Basisstream aus und ueberspringt dabei alle Zeichen, die keine gueltigen Base64-Zeichen sind.
         * 
         * @param buf
         *            das Byte-Array der kodierten Daten
         * @param offset
         *            Der Offset im uebergebenen Byte-Array, ab welchem geschrieben werden soll.
         * @param len
         *            Anzahl der maximal zu lesenden Bytes.
         * 
         * @return Anzahl der gelieferten Bytes, -1 bei Erreichen des Stream-Endes.
         * 
         * @throws IOException
         *             beim Daten-Lesen.
         */
        public int read(byte[] buf, int offset, int len) throws IOException {

            // Internes Array bei Bedarf vergroessern
            if (this.internal.length < len) {
                // Grows to the largest len ever requested and is then reused, so only one raw
                // array exists per stream.
                this.internal = new byte[len];
            }

            // Reads at most len raw bytes, so the filtered result, which can only shrink, always
            // fits in buf.
            int read = this.source.read(internal, 0, len);
            if (read == -1) {
                return read;
            } else {
                int pos = 0;
                // Keeps only valid Base64 characters, packed from offset. Example: raw bytes
                // "ab\r\ncd" yield the four characters abcd.
                for (int i = 0; i < read; i++) {
                    if (KevinKelleyBase64.isValidBase64Char(internal[i])) {
                        buf[offset + pos] = internal[i];
                        pos++;
                    }
                }
                // The count can be 0 when a chunk held only line breaks. -1 is reported only when
                // source itself ends.
                return pos;
            }
        }

        /**
         * Schliesst den Stream. Leitet das Schliessen an den zugrunde liegenden InputStream weiter.
         * <p>
         * {@inheritDoc}
         * </p>
         */
        public final void close() throws IOException {
            // InputStream.close does nothing, so the real work is closing source.
            super.close();
            if (source != null) {
                source.close();
            }
        }

    }
}
