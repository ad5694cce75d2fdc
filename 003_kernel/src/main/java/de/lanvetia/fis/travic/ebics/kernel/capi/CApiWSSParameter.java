/*
 * Immutable bundle of what a C-API websocket connection needs: the result object, the native event
 * handler, the accepted certificates and the proxy settings with credentials. The fields are only
 * read back through getters, and nothing is checked on construction.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.model.WSSResultImpl;

/**
 * The parameters of a C-API websocket connection: the WSS result, the native event callbacks,
 * the trusted certificates and the proxy.
 */
public final class CApiWSSParameter {

	private final WSSResultImpl result;
	private final CApiWebSocketEventHandler eventHandler;
	/**
	 * The array passed in is kept as is and getTrustedSSLCertificates returns that same array, so
	 * it is shared with the caller.
	 */
	private final String[] trustedSSLCertificates;
	private final boolean httpProxy;
	private final String proxyHost;
	private final int proxyPort;
	private final String proxyUserName;
	private final String proxyPassword;

	public CApiWSSParameter(final WSSResultImpl result, final CApiWebSocketEventHandler eventHandler,
			final String[] trustedSSLCertificates, final boolean httpProxy, final String proxyHost,
			final int proxyPort, final String proxyUserName, final String proxyPassword) {
		this.result = result;
		this.eventHandler = eventHandler;
		this.trustedSSLCertificates = trustedSSLCertificates;
		this.httpProxy = httpProxy;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUserName = proxyUserName;
		this.proxyPassword = proxyPassword;
	}

	public WSSResultImpl getResult() {
		return result;
	}

	public CApiWebSocketEventHandler getEventHandler() {
		return eventHandler;
	}

	public String[] getTrustedSSLCertificates() {
		return trustedSSLCertificates;
	}

	public boolean isHttpProxy() {
		return httpProxy;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	@Override
	public String toString() {
		// The proxy password is not shown.
		return "CApiWSSParameter{" + "\nresult: " + result + "\neventHandler: " + eventHandler
				+ "\ntrustedSSLCertificates: " + (trustedSSLCertificates == null ? "null" : trustedSSLCertificates.length)
				+ "\nhttpProxy: " + httpProxy + "\nproxyHost: '" + proxyHost + "'\nproxyPort: " + proxyPort
				+ "\nproxyUserName: '" + proxyUserName + "'\nproxyPassword: " + (proxyPassword != null ? "***" : null)
				+ '}';
	}
}
