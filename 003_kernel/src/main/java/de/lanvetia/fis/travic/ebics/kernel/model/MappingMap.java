package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

import java.util.HashMap;

/**
 * <p>
 * Map of services whose keys are stored and looked up in upper case.
 * </p>
 */
public class MappingMap<T, E> extends HashMap<String, Service> {
    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    @Override
    public Service get(final Object key) {
        // Keys are upper-cased on both put and get, so "abc" and "ABC" reach the same entry. A
        // non-String key throws ClassCastException, and a null key throws NullPointerException.
        String type = (String) key;
        return super.get(type.toUpperCase());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Service put(final String key, final Service value) {
        return super.put(key.toUpperCase(), value);
    }
}
