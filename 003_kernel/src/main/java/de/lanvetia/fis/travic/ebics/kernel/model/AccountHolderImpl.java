/*
 * Mutable holder of an account holder's name with no equals, so comparison is by identity;
 * TransactionAccountHolderImpl adds role and description.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountHolder;

/**
 * Implementierung des <tt>AccountHolder</tt>-Interfaces: der Name eines Kontoinhabers.
 */
public class AccountHolderImpl implements AccountHolder {

    private String name;

    public AccountHolderImpl() {
    }

    /**
     * @param name
     *             der Name des Kontoinhabers
     */
    public AccountHolderImpl(final String name) {
        this.name = name;
    }

    /**
     * Final, so subclasses cannot change how the name is read; TransactionAccountHolderImpl reads
     * it here because the field is private.
     */
    @Override
    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AccountHolderImpl{\nname: '" + name + "'}";
    }
}
