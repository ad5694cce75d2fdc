/*
 * Holds the data of one signing member: partner id, user id, name, timestamp and authorisation
 * level. An instance is either built empty and filled through the setters, or built in one step
 * with the timestamp given as a long. The timestamp is kept only as a Calendar, and
 * getTimestampAsLong converts it back through ConversionUtil on each call. equals and hashCode
 * both use the same five fields with null-safe checks, so they stay consistent. toString renders
 * those fields through a commons-lang style that quotes strings.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Calendar;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Diese Klasse hält die Informationen zum unterschreibenden Mitglied.
 */
public class SignerInfoImpl implements SignerInfo {

    private String partnerId;

    private String userId;

    private String name;

    private Calendar timestamp;

    private String authorisationLevel;

    /**
     * Erzeugt eine leere Instanz.
     */
    public SignerInfoImpl() {
    }

    /**
     * Erzeugt eine Instanz mit angegebenen Eigenschaften.
     *
     * @param partnerId
     *            Kunden-ID
     * @param userId
     *            User-ID
     * @param name
     *            Name des Kunden
     * @param timestamp
     *            Timestamp
     * @param authorisationLevel
     *            Berechtigungslevel
     */
    public SignerInfoImpl(final String partnerId, final String userId, final String name, final long timestamp,
            final String authorisationLevel) {
        this.partnerId = partnerId;
        this.userId = userId;
        this.name = name;
        // The long is not stored; it goes through ConversionUtil.toCalendar, and only the
        // resulting Calendar is kept.
        this.timestamp = ConversionUtil.toCalendar(timestamp);
        this.authorisationLevel = authorisationLevel;
    }

    /**
     * Liefert Kunden-ID zurück.
     *
     * @return String
     */
    @Override
    public final String getPartnerId() {
        return this.partnerId;
    }

    /**
     * Liefert User-ID zurück.
     *
     * @return String
     */
    @Override
    public final String getUserId() {
        return this.userId;
    }

    /**
     * Liefert Name des Kunden zurück.
     *
     * @return String
     */
    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Liefert das Berechtigungslevel zurück.
     *
     * @return String
     */
    @Override
    public final String getAuthorisationLevel() {
        return this.authorisationLevel;
    }

    /**
     * Liefert Timestamp als Zeitstempel zurück.
     *
     * @return Calendar
     */
    @Override
    public final Calendar getTimestamp() {
        return this.timestamp;
    }

    /**
     * Liefert Timestamp als Binärwert zurück.
     *
     * @return long
     */
    public final long getTimestampAsLong() {
        // Derived on every call from the stored Calendar, so a Calendar set later through
        // setTimestamp is reflected here.
        return ConversionUtil.toCTime(this.timestamp);
    }

    /**
     * Setzt Zeitstempel.
     *
     * @param timestamp
     *            Calendar
     */
    public final void setTimestamp(final Calendar timestamp) {
        // Only the reference is stored, so changing the caller's Calendar afterwards also changes
        // this instance's equals and hashCode.
        this.timestamp = timestamp;
    }

    /**
     * Setzt Berechtigungslevel.
     *
     * @param authorisationLevel
     *            das Berechtigungslevel
     */
    public final void setAuthorisationLevel(final String authorisationLevel) {
        this.authorisationLevel = authorisationLevel;
    }

    /**
     * Setzt den Namen des Kunden.
     *
     * @param name
     *            Der Name des Kunden
     */
    public final void setName(final String name) {
        this.name = name;
    }

    /**
     * Setzt die Custmer-ID des Kunden.
     *
     * @param partnerId
     *            Kunden-ID
     */
    public final void setPartnerId(final String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Setzt die ID des Benutzers.
     *
     * @param userId
     *            User-ID
     */
    public final void setUserId(final String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // SignerInfoImpl, which keeps equals symmetric.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        SignerInfoImpl that = (SignerInfoImpl)o;

        // Every field check follows the same rule: two nulls count as equal, and null against
        // non-null does not.
        if (authorisationLevel != null ? !authorisationLevel.equals(that.authorisationLevel) : that.authorisationLevel != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (partnerId != null ? !partnerId.equals(that.partnerId) : that.partnerId != null) {
            return false;
        }
        // Calendar.equals also compares calendar settings such as the time zone, so two timestamps
        // for the same instant in different zones are not equal.
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) {
            return false;
        }
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Combines the same five fields as equals, with multiplier 29 and 0 for null. For example,
        // with only partnerId "A" set: 65 * 29^4 = 45973265.
        result = partnerId != null ? partnerId.hashCode() : 0;
        result = (29 * result) + (userId != null ? userId.hashCode() : 0);
        result = (29 * result) + (name != null ? name.hashCode() : 0);
        result = (29 * result) + (timestamp != null ? timestamp.hashCode() : 0);
        result = (29 * result) + (authorisationLevel != null ? authorisationLevel.hashCode() : 0);
        return result;
    }

    protected ToStringBuilder createToStringBuilder() {
        // Wraps String values in single quotes so empty or padded ids stay visible; Calendar
        // values are passed through unchanged.
        StandardToStringStyle style = new StandardToStringStyle() {
            private static final long serialVersionUID = 3741957405725669921L;

            @Override
            protected void appendDetail(final StringBuffer buffer, final String fieldName, final Object value) {
                Object val = value;
                if (value instanceof String) {
                    val = "'" + value + "'";
                }
                super.appendDetail(buffer, fieldName, val);
            }
        };
        style.setFieldNameValueSeparator(": ");
        style.setUseShortClassName(true);
        style.setArrayContentDetail(true);
        // Leaving out the identity hash makes output depend only on field values, so equal
        // instances print identically.
        style.setUseIdentityHashCode(false);
        // Each field name starts with a newline so every field appears on its own line.
        return new ToStringBuilder(this, style).append("\nauthorisationLevel", authorisationLevel).append("\npartnerId", partnerId)
                .append("\nuserId", userId).append("\nname", name).append("\ntimestamp", timestamp);
    }

    @Override
    public String toString() {
        return createToStringBuilder().toString();
    }
}
