/*
 * Data source wrapping a caller-supplied stream that already holds compressed data, together with
 * a caller-given size and optionally a ready digest. open returns that same stream every time
 * rather than a new one, so its content is consumed by the first reader, and a flag records that
 * open was called. Both size methods return the given size without reading. For recovery only the
 * last segment is kept: persistLastSegment stores a segment number and bytes, and
 * recoverLastSegment, reached from DataSource.recover through the COMPRESSED_STREAM type, rebuilds
 * a LastSegmentDataSource from them.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CompressedStreamDataSource extends DataSource {

    /**
     * Type tag that DataSource.recover matches to call recoverLastSegment.
     */
    protected static final String DATA_SOURCE_TYPE = "COMPRESSED_STREAM";
    private static final Log LOG = LogFactory.getLog(CompressedStreamDataSource.class);

    private final InputStream compressedStream;
    private final long size;
    /**
     * Set by open; isOpen reports it and close requires it.
     */
    private boolean open = false;

    public CompressedStreamDataSource(final InputStream compressedStream,
                                      final long size) {
        // Passes compressed as true, so openCompressedStream in DataSource returns the stream
        // without adding a zipping layer.
        super(true);
        this.compressedStream = compressedStream;
        this.size = size;
    }

    public CompressedStreamDataSource(final InputStream compressedStream,
                                      final long size, final byte[] digest) {
        super(true, digest);

        this.compressedStream = compressedStream;
        this.size = size;
    }

    @Override
    public final long getSize() {
        LOG.trace("getSize() ENTER");

        LOG.trace("getSize() LEAVE");
        return size;
    }

    @Override
    public final long getCompressedSize() {
        LOG.trace("getCompressedSize() ENTER");
        LOG.trace("getCompressedSize() LEAVE");
        // Overrides the base version, which would read and count the whole stream; here the size
        // given at construction is returned for both size methods.
        return size;
    }

    @Override
    protected InputStream open() {
        LOG.trace("open() ENTER");

        open = true;

        LOG.trace("open() LEAVE");
        return compressedStream;
    }

    @Override
    public final boolean isOpen() {
        LOG.trace("isOpen() ENTER");
        LOG.trace("isOpen() LEAVE");
        return open;
    }

    @Override
    public final void close() {
        LOG.trace("close() ENTER");

        if (!isOpen()) {
            throw new IllegalArgumentException(Message.get("DER_STREAM_IST_NICHT_OFFEN"));
        }

        try {
            compressedStream.close();
        } catch (final IOException ioe) {
            throw new DataIOException(ioe);
        }
        LOG.trace("close() LEAVE");
    }


    @Override
    public void persistLastSegment(Persister persister, long segmentNumber, byte[] data) {
        try {
            // The segment number is stored as decimal text so recoverLastSegment can parse it with
            // Long.parseLong; for example, 7 is stored as the bytes of "7".
            persister.persist("SEGMENT_NUMBER", ("" + segmentNumber).getBytes(StandardCharsets.UTF_8));
            persister.persist("DATA_SOURCE_TYPE", DATA_SOURCE_TYPE.getBytes(StandardCharsets.UTF_8));
            persister.persist("DATA_SOURCE_DATA", data);
            // Written because DataSource.recover reads DATA_SOURCE_COMPRESSED before it dispatches
            // on the type.
            persister.persist("DATA_SOURCE_COMPRESSED", Boolean.TRUE.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
    }

    public static DataSource recoverLastSegment(final RecoveryPoint recoveryPoint) {
        try {
            // Reads through recoveryPoint.retrieve directly; a PersistException from either read
            // is wrapped in ExternalizationException.
            final long segmentNumber = Long.parseLong(new String(recoveryPoint.retrieve("SEGMENT_NUMBER"), StandardCharsets.UTF_8));
            final byte[] data = recoveryPoint.retrieve("DATA_SOURCE_DATA");

            return new LastSegmentDataSource(segmentNumber, data);
        }
        catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
    }

    @Override
    public byte[] getOrCreateDigest() {
        // Never computes a digest: it returns the one passed to the three-argument constructor or
        // stored by setDigest, and null if neither happened.
        return getDigest();
    }
}
