package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.math.BigDecimal;

/**
 * Represents an amount of money.
 *
 */
public interface Amount {

    /**
     * Gets the currency of the amount.
     *
     * @return the currency of the amount, as an ISO 4217 currency code.
     */
    public String getCurrency();

    /**
     * Gets the value of the amount.
     *
     * @return the value of the amount.
     */
    public BigDecimal getValue();
}
