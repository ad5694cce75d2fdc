package de.lanvetia.fis.travic.ebics.kernel.api.main.local;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaKeyPair;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSignatureFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.A004SignatureFile;
import de.lanvetia.fis.travic.ebics.kernel.api.main.CryptoUtility;
import de.lanvetia.fis.travic.ebics.kernel.api.main.OrderSignatureCreator;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** Order signatures (ES) over a file, checked with the JDK's RSA; the A004 signature file format. */
class OrderSignatureCreatorTest {

    /** The order file; the EBICS hash leaves out CR, LF and Ctrl-Z. */
    private static final byte[] ORDER = "<Document>\r\n  <Auftrag/>\r\n</Document>\n\u001a".getBytes(StandardCharsets.US_ASCII);

    private static final byte[] FILTERED = "<Document>  <Auftrag/></Document>".getBytes(StandardCharsets.US_ASCII);

    private static final String S001 = "http://www.ebics.org/S001";

    private static final String S002 = "http://www.ebics.org/S002";

    @TempDir
    static Path dir;

    private static File file;

    private static EbicsRsaKeyPair a004Keys;

    private static byte[] a00Pkcs12;

    private static Date fileDate;

    private static Date signatureDate;

    @BeforeAll
    static void setUp() throws Exception {
        file = Files.write(dir.resolve("auftrag.xml"), ORDER).toFile();
        a004Keys = CryptoUtility.generateA004KeyPair();
        // the A key as the command-line client keeps it: a PKCS#12 file
        a00Pkcs12 = CryptoUtility.generateA00PKCS12("H005", 2048, "1", "Erika Mustermann", "ZV", "Beispiel AG",
                "Frankfurt", "DE", new byte[] { 1 }, "a00", "pw", null);
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
        fileDate = format.parse("20261214 120000");
        signatureDate = format.parse("20261214 120500");
    }

