package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

/**
 * Country specific bank account parameters. Usually there exist a tuple of identifier. The first for the
 * account owner's bank and the second for the account itself.
 */
public final class NationalAccountParameters
{

    /** <code>null</code>-parameter object. */
    public static final NationalAccountParameters UNDEFINED = new NationalAccountParameters(null, null, null, null);

    // Member

    // The bank code for a country specific bank offer.
    private final String bankcode;

    // The name of the bankcode schema.
    private final String bankcodeFormat;

    // The account number at the national bank.
    private final String accountNumber;

    // The name of the account number schema.
    private final String accountNumberFormat;

    /**
     * Creates the parameter object. <br>
     * The type of most inputs is <code>String</code>. Because of the
     * variaty of allowed input characters the content of the strings should be treated as opaque data.
     * 
     * @param bankcode The bank code.
     * @param bankcodeFormat The type of bank code.
     * @param accountNumber The domestic account number.
     * @param accountNumberFormat The type of account number.
     */
    public NationalAccountParameters(String bankcode, String bankcodeFormat, String accountNumber,
            String accountNumberFormat)
    {
        // All four values are stored unchecked. A format name describes how its matching code is
        // to be read, so keep each code and format pair together.
        super();
        this.bankcode = bankcode;
        this.bankcodeFormat = bankcodeFormat;
        this.accountNumber = accountNumber;
        this.accountNumberFormat = accountNumberFormat;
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

    public final String getAccountNumberFormat()
    {
        return accountNumberFormat;
    }

    public final String getBankcodeFormat()
    {
        return bankcodeFormat;
    }

    @Override
    public String toString()
    {
        // Each code is printed directly before its format name. Nulls appear as 'null'.
        return new StringBuilder().append("NationalAccountParameters{").append("\naccountNumber: ").append('\'').append(accountNumber)
                .append('\'').append("\naccountNumberFormat: ").append('\'').append(accountNumberFormat).append('\'')
                .append("\nbankcode: ").append('\'').append(bankcode).append('\'').append("\nbankcodeFormat: ")
                .append('\'').append(bankcodeFormat).append('\'').append('}').toString();
    }
}
