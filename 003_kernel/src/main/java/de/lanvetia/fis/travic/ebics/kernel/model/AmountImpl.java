/*
 * Mutable pair of currency and value whose equality and hash code cover both fields, either of
 * which may be null.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.Amount;

import java.math.BigDecimal;

/**
 * Implementierung des <tt>Amount</tt>-Interfaces: ein Betrag mit W&auml;hrung.
 */
public class AmountImpl implements Amount {

    private String currency;

    private BigDecimal value;

    public AmountImpl() {
    }

    /**
     * @param currency
     *                 die W&auml;hrung (ISO 4217)
     * @param value
     *                 der Betrag
     */
    public AmountImpl(final String currency, final BigDecimal value) {
        this.currency = currency;
        this.value = value;
    }

    @Override
    public final String getCurrency() {
        return currency;
    }

    @Override
    public final BigDecimal getValue() {
        return value;
    }

    public final void setCurrency(final String currency) {
        this.currency = currency;
    }

    public final void setValue(final BigDecimal value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AmountImpl that = (AmountImpl) o;

        // BigDecimal.equals compares scale too, so EUR 1.0 and EUR 1.00 are not equal here even
        // though compareTo calls them the same.
        if (currency != null ? !currency.equals(that.currency) : that.currency != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0: with a null currency the result is just the value's hash
        // code, and with both fields null it is 0.
        int result = (currency != null ? currency.hashCode() : 0);
        result = 29 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AmountImpl{" +
                "\ncurrency: '" + currency + '\'' +
                "\nvalue: " + value +
                '}';
    }
}