    private static Document parse(final OrderSignature signature, final String namespace) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        final Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(signature.getPrintableSignatureData()));
        assertEquals(namespace, doc.getDocumentElement().getNamespaceURI());
        return doc;
    }

    private static byte[] base64Of(final Document doc, final String namespace, final String element) {
        return Base64.getMimeDecoder().decode(doc.getElementsByTagNameNS(namespace, element).item(0).getTextContent().trim());
    }

    private static PublicKey jdkKey(final EbicsRsaPublicKey key) throws Exception {
        return KeyFactory.getInstance("RSA", "SunRsaSign").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getExponent()));
    }

    @Test
    void a005WithS001AndA006WithS002OverAFileVerifyAndAreReadBack() throws Exception {
        final byte[] privateKey = CryptoUtility.getPrivateKeyFromPKCS12(a00Pkcs12, "pw").getPKCS8KeyBytes();
        final PublicKey publicKey = jdkKey(CryptoUtility.getPublicKeyFromPKCS12(a00Pkcs12, "pw"));

        final OrderSignature a005;
        try (InputStream in = new FileInputStream(file)) {
            a005 = OrderSignatureCreator.createA005(CryptoUtility.createA005Signer(privateKey), in, "PARTNER1", "USER1");
        }
        final Signature pkcs1 = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        pkcs1.initVerify(publicKey);
        pkcs1.update(FILTERED);
        assertTrue(pkcs1.verify(base64Of(parse(a005, S001), S001, "SignatureValue")));

        final OrderSignature a006;
        try (InputStream in = new FileInputStream(file)) {
            a006 = OrderSignatureCreator.createA006("H005", CryptoUtility.createA006Signer(privateKey), in, "PARTNER1", "USER1");
        }
        // A006 is PSS over the filtered order data
        final Signature pss = Signature.getInstance("RSASSA-PSS", "SunRsaSign");
        pss.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        pss.initVerify(publicKey);
        pss.update(FILTERED);
        assertTrue(pss.verify(base64Of(parse(a006, S002), S002, "SignatureValue")));

        final OrderSignature readA005 = OrderSignatureCreator.create(a005.getPrintableSignatureData(), "H004");
        final OrderSignature readA006 = OrderSignatureCreator.create(a006.getPrintableSignatureData(), "H005");
        assertEquals(SignatureVersion.A005, readA005.getVersion());
        assertEquals(SignatureVersion.A006, readA006.getVersion());
        assertEquals("PARTNER1/USER1", readA006.getPartnerId() + "/" + readA006.getUserId());
    }

    @Test
    void a004OverAFileVerifiesWithTheIso9796Padding() throws Exception {
        final OrderSignature a004;
        try (InputStream in = new FileInputStream(file)) {
            a004 = OrderSignatureCreator.createA004(CryptoUtility.createA004Signer(a004Keys.getPrivateKeyBytes()), in,
                    "PARTNER1", "USER1", "IZV", file.getName(), fileDate, signatureDate);
        }
        assertEquals(SignatureVersion.A004, a004.getVersion());
        assertEquals("USER1", a004.getUserId());
        final byte[] a004File = base64Of(parse(a004, S001), S001, "OrderSignature");
        final byte[] signature = Arrays.copyOfRange(a004File, 11, 11 + 128);

        // s^e mod n gives back the header 0x60, zeros, 0x01, 8 random bytes, the RIPEMD-160 of the order data and 0xBC
        final BigInteger e = a004Keys.getPublicKey().getExponent();
        final byte[] em = new BigInteger(1, signature).modPow(e, a004Keys.getPublicKey().getModulus()).toByteArray();
        final RIPEMD160Digest ripemd = new RIPEMD160Digest();
        ripemd.update(FILTERED, 0, FILTERED.length);
        final byte[] hash = new byte[20];
        ripemd.doFinal(hash, 0);
        assertEquals(128, em.length);
        assertEquals((byte) 0xBC, em[127]);
        assertArrayEquals(hash, Arrays.copyOfRange(em, 107, 127));
        assertEquals((byte) 0x01, em[98]);
        assertEquals((byte) 0x60, em[0]);
        assertArrayEquals(hash, CryptoUtility.createSignatureDigest(SignatureVersion.A004, new ByteArrayInputStream(ORDER)));
    }

    @Test
    void a004SignatureFileIsWrittenReadBackAndAMalformedOneIsRefused() throws Exception {
        final Signer signer = CryptoUtility.createA004Signer(a004Keys.getPrivateKeyBytes());
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        new A004SignatureFile(signer, "USER1", "IZV", file.getName(), fileDate, signatureDate).createSignatureFile(file, out);
        final byte[] a004File = out.toByteArray();

        assertEquals(512, a004File.length);
        assertEquals("A0041024IZV", new String(a004File, 0, 11, StandardCharsets.US_ASCII));
        final String fileName = String.format("%-128s", file.getName());
        assertEquals("USER1   " + fileName + "20261214 120000 20261214 120500 ",
                new String(a004File, 139, 8 + 128 + 32, StandardCharsets.US_ASCII));

        final OrderSignature read = OrderSignatureCreator.create("PARTNER1", a004File);
        assertEquals(SignatureVersion.A004, read.getVersion());
        assertEquals("PARTNER1/USER1", read.getPartnerId() + "/" + read.getUserId());

        final byte[] otherVersion = a004File.clone();
        otherVersion[3] = '5';
        assertThrows(EbicsSignatureFormatException.class, () -> OrderSignatureCreator.create("PARTNER1", otherVersion));
        assertThrows(EbicsSignatureFormatException.class,
                () -> OrderSignatureCreator.create("PARTNER1", Arrays.copyOf(a004File, 511)));
        // the format holds 8 characters of user id
        assertThrows(EbicsIllegalParameterException.class,
                () -> new A004SignatureFile(signer, "USER12345", "IZV", file.getName(), fileDate, signatureDate));
    }
}
