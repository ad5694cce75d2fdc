// Stand-in for the Windows certificate store (stubs/windows-keystore, see the README and the class comment).
package de.lanvetia.fis.travic.ebics.stubs.windowskeystore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Stand-in for the "Windows-MY" key store, the user's Windows certificate store. Windows opens it
 * with {@code load(null, null)} and hands out its private keys without a password; this stand-in
 * reads instead the PKCS#12 file named by the system property {@value #FILE_PROPERTY}, whose
 * password is the system property {@value #PASSWORD_PROPERTY} (empty when unset). Without the file
 * property the store is empty, as for a user without certificates. Changes stay in memory.
 */
public final class WindowsMyKeyStore extends KeyStoreSpi {

    public static final String FILE_PROPERTY = "ebics.windowsmy.file";

    public static final String PASSWORD_PROPERTY = "ebics.windowsmy.password";

    private KeyStore store;

    private char[] password;

    @Override
    public void engineLoad(InputStream stream, char[] ignored)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        String file = System.getProperty(FILE_PROPERTY);
        password = System.getProperty(PASSWORD_PROPERTY, "").toCharArray();
        try {
            store = KeyStore.getInstance("PKCS12");
        } catch (KeyStoreException e) {
            throw new NoSuchAlgorithmException(e);
        }
        if (file == null) {
            store.load(null, null);
            return;
        }
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            store.load(in, password);
        }
    }

    @Override
    public Key engineGetKey(String alias, char[] ignored) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        try {
            return store.getKey(alias, password);
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return call(() -> store.getCertificateChain(alias));
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return call(() -> store.getCertificate(alias));
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return call(() -> store.getCreationDate(alias));
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] ignored, Certificate[] chain)
            throws KeyStoreException {
        store.setKeyEntry(alias, key, password, chain);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        // The JDK's Windows-MY store rejects an already encoded key with
        // UnsupportedOperationException; this stub passes it on to the PKCS#12 store.
        store.setKeyEntry(alias, key, chain);
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        store.setCertificateEntry(alias, cert);
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        store.deleteEntry(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return call(store::aliases);
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return call(() -> store.containsAlias(alias));
    }

    @Override
    public int engineSize() {
        return call(store::size);
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return call(() -> store.isKeyEntry(alias));
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return call(() -> store.isCertificateEntry(alias));
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return call(() -> store.getCertificateAlias(cert));
    }

    @Override
    public void engineStore(OutputStream stream, char[] ignored) {
        // The JDK's Windows-MY store accepts store(null, null) because Windows keeps the changes
        // itself; this stub throws for every call.
        throw new UnsupportedOperationException("the Windows certificate store is not written to a stream");
    }

    private interface StoreCall<T> {
        T call() throws KeyStoreException;
    }

    /** The inner store is always loaded when the KeyStore class lets these calls through. */
    private static <T> T call(StoreCall<T> storeCall) {
        try {
            return storeCall.call();
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }
}
