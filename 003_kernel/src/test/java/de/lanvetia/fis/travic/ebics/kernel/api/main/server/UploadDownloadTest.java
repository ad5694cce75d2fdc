/*
 * Runs the client's upload and download orders end to end against the EBICS test server and checks
 * them by the files the server writes and reads. received(orderId) finds the file the bank stored
 * for an upload, while files written under the server's outbox directory become the data a
 * download returns. Each parameterised test picks the order class by version: Upload and Download
 * with order types for H003 and H004, BTU and BTD with a Service for H005. The restart tests pass
 * one Recovery object both as persister and as recovery point; it fails one write on purpose, so
 * the first send breaks mid-transfer and the restart resumes from what was saved.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIOException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTU;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Download;
import de.lanvetia.fis.travic.ebics.kernel.api.main.FDL;
import de.lanvetia.fis.travic.ebics.kernel.api.main.FUL;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Upload;
import de.lanvetia.fis.travic.ebics.kernel.api.main.UploadBase;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Uploads and downloads with their segments against the server stand-in, and their error paths. */
class UploadDownloadTest extends BankTestBase {

    /**
     * BTD in H005 names the data by this service where the older versions use order type C53; the
     * same outbox/C53 file serves both branches below.
     */
    private static final Service CAMT053 = new Service("EOP", "DE", null, "ZIP", "camt.053", null, null, null);

    /** Upload (H003, H004) or BTU (H005) of a signed order: the bank keeps the data as the order's file. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void uploadedOrderArrives(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 1).initialise();
        // Putting the version in the payload makes each parameterised run's file distinct.
        byte[] data = ("<Document>credit transfer " + version + "</Document>").getBytes(StandardCharsets.UTF_8);

        String orderId = upload(s, data, s.sign(data), "H003");

        assertArrayEquals(data, Files.readAllBytes(received(orderId)));
    }

    @Test
    void fulUploadIsKeptUnderItsFileFormat() throws Exception {
        Subscriber s = new Subscriber("H004", "E", 5).initialise();
        byte[] data = "file in any format".getBytes(StandardCharsets.UTF_8);
        // The signature is computed over the same bytes handed to setData, so the bank can verify
        // it against the data it receives.
        FUL ful = FUL.create(s.bank(), s.user, "OZHNN", "pain.001.001.03", "DE", s.sign(data), null, null, s.x002());
        ful.setData(data);

        Path file = received(ful.send().getOrderId());

        assertEquals(data.length, Files.size(file));
        // The stored file's name must end with the file format given to FUL.
        assertTrue(file.getFileName().toString().endsWith("pain.001.001.03"), file.toString());
    }

    /** Download (H003, H004) or BTD (H005) of a file placed in the outbox, in several segments, with its receipt. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void placedFileIsDownloadedInSegments(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 2).initialise();
        byte[] statement = new byte[10_000];
        // A fixed seed gives the same random content on every run, so a failure can be repeated.
        new Random(1).nextBytes(statement);
        // Each version gets its own file name, so parameterised runs do not pick up each other's
        // file.
        Path file = Files.createDirectories(server.dir().resolve("outbox/C53")).resolve(version + ".zip");
        Files.write(file, statement);

        Result result = !"H005".equals(version) ? Download.create(s.bank(), s.user, "C53", "DZHNN", null, null, s.x002(), s.e002()).send()
            : BTD.create(s.bank(), s.user, CAMT053, null, null, s.x002(), s.e002()).send();

        assertArrayEquals(statement, result.getData());
        // The file leaving the outbox shows the receipt was sent after the last segment.
        assertFalse(Files.exists(file), "the receipt moves the file to delivered/");
    }

    @Test
    void fdlDownloadsTheFilesOfItsFormat() throws Exception {
        Subscriber s = new Subscriber("H004", "E", 6).initialise();
        // FDL selects the data by file format, so the outbox directory is named after that format.
        Files.writeString(Files.createDirectories(server.dir().resolve("outbox/camt.xxx.cfonb120.stm")).resolve("a.txt"), "statement");

        Result result = FDL.create(s.bank(), s.user, "DZHNN", "camt.xxx.cfonb120.stm", "FR", null, null, s.x002(), s.e002()).send();

        assertEquals("statement", new String(result.getData(), StandardCharsets.UTF_8));
    }

    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void noDownloadData(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 3).initialise();

        // Nothing was placed for STA or for the mt940 service, so the bank must answer with no
        // download data; the code is a bank return code carried on the EbicsException.
        EbicsException e = assertThrows(EbicsException.class, () -> {
            if ("H004".equals(version)) {
                Download.create(s.bank(), s.user, "STA", "DZHNN", null, null, s.x002(), s.e002()).send();
            } else {
                BTD.create(s.bank(), s.user, new Service("EOP", "DE", null, null, "mt940", null, null, null), null, null,
                    s.x002(), s.e002()).send();
            }
        });
        assertEquals(BankReturnCode.EBICS_NO_DOWNLOAD_DATA_AVAILABLE, e.getReturnCode());
    }

    /** An order signed with another subscriber's key is refused and not carried out. */
    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void refusedSignature(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 4).initialise();
        // Same user id but other keys: the signature is well formed yet does not verify against
        // the key the bank holds.
        Subscriber other = new Subscriber(version, s.user.getUserId());
        byte[] data = "forged".getBytes(StandardCharsets.UTF_8);

