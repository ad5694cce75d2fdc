/*
 * Opens TLS WebSocket client connections for EBICS real-time requests, optionally through a SOCKS5
 * or HTTP proxy. createChannelAndConnect reads the proxy address and extra trusted certificates
 * from the parameters. internalConnect then builds the pipeline in this order: proxy, TLS with
 * host name checking, HTTP codec, aggregator, WebSocket handler, pong handler, and finally the
 * caller's own handlers. It connects and blocks until the TCP connect, TLS handshake, proxy
 * connect and WebSocket handshake have each succeeded. Every channel shares one two-thread event
 * loop group, which shutdown releases.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.KeystoreWrapper;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.security.InternalException;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WebSocketClientHandler;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WebSocketPongHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.proxy.HttpProxyHandler;
import io.netty.handler.proxy.ProxyHandler;
import io.netty.handler.proxy.Socks5ProxyHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.resolver.NoopAddressResolverGroup;
import io.netty.util.concurrent.Future;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.conn.ssl.SSLContexts;

/**
 * Creates the Channel for EBICS RT WSS requests.
 */
public class WssChannelFactory {
    private static final Log LOG = LogFactory.getLog(WssChannelFactory.class);
    /**
     * Sent as the Accept header of the WebSocket upgrade request only when addRTAcceptHeader is
     * true.
     */
    public static final String EBICS_RT_ACCEPT_HEADER = "application/ebics;unsolicited=false";
    
    /**
     * Shared by every channel this instance connects; created with two threads in the constructor
     * and stopped only by shutdown.
     */
    private final EventLoopGroup group;
    private final int connectionTimeoutMillis;
    private final boolean addRTAcceptHeader;

    /**
     * connectionTimeoutMillis limits the TCP connect and, when a proxy is used, the proxy connect
     * as well.
     */
    public WssChannelFactory(int connectionTimeoutMillis, boolean addRTAcceptHeader) {
        this.connectionTimeoutMillis = connectionTimeoutMillis;
        group = new NioEventLoopGroup(2);
        this.addRTAcceptHeader = addRTAcceptHeader;
    }

    /**
     * Creates a connected channel.
     * @param parameter WSS parameters
     * @param specificInitializer the implementation for the concrete connection
     * @return a connected channel
     */
    public Channel createChannelAndConnect(WSSParameter parameter, WssChannelSpecificHandlerInitializer specificInitializer) {
        // Null when no proxy host is configured, so no proxy handler is added.
        InetSocketAddress proxyInetAdress = getProxyAddress(parameter);
        // Null when no trusted certificates are supplied; the keystore's trusted certificates are
        // then the only trust anchors.
        X509Certificate[] sslCerts = getSSLCerts(parameter);
        return internalConnect(parameter, sslCerts, proxyInetAdress, specificInitializer);
    }

