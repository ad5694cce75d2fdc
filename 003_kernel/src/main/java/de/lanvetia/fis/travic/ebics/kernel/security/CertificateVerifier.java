/*
 * Decides whether X.509 authentication certificates can be trusted, either one certificate against
 * an optional predecessor or a whole chain. A single certificate must not have equal issuer and
 * subject names and must be inside its validity period. It must also be signed by the old
 * certificate's key, or, when there is none, by a root CA from CacertsStore. Chains are first
 * ordered via IaikBridge, and every member is checked against its CRL distribution points, over
 * HTTP (optionally through the server's proxy) or LDAP. The boolean chain variant also checks
 * dates and trust. The class keeps no state besides its logger.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.crypt.CacertsStore;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.transport.HttpClientUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.CRLException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Verifies authentication certificates.
 */
public class CertificateVerifier {

    private static final Log LOG = LogFactory.getLog(CertificateVerifier.class);

    /**
     * Checks if the authentication certificates are valid.
     *
     * @param newCertificate - new certificate
     * @param oldCertificate - old certificate
     * @return certificate is valid or not
     */
    public boolean verifyCertificate(X509Certificate newCertificate, X509Certificate oldCertificate) {
        // Self-signed or out-of-date certificates are rejected before any signature check, so an
        // expired certificate fails even if the old key signed it.
        if (!baseChecks(newCertificate)) {
            return false;
        }

        // With a predecessor only its public key counts and the root CAs are not consulted. Any
        // verify failure, whether a bad signature, a wrong key type or a provider error, yields
        // false.
        if (oldCertificate != null) {
            try {
                newCertificate.verify(oldCertificate.getPublicKey());
                return true;
            } catch (Exception ex) {
                return false;
            }
        } else {
            // Without a predecessor the certificate must be signed directly by one of the root
            // CAs, and intermediate certificates are not followed.
            if (checkCacerts(newCertificate)) {
                return true;
            }
            LOG.info("New authentication certificates are not signed via trusted certificates ");
            return false;
        }
    }

    /**
     * Throws instead of returning false, raising CertificateException for a null array, a chain
     * IaikBridge cannot order, or a member that is revoked or whose CRL cannot be reached.
     * Validity dates and trust are not checked here.
     */
    public void verifyCertificateChain(X509Certificate[] certificates, ServerParameters server) throws EbicsTechnicalException {
        if (certificates == null) {
            throw new CertificateException("Error: Certificate chain is empty");
        }
        X509Certificate[] orderdCertificateChain = IaikBridge.getOrderdCertificateChain(certificates);
        if (orderdCertificateChain == null) {
            throw new CertificateException("Error: Certificate chain is not valid");
        }

        for (X509Certificate x509Certificate : orderdCertificateChain) {
            if (!checkCrl(x509Certificate, server)) {
                throw new CertificateException("Error: Certificate is revoked by CRL");
            }
        }
    }

