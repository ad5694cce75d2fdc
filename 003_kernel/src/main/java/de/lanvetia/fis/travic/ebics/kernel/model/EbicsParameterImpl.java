/*
 * Immutable name-value pair with identity equality, printed as name=value.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;

/**
 * Implementierung des <tt>EbicsParameter</tt>-Interfaces: ein Parameter aus Name und Wert.
 */
public final class EbicsParameterImpl implements EbicsParameter {

    private final String name;
    private final String value;

    public EbicsParameterImpl(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Name "a" and value "b" give "a=b"; no escaping is done, and a null side prints as null.
        return name + "=" + value;
    }
}
