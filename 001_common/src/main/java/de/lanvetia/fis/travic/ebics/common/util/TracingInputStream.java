/*
 * Copies each byte to the trace stream as soon as it has been read. read(byte[]) inherited from
 * FilterInputStream goes through the three-argument read, so it is copied too. close closes the
 * source first and the trace second, and the trace even when closing the source fails.
 */
package de.lanvetia.fis.travic.ebics.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream, der jedes gelesene Byte zusätzlich in einen zweiten Stream schreibt (z.B. für ein
 * Protokoll der gesendeten Nachricht). close() schließt beide Streams.
 */
public class TracingInputStream extends FilterInputStream {

    /** Stream, der eine Kopie der gelesenen Daten erhält. */
    private final OutputStream trace;

    /**
     * @param in der Stream, aus dem gelesen wird
     * @param trace der Stream, der eine Kopie erhält
     */
    public TracingInputStream(final InputStream in, final OutputStream trace) {
        super(in);
        this.trace = trace;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // The end-of-stream value -1 is never written to the trace.
        if (b >= 0) {
            trace.write(b);
        }
        return b;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int n = in.read(b, off, len);
        // Only bytes actually read are copied; -1 at the end and zero-length reads leave the trace
        // untouched.
        if (n > 0) {
            trace.write(b, off, n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            trace.close();
        }
    }
}
