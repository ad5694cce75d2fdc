/*
 * Holds what a websocket subscription needs: the subscription result, an event callback, trusted
 * certificate strings and proxy settings. Values are stored exactly as given, without null checks
 * or normalization. Unlike ServerParameters, an empty proxy host stays "" here.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WebSocketEventHandler;

/**
 * Class that contains information for websocket subscribes
 */
public class WSSParameter {

	private final WSSResult wssResult;
	private final WebSocketEventHandler eventHandler;
	private final String[] trustedSSLCertificates;
	private final boolean httpProxy;
	private final String proxyHost;
	private final int proxyPort;
	private final String proxyUserName;
	private final String proxyPassword;
	

	public WSSParameter(WSSResult wssResult, WebSocketEventHandler eventHandler, String[] trustedSSLCertificates,
                        boolean httpProxy, String proxyHost, int proxyPort, String proxyUserName, String proxyPassword) {
        this.wssResult = wssResult;
        this.eventHandler = eventHandler;
        // Stored by reference, not copied, so later changes to the caller's array show through
        // getTrustedSSLCertificates.
        this.trustedSSLCertificates = trustedSSLCertificates;
        this.httpProxy = httpProxy;
        // Kept as passed, even null or ""; there is no proxy-enabled check in this class.
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUserName = proxyUserName;
        this.proxyPassword = proxyPassword;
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

    /**
	 *
	 * @return the result of the subscription including the wss-url
	 */
	public WSSResult getWssResult() {
		return wssResult;
	}

	/**
	 * @return the eventHandler for the callbacks
	 */
	public WebSocketEventHandler getEventHandler() {
		return eventHandler;
	}

	/**
	 * @return the trustedSSLCertificates for communication with the server
	 */
	public String[] getTrustedSSLCertificates() {
		// Returns the stored array itself, so changes made by the caller affect this object.
		return trustedSSLCertificates;
	}

    public String getProxyUserName() {
        return proxyUserName;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }
}
