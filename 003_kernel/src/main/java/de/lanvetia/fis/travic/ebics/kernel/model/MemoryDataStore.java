/*
 * Keeps a data store's content as one in-memory byte array within an open, read and close life
 * cycle. open(id) resets the count and allows adds, addData appends each chunk and raises the
 * count, and getInputStream serves all the bytes while ending further adds. close drops the id and
 * the bytes. persist writes the type, id, count and bytes as named entries, and recoverMemory
 * rebuilds a store from those entries by opening it and then adding the saved bytes.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * <p>
 * {@link DataStore} implementation that stores the data in memory.
 * </p>
 */
public class MemoryDataStore extends DataStore {
    /** The type. */
    public static final String TYPE = "MEMORY";

    /**
     * All chunks added since open, joined in call order; null until the first addData and again
     * after close.
     */
    private byte[] data;

    /**
     * True from open until the first getInputStream or close; reported through isAddPossible.
     */
    private boolean addPossible;

    /**
     * <p>
     * Constructor.
     * </p>
     */
    public MemoryDataStore() {
        data = null;
        addPossible = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addData(final byte[] data) {
        checkPreconditionsAddData(data);
        // The first chunk is kept as the caller's own array, not a copy; later chunks are joined
        // on by ArrayUtil.appendBytes.
        if (this.data == null) {
            this.data = data;
        } else {
            this.data = ArrayUtil.appendBytes(this.data, data);
        }
        incCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final InputStream getInputStream() {
        if (!isOpen()) {
            throw new IllegalStateException(Message.get("DER_DATASTORE_IST_NICHT_OFFEN"));
        }
        // Reading needs at least one addData call since open; the count decides this, not the
        // array.
        if (getCount() == 0) {
            throw new IllegalStateException(Message.get("ES_WURDEN_BISHER_KEINE_DATEN_M"));
        }
        // After a read, isAddPossible reports false, and it becomes true again only when the store
        // is reopened.
        addPossible = false;
        if (data == null) {
            return new ByteArrayInputStream(new byte[0]);
        }
        return new ByteArrayInputStream(this.data);
    }

    /**
     * <p>
     * Open MemoryDatastore.
     * </p>
     * 
     * @param id
     *            ID of MemoryDatastore
     */
    @Override
    public final void open(final String id) {
        if (isOpen()) {
            throw new IllegalStateException(Message.get("DER_DATASTORE_IST_BEREITS_OFFE"));
        }
        if (id == null) {
            throw new IllegalStateException(Message.get("DIE_ID_WURDE_NICHT_GESETZT"));
        }

        setCount(0);
        setId(id);
        addPossible = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void close() {
        if (!isOpen()) {
            throw new IllegalStateException(Message.get("DER_DATASTORE_IST_NICHT_OFFEN"));
        }
        setId(null);
        data = null;
        addPossible = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isAddPossible() {
        return addPossible;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void persist(final Persister persister) {
        try {
            persister.persist("DATA_STORE_TYPE", //
                    TYPE.getBytes(StandardCharsets.UTF_8));
            persister.persist("DATA_STORE_ID", //
                    getId().getBytes(StandardCharsets.UTF_8));
            // The count is written as its decimal string, so a count of 3 becomes the UTF-8 bytes
            // of "3".
            persister.persist("DATA_STORE_COUNT", //
                    ("" + getCount()).getBytes(StandardCharsets.UTF_8));
            persister.persist("DATA_STORE_DATA", //
                    data);
        } catch (PersistException e) {
            // Any PersistException is rethrown wrapped in an ExternalizationException, so callers
            // see a single exception type.
            throw new ExternalizationException(e);
        }
    }

    /**
     * <p>
     * Recover MemoryDataSource from recovery point.
     * </p>
     * 
     * @param recoveryPoint
     *            the recovery point to use
     * @return MemoryDataSource
     */
    protected static MemoryDataStore recoverMemory(final RecoveryPoint recoveryPoint) {
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }
        final MemoryDataStore store = new MemoryDataStore();
        // addData raises the count to 1, so the saved count is restored with setCount afterwards;
        // a store saved after three chunks reads back one merged chunk and then gets a count of 3.
        store.open(loadId(recoveryPoint));
        store.addData(loadData(recoveryPoint));

        store.setCount(loadCount(recoveryPoint));
        return store;
    }

    private static byte[] loadData(final RecoveryPoint recoveryPoint) {
        return RecoveryUtil.retrieveChecked(recoveryPoint, "DATA_STORE_DATA");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isStreaming() {
        // Reports false: the whole content sits in memory and is handed out as one
        // ByteArrayInputStream.
        return false;
    }
}
