/*
 * Compresses and decompresses data in the zlib format of java.util.zip, both in memory and as
 * streams. encode and the encoding stream use a Deflater at BEST_COMPRESSION, and decode loops
 * Inflater output into a byte array. The decoding stream wraps InflaterInputStream with an
 * Inflater that turns DataFormatException into ZipFormatException. Each Deflater or Inflater holds
 * native memory, so every path calls end() when it is done, and the stream factories do so in
 * close. Null arguments are rejected with IllegalArgumentException.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Diese Klasse ist f&uuml;r die Komprimierung, Dekomprimierung, Kodierung und
 * Dekodierung im ZIP-Format verantwortlich.
 */
public class ZipConverter {

    /** Schreibpuffer. */
    private static final int BUFFER_SIZE = 512;

    /** private Konstruktor - Klasse nicht instantiierbar. */
    private ZipConverter() {
        // Default Constructor
    }

    /**
     * Erzeugt einen Deflater mit der die St&auml;rkste
     * Kompressionskonfiguration.
     * 
     * @return Neuer Deflater
     */
    private static Deflater createSlowDeflater() {
        // A new instance per call, since a Deflater cannot be used again after end().
        return new Deflater(Deflater.BEST_COMPRESSION);
    }

    /**
     * Verpackt Daten ins ZIP-Format. Die Kompressionsst&auml;rke ist auf
     * besten Wert (und dahler meist langsamsten) gesetzt.
     * 
     * @param data
     *            Eingabedaten aus denen eine gezippte Fassung erzeugt werden
     *            soll
     * @return Erzeugte gezippte Fassung der Daten
     */
    public static byte[] encode(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DATA_IST_NULL"));
        }
        // Empty input is allowed and still yields a short zlib stream with header and checksum.
        return doEncode(data, createSlowDeflater());
    }

    /**
     * Verpackt Daten mittels eines {@link Deflater Deflaters} ins ZIP-Format.
     * 
     * @param data
     *            Eingabedaten aus denen eine gezippte Fassung erzeugt werden
     *            soll
     * @param deflater
     *            Der Deflater zu Daten-Komprimierung die verwendet werden soll
     * @return Verpackte Variante der Daten
     */
    private static byte[] doEncode(byte[] data, Deflater deflater) {
        deflater.setInput(data);
        // finish() marks the input as complete, so the loop below can drain everything and
        // finished() eventually becomes true.
        deflater.finish();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];

        while (!deflater.finished()) {
            // Each call fills at most 512 bytes; the loop runs until the deflater has written its
            // trailer.
            int compressedSize = deflater.deflate(buffer);
            out.write(buffer, 0, compressedSize);
        }
        // Releases native memory; the deflater is unusable afterwards.
        deflater.end();

        // Dieser Aufruf wird tatsächlich (in der Implementierung)
        // völlig ignoriert. Er ist nur da, weil an der Codestelle
        // sonst die Warnung "resoure may not be closed" kommt.
        try {
            out.close();
        } catch (IOException e) {
            // Darf zur Laufzeit nicht vorkommen
            throw new UnexpectedException(e);
        }

        return out.toByteArray();
    }

    /**
     * Entpackt Daten im ZIP-Format.
     * 
     * @param data
     *            Eingabedaten aus denen entpackte Daten erzeugt werden
     *            sollen
     * @return Entpackte Daten
     */
    public static byte[] decode(byte[] data) {

        if (data == null) {
            throw new IllegalArgumentException(Message.get("PARAM_DATA_IST_NULL"));
        }

        Inflater inflater = new Inflater();
        inflater.setInput(data);

        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        while (!inflater.finished()) {
            try {
                int decompressedSize = inflater.inflate(buffer);
                // A call that produces nothing while wanting more input means the data ended
                // before the zlib stream was complete; without this check the loop would spin
                // forever. Example: a compressed array cut off halfway.
                if (decompressedSize == 0 && inflater.needsInput()) {
                    throw new ZipFormatException("Unexpected end of ZLIB input data");
                }
                // Once the zlib stream ends, finished() stops the loop, and any bytes after it are
                // ignored.
                out.write(buffer, 0, decompressedSize);

            } catch (DataFormatException e) {
                // Corrupt data becomes ZipFormatException, which callers need not declare.
                throw new ZipFormatException(e);
            }
        }

        inflater.end();

        // Dieser Aufruf wird tatsächlich (in der Implementierung)
        // völlig ignoriert. Er ist nur da, weil an der Codestelle
        // sonst die Warnung "resoure may not be closed" kommt.
        try {
            out.close();
        } catch (IOException e) {
            // Darf zur Laufzeit nicht vorkommen
            throw new UnexpectedException(e);
        }

        return out.toByteArray();
    }

    /**
     * F&uuml;r einen Daten-Output-Stream ein w&auml;hrend des Schreibens
     * dynamisch komprimierenden Output-Stream. Die Komprimierung ist auf beste
     * Komprimierung (und dahler meist langsamste) gesetzt.
     * 
     * @param out
     *            Daten-Output-Stream
     * @return Stream in den Daten geschrieben werden und dynamisch zum
     *         Ausgabestream komprimiert werden
     */
    public static OutputStream createEncodeOutputStream(OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException(Message.get("PARAM_OUT_IST_NULL"));
        }
        // DeflaterOutputStream does not end a deflater it was given, so close ends it here. The
        // call sits in finally so it runs even when writing the last bytes fails.
        return new DeflaterOutputStream(out, createSlowDeflater()) {

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    def.end();
                }
            }

        };
    }

    /**
     * F&uuml;r einen Daten-Inputstream ein w&auml;hrend des Lesens dynamisch
     * dekomprimierender InputStream.
     * 
     * @param in
     *            Daten-Inputstream
     * @return Stream der Daten l&auml;d und sie dynamisch entpackt
     */
    public static InputStream createDecodeInputStream(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException(Message.get("PARAM_IN_IST_NULL"));
        }
        // InflaterInputStream would turn DataFormatException into a ZipException, which is an
        // IOException. Overriding both inflate variants makes corrupt data reach the reader as
        // ZipFormatException instead.
        Inflater inflater = new Inflater() {

            @Override
            public int inflate(byte[] b) throws DataFormatException {
                try {
                    return super.inflate(b);
                } catch (DataFormatException e) {
                    throw new ZipFormatException(e);
                }
            }

            @Override
            public synchronized int inflate(byte[] b, int off, int len)
                    throws DataFormatException {
                try {
                    return super.inflate(b, off, len);
                } catch (DataFormatException e) {
                    throw new ZipFormatException(e);
                }
            }

        };
        // InflaterInputStream does not end an inflater it was given, so close ends it here in
        // finally.
        return new InflaterInputStream(in, inflater) {

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    inf.end();
                }
            }

        };
    }

}