    /**
     * Returns false for a chain that cannot be ordered, a revoked member, an unreachable CRL, or
     * an expired or not-yet-valid member. Otherwise it returns true as soon as one member is
     * signed by an old certificate or a root CA.
     */
    public boolean verifyCertificateChain(X509Certificate[] newCertificates, X509Certificate[] oldCertificates,
            ServerParameters server) {
        X509Certificate[] orderdCertificateChain = IaikBridge.getOrderdCertificateChain(newCertificates);
        if (orderdCertificateChain == null) {
            return false;
        }

        // All CRL checks run before any date check, and a CertificateException from checkCrl
        // becomes false.
        for (X509Certificate x509Certificate : orderdCertificateChain) {
            try {
                if (!checkCrl(x509Certificate, server)) {
                    return false;
                }
            } catch (CertificateException e) {
                return false;
            }
        }

        for (X509Certificate x509Certificate : orderdCertificateChain) {
            if (!checkValidity(x509Certificate)) {
                return false;
            }
        }

        // One trusted member is enough. For example, if only the last of three ordered
        // certificates verifies against a root CA, the whole chain is accepted.
        for (X509Certificate x509Certificate : orderdCertificateChain) {
            if (verify(x509Certificate, oldCertificates)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the certificate lists no distribution points, and otherwise the result of
     * the first point that can be read. Points that fail are logged and the next one is tried.
     */
    protected boolean checkCrl(X509Certificate certificate, ServerParameters server) throws CertificateException {
        String[] uris = IaikBridge.getCrlDistributionUris(certificate);

        if (uris == null || uris.length == 0) {
            return true;
        }

        // A proxy counts only when server parameters exist and name a proxy host. HTTP then goes
        // through that proxy and LDAP points are skipped.
        boolean proxy = server != null && server.getProxyHost() != null;
        boolean httpUris = false;

        for (String uri : uris) {
            if (uri.startsWith("http:")) {
                httpUris = true;
                try (InputStream is = proxy ? HttpClientUtil.doGet(new URL(uri), server)
                        : HttpClientUtil.doGet(new URI(uri))) {
                    // The first readable HTTP list decides the result, and returning inside
                    // try-with-resources closes its stream.
                    return !IaikBridge.isRevokedCertificate(certificate, is);
                } catch (IOException | CRLException | URISyntaxException e) {
                    LOG.warn("Can't connect to CRL '" + uri + "'", e);
                }
            } else if (uri.startsWith("ldap:")) {
                if (!proxy) {
                    try {
                        return !IaikBridge.isRevokedLdapCheck(certificate, uri);
                    } catch (IOException | CRLException e) {
                        LOG.warn("Can't connect to CRL '" + uri + "'", e);
                    }
                } else {
                    LOG.info("Can't connect to CRL '" + uri + "', LDAP implementation does not support proxys");
                }
            } else {
                // Schemes are matched by case-sensitive prefix, so for example https: URIs end up
                // here and are only logged.
                LOG.warn("Protocol for CRL distribution point not supported: '" + uri + "'");
            }
        }

        // Example: with a proxy set and only ldap: points, every point is skipped, httpUris stays
        // false and the result is true. Without a proxy, or with HTTP points that all failed,
        // control falls through to the exception.
        if (proxy && !httpUris) {
            LOG.warn("CRL check is inconclusive: No http distribution point available, and only the http protocol is supported with proxy");
            return true;
        }

        throw new CertificateException("Can't connect to any CRL distribution point");
    }

    private boolean baseChecks(X509Certificate certificate) {
        // Self-signed is judged only by equal issuer and subject names, with no signature check.
        if (isSelfSigned(certificate)) {
            return false;
        }

        try {
            certificate.checkValidity();
        } catch (CertificateExpiredException ex) {
            LOG.info("Certificate is expired " + ex);
            return false;
        } catch (CertificateNotYetValidException ex) {
            LOG.info("New authentication certificates are not signed via old public key " + ex);
            return false;
        }

        return true;
    }

    private boolean isSelfSigned(X509Certificate certificate) {
        return certificate.getIssuerX500Principal().getName().equals(certificate.getSubjectX500Principal().getName());
    }

    private boolean checkValidity(X509Certificate x509Certificate) {
        try {
            x509Certificate.checkValidity();
        } catch (Exception e) {
            LOG.info("The certificate is invalid " + x509Certificate);
            return false;
        }
        return true;
    }

    private boolean verify(X509Certificate x509Certificate, X509Certificate[] oldCertificates) {
        // A null old array goes straight to the root CA check. Otherwise old certificates are
        // tried in array order and the first key that verifies wins.
        if (oldCertificates != null) {
            for (X509Certificate oldCert : oldCertificates) {
                try {
                    x509Certificate.verify(oldCert.getPublicKey());
                    // signed by at least one old certificate, so trust this one.
                    return true;
                } catch (Exception ex) {
                    // Nothing to do
                }
            }
        }
        // check the CACERT store then
        return checkCacerts(x509Certificate);
    }

    private boolean checkCacerts(X509Certificate x509Certificate) {
        // A failed verify just moves on to the next root CA, and running out of root CAs returns
        // false.
        for (X509Certificate cacertsCert : CacertsStore.getInstance().getRootCAs()) {
            try {
                x509Certificate.verify(cacertsCert.getPublicKey());
                // signed by a trusted root CA, so trust this one.
                return true;
            } catch (Exception ex) {
                // Nothing to do
            }
        }
        return false;
    }
}
