/*
 * Decodes Base64 text on the write side. Each write joins the held-back characters with the new
 * ones minus CR and LF, decodes the largest multiple of four, and keeps the remaining zero to
 * three characters in pending for the next call. close decodes that remainder and closes the
 * wrapped stream, so callers must close it to get the last bytes.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream, der die geschriebenen Base64-Zeichen dekodiert und die Daten an den nachfolgenden Stream
 * weitergibt. CR und LF werden übersprungen; eine Vierergruppe darf über mehrere Aufrufe von
 * write verteilt sein. Der Rest wird bei {@link #close()} dekodiert.
 */
public class Base64DecodingOutputStream extends FilterOutputStream {

    /** Noch nicht dekodierte Zeichen (weniger als vier). */
    private final byte[] pending = new byte[4];

    /** Anzahl der Zeichen in {@link #pending}. */
    private int pendingCount = 0;

    /** Wurde close() bereits aufgerufen? */
    private boolean closed = false;

    /**
     * @param out Stream, der die dekodierten Daten erhält
     */
    public Base64DecodingOutputStream(final OutputStream out) {
        super(out);
    }

    @Override
    public void write(final int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        // Sized for the case where no byte is dropped; count tracks how much of the array is
        // filled.
        byte[] chars = new byte[pendingCount + len];
        System.arraycopy(pending, 0, chars, 0, pendingCount);
        int count = pendingCount;
        for (int i = off; i < off + len; i++) {
            if (b[i] != '\r' && b[i] != '\n') {
                chars[count++] = b[i];
            }
        }
        // Example: 2 pending plus 7 new characters give a count of 9; whole is 8, which decodes to
        // 6 bytes, and 1 character waits.
        int whole = count - count % 4;
        if (whole > 0) {
            out.write(KevinKelleyBase64.decode(chars, whole));
        }
        pendingCount = count - whole;
        System.arraycopy(chars, whole, pending, 0, pendingCount);
    }

    /** Dekodiert den Rest und schließt den nachfolgenden Stream. */
    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            // A remainder of 2 or 3 characters decodes without '=' padding. A single leftover
            // character cannot form a byte, and the decoder rejects it with Base64FormatException.
            if (pendingCount > 0) {
                out.write(KevinKelleyBase64.decode(pending, pendingCount));
                pendingCount = 0;
            }
        } finally {
            super.close();
        }
    }
}
