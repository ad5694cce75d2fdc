/*
 * Sends E002 order data through three encrypting and decrypting paths and requires the plaintext
 * back byte for byte. It then checks that cipher text one byte short is refused by both the
 * reading and the writing decrypter. Each test gets a new transaction key, since JUnit creates a
 * new instance for each test method.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.transform.Base64DecodingOutputStream;
import de.lanvetia.fis.travic.ebics.common.transform.ZipDeflateInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;
import java.util.zip.InflaterOutputStream;

import org.junit.jupiter.api.Test;

/** E002 (AES) order data: zipped, encrypted and Base64-encoded for upload, and back. */
class E002StreamRoundTripTest {

    /**
     * Each line takes 41 bytes in UTF-8 because every umlaut needs two bytes; 900 lines give
     * 36,900 bytes, spanning many cipher blocks and Base64 groups.
     */
    private static final byte[] PLAIN = "Auftragsdaten Zeile mit Umlauten \u00e4\u00f6\u00fc\r\n".repeat(900)
            .getBytes(StandardCharsets.UTF_8);

    private final CryptoServiceFactory factory = CryptoServiceFactory.getInstance();

    private final E002TransactionKey key = factory.generateE002TransactionKey();

    @Test
    void uploadDataIsRestoredByTheReadingAndTheWritingChain() throws IOException {
        // The data are compressed before encryption, so the reading chain below ends with an
        // InflaterInputStream.
        byte[] b64 = factory.createEncryptedEncodedInputStream(key,
                new ZipDeflateInputStream(new ByteArrayInputStream(PLAIN))).readAllBytes();

        try (InputStream in = new InflaterInputStream(
                factory.createDecryptedDecodedInputStream(key, new ByteArrayInputStream(b64)))) {
            assertArrayEquals(PLAIN, in.readAllBytes());
        }

        // a source that hands out at most 1000 bytes a read, as a network stream may
        InputStream trickling = new FilterInputStream(new ByteArrayInputStream(PLAIN)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Capping each read at 1000 bytes makes the encrypting stream take its 36,900
                // bytes in at least 37 pieces.
                return super.read(b, off, Math.min(len, 1000));
            }
        };
        assertArrayEquals(PLAIN, factory.createDecryptedDecodedInputStream(key,
                factory.createEncryptedEncodedInputStream(key, trickling)).readAllBytes());

        // as the streaming download store joins it: pieces that split Base64 groups and cipher
        // blocks, with line breaks between them
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (OutputStream out = new Base64DecodingOutputStream(new E00DecryptingOutputStream(
                factory.createE00SymmetricDecrypter(key), new InflaterOutputStream(plain)))) {
            // Pieces of 1001 characters split Base64 groups (1001 mod 4 is 1), and the CR LF added
            // after each piece must be dropped by Base64DecodingOutputStream.
            for (int i = 0; i < b64.length; i += 1001) {
                out.write(b64, i, Math.min(1001, b64.length - i));
                out.write(new byte[] {'\r', '\n'});
            }
        }
        // Checked only after the try block, because closing is what decodes the Base64 rest, runs
        // doFinal and finishes the inflater.
        assertArrayEquals(PLAIN, plain.toByteArray());
    }

    @Test
    void binaryStreamsRoundTripAndTruncatedCipherTextIsRefused() throws IOException {
        byte[] cipher = factory.createE00XEncryptingInputStream(key, new ByteArrayInputStream(PLAIN))
                .readAllBytes();
        assertArrayEquals(PLAIN,
                factory.createE00XDecryptingInputStream(key, new ByteArrayInputStream(cipher)).readAllBytes());

        // Dropping one byte must make both decrypting paths fail with InvalidCryptoDataException.
        byte[] truncated = Arrays.copyOf(cipher, cipher.length - 1);
        assertThrows(InvalidCryptoDataException.class, () -> factory
                .createE00XDecryptingInputStream(key, new ByteArrayInputStream(truncated)).readAllBytes());
        OutputStream out = new E00DecryptingOutputStream(factory.createE00SymmetricDecrypter(key),
                new ByteArrayOutputStream());
        // The write itself is expected to succeed; the failure comes from doFinal inside close.
        out.write(truncated);
        assertThrows(InvalidCryptoDataException.class, out::close);
    }
}
