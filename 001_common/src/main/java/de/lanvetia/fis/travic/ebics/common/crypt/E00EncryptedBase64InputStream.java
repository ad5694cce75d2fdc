package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Stream, der die gelesenen Daten verschlüsselt und Base64-kodiert liefert. */
public class E00EncryptedBase64InputStream extends InputStream {
    /** Logger. */
    private static final Log LOG = LogFactory.getLog(E00EncryptedBase64InputStream.class);
    /** Der Encrypter, mit dem die Daten verschlüsselt werden. */
    private final E00SymmetricEncrypter encrypter;
    /** Interner Stream, von dem wir die Daten lesen. */
    private final InputStream input;
    /** Puffer für bereits verschlüsselte Daten, die noch zurückzugeben sind. */
    private byte[] writeBuffer = new byte[0];
    /** Puffer für noch zu verschlüsselnde Daten. */
    private final byte[] readBuffer = new byte[4080];
    /** Wurde doFinal() bereits aufgerufen? */
    private boolean finalDone = false;

    /**
     * Standardkonstruktor.
     * @param crypt
     *            Der Encrypter, welcher verwendet werden soll.
     * @param in
     *            Der Stream, von welchem eingehende Daten gelesen werden.
     */
    protected E00EncryptedBase64InputStream(final E00SymmetricEncrypter crypt, final InputStream in) {
        LOG.trace("E00EncryptedBase64InputStream(E00SymmetricEncrypter, InputStream) ENTER");

        this.encrypter = crypt;
        this.input = in;

        LOG.trace("E00EncryptedBase64InputStream(E00SymmetricEncrypter, InputStream) LEAVE");
    }

    /**
     * Liest eine bestimmte Anzahl an Bytes aus dem verschlüsselten Stream.
     *
     * @param b
     *            Der Puffer, in welchen ausgelesen werden soll.
     * @param off
     *            Die Position im Puffer, ab der die Daten eingefüllt werden sollen.
     * @param len
     *            Die Anzahl an Bytes, welche aus dem Stream gelesen werden sollen.
     * @return Die Anzahl gelesener Bytes, oder -1 am Ende des Streams.
     * @throws IOException
     *             Fehler beim lesen der Daten.
     * @see InputStream#read(byte[], int, int)
     */
    @Override
    public final int read(final byte[] b, final int off, final int len) throws IOException {
        int count = 0;
        int n = 0;
        byte[] encrypted = new byte[0];

        // As long as we haven't filled the requested number of bytes or reached the end, read and process more data
        while ((this.writeBuffer.length < len) && (n >= 0)) {
            // 4080 is divisible by 8, 16 and 3, so a full read is always whole cipher blocks. If
            // encrypted to the same length, it Base64-encodes without '=' padding, and the encoded
            // pieces join into one Base64 text.
            // readNBytes fills the buffer unless the input ends first; 0 means the end was reached.
            n = this.input.readNBytes(this.readBuffer, 0, this.readBuffer.length);
            if (n == 0) {
                n = -1;
            }

            if (n > 0) {
                // A read shorter than the buffer is treated as the last block. After doFinal,
                // finalDone stops a second doFinal at end of stream.
                if (n < this.readBuffer.length) {
                    // This is the last block - only the first n bytes of the buffer are real data.
                    byte[] buf = new byte[n];

                    System.arraycopy(this.readBuffer, 0, buf, 0, n);
                    encrypted = this.encrypter.doFinal(buf);
                    this.finalDone = true;
                } else {
                    // We have the whole buffer filled with our data...
                    encrypted = this.encrypter.update(this.readBuffer);
                }
            } else if (!this.finalDone) {
                // End of the stream reached without a short last block,
                // so doFinal() is needed to end the crypto.
                encrypted = this.encrypter.doFinal();
                // The flag keeps doFinal from running again on later calls once the input keeps
                // returning end of stream.
                this.finalDone = true;
            }

            // The encrypter returns null when it buffered everything. Then nothing is encoded in
            // this round.
            if (encrypted != null) {
                // encode as base64 and create raw binary data
                String encoded = Base64Converter.encode(encrypted);

                encrypted = new byte[0];
                // Base64 output is ASCII only, so getBytes() gives one byte per character.
                writeBuffer = ArrayUtil.appendBytes(writeBuffer, encoded.getBytes());
            }
        }

        // Now the data that we need to give back to the caller is in the buffer - copy it over...
        if (this.writeBuffer.length > 0) {
            // We have more chars stored than asked for len?
            if (this.writeBuffer.length > len) {
                // Keep the unread tail for the next call. Example: with 10 bytes buffered and len
                // 4, 4 are copied and 6 remain.
                count = len;
                System.arraycopy(this.writeBuffer, 0, b, off, len);
                byte[] buffer = ArrayUtil.copyBytes(this.writeBuffer);
                this.writeBuffer = new byte[buffer.length - len];
                System.arraycopy(buffer, len, this.writeBuffer, 0, this.writeBuffer.length);
            } else {
                count = this.writeBuffer.length;
                System.arraycopy(this.writeBuffer, 0, b, off, this.writeBuffer.length);
                this.writeBuffer = new byte[0];
            }
        } else {
            // No data remaining in buffer: end of stream
            count = -1;
        }

        // Returns -1 when nothing is left in writeBuffer after the loop.
        return count;
    }

    /**
     * Liest ein Byte aus dem verschlüsselten Stream.
     *
     * @return Das gelesene Byte, wenn noch welche vorhanden.
     * @throws IOException
     *             Wenn das Lesen nicht korrekt ausgeführt werden konnte.
     * @see InputStream#read()
     */
    @Override
    public final int read() throws IOException {
        byte[] toRead = new byte[1];
        int count = this.read(toRead, 0, 1);
        if (count == 1) {
            // The mask gives 0 to 255, so a data byte 0xFF is not taken for the -1 end marker.
            return toRead[0] & 0xFF;
        } else {
            return count;
        }
    }

    /**
     * Schließt diesen Stream und den darunterliegenden Stream.
     *
     * @throws IOException
     *             Fehler beim Abschließen der Streams.
     * @see InputStream#close()
     */
    @Override
    public final void close() throws IOException {
        // InputStream.close() itself does nothing, so the wrapped stream is closed explicitly
        // afterwards.
        super.close();

        if (this.input != null) {
            this.input.close();
        }
    }
}
