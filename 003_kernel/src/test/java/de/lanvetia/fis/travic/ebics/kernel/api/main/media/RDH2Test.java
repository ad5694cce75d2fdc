/*
 * Tests an RDH-2 key disk that is created once for the class. The tests sign with each supported
 * signature version and check against the disk's public keys, decrypt an RSA-wrapped transaction
 * key, and change the disk password. Every access gets a new PinPad, because PinPad("secret")
 * answers only its first prompt and then returns null. The password test works on its own copy in
 * the shared temp directory, so the class disk keeps the PIN "secret" that the other tests supply.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.media;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A004Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A005Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2A006Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2Access;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2E002Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2X002Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.security.WrongPinException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;

import javax.crypto.Cipher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The RDH-2 key disk jobs: a plain file, created and read through RDH2Access. */
class RDH2Test {

    static final byte[] DATA = "order data signed with the key disk".getBytes(StandardCharsets.UTF_8);

    @TempDir
    static Path dir;

    static String disk;

    /**
     * Runs once before all tests and generates the disk with A005 keys under the PIN "secret".
     */
    @BeforeAll
    static void createDisk() throws Exception {
        disk = dir.resolve("keys.rdh2").toString();
        new RDH2Access(disk, new PinPad("secret")).generateDisk(SignatureVersion.A005);
    }

    @Test
    void signaturesVerifyWithThePublicKeysOfTheDisk() throws Exception {
        RDH2Access access = new RDH2Access(disk, new PinPad("secret"));
        // The A005 and A006 signers take this prepared digest, while X002 below gets a plain
        // SHA-256 of the data; every check verifies against the raw DATA.
        byte[] digest = CryptoUtility.createSignatureDigest(SignatureVersion.A005, new ByteArrayInputStream(DATA));

        byte[] a005 = new RDH2A005Signer(access.getDisk()).sign(digest);
        assertTrue(ChipcardTest.verify("SHA256withRSA", access.getA00PublicKey(), DATA, a005));
        byte[] a006 = new RDH2A006Signer(access.getDisk()).sign(digest);
        // Same A00 key and the same digest as A005, but this signature must verify as RSASSA-PSS.
        assertTrue(ChipcardTest.verify("RSASSA-PSS", access.getA00PublicKey(), DATA, a006));
        byte[] x002 = new RDH2X002Signer(access.getDisk()).sign(MessageDigest.getInstance("SHA-256").digest(DATA));
        assertTrue(ChipcardTest.verify("SHA256withRSA", access.getX00PublicKey(), DATA, x002));
        // A004 wants a disk with a 1024-bit sign key
        RDH2Access a004 = new RDH2Access(dir.resolve("a004.rdh2").toString(), PinPad.always("secret"));
        a004.generateDisk(SignatureVersion.A004);
        byte[] signature = new RDH2A004Signer(a004.getDisk())
                .sign(CryptoUtility.createSignatureDigest(SignatureVersion.A004, new ByteArrayInputStream(DATA)));
        assertTrue(ChipcardTest.verify("A004", a004.getA004PublicKey(), DATA, signature));
    }

    @Test
    void decryptsTheTransactionKeyEncryptedForTheDisk() throws Exception {
        RDH2Access access = new RDH2Access(disk, new PinPad("secret"));
        byte[] transactionKey = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);
        // Wraps the 16-byte transaction key with PKCS#1 v1.5 under the disk's E00 public key; the
        // disk's E002 decrypter must give back exactly those bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, access.getE00PublicKey());

        assertArrayEquals(transactionKey, new RDH2E002Decrypter(access.getDisk()).decrypt(cipher.doFinal(transactionKey)));
    }

    @Test
    void changedPasswordOpensTheDiskAndTheOldOneIsRefused() throws Exception {
        String copy = dir.resolve("copy.rdh2").toString();
        RDH2Access original = new RDH2Access(disk, new PinPad("secret"));
        // Copies the class disk's keys into a new file, so the password change leaves the shared
        // disk untouched.
        new RDH2Access(copy, new PinPad("secret")).generateDisk(original.getDisk());

        // The pad answers the first prompt with the current PIN and the second with the new one;
        // swapping them would change the wrong way.
        new RDH2Access(copy, new PinPad("secret", "changed")).changePassword();

        // An equal modulus shows that the copied keys survive the change and now open under the
        // new PIN.
        assertEquals(original.getA00PublicKey().getModulus(),
                new RDH2Access(copy, new PinPad("changed")).getA00PublicKey().getModulus());
        EbicsSecurityException e = assertThrows(EbicsSecurityException.class,
                () -> new RDH2Access(copy, new PinPad("secret")).getA00PublicKey());
        assertInstanceOf(WrongPinException.class, e.getCause());

        // a new password under four bytes is refused, and the disk keeps opening with the current one
        e = assertThrows(EbicsSecurityException.class,
                () -> new RDH2Access(copy, new PinPad("changed", "abc")).changePassword());
        // The too-short new password is reported with the same WrongPinException cause as a wrong
        // current PIN, and the disk is left unchanged.
        assertInstanceOf(WrongPinException.class, e.getCause());
        assertEquals(original.getA00PublicKey().getModulus(),
                new RDH2Access(copy, new PinPad("changed")).getA00PublicKey().getModulus());
    }
}
