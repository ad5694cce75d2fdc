package de.lanvetia.fis.travic.ebics.common.exceptions;

/**
 * Basisklasse für Laufzeit-Exceptions
 */
public abstract class KernelRuntimeException extends RuntimeException {

	/**
	 * Extends RuntimeException, so subclasses are unchecked and need no throws clause. The class
	 * is abstract, so only concrete subclasses can be instantiated.
	 */
	public KernelRuntimeException() {
		super();
	}
	
	/**
	 * @param message
	 *            Fehlerbeschreibung des Laufzeitfehlers
	 */
	public KernelRuntimeException(final String message) {

		super(message);
	}

	/**
	 * @param cause
	 *            Ursächliche Exception die zum Laufzeitfehler geführt hat
	 */
	public KernelRuntimeException(final Throwable cause) {

		super(cause);
	}

	/**
	 * @param message
	 *            Fehlerbeschreibung des Laufzeitfehlers
	 * @param cause
	 *            Ursächliche Exception die zum Laufzeitfehler geführt hat
	 */
	public KernelRuntimeException(final String message, final Throwable cause) {

		super(message, cause);
	}

}