        EbicsException e = assertThrows(EbicsException.class, () -> upload(s, data, other.sign(data), null));

        assertEquals(BankReturnCode.EBICS_SIGNATURE_VERIFICATION_FAILED, e.getReturnCode());
        // received throws NoSuchElementException when no file exists for the order id, which shows
        // the refused order was not stored.
        assertThrows(java.util.NoSuchElementException.class, () -> received(e.getOrderId()));
    }

    /** A BTU without a service is refused before anything is sent. */
    @Test
    void btuWithoutServiceIsRefused() throws Exception {
        Subscriber s = new Subscriber("H005", "E", 9).initialise();
        byte[] data = "no service".getBytes(StandardCharsets.UTF_8);
        // Counting the bank's received files before and after shows the refused create sent
        // nothing.
        long before = receivedCount();

        EbicsParameterNullException e = assertThrows(EbicsParameterNullException.class,
            () -> BTU.create(s.bank(), s.user, null, s.sign(data), null, null, s.x002()));

        assertEquals("service", e.getParameterName());
        assertEquals(before, receivedCount());
    }

    /**
     * Counts the entries in the server's received directory; try-with-resources closes the
     * directory stream Files.list opens.
     */
    private static long receivedCount() throws Exception {
        try (var files = Files.list(server.dir().resolve("received"))) {
            return files.count();
        }
    }

    /**
     * An upload of two segments whose recovery data can't be written after the first one is interrupted; restarted
     * from its recovery point it sends the first segment again, the bank answers 061101 with the segment to go on
     * with, and the order arrives whole.
     */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void interruptedUploadIsRestarted(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 7).initialise();
        // A fixed seed keeps the data the same on every run, so the interruption always happens at
        // the same point.
        byte[] data = new byte[1_000_000];
        new Random(2).nextBytes(data);
        Recovery recovery = new Recovery();
        boolean h005 = "H005".equals(version);
        // The Recovery object is the persister of the first attempt; under H003 the caller also
        // supplies the order id R003.
        UploadBase upload = h005 ? BTU.create(s.bank(), s.user, SCT, s.sign(data), recovery, null, s.x002())
            : Upload.create(s.bank(), s.user, "CCT", "H003".equals(version) ? "R003" : null, "OZHNN", s.sign(data), recovery,
                null, s.x002());
        if (h005) {
            ((BTU) upload).setData(data);
        } else {
            ((Upload) upload).setData(data);
        }
        // Recovery refuses the write that records segment number 2, and the client reports it as
        // EbicsIOException.
        assertThrows(EbicsIOException.class, upload::send);

        // The same object now serves as recovery point and as persister; its one refusal is used
        // up, so every write of the restart succeeds.
        Result result = h005 ? BTU.restart(recovery, recovery, null, s.x002()) : Upload.restart(recovery, recovery, null, s.x002());

        // Under H003 the order is found by the caller's order id R003, otherwise by the id the
        // restart returns.
        assertArrayEquals(data, Files.readAllBytes(received("H003".equals(version) ? "R003" : result.getOrderId())));
    }

    /** A download interrupted after its second segment is restarted from its recovery point and completed. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void interruptedDownloadIsRestarted(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 8).initialise();
        byte[] statement = new byte[10_000];
        new Random(3).nextBytes(statement);
        // The "r" prefix keeps this file apart from the one the plain download test writes into
        // the same directory.
        Files.write(Files.createDirectories(server.dir().resolve("outbox/C53")).resolve("r" + version + ".zip"), statement);
        Recovery recovery = new Recovery();
        boolean h005 = "H005".equals(version);

        // The download breaks at the same refused write of segment number 2, leaving the earlier
        // recovery data in place for the restart.
        assertThrows(EbicsIOException.class, () -> {
            if (h005) {
                BTD.create(s.bank(), s.user, CAMT053, recovery, null, s.x002(), s.e002()).send();
            } else {
                Download.create(s.bank(), s.user, "C53", "DZHNN", recovery, null, s.x002(), s.e002()).send();
            }
        });
        Result result = h005 ? BTD.restart(recovery, recovery, null, s.x002(), s.e002())
            : Download.restart(recovery, recovery, null, s.x002(), s.e002());

        assertArrayEquals(statement, result.getData());
    }

    /** Keeps what the client persists, and refuses (as a full disk would) once: the record of segment 2. */
    static final class Recovery implements Persister, RecoveryPoint {
        /**
         * Holds each persisted array by its path; retrieve hands back the same reference.
         */
        private final Map<String, byte[]> saved = new HashMap<>();
        /**
         * True until the single refusal happens, then false for the rest of the object's life.
         */
        private boolean full = true;

        @Override
        public void persist(String path, byte[] data) throws PersistException {
            // Only the UTF-8 text "2" under SEGMENT_NUMBER is refused, and only once: "1" is
            // saved, the first "2" throws and leaves "1" in the map, so a restart resumes from
            // segment 1, and a later "2" is saved.
            if (full && "SEGMENT_NUMBER".equals(path) && "2".equals(new String(data, StandardCharsets.UTF_8))) {
                full = false;
                throw new PersistException("disk full");
            }
            saved.put(path, data);
        }

        @Override
        public void delete() {
            // Clears every saved entry, so a later retrieve returns null for any path.
            saved.clear();
        }

        @Override
        public byte[] retrieve(String path) {
            // Returns null for a path never persisted, as HashMap.get does.
            return saved.get(path);
        }
    }
}
