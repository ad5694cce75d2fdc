package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.util.TracingInputStream;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * This class represents a specialized HTTPs channel that is used to communicate
 * with the EBICS bank server.
 */
public final class HttpsTransportChannel implements TransportChannel {

  /**
   * The serial version UID to be used for this class.
   */
  private static final long serialVersionUID = 1L;

  // Constants ---------------------------------------------------------------

  /**
   * The size of the buffer that is used for reading the request stream.
   */
  private static final int BUFFER_SIZE = 1024 * 64;

  // Static Variables --------------------------------------------------------

  /**
   * The logger for this class.
   */
  private static final Log LOG = LogFactory.getLog(HttpsTransportChannel.class);

  /**
   * The logger for XML diagnostics.
   */
  private static final Log XML_LOG = LogFactory.getLog("de.lanvetia.fis.travic.ebics.kernel.XML");

  // Member Variables --------------------------------------------------------

  /**
   * The configuration of the EBICS server that this channel is supposed to send
   * to.
   */
  private final ServerParameters server;

  // Constructors ------------------------------------------------------------

  /**
   * Constructor.
   *
   * @param newServer the configuration of the server
   */
  public HttpsTransportChannel(final ServerParameters newServer) {
    super();

    LOG.trace("HttpsTransportChannel(ServerParameters, List) ENTER");

    // validate parameters
    if (newServer.getServerUrl() == null) {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_GETSERVERURL_IST_NULL"));
    }
    if (newServer.getServerUrl().length() == 0) {
      throw new IllegalArgumentException(Message.get("PARAM_SERVER_GETSERVERURL_IST_0"));
    }

    this.server = newServer;

    LOG.trace("HttpsTransportChannel(ServerParameters, List) LEAVE");
  }

  // Implemented Methods -----------------------------------------------------

  /**
   * Sends data to a remote computer via HTTPs.
   *
   * <p/> When this method returns, the request stream is closed.
   *
   * @param requestInputStream the input stream to read the request data from
   * @return the response that has been received
   */
  @Override
  public InputStream send(final InputStream requestInputStream) {
    LOG.trace("send(InputStream) ENTER");

    // validate parameters
    if (requestInputStream == null) {
      throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
    }

    final String traceDir = KernelConfiguration.getInstance().getXmlTraceDirectory();

    final InputStream requestIs;
    ByteArrayOutputStream xmlLogBuffer = null;

    // A trace directory takes precedence over XML debug logging, and at most one of them captures
    // the request.
    if (traceDir != null) {
      // trace both to/from messages
      requestIs = createTracingInputStream(requestInputStream, traceDir, "To");
    } else if (XML_LOG.isDebugEnabled()) {
      // log XML diagnostics
      xmlLogBuffer = new ByteArrayOutputStream();
      // Captures the request bytes as they are read so they can be logged after the post together
      // with the response.
      requestIs = new TracingInputStream(requestInputStream, xmlLogBuffer);
    } else {
      // do not trace
      requestIs = requestInputStream;
    }

    // 1024 * 64 = 65536 bytes.
    final InputStream bufferedStream = new BufferedInputStream(requestIs, BUFFER_SIZE);

    final byte[] responseData;
    try {
      // The post reads the request into memory, so the stream can be closed as soon as it returns.
      responseData = doPost(bufferedStream);
    } finally {
      // Closes the request stream, and any tracing wrapper, even when the post fails. An exception
      // thrown from this close replaces one thrown by doPost.
      try {
        bufferedStream.close();
      } catch (IOException e) {
        throw new DataIOException(e);
      }
    }

    // The response is already fully in memory and its connection is closed, so the caller gets a
    // detached stream.
    final InputStream responseInputStream = new ByteArrayInputStream(responseData);

    if (traceDir != null) {
      // A trace write failure makes send fail even though the post itself succeeded.
      traceResponse(traceDir, responseData);
    } else if (XML_LOG.isDebugEnabled()) {
      XML_LOG.debug("XML request:\n" + new String(xmlLogBuffer.toByteArray(), StandardCharsets.UTF_8));
      XML_LOG.debug("XML response:\n" + new String(responseData, StandardCharsets.UTF_8));
    }

    LOG.trace("send(InputStream) LEAVE");

    return responseInputStream;
  }

