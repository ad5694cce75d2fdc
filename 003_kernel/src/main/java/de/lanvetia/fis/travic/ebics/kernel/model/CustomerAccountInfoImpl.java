/*
 * Mutable customer account record that adds an account ID, currency, description and account
 * holder to the account numbers and bank codes held by AccountInfoImpl. The fields can be filled
 * by the full constructor, or by the setters after the no-argument constructor, and any of them
 * may be null. equals requires the same class, equal superclass state and null-safe equality of
 * all four own fields, while hashCode uses only the four own fields.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountHolder;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.CustomerAccountInfo;

public final class CustomerAccountInfoImpl extends AccountInfoImpl
		implements CustomerAccountInfo {

	private String accountId;
	private String currency;
	private String description;
	private AccountHolder accountHolder;


	/**
	 * Leaves the four own fields null and relies on the superclass default constructor.
	 */
	public CustomerAccountInfoImpl() {
    }

	public CustomerAccountInfoImpl(String accountId, String currency, String description, AccountNumber[] accountNumbers,
								   BankCode[] bankCodes, AccountHolder accountHolder) {
		super(accountNumbers, bankCodes);
		this.accountId = accountId;
		this.currency = currency;
		this.description = description;
		this.accountHolder = accountHolder;
	}

	@Override
	public final AccountHolder getAccountHolder() {
		return accountHolder;
	}

	public final void setAccountHolder(AccountHolder accountHolder) {
		this.accountHolder = accountHolder;
	}

	@Override
	public final String getCurrency() {
		return currency;
	}

	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	@Override
	public final String getAccountId() {
		return accountId;
	}

	public final void setAccountId(String accountId) {
		this.accountId = accountId;
	}

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final CustomerAccountInfoImpl that = (CustomerAccountInfoImpl) o;

        if (!super.equals(o)) {
            return false;
        }

        if (!isEqual(this.accountId, that.accountId)) {
            return false;
        }

        if (!isEqual(this.accountHolder, that.accountHolder)) {
            return false;
        }

        if (!isEqual(this.currency, that.currency)) {
            return false;
        }

        return isEqual(this.description, that.description);
    }

    /**
     * Two nulls count as equal; null against a non-null value counts as unequal.
     */
    private static boolean isEqual(final Object x, final Object y) {
        return x == null ? y == null : x.equals(y);
    }

	@Override
	public int hashCode() {
        // Combines the four fields with multiplier 29, with null counting as 0. All null gives 0,
        // and a lone currency with hash h gives h*29*29*29. Leaving out the superclass state still
        // keeps hashes equal for equal objects, because equals also requires these four fields to
        // match.
        int result = currency != null ? currency.hashCode() : 0;
        result = (29 * result) + (accountId != null ? accountId.hashCode() : 0);
        result = (29 * result) + (description != null ? description.hashCode() : 0);
        result = (29 * result) + (accountHolder != null ? accountHolder.hashCode() : 0);
        return result;
	}

	@Override
	public String toString() {
		// The superclass text is appended last, after the description.
		return "CustomerAccountInfoImpl{" + "\naccountId: " + accountId
				+ "\naccountHolder: " + accountHolder + "\ncurrency: '"
				+ currency + "'\ndescription: '" + description
				+ super.toString();
	}
}
