/*
 * Runs the command-line EbicsClient end to end, each run in its own JVM through StandIn, against
 * one server shared by the whole class. The @BeforeAll step starts the server, creates USER1 and
 * USER2 on H004 and USER3 on H005, and sends their keys in a first run; every later test depends
 * on that run. The tests then check the client's output and exit code, and the files that the
 * client or the server writes. The exit codes the tests expect are 0 for success, 1 after the
 * first run, 2 for an EBICS error from the bank and 3 for an error found by the client. Files in
 * the shared bank folder, such as outbox and received, stay there from one test to the next.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.server.EbicsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line client (H004, and H005 with USER3) against the EBICS server stand-in, run as its users run it: the
 * first run sends the keys, later runs check TLS, HEV and the bank keys and do one command.
 */
class EbicsClientTest {

    @TempDir
    static Path dir;
    static StandIn bank;
    static Path user1;
    static Path user2;
    static Path user3;
    /**
     * USER1's first run, kept for the test that checks its output.
     */
    static StandIn.Run firstRun;

    @BeforeAll
    static void startTheServerAndSendTheKeys() throws Exception {
        bank = new StandIn(dir);
        user1 = bank.user("USER1", "H004");
        user2 = bank.user("USER2", "H004");
        user3 = bank.user("USER3", "H005");
        // The three first runs go in parallel. Each must exit with 1, because a first run stops
        // after INI and HIA so the user can check the fingerprints.
        List<StandIn.Run> runs = StandIn.parallel(List.of(() -> bank.client(user1, "command=admin"),
                () -> bank.client(user2, "command=admin"), () -> bank.client(user3, "command=admin")));
        firstRun = runs.get(0);
        // USER1's exit code is asserted in its own test, so only the other two are checked here.
        assertEquals(1, runs.get(1).exit(), runs.get(1).out());
        assertEquals(1, runs.get(2).exit(), runs.get(2).out());
    }

    @AfterAll
    static void stopTheServer() {
        bank.close();
    }

    /**
     * Returns the hex form of the SHA-256 digest of the public key in a PKCS#12 key file, in the
     * form the first run prints for the user to compare.
     */
    private static String fingerprint(Path keyFile) throws Exception {
        return HexConverter.encode(CryptoUtility.getPublicKeyFromPKCS12(Files.readAllBytes(keyFile), "nosecret")
                .getSha256Digest());
    }

    @Test
    void theFirstRunSendsIniAndHiaAndStopsWithTheFingerprints() throws Exception {
        assertEquals(1, firstRun.exit(), firstRun.out());
        assertTrue(firstRun.out().contains("we will nevertheless trust it"), firstRun.out());
        assertTrue(firstRun.out().contains("supports the following EBICS protocol versions: H003, H004, H005"));
        assertTrue(firstRun.out().contains("Succesfully sent INI request (0, EBICS_OK)"));
        assertTrue(firstRun.out().contains("Succesfully sent HIA request (0, EBICS_OK)"));
        // Each printed fingerprint must match the key file that the client wrote into the user's
        // folder.
        assertTrue(firstRun.out().contains("A00 authorisation:  " + fingerprint(user1.resolve("ebicsclient_a00.p12"))));
        assertTrue(firstRun.out().contains("X00 authentication: " + fingerprint(user1.resolve("ebicsclient_x00.p12"))));
        assertTrue(firstRun.out().contains("E00 encryption:     " + fingerprint(user1.resolve("ebicsclient_e00.p12"))));
        Properties keys = new Properties();
        // The server files received keys under host, partner and user; the A, X and E keys must
        // all be there.
        try (var in = Files.newInputStream(bank.bank.resolve("users/EBICSHOST_PARTNER1_USER1.properties"))) {
            keys.load(in);
        }
        assertTrue(keys.containsKey("A") && keys.containsKey("X") && keys.containsKey("E"), keys.toString());
    }

