/*
 * Chains lazily wrapping InputStreams that prepare order data for transfer. The upload chain
 * compresses plain data and then encrypts and Base64-encodes it with the transaction key. The
 * download chain reverses these steps in the opposite order. The work happens as the caller reads,
 * and the transaction key passed in must be the same one for both directions of a transaction.
 */
package de.lanvetia.fis.travic.ebics.kernel.util;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E00TransactionKey;
import de.lanvetia.fis.travic.ebics.common.transform.ZipConverter;
import de.lanvetia.fis.travic.ebics.common.transform.ZipDeflateInputStream;

import java.io.InputStream;

/**
 * Builds the streams through which order data is compressed, encrypted and Base64 encoded on the
 * way to the bank, and decoded, decrypted and decompressed on the way back.
 */
public final class OrderDataStreamFactory {

    private OrderDataStreamFactory() {
    }

    /**
     * @return a stream that delivers the data of <code>in</code> zlib compressed
     */
    public static InputStream createZippedInputStream(final InputStream in) {
        // ZipDeflateInputStream compresses the data as it is read, so a large file never has to be
        // held in memory.
        return new ZipDeflateInputStream(in);
    }

    /**
     * @param in already compressed order data
     * @return a stream that delivers the data encrypted with the transaction key and Base64 encoded
     */
    public static InputStream createEncodingInputStream(final E00TransactionKey txKey, final InputStream in) {
        return CryptoServiceFactory.getInstance().createEncryptedEncodedInputStream(txKey, in);
    }

    /**
     * @param in plain data
     * @return a stream that delivers the data compressed, encrypted with the transaction key and
     *         Base64 encoded
     */
    public static InputStream createCompressingAndEncodingInputStream(final E00TransactionKey txKey,
            final InputStream in) {
        // The compressing stream is the inner one, so data is compressed before it is encrypted.
        // Encrypted bytes would hardly compress.
        return createEncodingInputStream(txKey, createZippedInputStream(in));
    }

    /**
     * @param in Base64 text of encrypted, compressed order data
     * @return a stream that delivers the plain order data
     */
    public static InputStream createDecodeInputStream(final E00TransactionKey txKey, final InputStream in) {
        // Decryption and Base64 decoding form the inner stream, and decompression reads from it.
        // This is the exact reverse of createCompressingAndEncodingInputStream.
        return ZipConverter.createDecodeInputStream(
                CryptoServiceFactory.getInstance().createDecryptedDecodedInputStream(txKey, in));
    }
}
