/*
 * Tests CryptoUtility against the JDK's own RSA providers. The JDK re-parses and verifies what
 * CryptoUtility produces, and CryptoUtility must reproduce what the JDK computes. A single PKCS#12
 * file, generated once before all tests, supplies the certificate, the key pair, the signer and
 * the decrypter under test. Further tests check the conversions between key formats, the EBICS key
 * hash and the minimum key lengths for each signature version and each EBICS protocol version.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.local;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Key pairs, PKCS#12 files and the signers and decrypters CryptoUtility builds, checked with the JDK's own RSA. */
class CryptoUtilityTest {

    /**
     * The same password protects the generated file and opens it in every test. The wrong-password
     * case uses a different string.
     */
    private static final String PASSWORD = "geheim";

    private static byte[] pkcs12;

    @BeforeAll
    static void createPkcs12() throws Exception {
        // The file is generated only once because creating a 2048-bit RSA key is slow. All tests
        // only read the file, so they share it.
        pkcs12 = CryptoUtility.generateX00PKCS12("4711", "Erika Mustermann", "Zahlungsverkehr", "Beispiel AG",
                "Frankfurt", "DE", new byte[] { 1, 2, 3, 4 }, "x002", PASSWORD);
    }

    private static PublicKey jdkKey(final byte[] x509Encoded) throws Exception {
        // The SunRsaSign provider is named explicitly, so the keys used for checking come from the
        // JDK and not from whatever provider CryptoUtility uses.
        return KeyFactory.getInstance("RSA", "SunRsaSign").generatePublic(new X509EncodedKeySpec(x509Encoded));
    }

    @Test
    void pkcs12IsReadBackWithItsSelfSignedCertificateKeysAndFingerprint() throws Exception {
        final X509Certificate cert = CryptoUtility.getCertificateFromPKCS12(pkcs12, PASSWORD);
        // the JDK parses the certificate on its own and checks that it signed itself
        final X509Certificate jdkCert = (X509Certificate) CertificateFactory.getInstance("X.509", "SUN")
                .generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
        // verify throws if the certificate was not signed by its own key, so a successful call
        // proves the certificate is self-signed.
        jdkCert.verify(jdkKey(jdkCert.getPublicKey().getEncoded()));
        // The serial number 4711 is the first argument given to generateX00PKCS12 in the setup.
        assertEquals(BigInteger.valueOf(4711), jdkCert.getSerialNumber());
        assertTrue(jdkCert.getSubjectX500Principal().getName().contains("CN=Erika Mustermann"));
        assertEquals(jdkCert.getSubjectX500Principal(), jdkCert.getIssuerX500Principal());

        final EbicsRsaPublicKey publicKey = CryptoUtility.getPublicKeyFromPKCS12(pkcs12, PASSWORD);
        // The modulus must have 2048 bits, and the same modulus must appear in the certificate, in
        // the extracted public key and in the private key. This proves that all three come from
        // one key pair.
        assertEquals(2048, publicKey.getModulus().bitLength());
        assertEquals(((RSAPublicKey) jdkCert.getPublicKey()).getModulus(), publicKey.getModulus());
        assertEquals(publicKey.getModulus(),
                CryptoUtility.getPrivateKeyFromPKCS12(pkcs12, PASSWORD).getRsaKey().getModulus());

        // The fingerprint is expected to be SHA-256 over the certificate's DER encoding, whether
        // it is computed from the certificate or from the PKCS#12 file.
        final byte[] sha256 = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
        assertArrayEquals(sha256, CryptoUtility.getCertificateFingerprint(cert));
        assertArrayEquals(sha256, CryptoUtility.getCertificateFingerprintForPKCS12(pkcs12, PASSWORD));

        // A wrong password must be reported as an EbicsSecurityException, not as a low-level
        // keystore exception.
        assertThrows(EbicsSecurityException.class, () -> CryptoUtility.getCertificateFromPKCS12(pkcs12, "falsch"));
    }

