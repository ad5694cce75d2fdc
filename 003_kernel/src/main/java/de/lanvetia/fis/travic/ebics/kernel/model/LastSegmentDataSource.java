package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.security.InternalException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * <p>
 * Data source holding the data of the last segment; size and digest are not supported.
 * </p>
 */
public class LastSegmentDataSource extends DataSource {
    /**
     * Serves only the byte stream. getSize and getOrCreateDigest always throw InternalException,
     * so callers must not ask for size or digest.
     */
    private final long segmentNumber;
    private final byte[] data;
    private boolean isOpen = false;

    /**
     * <p>
     * Constructor.
     * </p>
     */
    public LastSegmentDataSource(final long segmentNumber, final byte[] data) {
        super(true);
        this.segmentNumber = segmentNumber;
        this.data = data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void close() {
        // Only the flag is cleared. The bytes are kept, so a later open gives a fresh stream from
        // the start.
        isOpen = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getSize() {
        throw new InternalException("Unexpected method call");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isOpen() {
        return isOpen;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final InputStream open() {
        isOpen = true;
        // ByteArrayInputStream reads the given array without copying it, so changes to that array
        // show through the stream.
        return new ByteArrayInputStream(data);
    }

    /**
     * <p>
     * Getter.
     * </p>
     * 
     * @return segmentNumber
     */
    public final long getSegmentNumber() {
        return segmentNumber;
    }

    @Override
    public byte[] getOrCreateDigest() {
        throw new InternalException("Unexpected method call");
    }

}
