package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

/**
 * The Class XmlTag represents a tag element within a HAC file.
 */
public class XmlTag {

    /**
     * Unique identifier for an xml tag. It is made up of the complete Tag structure within the HAC
     * file. It starts at the root element and ends at the specific tag where this ID is used.
     */
    private final String tagIdentifier;

    /**
     * Action that is executed at the end of the tag parsing. May be null.
     */
    private final PostTagParsingAction postParsingAction;

    /**
     * The value.
     */
    private StringBuilder value = null;

    /**
     * Constructor for an Xml Tag.
     *
     * @param tagIdentifier
     *            unique identifier of the xml tag. It is made up of the complete Tag structure
     *            within the HAC file. It starts at the root element and ends at the specific tag
     *            where this ID is used.
     * @param postParsingAction
     *            action
     */
    public XmlTag(final String tagIdentifier, final PostTagParsingAction postParsingAction) {
        this.tagIdentifier = tagIdentifier;
        this.postParsingAction = postParsingAction;
    }

    /**
     * Gets the tag id.
     *
     * @return the tagIdentifier
     */
    public final String getTagIdentifier() {
        return this.tagIdentifier;
    }

    /**
     * Gets the value of a tag as a String.
     *
     * @return null if no data were found for the tag, the contained string otherwise.
     */
    public final String getValue() {
        // Null means no character data arrived since the last reset. An element holding only
        // whitespace still yields that whitespace.
        return this.value == null ? null : this.value.toString();
    }

    /**
     * Nulls the values.
     */
    public final void reset() {
        // Drops the builder instead of clearing it, so getValue reports null until text arrives
        // again.
        this.value = null;
    }

    /**
     * Gets the post tag parsing action.
     *
     * @return the post tag parsing action
     */
    public final PostTagParsingAction getPostTagParsingAction() {
        return this.postParsingAction;
    }

    /**
     * Append the provided infomation to the value.
     *
     * @param value
     *            data
     * @param offset
     *            start offset in array value.
     * @param len
     *            length
     */
    public final void appendValue(char[] value, int offset, int len) {
        if (this.value == null) {
            this.value = new StringBuilder();
        }
        // SAX may deliver one text node in several characters calls, so each chunk is appended,
        // not replaced.
        this.value.append(value, offset, len);
    }
}
