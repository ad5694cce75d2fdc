/*
 * Exercises the certificate and PKCS#12 handling of CryptoServiceFactory and IaikBridge. A
 * self-signed CA and a user certificate signed with the CA's key are made once per class. The
 * tests read PKCS#12 files back, order a certificate chain and check revocation against a CRL
 * file. Files written by the factory and by the JDK's own PKCS12 keystore must both yield the same
 * certificate and key, and a wrong password must raise InvalidCryptoParameterException.
 */
package de.lanvetia.fis.travic.ebics.common.iaik;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Certificates and PKCS#12 files made through CryptoServiceFactory on the IAIK stand-in. */
class IaikBridgeTest {

    /**
     * Every generated certificate gets the same key id bytes; no test compares them.
     */
    private static final byte[] KEY_ID = {1, 2, 3, 4};

    private static CryptoServiceFactory factory;

    private static byte[] caPkcs12;

    private static X509Certificate caCertificate;

    private static RSAPrivateKey caKey;

    private static X509Certificate userCertificate;

    @BeforeAll
    static void makeCertificates() {
        factory = CryptoServiceFactory.getInstance();
        // Key size, serial 1, five name fields, key usage, key id, alias and password. With the
        // last argument null, the certificate verifies with its own public key, as the first test
        // checks, so it is self-signed.
        caPkcs12 = factory.generatePKCS12Certificate(2048, BigInteger.ONE, "Test CA", "IT", "Bank", "Frankfurt", "DE",
                IaikBridge.KEYUSAGE_DIGITALSIGNATURE, KEY_ID, "ca", "geheim", null, null);
        caCertificate = factory.getCertificateFromPKCS12(caPkcs12, "geheim");
        caKey = factory.getPrivateKeyFromPKCS12(caPkcs12, "geheim").getRsaKey();
        // signed with the CA's key, as a certificate that follows an old one
        final byte[] userPkcs12 = factory.generatePKCS12Certificate(2048, BigInteger.TWO, "Test CA", "IT", "Bank",
                "Frankfurt", "DE", "User", "Payments", "Firma", "Berlin", "DE", IaikBridge.KEYUSAGE_NONREPUDATION,
                KEY_ID, "user", "geheim", null, caKey);
        userCertificate = factory.getCertificateFromPKCS12(userPkcs12, "geheim");
    }

    @Test
    void pkcs12FilesReadBackWithTheirKeyAndCertificate() throws Exception {
        assertMatches(caPkcs12, "geheim");
        caCertificate.verify(caCertificate.getPublicKey());
        // getFingerprint must equal SHA-256 over the certificate's DER encoding.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(caCertificate.getEncoded()),
                factory.getFingerprint(caCertificate));

        // as keytool writes it (PBES2 with AES and an HMAC-SHA-256 MAC)
        final KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        keyStore.load(null, null);
        // The key entry and the store use the same password, so assertMatches can read both with
        // the one password "other".
        keyStore.setKeyEntry("key", caKey, "other".toCharArray(), new Certificate[] {caCertificate});
        final ByteArrayOutputStream jdkPkcs12 = new ByteArrayOutputStream();
        keyStore.store(jdkPkcs12, "other".toCharArray());
        assertMatches(jdkPkcs12.toByteArray(), "other");
    }

    /**
     * A PKCS#12 file must yield the CA certificate and a private key whose modulus matches that
     * certificate and whose private exponent matches caKey. With a wrong password, both reads must
     * fail with InvalidCryptoParameterException.
     */
    private static void assertMatches(final byte[] pkcs12, final String password) throws Exception {
        assertEquals(caCertificate, factory.getCertificateFromPKCS12(pkcs12, password));
        final PrivateKey key = factory.getPrivateKeyFromPKCS12(pkcs12, password).getRsaKey();
        assertEquals(((RSAPublicKey) caCertificate.getPublicKey()).getModulus(), ((RSAPrivateKey) key).getModulus());
        assertEquals(caKey.getPrivateExponent(), ((RSAPrivateKey) key).getPrivateExponent());
        assertThrows(InvalidCryptoParameterException.class, () -> factory.getPrivateKeyFromPKCS12(pkcs12, "falsch"));
        assertThrows(InvalidCryptoParameterException.class, () -> factory.getCertificateFromPKCS12(pkcs12, "falsch"));
    }

    @Test
    void certificateSignedWithTheOldKeyIsOrderedBeforeItsIssuer() throws Exception {
        userCertificate.verify(caCertificate.getPublicKey());
        assertEquals(caCertificate.getSubjectX500Principal(), userCertificate.getIssuerX500Principal());
        assertTrue(userCertificate.getKeyUsage()[1]); // nonRepudiation

        // The issuer comes first in the input, and the result must put the user certificate first,
        // followed by its issuer.
        final X509Certificate[] chain = IaikBridge.getOrderdCertificateChain(
                new X509Certificate[] {caCertificate, userCertificate});
        assertArrayEquals(new X509Certificate[] {userCertificate, caCertificate}, chain);

        final X509Certificate stranger = factory.getCertificateFromPKCS12(factory.generatePKCS12Certificate(2048,
                BigInteger.TEN, "Other", "IT", "Other Bank", "Wien", "AT", IaikBridge.KEYUSAGE_KEYENCIPHERMENT, KEY_ID,
                "x", "geheim", null, null), "geheim");
        // The stranger has another name and key and cannot be linked to the user certificate, so
        // no chain forms and null comes back.
        assertNull(IaikBridge.getOrderdCertificateChain(new X509Certificate[] {userCertificate, stranger}));
    }

    @Test
    void certificateListedInTheCrlFileIsRevoked(@TempDir final Path dir) throws Exception {
        // The CRL issuer is the CA subject, rebuilt from its DER encoding as a Bouncy Castle
        // X500Name, and its this-update time is now.
        final X509v2CRLBuilder crl = new X509v2CRLBuilder(
                X500Name.getInstance(caCertificate.getSubjectX500Principal().getEncoded()), new Date());
        // Only the user certificate's serial number 2 is listed, with reason keyCompromise.
        crl.addCRLEntry(userCertificate.getSerialNumber(), new Date(), CRLReason.keyCompromise);
        final Path file = dir.resolve("ca.crl");
        Files.write(file, crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey)).getEncoded());

        // Each check opens its own stream, so it starts at the beginning of the CRL.
        try (InputStream in = Files.newInputStream(file)) {
            assertTrue(IaikBridge.isRevokedCertificate(userCertificate, in));
        }
        try (InputStream in = Files.newInputStream(file)) {
            // The CA certificate has serial number 1, which the CRL does not list.
            assertFalse(IaikBridge.isRevokedCertificate(caCertificate, in));
        }
    }
}
