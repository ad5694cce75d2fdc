/*
 * Parses and serializes one bank connection record: a KD-tagged block of connection data followed
 * by SE-tagged key entries, each handled with the derived encryption key. A record is built either
 * from stored bytes or from a fresh signing key and encryption key. write emits the whole record
 * with a length prefix.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2RawKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.crypto.SecretKey;

public class RDH2BankConnection extends RDH2Object {

    private final RDH2BankConnectionData bankData;

    private final RDH2KeyEntry[] keyEntries;

    public RDH2BankConnection(byte[] bytes, SecretKey derivedEncrpytionKey) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        // The input must begin with the KD tag, and any other tag raises DataIOException naming
        // it.
        RDH2Tag tag = readTag(stream);
        if (!RDH2Tag.TAG_KD.equals(tag)) {
            throw new DataIOException(Message.get("UNERWARTETES_TAG_0_ERWARTET_KD", tag));
        }
        bankData = new RDH2BankConnectionData(readField(stream));
        ArrayList<RDH2KeyEntry> keys = new ArrayList<RDH2KeyEntry>();
        tag = readTag(stream);
        // Key entries are read while the next tag is SE, so a record with zero entries is
        // accepted.
        while (RDH2Tag.TAG_SE.equals(tag)) {
            keys.add(new RDH2KeyEntry(readField(stream), derivedEncrpytionKey));
            tag = readTag(stream);
        }
        keyEntries = keys.toArray(new RDH2KeyEntry[keys.size()]);
        // Any byte left after the last tag makes the record invalid.
        if (stream.read() != -1) {
            throw new DataIOException(Message.get("BERZ_HLIGE_BYTES_IN_BANKVERBIN"));
        }
    }

    public RDH2BankConnection(RDH2RawKey signKey, RDH2RawKey encryptionKey, SecretKey derivedEncrpytionKey) {
        bankData = new RDH2BankConnectionData();
        // Type 0 holds the signing key and type 1 the encryption key, and getKeyEntry finds them
        // by these numbers.
        keyEntries = new RDH2KeyEntry[] { new RDH2KeyEntry((byte) 0, signKey, derivedEncrpytionKey),
                new RDH2KeyEntry((byte) 1, encryptionKey, derivedEncrpytionKey) };
    }

    @Override
    protected final void write(OutputStream stream) {
        // The body is built in memory first so that its byte length can be written as an int
        // prefix before it.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        writeTag(data, RDH2Tag.TAG_KD);
        bankData.write(data);
        for (int i = 0; i < keyEntries.length; i++) {
            writeTag(data, RDH2Tag.TAG_SE);
            keyEntries[i].write(data);
        }
        try {
            data.close();
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        byte[] bytes = data.toByteArray();
        writeInt(stream, bytes.length);
        writeBytes(stream, bytes);
    }

    public final RDH2BankConnectionData getBankData() {
        return bankData;
    }

    public final RDH2KeyEntry[] getKeyEntries() {
        return keyEntries;
    }

    /**
     * Returns the first entry with a matching type, and a missing type raises DataIOException
     * instead of returning null.
     */
    public final RDH2KeyEntry getKeyEntry(int type) {
        for (int i = 0; i < keyEntries.length; i++) {
            if (keyEntries[i].getType() == type) {
                return keyEntries[i];
            }
        }
        throw new DataIOException(Message.get("KEIN_SCHL_SSEL_VOM_TYP_0_IN_BA", Integer.toString(type)));
    }
}
