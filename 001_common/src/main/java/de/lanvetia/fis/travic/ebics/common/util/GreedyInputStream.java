/*
 * Loops over the wrapped stream's read, so a caller reading fixed-size blocks gets full blocks up
 * to the last one.
 */
package de.lanvetia.fis.travic.ebics.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream, dessen read(byte[]) den Puffer ganz füllt, solange der zugrunde liegende Stream nicht
 * endet. Ein kürzeres Ergebnis bedeutet daher immer das Ende der Daten.
 */
public class GreedyInputStream extends FilterInputStream {

    /**
     * @param in der Stream, aus dem gelesen wird
     */
    public GreedyInputStream(final InputStream in) {
        super(in);
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(b, off + total, len - total);
            if (n < 0) {
                // Example: asking for 100 bytes, reads of 40 and then -1 return 40; a -1 on the
                // first read returns -1, as at a clean end.
                return total == 0 ? -1 : total;
            }
            total += n;
        }
        return total;
    }
}
