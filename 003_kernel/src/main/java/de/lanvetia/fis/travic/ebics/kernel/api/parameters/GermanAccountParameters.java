package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

/**
 * German bank specific account parameters.
 */
public final class GermanAccountParameters
{

    /**
     * <code>null</code>-parameter object.
     */
    public static final GermanAccountParameters UNDEFINED = new GermanAccountParameters(null, null);

    // Member

    // The bank code (e.g. <i>Bankleitzahl</i>) of the domestic bank.
    private final String bankcode;

    // The account number at the domestic bank.
    private final String accountNumber;

    /**
     * Creates the parameter object. <br>
     * The type of both inputs is <code>String</code>. Because of the
     * variaty of allowed input characters the content of the string should be treated as opaque data.
     * 
     * @param bankcode The bank code (e.g. <i>Bankleitzahl</i>) of the domestic bank.
     * @param accountNumber The domestic account number.
     */
    public GermanAccountParameters(String bankcode, String accountNumber)
    {
        super();
        // Both values are stored unchecked; null is allowed, as UNDEFINED shows.
        this.bankcode = bankcode;
        this.accountNumber = accountNumber;
    }

    // accessors

    public final String getAccountNumber()
    {
        return accountNumber;
    }

    public final String getBankcode()
    {
        return bankcode;
    }

    @Override
    public String toString()
    {
        // Null fields print as 'null' inside the quotes, so UNDEFINED renders both fields that
        // way.
        return new StringBuilder().append("GermanAccountParameters{").append("\naccountNumber: ").append('\'').append(accountNumber)
                .append('\'').append("\nbankcode: ").append('\'').append(bankcode).append('\'').append('}').toString();
    }
}
