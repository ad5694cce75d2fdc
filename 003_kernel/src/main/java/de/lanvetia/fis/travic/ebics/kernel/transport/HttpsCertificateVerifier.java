package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * This class acts as a verifier when HTTPs is used as the transport layer.
 *
 * <p/> It can be used to verify the certificates of the server and the client
 * before real data is sent via EBICS.
 */
public final class HttpsCertificateVerifier {

  /**
   * The logger for this class.
   */
  private static final Log LOG = LogFactory.getLog(HttpsCertificateVerifier.class);

  /**
   * The parameters of the EBICS server to verify the client against.
   */
  private final ServerParameters server;

  /**
   * Constructor.
   *
   * <p/> Consumes the EBICS server to be verified against the client
   * certificates.
   *
   * @param server the parameters of the EBICS servert to verify
   */
  public HttpsCertificateVerifier(final ServerParameters server) {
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
   * Verifies the certificate chain from the provided configuration.
   *
   * <p/> The server is contacted and it will decide if the chain is verified or
   * not.
   *
   * @return <code>true</code> if and <em>only</em> if the chain is deemed
   *         valid by the server, <code>false</code> otherwise
   */
  public boolean verifyCertificateChain() {
    CloseableHttpResponse response = null;
    try {
        LOG.debug("doPost(InputStream) Transfer start");
        // Validation is on and no body is sent. Any status other than the three checked below
        // counts as verified, since a status line is only read after a successful handshake. For
        // example, a 500 still returns true.
        response = HttpClientUtil.doPost(server, true);

		int code = response.getStatusLine().getStatusCode();

		// Check for specific error cases to provide better error messages to the user.
		if(code == HttpURLConnection.HTTP_PROXY_AUTH) {
			// Proxy and gateway errors say nothing about the server's certificates, so they are
			// thrown rather than returned as false.
			throw new CommunicationException(
				Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", server.getServerUrl(), 
					HttpURLConnection.HTTP_PROXY_AUTH + " Proxy Authentication Required"),
					Integer.valueOf(code));
		}
 
		if(code == HttpURLConnection.HTTP_BAD_GATEWAY) {
			throw new CommunicationException(
				Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", server.getServerUrl(), 
					HttpURLConnection.HTTP_BAD_GATEWAY + " Bad Gateway"),
					Integer.valueOf(code));
		}

		if(code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
			throw new CommunicationException(
				Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", server.getServerUrl(), 
					HttpURLConnection.HTTP_GATEWAY_TIMEOUT + " Gateway Time-out"),
					Integer.valueOf(code));
		}
        return true;
      } catch (SSLHandshakeException e) {
        LOG.debug(Message.get("ZERTIFIKAT_NICHT_GUELTIG"), e);
        return false;
      } catch (SSLPeerUnverifiedException e) {
    	  LOG.error(Message.get("ZERTIFIKAT_NICHT_GUELTIG"), e);
        return false;
      } catch (final IOException ioe) {
    	// The message names the innermost cause, while the full exception is kept as the cause of
    	// the thrown exception.
    	Throwable cause = ioe;
    	while(cause.getCause() != null) {
    		cause = cause.getCause();
    	}
        throw new CommunicationException(Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", 
        								server.getServerUrl(), cause), ioe);
	} finally {
		if(response != null) {
			try {
				response.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}
  }

}
