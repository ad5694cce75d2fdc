/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README): the bank's own cryptography,
 * written with the JDK and BouncyCastle.
 */
package de.lanvetia.fis.travic.ebics.server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.HexFormat;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.PSSSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** RSA, AES, zlib, digests and certificates as EBICS uses them (E002, X002, A005, A006). */
final class Crypt {

    static final SecureRandom RANDOM = new SecureRandom();

    /** DigestInfo prefix of SHA-256 (PKCS#1 v1.5). */
    private static final byte[] SHA256_PREFIX = HexFormat.of().parseHex("3031300d060960864801650304020105000420");

    private Crypt() {
    }

    static KeyPair rsaKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, RANDOM);
        return generator.generateKeyPair();
    }

    /** A self-signed certificate; with a host name it is a TLS server certificate for it (and 127.0.0.1). */
    static X509Certificate selfSigned(KeyPair pair, String cn, String tlsHost) throws Exception {
        X500Name name = new X500Name("CN=" + cn + ",O=EBICS server stand-in");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86_400_000L),
            new Date(now + 3650L * 86_400_000L), name, pair.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        if (tlsHost != null) {
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.dNSName, tlsHost), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
        } else {
            builder.addExtension(Extension.keyUsage, true,
                new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
        }
        return new JcaX509CertificateConverter().getCertificate(
            builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    static X509Certificate certificate(byte[] der) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    static RSAPublicKey publicKey(byte[] modulus, byte[] exponent) throws GeneralSecurityException {
        return (RSAPublicKey) java.security.KeyFactory.getInstance("RSA")
            .generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent)));
    }

    static RSAPublicKey publicKey(byte[] x509Encoded) throws GeneralSecurityException {
        return (RSAPublicKey) java.security.KeyFactory.getInstance("RSA")
            .generatePublic(new java.security.spec.X509EncodedKeySpec(x509Encoded));
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The EBICS key digest: SHA-256 over "hex(exponent) hex(modulus)" in lower case. */
    static byte[] keyDigest(RSAPublicKey key) {
        String text = key.getPublicExponent().toString(16) + " " + key.getModulus().toString(16);
        return sha256(text.toLowerCase().getBytes(StandardCharsets.US_ASCII));
    }

    static String hex(byte[] data) {
        return HexFormat.of().withUpperCase().formatHex(data);
    }

    /** The hash an A005/A006 signature covers: SHA-256 of the data without CR, LF and Ctrl-Z. */
    static byte[] esHash(byte[] data) {
        ByteArrayOutputStream filtered = new ByteArrayOutputStream(data.length);
        for (byte b : data) {
            if (b != 13 && b != 10 && b != 26) {
                filtered.write(b);
            }
        }
        return sha256(filtered.toByteArray());
    }

    /** Checks an electronic signature (A005 or A006) made over the given order data hash. */
    static boolean verifyEs(String version, PublicKey key, byte[] hash, byte[] signature) {
        try {
            if ("A006".equals(version)) {
                // PSS with the order data hash itself as the message hash (32 salt bytes)
                RSAPublicKey rsa = (RSAPublicKey) key;
                PSSSigner pss = PSSSigner.createRawSigner(new RSAEngine(), new SHA256Digest());
                pss.init(false, new RSAKeyParameters(false, rsa.getModulus(), rsa.getPublicExponent()));
                pss.update(hash, 0, hash.length);
                return pss.verifySignature(signature);
            }
            if ("A005".equals(version)) {
                Signature raw = Signature.getInstance("NONEwithRSA");
                raw.initVerify(key);
                raw.update(SHA256_PREFIX);
                raw.update(hash);
                return raw.verify(signature);
            }
            // Any other version gives false, including A004, which H003 still allows under the
            // EBICS standard; here it is never verified.
            return false;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** X002: RSA PKCS#1 v1.5 over the SHA-256 of the data. */
    static byte[] signX002(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    static boolean verifyX002(PublicKey key, byte[] data, byte[] value) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(value);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    static byte[] newTransactionKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    /** E002 data encryption: AES-128-CBC with a zero IV and ISO 10126 padding. */
    static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    /** E002 key transport: RSA PKCS#1 v1.5. */
    static byte[] rsa(int mode, java.security.Key key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated zlib data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
