/*
 * Builds the TLS socket factory for EBICS server connections by wrapping an HttpClient
 * SSLConnectionSocketFactory. The constructor sets up an SSLContext whose trust material depends
 * on the strict flag, picks cipher suites from a configured regex or a per-server Diffie-Hellman
 * probe, and chooses a hostname verifier. Socket calls go to the delegate, and SSL failures are
 * rethrown with the server URL, proxy and certificates added to the message. Static helpers build
 * a JKS trust store from the JRE default CAs plus user certificates, retrying TrustManagerFactory
 * initialisation, and a JVM-wide map caches the Diffie-Hellman decision per URL.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.protocol.HttpContext;

public final class SSLSocketFactory implements LayeredConnectionSocketFactory {

    private static final Log LOG = LogFactory.getLog(SSLSocketFactory.class);

    /**
     * Fraction of the retry budget spent on fast retries: with the default budget of 10, failures
     * that leave 9 or 8 retries only yield, failures that leave 7 down to 1 sleep 30, 60, up to
     * 210 ms (840 ms in total), and the tenth failure is thrown.
     */
    private static final double FAST_RETRY_THRESHOLD = 0.7;

    /** Systemeigenschaft fuer die maximale Anzahl an Wiederholungen von TrustManagerFactory.init */
    private static final String MAX_RETRIES_PROPERTY = "de.lanvetia.fis.travic.ebics.kernel.trustStore.retriesMax";
    /**
     * Used when the system property is unset or is not an integer.
     */
    private static final int MAX_RETRIES_DEFAULT = 10;

    /**
     * Static, so the decision for one server URL is shared by every instance until the JVM stops.
     * It is written by checkDiffieHellman and setDiffieHellman, and as a ConcurrentHashMap it
     * rejects a null URL as key.
     */
    private static final Map<String, Boolean> diffieHellmanUse = new ConcurrentHashMap<>();

    private final ServerParameters serverParameters;

    /**
     * Receives every socket call once the constructor has configured it, and is never replaced.
     */
    private final SSLConnectionSocketFactory delegate;

    /**
     * Filled by the strict trust strategy with each chain the server presents and never cleared,
     * so it accumulates over all handshakes through this instance; it is read only when building
     * error messages.
     */
    private final List<X509Certificate> certs = new ArrayList<>();
    
    public SSLSocketFactory(ServerParameters serverParameters, boolean strict, CertificateChainListener listener) {
        this.serverParameters = serverParameters;
        
        SSLContext sslcontext;
        try {
            if (strict) {
                // The keystore holds the user-configured certificates followed by the JRE default
                // CAs, so strict mode trusts both.
                KeyStore keystore = populateKeyStore(createX509Certificates(serverParameters.getX509Certificates()));
                sslcontext = SSLContexts.custom().useTLS().loadTrustMaterial(keystore, (chain, authType) -> {
                    // Returning false does not reject the chain: the HttpClient context then hands
                    // it to the trust manager built from the keystore, which makes the decision,
                    // and the chain is kept here only for diagnostics.
                    Collections.addAll(certs, chain);
                    return false;
                }).build();
            } else {
                // A null keystore keeps the JRE default trust managers, but they are not consulted
                // because the strategy returns true; the optional listener is the only consumer of
                // the server chain in this mode.
                sslcontext = SSLContexts.custom().useTLS().loadTrustMaterial(null, (chain, authType) -> {
                    if (listener != null) {
                        listener.certificateChain(chain);                        
                    }
                    return true;
                }).build();
            }
            
        } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            // Context setup failures surface as the unchecked CryptoConfigurationException.
            throw new CryptoConfigurationException(e);
        }
        
        String[] supportedCiphers = sslcontext.getSupportedSSLParameters().getCipherSuites();
        String[] enablablecypherSuites;
        // A configured cipher regex takes precedence and skips the Diffie-Hellman probe entirely.
        // Without it, checkDiffieHellman may send a request to the server the first time this URL
        // is seen.
        if (serverParameters.getRegexCipherSuites() != null) {
            enablablecypherSuites = EbicsTlsUtil.getMatchingCipherSuites(supportedCiphers,
                    serverParameters.getRegexCipherSuites());
        } else {
            enablablecypherSuites = EbicsTlsUtil.getEnablableCipherSuites(
                    checkDiffieHellman(serverParameters), supportedCiphers);
        }
        
        // Protocols come from the configured TLS version. Strict mode pairs the keystore check
        // with BrowserCompatHostnameVerifier, and non-strict mode uses AllowAllHostnameVerifier.
        delegate = new SSLConnectionSocketFactory(sslcontext
                , serverParameters.getTlsVersion().getSupportProtocols()
                , enablablecypherSuites
                , strict ? (X509HostnameVerifier) new BrowserCompatHostnameVerifier()
                        : (X509HostnameVerifier) new AllowAllHostnameVerifier());
    }

    /**
     * Decides once per server URL whether Diffie-Hellman suites may be offered. It posts a probe
     * request restricted to those suites and caches the result, so later calls for the same URL
     * return without network traffic.
     */
    public static boolean checkDiffieHellman(final ServerParameters serverParameters) {
        String key = serverParameters.getServerUrl();
        if (diffieHellmanUse.containsKey(key))
            return diffieHellmanUse.get(key);
        boolean useDiffieHellman;
        try {
            // The probe copies the URL, TLS version and proxy settings, but runs in non-strict
            // mode with the regex .*_DHE?_.*. That regex matches
            // TLS_DHE_RSA_WITH_AES_128_GCM_SHA256 but not TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256.
            // Because the regex is set, a factory built from these parameters takes the regex
            // branch and does not probe again.
            HttpClientUtil.doPost(//
                    new ServerParameters("H000", serverParameters.getServerUrl(), serverParameters.getTlsVersion(),
                            false, null, null, null, null, serverParameters.getProxyHost(),
                            serverParameters.getProxyPort(), serverParameters.getProxyUser(),
                            serverParameters.getProxyPassword(), serverParameters.getProxyDomain(),
                            serverParameters.getProxyHost(), serverParameters.isHttpProxy(), ".*_DHE?_.*", null, null),
                    false);
            // Any successful exchange counts as proof that a Diffie-Hellman handshake works.
            useDiffieHellman = true;
        } catch (IOException ioe) {
            // find the root cause of the failed handshake test
            Throwable cause = ioe;
            // Walks to the innermost cause; the self-reference test stops at an exception that
            // names itself as its cause.
            while (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            }
            // Only these causes count as a parameter or handshake mismatch and switch
            // Diffie-Hellman off for this URL. Any other IOException, such as a refused
            // connection, leaves it on.
            if (cause instanceof InvalidAlgorithmParameterException || cause instanceof InvalidParameterException
                    || cause instanceof SSLHandshakeException) {
                LOG.info("An initial TLS handshake test with server '" + key + "' failed"
                        + " (see following message)."
                        + " This is sometimes caused by incompatible unnegotiable parameters"
                        + " for Diffie-Hellman ciphersuites."
                        + " The TRAVIC-EBICS-API will therefore mark this server"
                        + " so that Diffie-Hellman will not be tried against it"
                        + " (up to the next restart of the JVM)."
                        + " If there is any other reason for the handshake failure,"
                        + " it will fail again immediately." + " Exception message: " + cause.getMessage());
                useDiffieHellman = false;
            } else {
                LOG.info("During an initial TLS handshake test with server '" + key + "',"
                        + " some IOException occured which has probably nothing to do with the handshake."
                        + " The TRAVIC-EBICS-API will retry anyway." + " Exception message: " + cause.getMessage());
                useDiffieHellman = true;
            }
        }
        // Cached in every outcome except an exception that is not an IOException, which propagates
        // before this line and leaves the URL unprobed for the next call.
        diffieHellmanUse.put(key, useDiffieHellman);
        return useDiffieHellman;
    }
    
    /**
     * Converts the configured certificate strings in order through CryptoServiceFactory. A null
     * array yields an empty list, never null, which populateKeyStore needs.
     */
    private static List<X509Certificate> createX509Certificates(String [] x509Certificates) {
        if (x509Certificates == null) {
            return new ArrayList<X509Certificate>();
        }

        List<X509Certificate> result = new ArrayList<>(x509Certificates.length);

        for (String x509Certificate: x509Certificates) {
            result.add(CryptoServiceFactory.getInstance().createX509Certificate(x509Certificate));
        }

        return result;
    }
    
    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, 
            InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
            throws IOException {
        
        try {
            // SSLHandshakeException must be caught before its superclass SSLException so that the
            // rethrown exception keeps the specific type.
            return delegate.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
        } catch (SSLHandshakeException e) {
            // The replacement carries over the original stack trace, but not the original
            // exception as its cause.
            throw copyStacktrace(e, new SSLHandshakeException(getVerboseMessage(e)));
        } catch (SSLException e) {
            throw copyStacktrace(e, new SSLException(getVerboseMessage(e)));
        }
    }

    
    @Override
    public Socket createSocket(HttpContext context) throws IOException {
        String proxyHost = serverParameters.getProxyHost();
        int proxyPort = serverParameters.getProxyPort();
        
        // A proxy host with the HTTP flag off means SOCKS, so the socket itself tunnels through
        // the proxy. Otherwise an unconnected plain socket is returned, which connectSocket
        // connects later.
        if (proxyHost != null && !serverParameters.isHttpProxy()) {
            return new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort)));
        } else {
            return new Socket();
        }
    }

    @Override
    public Socket createLayeredSocket(Socket underlying, String target, int port, HttpContext context)
            throws IOException {
        
        try {
            // Layers TLS onto an existing socket; failures are reworded the same way as in
            // connectSocket.
            return delegate.createLayeredSocket(underlying, target, port, context);
        } catch (SSLHandshakeException e) {
            throw copyStacktrace(e, new SSLHandshakeException(getVerboseMessage(e)));
        } catch (SSLException e) {
            throw copyStacktrace(e, new SSLException(getVerboseMessage(e)));
        }
    }
    
    /**
     * Appends context to the message. For example, a message M becomes "M - connecting to '<server
     * URL>' using socks proxy '<host>:<port>' ", followed by one line for each server certificate
     * seen in strict mode and each user-supplied certificate string.
     */
    private String getVerboseMessage(IOException e) {
        StringBuilder b = new StringBuilder(e.getMessage());
        b.append(" - connecting to '").append(serverParameters.getServerUrl()).append("'");
        
        if (serverParameters.proxyEnabled()) {
            b.append(" using ").append(serverParameters.isHttpProxy() ? "http" : "socks").append(" proxy '")
            .append(serverParameters.getProxyHost()).append(":").append(serverParameters.getProxyPort()).append("' ");
        }
        
        if (!certs.isEmpty()) {
            b.append("\nEBICS server TLS certificates:");
            for (X509Certificate cert: certs) {
                b.append("\n").append(cert);
            }
        }
        
        // This local array shadows the certs field: the loop above printed the chains received
        // from the server, and this one prints the configured certificate strings.
        String [] certs = serverParameters.getX509Certificates();
        if (certs != null && certs.length > 0) {
            b.append("\nUser provided certificates:");
            for (String cert: certs) {
                b.append("\n").append(cert);                
            }
        }

        return b.toString();
    }
    
    /**
     * Gives the reworded exception the stack trace of the one it replaces, so logs still point to
     * where the failure arose.
     */
    private <T extends IOException> T copyStacktrace(T from, T to) {
        to.setStackTrace(from.getStackTrace());
        return to;
    }
    
    /**
     * Baut einen KeyStore aus den Standard-Java-CA-Zertifikaten und den uebergebenen X509Certificates auf.
     * 
     * @param x509Certificates zusaetzlich zu vertrauende Zertifikate
     * @return {@link KeyStore}
     */
    public static KeyStore populateKeyStore(List<X509Certificate> x509Certificates) {
        // get the default certificates within the local JRE
        List<X509Certificate> defaultCaCerts = getDefaultCaX509Certs();

        if (LOG.isDebugEnabled()) {
            LOG.debug(Message.get("CREATETRUSTMANAGERS_LIST_NUTZE1", Integer.toString(defaultCaCerts.size())));
            LOG.debug(Message.get("CREATETRUSTMANAGERS_LIST_NUTZE2", Integer.toString(x509Certificates.size())));
        }

        // and amend them with the certificates from the parameters
        List<X509Certificate> trustedCerts = new ArrayList<>(x509Certificates);

        // User certificates go first and get the lowest aliases: with 2 configured certificates
        // and 150 default CAs, they become alias1 and alias2 and the CAs become alias3 to
        // alias152. The argument must not be null, since its size and a copy are taken
        // unconditionally.
        trustedCerts.addAll(defaultCaCerts);

        KeyStore keystore = createKeyStore(trustedCerts);

        if (LOG.isDebugEnabled()) {
            logTrustStore(keystore);
        }
        
        return keystore;
    }
    
    /**
     * Reads the CA certificates of the JRE default trust store. A TrustManagerFactory for the
     * platform default algorithm is initialised with a null keystore, and the accepted issuers of
     * each X509 trust manager it yields are collected.
     */
    protected static List<X509Certificate> getDefaultCaX509Certs() {
        LOG.trace("getDefaultCaX509Certs() ENTER");
    
        String trustStoreAlgorithm;
        try {
            trustStoreAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(trustStoreAlgorithm);
            initializeTrustManagerFactory(tmf);

            List<X509Certificate> result = new ArrayList<X509Certificate>();
    
            for (TrustManager manager : tmf.getTrustManagers()) {
                // Trust managers that are not X509 are skipped, and a null issuer array adds
                // nothing.
                if (X509TrustManager.class.isAssignableFrom(manager.getClass())) {
                    X509Certificate [] caCerts = ((X509TrustManager) manager).getAcceptedIssuers();
                    if (caCerts != null) {
                        Collections.addAll(result, caCerts);
                    }
                }
            }

            LOG.trace("getDefaultCaX509Certs() LEAVE");
            return result;
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm counts as a configuration problem; a KeyStoreException that
            // remains after all retries is reported as unexpected.
            throw new CryptoConfigurationException(e);
        } catch (KeyStoreException e) {
            throw new UnexpectedException(e);
        }
    }
    
    /**
     * Repeats tmf.init until it succeeds or the budget from getMaxRetries is used up, then
     * rethrows the last KeyStoreException. Early retries only yield, and later ones sleep 30 ms
     * times the number of sleeps so far.
     */
    private static void initializeTrustManagerFactory(TrustManagerFactory tmf) throws KeyStoreException {
        int retriesMax = getMaxRetries();

        int retries = retriesMax;

        int sleepCount = 0;

        // At least one attempt is always made: with a budget of 1, 0 or less, the first failure
        // leaves retries at or below 0 and is thrown at once.
        while (true) {
            try {
    
                tmf.init((KeyStore)null);
                return;
            } catch (KeyStoreException e) {
                retries--;

                // slow down retry count after during some point
                if (retries > FAST_RETRY_THRESHOLD * retriesMax) {
                    Thread.yield();
                } else if (retries > 0) {
                    try {
                        sleepCount++;
                        // The backoff grows linearly: the first sleep is 30 ms, the second 60 ms,
                        // and so on.
                        Thread.sleep(30 * sleepCount);
                    } catch (InterruptedException e1) {
                        // Ignored by purpose
                    }
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Reads the retry budget from the system property. A value that is not an integer, such as
     * "ten", falls back to 10, while negative numbers pass through unchanged.
     */
    private static int getMaxRetries() {
        String retriesProperty = System.getProperty(MAX_RETRIES_PROPERTY, String.valueOf(MAX_RETRIES_DEFAULT));

        try {
            return Integer.parseInt(retriesProperty);
        } catch (NumberFormatException e) {
            return MAX_RETRIES_DEFAULT;
        }
    }
    
    
    /**
     * Builds an in-memory JKS store that holds each certificate as a trusted-certificate entry.
     */
    private static KeyStore createKeyStore(List<X509Certificate> x509Certificates) {
        LOG.trace("createKeyStore(List) ENTER");
    
        KeyStore keystore;
        try {
            keystore = KeyStore.getInstance("jks");
        } catch (KeyStoreException e) {
            throw new CryptoConfigurationException(e);
        }
        
        try {
            // Loading with a null stream initialises an empty store; setCertificateEntry fails on
            // a KeyStore that was never loaded.
            keystore.load(null, null);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoConfigurationException(e);
        } catch (CertificateException | IOException e) {
            throw new UnexpectedException(e);
        }
        
        // Aliases are numbered from 1 in list order, so a certificate listed twice gets two
        // entries, for example alias4 and alias9.
        int i = 1;
        Iterator<X509Certificate> iter = x509Certificates.iterator();
    
        while (iter.hasNext()) {
            X509Certificate cert = iter.next();

            try {
                keystore.setCertificateEntry("alias" + i, cert);
                i++;
            } catch (KeyStoreException e) {
                throw new UnexpectedException(e);
            }
        }
        
        LOG.trace("createKeyStore(List) LEAVE");

        return keystore;
    }
    
    /**
     * Debug helper that logs the subject, issuer and validity of each X.509 entry in the store;
     * other entry types are skipped.
     */
    private static void logTrustStore(KeyStore keystore) {
        LOG.trace("logTrustStore(KeyStore) ENTER");

        try {
            Enumeration<?> aliases = keystore.aliases();
    
            while (aliases.hasMoreElements()) {
                String alias = (String)aliases.nextElement();
                Certificate trustedcert = keystore.getCertificate(alias);

                if (trustedcert instanceof X509Certificate) {
                    X509Certificate cert = (X509Certificate) trustedcert;
                    logX509Certificate(cert);
                }
            }
        } catch (KeyStoreException e) {
            throw new UnexpectedException(e);
        }
        
        LOG.trace("logTrustStore(KeyStore) LEAVE");
    }
    
    private static void logX509Certificate(X509Certificate cert) {
        LOG.debug("logX509Certificate(X509Certificate) Subject DN: " + cert.getSubjectDN());
        LOG.debug("logX509Certificate(X509Certificate) Issuer DN : " + cert.getIssuerDN());
        LOG.debug("logX509Certificate(X509Certificate) Valid     : " + cert.getNotBefore() + " until " + cert.getNotAfter());
    }
    
    /**
     * Presets or overrides the cached Diffie-Hellman decision for a URL. If it is set before the
     * first factory for that URL is built, checkDiffieHellman returns this value without probing.
     */
    public static void setDiffieHellman(String url, boolean flag) {
        diffieHellmanUse.put(url, flag);
    }
    
}
