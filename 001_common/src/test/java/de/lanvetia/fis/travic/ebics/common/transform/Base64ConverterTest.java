/*
 * Tests the Base64 helpers end to end: one-shot encoding and decoding, the stream variants fed in
 * uneven pieces, and the refusal of malformed text. Each stream path is checked against the same
 * one-shot encoding, so any difference in alphabet, padding or chunk handling shows up as a
 * mismatch.
 */
package de.lanvetia.fis.travic.ebics.common.transform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class Base64ConverterTest {

    /**
     * UTF-8 encodes each of the three umlauts as two bytes, so this is 37 bytes. Since 37 = 12 × 3
     * + 1, the encoding is 13 groups, 52 characters, ending in double padding.
     */
    private static final byte[] DATA = "EBICS Auftragsdaten \u00e4\u00f6\u00fc 0123456789".getBytes(StandardCharsets.UTF_8);

    @Test
    void encodesStandardAlphabetWithPaddingAndDecodesAcrossLineBreaks() throws Exception {
        // Three input bytes fill exactly one four-character group, so no padding is added.
        assertEquals("TWFu", Base64Converter.encode("Man".getBytes(StandardCharsets.US_ASCII)));
        // Two bytes fill only part of a group, so one '=' pads it to four characters.
        assertEquals("TWE=", Base64Converter.encode("Ma".getBytes(StandardCharsets.US_ASCII)));

        String encoded = Base64Converter.encode(DATA);
        // Breaking after ten characters puts CR LF inside the third four-character group, so every
        // decoder below must skip line breaks in the middle of a group.
        String wrapped = encoded.substring(0, 10) + "\r\n" + encoded.substring(10);
        assertArrayEquals(DATA, Base64Converter.decode(wrapped));

        // the streams: written in pieces that split the groups of three and four
        ByteArrayOutputStream b64 = new ByteArrayOutputStream();
        try (OutputStream out = Base64Converter.createEncodeOutputStream(b64)) {
            // Five bytes leave two bytes pending after the first full group, so the stream must
            // carry them over into the next write.
            out.write(DATA, 0, 5);
            out.write(DATA, 5, DATA.length - 5);
        }
        // The stream output must equal the one-shot result exactly, so for these 52 characters the
        // encoding stream adds no line breaks of its own.
        assertEquals(encoded, b64.toString("US-ASCII"));
        try (InputStream in = Base64Converter.createDecodeInputStream(
                new ByteArrayInputStream(wrapped.getBytes(StandardCharsets.US_ASCII)))) {
            assertArrayEquals(DATA, in.readAllBytes());
        }
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (OutputStream out = new Base64DecodingOutputStream(plain)) {
            byte[] chars = wrapped.getBytes(StandardCharsets.US_ASCII);
            // Seven characters stop one short of completing the second group; the next write must
            // finish that group with the carried character.
            out.write(chars, 0, 7);
            out.write(chars, 7, chars.length - 7);
        }
        // The check runs after the try block, so the stream has already been closed when the
        // decoded bytes are compared.
        assertArrayEquals(DATA, plain.toByteArray());
    }

    @Test
    void malformedInputIsRefused() {
        // '$' is outside the Base64 alphabet, so decoding must fail instead of skipping it.
        assertThrows(Base64FormatException.class, () -> Base64Converter.decode("QUJD$A=="));
        // Five characters leave a single character in the last group, which cannot form a byte and
        // must be rejected.
        assertThrows(Base64FormatException.class, () -> Base64Converter.decode("QUJDR"));
        // The lambda covers both the write and the implicit close, so the exception is accepted
        // from either one.
        assertThrows(Base64FormatException.class, () -> {
            try (OutputStream out = new Base64DecodingOutputStream(new ByteArrayOutputStream())) {
                out.write("QUJD*A==".getBytes(StandardCharsets.US_ASCII));
            }
        });
    }
}
