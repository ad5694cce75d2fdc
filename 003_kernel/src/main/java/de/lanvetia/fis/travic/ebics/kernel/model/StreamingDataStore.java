/*
 * Streams received order data straight into a caller-supplied output stream instead of keeping it.
 * Bytes passed to addData run through a Base64 decoder, an E00 decrypter and an inflater before
 * reaching that stream. This chain exists only after setTransactionKey has been called, so the key
 * must be set before the first addData and before close. open and close set and clear the id, and
 * both close and isAddPossible depend on isOpen.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E00DecryptingOutputStream;
import de.lanvetia.fis.travic.ebics.common.crypt.E00TransactionKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64DecodingOutputStream;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.security.InternalException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterOutputStream;

/**
 * Ein Datenspeicher, der die empfangenen Daten direkt in einen Strom schreibt.
 */
public class StreamingDataStore extends DataStore implements Recoverable {

    private OutputStream externalOut = null;
    /**
     * Head of the decoding chain, which ends in externalOut through the inflater. It stays null
     * until setTransactionKey builds it.
     */
    private OutputStream internalOut = null;

    /**
     * Constructor.
     * 
     * @param out
     *            der Strom
     */
    public StreamingDataStore(OutputStream out) {
        super();
        
        if (out == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DIR_DARF_NICHT_N"));
        }

        this.externalOut = out;
    }

    @Override
    public final void addData(final byte[] data) {
        // incCount runs only after the write returns without an IOException. Such an exception is
        // rethrown unchecked as DataIOException.
        checkPreconditionsAddData(data);
        try {
            internalOut.write(data);
            incCount();
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    @Override
    public final void open(String id) {
        setId(id);
    }

    @Override
    public final void close() {
        if (!isOpen()) {
            throw new IllegalStateException(Message.get("DER_DATASTORE_IST_NICHT_OFFEN"));
        }
        try {
            // The id is cleared before the streams are flushed and closed.
            setId(null);
            // The chain is flushed and closed first so that output still buffered in it can reach
            // externalOut before that stream is closed.
            internalOut.flush();
            internalOut.close();
            externalOut.close();
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    @Override
    public final InputStream getInputStream() {
        // Received data is passed straight on and not kept anywhere readable, so there is no
        // stream to return.
        throw new InternalException("Code should have been unreachable."); //$NON-NLS-1$
    }

    @Override
    public final boolean isAddPossible() {
        return isOpen();
    }

    @Override
    public final void persist(Persister persister) {}

    @Override
    public final boolean isStreaming() {
        return true;
    }

    /**
     * Baut die Kette Base64-Dekodierung, Entschlüsselung und Dekomprimierung vor dem externen Strom auf.
     * 
     * @param transactionKey
     *            der Transaktionsschlüssel
     */
    public final void setTransactionKey(E00TransactionKey transactionKey) {

        // The wrapping order sets the processing order: Base64 decoding first, then decryption
        // with the given transaction key, then inflating into externalOut. Calling this again
        // replaces the chain.
        internalOut = new Base64DecodingOutputStream(new E00DecryptingOutputStream(CryptoServiceFactory.getInstance()
                .createE00SymmetricDecrypter(transactionKey), new InflaterOutputStream(externalOut)));
    }
}
