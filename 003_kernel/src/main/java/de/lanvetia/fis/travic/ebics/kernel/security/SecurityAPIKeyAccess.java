/*
 * Reads one of three RSA public keys from a chip card. Each getter passes its key-type code to
 * getRSAPublicKey, then builds a key from the modulus and exponent that getRsaModulus and
 * getRsaExponent return afterwards. CryptoServiceFactory turns those two values into an
 * EbicsRsaPublicKey, whose getRsaKey result is returned. The modulus and exponent sit in instance
 * fields shared by all three getters, so each getter reads them immediately after its own native
 * call. The constructor only forwards to SecurityAPI, which loads the library and stores the
 * connection arguments.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Zugriff auf den Crypto-Kern.
 * 
 */
public final class SecurityAPIKeyAccess extends SecurityAPI {

    private static final Log LOG = LogFactory.getLog(SecurityAPIKeyAccess.class);

    /**
     * Einen Schlüsselzugriff auf den KernApi instanziieren.
     * 
     * @param dll String
     * @param port Port
     * @param classCardreader Kartenleser
     * @param callback SecureCallBack
     */
    public SecurityAPIKeyAccess(final String dll, final int port, final int classCardreader,
            final SecureCallback callback) throws UnexpectedException {
        super(dll, port, classCardreader, callback);
        LOG.trace("SecurityAPIKeyAccess(String, int, int, SecureCallback) ENTER");
        LOG.trace("SecurityAPIKeyAccess(String, int, int, SecureCallback) LEAVE");
    }

    /**
     * X00-Key auslesen.
     * 
     * @return PublicKey
     * @throws InternalSecurityException Interne Fehler
     */
    public final RSAPublicKey getX00PublicKey() throws InternalSecurityException {
        LOG.trace("getX00PublicKey() ENTER");
        // RSAKEY_AUTH selects the authentication key.
        getRSAPublicKey(getDll(), getPort(), getClassCardreader(), SecurityAPI.RSAKEY_AUTH);
        // BigInteger(1, bytes) reads the bytes as an unsigned big-endian magnitude, so {0x80,
        // 0x01} gives 32769 rather than the negative two's-complement value -32767.
        EbicsRsaPublicKey ret = CryptoServiceFactory.getInstance().createEbicsRSAPublicKey(
            new BigInteger(1, getRsaModulus()), new BigInteger(1, getRsaExponent()));
        RSAPublicKey returnRSAPublicKey = ret.getRsaKey();
        LOG.trace("getX00PublicKey() LEAVE");
        return returnRSAPublicKey;
    }

    /**
     * E00-Key auslesen.
     * 
     * @return PublicKey
     * @throws InternalSecurityException Interne Fehler
     */
    public final RSAPublicKey getE00PublicKey() throws InternalSecurityException {
        LOG.trace("getE00PublicKey() ENTER");
        // RSAKEY_ENC selects the encryption key. The conversion below works as in getX00PublicKey.
        getRSAPublicKey(getDll(), getPort(), getClassCardreader(), SecurityAPI.RSAKEY_ENC);
        EbicsRsaPublicKey ret = CryptoServiceFactory.getInstance().createEbicsRSAPublicKey(
            new BigInteger(1, getRsaModulus()), new BigInteger(1, getRsaExponent()));
        RSAPublicKey returnRSAPublicKey = ret.getRsaKey();
        LOG.trace("getE00PublicKey() LEAVE");
        return returnRSAPublicKey;
    }

    /**
     * Signatur Key auslesen.
     * 
     * @return PublicKey
     * @throws InternalSecurityException Interne Fehler
     */
    public final RSAPublicKey getSignPublicKey() throws InternalSecurityException {
        LOG.trace("getA004PublicKey() ENTER");
        // RSAKEY_SIGN selects the signature key, even though the trace messages label this method
        // getA004PublicKey.
        getRSAPublicKey(getDll(), getPort(), getClassCardreader(), SecurityAPI.RSAKEY_SIGN);
        EbicsRsaPublicKey ret = CryptoServiceFactory.getInstance().createEbicsRSAPublicKey(
            new BigInteger(1, getRsaModulus()), new BigInteger(1, getRsaExponent()));
        RSAPublicKey returnRSAPublicKey = ret.getRsaKey();
        LOG.trace("getA004PublicKey() LEAVE");
        return returnRSAPublicKey;
    }

}
