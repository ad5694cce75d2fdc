package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;

import java.io.IOException;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * This class reads the X.509 certificates of an HTTPs server during the TLS
 * handshake.
 *
 * <p/> The handshake is made with parameters in which the server certificate
 * is not validated.
 */
public final class HttpsCertificateReader {

  /**
   * The logger for this class.
   */
  private static final Log LOG = LogFactory.getLog(HttpsCertificateReader.class);

  /**
   * The chain of certificates that has been read during the last invocation of
   * {@link #getCertificateChain()}.
   */
  private X509Certificate[] chain;

  /**
   * The configuration of the EBICS server to be used.
   */
  private final ServerParameters server;

  /**
   * Constructor.
   *
   * <p/> Consumes the configuration of the EBICS server from which to read the
   * certificates.
   *
   * @param server the configuration of the target EBICS server
   */
  public HttpsCertificateReader(final ServerParameters server) {
    // validate parameters
    if (server.getServerUrl() == null) {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_GETSERVERURL_IST_NULL"));
    }
    if (server.getServerUrl().length() == 0) {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_GETSERVERURL_IST_0"));
    }
    this.server = server;
  }

  /**
   * Performs the TLS handshake and reads the certificates of the server.
   *
   * <p/> Some errors are ignored during the evaluation:
   * <ul>
   *   <li>invalid certificates</li>
   * </ul>
   *
   * @return the read certificates
   */
  public X509Certificate[] getCertificateChain() {
    LOG.trace("getCertificateChain() ENTER");
    CloseableHttpResponse response = null;
    try {
		LOG.debug("doPost(InputStream) Transfer start");
		// don't validate anything
		response = HttpClientUtil.doPost(server, false, null, new CertificateChainListener() {
			public void certificateChain(X509Certificate[] chain) {
				setCertificateChain(chain);
			}
		});
		LOG.trace("getCertificateChain() LEAVE");
		// If the listener never fires, this returns null, or the chain left over from an earlier
		// call, because the field is not reset.
		return chain;
	} catch (IOException ioe) {
		// Turns the checked IOException into a CommunicationException that names the server URL.
		throw new CommunicationException(Message.get("IOEXCEPTION_BEI_DER_KOMMUNIKAT", server.getServerUrl()), ioe);
    } finally {
    	if(response != null) {
    		try {
				// Closing the response also closes its client. A failure here is ignored so it
				// cannot hide the returned chain or an exception already in flight.
				response.close();
			} catch (IOException ioe) {
				// ignore
			}
    	}
    }
  }

  /**
   * Stores the read certificate chain into an internal variable.
   *
   * <p/> This method is called automatically by the underlying HTTPs
   * communication from within
   * {@link HttpsCertificateReader#getCertificateChain()}.
   *
   * @param newChain the chain of certificates that has been read from the
   *                 server
   */
  private void setCertificateChain(final X509Certificate[] newChain) {
    this.chain = newChain;
  }

}
