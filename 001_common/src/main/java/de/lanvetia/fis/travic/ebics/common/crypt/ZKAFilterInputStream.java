package de.lanvetia.fis.travic.ebics.common.crypt;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filter CR, LF and CTRL-Z characters from source stream.
 */
public final class ZKAFilterInputStream extends InputStream {

    private final InputStream source;

    /**
     * Creates a filtering stream wrapping the given source stream.
     *
     * @param source
     *            source InputStream
     */
    public ZKAFilterInputStream(final InputStream source) {

        this.source = new BufferedInputStream(source);
    }
    /* (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {

        int b = this.source.read();

        // CR (13), LF (10) and Ctrl-Z (26) are skipped. End of stream (-1) never matches any of
        // them, so the loop stops and -1 is returned.
        while (ignore(b)) {

            b = this.source.read();
        }
        return b;
    }

    private boolean ignore(final int value) {
        byte b = (byte) value;
        return b == 13 || b == 10 || b == 26;
    }

}
