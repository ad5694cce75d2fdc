/*
 * Runs the Ping and HEV programs in their own JVMs through StandIn, against a server started once
 * for the class and closed after it. The ping test starts four runs in parallel, each with
 * different JVM options and arguments, and then checks the results one by one in the order they
 * were passed. The HEV test runs once with the server's trust store.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.main.HEV;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Ping;
import de.lanvetia.fis.travic.ebics.server.EbicsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The small programs Ping and HEV against the EBICS server stand-in, each in its own JVM. */
class PingTest {

    @TempDir
    static Path dir;
    static StandIn bank;

    @BeforeAll
    static void startTheServer() throws Exception {
        bank = new StandIn(dir);
    }

    @AfterAll
    static void stopTheServer() {
        bank.close();
    }

    /**
     * Wraps one Ping run in the shared temporary folder, without the licence double, so that
     * several runs can be handed to StandIn.parallel.
     */
    private static Callable<StandIn.Run> ping(List<String> jvmOptions, String... args) {
        return () -> StandIn.run(dir, jvmOptions, false, Ping.class.getName(), args);
    }

    /**
     * Opens a PKCS#12 store with the server's trust store password; used both for the server's
     * store and for the one Ping writes.
     */
    private static KeyStore load(Path file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, EbicsServer.TRUST_STORE_PASSWORD.toCharArray());
        }
        return store;
    }

    @Test
    void pingChecksTlsImportsTheCertificateSendsHevAndExitsWithTheReturnCode() throws Exception {
        Path trustStore = dir.resolve("truststore.p12");
        // load(null, null) creates an empty store, which is written with the server's trust store
        // password so Ping can open it and import into it.
        KeyStore empty = KeyStore.getInstance("PKCS12");
        empty.load(null, null);
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            empty.store(out, EbicsServer.TRUST_STORE_PASSWORD.toCharArray());
        }
        String url = bank.server.url();
        // Four runs: one with no trust store, one with the empty trust store plus an alias and
        // password for the import, one with an unknown host id and no CRL checks, and one with an
        // ftp URL.
        List<StandIn.Run> runs = StandIn.parallel(List.of(
                ping(List.of(), "-ebicsurl", url, "-ebicshostid", "EBICSHOST"),
                ping(List.of("-Djavax.net.ssl.trustStore=" + trustStore,
                        "-Djavax.net.ssl.trustStorePassword=" + EbicsServer.TRUST_STORE_PASSWORD),
                        "-ebicsurl", url, "-ebicshostid", "EBICSHOST", "-alias", "ebics-stand-in", "-password",
                        EbicsServer.TRUST_STORE_PASSWORD),
                ping(List.of(), "-ebicsurl", url, "-ebicshostid", "NOHOST", "-nocrl"),
                ping(List.of(), "-ebicsurl", "ftp://localhost/ebics")));

        StandIn.Run pinned = runs.get(0);
        assertEquals(0, pinned.exit(), pinned.out());
        assertTrue(pinned.out().contains("The server certificate is NOT implicitly trusted by the JVM."));
        assertTrue(pinned.out().contains("Supported EBICS Versions: 02.40 (H003), 02.50 (H004), 03.00 (H005)"));

        StandIn.Run imported = runs.get(1);
        assertEquals(0, imported.exit(), imported.out());
        assertTrue(imported.out().contains("The server certificate is now implicitly trusted by the JVM."));
        // The imported certificate must equal the one the server's own trust store holds under its
        // alias.
        assertEquals(load(bank.server.trustStore()).getCertificate("ebics-server-localhost"),
                load(trustStore).getCertificate("ebics-stand-in"));

        StandIn.Run unknownHost = runs.get(2);
        // The full return code is printed, but a process exit code keeps only its low 8 bits:
        // 91011 & 0xFF is 131.
        assertTrue(unknownHost.out().contains("RESULT 91011"), unknownHost.out());
        assertEquals(91011 & 0xFF, unknownHost.exit());

        StandIn.Run wrongArguments = runs.get(3);
        assertTrue(wrongArguments.out().contains("The url protocol must be either 'http' or 'https'"));
        // -1 & 0xFF is 255, the exit code of a program that exits with -1.
        assertEquals(-1 & 0xFF, wrongArguments.exit());
    }

    @Test
    void hevPrintsTheVersionsTheServerSupports() throws Exception {
        // With the server's trust store, the TLS handshake succeeds; HEV takes the URL and host id
        // as plain arguments.
        StandIn.Run run = StandIn.run(dir, List.of("-Djavax.net.ssl.trustStore=" + bank.server.trustStore(),
                "-Djavax.net.ssl.trustStorePassword=" + EbicsServer.TRUST_STORE_PASSWORD), false, HEV.class.getName(),
                bank.server.url(), "EBICSHOST");
        assertEquals(0, run.exit(), run.out());
        assertTrue(run.out().contains("EBICS result: [EBICS_OK] ok (000000)"), run.out());
        assertTrue(run.out().contains("3 EBICS versions supported\nEBICS 02.40 (H003)\nEBICS 02.50 (H004)\nEBICS 03.00 (H005)"));
    }
}
