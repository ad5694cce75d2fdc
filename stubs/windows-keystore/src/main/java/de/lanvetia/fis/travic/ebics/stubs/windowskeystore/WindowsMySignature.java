// Stand-in for the Windows certificate store (stubs/windows-keystore, see the README and the class comment).
package de.lanvetia.fis.travic.ebics.stubs.windowskeystore;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;

/**
 * Stand-in for the Windows provider's "SHA256withRSA" signature over keys of the Windows
 * certificate store; it hands the work on to the JDK's SunRsaSign provider.
 */
public final class WindowsMySignature extends SignatureSpi {

    private final Signature delegate;

    public WindowsMySignature() throws NoSuchAlgorithmException, NoSuchProviderException {
        // The JDK's Windows provider signs through Windows with the store's own key objects; this
        // stub takes only keys that SunRsaSign accepts, such as those read from the PKCS#12 file.
        delegate = Signature.getInstance("SHA256withRSA", "SunRsaSign");
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        delegate.initVerify(publicKey);
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        delegate.initSign(privateKey);
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
        delegate.update(b);
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        delegate.update(b, off, len);
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        return delegate.sign();
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        return delegate.verify(sigBytes);
    }

    @Override
    @Deprecated
    protected void engineSetParameter(String param, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    protected Object engineGetParameter(String param) {
        throw new UnsupportedOperationException();
    }
}