    @Test
    void theLicenceIsRefusedWithoutTheTestsDouble() throws Exception {
        // Without the licence double, the class path holds only the kernel's own LicenseManager,
        // which must refuse the configured key and stop the run with exit 3.
        StandIn.Run run = StandIn.run(user1, List.of(), false, EbicsClient.class.getName(), "command=admin");
        assertEquals(3, run.exit());
        assertTrue(run.out().contains("Some error occured: Licence invalid"), run.out());
    }

    @Test
    void tlsIsTrustedThroughTheJvmTrustStoreAndAnUntrustedServerStopsTheRun() throws Exception {
        // The JVM trust store is pointed at the server's own trust store, so with verifyTls=true
        // the TLS check passes through the JVM alone.
        StandIn.Run trusted = StandIn.run(user1, List.of("-Djavax.net.ssl.trustStore=" + bank.server.trustStore(),
                "-Djavax.net.ssl.trustStorePassword=" + EbicsServer.TRUST_STORE_PASSWORD), true,
                EbicsClient.class.getName(), "verifyTls=true", "command=admin", "orderType=HTD", "file=htd.xml");
        assertEquals(0, trusted.exit(), trusted.out());
        assertTrue(trusted.out().contains("implicitly trusted by the JVM through its truststore"));

        // The same check without a trust store option must stop the run with exit 3 before HEV is
        // tried.
        StandIn.Run untrusted = bank.client(user1, "verifyTls=true", "command=admin", "orderType=HTD", "file=htd.xml");
        assertEquals(3, untrusted.exit());
        assertTrue(untrusted.out().contains("You can override this check by setting verifyTls=false"), untrusted.out());
        assertFalse(untrusted.out().contains("Trying HEV"));
    }

    @Test
    void theBankKeysAreCheckedAgainstTheConfiguredDigests() throws Exception {
        // The configured X00 digest differs from the server's key digest; the run gets as far as
        // HPB and then stops with exit 3 at the comparison.
        StandIn.Run run = bank.client(user1, "bankKeyDigestX00=" + "00".repeat(32), "command=admin");
        assertEquals(3, run.exit());
        assertTrue(run.out().contains("Calling HPB"));
        assertTrue(run.out().contains("The X00 bank key digest does not match"), run.out());
    }

    @Test
    void uploadSendsTheFileWithItsOrderType() throws Exception {
        Files.writeString(user1.resolve("order.txt"), "any order data\n");
        StandIn.Run run = bank.client(user1, "command=upload", "orderType=XE2", "file=order.txt");
        assertEquals(0, run.exit(), run.out());
        try (Stream<Path> files = Files.list(bank.bank.resolve("received"))) {
            // The server names each received file with its order type at the end; one of those
            // files must hold the uploaded text unchanged.
            assertTrue(files.filter(f -> f.toString().endsWith("_XE2")).map(StandIn::read)
                    .anyMatch("any order data\n"::equals));
        }
    }

    @Test
    void downloadWritesTheFileWithAndWithoutADateRange() throws Exception {
        Path outbox = Files.createDirectories(bank.bank.resolve("outbox/STA"));
        Files.writeString(outbox.resolve("1.txt"), ":20:FIRST");
        Files.writeString(outbox.resolve("2.txt"), ":20:SECOND");
        // The two downloads run one after the other against the same outbox. The test expects the
        // first to fetch 1.txt and the second, with a date range from 2020 to 2099, to fetch
        // 2.txt.
        assertEquals(0, bank.client(user1, "command=download", "orderType=STA", "file=sta1.txt").exit());
        assertEquals(0, bank.client(user1, "command=download", "orderType=STA", "file=sta2.txt",
                "startDate=2020-01-01", "endDate=2099-12-31").exit());
        assertEquals(":20:FIRST", Files.readString(user1.resolve("sta1.txt")));
        assertEquals(":20:SECOND", Files.readString(user1.resolve("sta2.txt")));
    }

