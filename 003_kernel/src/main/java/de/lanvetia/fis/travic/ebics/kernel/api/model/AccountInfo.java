package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents bank-side information about an account.
 *
 */
public interface AccountInfo {
    /**
     * Gets the account numbers associated with this account.
     *
     * @return the account numbers associated with this account.
     */
    public AccountNumber[] getAccountNumbers();

    /**
     * Gets the bank codes associated with this account.
     *
     * @return the bank codes associated with this account.
     */
    public BankCode[] getBankCodes();
}
