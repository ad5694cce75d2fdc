/*
 * Base bank parameter holding only the host id as a TokenValue. The constructor checks it once: it
 * must not be null and its string must be at most 35 characters long. The field is final, so an
 * instance never changes after that check. equals and hashCode both delegate to the TokenValue.
 * The class is Serializable, so instances can be written with Java object serialization.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.Serializable;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Grundklasse der BankParameter. Diese Klasse muss mindestens ein gefuelltes Attribut hostId halten, sonst koennen keine Nachrichten gesendet
 * werden.
 */
public class SimpleBankParameter implements Serializable {

    /**
     * Die maximale Laenge des HostIds.
     */
    public static final int MAX_HOSTID_LEN = 35;

    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = 4671586938031579059L;

    /**
     * HostId der Bank.
     */
    private final TokenValue hostId;

    /**
     * Konstruktor.
     *
     * @param hostId
     *            TokenValue
     */
    public SimpleBankParameter(final TokenValue hostId) {
        if (hostId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_HOSTID_IST_NULL"));
        }

        final String hostString = hostId.getString();
        // A string length is never negative, so only the upper bound rejects anything. A
        // 36-character host id throws with "36" in the message, while an empty one passes.
        if ((hostString.length() < 0) || (hostString.length() > MAX_HOSTID_LEN)) {
            throw new IllegalArgumentException(Message.get("PARAM_HOSTID_HAT_FALSCHE_L_NGE", Integer.toString(hostString.length())));
        }

        this.hostId = hostId;
    }

    /**
     * Liefert den Wert der HostId als String.
     *
     * @return String
     */
    public final String getHostId() {
        return hostId.getString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // With the getClass check, a subclass instance never equals a plain SimpleBankParameter,
        // even when both have the same host id.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        SimpleBankParameter that = (SimpleBankParameter)o;

        // No null check is needed because the constructor rejects a null hostId.
        if (!hostId.equals(that.hostId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal instances hash alike.
        return hostId.hashCode();
    }

    protected ToStringBuilder createToStringBuilder() {
        StandardToStringStyle style = new StandardToStringStyle() {
            private static final long serialVersionUID = -4160840411773674432L;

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
        style.setUseIdentityHashCode(false);
        // Appends the TokenValue object itself rather than getHostId's string, so it is printed
        // without the added quotes.
        return new ToStringBuilder(this, style).append("\nhostId", hostId);
    }
}
