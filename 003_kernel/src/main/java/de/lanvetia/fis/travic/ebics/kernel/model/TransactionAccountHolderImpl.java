/*
 * Extends the account-holder name with a role and a description, all mutable and unchecked; like
 * its superclass it has no equals, so comparison is by identity.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountHolder;

/**
 * Implementierung des <tt>TransactionAccountHolder</tt>-Interfaces: ein Kontoinhaber mit Rolle
 * und Beschreibung.
 */
public final class TransactionAccountHolderImpl extends AccountHolderImpl implements TransactionAccountHolder {

    private String role;

    private String description;

    public TransactionAccountHolderImpl() {
    }

    /**
     * @param name
     *                    der Name des Kontoinhabers
     * @param role
     *                    die Rolle
     * @param description
     *                    die Beschreibung
     */
    public TransactionAccountHolderImpl(final String name, final String role, final String description) {
        // The name is stored by AccountHolderImpl; this class keeps only role and description.
        super(name);
        this.role = role;
        this.description = description;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setRole(final String role) {
        this.role = role;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Reads the name through getName because the superclass field is private, and prints all
        // three fields itself rather than calling super.toString.
        return "TransactionAccountHolderImpl{\nname: '" + getName() + "'\nrole: '" + role
                + "'\ndescription: '" + description + "'}";
    }
}
