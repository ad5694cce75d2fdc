package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Berechnet den A005/A006-Hash eines Datenstroms: SHA-256 ohne die Bytes 0x0d, 0x0a und 0x1a,
 * wie {@link de.lanvetia.fis.travic.ebics.common.transform.A0056DigestInputStream}.
 */
public class A0056SignatureDigest implements SignatureDigest {

    /** Sammelt den Zustand über alle update-Aufrufe, bis getDigest ihn abschließt. */
    private final MessageDigest digest;

    public A0056SignatureDigest() {
        this.digest = CryptoServiceFactory.getInstance().createSHA256Digester();
    }

    @Override
    public final byte[] getDigest(final InputStream is) {
        if (is == null) {
            throw new IllegalArgumentException("InputStream == null");
        }
        byte[] buf = new byte[1024 * 16];
        byte[] filtered = new byte[buf.length];
        int noOfBytes;
        try {
            while ((noOfBytes = is.read(buf)) >= 0) {
                int count = 0;
                for (int i = 0; i < noOfBytes; i++) {
                    if (buf[i] != 0x0d && buf[i] != 0x0a && buf[i] != 0x1a) {
                        filtered[count++] = buf[i];
                    }
                }
                digest.update(filtered, 0, count);
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
        return digest.digest();
    }
}
