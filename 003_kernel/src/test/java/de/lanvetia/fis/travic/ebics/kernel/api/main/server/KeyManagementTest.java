/*
 * Drives the client's key management orders against a running EBICS test server and judges each
 * one by its visible effect there rather than by the order's own reply. Most tests build a
 * Subscriber for a version, send one order signed or authenticated with that subscriber's keys,
 * then probe with a follow-up order such as HKD, whose success or technical return code shows
 * whether the bank now holds the new keys or has locked the user. Where keys are replaced, a
 * second Subscriber with the same user id but new keys plays the renewed client and borrows the
 * old one's bank keys. The certificate test changes JVM-wide trust store properties and always
 * clears them again in a finally block.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Certificate;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.H3K;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HCA;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HCS;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HEV;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HKD;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HPB;
import de.lanvetia.fis.travic.ebics.kernel.api.main.PUB;
import de.lanvetia.fis.travic.ebics.kernel.api.main.SPR;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.server.EbicsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** HEV, the TLS certificate and the key management jobs against the server stand-in. */
class KeyManagementTest extends BankTestBase {

    @Test
    void hevListsTheServedVersions() throws Exception {
        // HEV is the request that discovers the served versions, so it succeeds even though the
        // version handed to bank() here is not one of those it lists.
        HEVResult result = HEV.create(bank("H000", null)).send();

        assertEquals("000000", result.getReturnCode());
        // Each entry becomes "version protocol", for example "H004 02.50", and the list is joined
        // into one string, so one contains check covers all three and a failure prints the whole
        // list.
        String versions = Arrays.stream(result.getVersionNumbers()).map(v -> v.getEbicsVersion() + " " + v.getProtocolVersion())
            .toList().toString();
        // Only presence is checked, so the order of the entries and any extra versions do not
        // matter.
        assertTrue(versions.contains("H004") && versions.contains("02.50") && versions.contains("H005"), versions);
    }

