/*
 * Checks the static factories of CApiObjectCreator that a C caller uses to build its parameter
 * objects. Many factories take several arguments of the same type, so each argument gets a
 * distinct value and every getter is read back; two swapped parameters would then show at once.
 * The other tests pin down the number and text conversions, and the server parameters built
 * without bank keys.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AdressInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** The factories a C program builds its parameters with: each argument must land in its own field. */
class CApiObjectCreatorTest {

    @Test
    void reorderingFactoriesHandEachArgumentToItsField() {
        // The first five long arguments must come out as the decrypt, delete, persist, progress
        // and sign addresses in that order, while the sixth number, which comes after the
        // certificate, is the A00 sign address.
        CApiCallbacks callbacks = CApiObjectCreator.createCApiCallbacks(1, 2, 3, 4, 5, "cert", 6);
        assertEquals(1, callbacks.getDecryptAddress());
        assertEquals(2, callbacks.getPersisterDeleteAddress());
        assertEquals(3, callbacks.getPersisterPersistAddress());
        assertEquals(4, callbacks.getProgressChangedAddress());
        assertEquals(5, callbacks.getSignAddress());
        assertEquals("cert", callbacks.getCertificate());
        assertEquals(6, callbacks.getSignA00Address());

        CApiWebSocketEventHandler handler = CApiObjectCreator.createCApiWebSocketEventHandler(1, 2, 3, 4, 5);
        // Compared as arrays, so one failing assertion shows every field's position when the order
        // is off.
        assertArrayEquals(new long[] {1, 2, 3, 4, 5}, new long[] {handler.getOnEbicsHAAService(),
                handler.getOnEbicsHAAOrderType(), handler.getOnInfoMessage(), handler.getOnError(), handler.getOnClose()});

        AdressInfo adress = CApiObjectCreator.createAdressInfoImpl("city", "country", "name", "post", "region", "street");
        assertArrayEquals(new String[] {"city", "country", "name", "post", "region", "street"}, new String[] {adress.getCity(),
                adress.getCountry(), adress.getName(), adress.getPostCode(), adress.getRegion(), adress.getStreet()});

        // The third argument is not read back; only format and number are checked.
        AccountNumber number = CApiObjectCreator.createAccountNumberImpl("fmt", "1234", 3);
        assertEquals("fmt", number.getFormat());
        assertEquals("1234", number.getNumber());

        CApiProduct product = CApiObjectCreator.createCApiProduct("institute", "de", "product");
        assertArrayEquals(new String[] {"institute", "de", "product"},
                new String[] {product.getInstituteId(), product.getLanguageCode(), product.getName()});

        UserParameters user = CApiObjectCreator.createUserParameters("PARTNER", "0000", "USER");
        assertArrayEquals(new String[] {"PARTNER", "0000", "USER"},
                new String[] {user.getPartnerId(), user.getSecurityMedium(), user.getUserId()});

        InternationalAccountParameters international = CApiObjectCreator.createInternationalAccountParameters("pre", "EUR", "DE02", "BIC");
        assertArrayEquals(new String[] {"pre", "EUR", "DE02", "BIC"}, new String[] {international.getBankcodePrefix(),
                international.getCurrency(), international.getIban(), international.getSwiftBic()});

        NationalAccountParameters national = CApiObjectCreator.createNationalAccountParameters("acc", "accfmt", "bank", "bankfmt");
        assertArrayEquals(new String[] {"acc", "accfmt", "bank", "bankfmt"}, new String[] {national.getAccountNumber(),
                national.getAccountNumberFormat(), national.getBankcode(), national.getBankcodeFormat()});

        // A null file format must come back as null; the last argument is not checked.
        CApiOrder order = CApiObjectCreator.createCApiOrder("OZHNN", "A001", "CCT", null, "DE");
        assertArrayEquals(new String[] {"OZHNN", "A001", "CCT"}, new String[] {order.getAttributes(), order.getId(), order.getType()});
        assertNull(order.getFileFormat());
    }

    @Test
    void valuesAreConvertedExactly() {
        // The expected value is the exact binary value of the double 0.1, as new
        // BigDecimal(double) gives it. The factory must therefore not round through the decimal
        // text "0.1", as BigDecimal.valueOf would.
        assertEquals(new BigDecimal("0.1000000000000000055511151231257827021181583404541015625"), CApiObjectCreator.createBigDecimal(0.1));
        // The bytes are read as UTF-8: the lone byte 0xFF is not valid UTF-8, so it becomes the
        // replacement character U+FFFD between a and b.
        assertEquals("a\uFFFDb", CApiObjectCreator.createString(new byte[] {'a', (byte) 0xFF, 'b'}));
        // The two bytes C3 A4 form one UTF-8 character, so the result is a single-char string.
        assertEquals("\u00e4", CApiObjectCreator.createString(new byte[] {(byte) 0xC3, (byte) 0xA4}));
    }

    @Test
    void serverParametersWithoutBankKeysKeepTheRawKeysAndNoCertificates() {
        byte[] key = {1, 2, 3};
        // Only the first argument carries a key; besides it only version, host id and URL are set,
        // and every other argument is null, false or 0.
        ServerParameters server = CApiObjectCreator.createServerParameters(key, "H004", null, "HOST", false, null, null, null,
                null, 0, null, "https://127.0.0.1:1/ebics", null, null, null);
        assertArrayEquals(key, server.getAuthenticationKey());
        assertNull(server.getEncryptionKey());
        assertNull(server.getAuthenticationCert());
        // With no TLS version given, the parameters fall back to AUTOMATIC.
        assertEquals(TlsVersion.AUTOMATIC, server.getTlsVersion());
        assertEquals("HOST", server.getHostId());
        assertEquals("H004", server.getEbicsVersion());
    }
}
