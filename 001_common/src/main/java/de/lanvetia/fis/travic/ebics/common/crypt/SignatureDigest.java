package de.lanvetia.fis.travic.ebics.common.crypt;

import java.io.InputStream;

/**
 * Interface für Objekte, die aus einem Datenstrom einen Digest für eine Signatur erstellen.
 */
public interface SignatureDigest
{
    /**
     * This reads the data stream and returns the digest over which a signature is computed.
     */
    public abstract byte[] getDigest(InputStream istream);
}
