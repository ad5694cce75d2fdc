package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents the bank-side information for a customer account.
 */
public interface CustomerAccountInfo extends AccountInfo {
    /**
     * Gets the account id, usually a number.
     *
     * @return the account id, usually a number.
     */
    public String getAccountId();

    /**
     * Returns the owner of this account.
     *
     * @return the owner of this account.
     */
    public AccountHolder getAccountHolder();

    /**
     * Returns the currency for this account.
     *
     * @return the currency for this account.
     */
    public String getCurrency();

    /**
     * Gets the description of this account.
     *
     * @return the description of this account.
     */
    public String getDescription();
}
