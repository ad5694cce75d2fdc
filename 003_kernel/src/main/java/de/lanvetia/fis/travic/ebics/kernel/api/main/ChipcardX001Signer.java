package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;
import de.lanvetia.fis.travic.ebics.kernel.security.CallbackSecurity;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPISigner;

/**
 * This is an implementation of the {@link Signer} interface that uses EBICS signature class X001 from a chipcard.
 *
 * @see Signer
 */
public class ChipcardX001Signer implements Signer
{
    /**
     * One signer object per instance; the only difference from ChipcardX002Signer is that signX001
     * is called.
     */
    private final SecurityAPISigner securityApi;

    /**
     * Creates a signer using the chipcard described by the given configuration.
     *
     * @param chipcardSecurityConfiguration
     *            specifies chipcard security configuration(s) to be accessed
     * @param securityCallback
     *            the callback implementation to be used
     */
    public ChipcardX001Signer(ChipcardSecurityConfiguration chipcardSecurityConfiguration, SecureCallback securityCallback)
    {
        // A null configuration fails here with a NullPointerException, because its getters are
        // called directly.
        securityApi = new SecurityAPISigner(chipcardSecurityConfiguration.getDll(), chipcardSecurityConfiguration.getPort(),
                chipcardSecurityConfiguration.getCardreaderClass(), securityCallback);
    }

    /**
     * Creates a signer using the chipcard described by the given configuration.
     *
     * @param chipcardSecurityConfiguration
     *            specifies chipcard security configuration(s) to be accessed
     * @param securityCallback
     *            the callback implementation to be used
     */
    public ChipcardX001Signer(ChipcardSecurityConfiguration chipcardSecurityConfiguration, SecurityCallback securityCallback)
    {
        // Wraps the plain callback and delegates to the SecureCallback constructor.
        this(chipcardSecurityConfiguration, CallbackSecurity.secure(securityCallback));
    }

    @Override
    public final byte[] sign(byte[] digestBytes) throws EbicsSecurityException
    {
        try
        {
            // The argument is the digest to be signed, as the parameter name says; this method
            // does not hash it.
            return securityApi.signX001(digestBytes);
        }
        catch (InternalSecurityException e)
        {
            // Keeps the message and the original exception as cause; runtime exceptions pass
            // through unchanged.
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }
}
