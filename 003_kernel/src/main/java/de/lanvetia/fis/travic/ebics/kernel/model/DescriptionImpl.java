/*
 * Mutable pair of a description type and its text, filled by constructor or setters, with no
 * equality beyond identity, and printed as type followed by text.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Description;

/**
 * Implementierung des <tt>Description</tt>-Interfaces: ein Beschreibungstext mit seinem Typ
 * ({@link #PURPOSE}, {@link #DETAILS} oder {@link #COMMENT}).
 */
public final class DescriptionImpl implements Description {

    private String type;
    private String text;

    public DescriptionImpl() {
    }

    /**
     * @param type der Typ der Beschreibung
     * @param text der Text
     */
    public DescriptionImpl(final String type, final String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // With type "X" and text "rent" the result is "X: rent"; a null field prints as null.
        return type + ": " + text;
    }
}
