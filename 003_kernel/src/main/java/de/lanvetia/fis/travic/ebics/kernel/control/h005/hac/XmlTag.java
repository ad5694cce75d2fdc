package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

/**
 * A tag is a xml element used to store the value allowing to collect each character chunk with
 * {@link #appendValue(char[], int, int)} and to be reseted later after some {@link PostTagParsingAction} has been
 * applied.
 *
 */
public class XmlTag {

	private final String tagIdentifier;

	private final PostTagParsingAction postParsingAction;

	/**
	 * Stays null until text arrives, so an element without character data reads as null rather
	 * than an empty string.
	 */
	private StringBuilder value = null;
	

	public XmlTag(final String tagIdentifier, final PostTagParsingAction postParsingAction) {
		this.tagIdentifier = tagIdentifier;
		this.postParsingAction = postParsingAction;
	}


	public final String getTagIdentifier() {
		return tagIdentifier;
	}

	public final String getValue() {
		return value == null ? null : value.toString();
	}

	/**
	 * Reset to <code>null</code> the value.
	 */
	public final void reset() {
		value = null;
	}
	
	/**
	 * Returns the {@link PostTagParsingAction}.
	 * @return the {@link PostTagParsingAction}.
	 */
	public final PostTagParsingAction getPostTagParsingAction() {
		return postParsingAction;
	}
	
	/**
	 * Collects all character chunks.
	 * @param value the value chunk.
	 * @param offset first index of the value.
	 * @param len length in value.
	 */
	public final void appendValue(final char[] value, final int offset, final int len) {
		if (this.value == null) {
			this.value = new StringBuilder();
		}
		// SAX may deliver one text in several chunks, so they are joined here. Whitespace is kept
		// untouched.
		this.value.append(value, offset, len);
	}
}
