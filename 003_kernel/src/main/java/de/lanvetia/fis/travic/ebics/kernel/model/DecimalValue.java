package de.lanvetia.fis.travic.ebics.kernel.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Ein bereits validierter Dezimalwert. Der Wert beh&auml;lt die Skalierung des Aufrufers;
 * <code>null</code> steht f&uuml;r einen nicht angegebenen Wert.
 */
public final class DecimalValue implements Serializable {

    private static final long serialVersionUID = 2960409101917003358L;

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
        return new DecimalValue(value);
    }

    public BigDecimal getBigDecimalValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object oth) {
        if (this == oth) {
            return true;
        }
        if (oth == null || oth.getClass() != getClass()) {
            return false;
        }
        DecimalValue other = (DecimalValue) oth;
        return value != null ? value.equals(other.value) : other.value == null;
    }

    @Override
    public String toString() {
        return "DecimalValue{value: " + value + "}";
    }
}