    @Test
    void publicKeyFormsConvertIntoEachOtherAndGiveTheEbicsHash() throws Exception {
        final EbicsRsaPublicKey publicKey = CryptoUtility.getPublicKeyFromPKCS12(pkcs12, PASSWORD);
        // The public key converts to X.509 bytes and back, and also through a JDK RSAPublicKey,
        // and each round trip gives an equal key.
        final byte[] x509 = CryptoUtility.convertPublicKey(publicKey);
        assertEquals(publicKey, CryptoUtility.convertPublicKey(x509));
        assertEquals(publicKey, CryptoUtility.convertPublicKey((RSAPublicKey) jdkKey(x509)));
        assertEquals(publicKey, CryptoUtility.convertPublicESKey(SignatureVersion.A006, x509));
        // an A004 key has exactly 1024 bits
        assertThrows(EbicsSecurityException.class, () -> CryptoUtility.convertPublicESKey(SignatureVersion.A004, x509));

        // the EBICS hash of an A005/A006 key: SHA-256 over "<exponent hex> <modulus hex>"
        final String text = publicKey.getExponent().toString(16) + " " + publicKey.getModulus().toString(16);
        // US-ASCII is used because the hex digits and the space are plain ASCII.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII)),
                CryptoUtility.getA0056KeyDigest(publicKey));
    }

    @Test
    void x002SignerAndE002DecrypterFromThePkcs12WorkWithItsPublicKey() throws Exception {
        final byte[] privateKey = CryptoUtility.getPrivateKeyFromPKCS12(pkcs12, PASSWORD).getPKCS8KeyBytes();
        final PublicKey publicKey = jdkKey(CryptoUtility.getCertificateFromPKCS12(pkcs12, PASSWORD)
                .getPublicKey().getEncoded());

        final byte[] signedInfo = "<ds:SignedInfo>...</ds:SignedInfo>".getBytes(StandardCharsets.US_ASCII);
        // The signer receives a ready SHA-256 digest, yet the JDK's SHA256withRSA verifier hashes
        // the raw bytes itself. Verification therefore succeeds only if the signer produces a
        // PKCS#1 v1.5 signature over that digest.
        final byte[] signature = CryptoUtility.createX002Signer(privateKey)
                .sign(MessageDigest.getInstance("SHA-256").digest(signedInfo));
        final Signature verifier = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        verifier.initVerify(publicKey);
        verifier.update(signedInfo);
        assertTrue(verifier.verify(signature));

        final byte[] transactionKey = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // This plays the bank's part: it encrypts a 16-byte transaction key with the participant's
        // public key using PKCS#1 v1.5 padding, and the E002 decrypter must recover the same
        // bytes.
        final Cipher bank = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        bank.init(Cipher.ENCRYPT_MODE, publicKey);
        assertArrayEquals(transactionKey, CryptoUtility.createE002Decrypter(privateKey).decrypt(bank.doFinal(transactionKey)));

        // Three arbitrary bytes are not a valid PKCS#8 key, so the failure must show up as an
        // illegal parameter when the decrypter is created, not later when it decrypts.
        assertThrows(EbicsIllegalParameterException.class, () -> CryptoUtility.createE002Decrypter(new byte[] { 1, 2, 3 }));
    }

    @Test
    void keyLengthsAreCheckedPerSignatureVersionAndEbicsVersion() throws Exception {
        // An A004 key pair always has exactly 1024 bits.
        assertEquals(1024, CryptoUtility.generateA004KeyPair().getPublicKey().getModulus().bitLength());
        // A005 keys must be longer than 1024 bits, so a request for 1024 bits is refused.
        assertThrows(EbicsIllegalParameterException.class, () -> CryptoUtility.generateA005KeyPair(1024));
        // E002/X002 keys: 1024 bits are enough before H005, not from H005 on
        assertEquals(1024, CryptoUtility.generateEXKeyPair(1024, "H004").getPublicKey().getModulus().bitLength());
        assertThrows(EbicsIllegalParameterException.class, () -> CryptoUtility.generateEXKeyPair(1024, "H005"));
        // A 1536-bit A006 key for H005 must be refused when the PKCS#12 file is generated.
        assertThrows(EbicsIllegalParameterException.class, () -> CryptoUtility.generateA00PKCS12("H005", 1536, "1",
                "cn", "ou", "o", "l", "DE", new byte[] { 1 }, "a006", PASSWORD, null));
    }
}
