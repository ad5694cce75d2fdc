package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Reads byte data stored under a path, throwing PersistException on failure.
 */
public interface RecoveryPoint {

	byte[] retrieve(String path) throws PersistException;
	
}
