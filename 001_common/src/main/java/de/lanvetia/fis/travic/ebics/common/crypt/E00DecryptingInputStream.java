package de.lanvetia.fis.travic.ebics.common.crypt;

import java.io.InputStream;

import org.apache.commons.lang3.ArrayUtils;

/** Stream, der die gelesenen Daten entschlüsselt. */
public class E00DecryptingInputStream extends FilterInputStreamBase {
    /** Der zu verwendende Decrypter. */
    private final E00SymmetricDecrypter decrypter;
    /** Wurde doFinal() bereits aufgerufen? */
    private boolean finalDone = false;

    /**
     * Standardkonstruktor.
     * @param decrypt
     *            Der Decrypter, welcher verwendet werden soll.
     * @param in
     *            Der Stream, von welchem eingehende Daten gelesen werden.
     */
    protected E00DecryptingInputStream(final E00SymmetricDecrypter decrypt, final InputStream in) {
        // The decrypter works on whatever the wrapped stream delivers. finalDone makes sure
        // doFinal runs at most once.
        super(in);
        this.decrypter = decrypt;
    }

    /**
     * Erledigt die eigentliche Entschlüsselung. Wird das Ende der Daten erreicht, wird die
     * Entschlüsselung mit {@link E00SymmetricDecrypter#doFinal()} abgeschlossen.
     * @param rawData
     *            Die zu bearbeitenden Rohdaten in dem Puffer, der bei {@link InputStream#read(byte[])}
     *            übergeben wird.
     * @param bytesRead
     *            Rückgabewert für die Anzahl gelesener Bytes aus {@link InputStream#read(byte[])},
     *            also die Anzahl "echter" Bytes, die im Puffer stehen.
     * @return Die verarbeiteten Daten, oder null, wenn momentan nichts zurückzulesen ist.
     * @throws InvalidCryptoDataException
     *             Die zu entschlüsselnden Daten waren nicht korrekt.
     */
    @Override
    protected final byte[] processRawData(final byte[] rawData, final int bytesRead) {
        // A negative count means end of input. The first time, the decryption is finished; every
        // later call returns null.
        if (bytesRead < 0) {
            if (finalDone) {
                return null;
            } else {
                finalDone = true;
                return decrypter.doFinal();
            }
        } else if (bytesRead < rawData.length) {
            // A read shorter than the buffer is treated as the last chunk. Only the bytesRead real
            // bytes go to doFinal.
            finalDone = true;
            // Final data to decrypt, may be shorter than buffer
            return decrypter.doFinal(ArrayUtils.subarray(rawData, 0, bytesRead));
        } else {
            // With a full buffer the data is only updated. The result may be null while the cipher
            // holds data back.
            return decrypter.update(rawData);
        }
    }
}
