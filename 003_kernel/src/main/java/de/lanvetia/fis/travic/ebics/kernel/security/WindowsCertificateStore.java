/*
 * Opens the Windows-MY key store, which is the current user's personal certificate store on
 * Windows, and keeps it in one lazily created static instance. Callers list aliases and then get a
 * WindowsCertificate for each alias, all sharing the one loaded KeyStore. supportedByJVM reports
 * whether the store can be opened by trying to create that instance.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.WindowsCertificate;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

public class WindowsCertificateStore {
    private static WindowsCertificateStore instance;

    private KeyStore keyStore;

    private WindowsCertificateStore() {
        try {
            // Where no provider supplies this type, getInstance throws KeyStoreException, which
            // supportedByJVM turns into false.
            this.keyStore = KeyStore.getInstance("Windows-MY");
            // Loading with a null stream and null password reads the entries from the operating
            // system rather than from a file.
            this.keyStore.load(null, null);
        } catch (KeyStoreException e) {
            throw new InternalSecurityException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoConfigurationException(e);
        } catch (CertificateException e) {
            throw new CryptoConfigurationException(e);
        } catch (IOException e) {
            throw new CryptoConfigurationException(e);
        }
    }

    public String[] getAliases() {
        try {
            // The array is sized from size() and filled in enumeration order; an empty store gives
            // an empty array.
            String[] result = new String[this.keyStore.size()];
            Enumeration<String> enumeration = this.keyStore.aliases();
            for (int i = 0; i < this.keyStore.size(); i++) {
                result[i] = enumeration.nextElement();
            }
            return result;
        } catch (KeyStoreException e) {
            throw new InternalSecurityException(e);
        }
    }

    public WindowsCertificate getCertificate(String alias) {
        // No lookup happens here; the WindowsCertificateImpl constructor throws
        // CertificateStoreException if the alias has no certificate.
        return new WindowsCertificateImpl(this.keyStore, alias);
    }

    public static WindowsCertificateStore getInstance() {
        // The instance is created on the first call; if construction throws, instance stays null
        // and the next call tries again.
        if (instance == null) {
            instance = new WindowsCertificateStore();
        }
        return instance;
    }

    public static boolean supportedByJVM() {
        try {
            WindowsCertificateStore.getInstance();
            return true;
        } catch (InternalSecurityException e) {
            return false;
        }
    }
}
