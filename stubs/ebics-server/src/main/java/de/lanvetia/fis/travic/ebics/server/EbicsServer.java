/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README). It serves EBICS H003, H004 and H005
 * over HTTPS on 127.0.0.1 and real-time notifications over a TLS websocket, doing the bank's work with its own keys
 * and the subscribers of its settings file.
 *
 * Start: java ... de.lanvetia.fis.travic.ebics.server.EbicsServer <port> <data folder> [<websocket port>]
 */
package de.lanvetia.fis.travic.ebics.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/** The bank's EBICS server: HTTPS for the EBICS messages, a websocket server for notifications. */
public final class EbicsServer implements AutoCloseable {

    /** Password of the trust store written to the data folder. */
    public static final String TRUST_STORE_PASSWORD = "changeit";

    private final Bank bank;
    private final EbicsHandler handler;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Websockets websockets;

    private EbicsServer(int port, Path dir, int websocketPort) throws Exception {
        bank = new Bank(dir);
        handler = new EbicsHandler(bank);
        KeyStore tls = tlsKeyStore(dir);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(tls, Bank.PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // This stub listens only on the loopback address, so only clients on the same machine can
        // reach it, whereas a bank's EBICS server is reached over the network.
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::exchange);
        https.setExecutor(executor);
        websockets = new Websockets(bank, handler, (PrivateKey) tls.getKey("localhost", Bank.PASSWORD),
            (X509Certificate) tls.getCertificate("localhost"), websocketPort);
        handler.wssCredentials = websockets::credentials;
        https.start();
        bank.settings.putIfAbsent("url", url());
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with its data in the folder. */
    public static EbicsServer start(int port, Path dir, int websocketPort) throws Exception {
        return new EbicsServer(port, dir, websocketPort);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: EbicsServer <port> <data folder> [<websocket port>]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        EbicsServer server = start(port, Paths.get(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("Stand-in for a bank's EBICS server");
        System.out.println("  EBICS URL:        " + server.url());
        System.out.println("  websocket URL:    " + server.websocketUrl());
        System.out.println("  TLS certificate:  " + server.dir().resolve("tls-cert.pem") + " (trust store "
            + server.trustStore() + ", password " + TRUST_STORE_PASSWORD + ")");
        System.out.println("  subscribers:      " + server.dir().resolve(Bank.SETTINGS));
        System.out.println("  bankKeyDigestX00=" + server.bankKeyDigest(true));
        System.out.println("  bankKeyDigestE00=" + server.bankKeyDigest(false));
        System.out.println("  (H005 certificates: X002 " + server.bankCertificateDigest(true) + ", E002 "
            + server.bankCertificateDigest(false) + ")");
        Thread.currentThread().join();
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public String url() {
        return "https://localhost:" + port() + "/ebics";
    }

    public String websocketUrl() {
        return websockets.url();
    }

    public Path dir() {
        return bank.dir;
    }

    /** The trust store (PKCS#12, password {@link #TRUST_STORE_PASSWORD}) holding the server's TLS certificate. */
    public Path trustStore() {
        return bank.dir.resolve("truststore.p12");
    }

    /** The digest of the bank's X002 (true) or E002 key in the form of the client's bankKeyDigestX00/E00 settings. */
    public String bankKeyDigest(boolean x002) {
        return bank.keyDigest(x002 ? bank.x002 : bank.e002);
    }

    /** The SHA-256 fingerprint of the bank's X002 (true) or E002 certificate, which H005 clients may compare. */
    public String bankCertificateDigest(boolean x002) {
        return Bank.certDigest(x002 ? bank.x002Cert : bank.e002Cert);
    }

    @Override
    public void close() {
        https.stop(0);
        executor.shutdownNow();
        websockets.close();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] request;
            try (InputStream in = exchange.getRequestBody()) {
                request = in.readAllBytes();
            }
            if (request.length == 0) {
                // the client's probe of the TLS connection
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] response;
            try {
                response = handler.handle(request);
            } catch (org.xml.sax.SAXException e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        }
    }

    /**
     * The TLS key and certificate for localhost, made at first start: tls.p12, the certificate as tls-cert.pem and
     * a trust store holding it.
     */
    private static KeyStore tlsKeyStore(Path dir) throws Exception {
        Path file = dir.resolve("tls.p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                store.load(in, Bank.PASSWORD);
            }
            return store;
        }
        // On its first start this stub makes its own self-signed certificate for localhost and
        // reuses tls.p12 from then on, so clients must trust it through tls-cert.pem or
        // truststore.p12; a bank's server presents a certificate issued by a certificate
        // authority.
        KeyPair pair = Crypt.rsaKeyPair();
        X509Certificate cert = Crypt.selfSigned(pair, "localhost", "localhost");
        store.load(null, null);
        store.setKeyEntry("localhost", pair.getPrivate(), Bank.PASSWORD, new Certificate[] {cert});
        try (OutputStream out = Files.newOutputStream(file)) {
            store.store(out, Bank.PASSWORD);
        }
        Files.writeString(dir.resolve("tls-cert.pem"), "-----BEGIN CERTIFICATE-----\n"
            + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
            + "\n-----END CERTIFICATE-----\n");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ebics-server-localhost", cert);
        try (OutputStream out = Files.newOutputStream(dir.resolve("truststore.p12"))) {
            trust.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        return store;
    }
}
