/*
 * Immutable string holder whose factory maps null to the empty string and turns every tab, line
 * feed and carriage return into a space.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

/**
 * Ein Wert vom XML-Schema-Typ <tt>normalizedString</tt>: Tabulatoren, Zeilenvorsch&uuml;be und
 * Wagenr&uuml;ckl&auml;ufe werden durch Leerzeichen ersetzt, weitere Leerzeichen bleiben erhalten.
 */
public final class NormalisedStringValue {

    private final String value;

    private NormalisedStringValue(String string) {
        this.value = string;
    }

    /**
     * @return der Wert, "" f&uuml;r einen nicht angegebenen Wert (nie <code>null</code>)
     */
    public String getString() {
        return this.value;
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
            return new NormalisedStringValue(""); //$NON-NLS-1$
        }
        // Each character is replaced on its own and nothing is collapsed or trimmed: "a", carriage
        // return, line feed, "b" becomes "a  b" with two spaces, so the length never changes.
        return new NormalisedStringValue(string.replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
    }
}
