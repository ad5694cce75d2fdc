package de.lanvetia.fis.travic.ebics.kernel.api.main.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Configuration;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Version;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.transport.HttpClientUtil;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionAndConfigurationTest {

    @Test
    void versionMainPrintsTheKernelInfo() throws Exception {
        final PrintStream console = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true, "UTF-8"));
            Version.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        assertEquals(Version.getKernelInfo() + System.lineSeparator(), out.toString("UTF-8"));
        assertTrue(Version.getKernelInfo().startsWith(Version.getProductname() + " Version " + Version.getVersionNumber()));
    }

    private static String refusal(final String directory) {
        return assertThrows(EbicsIllegalParameterException.class, () -> Configuration.setXmlTraceDirectory(directory)).getError();
    }

    @Test
    void languageForAllThreadsOrOneAndAnUnsupportedOneIsRefused(@TempDir final Path dir) throws Exception {
        final String missing = dir.resolve("fehlt").toString();
        final Locale jvmLocale = Locale.getDefault();
        try {
            Configuration.setLanguage(Locale.ENGLISH);
            assertEquals("The directory does not exist.", refusal(missing));
            Configuration.setThreadLanguage(Locale.GERMAN);
            assertEquals("Das Verzeichnis existiert nicht.", refusal(missing));
            assertEquals("The directory does not exist.",
                    CompletableFuture.supplyAsync(() -> refusal(missing), r -> new Thread(r).start()).get());

            // a locale without texts is refused; getBundle falls back to the JVM's locale, so that one has none either
            Locale.setDefault(Locale.FRENCH);
            assertThrows(EbicsIllegalParameterException.class, () -> Configuration.setLanguage(Locale.JAPANESE));
            assertThrows(EbicsIllegalParameterException.class, () -> Configuration.setThreadLanguage(Locale.JAPANESE));
            assertEquals("Das Verzeichnis existiert nicht.", refusal(missing));
        } finally {
            Locale.setDefault(jvmLocale);
            Message.setDefaultLocale(jvmLocale);
            Message.setThreadLocale(null);
        }
    }

    @Test
    void traceDirectoryMustBeAWritableDirectoryAndNullSwitchesTracingOff(@TempDir final Path dir) throws Exception {
        try {
            Configuration.setXmlTraceDirectory(dir.toString());
            assertEquals(dir.toString(), KernelConfiguration.getInstance().getXmlTraceDirectory());
            refusal(Files.createFile(dir.resolve("datei.txt")).toString());
            assertEquals(dir.toString(), KernelConfiguration.getInstance().getXmlTraceDirectory());
        } finally {
            Configuration.setXmlTraceDirectory(null);
        }
        assertNull(KernelConfiguration.getInstance().getXmlTraceDirectory());
    }

    @Test
    void transmissionTimeoutEndsTheWaitForASilentServer() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Configuration.setConnectionTimeout(5);
            Configuration.setTransmissionTimeout(1);
            final ServerParameters server = new ServerParameters("H004", "http://localhost:" + silent.getLocalPort()
                    + "/ebics", true, null, "EBIXHOST", null, null, null, 0, null, null, true);
            final long start = System.nanoTime();
            assertThrows(SocketTimeoutException.class, () -> HttpClientUtil.doPost(server, false));
            final long millis = (System.nanoTime() - start) / 1_000_000;
            assertTrue(millis >= 900 && millis < 4000, millis + " ms");
        } finally {
            Configuration.setConnectionTimeout(0);
            Configuration.setTransmissionTimeout(0);
        }
    }
}
