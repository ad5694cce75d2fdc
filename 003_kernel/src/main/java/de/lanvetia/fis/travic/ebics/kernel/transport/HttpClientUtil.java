/*
 * Sends HTTP requests to an EBICS server or a CRL location with Apache HttpClient, building a new
 * client for each call from ServerParameters and KernelConfiguration. The three doPost overloads
 * all end in the four-argument version, which wires socket factories, timeouts, proxy credentials
 * and authentication schemes, then posts the optional body and returns the response. The first
 * doGet builds a similar client without an https factory or retry handler, and the second uses a
 * default client. Proxy handling is split: an HTTP proxy goes into the request config and a
 * credentials provider, while a SOCKS proxy gets a custom http socket factory and a JVM-wide
 * default Authenticator.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.auth.DigestSchemeFactory;
import org.apache.http.impl.auth.KerberosSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.impl.auth.SPNegoSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * This class encapsulates the HTTP post request that is used to send the
 * request of the kernel to the EBICS bank server.
 */
public final class HttpClientUtil {
	private static final Log LOG = LogFactory.getLog(HttpClientUtil.class);

	/**
	 * Default constructor.
	 */
	private HttpClientUtil() {
	}
	
	/**
	 * Makes an HTTp POST without request body to a EBICS server.
	 * Function logs retry attempts but does not retry.
	 * 
	 * @param serverParameters
	 *            the paramters specifying the HHTPs server.
	 * @param validateCertificates rather the server certificate shall be validated
	 * @return the HTTP response
	 * @throws IOException
	 */
	public static CloseableHttpResponse doPost(final ServerParameters serverParameters, final boolean validateCertificates) throws IOException {
		// Passes a null request stream, so the POST is sent without a body.
		return doPost(serverParameters, validateCertificates, null);
	}

	/**
	 * Same POST without a certificate chain listener; a null requestStream still means no body.
	 */
	public static CloseableHttpResponse doPost(final ServerParameters serverParameters, final boolean validateCertificates, final InputStream requestStream) throws IOException {
		return doPost(serverParameters, validateCertificates, requestStream, null);
	}
	
