package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

/**
 * Der Copf f√ºr das private Schl√ºssel disk.
 *
 */
public final class RDH2Head extends RDH2Object {
    private final int version;
    private final byte[] salt;
    private final int iterations;

    /**
     * Erstellt einen neuen Kopf.
     * Das Salt wird aus 20 Zufallsbytes gebildet.
     */
    public RDH2Head() {
        // Every new head gets version 1, a fresh 20-byte random salt and 10000 iterations, so two
        // disks with the same password still derive different keys.
        this.version = 1;
        this.salt = new byte[20];
        new SecureRandom().nextBytes(this.salt);
        this.iterations = 10000;
    }

    /**
     * Erstellt einen Schl√ºsselkopf aus dem Inputstream.
     * @param stream
     */
    public RDH2Head(final InputStream stream) {
        this.version = readInt(stream); // Schl√ºsselversion
        this.salt = readBytes(stream, 20); // Salt
        // The iteration count takes 4 bytes (readLong), while the version takes only 2 bytes
        // (readInt).
        this.iterations = readLong(stream); // Iterations
    }

    @Override
    protected final void write(final OutputStream stream) {
        // The fields are buffered so their length can be written first. RDH2DiskImpl reads that
        // length and discards it.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        writeInt(data, this.version); // Schl√ºsselversion
        writeBytes(data, this.salt); // Salt
        writeLong(data, this.iterations); // Iterations

        try {
            data.close();
        } catch (IOException ioEx) {
            throw new UnexpectedException(ioEx);
        }

        // L√§nge schreiben
        byte[] bytes = data.toByteArray();
        writeInt(stream, bytes.length);

        // Bytearray schreiben
        writeBytes(stream, bytes);
    }

    /**
     * Iterations holen.
     * @return int
     */
    public final int getIterations() {
        return this.iterations;
    }

    /**
     * Das Salt holen.
     * @return byte[]
     */
    public final byte[] getSalt() {
        return this.salt;
    }

    /**
     * Die Schl√ºsselversion holen.
     * @return int
     */
    public final int getVersion() {
        return this.version;
    }
}
