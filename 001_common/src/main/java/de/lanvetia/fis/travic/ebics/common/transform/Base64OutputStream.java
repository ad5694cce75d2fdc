/*
 * Encodes to Base64 while writing. Bytes collect in buffer, whose size is a multiple of three, and
 * each full buffer is encoded with KevinKelleyBase64 into unpadded characters. Those characters go
 * through the inherited BufferedOutputStream to the wrapped stream. Because only whole three-byte
 * groups are encoded before close, consecutive blocks join into one valid Base64 text. flush
 * encodes whole groups and keeps 0 to 2 bytes back; close encodes the remainder with padding.
 * counter is the fill level of buffer.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Es wird ein Output-Stream mit Base64-Encode implementiert. Die Daten werden in einem Puffer gesammelt, dessen Groesse durch 3 teilbar sein muss, und blockweise kodiert geschrieben.
 */
public final class Base64OutputStream extends BufferedOutputStream {

    /** Puffer ueber den die Base64-Daten transportiert werden. */
    private final byte[] buffer;

    /** Zaehler fuer den aktuellen Index im Puffer, ab welchem das Schreiben beginnen kann. */
    private int counter = 0;

    /**
     * Standard-Konstruktor fuer eine Buffersize von 192KB. Groessere Buffer sind effizienter als kleinere. <br />
     * Verhaeltnis von Base64 kodierten Daten zu binaeren Daten ist 4 zu 3. Dieser Default-Konstruktor entspricht einer L&auml;nge von 48* 2^12 Bytes.
     * 
     * @param out
     *            der OutputStream
     */
    public Base64OutputStream(OutputStream out) {
        // 196608 bytes, which encode to 262144 characters per block.
        this(out, 3 * 64 * 1024);
    }

    /**
     * Base64-Outputstream; Konstruktor; die Buffersize muss ganzzahlig durch 3 teilbar sein und echt groesser als 0.
     * 
     * @param out
     *            Der OutputStream.
     * @param aSize
     *            Buffer-Grosse in Bytes.
     */
    public Base64OutputStream(OutputStream out, int aSize) {
        super(out, aSize);
        // Every full-buffer encoding must end on a three-byte boundary, otherwise padding would
        // appear in the middle of the output.
        if (aSize <= 0 || aSize % 3 != 0) {
            throw new IllegalArgumentException("Size <= 0 or size % 3 != 0");
        }
        this.buffer = new byte[aSize];
    }

    /**
     * Base64-Outputstream; Schreibt das uebergebene Byte-Array <tt>aByteArray</tt> in den Puffer. Ist der Puffer voll, wird er Base64-kodiert in den darunterliegenden Stream geschrieben.
     * 
     * @param aByteArray
     *            das Byte-Array in welchem die Daten transportiert werden.
     * @param off
     *            Der Offset im uebergebenen Byte-Array, ab welchem gelesen werden soll.
     * @param len
     *            Anzahl der zu schreibenden Bytes.
     * @throws IOException
     *             Wenn dieser Stream bereits geschlossen wurde.
     */
    public synchronized void write(byte aByteArray[], int off, int len) throws IOException {
        int remain = len;
        int offset = off;

        while (remain > 0) {
            // The slice fits, so copy it and return, even if the buffer is now exactly full.
            // Encoding waits until more data arrives or flush or close runs.
            if (remain <= this.buffer.length - this.counter) {
                System.arraycopy(aByteArray, offset, this.buffer, this.counter, remain);
                this.counter += remain;
                return;
            }
            // Fill the buffer to the end, encode all of it, and continue with the rest. Example:
            // with buffer size 6 and counter 4, writing 5 bytes copies 2 and encodes 6 bytes to 8
            // characters. The remaining 3 bytes are then stored with counter 3.
            int copy = this.buffer.length - this.counter;
            System.arraycopy(aByteArray, offset, this.buffer, this.counter, copy);
            byte[] temp = KevinKelleyBase64.encode(this.buffer, this.buffer.length);
            super.write(temp, 0, temp.length);
            offset += copy;
            remain -= copy;
            this.counter = 0;
        }
    }

    /**
     * Base64-Outputstream; schreibt ein einzelnes Byte in den Puffer. Ist der Puffer voll, wird er vorher Base64-kodiert geschrieben.
     * 
     * @param b
     *            Integer, von dem nur das niederwertige Byte verwendet wird.
     * @throws IOException
     *             Wenn dieser Stream bereits geschlossen wurde.
     */
    public synchronized void write(int b) throws IOException {
        // A full buffer is encoded only when the next byte needs room.
        if (this.counter >= this.buffer.length) {
            byte[] temp = KevinKelleyBase64.encode(this.buffer, this.buffer.length);
            super.write(temp, 0, temp.length);
            this.counter = 0;
        }
        this.buffer[this.counter++] = (byte) b;
    }

    /** {@inheritDoc} */
    public synchronized void flush() throws IOException {
        if (this.counter > 0) {
            // Only whole groups are encoded. Example: counter 7 encodes 6 bytes and moves the 1
            // leftover byte to the front. With counter 1 or 2, nothing is encoded yet.
            int remain = this.counter % 3;
            int toFlush = this.counter - remain;
            if (toFlush > 0) {
                byte[] temp = KevinKelleyBase64.encode(this.buffer, toFlush);
                super.write(temp, 0, temp.length);
                this.counter = 0;
                // counter is reset first, so write copies the leftover bytes from the end of
                // buffer to its start; System.arraycopy handles the overlap.
                write(this.buffer, toFlush, remain);
                // cut-out off data from buffer
            }
        }
        // Pushes what BufferedOutputStream has gathered on to the wrapped stream.
        super.flush();
    }

    /** {@inheritDoc} */
    public synchronized void close() throws IOException {
        if (this.counter > 0) {
            // The final encoding covers a partial group and so carries the padding.
            byte[] temp = KevinKelleyBase64.encode(this.buffer, this.counter);
            // Cleared before super.close, because that close calls flush(), which is the override
            // above and must find nothing left.
            this.counter = 0;
            super.write(temp, 0, temp.length);
        }
        super.close();
    }

}
