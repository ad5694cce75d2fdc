/*
 * Abstract buffer store whose open state is derived from the id alone: a non-null id means open,
 * and subclasses change it through setId. Subclasses also track added data with incCount or
 * setCount, and can restore id and count from a recovery point with loadId and loadCount. recover
 * reads the DATA_STORE_TYPE key and dispatches to the file or memory implementation, throwing
 * IllegalStateException for any other type.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Pufferspeicher für Daten.
 *
 * Der Zustand einer Implementierung entspricht immer closed, if id == null.
 */
public abstract class DataStore implements Recoverable {

    private String id = null;
    /**
     * Starts at 0 and is changed only by subclasses through incCount and setCount.
     */
    private int count = 0;


    public abstract void open(final String id);

    public final boolean isOpen() {
        return id != null;
    }

    public abstract void close();

    public abstract void addData(final byte[] data);

    public abstract boolean isAddPossible();

    public final String getId() {
        return id;
    }

    protected final void setId(final String id) {
        this.id = id;
    }

    public abstract InputStream getInputStream();

    protected final void incCount() {
        count++;
    }

    public final int getCount() {
        return count;
    }

    protected final void setCount(int count) {
        this.count = count;
    }

    public static DataStore recover(final RecoveryPoint recoveryPoint) {
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }

        final byte[] typeBytes = RecoveryUtil.retrieveChecked(recoveryPoint,
                "DATA_STORE_TYPE");

        final String type = new String(typeBytes, StandardCharsets.UTF_8);

        if (type.equals("FILE")) {
            return FileDataStore.recoverFile(recoveryPoint);
        }
        if (type.equals("MEMORY")) {
            return MemoryDataStore.recoverMemory(recoveryPoint);
        }
        throw new IllegalStateException(Message.get("UNERWARTETER_DATASTORE_TYP_0", type));
    }

    protected static String loadId(final RecoveryPoint recoveryPoint) {
        final byte[] idBytes = RecoveryUtil.retrieveChecked(recoveryPoint, "DATA_STORE_ID");
        return new String(idBytes, StandardCharsets.UTF_8);
    }

    protected static int loadCount(final RecoveryPoint recoveryPoint) {
        // The count is stored as decimal text; a stored value that is not a number makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(new String(
                RecoveryUtil.retrieveChecked(recoveryPoint, "DATA_STORE_COUNT"), StandardCharsets.UTF_8));
    }

    /**
     * The order matters. A closed store fails first. Then null or empty data returns silently,
     * even when adding is no longer possible. Only non-empty data is checked against
     * isAddPossible.
     */
    protected final void checkPreconditionsAddData(final byte[] data) {
        if (!isOpen()) {
            throw new IllegalStateException(Message.get("DER_DATASTORE_IST_NICHT_OFFEN"));
        }
        if ((data == null) || (data.length == 0)) {
            return;
        }
        if (!isAddPossible()) {
            throw new IllegalStateException(
                    Message.get("DIE_EINGABE_PHASE_WURDE_BEREIT"));
        }
    }

    public abstract boolean isStreaming();
}
