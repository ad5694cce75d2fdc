/*
 * A plain, non-TLS HttpClient connection factory whose sockets are routed through one fixed SOCKS
 * proxy; HttpClient still connects each socket to its target.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

public final class SocksProxyConnectionFactory extends PlainConnectionSocketFactory {

    private final InetSocketAddress proxyAddress;
    
    public SocksProxyConnectionFactory(final String proxyHost, final int proxyPort) {
        proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
    }

    @Override
    public Socket createSocket(HttpContext context) throws IOException {
        // Each call creates a new unconnected socket that uses the proxy address built once in the
        // constructor.
        return new Socket(new Proxy(Proxy.Type.SOCKS, proxyAddress));
    }
    
}
