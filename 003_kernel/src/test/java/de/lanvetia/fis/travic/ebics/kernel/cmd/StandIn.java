/*
 * Starts a server over a bank folder inside a test's temporary folder, and runs client programs
 * against it in separate JVMs. A test creates one StandIn, writes one config file per user with
 * user, and then starts runs with client, clients, parallel or run, each of which returns exit
 * code and standard output; close stops the server. For runs that ask for it, the licence double
 * is compiled on first use and placed in front of the class path.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lanvetia.fis.travic.ebics.server.EbicsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

/**
 * The EBICS server stand-in of one test class (subscribers from cmd/bank.properties), and runs of
 * the client's programs against it, each in its own JVM as its users start it: exit code and
 * standard output come back. Client runs get the test's licence double ahead on the class path.
 */
final class StandIn implements AutoCloseable {

    /** The result of one program run. */
    record Run(int exit, String out) {
    }

    /**
     * Folder of the compiled licence double; set once by licenceDouble and shared by all instances
     * and threads.
     */
    private static Path licenceDouble;

    final Path dir;
    final Path bank;
    final EbicsServer server;

    StandIn(Path dir) throws Exception {
        this.dir = dir;
        bank = Files.createDirectories(dir.resolve("bank"));
        // The server reads its subscribers from this copy in its bank folder; if the resource is
        // missing from the test class path, the copy fails.
        try (InputStream in = StandIn.class.getResourceAsStream("/cmd/bank.properties")) {
            Files.copy(in, bank.resolve("bank.properties"));
        }
        server = EbicsServer.start(0, bank, 0);
    }

    /**
     * A subscriber's working folder (its key files land there) with the config file that all its
     * runs share; the settings of a command are given as key=value arguments.
     */
    Path user(String userId, String ebicsVersion) throws Exception {
        Path home = Files.createDirectories(dir.resolve(userId));
        boolean h005 = "H005".equals(ebicsVersion);
        // verifyTls is off, so runs do not stop at the TLS check unless a test turns it on again.
        // The empty last element ends the file with a newline.
        Files.writeString(home.resolve("ebicsclient.config"), String.join("\n",
                "# client settings for the EBICS server stand-in",
                "ebicsKernelLicense=any key, the test's licence double takes it",
                "ebicsVersion=" + ebicsVersion,
                "ebicsUrl=" + server.url(),
                "ebicsHostId=EBICSHOST",
                "customerId=PARTNER1",
                "userId=" + userId,
                // H005 banks send certificates, whose digests are checked then
                "bankKeyDigestX00=" + (h005 ? server.bankCertificateDigest(true) : server.bankKeyDigest(true)),
                "bankKeyDigestE00=" + (h005 ? server.bankCertificateDigest(false) : server.bankKeyDigest(false)),
                "verifyTls=false", ""));
        return home;
    }

    /** Runs EbicsClient in the folder with the licence double. */
    Run client(Path home, String... args) throws Exception {
        return run(home, List.of(), true, EbicsClient.class.getName(), args);
    }

    /** Runs EbicsClient in the folder once for each list of arguments, all at the same time. */
    List<Run> clients(Path home, String[]... argLists) throws Exception {
        List<Callable<Run>> runs = new ArrayList<>();
        for (String[] args : argLists) {
            // args is the variable of an enhanced for loop, so each lambda captures its own
            // argument list.
            runs.add(() -> client(home, args));
        }
        return parallel(runs);
    }

    /** The results of the runs, started all at the same time. */
    static List<Run> parallel(List<Callable<Run>> runs) throws Exception {
        // One thread per run, so all start at once; for an empty list, newFixedThreadPool throws
        // IllegalArgumentException.
        ExecutorService executor = Executors.newFixedThreadPool(runs.size());
        try {
            List<Run> results = new ArrayList<>();
            // invokeAll waits for every run and returns the futures in the order given, so the
            // results line up with the arguments; get rethrows a failed run's exception wrapped in
            // ExecutionException.
            for (Future<Run> run : executor.invokeAll(runs)) {
                results.add(run.get());
            }
            return results;
        } finally {
            executor.shutdown();
        }
    }

    /** Runs the class's main in its own JVM in the folder, with the JVM options first. */
    static Run run(Path home, List<String> jvmOptions, boolean licence, String mainClass, String... args)
            throws Exception {
        // Under Maven Surefire, the test class path is in surefire.test.class.path; otherwise the
        // JVM's own class path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        if (licence) {
            // Placed first on the class path, so the double's LicenseManager is loaded instead of
            // the kernel's class of the same name.
            classPath = licenceDouble() + File.pathSeparator + classPath;
        }
        // Uses the launcher of the running JVM. The two -XX options keep JIT compilation at the
        // first tier and select the serial collector for each short-lived run.
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java")
                .toString(), "-XX:TieredStopAtLevel=1", "-XX:+UseSerialGC", "-cp", classPath));
        command.addAll(jvmOptions);
        command.add(mainClass);
        command.addAll(Arrays.asList(args));
        // Standard output goes to a temporary run*.out file in the folder, which tests may read
        // while the run is still going; standard error goes to a file beside it, with .log
        // appended.
        Path out = Files.createTempFile(home, "run", ".out");
        Process process = new ProcessBuilder(command).directory(home.toFile()).redirectOutput(out.toFile())
                .redirectError(Paths.get(out + ".log").toFile()).start();
        // A run still alive after 90 seconds is killed and waited for, so exitValue below cannot
        // throw for a process that is still running.
        if (!process.waitFor(90, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
        return new Run(process.exitValue(), Files.readString(out, StandardCharsets.UTF_8));
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Compiles the licence double (src/test/licence-double) once into a folder of its own. */
    private static synchronized Path licenceDouble() throws Exception {
        if (licenceDouble == null) {
            // beside the test classes, in the module's build folder
            Path classes = Paths.get(StandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .resolveSibling("licence-double");
            // The source path is relative, so the JVM's working directory must be the module
            // folder; the compiler returns 0 on success.
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
                    "src/test/licence-double/de/lanvetia/fis/travic/ebics/kernel/util/LicenseManager.java"));
            licenceDouble = classes;
        }
        return licenceDouble;
    }

    @Override
    public void close() {
        server.close();
    }
}
