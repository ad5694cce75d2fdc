package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents an account holder.
 *
 */
public interface AccountHolder {
    /**
     * Gets the name of the account holder.
     *
     * @return the name of the account holder.
     */
    public String getName();
}
