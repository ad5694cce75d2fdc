/*
 * Shared fixture for the server tests. startBank writes a bank.properties naming the host, one
 * partner, its subscribers, one account and two orders, starts EbicsServer on it, and swaps the
 * kernel's licence manager for one whose checks do nothing; stopBank restores the saved manager
 * and closes the server. A Subscriber holds one user's key files and runs INI, HIA and HPB; after
 * that, bank() yields server parameters with the bank keys, and upload sends a signed order the
 * way its EBICS version requires. Key sets sit in a static list that outlives each test class,
 * while the index into it is reset for each class.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.server;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTU;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HIA;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPB;
import de.lanvetia.fis.travic.ebics.kernel.api.main.INI;
import de.lanvetia.fis.travic.ebics.kernel.api.main.OrderSignatureCreator;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Upload;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.util.LicenseManager;
import de.lanvetia.fis.travic.ebics.server.EbicsServer;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in for the bank's EBICS server on a free loopback port, with subscribers of PARTNER1 for each
 * version (e.g. E41..E49 with single signature, A41..A44 and B41..B44 with first and second signature for H004),
 * and installs the test's licence double; nothing shipped passes the licence check.
 */
public abstract class BankTestBase {

    protected static final String HOST = "EBICSHOST";
    protected static final String PARTNER = "PARTNER1";
    /**
     * Must match the subscriber lines startBank writes: 3 versions times (9 E + 4 A + 4 B) = 51;
     * InformationTest compares HKD's user list against it.
     */
    static final int SUBSCRIBERS = 51;
    /**
     * The credit transfer service that H005 uses for upload, HVD, HVT, HVE and HVS, corresponding
     * to the SCT///XML/pain.001 entry of order.1.
     */
    static final Service SCT = new Service("SCT", null, null, "XML", "pain.001", null, null, null);

    @TempDir
    protected static Path dir;

    /**
     * Set by startBank and used by every test of the running class; tls, received and bank read
     * its dir and url.
     */
    static EbicsServer server;

    /**
     * The manager in force before startBank; stopBank puts it back so code running after the class
     * sees the original checks.
     */
    private static LicenseManager shipped;

    /** A, X and E key files, made once and handed to the subscribers of each test class in turn (none share keys). */
    private static final List<byte[][]> KEYS = new ArrayList<>();

    /**
     * Index of the next unused entry in KEYS; startBank resets it to 0, so each class begins again
     * with the first set and generates new sets only when it needs more than any earlier class
     * did.
     */
    private static int keysTaken;

    @BeforeAll
    protected static void startBank() throws Exception {
        StringBuilder settings = new StringBuilder("segmentSize=3000\npartner.PARTNER1=Musterfirma GmbH\n");
        int n = 0;
        for (String version : new String[] {"3", "4", "5"}) {
            for (String cls : new String[] {"E", "A", "B"}) {
                // E gets 9 users per version, A and B 4 each, so n runs from 1 to 51 across the
                // three versions.
                for (int i = 1; i <= ("E".equals(cls) ? 9 : 4); i++) {
                    // For example, version 4, class A, i 1 comes out at n 27 as
                    // subscriber.27=EBICSHOST,PARTNER1,A41,A,User A41; this user id must equal
                    // what Subscriber("H004", "A", 1) builds.
                    settings.append(String.format("subscriber.%d=%s,%s,%s%s%d,%s,User %s%s%d%n", ++n, HOST, PARTNER, cls, version, i,
                        cls, cls, version, i));
                }
            }
        }
        settings.append("account.1=PARTNER1,ACC1,DE02120300000000202051,BYLADEM1001,EUR,Current account\n"
            + "order.1=CCT,Upload,SEPA credit transfer,SCT///XML/pain.001\n"
            + "order.2=C53,Download,Statements,EOP/DE//ZIP/camt.053\n");
        Path bank = Files.createDirectories(dir.resolve("bank"));
        Files.writeString(bank.resolve("bank.properties"), settings);
        server = EbicsServer.start(0, bank, 0);
        keysTaken = 0;
        shipped = KernelConfiguration.getInstance().getLicenseManager();
        // The anonymous manager overrides all four check methods with empty bodies, so none of
        // them throws during the tests.
        KernelConfiguration.getInstance().setLicenseManager(new LicenseManager(null) {
            @Override
            public void checkLicense() {
            }

            @Override
            public void checkStreamingLicense() {
            }

            @Override
            public void checkWebSocketLicense() {
            }

            @Override
            public void checkWebSocketUploadLicense() {
            }
        });
    }

