package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;
import de.lanvetia.fis.travic.ebics.kernel.security.CallbackSecurity;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPI;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPIPinChanger;

/**
 * Offers utility methods for working with chipcard(s).
 */
public class ChipcardUtility
{
    /**
     * Used for {@link #getCardReaders(int)} to indicate that readers supporting the CTAPI interface should be returned.
     */
    public static final int FLAGS_CTAPI = 1;

    /**
     * Used for {@link #getCardReaders(int)} to indicate that readers supporting the PCSC interface should be returned.
     */
    public static final int FLAGS_PCSC = 2;

    /**
     * Used for {@link #getCardReaders(int)} to indicate that all available readers should be returned.
     */
    public static final int FLAGS_BOTH = FLAGS_CTAPI | FLAGS_PCSC;

    /**
     * One pin changer is built per instance and used by every instance method; each of them turns
     * an InternalSecurityException into an EbicsSecurityException with the same message and the
     * original as cause.
     */
    private final SecurityAPIPinChanger securityApi;

    /**
     * <p>
     * Creates a new instance using the given security callback to prompt the user to enter PIN and retry codes.
     * Card readers of both interface types are considered.
     *
     * @param cardReader
     *            the name of the card reader to be used. A list of card readers can be retrieved using
     *            {@link #getCardReaders()}.
     * @param securityCallback
     *            the callback listener that is used to prompt for PIN
     */
    public ChipcardUtility(String cardReader, SecureCallback securityCallback)
    {
        // FLAGS_BOTH is 1 | 2 = 3, so readers of both the CTAPI and PCSC interface types are
        // considered.
        this(cardReader, FLAGS_BOTH, securityCallback);
    }

    /**
     * <p>
     * Creates a new instance using the given security callback to prompt the user to enter PIN and retry codes.
     * The callback is wrapped using {@link CallbackSecurity#secure(SecurityCallback)}.
     *
     * @param cardReader
     *            the name of the card reader to be used. A list of card readers can be retrieved using
     *            {@link #getCardReaders()}.
     * @param securityCallback
     *            the callback listener that is used to prompt for PIN
     */
    public ChipcardUtility(final String cardReader, final SecurityCallback securityCallback)
    {
        // The wrapped callback resolves to the SecureCallback overload, which in turn applies
        // FLAGS_BOTH.
        this(cardReader, CallbackSecurity.secure(securityCallback));
    }

    /**
     * <p>
     * Creates a new instance using the given security callback to prompt the user to enter PIN and retry codes.
     *
     * @param cardReader
     *            the name of the card reader to be used. A list of card readers can be retrieved using
     *            {@link #getCardReaders()}.
     * @param cardReaderClass
     *            the interface class of the card reader
     * @param securityCallback
     *            the callback listener that is used to prompt for PIN
     */
    public ChipcardUtility(String cardReader, int cardReaderClass, SecureCallback securityCallback)
    {
        // The reader name and interface class are passed on unchecked; the configuration built
        // here supplies the values read in the constructor below.
        this(new ChipcardSecurityConfiguration(cardReader, cardReaderClass), securityCallback);
    }

    /**
     * <p>
     * Creates a new instance using the given security callback to prompt the user to enter PIN and retry codes.
     * The callback is wrapped using {@link CallbackSecurity#secure(SecurityCallback)}.
     *
     * @param cardReader
     *            the name of the card reader to be used. A list of card readers can be retrieved using
     *            {@link #getCardReaders()}.
     * @param cardReaderClass
     *            the interface class of the card reader
     * @param securityCallback
     *            the callback listener that is used to prompt for PIN
     */
    public ChipcardUtility(String cardReader, int cardReaderClass, SecurityCallback securityCallback)
    {
        // Wraps the plain callback so that the SecureCallback overload with the explicit interface
        // class is chosen.
        this(cardReader, cardReaderClass, CallbackSecurity.secure(securityCallback));
    }

    /**
     * <p>
     * Creates a new instance using the given security callback to prompt the user to enter PIN and retry codes.
     *
     * @param chipcardSecurityConfiguration
     *            the card reader configuration to be used for accessing the chipcard
     * @param securityCallback
     *            the callback listener that is used to prompt for PIN
     */
    public ChipcardUtility(ChipcardSecurityConfiguration chipcardSecurityConfiguration, SecureCallback securityCallback)
    {
        // A null configuration fails here with a NullPointerException, because its getters are
        // called directly.
        securityApi = new SecurityAPIPinChanger(chipcardSecurityConfiguration.getDll(),
                chipcardSecurityConfiguration.getPort(), chipcardSecurityConfiguration.getCardreaderClass(),
                securityCallback);
    }

