/*
 * Collects the bank codes, account numbers, holder, description, currencies and amount of an
 * account authorisation, filled one at a time through setters that take value wrapper objects.
 * Token setters store the wrapped string only when the token reports itself defined, and otherwise
 * reset the field to null. The normalised-string and decimal setters copy their value without that
 * check. validate reads the fields as they stand when it is called, so it only reflects setters
 * already called.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.math.BigDecimal;

/**
 * AccountAuthorisation is a scratchpad for the account and bank code values
 * of an account authorisation.
 */
public final class AccountAuthorisation {

    /**
     * All fields start as null; validate treats null and an empty string alike as absent.
     */
    private String accountCurrency = null;
    private String accountDescription = null;
    private String accountNumberKontonr = null;
    private String accountNumberNational = null;
    private String accountNumberNationalFormat = null;
    private String accountNumberIBAN = null;
    private String accountHolder = null;
    private String bankcodeBLZ = null;
    private String bankcodeNational = null;
    private String bankcodeNationalFormat = null;
    private String bankcodeSWIFTBIC = null;
    private String bankcodePrefix = null;

    private BigDecimal amount = null;
    private String currencyAmount = null;

    public AccountAuthorisation() {
    }

    /**
     * Checks that at least one bank code and at least one account number is set.
     */
    public final void validate() throws IllegalArgumentException {

        // The bank-code group is checked first, so when both groups are empty the bank-code
        // message is thrown. Setting only an IBAN, for example, fails here.
        if (invalid(this.bankcodeBLZ) && invalid(this.bankcodeNational)
                && invalid(this.bankcodeSWIFTBIC)) {
            throw new IllegalArgumentException(
                Message.get("EINER_DER_PARAMETER_BANKLEITZA"));
        }

        // Example: SWIFT/BIC set and IBAN set to an empty string, with no other account number,
        // fails here because an empty string counts as missing.
        if (invalid(this.accountNumberKontonr) && invalid(this.accountNumberNational)
                && invalid(this.accountNumberIBAN)) {
            throw new IllegalArgumentException(
                Message.get("EINER_DER_PARAMETER_KONTONUMME"));
        }
    }


    /**
     * Only null and zero length count as missing; a string of one blank has length 1 and passes.
     */
    private final boolean invalid(final String string) {
        return string == null || string.length() == 0;
    }

    public final String getAccountHolder() {
        return this.accountHolder;
    }

    /**
     * Copies the wrapped string with no defined check; a null argument is dereferenced and throws
     * NullPointerException.
     */
    public final void setAccountHolder(final NormalisedStringValue accountHolder) {
        this.accountHolder = accountHolder.getString();
    }

    public final String getAccountNumberIBAN() {
        return this.accountNumberIBAN;
    }

    /**
     * An undefined token clears any earlier value, so a later undefined call can undo a defined
     * one and make validate fail.
     */
    public void setAccountNumberIBAN(final TokenValue accountNumberIBAN) {
        if (accountNumberIBAN.isDefined()) {
            this.accountNumberIBAN = accountNumberIBAN.getString();
        } else {
            this.accountNumberIBAN = null;
        }
    }

    public final String getAccountNumberKontonr() {
        return this.accountNumberKontonr;
    }

    public void setAccountNumberKontonr(final TokenValue accountNumberKontonr) {
        if (accountNumberKontonr.isDefined()) {
            this.accountNumberKontonr = accountNumberKontonr.getString();
        } else {
            this.accountNumberKontonr = null;
        }
    }

    public final BigDecimal getAmount() {
        return this.amount;
    }

    /**
     * Stores whatever getBigDecimalValue returns; validate does not look at the amount.
     */
    public final void setAmount(final DecimalValue amount) {
        this.amount = amount.getBigDecimalValue();
    }

    public final String getBankcodeBLZ() {
        return this.bankcodeBLZ;
    }

    public void setBankcodeBLZ(final TokenValue bankcodeBLZ) {
        if (bankcodeBLZ.isDefined()) {
            this.bankcodeBLZ = bankcodeBLZ.getString();
        } else {
            this.bankcodeBLZ = null;
        }
    }

    public final String getBankcodeSWIFTBIC() {
        return this.bankcodeSWIFTBIC;
    }

    public void setBankcodeSWIFTBIC(final TokenValue bankcodeSWIFTBIC) {
        if (bankcodeSWIFTBIC.isDefined()) {
            this.bankcodeSWIFTBIC = bankcodeSWIFTBIC.getString();
        } else {
            this.bankcodeSWIFTBIC = null;
        }
    }

    public final String getAccountCurrency() {
        return this.accountCurrency;
    }

    /**
     * Only isDefined decides between keeping the string and clearing the field; no currency code
     * check is done here.
     */
    public final void setAccountCurrency(final TokenValue accountCurrency) {
        if (accountCurrency.isDefined()) {
            this.accountCurrency = accountCurrency.getString();
        } else {
            this.accountCurrency = null;
        }
    }

    public final String getCurrencyAmount() {
        return this.currencyAmount;
    }

    public final void setCurrencyAmount(final TokenValue currencyAmount) {
        if (currencyAmount.isDefined()) {
            this.currencyAmount = currencyAmount.getString();
        } else {
            this.currencyAmount = null;
        }
    }

    /**
     * The prefix is stored but takes no part in validate, so a prefix alone does not count as a
     * bank code.
     */
    public final void setBankcodePrefix(final TokenValue bankcodePrefix) {
        if (bankcodePrefix.isDefined()) {
            this.bankcodePrefix = bankcodePrefix.getString();
        } else {
            this.bankcodePrefix = null;
        }
    }

    public final String getAccountDescription() {
        return this.accountDescription;
    }

    public final void setAccountDescription(final NormalisedStringValue accountDescription) {
        this.accountDescription = accountDescription.getString();
    }

    public final String getBankcodePrefix() {
        return this.bankcodePrefix;
    }

    public final String getAccountNumberNational() {
        return this.accountNumberNational;
    }

    public final void setAccountNumberNational(final TokenValue accountNumberNational) {
        if (accountNumberNational.isDefined()) {
            this.accountNumberNational = accountNumberNational.getString();
        } else {
            this.accountNumberNational = null;
        }
    }

    public final String getAccountNumberNationalFormat() {
        return this.accountNumberNationalFormat;
    }

    /**
     * The national format is neither checked against the national account number nor used by
     * validate.
     */
    public final void setAccountNumberNationalFormat(
        final TokenValue accountNumberNationalFormat) {
        if (accountNumberNationalFormat.isDefined()) {
            this.accountNumberNationalFormat = accountNumberNationalFormat.getString();
        } else {
            this.accountNumberNationalFormat = null;
        }
    }

    public final String getBankcodeNational() {
        return this.bankcodeNational;
    }

    public final void setBankcodeNational(final TokenValue bankcodeNational) {
        if (bankcodeNational.isDefined()) {
            this.bankcodeNational = bankcodeNational.getString();
        } else {
            this.bankcodeNational = null;
        }
    }

    public final String getBankcodeNationalFormat() {
        return this.bankcodeNationalFormat;
    }

    /**
     * Like the account-number format, this bank-code format is kept as given and not used by
     * validate.
     */
    public final void setBankcodeNationalFormat(final TokenValue bankcodeNationalFormat) {
        if (bankcodeNationalFormat.isDefined()) {
            this.bankcodeNationalFormat = bankcodeNationalFormat.getString();
        } else {
            this.bankcodeNationalFormat = null;
        }
    }

}