    @AfterAll
    protected static void stopBank() {
        // Restored before the server closes, so the replacement never outlives the class.
        KernelConfiguration.getInstance().setLicenseManager(shipped);
        server.close();
    }

    /** The pinned TLS certificate of the stand-in. */
    static String[] tls() throws Exception {
        // The PEM text the server wrote into its directory, handed over as a one-element array of
        // pinned certificates.
        return new String[] {Files.readString(server.dir().resolve("tls-cert.pem"))};
    }

    /** The server parameters before (keys null) and after HPB. */
    protected static ServerParameters bank(String version, HPBResult keys) throws Exception {
        // When keys is null, every bank key and certificate argument is null, which is what INI,
        // HIA and HPB run with; after HPB the authentication and encryption keys and the first
        // certificate of each kind are filled in.
        return new ServerParameters(version, server.url(), TlsVersion.AUTOMATIC, false, tls(), HOST,
            keys == null ? null : keys.getAuthenticationKey(), keys == null ? null : keys.getEncryptionKey(), null, 0, null,
            null, null, null, true, null, first(keys == null ? null : keys.getEncryptionCertificates()),
            first(keys == null ? null : keys.getAuthenticationCertificates()));
    }

    /** The file the bank keeps for a carried out order. */
    protected static Path received(String orderId) throws Exception {
        // The stream from Files.list keeps the directory open, which is why it sits in
        // try-with-resources.
        try (var files = Files.list(server.dir().resolve("received"))) {
            // Matches on the prefix orderId + "_"; orElseThrow throws NoSuchElementException when
            // the bank kept no such file, and the cancellation test relies on that.
            return files.filter(f -> f.getFileName().toString().startsWith(orderId + "_")).findFirst().orElseThrow();
        }
    }

    /**
     * Sends the signed order: CCT by Upload (H003, H004; an H003 client chooses the order id) or SCT by BTU (H005).
     * Returns the order id.
     */
    static String upload(Subscriber s, byte[] data, OrderSignature signature, String h003OrderId) throws Exception {
        // H005 sends by BTU and names the SCT service instead of an order type.
        if ("H005".equals(s.version)) {
            BTU btu = BTU.create(s.bank(), s.user, SCT, signature, null, null, s.x002());
            btu.setData(data);
            return btu.send().getOrderId();
        }
        // H003 passes the client-chosen id to Upload.create and returns that id; H004 returns the
        // id from the response.
        boolean h003 = "H003".equals(s.version);
        Upload upload = h003 ? Upload.create(s.bank(), s.user, "CCT", h003OrderId, "OZHNN", signature, null, null, s.x002())
            : Upload.create(s.bank(), s.user, "CCT", "OZHNN", signature, null, null, s.x002());
        upload.setData(data);
        String orderId = upload.send().getOrderId();
        return h003 ? h003OrderId : orderId;
    }

    private static String first(String[] certificates) {
        // Returns null for a missing or empty array instead of failing on index 0.
        return certificates == null || certificates.length == 0 ? null : certificates[0];
    }

    /** A subscriber with its own A006, X002 and E002 keys (PKCS#12 with a certificate each). */
    static final class Subscriber {
        final String version;
        final UserParameters user;
        /**
         * PKCS#12 bytes for the A, X and E keys, each protected with "secret".
         */
        final byte[] a;
        final byte[] x;
        final byte[] e;
        /**
         * Stays null until initialise runs HPB; calling bank() before that gives parameters
         * without bank keys.
         */
        HPBResult bankKeys;

