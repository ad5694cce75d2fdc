package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Berechnet den A004-Hash eines Datenstroms ohne die Bytes 0x0d, 0x0a und 0x1a.
 */
public class A004SignatureDigest implements SignatureDigest {
    /**
     * This digest gathers state across update calls until getDigest finishes it.
     */
    private final MessageDigest digest;

    public A004SignatureDigest () {
        this.digest = CryptoServiceFactory.getInstance().createA004Digester();
    }

    @Override
    public final byte[] getDigest (InputStream is) {
        try {
            this.update(is);
        }
        catch (IOException e) {
            throw new DataIOException(e);
        }
        // digest() completes the hash and resets the MessageDigest, so the same object can hash
        // another stream afterwards.
        return digest.digest();
    }

    /**
     * Fuehrt Ausfilterung und die InputStream-Einlesung durch.
     */
    private final void update (InputStream is) throws IOException {
        byte[] buf = new byte[1024*16];
        int noOfBytes = 0;
        if (is == null) {
            throw new IllegalArgumentException("InputStream == null");
        }
        
        // Each chunk is filtered on its own. The filter looks only at single bytes, so chunk
        // boundaries do not change the result.
        while ((noOfBytes = is.read(buf)) > 0) {
            this.filteredUpdate(buf, 0, noOfBytes);
        }
    }

    @Override
    public final String toString () {
        return digest.toString();
    }

    /**
     * Entfernt die Bytes 0x0d, 0x0a und 0x1a aus dem angegebenen Bereich und
     * uebergibt die restlichen Bytes an den Digest.
     */
    private final void filteredUpdate (byte[] data, int off, int len) {
        byte[] filteredData;
        int count = 0;
        if (data == null) {
            throw new IllegalArgumentException("data == null");
        }
        // The buffer covers the whole array, but only the first count bytes are passed on.
        filteredData = new byte[data.length];
        for (int i = off; i < (off + len); i++) {
            // CR, LF and 0x1a are dropped, so "A\r\nB" and "A\nB" give the same hash.
            if ((data[i] != 0x0d) && (data[i] != 0x0a) && (data[i] != 0x1a)) {
                filteredData[count] = data[i];
                count++;
            }
        }

        // A chunk that is entirely filtered out adds nothing to the digest.
        if (count > 0) {
            digest.update(filteredData, 0, count);
        }
    }
}
