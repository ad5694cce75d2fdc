/*
 * Immutable carrier of the language code, institute ID and product name received from the C
 * caller, with equality and hash code on all three fields, each of which may be null.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import java.util.Objects;

/**
 * The product that identifies the client software in EBICS requests, as passed by the C caller.
 * Validation happens when a dialog takes it over.
 */
public final class CApiProduct {
	private final String languageCode;
	private final String instituteId;
	private final String name;

	public CApiProduct(final String languageCode, final String instituteId, final String name) {
		this.languageCode = languageCode;
		this.instituteId = instituteId;
		this.name = name;
	}

	public final String getLanguageCode() {
		return languageCode;
	}

	public final String getInstituteId() {
		return instituteId;
	}

	public final String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Each value is quoted so that empty strings and surrounding spaces stay visible; a null
		// prints as 'null' inside the quotes.
		return "CApiProduct{" + "\nlanguageCode: '" + languageCode + "'\ninstituteId: '" + instituteId
				+ "'\nname: '" + name + "'}";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		final CApiProduct that = (CApiProduct) o;
		// Two null fields count as equal here, so two products built entirely from nulls are
		// equal.
		return Objects.equals(languageCode, that.languageCode) && Objects.equals(instituteId, that.instituteId)
				&& Objects.equals(name, that.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(languageCode, instituteId, name);
	}
}
