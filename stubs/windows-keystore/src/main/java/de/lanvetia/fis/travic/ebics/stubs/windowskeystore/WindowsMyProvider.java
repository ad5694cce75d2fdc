// Stand-in for the Windows certificate store (stubs/windows-keystore, see the README and the class comment).
package de.lanvetia.fis.travic.ebics.stubs.windowskeystore;

import java.security.Provider;

/**
 * Stand-in for the JDK's Windows-only provider of the "Windows-MY" key store (the user's Windows
 * certificate store), which kernel.security.WindowsCertificateStore opens. It offers a "Windows-MY"
 * key store backed by a PKCS#12 file (see {@link WindowsMyKeyStore}) and the "SHA256withRSA"
 * signature that WindowsCertificateA005Signer asks of the key store's provider. Register it with
 * {@code Security.addProvider(new WindowsMyProvider())}, or name this class in a
 * {@code security.provider.<n>} line (the next free number) of a file given with
 * {@code -Djava.security.properties}.
 */
public final class WindowsMyProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public WindowsMyProvider() {
        super("WindowsMY", "1.0", "Stand-in for the Windows certificate store, backed by a PKCS#12 file");
        // The JDK's Windows provider also offers Windows-ROOT, other RSA signatures and an RSA
        // cipher; this stub registers only these two services.
        put("KeyStore.Windows-MY", WindowsMyKeyStore.class.getName());
        put("Signature.SHA256withRSA", WindowsMySignature.class.getName());
    }
}
