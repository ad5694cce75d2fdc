/*
 * Serves as an X509TrustManager whose server check records the chain and authentication type it is
 * given, so a caller can read them back through the two getters after a handshake. The client
 * check and the accepted-issuer list do nothing beyond trace logging.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LessSecureTrustManager implements X509TrustManager {

    private static final Log LOG = LogFactory.getLog(LessSecureTrustManager.class);
    
    /**
     * Holds the chain from the most recent checkServerTrusted call and is overwritten on each
     * call; it is null before the first call or when the peer sent no chain.
     */
    private X509Certificate [] certificateChain = null;

    private String authType = "";


    @Override
    public final X509Certificate [] getAcceptedIssuers() {
    LOG.trace("getAcceptedIssuers() ENTER");
        // A new empty array on every call, so no issuer is advertised.
        X509Certificate [] result = new X509Certificate[0];
    LOG.trace("getAcceptedIssuers() LEAVE");
        return result;
    }

    @Override
    public final void checkClientTrusted(X509Certificate [] chain, String authType) throws CertificateException {
        LOG.trace("checkClientTrusted(X509Certificate[], String) ENTER");
        LOG.trace("checkClientTrusted(X509Certificate[], String) LEAVE");
    }

    @Override
    public final void checkServerTrusted(X509Certificate [] certificateChain, String authType) throws CertificateException {
        LOG.trace("checkServerTrusted(X509Certificate[], String) ENTER");
        
        // Stored before the null test, so a null chain also clears the previously recorded one.
        this.certificateChain = certificateChain;
        
        if (certificateChain == null) {
            LOG.info("No certificate certificateChain available from server");
        }
        this.authType = authType;

        if (LOG.isDebugEnabled()) {
            for (int i = 0; certificateChain != null && i < certificateChain.length; i++) {
                LOG.debug("X509 Cert " + certificateChain[i]);
            }
        }
        
        LOG.trace("checkServerTrusted(X509Certificate[], String) LEAVE");
    }

    public final String getAuthType() {
        return authType;
    }

    public final X509Certificate [] getCertificateChain() {
        return certificateChain;
    }

}
