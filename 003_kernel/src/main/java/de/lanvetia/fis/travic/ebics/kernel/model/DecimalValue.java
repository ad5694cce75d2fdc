/*
 * Immutable wrapper around a BigDecimal; valueOf stores the value exactly as given, null included,
 * and getBigDecimalValue returns that same instance without rounding.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import java.math.BigDecimal;

/**
 * Ein bereits validierter Dezimalwert. Der Wert beh&auml;lt die Skalierung des Aufrufers;
 * <code>null</code> steht f&uuml;r einen nicht angegebenen Wert.
 */
public final class DecimalValue {

    private final BigDecimal value;

    private DecimalValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Erzeugt ein neues <tt>DecimalValue</tt>-Objekt aus dem gegebenen Wert.
     *
     * @param value
     *            Wert oder <code>null</code>
     * @return <tt>DecimalValue</tt>-Objekt
     */
    public static DecimalValue valueOf(BigDecimal value) {
        // Creates a new object on every call; without caching or equals, two wrappers of the same
        // value are distinct.
        return new DecimalValue(value);
    }

    public BigDecimal getBigDecimalValue() {
        return value;
    }
}
