/*
 * Holds stateless helpers that translate between the C-API's millisecond times, Java Calendars in
 * the default zone or UTC, signature-version strings and XML-Signature byte forms. Calendar
 * conversions treat 0 and null as "absent" in both directions. Date helpers drop the time of day
 * by rebuilding a calendar from year, month and day only, so results depend on the zone the
 * calendar shows its fields in.
 */
package de.lanvetia.fis.travic.ebics.kernel.util;

import de.lanvetia.fis.travic.ebics.common.exceptions.SignatureVersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Conversions between the value types of the API, the C-API and the EBICS messages.
 * <p>
 * Times of the C-API are milliseconds since 1970-01-01T00:00Z, where 0 stands for "not given".
 * Timestamps go into messages in UTC. Dates are kept as calendar days: a canonical date is
 * midnight UTC of the day the given calendar shows in its own time zone.
 */
public final class ConversionUtil {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private ConversionUtil() {
    }

    /**
     * @param millis milliseconds since the epoch, 0 if not given
     * @return a calendar of that instant in the default time zone, or <code>null</code> for 0
     */
    public static Calendar toCalendar(final long millis) {
        // Zero cannot be converted, because it means "not given", so the exact epoch instant is
        // never representable.
        if (millis == 0) {
            return null;
        }
        final Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * @return the milliseconds since the epoch, or 0 for <code>null</code>
     */
    public static long toCTime(final Calendar calendar) {
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * @param millis milliseconds since the epoch, 0 if not given
     * @return the day of that instant in the default time zone, or <code>null</code> for 0
     */
    public static Calendar toDate(final long millis) {
        // The day is taken in the default time zone, because toCalendar builds the calendar in
        // that zone.
        return millis == 0 ? null : toDate(toCalendar(millis));
    }

    /**
     * @return the calendar's day at midnight in the calendar's own time zone
     */
    public static Calendar toDate(final Calendar dateWithTime) {
        // A null calendar fails here with a NullPointerException. Use canonicalizeDate where null
        // must pass through.
        return dateOnly(dateWithTime, dateWithTime.getTimeZone());
    }

    /**
     * @return the same instant as a calendar in UTC, ready for an XML timestamp or date
     */
    public static GregorianCalendar canonicalize(final Calendar calendar) {
        // Only the zone changes, not the instant. A calendar showing 14:00 in UTC+2 comes back
        // showing 12:00 UTC.
        final GregorianCalendar result = new GregorianCalendar(UTC);
        result.setTimeInMillis(calendar.getTimeInMillis());
        return result;
    }

    /**
     * @return the calendar's day as midnight UTC, or <code>null</code> for <code>null</code>
     */
    public static Calendar canonicalizeDate(final Calendar date) {
        // Year, month and day are read in the input's own zone. A calendar showing day D at 23:30
        // in UTC+2 becomes midnight UTC of D, not of the following day.
        return date == null ? null : dateOnly(date, UTC);
    }

    private static Calendar dateOnly(final Calendar date, final TimeZone zone) {
        final Calendar result = new GregorianCalendar(zone);
        // clear() resets the hour, minutes, seconds and milliseconds, so the set call that follows
        // leaves the result at exactly midnight in the given zone.
        result.clear();
        result.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return result;
    }

    /**
     * @param signatureVersion "A004", "A005" or "A006"
     * @throws SignatureVersionException for any other value
     */
    public static SignatureVersion convertSignatureVersion(final String signatureVersion) {
        // When valueOf yields null, the null check below turns that into a
        // SignatureVersionException with the localized INVALID_EBICS_SIGNATURE_VERSION message,
        // which names the rejected value.
        final SignatureVersion result = SignatureVersion.valueOf(signatureVersion);
        if (result == null) {
            throw new SignatureVersionException(Message.get("INVALID_EBICS_SIGNATURE_VERSION", signatureVersion));
        }
        return result;
    }

    /**
     * Converts a non-negative number into the XML-Signature type CryptoBinary: its unsigned
     * big-endian bytes, without the leading zero byte that holds the sign in
     * {@link BigInteger#toByteArray()}.
     */
    public static byte[] toDsCryptoBinary(final BigInteger value) {
        final byte[] bytes = value.toByteArray();
        // For example, 128 gives {0x00, 0x80} from toByteArray, which becomes {0x80}. Zero gives
        // {0x00}, which is kept because its length is 1.
        if (bytes.length > 1 && bytes[0] == 0) {
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }

    /**
     * @param millis milliseconds since the epoch
     */
    public static Date toUtilDateTime(final long millis) {
        // Unlike toCalendar, zero is not treated as absent here and yields the epoch instant.
        return new Date(millis);
    }
}
