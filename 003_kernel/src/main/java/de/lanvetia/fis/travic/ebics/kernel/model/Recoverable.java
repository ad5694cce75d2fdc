/*
 * Contract for objects that can write their state through a Persister.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;

public interface Recoverable {
    void persist(Persister p);
}
