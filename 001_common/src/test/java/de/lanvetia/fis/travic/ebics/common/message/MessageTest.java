/*
 * Checks that a message text from HexConverter is rendered in the locale set for the current
 * thread, with the offending offset filled into the German text and then into the English one.
 */
package de.lanvetia.fis.travic.ebics.common.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;

class MessageTest {

    @Test
    void argumentIsPutIntoTheGermanAndTheEnglishText() {
        try {
            Message.setThreadLocale(Locale.GERMAN);
            // Offset 12345 lies far outside a 2-byte array, so encode throws before converting
            // anything.
            assertEquals("Param offset ist außerhalb des gültigen Bereichs: 12345",
                    assertThrows(IllegalArgumentException.class,
                            () -> HexConverter.encode(new byte[2], 12345, 0)).getMessage());

            // the command-line client sets English, which needs a bundle of its own
            assertTrue(Message.supports(Locale.ENGLISH));
            Message.setThreadLocale(Locale.ENGLISH);
            assertEquals("Param offset is out of range: 12345",
                    assertThrows(IllegalArgumentException.class,
                            () -> HexConverter.encode(new byte[2], 12345, 0)).getMessage());
        } finally {
            // Runs even when an assertion fails, so the locale set here is not left on the thread.
            Message.setThreadLocale(null);
        }
    }
}
