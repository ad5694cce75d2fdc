package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;

/**
 * Container für den EBICS-Kernel in Form von zwei gleich langen Feldern mit
 * zu einander korrespondierenden Schlüsseln und Werten.
 */
public class KeyValueArray {
    /**
     * Enthält die Schlüssel.
     */
    private final String[] keys;

    /**
     * Enthält die zu den Schlüsseln korrespondierenden Werte.
     */
    private final String[] values;

    /**
     * Konstruktor mit Inhalt-Prüfung.
     *
     * @param keys   die Schlüssel
     * @param values die Werte, gleich viele wie Schlüssel
     */
    public KeyValueArray(final String[] keys, final String[] values) {
        // Null arrays and arrays of different lengths are rejected here. This makes every index
        // below length() valid for both getKey and getValue. Empty arrays are allowed.
        if (keys == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_KEYS_IST_NULL"));
        }
        if (values == null) {
            throw new IllegalArgumentException(Message.get("PARAMETER_VALUES_IST_NULL"));
        }
        if (keys.length != values.length) {
            throw new IllegalArgumentException(Message.get("L_NGE_VON_KEYS_UND_VALUES_UNTE"));
        }

        // The arrays are stored by reference, not copied, so later changes by the caller show
        // through.
        this.keys = keys;
        this.values = values;
    }

    /**
     * Liefert den gewünschten Schlüssel anhand seines Index zurück.
     *
     * @param index Index des gewünschten Schlüssels.
     * @return Schlüssel/Element des entsprechenden Index.
     */
    public final String getKey(final int index) {
        // An index outside 0..length()-1 throws ArrayIndexOutOfBoundsException.
        return this.keys[index];
    }

    /**
     * Liefert den gewünschten Wert anhand seines Index zurück.
     *
     * @param index Index des gewünschten Wertes.
     * @return Wert/Element des entsprechenden Index.
     */
    public final String getValue(final int index) {
        return this.values[index];
    }

    /**
     * Liefert die Länge der Felder.
     *
     * @return Länge der Felder
     */
    public final int length() {
        return this.keys.length;
    }

}
