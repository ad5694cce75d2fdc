/*
 * Generates one 2048-bit key with its certificate into a PKCS#12 file and points WindowsMyProvider
 * at that file through system properties. Both tests then sign A005, once through the Java API and
 * once through the C API entry point. Both rely on the store holding exactly one certificate id.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.WindowsCertificate;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WindowsCertificateUtility;
import de.lanvetia.fis.travic.ebics.kernel.capi.CApiA0056XmlSignature;
import de.lanvetia.fis.travic.ebics.kernel.capi.CApiReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.security.DigestingSigner;
import de.lanvetia.fis.travic.ebics.stubs.windowskeystore.WindowsMyProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Windows certificate store jobs, run against the Windows-MY stand-in of stubs/windows-keystore. */
class WindowsCertificateTest {

    static final byte[] DATA = "order data signed with a certificate of the store".getBytes(StandardCharsets.UTF_8);

    @TempDir
    static Path dir;

    @BeforeAll
    static void installCertificate() throws Exception {
        // Key usage A00 makes the certificate usable for A005; the last argument, store-secret, is
        // the file password that is also set below as ebics.windowsmy.password.
        byte[] pkcs12 = CryptoUtility.generatePKCS12(2048, "1", "Test User", "EBICS", "Bank", "Berlin", "DE",
                CryptoUtility.KEYUSAGE_A00, new byte[] {1}, "ebics-a005", "store-secret");
        System.setProperty("ebics.windowsmy.file", Files.write(dir.resolve("my.p12"), pkcs12).toString());
        System.setProperty("ebics.windowsmy.password", "store-secret");
        // Once added, the provider stays registered in the JVM for the rest of the run.
        Security.addProvider(new WindowsMyProvider());
    }

    @Test
    void chosenCertificateSignsA005() throws Exception {
        assertTrue(WindowsCertificateUtility.supportedByJVM());
        String[] ids = WindowsCertificateUtility.getCertificateIds();
        assertEquals(1, ids.length);
        WindowsCertificate certificate = WindowsCertificateUtility.getCertificate(ids[0]);
        assertTrue(certificate.supportsA005());

        // The signer is cast to DigestingSigner so that it hashes the data stream itself instead
        // of taking a ready digest.
        byte[] signature = ((DigestingSigner) certificate.getA005Signer()).digestAndSign(new ByteArrayInputStream(DATA));

        assertTrue(ChipcardTest.verify("SHA256withRSA", certificate.toX509().getPublicKey(), DATA, signature));
    }

    @Test
    void cApiSignsWithTheCertificate() throws Exception {
        // Single-element arrays serve as out-parameters that the C API call fills with the signed
        // XML and the return code.
        byte[][] signed = new byte[1][];
        CApiReturnCode[] returnCode = new CApiReturnCode[1];

        int result = CApiA0056XmlSignature.signA005WindowsCertificateStore(DATA,
                WindowsCertificateUtility.getCertificateIds()[0], "PARTNER1", "USER1", signed, returnCode);

        // 0 is the result expected on success; finding USER1 in the signed document shows that the
        // user id was written into it.
        assertEquals(0, result);
        assertTrue(new String(signed[0], StandardCharsets.UTF_8).contains("USER1"));
    }
}
