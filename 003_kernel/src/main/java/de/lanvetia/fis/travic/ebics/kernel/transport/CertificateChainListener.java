/*
 * A callback that the transport layer calls with the server's X.509 chain, so the caller can
 * inspect or record it.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import java.security.cert.X509Certificate;

/**
 * Receives the certificate chain a server presents during the TLS handshake.
 */
public interface CertificateChainListener {

    void certificateChain(X509Certificate[] chain);
}
