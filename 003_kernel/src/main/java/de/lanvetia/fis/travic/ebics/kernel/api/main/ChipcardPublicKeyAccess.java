/*
 * Supplies the RSA public keys held on a chipcard by delegating each PublicKeyAccess getter to one
 * SecurityAPIKeyAccess. That object is built at construction from the configuration's library,
 * port and card reader class. A checked InternalSecurityException from the card layer is rethrown
 * as EbicsSecurityException with the same message and the original as cause.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;
import de.lanvetia.fis.travic.ebics.kernel.security.CallbackSecurity;
import de.lanvetia.fis.travic.ebics.kernel.security.SecurityAPIKeyAccess;

import java.security.interfaces.RSAPublicKey;

public class ChipcardPublicKeyAccess extends PublicKeyAccess {
    /**
     * Created once per instance and reused by all four getters.
     */
    private final SecurityAPIKeyAccess securityApi;

    /**
     * C'tor
     *
     * @param configuration param set required for access to the keys on the
     *                      chipcard
     * @param callback      for user-signaling, e.g. when entering the chipcard password
     */
    public ChipcardPublicKeyAccess(ChipcardSecurityConfiguration configuration, SecureCallback callback) {
        securityApi = new SecurityAPIKeyAccess(configuration.getDll(), configuration.getPort(),
                configuration.getCardreaderClass(), callback);
    }

    /**
     * C'tor
     *
     * @param configuration param set required for access to the keys on the
     *                      chipcard
     * @param callback      for user-signaling, e.g. when entering the chipcard password
     */
    public ChipcardPublicKeyAccess(ChipcardSecurityConfiguration configuration, SecurityCallback callback) {
        // Adapts a SecurityCallback through CallbackSecurity.secure, so both constructors end in
        // the same SecurityAPIKeyAccess setup.
        this(configuration, CallbackSecurity.secure(callback));
    }

    @Override
    public final RSAPublicKey getA004PublicKey() throws EbicsSecurityException {
        try {
            return securityApi.getSignPublicKey();
        } catch (final InternalSecurityException e) {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * Returns the same key as getA004PublicKey, since both call getSignPublicKey.
     */
    @Override
    public final RSAPublicKey getA00PublicKey() throws EbicsSecurityException {
        try {
            return securityApi.getSignPublicKey();
        } catch (final InternalSecurityException e) {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * Uses the card layer's dedicated X00 accessor, not the signing key.
     */
    @Override
    public final RSAPublicKey getX00PublicKey() throws EbicsSecurityException {
        try {
            return securityApi.getX00PublicKey();
        } catch (final InternalSecurityException e) {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

    /**
     * Uses the card layer's dedicated E00 accessor, not the signing key.
     */
    @Override
    public final RSAPublicKey getE00PublicKey() throws EbicsSecurityException {
        try {
            return securityApi.getE00PublicKey();
        } catch (final InternalSecurityException e) {
            throw new EbicsSecurityException(e.getMessage(), e);
        }
    }

}
