/*
 * Compresses lazily while being read. Whenever the Deflater asks for input, each read pulls up to
 * 4096 bytes from source into readBuffer and lets the deflater write zlib output straight into the
 * caller's array. When source ends, finish() is called and eof is set; later reads drain the rest
 * until the deflater is finished and -1 is returned. inBytes counts raw bytes consumed and
 * outBytes compressed bytes delivered, so their ratio shows the compression achieved.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;

/**
 * Der ZipDeflateInputStream ist ein InputStream der, gegeben einen anderen
 * InputStream, dessen Inhalt per Deflate (ZLIB-Format) komprimiert.
 */
public class ZipDeflateInputStream extends InputStream {

    /** Größe des Lesepuffers. */
    private static final int READ_BUFFER_SIZE = 4096;

    /** Lesepuffer. */
    private final byte[] readBuffer = new byte[READ_BUFFER_SIZE];

    /** Zu komprimierend gelesener Inputstream. */
    private final InputStream source;

    /** Deflater für die Dynamische Komprimierung. */
    private final Deflater deflater;

    /** Markiert, ob das Ende des Quellstreams erreicht ist. */
    private boolean eof = false;

    /** Anzahl der eingelesenen Bytes. */
    private long inBytes;

    /** Anzahl der komprimierten Bytes. */
    private long outBytes;

    /** Liest ein Byte ein. Mit diesem Puffer wird das Verhalten von read() abgebildet. */
    private final byte[] minBuf = new byte[1];

    /**
     * Konstruktor.
     * 
     * @param in
     *            Stream der Komprimiert werden soll
     */
    public ZipDeflateInputStream(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException(Message.get("INPUTSTREAM_IN_IST_NULL"));
        }
        this.source = in;
        this.deflater = new Deflater(Deflater.BEST_COMPRESSION);
    }

    /** {@inheritDoc} */
    public final int read() throws IOException {
        return read(this.minBuf, 0, 1) == -1 ? -1 : this.minBuf[0] & 0xff;
    }

    /** {@inheritDoc} */
    public final int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    /** {@inheritDoc} */
    public final int read(byte[] buf, int off, int len) throws IOException {
        if (off < 0 || len < 0) {
            throw new IndexOutOfBoundsException();
        }
        // off+len must not pass the end of the array.
        if ((buf.length - (off + len)) < 0) {
            throw new IndexOutOfBoundsException();
        }
        int count = 0;
        int internOff = off;
        int internLen = len;
        // Keeps going until the caller's slice is full or the stream is complete, so one call may
        // read several source chunks before it returns.
        while (internLen > 0 && !this.deflater.finished()) {
            // New input is fetched only once the deflater has consumed the previous chunk.
            // readBuffer is overwritten only then, because the deflater refers to it until
            // needsInput is true.
            if (this.deflater.needsInput() && !this.eof) {
                readDataFromInputStream();
            }
            int n = this.deflater.deflate(buf, internOff, internLen);
            count += n;
            internOff += n;
            internLen -= n;
            this.outBytes += n;
        }
        // -1 is returned only after source has ended and nothing more came out.
        if (count == 0 && this.eof) {
            return -1;
        }
        return count;
    }

    /**
     * Liest aus dem Quellstream und gibt den eingelesenen Inhalt an den
     * Deflater weiter.
     * 
     * @throws IOException
     *             {@link IOException}
     */
    private void readDataFromInputStream() throws IOException {
        int n = this.source.read(this.readBuffer, 0, this.readBuffer.length);
        // A source read of 0 bytes changes nothing, and the loop asks again.
        if (n < 0) {
            this.deflater.finish();
            this.eof = true;
        } else if (n > 0) {
            this.inBytes += n;
            this.deflater.setInput(this.readBuffer, 0, n);
        }
    }

    /**
     * Liefert die Anzahl der eingelesenen Bytes.
     * 
     * @return Anzahl der eingelesenen Bytes
     */
    public final long getInBytes() {
        return this.inBytes;
    }

    /**
     * Liefert die Anzahl der komprimierten Bytes.
     * 
     * @return Anzahl komprimierter Bytes
     */
    public final long getOutBytes() {
        return this.outBytes;
    }

    /** {@inheritDoc} */
    public final void close() throws IOException {
        super.close();
        // Also releases the deflater's native memory and closes source.
        this.deflater.end();
        if (this.source != null) {
            this.source.close();
        }
    }
}
