package de.lanvetia.fis.travic.ebics.capihost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.server.EbicsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test of stubs/capi-host, which stands in for the native program that hosts the C-API. Builds the C host
 * (src/main/c/capi_host.c) with gcc and runs it against the EBICS server stand-in, started here on a free
 * loopback port. The class path given to the host starts with the kernel tests' licence double
 * (003_kernel/src/test/licence-double), so its order calls begin behind the licence check.
 */
class CApiHostTest {

    @TempDir
    static Path dir;
    private static EbicsServer server;

    @BeforeAll
    static void startServer() throws Exception {
        Path bank = dir.resolve("bank");
        server = EbicsServer.start(0, bank, 0);
        Files.createDirectories(bank.resolve("outbox/STA"));
        Files.writeString(bank.resolve("outbox/STA/statement.sta"), ":20:STATEMENT\r\n:25:12030000/202051\r\n");
    }

    @AfterAll
    static void stopServer() {
        server.close();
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

        Path bank = server.dir();
        Path work = Files.createDirectories(dir.resolve("host"));
        Path upload = Files.writeString(dir.resolve("payment.xml"), "<Document>credit transfer</Document>\n");
        Process host = new ProcessBuilder(binary.toString(), "-J-Djavax.net.ssl.trustStore=" + server.trustStore(),
                "-J-Djavax.net.ssl.trustStorePassword=" + EbicsServer.TRUST_STORE_PASSWORD, classPath(), server.url(),
                "EBICSHOST", "PARTNER1", "USER1", work.toString(), bank.resolve("tls-cert.pem").toString(), upload.toString())
                .redirectErrorStream(true).start();
        // a host that hangs is ended, so that its output ends and the test fails instead of waiting for ever
        CompletableFuture.delayedExecutor(2, TimeUnit.MINUTES).execute(host::destroyForcibly);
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
        } finally {
            host.destroyForcibly().waitFor();
        }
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

    /** The licence double compiled into a folder of its own, then this module's test class path. */
    private static String classPath() {
        Path licence = dir.resolve("licence-double");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", licence.toString(),
                "../../003_kernel/src/test/licence-double/de/lanvetia/fis/travic/ebics/kernel/util/LicenseManager.java"));
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        return licence + File.pathSeparator + cp.replace(File.pathSeparator + File.pathSeparator, File.pathSeparator);
    }

    private static String read(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
