/*
 * Decrypts on the write side. Each non-empty write hands a copy of exactly the written bytes to
 * the decrypter's update and passes whatever it returns to the wrapped stream. close runs doFinal,
 * writes that last piece and closes the wrapped stream. Callers must finish with close, because
 * only doFinal completes the plaintext, and truncated cipher text is reported there.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stream, der die geschriebenen Daten entschlüsselt und an den nachfolgenden Stream weitergibt;
 * das Gegenstück zu {@link E00DecryptingInputStream} auf der Schreibseite. Die Entschlüsselung wird
 * bei {@link #close()} mit {@link E00SymmetricDecrypter#doFinal()} abgeschlossen.
 */
public class E00DecryptingOutputStream extends FilterOutputStream {

    /** Der zu verwendende Decrypter. */
    private final E00SymmetricDecrypter decrypter;

    /** Wurde doFinal() bereits aufgerufen? */
    private boolean finalDone = false;

    /**
     * @param decrypt
     *            Der Decrypter, welcher verwendet werden soll.
     * @param out
     *            Der Stream, in den die entschlüsselten Daten geschrieben werden.
     */
    public E00DecryptingOutputStream(final E00SymmetricDecrypter decrypt, final OutputStream out) {
        super(out);
        this.decrypter = decrypt;
    }

    @Override
    public void write(final int b) throws IOException {
        // A single byte takes the array path so it reaches the decrypter the same way as a block.
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        // The decrypter refuses empty input, so empty writes are skipped.
        if (len > 0) {
            writeResult(decrypter.update(Arrays.copyOfRange(b, off, off + len)));
        }
    }

    /** Schließt die Entschlüsselung ab, schreibt den Rest und schließt den nachfolgenden Stream. */
    @Override
    public void close() throws IOException {
        if (finalDone) {
            return;
        }
        // The flag is set before doFinal, so a second close after a failing doFinal returns at
        // once instead of finishing the decrypter again.
        finalDone = true;
        try {
            writeResult(decrypter.doFinal());
        } finally {
            // super.close runs even when doFinal throws, so the wrapped stream is closed either
            // way.
            super.close();
        }
    }

    private void writeResult(final byte[] result) throws IOException {
        if (result != null && result.length > 0) {
            // Written straight to out, not through this.write, which would feed the plaintext back
            // into the decrypter.
            out.write(result);
        }
    }
}
