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
 * Signs digests with the A005 method via a chipcard through SecurityAPISigner. The card is reached
 * using the DLL, port and card reader class from the configuration.
 */
public class ChipcardA005Signer implements Signer {

    private final SecurityAPISigner securityApi;

    /**
     * C'tor
     *
     * @param configuration param set required for signature via Chipcard
     * @param callback      callback for user-signaling, e.g. when entering the
     *                      chipcard password
     */
    public ChipcardA005Signer(ChipcardSecurityConfiguration configuration, SecureCallback callback) {
        securityApi = new SecurityAPISigner(configuration.getDll(), configuration.getPort(),
                configuration.getCardreaderClass(), callback);
    }

    /**
     * C'tor
     *
     * @param configuration param set required for signature via Chipcard
     * @param callback      callback for user-signaling, e.g. when entering the
     *                      chipcard password
     */
    public ChipcardA005Signer(ChipcardSecurityConfiguration configuration, SecurityCallback callback) {
        // A plain SecurityCallback is wrapped by CallbackSecurity.secure and then used exactly as
        // in the other constructor.
        this(configuration, CallbackSecurity.secure(callback));
    }

    @Override
    public final byte[] sign(byte[] digest) throws EbicsSecurityException {
        try {
            // Card errors become EbicsSecurityException with the same message and the original as
            // the cause.
            return securityApi.signA005(digest);
        } catch (final InternalSecurityException e) {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }
}
