package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

/**
 * Parameters for a global bank account.
 */
public final class InternationalAccountParameters
{

    /** <code>null</code>-parameter object. */
    public static final InternationalAccountParameters UNDEFINED = new InternationalAccountParameters(null, null, null,
            null);

    // Member

    // The Society for Worldwide Interbank Financial Telecommunications (SWIFT) Business
    // Identifier Code (BIC) of the international bank (e.g. DEUTDEMM320).
    private final String swiftBic;

    // Some international banks use a prefix bankcode additional to the BIC.
    private final String bankcodePrefix;

    // The International Bank Account Number (IBAN) is used globally as a international interoperable bank account
    // identifier.
    private final String iban;

    // The currency, the account is noted in.
    private final String currency;

    /**
     * Creates the parameter object. <br>
     * The type of most inputs is <code>String</code>. Because of the
     * variaty of allowed input characters the content of the strings should be treated as opaque data.
     * 
     * @param swiftBic The Society for Worldwide Interbank Financial Telecommunications (SWIFT) Business Identifier Code
     *            (BIC) of the international bank (e.g. "DEUTDEMM320").
     * @param bankcodePrefix (optional) A prefix to determine the international bank.
     * @param iban The International Bank Account Number (IBAN) is a globally used international interoperable bank
     *            account identifier.
     * @param currency The currency, the account is held in.
     */
    public InternationalAccountParameters(String swiftBic, String bankcodePrefix, String iban, String currency)
    {
        // No field is required. The prefix is documented as optional, and UNDEFINED passes null
        // for all four.
        super();
        this.swiftBic = swiftBic;
        this.bankcodePrefix = bankcodePrefix;
        this.iban = iban;
        this.currency = currency;
    }

    // accessors

    public final String getBankcodePrefix()
    {
        return bankcodePrefix;
    }

    public final String getCurrency()
    {
        return currency;
    }

    public final String getIban()
    {
        return iban;
    }

    public final String getSwiftBic()
    {
        return swiftBic;
    }

    @Override
    public String toString()
    {
        // Fields are printed in a different order from the constructor arguments, with the prefix
        // first. Null values appear as 'null'.
        return new StringBuilder().append("InternationalAccountParameters{").append("\nbankcodePrefix: ").append('\'').append(bankcodePrefix)
                .append('\'').append("\nswiftBic: ").append('\'').append(swiftBic).append('\'').append("\niban: ")
                .append('\'').append(iban).append('\'').append("\ncurrency: ").append('\'').append(currency)
                .append('\'').append('}').toString();
    }
}
