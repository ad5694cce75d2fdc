package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAmount;

import java.math.BigDecimal;

/**
 * Implementierung des <tt>TransactionAmount</tt>-Interfaces.
 * <p>
 * Dieser verwaltet den Betrag einer Transaktion.
 */
public final class TransactionAmountImpl extends AmountImpl implements TransactionAmount {

    /**
     * Three states: true, false, or null when the credit flag is unknown.
     */
    private Boolean credit;

    public TransactionAmountImpl() {
    }

    /**
     * Erzeugt ein neue <tt>TransactionAmountImpl</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param currency
     *                 die W&auml;hrung
     * @param value
     *                 der Betrag
     * @param credit
     *                 die Flag, ob es sich um ein Kredit handelt
     */
    public TransactionAmountImpl(final String currency, BigDecimal value, final Boolean credit) {
        super(currency, value);
        this.credit = credit;
    }

    @Override
    public final Boolean isCredit() {
        return credit;
    }

    public final void setCredit(final Boolean credit) {
        this.credit = credit;
    }

    protected final int getCredit() {
        // Maps the three states to distinct ints: null gives 2, true gives 1, false gives 0.
        return (credit == null) ? 2 : (credit ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TransactionAmountImpl that = (TransactionAmountImpl) o;

        if (credit != that.credit) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the same 2/1/0 mapping as getCredit so that null, true and false each add a
        // different amount to the hash.
        result = 29 * result + ((credit == null) ? 2 : (credit ? 1 : 0));
        return result;
    }

    @Override
    public String toString() {
        return "TransactionAmountImpl{" +
                "\ncurrency: '" + getCurrency() + '\'' +
                "\nvalue: " + getValue() +
                "\ncredit: " + credit +
                '}';
    }

}
