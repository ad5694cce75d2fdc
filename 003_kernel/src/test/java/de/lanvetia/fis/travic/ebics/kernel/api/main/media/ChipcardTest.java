package de.lanvetia.fis.travic.ebics.kernel.api.main.media;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardA004Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardA005Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardA006Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardConfigurationReader;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardE001Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardE002Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardPublicKeyAccess;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardX001Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.ChipcardX002Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ChipcardSecurityConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.security.WrongPinException;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

import org.bouncycastle.jcajce.provider.digest.RIPEMD160;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chip card jobs, run against the card reader stand-in of stubs/chipcard. */
class ChipcardTest {

    static final byte[] DATA = "order data signed on the card".getBytes(StandardCharsets.UTF_8);

    static final KeyPair SIGN = rsa();
    static final KeyPair AUTH = rsa();
    static final KeyPair ENC = rsa();

    @TempDir
    static Path dir;

    ChipcardSecurityConfiguration reader;

    static KeyPair rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a fresh card with PIN 1234 into the reader and reads the reader's configuration. */
    @BeforeEach
    void insertCard() throws Exception {
        System.setProperty("ebics.chipcard.file", writeCard(dir.resolve("card.txt"), "1234").toString());
        reader = new ChipcardConfigurationReader().getConfigurationFromHbciKernelIni();
    }

    /** The card file of the stand-in (format in stubs/chipcard). */
    static Path writeCard(Path file, String pin) throws Exception {
        StringBuilder card = new StringBuilder("pin=" + pin + "\nmediaid=0A1B2C3D\n");
        for (PrivateKey key : new PrivateKey[] {SIGN.getPrivate(), AUTH.getPrivate(), ENC.getPrivate()}) {
            card.append("-----BEGIN PRIVATE KEY-----\n")
                    .append(Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(key.getEncoded()))
                    .append("\n-----END PRIVATE KEY-----\n");
        }
        return Files.writeString(file, card);
    }

    static boolean verify(String algorithm, PublicKey key, byte[] data, byte[] signature) throws Exception {
        if (algorithm.equals("A004")) { // ISO 9796-2: s^e mod n is 0x60, zeros, 0x01, 8 random bytes, RIPEMD-160, 0xBC
            RSAPublicKey rsa = (RSAPublicKey) key;
            byte[] em = new BigInteger(1, signature).modPow(rsa.getPublicExponent(), rsa.getModulus()).toByteArray();
            int n = em.length;
            return n == (rsa.getModulus().bitLength() + 7) / 8 && em[0] == 0x60 && em[n - 30] == 1 && em[n - 1] == (byte) 0xBC
                    && Arrays.equals(Arrays.copyOfRange(em, n - 21, n - 1), new RIPEMD160.Digest().digest(data));
        }
        Signature verifier = Signature.getInstance(algorithm);
        if (algorithm.equals("RSASSA-PSS")) {
            verifier.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        }
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }

    @Test
    void readerFromTheConfigurationIsListed() throws Exception {
        assertTrue(Arrays.asList(ChipcardUtility.getCardReaders()).contains(reader.getDll()));
    }

    @Test
    void signaturesVerifyWithThePublicKeysOfTheCard() throws Exception {
        ChipcardPublicKeyAccess keys = new ChipcardPublicKeyAccess(reader, new PinPad());
        byte[] digest = CryptoUtility.createSignatureDigest(SignatureVersion.A005, new ByteArrayInputStream(DATA));

        byte[] a004 = new ChipcardA004Signer(reader, new PinPad("1234"))
                .sign(CryptoUtility.createSignatureDigest(SignatureVersion.A004, new ByteArrayInputStream(DATA)));
        assertTrue(verify("A004", keys.getA004PublicKey(), DATA, a004));
        byte[] a005 = new ChipcardA005Signer(reader, new PinPad("1234")).sign(digest);
        assertTrue(verify("SHA256withRSA", keys.getA00PublicKey(), DATA, a005));
        // A006 is PSS over the same data
        byte[] a006 = new ChipcardA006Signer(reader, new PinPad("1234")).sign(digest);
        assertTrue(verify("RSASSA-PSS", keys.getA00PublicKey(), DATA, a006));
        // X001 is PKCS#1 v1.5 over the SHA-1 DigestInfo
        byte[] x001 = new ChipcardX001Signer(reader, new PinPad("1234")).sign(MessageDigest.getInstance("SHA-1").digest(DATA));
        assertTrue(verify("SHA1withRSA", keys.getX00PublicKey(), DATA, x001));
        byte[] x002 = new ChipcardX002Signer(reader, new PinPad("1234"))
                .sign(MessageDigest.getInstance("SHA-256").digest(DATA));
        assertTrue(verify("SHA256withRSA", keys.getX00PublicKey(), DATA, x002));
    }

    @Test
    void decryptsTheTransactionKeyEncryptedForTheCard() throws Exception {
        byte[] transactionKey = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new ChipcardPublicKeyAccess(reader, new PinPad()).getE00PublicKey());

        // E001 and E002 both encrypt the transaction key with RSA PKCS#1 v1.5
        for (Decrypter decrypter : new Decrypter[] {new ChipcardE001Decrypter(reader, new PinPad("1234")),
                new ChipcardE002Decrypter(reader, new PinPad("1234"))}) {
            assertArrayEquals(transactionKey, decrypter.decrypt(cipher.doFinal(transactionKey)));
        }
    }

    @Test
    void wrongPinIsRefused() {
        EbicsSecurityException e = assertThrows(EbicsSecurityException.class,
                () -> new ChipcardA005Signer(reader, new PinPad("9999")).sign(new byte[32]));
        assertInstanceOf(WrongPinException.class, e.getCause());
    }

    @Test
    void changedPinSignsAndTheOldOneIsRefused() throws Exception {
        ChipcardUtility utility = new ChipcardUtility(reader, new PinPad("1234", "4711", "4711"));
        assertArrayEquals(new byte[] {0x0A, 0x1B, 0x2C, 0x3D}, utility.getMediaId());

        utility.changePin();

        new ChipcardX002Signer(reader, new PinPad("4711")).sign(new byte[32]);
        assertThrows(EbicsSecurityException.class, () -> new ChipcardX002Signer(reader, new PinPad("1234")).sign(new byte[32]));
    }
}