  /**
   * Performs the actual post operation and validates the results.
   *
   * @param requestStream the request stream
   * @return the raw data received as body of the response
   */
  private byte[] doPost(final InputStream requestStream) {
    CloseableHttpResponse response = null;
    try {
		LOG.trace("doPost(InputStream) ENTER");

		LOG.debug("doPost(InputStream) Transfer start");
	
		// Unlike the certificate reader, this post validates the server certificate.
		response = HttpClientUtil.doPost(server, true, requestStream);
	
		int code = response.getStatusLine().getStatusCode();
	
		if (LOG.isDebugEnabled()) {
			LOG.debug("doPost(InputStream) Transfer completed with return code " + code);
		}
	
		// Only 200 is accepted; 204 and other 2xx codes fail too. Redirects are reported, not
		// followed, and their Location header is added to the message.
		if (code != HttpURLConnection.HTTP_OK) {
			if (hasLocation(code)) {
				throw new CommunicationException(Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", server.getServerUrl(),
						response.getStatusLine() + ", " + response.getFirstHeader("Location")), Integer.valueOf(code));
			} else {
				throw new CommunicationException(Message.get("FEHLER_BEI_DER_KOMMUNIKATION_M", server.getServerUrl(),
	                  response.getStatusLine()), Integer.valueOf(code));
			}
		}

		// The whole body is read before the response is closed. A null result is treated as an
		// empty, invalid answer.
		byte[] responseData = StreamUtil.readStream(response.getEntity().getContent());
		
		if (responseData == null) {
			throw new CommunicationException(Message.get("UNG_LTIGE_LEERE_ANTWORT_BEI_DE", server.getServerUrl()));
		} else if (LOG.isDebugEnabled()) {
			LOG.debug("doPost(InputStream) Transfer response size " + responseData.length);
		}

		return responseData;
    } catch (IOException e) {
    	throw new CommunicationException(Message.get("BEI_DER_KOMMUNIKATION_MIT_0_1", server.getServerUrl(), e.getMessage()), e);
    } finally {
		if(response != null) {
			try {
				// Closing also shuts down the per-call client. A failure here is ignored so it
				// cannot hide the result or the original exception.
				response.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
		LOG.trace("doPost(InputStream) LEAVE");
    }
	
  }

/**
 * Tells whether the status code is a redirect that carries a Location header.
 */
private boolean hasLocation(int code) {
	// Matches 302, 301, 307 and 308. 307 and 308 are literals because HttpURLConnection has no
	// constants for them, and 303 is not treated as a redirect here.
	return code == HttpURLConnection.HTTP_MOVED_TEMP ||
			code == HttpURLConnection.HTTP_MOVED_PERM ||
			code == 307 || 
			code == 308;
}

  /**
   * Wraps the provided input stream in an instance of
   * {@link TracingInputStream} that automatically writes into a trace file.
   *
   * @param inputStream the input stream to be traced
   * @param dir         the directory to store the trace file in
   * @param prefix      not used, the trace file name always starts with "To"
   * @return a tracing input stream that wraps the provided stream
   */
  private InputStream createTracingInputStream(final InputStream inputStream, final String dir, final String prefix) {
    try {
      final File outFile = createTempFile(dir, "To");
      FileOutputStream outStream = new FileOutputStream(outFile);
      return new TracingInputStream(inputStream, outStream);
    } catch (IOException e) {
      throw new DataIOException(e);
    }
  }

  /**
   * Stores the provided response data in a file in the specified directory.
   *
   * @param dir      the directory to store the response in
   * @param response the response data to store
   */
  private void traceResponse(final String dir, final byte[] response) {
    try {
      // construct filename
      final File outFile = createTempFile(dir, "From");

      // write response to file
      final BufferedOutputStream outStream =
        new BufferedOutputStream(new FileOutputStream(outFile));
      try {
        outStream.write(response);
      } finally {
        outStream.close();
      }
    } catch (IOException e) {
      throw new DataIOException(e);
    }
  }

  /**
   * Create trace file in a given directory with constructed filename with
   * prefix and suffix.
   *
   * @param dir    the directory to store the trace in.
   * @param prefix part of the filename
   * @return the temporary trace file
   */
  private File createTempFile(final String dir, final String prefix) {
    try {
      // A new formatter is created on every call because SimpleDateFormat is not thread-safe.
      final String timestamp =
        new SimpleDateFormat("-yyyyMMdd-HHmmssSSS")
          .format(Calendar.getInstance().getTime());
      // Gives names like "<prefix>-<hostId>-yyyyMMdd-HHmmssSSS-". createTempFile needs a prefix of
      // at least three characters, which "To-" already meets.
      final String pref =
        prefix + "-" + server.getHostId() + timestamp + "-";

      // createTempFile appends a unique part before the ".ebicsKernelTrace" suffix, so two traces
      // in the same millisecond do not collide. The directory must already exist, or the
      // IOException is turned into a DataIOException below.
      return File.createTempFile(pref, ".ebicsKernelTrace", new File(dir));
    } catch (IOException e) {
      final String msg = Message.get("VERZEICHNIS_TRACE_FEHLER", dir);
      LOG.error(e);
      throw new DataIOException(msg, e);
    }
  }

}