	/**
	 * Builds a dedicated connection manager and client for this one request; the caller owns the
	 * returned response and must close it to release the client as well.
	 */
	public static CloseableHttpResponse doPost(final ServerParameters serverParameters, final boolean validateCertificates, final InputStream requestStream,
			final CertificateChainListener certificateChainListener) throws IOException {
		try {
			LOG.trace("doPost(InputStream) ENTER");
			
			// The registry picks the socket factory by URL scheme; validateCertificates and the
			// listener reach only the https factory.
			PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
					createSocketFactoryRegistry(serverParameters, validateCertificates, certificateChainListener));
			// The configured timeout is in seconds, so 30 becomes a socket read timeout of 30000
			// ms.
			connectionManager.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(KernelConfiguration.getInstance().getConnectionTimeout() * 1000).build());
			HttpClientBuilder builder = HttpClients.custom()
					.setRetryHandler(new HttpRequestRetryHandler() {
						// Only logs the failure; returning false means a failed request is never
						// resent.
						public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
							HttpClientContext clientContext = HttpClientContext.adapt(context);
							HttpRequest request = clientContext.getRequest();
							LOG.warn("Retry check: Exception: " + exception.getClass() + " Message: " + exception.getMessage() + " idempotent: "
									+ !(request instanceof HttpEntityEnclosingRequest));
							return false;
						}
					})
					.setConnectionManager(connectionManager)
					.setDefaultCredentialsProvider(createCredentialsProvider(serverParameters))
					.setDefaultAuthSchemeRegistry(createAuthSchemeRegistry());
			// When compression stays enabled, the builder's default content decompression stays
			// active for responses.
			if (!KernelConfiguration.getInstance().httpCompression()) {
				builder.disableContentCompression();
			}
			final CloseableHttpClient client = builder.build();
			HttpPost postRequest = new HttpPost(serverParameters.getServerUrl());
			// Server URLs listed in the exemption set get no Content-type header at all.
			if (!KernelConfiguration.getInstance().getExemptionSet().contains(serverParameters.getServerUrl())) {
				postRequest.setHeader("Content-type", "text/xml; charset=UTF-8");
			}
			if(KernelConfiguration.getInstance().getUserAgent() != null) {
				postRequest.setHeader("User-Agent", KernelConfiguration.getInstance().getUserAgent());
			}
			postRequest.setConfig(buildConfig(serverParameters));
			if(requestStream != null) {
				// The whole stream is read into memory first, so the entity has a known length and
				// can be resent by the client during authentication exchanges.
				postRequest.setEntity(new ByteArrayEntity(StreamUtil.readStream(requestStream)));
			}
			final CloseableHttpResponse response = client.execute(postRequest);
			// closing the returned response also closes the client
			return (CloseableHttpResponse)Proxy.newProxyInstance(
					CloseableHttpResponse.class.getClassLoader(),
					new Class[] {CloseableHttpResponse.class},
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							// Close first shuts down the client and its connection manager, then
							// still reaches the real response; every other method is passed
							// through unchanged.
							if(method.getName().equals("close")) {
								client.close();
							}
							return method.invoke(response, args);
						}
					});
		} finally {
			LOG.trace("doPost(InputStream) LEAVE");
		}
	}
	
	/**
	 * Only the http scheme is registered, so an https CRL URL has no socket factory here. The
	 * returned stream is the raw entity content, whatever the status code.
	 */
	public static InputStream doGet(final URL crlUrl, final ServerParameters serverParameters) throws IOException {
		try {
			LOG.trace("doGet(URL, ServerParameters) ENTER");
			PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(createSocketFactoryForCrl(serverParameters));
			connectionManager.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(KernelConfiguration.getInstance().getConnectionTimeout() * 1000).build());
			final CloseableHttpClient client =
				HttpClients.custom()
					.setConnectionManager(connectionManager)
					.setDefaultCredentialsProvider(createCredentialsProvider(serverParameters))
					.setDefaultAuthSchemeRegistry(createAuthSchemeRegistry())
					.build();
			HttpGet httpget = new HttpGet(crlUrl.toString());
			httpget.setConfig(buildConfig(serverParameters));
			if(KernelConfiguration.getInstance().getUserAgent() != null) {
				httpget.setHeader("User-Agent", KernelConfiguration.getInstance().getUserAgent());
			}
			return client.execute(httpget).getEntity().getContent();
		} finally {
			LOG.trace("doGet(URL, ServerParamters) LEAVE");
		}
	}
	
	/**
	 * Returns an empty provider when no proxy user is set. For an HTTP proxy the user, password,
	 * originating host and domain become NTCredentials scoped to the proxy host and port.
	 * Otherwise the credentials go to Authenticator.setDefault, which replaces the JVM-wide
	 * default and stays installed after this call returns.
	 */
	private static CredentialsProvider createCredentialsProvider(final ServerParameters serverParameters) {
		CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		if(serverParameters.getProxyUser() != null) {
			if(serverParameters.isHttpProxy()) {
				credentialsProvider.setCredentials(
						new AuthScope(serverParameters.getProxyHost(), serverParameters.getProxyPort()),
						new NTCredentials(serverParameters.getProxyUser(), serverParameters.getProxyPassword(),
								serverParameters.getOriginatingHost(), serverParameters.getProxyDomain())
				);
			} else {
				Authenticator.setDefault(
					new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication() {
							// User and password are read each time the JDK asks for
							// authentication, not when the authenticator is installed.
							return new PasswordAuthentication(serverParameters.getProxyUser(), serverParameters.getProxyPassword().toCharArray());
						}
					});
			}
		}
		return credentialsProvider;
	}

	/**
	 * Uses a default client: no proxy, credentials, timeouts or socket factories from
	 * ServerParameters apply, only the configured User-Agent.
	 */
	public static InputStream doGet(final URI crlUrl) throws IOException {
		try {
			LOG.trace("doGet(URL, ServerParameters) ENTER");
			final CloseableHttpClient client = HttpClients.custom().build();
			HttpGet httpget = new HttpGet(crlUrl);
			if(KernelConfiguration.getInstance().getUserAgent() != null) {
				httpget.setHeader("User-Agent", KernelConfiguration.getInstance().getUserAgent());
			}
			return client.execute(httpget).getEntity().getContent();
		} finally {
			LOG.trace("doGet(URL, ServerParamters) LEAVE");
		}
	}
	
	/**
	 * Maps challenge scheme names to providers; NTLM gets a new NTLMScheme backed by JCIFSEngine
	 * for each context, the others use the library factories.
	 */
	private static Registry<AuthSchemeProvider> createAuthSchemeRegistry() {
		return RegistryBuilder.<AuthSchemeProvider>create().register("NTLM", new AuthSchemeProvider() {
				@Override
				public AuthScheme create(HttpContext context) {
					return new NTLMScheme(new JCIFSEngine());
				}
			}).register("Basic", new BasicSchemeFactory())
			.register("Digest", new DigestSchemeFactory())
			.register("Negotiate", new SPNegoSchemeFactory())
			.register("Kerberos", new KerberosSchemeFactory())
			.build();
	}

	/**
	 * http and https share the proxy decision made in getHttpSocketFactory only for plain http;
	 * https is handled entirely by the SSLSocketFactory built from the same parameters.
	 */
	private static Registry<ConnectionSocketFactory> createSocketFactoryRegistry(final ServerParameters serverParameters, 
				final boolean validateCertificates, final CertificateChainListener certificateChainListener) {
		final ConnectionSocketFactory httpSocketFactory = getHttpSocketFactory(serverParameters);
		final SSLSocketFactory factory = new SSLSocketFactory(serverParameters, validateCertificates, certificateChainListener);
		return RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", httpSocketFactory)
			.register("https", factory)
			.build();
	}
	
	private static Registry<ConnectionSocketFactory> createSocketFactoryForCrl(final ServerParameters serverParameters) {
		final ConnectionSocketFactory httpSocketFactory = getHttpSocketFactory(serverParameters);
		return RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", httpSocketFactory)
			.build();
	}

	/**
	 * A proxy host with isHttpProxy false is treated as SOCKS, so http connections go through
	 * SocksProxyConnectionFactory. With an HTTP proxy or no proxy, plain sockets are used and any
	 * HTTP proxy is set later in buildConfig.
	 */
	private static ConnectionSocketFactory getHttpSocketFactory(final ServerParameters serverParameters) {
		if (serverParameters.getProxyHost() != null && !serverParameters.isHttpProxy()) {
			return new SocksProxyConnectionFactory(serverParameters.getProxyHost(), serverParameters.getProxyPort());
		} else {
			return PlainConnectionSocketFactory.INSTANCE;
		}
	}

	/**
	 * Sets the proxy only for HTTP proxies; SOCKS proxies are handled by the socket factory. Both
	 * timeouts are given in seconds, so a transmission timeout of 120 becomes 120000 ms.
	 */
	private static RequestConfig buildConfig(final ServerParameters serverParameters) {
		RequestConfig.Builder configBuilder = RequestConfig.custom();
		if(serverParameters.getProxyHost() != null && serverParameters.isHttpProxy()) {
			HttpHost proxy = new HttpHost(serverParameters.getProxyHost(), serverParameters.getProxyPort());
			configBuilder.setProxy(proxy);
		}
		configBuilder.setConnectTimeout(KernelConfiguration.getInstance().getConnectionTimeout() * 1000);
		configBuilder.setSocketTimeout(KernelConfiguration.getInstance().getTransmissionTimeout() * 1000);
		return configBuilder.build();
	}

}