    /**
     * Blocks the calling thread until the channel is fully usable. A URISyntaxException, an
     * SSLException from the context build, or a CommunicationException from any wait step is
     * caught here and rethrown as a CommunicationException with a localized message holding the
     * URL and the cause's message.
     */
    private Channel internalConnect(WSSParameter connector, X509Certificate[] sslCerts, final InetSocketAddress proxyInetAdress, WssChannelSpecificHandlerInitializer specificInitializer) {
        Bootstrap b = new Bootstrap();
        WSSResult wssResult = connector.getWssResult();
        try {
            final URI uri = new URI(wssResult.getUrl());
            // Built once per connect and captured by the initializer below; its handshake future
            // is awaited after the TCP connect.
            final WebSocketClientHandler handler = createWebSocketHandler(uri, wssResult);
            final SslContext sslContext = createSSLContext(sslCerts, connector);
            final ProxyHandler proxyHandler = createProxyHandler(connector, proxyInetAdress);
            if( proxyHandler != null ) {
                // Leaves the target address unresolved so the host name is passed to the proxy
                // instead of being resolved locally.
                b.resolver(NoopAddressResolverGroup.INSTANCE);
            }
            b.group(group)
            .channel(NioSocketChannel.class)
            .handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    ChannelPipeline pipeline = ch.pipeline();
                    if (proxyHandler != null) {
                        // addFirst keeps the proxy handler ahead of TLS, so the proxy tunnel runs
                        // over plain TCP and TLS bytes travel inside it.
                        pipeline.addFirst("proxyhandler", proxyHandler);
                    }     
                    // Passing the URI host and port gives the engine the peer name for SNI and for
                    // the host name check below.
                    SslHandler sslHandler = sslContext.newHandler(ch.alloc(), uri.getHost(),
                        getPort(uri));
                    SSLEngine sslEngine = sslHandler.engine();
                    SSLParameters sslParameters = sslEngine.getSSLParameters();
                    // Makes the engine check the server certificate against the URI host; without
                    // this, any trusted certificate would be accepted for any host.
                    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sslEngine.setSSLParameters(sslParameters);
                    pipeline.addLast(sslHandler);
                    pipeline.addLast("http-codec", new HttpClientCodec());
                    // Collects the upgrade response, up to 65536 bytes (8192*8), into one message
                    // for the WebSocket handler.
                    pipeline.addLast("aggregator", new HttpObjectAggregator(8192*8));
                    pipeline.addLast("ws-handler", handler);
                    pipeline.addLast("pongHandler", new WebSocketPongHandler());
                    // Caller-specific handlers always go after the pong handler.
                    specificInitializer.addSpecificHandlersToPipeline(connector, pipeline);
                }
            });
            b.option(ChannelOption.SO_KEEPALIVE, true);
            b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectionTimeoutMillis);
            ChannelFuture future = b.connect(uri.getHost(), getPort(uri));
            // The wait itself has no time limit; a connect that neither succeeds nor fails is
            // ended by CONNECT_TIMEOUT_MILLIS.
            Channel ch = future.awaitUninterruptibly().channel();
            if (!future.isSuccess()) {
                LOG.trace("Bootstrap connection error to url " + wssResult.getUrl() + " error: " + future.cause());
                throw new CommunicationException("Bootstrap connection error to url " + wssResult.getUrl(),
                                                 future.cause());
            }
            LOG.trace("Bootstrap connection done to url " + wssResult.getUrl());
            // Each wait throws CommunicationException on failure, and the catch below wraps it
            // again.
            awaitSslHandshake(wssResult, sslContext, ch);
            awaitProxyConnect(wssResult, proxyHandler);
            awaitWsHandshake(wssResult, handler);
            LOG.debug("Connection established to url " + wssResult.getUrl());
            return ch;
        } catch (URISyntaxException | SSLException | CommunicationException e) {
            LOG.error("Connection Error: ", e);
            // The thrown exception's message is built from a message key plus the URL and the
            // cause's text.
            throw new CommunicationException(Message.get("BEI_DER_KOMMUNIKATION_MIT_0_1",
                    new Object[]{wssResult.getUrl(), e.getMessage()}), e);
        }       
    }

    /**
     * Blocks with no limit of its own until the WebSocketClientHandler completes or fails its
     * handshake future.
     */
    private void awaitWsHandshake(WSSResult wssResult, WebSocketClientHandler handler) {
        ChannelFuture handshakeFuture = handler.handshakeFuture();
        handshakeFuture.awaitUninterruptibly();
        if (!handshakeFuture.isSuccess()) {
            LOG.trace("Websocket handshake error to url " + wssResult.getUrl() + " error: " + handshakeFuture.cause());
            throw new CommunicationException("Websocket handshake error to url " + wssResult.getUrl(), handshakeFuture.cause());
        }
        LOG.trace("Websocket handshake done");
    }
    
    /**
     * Does nothing without a proxy; otherwise waits for the proxy handler's connect future, whose
     * duration is limited by setConnectTimeoutMillis.
     */
    private void awaitProxyConnect(WSSResult wssResult, ProxyHandler proxyHandler) {
        if( proxyHandler != null ) {
            Future<Channel> connectFuture = proxyHandler.connectFuture();
            connectFuture.awaitUninterruptibly();
            if (!connectFuture.isSuccess()) {
                LOG.trace("Proxy connection error to url " + wssResult.getUrl() + " error: " + connectFuture.cause());
                throw new CommunicationException("Proxy connection error to url " + wssResult.getUrl(), connectFuture.cause());
            }    
            LOG.trace("Proxy is connected to url " + wssResult.getUrl());
        }
    }
        
    /**
     * Finds the SslHandler in the pipeline by type and waits, with no limit of its own, for its
     * handshake to finish.
     */
    private void awaitSslHandshake(WSSResult wssResult, SslContext sslContext, Channel ch) {
        if (sslContext != null) {
            Future<Channel> handshakeFuture = ch.pipeline().get(SslHandler.class).handshakeFuture();
            handshakeFuture.awaitUninterruptibly();
            if (!handshakeFuture.isSuccess()) {
                LOG.trace("SSL handshake error to url " + wssResult.getUrl() + " error: " + handshakeFuture.cause());
                throw new CommunicationException("SSL handshake error to url " + wssResult.getUrl(), handshakeFuture.cause());
            }       
            LOG.trace("SSL handshake done to url " + wssResult.getUrl());
        }
    }

    /**
     * The handshaker uses WebSocket version 13 with no subprotocol, the false argument, and the
     * headers built here.
     */
    private WebSocketClientHandler createWebSocketHandler(URI uri, WSSResult wssResult) {
        String basicAuth = createBasicAuth(wssResult);
        DefaultHttpHeaders headers = new DefaultHttpHeaders();
        headers.add(HttpHeaderNames.AUTHORIZATION, basicAuth);
        if (this.addRTAcceptHeader) {
            headers.add(HttpHeaderNames.ACCEPT, EBICS_RT_ACCEPT_HEADER);
        }
        return new WebSocketClientHandler(WebSocketClientHandshakerFactory.newHandshaker(
            uri, WebSocketVersion.V13, null, false, headers));
    }

    /**
     * Example: partner "P1", user "U1" and token "T" encode "P1_U1:T"; a blank user id gives
     * "P1:T". The bytes are UTF-8 and then Base64.
     */
    private String createBasicAuth(WSSResult wssResult) {
        StringBuilder basicAuth = new StringBuilder();
        basicAuth.append(wssResult.getPartnerId());
        if (!StringUtils.isBlank(wssResult.getUserId())) {
            basicAuth.append("_").append(wssResult.getUserId());
        }
        basicAuth.append(":").append(wssResult.getToken());
        return "Basic " + Base64.getEncoder().encodeToString(basicAuth.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uses a SOCKS5 handler unless isHttpProxy is true. Credentials are passed only when both user
     * name and password are non-blank; otherwise the handler connects without authentication.
     */
    private ProxyHandler createProxyHandler(WSSParameter parameter, InetSocketAddress proxyInetAdress) {
        if (proxyInetAdress == null) {
            return null;
        }
        ProxyHandler proxy;
        if( !parameter.isHttpProxy() ) {
            if (useAuthentification(parameter.getProxyUserName(), parameter.getProxyPassword())) {
                proxy = new Socks5ProxyHandler(proxyInetAdress, parameter.getProxyUserName(), parameter.getProxyPassword());
            } else {
                proxy = new Socks5ProxyHandler(proxyInetAdress);
            }
        } else {
            if (useAuthentification(parameter.getProxyUserName(), parameter.getProxyPassword())) {
                proxy = new HttpProxyHandler(proxyInetAdress, parameter.getProxyUserName(), parameter.getProxyPassword());
            } else {
                proxy = new HttpProxyHandler(proxyInetAdress);
            }
        }
        proxy.setConnectTimeoutMillis(connectionTimeoutMillis);
        return proxy;
    }
        
    /**
     * A null host means no proxy. An empty host yields the wildcard address with the configured
     * port.
     */
    private InetSocketAddress getProxyAddress(WSSParameter params) {
        if (params.getProxyHost() != null) {
            return StringUtils.isEmpty(params.getProxyHost()) ? new InetSocketAddress(params.getProxyPort())
                : new InetSocketAddress(params.getProxyHost(), params.getProxyPort());
        }
        return null;
    }

    private X509Certificate[] getSSLCerts(WSSParameter params) {
        if (params.getTrustedSSLCertificates() != null) {
            return CryptoServiceFactory.getInstance().createX509Certificates(params.getTrustedSSLCertificates());
        }
        return null;
    }
    
    private int getPort(URI uri) {
        int port = uri.getPort();
        if (port == -1) {
            switch (uri.getScheme()) {
                case "ws":
                    port = 80;
                    break;
                case "wss":
                    port = 443;
                    break;
                default:
                    try {
                        port = uri.toURL().getDefaultPort();
                    } catch (MalformedURLException e) {
                        LOG.error("Error determining default port for '" + uri + "'", e);
                        throw new InternalException("Error determining default port for '" + uri + "'");
                    }
            }
        }
        return port;
    }

    /**
     * True only when both values are non-blank.
     */
    private boolean useAuthentification(String proxyUserName, String proxyPassword) {
        return StringUtils.isNotBlank(proxyUserName) && StringUtils.isNotBlank(proxyPassword);
    }

    /**
     * Trust anchors are the keystore certificates plus any supplied ones. Without a proxy host,
     * checkDiffieHellman decides whether Diffie-Hellman suites are allowed; with a proxy,
     * diffieHellman stays true. The enabled suites are filtered from those the JVM's TLS context
     * supports.
     */
    private SslContext createSSLContext(X509Certificate[] trustedSSLCertificates,
                                        WSSParameter parameter) throws SSLException { 
        try {
            X509Certificate trusted[] = getCertficates(trustedSSLCertificates);
            boolean diffieHellman = true;
            if (parameter.getProxyHost() == null) {
                diffieHellman = SSLSocketFactory.checkDiffieHellman(new ServerParameters("H000",
                                                                                         parameter.getWssResult().getUrl(),
                                                                                         parameter.getTrustedSSLCertificates(),
                                                                                         null,
                                                                                         null,
                                                                                         null,
                                                                                         null,
                                                                                         0,
                                                                                         null,
                                                                                         null,
                                                                                         false));
            }
            // Reads the cipher suites supported by a freshly built default TLS context.
            String[] supported = SSLContexts.custom().useTLS().build().getSupportedSSLParameters().getCipherSuites();
            String[] enablable = EbicsTlsUtil.getEnablableCipherSuites(diffieHellman, supported);
            return SslContextBuilder.forClient().trustManager(trusted).ciphers(Arrays.asList(enablable)).build();
        } catch (TechnicalException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            // Converted to SSLException so internalConnect's catch turns loading failures into
            // CommunicationException.
            throw new SSLException("Error loading cacerts certificates", e);
        }

    }

    /**
     * A null argument returns only the keystore's trusted certificates; supplied ones are appended
     * after them.
     */
    private X509Certificate[] getCertficates(X509Certificate... userSupplied) {
        List<X509Certificate> certs = new KeystoreWrapper(null).getTrustedCerts(); 
        if( userSupplied != null ) {
            certs.addAll(Arrays.asList(userSupplied));
        }
        return certs.toArray(new X509Certificate[0]);
    }

    /**
     * Blocks until every thread of the group has terminated; the listener is added after
     * termination, so the log line is written at once.
     */
    public void shutdown() {
        this.group.shutdownGracefully();
        this.group.terminationFuture().syncUninterruptibly();
        this.group.terminationFuture().addListener(e -> LOG.info("Group is down"));
    }
}
