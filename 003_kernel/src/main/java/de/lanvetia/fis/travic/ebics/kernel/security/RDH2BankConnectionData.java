/*
 * Holds the fixed-layout connection data of a bank record: country code, BIC, name, user, customer
 * and system IDs, service, address, signature counter and key state. Reading and writing walk the
 * same fields in the same order with the same string widths, so both must change together. write
 * prefixes the block with its length, and the no-argument constructor gives an empty record.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RDH2BankConnectionData extends RDH2Object {

    private final String countryCode;

    private final String bic;

    private final String name;

    private final String userId;

    private final String customerId;

    private final String systemId;

    private final int service;

    private final String adress;

    private final int signatureCounter;

    private final int keyState;

    public RDH2BankConnectionData(byte[] bytes) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        // The string widths here (3, 30, 60, 30, 30, 30, and 50 for the address) must match those
        // in write, because a mismatch shifts every later field.
        countryCode = readString(stream, 3);
        bic = readString(stream, 30);
        name = readString(stream, 60);
        userId = readString(stream, 30);
        customerId = readString(stream, 30);
        systemId = readString(stream, 30);
        service = readByte(stream);
        adress = readString(stream, 50);
        signatureCounter = readInt(stream);
        keyState = readByte(stream);
        // Leftover bytes after keyState mean the layout does not match and raise DataIOException.
        if (stream.read() != -1) {
            throw new DataIOException(Message.get("BERZ_HLIGE_BYTES_IM_CONNECTION"));
        }
    }

    /**
     * Defaults for a new record: all strings empty, service 1, signature counter 0 and key state
     * 1.
     */
    public RDH2BankConnectionData() {
        countryCode = "";
        bic = "";
        name = "";
        userId = "";
        customerId = "";
        systemId = "";
        service = 1;
        adress = "";
        signatureCounter = 0;
        keyState = 1;
    }

    @Override
    protected final void write(OutputStream stream) {
        // Buffered so that the total length is known before it is written as the int prefix.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        writeString(data, countryCode, 3);
        writeString(data, bic, 30);
        writeString(data, name, 60);
        writeString(data, userId, 30);
        writeString(data, customerId, 30);
        writeString(data, systemId, 30);
        writeByte(data, service);
        writeString(data, adress, 50);
        writeInt(data, signatureCounter);
        writeByte(data, keyState);
        try {
            data.close();
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        byte[] bytes = data.toByteArray();
        writeInt(stream, bytes.length);
        writeBytes(stream, bytes);
    }

    /**
     * @return Returns the adress.
     */
    public final String getAdress() {
        return adress;
    }

    /**
     * @return Returns the bic.
     */
    public final String getBic() {
        return bic;
    }

    /**
     * @return Returns the countryCode.
     */
    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * @return Returns the customerId.
     */
    public final String getCustomerId() {
        return customerId;
    }

    /**
     * @return Returns the keyState.
     */
    public final byte getKeyState() {
        // This is a narrowing cast, so a stored value such as 200 comes back as -56, while values
        // from 0 to 127 pass unchanged.
        return (byte) keyState;
    }

    /**
     * @return Returns the name.
     */
    public final String getName() {
        return name;
    }

    /**
     * @return Returns the service.
     */
    public final byte getService() {
        // Uses the same narrowing cast as getKeyState, so service values above 127 read back
        // negative.
        return (byte) service;
    }

    /**
     * @return Returns the signatureCounter.
     */
    public final int getSignatureCounter() {
        return signatureCounter;
    }

    /**
     * @return Returns the systemId.
     */
    public final String getSystemId() {
        return systemId;
    }

    /**
     * @return Returns the userId.
     */
    public final String getUserId() {
        return userId;
    }
}
