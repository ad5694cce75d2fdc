package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Die Nachricht hatte ein unerwartetes Format oder entsprach
 * nicht dem Format.
 */
public class MessageContentException extends TechnicalException {

	/**
	 * Changing this value makes stored serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4727940481026078950L;

	/**
	 * @param message
	 *            Fehlerbeschreibung
	 * @param cause
	 *            Ursächliche Exception
	 */
	public MessageContentException(final String message, final Throwable cause) {

		super(message, cause);
	}

	/**
	 * @param message
	 *            Fehlerbeschreibung
	 */
	public MessageContentException(final String message) {

		super(message);
	}

	/**
	 * Use this when only the underlying failure is at hand. The cause is forwarded unchanged.
	 */
	public MessageContentException(final Throwable cause) {

		super(cause);
	}
}
