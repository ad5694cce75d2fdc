/*
 * Singleton that hands out the system's root CAs. Every getRootCAs call builds a new
 * KeystoreWrapper with null and returns its trusted certificates, and CacertsStore itself keeps no
 * copy between calls.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Die vertrauenswürdigen Wurzelzertifikate (CA) des Systems, wie sie
 * {@link KeystoreWrapper#getTrustedCerts()} liefert.
 */
public final class CacertsStore {

    /** Die einzige Instanz. */
    private static final CacertsStore INSTANCE = new CacertsStore();

    private CacertsStore() {}

    public static CacertsStore getInstance() {
        return INSTANCE;
    }

    /**
     * @return die Wurzelzertifikate des Systems
     */
    public List<X509Certificate> getRootCAs() {
        return new KeystoreWrapper(null).getTrustedCerts();
    }
}
