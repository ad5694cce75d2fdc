/*
 * Reads the card-reader configuration from the native library. Under the shared lock it calls
 * readConfigurationFromHbciKrnl and then copies the dll, port and classCardreader fields into a
 * new ChipcardSecurityConfiguration. The no-argument constructor goes through the protected
 * SecurityAPI constructor, so those fields start as null and 0, and the result holds whatever
 * values they have after the native call.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Zugriff auf den Crypto-Kern.
 * 
 */
public final class SecurityAPIConfigurationReader extends SecurityAPI {

    private static final Log LOG = LogFactory.getLog(SecurityAPIConfigurationReader.class);

    public SecurityAPIConfigurationReader() {
        LOG.trace("SecurityAPIConfigurationReader() ENTER");
        LOG.trace("SecurityAPIConfigurationReader() LEAVE");
    }

    /**
     * Konfiguration aus dem HbciKrnl lesen.
     * 
     * @return Konfiguration
     * @throws InternalSecurityException Interne Fehler
     */
    public final ChipcardSecurityConfiguration getConfigurationFromHbciKrnl() throws InternalSecurityException {
        LOG.trace("getConfigurationFromHbciKrnl() ENTER");
        ChipcardSecurityConfiguration config;
        // The lock spans both the native call and the field reads, so no other holder of the same
        // lock can run between them.
        synchronized (SecurityAPI.getSynchronizeObject()) {
            readConfigurationFromHbciKrnl();
            config = new ChipcardSecurityConfiguration(getDll(), getPort(), getClassCardreader());
            LOG.trace("getConfigurationFromHbciKrnl() LEAVE");
        }
        return config;
    }
}
