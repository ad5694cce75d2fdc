/*
 * Computes the A005/A006 hash of a whole stream by pumping it through an A0056DigestInputStream
 * into a null sink, so the data are discarded and only the digest is kept. The digest is read only
 * after the stream has been drained and closed.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.transform.A0056DigestInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Berechnet den A005/A006-Hash eines Datenstroms: SHA-256 ohne die Bytes 0x0d, 0x0a und 0x1a,
 * gebildet von einem {@link A0056DigestInputStream}.
 */
public class A0056SignatureDigest implements SignatureDigest {

    @Override
    public final byte[] getDigest(final InputStream is) {
        if (is == null) {
            throw new IllegalArgumentException("InputStream == null");
        }
        // The digesting stream does not close the given stream.
        final A0056DigestInputStream digesting = new A0056DigestInputStream(is);
        try {
            digesting.transferTo(OutputStream.nullOutputStream());
            digesting.close();
        } catch (IOException e) {
            // Any IOException leaves as the unchecked DataIOException, so callers of getDigest
            // need no throws clause.
            throw new DataIOException(e);
        }
        return digesting.getDigest();
    }
}
