/*
 * Signs a stream with the private key stored under one alias in a given KeyStore, using
 * SHA256withRSA from the key store's own provider. Only the streaming digestAndSign path produces
 * signatures; the byte-array sign always throws. Checked exceptions from key lookup, algorithm
 * setup and signing are logged and rethrown as CertificateStoreException, and read failures as
 * DataIOException. The key store and alias are fixed at construction, and each call fetches the
 * key again.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.exceptions.CertificateStoreException;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class WindowsCertificateA005Signer implements Signer, DigestingSigner {
    private static final Log LOG = LogFactory.getLog(WindowsCertificateA005Signer.class);
    private final KeyStore keyStore;
    private final String alias;

    public WindowsCertificateA005Signer(KeyStore keyStore, String alias) {
        this.keyStore = keyStore;
        this.alias = alias;
    }

    @Override
    public final byte[] sign(byte[] bytes) throws EbicsTechnicalException {
        // Signing of caller-supplied bytes is not offered; callers must use digestAndSign, which
        // hashes the input itself.
        throw new EbicsInternalException(Message.get("UNSUPPORTED_OPERATION"));
    }

    @Override
    public String getDigestAlgorithm() {
        // Names the hash that digestAndSign applies, matching the SHA256 part of the algorithm
        // requested below.
        return "SHA256";
    }

    @Override
    public byte[] digestAndSign(InputStream inputStream) {
        byte[] buf = new byte[4096];
        int n;
        try {
            // The key is requested with a null password, so the store must release it without one.
            PrivateKey pk = (PrivateKey) this.keyStore.getKey(this.alias, null);
            // The Signature is taken from the key store's provider, so the key is used by the same
            // provider that returned it.
            Signature sig = Signature.getInstance("SHA256withRSA", keyStore.getProvider());
            sig.initSign(pk);
            // Reads 4096-byte chunks until end of stream; an empty stream still yields a signature
            // over the hash of zero bytes. The stream is not closed here, so the caller keeps
            // ownership of it.
            while ((n = inputStream.read(buf, 0, buf.length)) != -1) {
                sig.update(buf, 0, n);
            }
            return sig.sign();
        } catch (IOException e) {
            LOG.error("IOException", e);
            throw new DataIOException(e);
        } catch (UnrecoverableKeyException e) {
            LOG.error("UnrecoverableKeyException", e);
            throw new CertificateStoreException(e);
        } catch (KeyStoreException e) {
            LOG.error("KeyStoreException", e);
            throw new CertificateStoreException(e);
        } catch (NoSuchAlgorithmException e) {
            LOG.error("NoSuchAlgorithmException", e);
            throw new CertificateStoreException(e);
        } catch (SignatureException e) {
            LOG.error("SignatureException", e);
            throw new CertificateStoreException(e);
        } catch (InvalidKeyException e) {
            LOG.error("InvalidKeyException", e);
            throw new CertificateStoreException(e);
        }
    }
}