        /** The n-th subscriber of a signature class (E, A or B) for the version. */
        Subscriber(String version, String signatureClass, int n) throws Exception {
            // Builds the user id from the class, the fourth character of the version and n; for
            // example "H004", "A", 1 gives A41.
            this(version, signatureClass + version.charAt(3) + n);
        }

        Subscriber(String version, String userId) throws Exception {
            this.version = version;
            this.user = new UserParameters(userId, PARTNER, "0000");
            // Generates a new A, X and E set only when every stored set has been taken, otherwise
            // reuses the set at keysTaken, so no two subscribers of one class share keys.
            if (keysTaken == KEYS.size()) {
                KEYS.add(new byte[][] {key(CryptoUtility.KEYUSAGE_A00), key(CryptoUtility.KEYUSAGE_X00),
                    key(CryptoUtility.KEYUSAGE_E00)});
            }
            byte[][] keys = KEYS.get(keysTaken++);
            this.a = keys[0];
            this.x = keys[1];
            this.e = keys[2];
        }

        private static byte[] key(int usage) throws Exception {
            // The certificates run out five years from now.
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 5);
            return CryptoUtility.generatePKCS12(2048, "1", "Test", "Test", "Test", "Test", "DE", usage, "1".getBytes(),
                "key", "secret", end);
        }

        /** The public key (H004) or certificate (H005) to send. */
        PublicKeyContainer publicKey(byte[] pkcs12) throws Exception {
            // H005 sends the X.509 certificate; the older versions send only the public key bytes
            // in X.509 encoding.
            return "H005".equals(version) ? certificate(pkcs12)
                : new PublicKeyContainer(CryptoUtility.getPublicKeyFromPKCS12(pkcs12, "secret").getX509KeyBytes());
        }

        PublicKeyContainer certificate(byte[] pkcs12) throws Exception {
            return new PublicKeyContainer(CryptoUtility.getCertificateFromPKCS12(pkcs12, "secret"));
        }

        /**
         * The private key is read from the PKCS#12 on each call and passed on in PKCS#8 form.
         */
        Signer a006() throws Exception {
            return CryptoUtility.createA006Signer(CryptoUtility.getPrivateKeyFromPKCS12(a, "secret").getPKCS8KeyBytes());
        }

        Signer x002() throws Exception {
            return CryptoUtility.createX002Signer(CryptoUtility.getPrivateKeyFromPKCS12(x, "secret").getPKCS8KeyBytes());
        }

        Decrypter e002() throws Exception {
            return CryptoUtility.createE002Decrypter(CryptoUtility.getPrivateKeyFromPKCS12(e, "secret").getPKCS8KeyBytes());
        }

        /** INI and HIA with the subscriber's keys (an H003 client names their order ids), then HPB for the bank's keys. */
        Subscriber initialise() throws Exception {
            String id = "H003".equals(version) ? user.getUserId() : null;
            INI.create(BankTestBase.bank(version, null), user, id == null ? null : "I" + id, SignatureVersion.A006,
                Calendar.getInstance(), publicKey(a)).send();
            HIA.create(BankTestBase.bank(version, null), user, id == null ? null : "H" + id, publicKey(x), publicKey(e)).send();
            // HPB is signed with X002 and its answer decrypted with E002, so it runs after INI and
            // HIA; its result is kept for bank().
            bankKeys = HPB.create(BankTestBase.bank(version, null), user, x002(), e002()).send();
            return this;
        }

        ServerParameters bank() throws Exception {
            return BankTestBase.bank(version, bankKeys);
        }

        /** The subscriber's A006 signature of the data. */
        OrderSignature sign(byte[] data) throws Exception {
            // Signs the raw data bytes, whereas the second signatory in DistributedSignatureTest
            // signs a digest returned by the bank.
            return OrderSignatureCreator.createA006(version, a006(), new ByteArrayInputStream(data), PARTNER, user.getUserId());
        }
    }
}
