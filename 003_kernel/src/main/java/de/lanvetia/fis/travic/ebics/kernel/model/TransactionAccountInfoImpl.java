/*
 * Carries display data for one account: currency, description, one or two account numbers,
 * optional bank codes and an account holder. The full constructor routes every value through the
 * setters, so the same count checks apply at construction and later. The no-argument constructor
 * skips those checks and leaves every field null. equals compares all five fields, the arrays
 * element by element. hashCode uses only currency, description and holder.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountHolder;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionBankCode;

import java.util.Arrays;

/**
 * Implementierung des <tt>TransactionAccountInfo</tt>-Interfaces.
 * <p>
 * Dieser kapselt eine Anzeigeentity für ein Konto.
 */
public final class TransactionAccountInfoImpl implements TransactionAccountInfo {

    private String currency;
    private String description;

    /**
     * Holds one or two entries once set through setAccountNumbers. The array is stored as given,
     * not copied, so later changes made by the caller show through getAccountNumbers.
     */
    private TransactionAccountNumber[] accountNumbers;
    /**
     * May be null; otherwise holds one or two entries.
     */
    private TransactionBankCode[] bankCodes;

    private TransactionAccountHolder accountHolder;
    
    public TransactionAccountInfoImpl() {
    }

    /**
     * Erzeugt ein neue <tt>TransactionAccountInfoImpl</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param currency
     *            die W&auml;hrung
     * @param description
     *            die Beschreibung
     * @param accountNumbers
     *            die Kontonummern
     * @param bankCodes
     *            die Bankleitzahlen
     * @param accountHolder
     *            der Kontoinhaber
     */
    public TransactionAccountInfoImpl(final String currency, final String description,
                                     final TransactionAccountNumber[] accountNumbers,
                                     final TransactionBankCode[] bankCodes,
                                     final TransactionAccountHolder accountHolder) {
        setCurrency(currency);
        setDescription(description);
        // A null account number array, or one whose count is outside 1 to 2, ends construction
        // here with a NullPointerException.
        setAccountNumbers(accountNumbers);
        setBankCodes(bankCodes);
        setAccountHolder(accountHolder);
    }

    @Override
    public TransactionAccountNumber[] getAccountNumbers() {
        return accountNumbers;
    }

    @Override
    public TransactionBankCode[] getBankCodes() {
        return bankCodes;
    }

    @Override
    public TransactionAccountHolder getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(TransactionAccountHolder accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setAccountNumbers(final TransactionAccountNumber[] accountNumbers) {
        if (accountNumbers == null) {
            throw new NullPointerException(Message.get("DER_PARAMETER_ACCOUNTNUMBER_DA"));
        }
        // Both an empty array and one with three or more entries are rejected, with the actual
        // count placed in the message.
        if (accountNumbers.length < 1 || accountNumbers.length > 2) {
            throw new NullPointerException(Message.get("DIE_ANZAHL_DER_ELEMENTE_IN_ACC", Integer
                    .toString(accountNumbers.length)));
        }
        this.accountNumbers = accountNumbers;
    }

    public void setBankCodes(final TransactionBankCode[] bankCodes) {
        this.bankCodes = bankCodes;
        // Null is accepted and stored, so bank codes are optional while account numbers are not.
        if (bankCodes == null) {
            return;
        }
        // The same 1-to-2 count rule as for account numbers applies, but only when codes are
        // given.
        if (bankCodes.length < 1 || bankCodes.length > 2) {
            throw new NullPointerException(Message.get("DIE_ANZAHL_DER_ELEMENTE_IN_BAN",
                    Integer.toString(bankCodes.length)));
        }
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransactionAccountInfoImpl that = (TransactionAccountInfoImpl) o;

        if (isHolderDifferent(that)) return false;
        if (isAccountNumbersDifferent(that)) return false;
        if (isBankCodesDifferent(that)) return false;
        if (isCurrencyDifferent(that)) return false;
        if (isDescriptionDifferent(that)) return false;

        return true;
    }

    private boolean isHolderDifferent(final TransactionAccountInfoImpl that) {
        // Null-safe comparison: two null holders count as equal, and a null and a non-null holder
        // count as different. Currency and description use the same pattern.
        return accountHolder != null ? !accountHolder.equals(that.accountHolder) : that.accountHolder != null;
    }

    private boolean isAccountNumbersDifferent(final TransactionAccountInfoImpl that) {
        // Arrays.equals treats two null arrays as equal; otherwise it compares lengths and then
        // each pair of elements with equals.
        return !Arrays.equals(accountNumbers, that.accountNumbers);
    }

    private boolean isBankCodesDifferent(final TransactionAccountInfoImpl that) {
        return !Arrays.equals(bankCodes, that.bankCodes);
    }

    private boolean isCurrencyDifferent(final TransactionAccountInfoImpl that) {
        return currency != null ? !currency.equals(that.currency) : that.currency != null;
    }

    private boolean isDescriptionDifferent(final TransactionAccountInfoImpl that) {
        return description != null ? !description.equals(that.description) : that.description != null;
    }

    @Override
    public int hashCode() {
        // The arrays are left out of the hash. This stays consistent with equals because objects
        // that compare equal also share currency, description and holder. Example: with all three
        // null the hash is 0.
        int result = currency != null ? currency.hashCode() : 0;
        result = 29 * result + (description != null ? description.hashCode() : 0);
        result = 29 * result + (accountHolder != null ? accountHolder.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The arrays are wrapped with Arrays.asList so their elements print through their own
        // toString.
        return "TransactionAccountInfoImpl{" + "\naccountHolder: " + accountHolder + "\ncurrency: '" + currency
                + "'\ndescription: '" + description + "'\naccountNumbers: "
                + (accountNumbers == null ? null : Arrays.asList(accountNumbers)) + "\nbankCodes: "
                + (bankCodes == null ? null : Arrays.asList(bankCodes)) + "}";
    }

}