    @Test
    void h005UploadSendsTheFileForItsBtfAndABtfNeedsEightFields() throws Exception {
        Files.writeString(user3.resolve("order.txt"), "H005 order data\n");
        // Both runs use USER3 and go in parallel. The first BTF has eight slash-separated fields
        // (seven slashes), the second only seven (six slashes), and the client must reject the
        // second.
        List<StandIn.Run> runs = bank.clients(user3,
                new String[] { "command=upload", "btf=OTH/DE///xe2///", "file=order.txt" },
                new String[] { "command=upload", "btf=OTH/DE///xe2//", "file=order.txt" });
        assertEquals(0, runs.get(0).exit(), runs.get(0).out());
        try (Stream<Path> files = Files.list(bank.bank.resolve("received"))) {
            // The lower-case xe2 of the BTF arrives at the server as a file named with _XE2.
            assertTrue(files.filter(f -> f.toString().endsWith("_XE2")).map(StandIn::read)
                    .anyMatch("H005 order data\n"::equals));
        }
        assertEquals(3, runs.get(1).exit());
        assertTrue(runs.get(1).out().contains("Some error occured: invalid BTF 'OTH/DE///xe2//'"), runs.get(1).out());
    }

    @Test
    void h005DownloadWritesTheFileOfItsBtfForADateRange() throws Exception {
        Files.writeString(Files.createDirectories(bank.bank.resolve("outbox/STA")).resolve("3.txt"), ":20:THIRD");
        // The test expects this BTF to fetch the file placed in the STA outbox.
        StandIn.Run run = bank.client(user3, "command=download", "btf=EOP/DE///mt940///", "file=sta.txt",
                "startDate=2020-01-01", "endDate=2099-12-31");
        assertEquals(0, run.exit(), run.out());
        assertEquals(":20:THIRD", Files.readString(user3.resolve("sta.txt")));
    }

    @Test
    void adminWritesHacHkdHtdHaaAndHpdToTheFile() throws Exception {
        String[] types = { "HAC", "HKD", "HTD", "HAA", "HPD" };
        // The root element name expected in each order type's file, in the same order as types.
        String[] roots = { "CstmrPmtStsRpt", "HKDResponseOrderData", "HTDResponseOrderData", "HAAResponseOrderData",
                "HPDResponseOrderData" };
        String[][] args = new String[types.length][];
        for (int i = 0; i < types.length; i++) {
            args[i] = new String[] { "command=admin", "orderType=" + types[i], "file=" + types[i] + ".xml" };
        }
        // All five admin runs go in parallel for one user.
        List<StandIn.Run> runs = bank.clients(user1, args);
        for (int i = 0; i < types.length; i++) {
            assertEquals(0, runs.get(i).exit(), runs.get(i).out());
            assertTrue(Files.readString(user1.resolve(types[i] + ".xml")).contains(roots[i]), types[i]);
        }
    }

    @Test
    void hcsSendsTheTmpKeysAndSwapsTheKeyFiles() throws Exception {
        // USER2 is used only by this test, so swapping its keys leaves USER1 and USER3 untouched
        // for the other tests.
        byte[] oldX00 = Files.readAllBytes(user2.resolve("ebicsclient_x00.p12"));
        StandIn.Run run = bank.client(user2, "command=admin", "orderType=HCS", "file=unused");
        assertEquals(0, run.exit(), run.out());
        for (String key : new String[] { "a00", "e00", "x00" }) {
            // After the swap, every old key file is kept as .bak and no .tmp file is left behind.
            assertTrue(Files.exists(user2.resolve("ebicsclient_" + key + ".p12.bak")), key);
            assertFalse(Files.exists(user2.resolve("ebicsclient_" + key + ".p12.tmp")), key);
        }
        assertArrayEquals(oldX00, Files.readAllBytes(user2.resolve("ebicsclient_x00.p12.bak")));

        List<StandIn.Run> next = bank.clients(user2, new String[] { "command=admin", "orderType=HTD", "file=htd.xml" },
                new String[] { "command=admin", "orderType=HTD", "file=old.xml", "keyFileX00=ebicsclient_x00.p12.bak" });
        assertEquals(0, next.get(0).exit(), next.get(0).out());
        assertEquals(2, next.get(1).exit());
        assertTrue(next.get(1).out().contains("EBICS_AUTHENTICATION_FAILED"), next.get(1).out());
    }

