package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import java.math.BigDecimal;

/**
 * Contains core (common) parameters of accounts within the driven banking system.
 */
public final class CoreAccountParameters
{

    // Member

    // The bank account holder.
    private final String holder;

    // An user defined description of the account.
    private final String description;

    // The maximum amount for a booking.
    private final BigDecimal maxAmount;

    // The currency, the maximum amount is noted in.
    private final String currencyMaxAmount;

    /**
     * Creates the parameter object. <br>
     * The type of most inputs are <code>String</code>. Because of the
     * variaty of allowed input characters the content of these strings should be treated as opauque data.
     * 
     * @param holder The bank account owner's name.
     * @param description An arbitrary description of the bank account.
     * @param maxAmount Maximum amount for bookings.
     * @param currencyMaxAmount Currency of the amount.
     */
    public CoreAccountParameters(String holder, String description, BigDecimal maxAmount, String currencyMaxAmount)
    {
        // Nothing is validated here: null or empty values are stored as given, and the getters
        // return them unchanged.
        super();
        this.holder = holder;
        this.description = description;
        this.maxAmount = maxAmount;
        this.currencyMaxAmount = currencyMaxAmount;
    }

    // accessors

    public final String getCurrencyMaxAmount()
    {
        return currencyMaxAmount;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getHolder()
    {
        return holder;
    }

    public final BigDecimal getMaxAmount()
    {
        return maxAmount;
    }

    @Override
    public String toString()
    {
        // Nulls print as the text null. String fields are wrapped in single quotes, but maxAmount
        // is not, so a null amount prints bare.
        return new StringBuilder().append("CoreAccountParameters{").append("\ncurrencyMaxAmount: ").append('\'').append(currencyMaxAmount)
                .append('\'').append("\nholder: ").append('\'').append(holder).append('\'').append("\ndescription: ")
                .append('\'').append(description).append('\'').append("\nmaxAmount: ").append(maxAmount).append('}')
                .toString();
    }
}
