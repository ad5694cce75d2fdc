package de.lanvetia.fis.travic.ebics.kernel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.common.exceptions.SignatureVersionException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.Test;

class ConversionUtilTest {

    @Test
    void cTimeZeroMeansNotGivenAndOtherValuesRoundTrip() {
        assertNull(ConversionUtil.toCalendar(0));
        assertNull(ConversionUtil.toDate(0));
        assertEquals(0, ConversionUtil.toCTime(null));
        assertEquals(1714557600123L, ConversionUtil.toCTime(ConversionUtil.toCalendar(1714557600123L)));
    }

    @Test
    void aDateKeepsItsCalendarDayInEveryTimeZone() throws Exception {
        // 05:30 on 1 March at UTC+14 is still 29 February in UTC.
        Calendar local = new GregorianCalendar(TimeZone.getTimeZone("Pacific/Kiritimati"));
        local.clear();
        local.set(2024, Calendar.MARCH, 1, 5, 30);

        Calendar date = ConversionUtil.toDate(local);
        assertEquals(local.getTimeZone(), date.getTimeZone());
        assertEquals(1, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, date.get(Calendar.HOUR_OF_DAY) + date.get(Calendar.MINUTE));

        XMLGregorianCalendar xml = DatatypeFactory.newInstance()
                .newXMLGregorianCalendar(ConversionUtil.canonicalize(ConversionUtil.canonicalizeDate(local)));
        assertEquals(2024, xml.getYear());
        assertEquals(3, xml.getMonth());
        assertEquals(1, xml.getDay());
        assertEquals(0, xml.getHour());
        assertNull(ConversionUtil.canonicalizeDate(null));
    }

    @Test
    void timestampsAreCanonicalizedToTheSameInstantInUtc() {
        Calendar local = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        local.setTimeInMillis(1714557600123L);
        GregorianCalendar utc = ConversionUtil.canonicalize(local);
        assertEquals(0, utc.getTimeZone().getRawOffset());
        assertEquals(1714557600123L, utc.getTimeInMillis());
    }

    @Test
    void cryptoBinaryDropsOnlyTheSignByte() {
        BigInteger modulus = BigInteger.ONE.shiftLeft(1023).add(BigInteger.valueOf(0x0101));
        byte[] binary = ConversionUtil.toDsCryptoBinary(modulus);
        assertEquals(128, binary.length);
        assertEquals(modulus, new BigInteger(1, binary));
        assertArrayEquals(new byte[] { 1, 0, 1 }, ConversionUtil.toDsCryptoBinary(BigInteger.valueOf(65537)));
        assertArrayEquals(new byte[] { 0 }, ConversionUtil.toDsCryptoBinary(BigInteger.ZERO));
    }

    @Test
    void onlyKnownSignatureVersionsConvert() {
        assertSame(SignatureVersion.A006, ConversionUtil.convertSignatureVersion("A006"));
        assertThrows(SignatureVersionException.class, () -> ConversionUtil.convertSignatureVersion("A007"));
    }
}
