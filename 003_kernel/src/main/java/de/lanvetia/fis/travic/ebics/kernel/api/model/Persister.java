package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Stores byte data under a path and deletes data, throwing PersistException on failure.
 */
public interface Persister {
	
	void persist(String path, byte[] data) throws PersistException;
	
	void delete() throws PersistException;

}
