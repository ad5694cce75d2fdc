package de.lanvetia.fis.travic.ebics.capihost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test of stubs/capi-host, which stands in for the native program that hosts the C-API. Builds the C host
 * (src/main/c/capi_host.c) with gcc and runs it against the EBICS server stand-in,
 * started here on a free loopback port. The class path given to the host starts with this module's
 * test classes, so its order calls begin behind the licence check (see the LicenseManager double).
 */
class CApiHostTest {

    @TempDir
    static Path dir;
    private static Process server;
    private static int port;

    @BeforeAll
    static void startServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path bank = dir.resolve("bank");
        server = new ProcessBuilder(java(), "-cp", classPath(), "de.lanvetia.fis.travic.ebics.server.EbicsServer",
                Integer.toString(port), bank.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("server.log").toFile()).start();
        for (int i = 0; i < 300; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                assertTrue(server.isAlive(), () -> "server ended: " + read(dir.resolve("server.log")));
                Thread.sleep(100);
            }
        }
        Files.createDirectories(bank.resolve("outbox/STA"));
        Files.writeString(bank.resolve("outbox/STA/statement.sta"), ":20:STATEMENT\r\n:25:12030000/202051\r\n");
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    @Test
    void theCHostRunsTheOrdersThroughTheCApi() throws Exception {
        String javaHome = System.getProperty("java.home");
        Path binary = dir.resolve("capi-host");
        Process gcc = new ProcessBuilder("gcc", "-o", binary.toString(), "src/main/c/capi_host.c",
                "-I" + javaHome + "/include", "-I" + javaHome + "/include/linux", "-L" + javaHome + "/lib/server",
                "-Wl,-rpath," + javaHome + "/lib/server", "-ljvm", "-lcrypto").redirectErrorStream(true).start();
        String gccOutput = new String(gcc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, gcc.waitFor(), gccOutput);

        Path bank = dir.resolve("bank");
        Path work = Files.createDirectories(dir.resolve("host"));
        Path upload = Files.writeString(dir.resolve("payment.xml"), "<Document>credit transfer</Document>\n");
        Process host = new ProcessBuilder(binary.toString(), "-J-Djavax.net.ssl.trustStore=" + bank.resolve("truststore.p12"),
                "-J-Djavax.net.ssl.trustStorePassword=changeit", classPath(), "https://localhost:" + port + "/ebics",
                "EBICSHOST", "PARTNER1", "USER1", work.toString(), bank.resolve("tls-cert.pem").toString(), upload.toString())
                .redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = out.readLine()) != null;) {
                lines.add(line);
                if (line.startsWith("WSS-CONNECT rc=0")) {
                    // a new download file and a message: the server tells the connected client (HAA, INFO)
                    Files.writeString(bank.resolve("outbox/STA/later.sta"), ":20:LATER\r\n");
                    Files.writeString(bank.resolve("info/news.txt"), "Maintenance tonight");
                }
            }
        }
        assertTrue(host.waitFor(2, TimeUnit.MINUTES));
        String output = String.join("\n", lines);
        for (String expected : new String[] {"HEV rc=0 code=0", "INI rc=0", "HIA rc=0", "HPB rc=0", "SIGN-A006 rc=0", "UPLOAD rc=0",
                "DOWNLOAD rc=0", "HKD rc=0", "WSS rc=0", "WSS-CONNECT rc=0", "WSS-EVENTS haa=1 info=1", "WSS-PING rc=0", "WSS-CLOSE rc=0"}) {
            assertTrue(lines.stream().anyMatch(l -> l.startsWith(expected)), () -> expected + " missing in:\n" + output);
        }
        for (String callback : new String[] {"  sign X002 digest=32", "  sign A006 hash=32", "  decrypt E002", "  progress ",
                "  persist ", "  event HAA ", "  event INFO "}) {
            assertTrue(output.contains(callback), () -> callback + " missing in:\n" + output);
        }
        assertEquals(0, host.exitValue(), output);
        assertTrue(output.contains("version=H004"), output);
        assertTrue(read(work.resolve("download.txt")).contains(":20:STATEMENT"), output);
        try (var received = Files.list(bank.resolve("received"))) {
            assertTrue(received.anyMatch(f -> read(f).contains("credit transfer")), output);
        }
    }

    private static String java() {
        return System.getProperty("java.home") + "/bin/java";
    }

    private static String classPath() {
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        return cp.replace(File.pathSeparator + File.pathSeparator, File.pathSeparator);
    }

    private static String read(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
