/*
 * Guards the licensed kernel features: orders, streaming, websocket notifications and websocket
 * uploads. Each feature has its own check method. The constructor discards the key it is given.
 * Every check builds the same InvalidLicenseException through invalid() and throws it, so a check
 * never returns normally, whether or not a key was passed in.
 */
package de.lanvetia.fis.travic.ebics.kernel.util;

import de.lanvetia.fis.travic.ebics.common.message.Message;

/**
 * Checks the licence of the kernel before orders, streaming and websocket connections are used.
 * <p>
 * The format of a licence key and the proof that a key was issued by the licensor are not part of
 * this code, so no key can be verified here: every key, and no key, is refused, and each check
 * ends in an {@link InvalidLicenseException}.
 */
public class LicenseManager {

    /**
     * @param licenseKey
     *            the licence key, or <code>null</code> if none is configured
     */
    public LicenseManager(final String licenseKey) {
        // The key is not kept: it cannot be verified (see the class comment).
    }

    /**
     * Checks the licence for EBICS orders.
     *
     * @throws InvalidLicenseException
     *             if there is no valid licence
     */
    public void checkLicense() {
        // This check runs at every order. Init.init also calls it when a licence is set, so the
        // failure appears immediately.
        throw invalid();
    }

    /**
     * Checks the licence for streaming order data.
     *
     * @throws InvalidLicenseException
     *             if there is no valid licence
     */
    public void checkStreamingLicense() {
        // This check fails in the same way as checkLicense, so code paths that call only this
        // check are refused too.
        throw invalid();
    }

    /**
     * Checks the licence for websocket notifications.
     *
     * @throws InvalidLicenseException
     *             if there is no valid licence
     */
    public void checkWebSocketLicense() {
        throw invalid();
    }

    /**
     * Checks the licence for uploads over a websocket.
     *
     * @throws InvalidLicenseException
     *             if there is no valid licence
     */
    public void checkWebSocketUploadLicense() {
        throw invalid();
    }

    private static InvalidLicenseException invalid() {
        // A new exception is created for each check, so every thrown instance carries the stack
        // trace of the check that failed.
        return new InvalidLicenseException(Message.get("LIZENZ_UNGUELTIG"));
    }
}
