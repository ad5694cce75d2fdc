package de.lanvetia.fis.travic.ebics.kernel.transport;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Simple interface to produce sockets (especially with cases Proxies, TLS etc.).
 */
public interface SocketCreator {

    /**
     * Just creates a socket, same as {@code java.net.Socket(String, int)}.
     * 
     * @param targetHost - the host where the socket is connecting to 
     * @param targetPort - the port to connect
     * 
     * @return a open socket from a target
     */
    public Socket createSocket(String targetHost, int targetPort);
    
    /**
     * Just creates a socket, same as {@code java.net.Socket(String, int, InetAddress, int)}.
     * 
     * @param targetHost - the host where the socket is connecting to 
     * @param targetPort - the port to connect
     * @param localAddress - indicate the local address where the socket must be bound to.
     * @param localPort the local port the socket is bound to.
     * 
     * @return a open socket from a target
     */
    public Socket createSocket(String targetHost, int targetPort, InetAddress localAddress, int localPort);
    
}
