/*
 * Data source held entirely in memory as a private copy of a byte array, optionally marked as
 * already compressed. Each open hands out a new ByteArrayInputStream over the same bytes, so the
 * source can be read repeatedly, and isOpen and close track the stream from the latest open.
 * persistAll writes the type, compressed flag and raw bytes under the keys that DataSource.recover
 * and recoverByteArray read back. getOrCreateDigest computes a SHA-256 digest over the content
 * with bytes 13, 10 and 26 dropped, inflating first when the bytes are compressed, and caches the
 * result in the superclass.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ByteArrayDataSource extends DataSource {

    /**
     * Type tag persisted under DATA_SOURCE_TYPE; DataSource.recover compares the stored text
     * against this constant to route back to recoverByteArray.
     */
    protected static final String DATA_SOURCE_TYPE = "BYTE_ARRAY";
    private static final Log LOG = LogFactory.getLog(ByteArrayDataSource.class);


    private final byte[] data;
    /**
     * Null while closed; isOpen reports open exactly when this is set.
     */
    private InputStream inputStream;

    /**
     *
     * @param data nicht null, sonst wirft IAE
     */
    public ByteArrayDataSource(final byte[] data) {
        this(data, false);
    }

    /**
     *
     * @param data nicht null, sonst wirft IAE
     * @param compressed
     */
    public ByteArrayDataSource(final byte[] data, final boolean compressed) {
        super(compressed);

        LOG.trace("ByteArrayDataSource(byte[]) ENTER");
        if (data == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATA_DARF_NICHT_"));
        }

        // Copying means later changes to the caller's array do not affect the size, the stream or
        // the digest.
        this.data = ArrayUtil.copyBytes(data);

        LOG.trace("ByteArrayDataSource(byte[]) LEAVE");
    }

    @Override
    public final long getSize() {
        LOG.trace("getSize() ENTER");

        LOG.trace("getSize() LEAVE");
        // For a compressed source this is the compressed length, since the bytes are stored as
        // given.
        return data.length;
    }

    @Override
    protected InputStream open() {
        LOG.trace("open() ENTER");

        // Each new stream starts at position 0, which is what lets the same bytes be read again
        // after a close.
        inputStream = new ByteArrayInputStream(data);

        LOG.trace("open() LEAVE");
        return inputStream;
    }

    @Override
    public final boolean isOpen() {
        LOG.trace("isOpen() ENTER");

        boolean opened = inputStream != null;

        LOG.trace("isOpen() LEAVE");
        return opened;
    }

    @Override
    public final void close() {
        LOG.trace("close() ENTER");

        if (!isOpen()) {
            throw new IllegalArgumentException(Message.get("DER_STREAM_IST_NICHT_OFFEN"));
        }

        try {
            inputStream.close();
        } catch (final IOException ioe) {
            throw new DataIOException(ioe);
        }
        // Clearing the field makes isOpen false again, so a second close throws and a later open
        // starts over.
        inputStream = null;
        LOG.trace("close() LEAVE");
    }

    @Override
    public void persistAll(Persister persister) {
        try {
            // The keys must match what DataSource.recover reads: DATA_SOURCE_TYPE and
            // DATA_SOURCE_COMPRESSED for dispatch, then DATA_SOURCE_DATA in recoverByteArray.
            persister.persist("DATA_SOURCE_COMPRESSED",
                    Boolean.toString(isCompressed()).getBytes(StandardCharsets.UTF_8));
            persister.persist("DATA_SOURCE_TYPE", DATA_SOURCE_TYPE.getBytes(StandardCharsets.UTF_8));
            persister.persist("DATA_SOURCE_DATA", data);
        }
        catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
    }

    /**
     *
     * @param recoveryPoint nicht null, sonst wirft IAE
     * @param zipped
     * @return
     */
    protected static ByteArrayDataSource recoverByteArray(
            final RecoveryPoint recoveryPoint, final boolean zipped) {
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }

        // The compressed flag comes from the caller; DataSource.recover has already parsed it from
        // DATA_SOURCE_COMPRESSED.
        return new ByteArrayDataSource(
                RecoveryUtil.retrieveChecked(recoveryPoint, "DATA_SOURCE_DATA"), zipped);
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getOrCreateDigest() {
        // Returns the cached digest, whether computed earlier or set from outside, without
        // recomputing it from the bytes.
        if(getDigest() != null) return getDigest();
        if(isCompressed()) {
            return deCompressAndCalulateDigest();
        }
        else return calculateDigest();
    }

    private byte[] calculateDigest() {
        //Schritt 1 berechne den Digest über dem Messagedigest 

        final MessageDigest digester = getDigester();

        // Resetting before and after keeps the shared digester from carrying state into or out of
        // this calculation. For example, the bytes "A\r\nB" feed only "AB" into the hash.
        digester.reset();
        filteredDigest(data, data.length, digester);

        setDigest(digester.digest());

        digester.reset();
        return getDigest();
    }

    private byte[] deCompressAndCalulateDigest() {
        final Inflater inflater = new Inflater();
        inflater.setInput(data);

        // The output buffer is sized to the compressed length; inflate refills it until the stream
        // is finished, so larger output simply takes more rounds.
        byte[] buffer = new byte[data.length];

        final MessageDigest digester = getDigester();
        digester.reset();
        int read;

        while (!inflater.finished()) {
            try {
                read = inflater.inflate(buffer);
                // A round that yields nothing while unfinished and waiting for input or a
                // dictionary means the compressed bytes end early; without this check the loop
                // would never finish, so it is reported as DataIOException.
                if (read == 0 && !inflater.finished()
                        && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
            } catch (final DataFormatException e) {
                throw new DataIOException(e);
            }

            filteredDigest(buffer, read, digester);
        }
        // Releases the Inflater's native resources once all data has been inflated.
        inflater.end();

        setDigest(digester.digest());
        digester.reset();

        return getDigest();
    }
}