    /**
     * <p>
     * Creates a new instance using the given security callback to prompt the user to enter PIN and retry codes.
     * The callback is wrapped using {@link CallbackSecurity#secure(SecurityCallback)}.
     *
     * @param chipcardSecurityConfiguration
     *            the card reader configuration to be used for accessing the chipcard
     * @param securityCallback
     *            the callback listener that is used to prompt for PIN
     */
    public ChipcardUtility(ChipcardSecurityConfiguration chipcardSecurityConfiguration, SecurityCallback securityCallback)
    {
        // Wraps the plain callback once; the SecureCallback constructor above then creates the pin
        // changer.
        this(chipcardSecurityConfiguration, CallbackSecurity.secure(securityCallback));
    }

    /**
     * <p>
     * Reads the MediaId specific to the user data stored on the chipcard.
     *
     * @return The MediaId specific to the user data stored on the chipcard.
     *
     * @throws EbicsSecurityException
     *             if there was an error when reading the MediaId
     */
    public final byte[] getMediaId() throws EbicsSecurityException
    {
        try
        {
            // The returned bytes are passed through as they come from the security API.
            return securityApi.getMediaId();
        }
        catch (InternalSecurityException e)
        {
            // Only InternalSecurityException is translated; runtime exceptions from the security
            // API reach the caller unchanged.
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * Displays an interactive dialog for changing the PIN of the currently used chipcard.
     *
     * @throws EbicsSecurityException
     *             if an error occurred during change of PIN
     */
    public final void changePin() throws EbicsSecurityException
    {
        try
        {
            securityApi.changePin();
        }
        catch (InternalSecurityException e)
        {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * <p>
     * Displays an interactive dialog for changing the D-PIN of the currently used chipcard.
     *
     * @throws EbicsSecurityException
     *             if an error occurred during change of PIN
     */
    public final void changeDPin() throws EbicsSecurityException
    {
        try
        {
            securityApi.changeDPin();
        }
        catch (InternalSecurityException e)
        {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * Closes the card reader to which the instance is connected.
     *
     * @throws EbicsSecurityException
     *             if closing the card reader fails
     */
    public final void close() throws EbicsSecurityException
    {
        try
        {
            // Closing the reader and exiting the security API are separate calls; this method does
            // not call exit().
            securityApi.close();
        }
        catch (InternalSecurityException e)
        {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * Exits the underlying security API instance.
     *
     * @throws EbicsSecurityException
     *             if an error occurs during exit.
     */
    public final void exit() throws EbicsSecurityException
    {
        try
        {
            // Exiting is independent of close(); this method does not close the reader first.
            securityApi.exit();
        }
        catch (InternalSecurityException e)
        {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * <p>Returns all the card readers of both interface types that are available.</p>
     *
     * @return all the card readers that are available
     *
     * @throws EbicsSecurityException if an error occurred during retrieving the list of card readers
     */
    public static String[] getCardReaders() throws EbicsSecurityException
    {
        // Same as calling getCardReaders(3).
        return getCardReaders(FLAGS_BOTH);
    }

    /**
     * <p>
     * Returns all the card readers that are available and that match the given interface flags.
     *
     * @param cardReaderFlags
     *            a logical combination of {@link #FLAGS_CTAPI} and {@link #FLAGS_PCSC}
     *
     * @return all the card readers that are available and that match the given interface flags
     *
     * @throws EbicsSecurityException
     *             if an error occurred during retrieving the list of card readers
     */
    public static String[] getCardReaders(int cardReaderFlags) throws EbicsSecurityException
    {
        try
        {
            // This method is static and may run before any instance exists, so the security API is
            // loaded before readers are listed.
            SecurityAPI.load();
            // The flags are a bit mask: 1 for CTAPI, 2 for PCSC, 3 for both.
            return SecurityAPI.getCardReaders(cardReaderFlags);
        }
        catch (InternalSecurityException e)
        {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }
}
