package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides access to the security API functions needed for changing the pin.
 *
 */
public final class SecurityAPIPinChanger extends SecurityAPI {
    private static final Log LOG = LogFactory.getLog(SecurityAPIPinChanger.class);

    /**
     * Constructor.
     *
     * @param dll
     *            the name of the DLL containing the native methods
     * @param port
     *            the port of the card reader
     * @param classCardreader
     *            the class of the card reader
     * @param callback
     *            object for retrieving the pin
     * @throws UnexpectedException if the security API cannot be set up
     */
    public SecurityAPIPinChanger(final String dll, final int port, final int classCardreader,
            final SecureCallback callback) throws UnexpectedException {
        super(dll, port, classCardreader, callback);
        LOG.trace("SecurityAPIPinChanger(String, int, int, SecureCallback) LEAVE");
        LOG.trace("SecurityAPIPinChanger(String, int, int, SecureCallback) LEAVE");
    }

    /**
     * Changes the pin.
     *
     * @throws InternalSecurityException
     *             in case of security problems
     */
    public final void changePin() throws InternalSecurityException {
        LOG.trace("changePin() ENTER");
        // Calls into the native library are made while holding the lock from
        // getSynchronizeObject(), the same lock the signing methods take, so guarded native calls
        // never interleave.
        synchronized (getSynchronizeObject()) {
            // Passes the DLL, port and reader class given to the constructor; any failure surfaces
            // as InternalSecurityException.
            changePin(getDll(), getPort(), getClassCardreader());
            LOG.trace("changePin() LEAVE");
        }
    }

    /**
     * Changes the digital pin.
     *
     * @throws InternalSecurityException
     *             in case of security problems
     */
    public final void changeDPin() throws InternalSecurityException {
        LOG.trace("changeDPin() ENTER");
        // Same locking as changePin(), so a digital pin change never runs alongside another call
        // guarded by this lock.
        synchronized (getSynchronizeObject()) {
            changeDPin(getDll(), getPort(), getClassCardreader());
            LOG.trace("changeDPin() LEAVE");
        }
    }
}
