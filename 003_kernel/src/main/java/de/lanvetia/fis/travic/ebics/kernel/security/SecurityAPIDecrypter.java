package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Zugriff auf den Crypto-Kern.
 * 
 */
public final class SecurityAPIDecrypter extends SecurityAPI {

    private static final Log LOG = LogFactory.getLog(SecurityAPIDecrypter.class);

    /**
     * Einen Decrypter auf den KernApi instanziieren.
     * 
     * @param dll String
     * @param port Port
     * @param classCardreader Kartenleser
     * @param callback SecureCallBack
     */
    public SecurityAPIDecrypter(final String dll, final int port, final int classCardreader,
            final SecureCallback callback) throws UnexpectedException {
        // super loads the native library first and throws ConfigurationException when it is
        // unavailable.
        super(dll, port, classCardreader, callback);
        LOG.trace("SecurityAPIDecrypter(String, int, int, SecureCallback) ENTER");
        LOG.trace("SecurityAPIDecrypter(String, int, int, SecureCallback) LEAVE");
    }

    /**
     * E00-Datendekodieren.
     * 
     * @param data Daten, die entschlüsselt werden
     * @return Entschlüsselte Daten
     * @throws InternalSecurityException Interne Fehler
     */
    public final byte[] decryptE00(final byte[] data) throws InternalSecurityException {
        LOG.trace("decryptE001(byte[]) ENTER");
        byte[] ret;
        synchronized (getSynchronizeObject()) {
            // The shared static lock serializes this with every other native call across all
            // instances, so one slow card operation blocks all the others.
            ret = decryptE00(getDll(), getPort(), getClassCardreader(), data);
            LOG.trace("decryptE001(byte[]) LEAVE");
        }
        return ret;
    }

}
