/*
 * Holds an account's account numbers and bank codes as two arrays and compares instances by their
 * contents. The setters check the array sizes: account numbers must be non-null with one or two
 * elements, and bank codes may be null or hold at most two. The constructors store their arrays
 * without these checks. Arrays are kept and returned by reference, so later changes by a caller
 * show through.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;

import java.util.Arrays;

/**
 * Stores information about account and bank information.
 */
public class AccountInfoImpl implements AccountInfo {

    private AccountNumber[] accountNumbers;
    private BankCode[] bankCodes;

    public AccountInfoImpl() {
    }

    public AccountInfoImpl(AccountNumber[] accountNumbers, BankCode[] bankCodes) {
        this.accountNumbers = accountNumbers;
        this.bankCodes = bankCodes;
    }

    public final void setAccountNumbers(AccountNumber[] accountNumbers) {
        if (accountNumbers == null) {
            throw new NullPointerException(Message.get("DER_PARAMETER_ACCOUNTNUMBER_DA"));
        }
        // Lengths 1 and 2 pass; an empty array or one with 3 elements throws, with the length put
        // into the message.
        if (!(accountNumbers.length >= 1)
                || !(accountNumbers.length <= 2)) {
            throw new NullPointerException(Message.get(
                    "DIE_ANZAHL_DER_ELEMENTE_IN_ACC", Integer.toString(
                            accountNumbers.length)));
        }
        this.accountNumbers = accountNumbers;
    }

    public final void setBankCodes(BankCode[] bankCodes) {
        this.bankCodes = bankCodes;
        // A null array and an empty array are both accepted here; only more than two elements
        // throw, e.g. length 3.
        if (!(bankCodes == null) && !(bankCodes.length <= 2)) {
            throw new NullPointerException(Message.get(
                "DIE_ANZAHL_DER_ELEMENTE_IN_BAN", Integer.toString(
                    bankCodes.length)));
        }

    }

    /**
     * {@inheritDoc}
     */
    public final AccountNumber[] getAccountNumbers() {
        return this.accountNumbers;
    }

    /**
     * {@inheritDoc}
     */
    public final BankCode[] getBankCodes() {
        return this.bankCodes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountInfoImpl that = (AccountInfoImpl) o;

        // Arrays.equals compares element by element through each element's equals, and a null
        // array equals only another null array.
        if (!Arrays.equals(accountNumbers, that.accountNumbers)) return false;
        if (!Arrays.equals(bankCodes, that.bankCodes)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null arrays count as 0, and the bank-code hash is mixed in with factor 29. Because
        // Arrays.hashCode uses each element's hashCode, equal instances get equal hashes.
        int result = (accountNumbers != null ? Arrays.hashCode(accountNumbers) : 0);
        result = 29 * result + (bankCodes != null ? Arrays.hashCode(bankCodes) : 0);
        return result;
    }

    @Override
    public String toString() {
        // Arrays.asList is used so that the output lists the elements' own strings.
        return "AccountInfoImpl{\naccountNumbers: " + (accountNumbers == null ? null : Arrays.asList(accountNumbers)) +
                "\nbankCodes: " + (bankCodes == null ? null : Arrays.asList(bankCodes)) + '}';
    }
}
