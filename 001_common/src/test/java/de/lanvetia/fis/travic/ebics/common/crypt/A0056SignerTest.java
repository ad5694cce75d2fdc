/*
 * Checks A005 and A006 signing against the JDK. One 2048-bit key pair is made for the class, and
 * its modulus and exponent are rebuilt as a SunRsaSign public key. Each test signs the
 * A0056SignatureDigest of DATA and lets the JDK verify the signature over FILTERED. Passing shows
 * that the hash leaves out CR, LF and Ctrl-Z, and that the signers take the ready hash, not the
 * data.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPublicKeySpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A005 and A006 electronic signatures, checked with the JDK's own RSA provider. */
class A0056SignerTest {

    /** Order data with CR, LF and Ctrl-Z, which the EBICS hash leaves out. */
    private static final byte[] DATA = "Zeile 1\r\nZeile 2\n\u001a".getBytes(StandardCharsets.US_ASCII);

    /**
     * DATA with its 0x0d, 0x0a and 0x1a bytes removed, so the two lines run together.
     */
    private static final byte[] FILTERED = "Zeile 1Zeile 2".getBytes(StandardCharsets.US_ASCII);

    private static CryptoServiceFactory factory;

    private static EbicsRsaKeyPair keyPair;

    private static PublicKey jdkPublicKey;

    @BeforeAll
    static void generateKey() throws Exception {
        factory = CryptoServiceFactory.getInstance();
        keyPair = factory.generateKeyPair(2048);
        // Rebuilding the key from modulus and exponent lets the JDK provider verify the signature
        // without the factory's key classes.
        jdkPublicKey = KeyFactory.getInstance("RSA", "SunRsaSign").generatePublic(new RSAPublicKeySpec(
                keyPair.getPublicKey().getModulus(), keyPair.getPublicKey().getExponent()));
    }

    @Test
    void a005SignatureOverTheFilteredDataVerifies() throws Exception {
        byte[] digest = new A0056SignatureDigest().getDigest(new ByteArrayInputStream(DATA));
        byte[] signature = factory.createA005Signer(keyPair.getPrivateKey().getRsaKey()).sign(digest);

        Signature verifier = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        verifier.initVerify(jdkPublicKey);
        verifier.update(FILTERED);
        assertTrue(verifier.verify(signature));

        // A 31-byte array, one byte short of a SHA-256 hash, must be refused with
        // InvalidCryptoDataException.
        assertThrows(InvalidCryptoDataException.class,
                () -> factory.createA005Signer(keyPair.getPrivateKey().getRsaKey()).sign(new byte[31]));
    }

    @Test
    void a006PssSignatureVerifies() throws Exception {
        byte[] digest = new A0056SignatureDigest().getDigest(new ByteArrayInputStream(DATA));
        byte[] signature = factory.createA006Signer(keyPair.getPrivateKey().getRsaKey()).sign(digest);

        Signature verifier = Signature.getInstance("RSASSA-PSS", "SunRsaSign");
        // SHA-256 serves both as the hash and inside MGF1, with salt length 32 and trailer field
        // 1; verification passes only if A006 signs with exactly these PSS settings.
        verifier.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        verifier.initVerify(jdkPublicKey);
        verifier.update(FILTERED);
        assertTrue(verifier.verify(signature));
    }
}
