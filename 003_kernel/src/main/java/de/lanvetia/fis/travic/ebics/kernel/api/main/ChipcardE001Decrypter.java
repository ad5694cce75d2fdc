package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;
import de.lanvetia.fis.travic.ebics.kernel.security.CallbackSecurity;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPIDecrypter;

/**
 * Decrypts data with the key on a chipcard through SecurityAPIDecrypter. The card is reached using
 * the DLL, port and card reader class from the configuration.
 */
public class ChipcardE001Decrypter implements Decrypter {

    private final SecurityAPIDecrypter securityApi;

    /**
     * C'tor
     *
     * @param configuration param set required for decryption via Chipcard
     * @param callback      callback for user-signaling, e.g. when entering the
     *                      chipcard password
     */
    public ChipcardE001Decrypter(ChipcardSecurityConfiguration configuration, SecureCallback callback) {
        securityApi = new SecurityAPIDecrypter(configuration.getDll(), configuration.getPort(),
                configuration.getCardreaderClass(), callback);
    }

    /**
     * C'tor
     *
     * @param configuration param set required for decryption via Chipcard
     * @param callback      callback for user-signaling, e.g. when entering the
     *                      chipcard password
     */
    public ChipcardE001Decrypter(ChipcardSecurityConfiguration configuration, SecurityCallback callback) {
        // A plain SecurityCallback is wrapped by CallbackSecurity.secure and then used exactly as
        // in the other constructor.
        this(configuration, CallbackSecurity.secure(callback));
    }

    @Override
    public final byte[] decrypt(byte[] encryptedData) throws EbicsSecurityException {
        try {
            // Delegates to decryptE00. Card errors become EbicsSecurityException, keeping the
            // message and the original as the cause.
            return securityApi.decryptE00(encryptedData);
        } catch (final InternalSecurityException e) {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

}
