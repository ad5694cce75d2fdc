/*
 * Immutable value holder for the participant's user ID, partner ID and security medium, compared
 * and hashed on all three fields with nulls allowed.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Parametergruppe des EBICS-Teilnehmers: Teilnehmer-ID, Kunden-ID und Sicherheitsmedium. Die Werte
 * werden unverändert gehalten und erst beim Auftrag geprüft.
 */
public final class UserParameters implements Serializable {

	private final String userId;
	private final String partnerId;
	private final String securityMedium;

	/**
	 * @param userId
	 *            die Teilnehmer-ID
	 * @param partnerId
	 *            die Kunden-ID
	 * @param securityMedium
	 *            das Sicherheitsmedium (vierstelliger Code) oder <code>null</code>
	 */
	public UserParameters(final String userId, final String partnerId, final String securityMedium) {
		this.userId = userId;
		this.partnerId = partnerId;
		this.securityMedium = securityMedium;
	}

	public String getUserId() {
		return userId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getSecurityMedium() {
		return securityMedium;
	}

	@Override
	public String toString() {
		// Each field name starts with a line break, so ToStringBuilder prints every value on its
		// own line.
		return new ToStringBuilder(this).append("\nuserId", this.userId).append("\npartnerId", this.partnerId)
				.append("\nsecurityMedium", this.securityMedium).toString();
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects always hash alike; null fields
		// are accepted by Objects.hash.
		return Objects.hash(userId, partnerId, securityMedium);
	}

	@Override
	public boolean equals(final Object oth) {
		if (this == oth)
			return true;
		// Compares exact classes rather than using instanceof; with the class final both give the
		// same result.
		if (oth == null || oth.getClass() != this.getClass())
			return false;
		UserParameters other = (UserParameters) oth;
		// Objects.equals treats two null fields as equal and a single null as different.
		return Objects.equals(userId, other.userId) && Objects.equals(partnerId, other.partnerId)
				&& Objects.equals(securityMedium, other.securityMedium);
	}
}
