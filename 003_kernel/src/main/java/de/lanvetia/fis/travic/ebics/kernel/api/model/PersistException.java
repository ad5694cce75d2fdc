/*
 * Checked exception carrying only a message, with no cause, for failures to store, delete or read
 * back persisted data.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Thrown when a {@link Persister} cannot write or delete its data, or a {@link RecoveryPoint}
 * cannot be read.
 */
public class PersistException extends Exception {

	private static final long serialVersionUID = 4432781953391146541L;

	public PersistException(final String message) {
		super(message);
	}
}
