package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.transform.Base64InputStream;

import java.io.InputStream;

/** Stream, der Base64-kodierte Daten dekodiert und entschlüsselt. */
public class E00DecryptedBase64InputStream extends E00DecryptingInputStream {
    /**
     * Standardkonstruktor.
     * @param decrypt
     *            Der Decrypter, welcher verwendet werden soll.
     * @param in
     *            Der Stream, von welchem eingehende Daten gelesen werden.
     */
    protected E00DecryptedBase64InputStream(final E00SymmetricDecrypter decrypt, final InputStream in) {
        // Base64 decoding sits underneath the decryption. The decrypter therefore only ever sees
        // binary ciphertext.
        super(decrypt, new Base64InputStream(in));
    }
}
