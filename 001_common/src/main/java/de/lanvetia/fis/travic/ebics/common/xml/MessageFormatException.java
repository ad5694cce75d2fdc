/*
 * Unchecked TechnicalException for messages that are not well-formed XML or break the schema;
 * XmlUtil.parseDocument wraps every parse or parser-setup failure in it.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Eine Nachricht ist kein gültiges XML oder entspricht nicht dem Schema.
 */
public class MessageFormatException extends TechnicalException {

    private static final long serialVersionUID = 3017469873204158871L;

    public MessageFormatException(final String message) {
        super(message);
    }

    public MessageFormatException(final Throwable cause) {
        super(cause);
    }

    public MessageFormatException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
