package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

/**
 * Defines an interface for an arbitrary, implementation specific, storage for the RDH2-Raw-Data. The RDH2 data
 * contains the private key material and it seems to be useful to encrypt that data on it's way to the storage.
 *
 * Hint: The storage implementor has to provide the behavior to ensure data integrity. For the <code>read()</code>
 * operation it is now the responsibility of the implementor to return the identical content of the last <code>write()</code>.
 *
 */
public interface RDH2Storage
{
    /*
     * Attempt to get the data from the storage. The data has to be consistent with the data last stored.
     *
     * @return The data as a byte-array.
     * @throws RDH2DataException The implementor has to throw this exception if something went wrong trying to read the data.
     */
    byte[] read() throws RDH2DataException;

    /*
     * Attempt to persist the data from the parameter. The data has to be persisted as a whole and the update has to be atomic.
     *
     * @param bytes The data as a byte-array.
     * @throws RDH2DataException The implementor has to throw this exception if something went wrong trying to write the data.
     */
    void write(byte[] bytes) throws RDH2DataException;
}
