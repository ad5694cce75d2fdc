/*
 * Wraps one key store entry selected by alias, reading its certificate once in the constructor and
 * caching it as an X509Certificate for the later getters. Construction fails with
 * CertificateStoreException when the alias has no certificate or the certificate cannot be read.
 * The PEM text and the public key are derived from the cached certificate, while the A005 signer
 * and the supportsA005 probe use the key store and alias directly.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.crypt.PEMConverter;
import de.lanvetia.fis.travic.ebics.common.exceptions.CertificateStoreException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.WindowsCertificate;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class WindowsCertificateImpl implements WindowsCertificate {
    private final KeyStore keyStore;
    private final String alias;
    private X509Certificate x509;

    public WindowsCertificateImpl(KeyStore keyStore, String alias) {
        this.keyStore = keyStore;
        this.alias = alias;
        Certificate certificate;
        try {
            certificate = keyStore.getCertificate(alias);
        } catch (KeyStoreException e) {
            throw new CertificateStoreException(e);
        }

        // KeyStore.getCertificate returns null for an unknown alias, which is turned into an error
        // naming that alias.
        if (certificate == null) {
            throw new CertificateStoreException(Message.get("KEIN_ZERTIFIKAT_FUER_ALIAS", alias));
        }

        try {
            // Re-parsing the encoded bytes through an X.509 factory yields a standard
            // X509Certificate, whatever Certificate class the store returns, so the cast below
            // holds.
            ByteArrayInputStream bais = new ByteArrayInputStream(certificate.getEncoded());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            x509 = (X509Certificate) cf.generateCertificate(bais);
        } catch (CertificateException e) {
            throw new CertificateStoreException(e);
        }
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public X509Certificate toX509() {
        return this.x509;
    }

    @Override
    public String toPEM() {
        try {
            // Converts the DER encoding of the cached certificate to PEM text.
            return PEMConverter.CERTIFICATE_CONVERTER.encode(this.x509.getEncoded());
        } catch (CertificateEncodingException e) {
            throw new CertificateStoreException(e);
        }
    }

    @Override
    public boolean supportsA005() {
        try {
            // The probe signs the UTF-8 bytes of the word data. Success shows that the key can be
            // fetched without a password and used with SHA256withRSA; a TechnicalException from
            // the probe answers false instead of propagating.
            new WindowsCertificateA005Signer(keyStore, alias)
                    .digestAndSign(new ByteArrayInputStream("data".getBytes(StandardCharsets.UTF_8)));
            return true;
        } catch (TechnicalException e) {
            return false;
        }
    }

    @Override
    public EbicsRsaPublicKey getPublicKey() {
        // The certificate's encoded public key is passed to the crypto service, which builds the
        // RSA key object.
        return CryptoServiceFactory.getInstance().createGenericPublicKey(this.x509.getPublicKey().getEncoded());
    }

    @Override
    public Signer getA005Signer() {
        // Each call returns a new signer that shares this object's key store and alias.
        return new WindowsCertificateA005Signer(keyStore, alias);
    }
}