    @Test
    void certificateChainVerifiesAgainstTheTrustStoreAndIsImportedAndDeleted() throws Exception {
        Path store = dir.resolve("cacerts.p12");
        // The copy makes the delete and import below change only this test's file and leave the
        // server's own store untouched.
        Files.copy(server.trustStore(), store);
        // These are system properties for the whole JVM, so the finally block must clear them or
        // later tests would run against the modified store.
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", EbicsServer.TRUST_STORE_PASSWORD);
        try {
            // No value is passed where other tests pass tls() and no bank keys are given, so only
            // the trust store set above can vouch for the server.
            ServerParameters unpinned = new ServerParameters("H004", server.url(), null, HOST, null, null, null, 0);
            Certificate certificate = Certificate.create(unpinned);
            X509Certificate[] chain = certificate.getCertificateChain();
            // chain[0] is the server's own leaf certificate, issued for localhost.
            assertTrue(chain[0].getSubjectX500Principal().getName().contains("CN=localhost"));
            certificate.verify(false);

            // With the leaf removed nothing in the store anchors the chain, so trusted() must turn
            // false; importing it again under the alias "bank" must restore trust.
            Certificate.deleteCertificate(chain[0], EbicsServer.TRUST_STORE_PASSWORD.toCharArray());
            assertFalse(trusted(unpinned));
            Certificate.importCertificate("bank", chain[0], EbicsServer.TRUST_STORE_PASSWORD.toCharArray());
            assertTrue(trusted(unpinned));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    /**
     * Reports whether the server URL verifies, counting a communication failure as untrusted
     * because with no anchor left the connection can fail instead of returning false.
     */
    private static boolean trusted(ServerParameters server) throws Exception {
        try {
            return Certificate.create(server).verifyUrl();
        } catch (EbicsCommunicationException e) {
            return false; // no trust anchor left at all
        }
    }

    /** INI and HIA, then HPB: the bank keys match the digests the server prints for the client's settings. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void iniHiaThenHpbGivesTheBankKeys(String version) throws Exception {
        // initialise() returns the subscriber itself, so its bankKeys are already filled in on the
        // next line.
        Subscriber s = new Subscriber(version, "E", 1).initialise();
        HPBResult keys = s.bankKeys;

        // Before H005 the bank sends bare public keys, compared by the SHA-256 digest of the
        // converted key; H005 sends X.509 certificates, compared by fingerprint of the first
        // Base64-decoded certificate in each array.
        if (!"H005".equals(version)) {
            assertEquals(server.bankKeyDigest(true),
                HexConverter.encode(CryptoUtility.convertPublicKey(keys.getAuthenticationKey()).getSha256Digest()));
            assertEquals(server.bankKeyDigest(false),
                HexConverter.encode(CryptoUtility.convertPublicKey(keys.getEncryptionKey()).getSha256Digest()));
        } else {
            assertEquals(server.bankCertificateDigest(true), HexConverter.encode(CryptoUtility.getCertificateFingerprint(
                Certificate.createX509Certificate(Base64Converter.decode(keys.getAuthenticationCertificates()[0])))));
            assertEquals(server.bankCertificateDigest(false), HexConverter.encode(CryptoUtility.getCertificateFingerprint(
                Certificate.createX509Certificate(Base64Converter.decode(keys.getEncryptionCertificates()[0])))));
            // checked against the known certificates: the self-signed authentication certificate fails,
            // so the keys are not trustworthy, though the encryption certificate verifies
            assertFalse(HPB.create(s.bank(), s.user, s.x002(), s.e002(), keys.getAuthenticationCertificates(),
                keys.getEncryptionCertificates()).send().isTrustworthy());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void h3kSendsAllThreeCertificates(String version) throws Exception {
        // The subscriber is not initialised first: H3K alone must be enough for the HPB and HKD
        // that follow to succeed.
        Subscriber s = new Subscriber(version, "E", 2);
        H3K.create(bank(version, null), s.user, SignatureVersion.A006, s.a006(), s.certificate(s.a), s.certificate(s.x),
            s.certificate(s.e)).send();

        // The bank keys come from a fresh HPB and are stored on the subscriber, since the HKD call
        // after it is built through s.bank().
        s.bankKeys = HPB.create(bank(version, null), s.user, s.x002(), s.e002()).send();
        assertNotNull(HKD.create(s.bank(), s.user, s.x002(), s.e002()).send().getPartnerInfo());
    }

    /** HCS replaces all three keys: afterwards only the new X002 key authenticates. */
    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void hcsReplacesTheKeys(String version) throws Exception {
        Subscriber old = new Subscriber(version, "E", 3).initialise();
        // Same user id, new keys; it never ran HPB itself, hence the copied bank keys.
        Subscriber renewed = new Subscriber(version, old.user.getUserId());
        renewed.bankKeys = old.bankKeys;

        // The order is authenticated with the old X002 key and signed with the old A006 key, and
        // carries the three new public keys.
        HCS.create(old.bank(), old.user, old.x002(), SignatureVersion.A006, old.a006(), SignatureVersion.A006,
            renewed.publicKey(renewed.a),
            renewed.publicKey(renewed.x), renewed.publicKey(renewed.e)).send();

        assertOnlyTheNewXKeyAuthenticates(old, renewed);
    }

    /** HCA replaces the X and E keys (signed with the current A key): afterwards only the new X002 key authenticates. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void hcaReplacesTheAuthenticationAndEncryptionKeys(String version) throws Exception {
        Subscriber old = new Subscriber(version, "E", 6).initialise();
        Subscriber renewed = new Subscriber(version, old.user.getUserId());
        renewed.bankKeys = old.bankKeys;

        // Under H003 the caller supplies the order id; later versions pass null. Signing still
        // uses the current A key.
        HCA.create(old.bank(), old.user, "H003".equals(version) ? "A001" : null, old.x002(), SignatureVersion.A006,
            old.a006(), renewed.publicKey(renewed.x), renewed.publicKey(renewed.e)).send();

        assertOnlyTheNewXKeyAuthenticates(old, renewed);
    }

    /**
     * Both halves are needed: the new keys must pass HKD, and the old X002 key must now fail with
     * EBICS_AUTHENTICATION_FAILED, which shows the keys were replaced and not just added.
     */
    private static void assertOnlyTheNewXKeyAuthenticates(Subscriber old, Subscriber renewed) throws Exception {
        assertNotNull(HKD.create(renewed.bank(), renewed.user, renewed.x002(), renewed.e002()).send().getPartnerInfo());
        EbicsTechnicalReturnCodeException refused = assertThrows(EbicsTechnicalReturnCodeException.class,
            () -> HKD.create(old.bank(), old.user, old.x002(), old.e002()).send());
        assertEquals(TechnicalReturnCode.EBICS_AUTHENTICATION_FAILED, refused.getCode());
    }

    /** PUB replaces the A key (signed with the current one): afterwards an order signed with the new key is carried out. */
    @ParameterizedTest
    @ValueSource(strings = {"H003", "H004", "H005"})
    void pubReplacesTheSignatureKey(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 7).initialise();
        Subscriber renewed = new Subscriber(version, s.user.getUserId());
        byte[] data = "<Document>signed with the new key</Document>".getBytes(StandardCharsets.UTF_8);
        // While the bank still holds the old A key, an upload signed with the renewed key must be
        // refused.
        assertThrows(EbicsException.class, () -> upload(s, data, renewed.sign(data), "A002"));

        // The new A public key goes out with the current time and is signed with the key it
        // replaces.
        PUB.create(s.bank(), s.user, "H003".equals(version) ? "A003" : null, s.x002(), SignatureVersion.A006, s.a006(),
            Calendar.getInstance(), SignatureVersion.A006, s.publicKey(renewed.a)).send();

        // The same signature that failed above must now pass, and the bank must keep exactly the
        // uploaded bytes under the order id.
        assertArrayEquals(data, Files.readAllBytes(received(upload(s, data, renewed.sign(data), "A004"))));
    }

    /** SPR locks the subscriber: its next order is refused. */
    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void sprLocksTheSubscriber(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 4).initialise();

        SPR.create(s.bank(), s.user, s.x002(), SignatureVersion.A006, s.a006()).send();

        EbicsTechnicalReturnCodeException refused = assertThrows(EbicsTechnicalReturnCodeException.class,
            () -> HKD.create(s.bank(), s.user, s.x002(), s.e002()).send());
        // The lock shows up as a user-state error rather than an authentication failure.
        assertEquals(TechnicalReturnCode.EBICS_INVALID_USER_OR_USER_STATE, refused.getCode());
    }

    /** An order naming other bank keys than the bank's is refused until the client updates them. */
    @Test
    void wrongBankKeyDigestIsRefused() throws Exception {
        Subscriber s = new Subscriber("H004", "E", 5).initialise();
        byte[] auth = s.bankKeys.getAuthenticationKey();
        // The encryption key is passed where the authentication key belongs and vice versa, so the
        // digests the client sends do not match the bank's keys.
        ServerParameters swapped = new ServerParameters("H004", server.url(), tls(), HOST, s.bankKeys.getEncryptionKey(),
            auth, null, 0);

        EbicsTechnicalReturnCodeException refused = assertThrows(EbicsTechnicalReturnCodeException.class,
            () -> HKD.create(swapped, s.user, s.x002(), s.e002()).send());
        // The bank answers with the code asking the client to update its bank keys.
        assertEquals(TechnicalReturnCode.EBICS_BANK_PUBKEY_UPDATE_REQUIRED, refused.getCode());
    }
}
