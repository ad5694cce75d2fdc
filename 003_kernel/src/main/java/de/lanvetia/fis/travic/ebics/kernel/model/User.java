/*
 * Identifies the customer side of an EBICS exchange by a user id and a partner id, both TokenValue
 * objects, plus a security medium. The constructor requires non-null values, id lengths of 1 to 35
 * characters and a non-null medium. Every constructed User therefore carries defined, non-empty
 * ids. Identity is the id pair alone: equals and hashCode ignore the security medium, so two users
 * that differ only there are equal.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

/**
 * Die Wertobjektklasse <tt>User</tt> repräsentiert einen Benutzer im System, der mittels einer Nachricht
 * die Kommunikation mit dem Banksserver beantragen.
 */
public final class User {

    /** Maximale Laenge des Benutzer-Identifikationsmerkmals. */
    public static final int MAX_USERID_LEN = 35;

    /** Maximale Laenge des Partner-Identifikationsmerkmals. */
    public static final int MAX_PARTNERID_LEN = 35;

    /** Benutzer-Identifikationsmerkmal. */
    private final TokenValue userId;

    /** Partner-Identifikationsmerkmal. */
    private final TokenValue partnerId;

    /** Das Sicherheitsmedium. */
    private SecurityMedium securityMedium = SecurityMedium.UNKNOWN;

    /**
     * Konstruktor.
     * 
     * @param userId
     *            Benutzer-Identifikationsmerkmal
     * @param partnerId
     *            Partner-Identifikationsmerkmal
     * @param securityMedium
     *            Das Sicherheitsmedium
     */
    public User(final TokenValue userId, final TokenValue partnerId, final SecurityMedium securityMedium) {
        super();

        if (userId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_USERID_IST_NULL"));
        }
        if (partnerId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_IST_NULL"));
        }
        // Length is measured on the token text, which valueOf has already trimmed. An undefined
        // token has empty text and fails here. Example: a 36-character user id is rejected, while
        // a 35-character one passes.
        if ((userId.getString().length() <= 0) || (userId.getString().length() > MAX_USERID_LEN)) {
            throw new IllegalArgumentException(Message.get("PARAM_USERID_LENGTH_IST_UNG_LT", userId));
        }
        if ((partnerId.getString().length() <= 0) || (partnerId.getString().length() > MAX_PARTNERID_LEN)) {
            throw new IllegalArgumentException(Message.get("PARAM_PARTNERID_LENGTH_IST_UNG", partnerId));
        }
        // Checked after both ids, so id errors are reported first when several arguments are bad.
        if (securityMedium == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SECURITYMEDIUM_IST_NULL"));
        }

        // Replaces the UNKNOWN default set by the field initializer.
        this.securityMedium = securityMedium;
        this.userId = userId;
        this.partnerId = partnerId;
    }

    /**
     * Konstruktor.
     * 
     * @param userId
     *            Benutzer-Identifikationsmerkmal
     * @param partnerId
     *            Partner-Identifikationsmerkmal
     */
    public User(final TokenValue userId, final TokenValue partnerId) {
        // Delegates with SecurityMedium.UNKNOWN so that the two-argument form runs the same
        // checks.
        this(userId, partnerId, SecurityMedium.UNKNOWN);
    }

    @Override
    public boolean equals(Object oth) {
        if (this == oth)
            return true;
        if (oth == null)
            return false;
        if (oth.getClass() != getClass())
            return false;
        // The security medium is not compared, which matches hashCode.
        final User other = (User) oth;
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        if (partnerId == null) {
            if (other.partnerId != null)
                return false;
        } else if (!partnerId.equals(other.partnerId))
            return false;
        return true;
    }

    /**
     * Liefert das Partner-Identifikationsmerkmal.
     * 
     * @return Partner-Identifikationsmerkmal
     */
    public final String getPartnerId() {
        // Returns the trimmed text rather than the TokenValue.
        return partnerId.getString();
    }

    /**
     * Liefert das Benutzer-Identifikationsmerkmal.
     * 
     * @return userId
     */
    public final String getUserId() {
        return userId.getString();
    }

    @Override
    public int hashCode() {
        // Since result starts at 0, the hash works out to 1000003 * userId.hashCode() +
        // partnerId.hashCode(), with int overflow wrapping silently.
        final int prime = 1000003;
        int result = 0;
        if (userId != null) {
            result = prime * result + userId.hashCode();
        }
        if (partnerId != null) {
            result = prime * result + partnerId.hashCode();
        }
        return result;
    }

    public SecurityMedium getSecurityMedium() {
        return securityMedium;
    }

}