    /** The number of client runs in the folder that wait for websocket messages. */
    private static long waitingForMessages(Path home) throws IOException {
        // Reads the .out files that StandIn.run creates in the folder for each run's standard
        // output, including runs still in progress.
        try (Stream<Path> files = Files.list(home)) {
            return files.filter(f -> f.toString().endsWith(".out")).map(StandIn::read)
                    .filter(out -> out.contains("Waiting for messages")).count();
        }
    }

    @Test
    void websocketPingsAndPrintsOrWritesTheNotificationsUntilTheTimeout() throws Exception {
        Files.createDirectories(user1.resolve("messages"));
        // Plays the bank's side: it waits until both client runs report that they are listening,
        // then places an info message and, later, a C53 file into the server's folders.
        Thread bankSide = new Thread(() -> {
            try {
                // as long as a client run may take at most
                for (int i = 0; i < 900 && waitingForMessages(user1) < 2; i++) {
                    Thread.sleep(100);
                }
                Files.writeString(bank.bank.resolve("info/news.txt"), "Maintenance tonight");
                // more than a second later, so the message files get different names
                Thread.sleep(1500);
                Files.writeString(Files.createDirectories(bank.bank.resolve("outbox/C53")).resolve("c53.zip"), "zip");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread, so one still waiting cannot keep the test JVM alive.
        bankSide.setDaemon(true);
        bankSide.start();
        // The first run prints the notifications and the second writes them into the messages
        // folder; both must close on their own once their timeout ends.
        List<StandIn.Run> runs = bank.clients(user1, new String[] { "command=websocket", "timeout=5" },
                new String[] { "command=websocket", "timeout=5", "messageDir=messages" });
        for (StandIn.Run run : runs) {
            assertEquals(0, run.exit(), run.out());
            assertTrue(run.out().contains("Received a pong from the websocket server"));
            assertTrue(run.out().contains("Closing the connection"));
        }
        // The HAA notification that the test expects for the C53 file placed in the outbox.
        String haa = "Order types: C53\nServices: EOP/DE//ZIP/camt.053///\n";
        assertTrue(runs.get(0).out().contains(" Info message received: [Maintenance tonight]"), runs.get(0).out());
        assertTrue(runs.get(0).out().contains(" HAA message received: " + haa), runs.get(0).out());
        assertTrue(runs.get(1).out().contains(" Info message received and written to 'messages"), runs.get(1).out());
        try (Stream<Path> files = Files.list(user1.resolve("messages"))) {
            // Sorting by name puts the info message first; this holds because the two files are
            // written more than a second apart.
            assertEquals(List.of("[Maintenance tonight]", haa), files.sorted().map(StandIn::read).toList());
        }
    }

    @Test
    void mistakesInTheSettingsStopTheRun() throws Exception {
        // This file lacks userId and is passed as an argument in place of the user's own config
        // file.
        Files.writeString(user1.resolve("incomplete.config"), "ebicsKernelLicense=any\nebicsUrl=" + bank.server.url()
                + "\nebicsHostId=EBICSHOST\ncustomerId=PARTNER1\ncommand=admin\n");
        // Four faulty runs in parallel: an unknown key, a config file missing a mandatory key, an
        // unknown command and a lower-case admin order type.
        List<StandIn.Run> runs = bank.clients(user1, new String[] { "colour=blue" },
                new String[] { "incomplete.config" }, new String[] { "command=fetch" },
                new String[] { "command=admin", "orderType=hac", "file=hac.xml" });
        String[] messages = { "Unknown configuration key 'colour'", "Mandatory property 'userId' is missing.",
                "unknown command 'fetch'", "unsupported admin order type 'hac'." };
        for (int i = 0; i < messages.length; i++) {
            assertEquals(3, runs.get(i).exit(), runs.get(i).out());
            assertTrue(runs.get(i).out().contains("Some error occured: " + messages[i]), runs.get(i).out());
        }
    }

    /** Starts a proxy daemon with its config file and waits until it takes connections. */
    private static Process proxy(int port, String... command) throws Exception {
        // The proxy's standard output and error go to a file named after its port in the temporary
        // folder.
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(dir.resolve("proxy-" + port + ".out").toFile()).start();
        // Polls the port up to 100 times at 100 ms intervals, 10 seconds in all; a successful
        // connect means the proxy is listening.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return process;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IllegalStateException("proxy did not start: " + String.join(" ", command));
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system pick a free port; the socket is closed again so the proxy can
        // bind the returned number.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    void runsThroughAnHttpAndASocks5Proxy() throws Exception {
        int httpPort = freePort();
        int socksPort = freePort();
        Path httpLog = dir.resolve("tinyproxy.log");
        Path socksLog = dir.resolve("danted.log");
        // tinyproxy and danted must be installed on the machine. Each gets a config that listens
        // on the loopback address only and logs to a file in the temporary folder.
        Files.writeString(dir.resolve("tinyproxy.conf"), "Port " + httpPort + "\nListen 127.0.0.1\nTimeout 60\n"
                + "LogLevel Info\nLogFile \"" + httpLog + "\"\nMaxClients 10\nAllow 127.0.0.1\n");
        Files.writeString(dir.resolve("danted.conf"), "logoutput: " + socksLog + "\ninternal: 127.0.0.1 port = "
                + socksPort + "\nexternal: 127.0.0.1\nsocksmethod: none\nclientmethod: none\n"
                + "client pass { from: 127.0.0.1/32 to: 0.0.0.0/0 }\n"
                + "socks pass { from: 127.0.0.1/32 to: 0.0.0.0/0\n log: connect }\n");
        Process http = proxy(httpPort, "tinyproxy", "-d", "-c", dir.resolve("tinyproxy.conf").toString());
        Process socks = null;
        try {
            socks = proxy(socksPort, "/usr/sbin/danted", "-f", dir.resolve("danted.conf").toString(), "-p",
                    dir.resolve("danted.pid").toString());
            // One run through each proxy, both in parallel.
            List<StandIn.Run> runs = bank.clients(user1,
                    new String[] { "proxyType=HTTP", "proxyHost=127.0.0.1", "proxyPort=" + httpPort, "command=admin",
                            "orderType=HTD", "file=http.xml" },
                    new String[] { "proxyType=SOCKS", "proxyHost=127.0.0.1", "proxyPort=" + socksPort,
                            "command=admin", "orderType=HTD", "file=socks.xml" });
            assertEquals(0, runs.get(0).exit(), runs.get(0).out());
            assertEquals(0, runs.get(1).exit(), runs.get(1).out());
            // Each proxy's log must name the server's port, which shows the request went through
            // it; the two programs write host and port in different forms.
            assertTrue(Files.readString(httpLog).contains("localhost:" + bank.server.port()));
            assertTrue(Files.readString(socksLog).contains("127.0.0.1." + bank.server.port()));
        } finally {
            // Both proxies are stopped even when a check fails, and each is waited on for up to
            // ten seconds.
            http.destroy();
            http.waitFor(10, TimeUnit.SECONDS);
            if (socks != null) {
                socks.destroy();
                socks.waitFor(10, TimeUnit.SECONDS);
            }
        }
    }
}
