package de.lanvetia.fis.travic.ebics.kernel.model;

import java.io.Serializable;

/**
 * Ein Wert vom XML-Schema-Typ <tt>normalizedString</tt>: Tabulatoren, Zeilenvorsch&uuml;be und
 * Wagenr&uuml;ckl&auml;ufe werden durch Leerzeichen ersetzt, weitere Leerzeichen bleiben erhalten.
 */
public final class NormalisedStringValue implements Serializable {

    private static final long serialVersionUID = -1462208262961322014L;

    /**
     * Part of equals and hashCode, so an empty defined value and an undefined one differ.
     */
    private final boolean defined;

    private final String value;

    /**
     * A null string yields an undefined value with an empty string, so value is never null.
     */
    private NormalisedStringValue(String string) {
        this.defined = string != null;
        this.value = string != null ? string : ""; //$NON-NLS-1$
    }

    public String getString() {
        return this.value;
    }

    public boolean isDefined() {
        return defined;
    }

    /**
     * Erzeugt ein neues <tt>NormalisedStringValue</tt>-Objekt aus dem gegebenen <tt>String</tt>.
     *
     * @param string
     *            Wert oder <code>null</code>
     * @return <tt>NormalisedStringValue</tt>-Objekt
     */
    public static NormalisedStringValue valueOf(String string) {
        if (string == null) {
            return new NormalisedStringValue(null);
        }
        return new NormalisedStringValue(string.replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
    }

    @Override
    public int hashCode() {
        return 1000003 * (defined ? 1 : 0) + value.hashCode();
    }

    @Override
    public boolean equals(Object oth) {
        if (this == oth) {
            return true;
        }
        if (oth == null || oth.getClass() != getClass()) {
            return false;
        }
        NormalisedStringValue other = (NormalisedStringValue) oth;
        return defined == other.defined && value.equals(other.value);
    }

    @Override
    public String toString() {
        return "NormalisedStringValue{\ndefined: " + defined + "\nvalue: '" + value + "'}";
    }
}
