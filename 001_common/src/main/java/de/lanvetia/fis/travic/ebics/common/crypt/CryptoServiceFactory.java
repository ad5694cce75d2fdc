/*
 * Builds every cryptographic object the EBICS code needs on top of the provider registered under
 * the name "IAIK": transaction keys, symmetric encrypters, decrypters and streams, RSA key
 * wrappers, signers, verifiers, digesters, ciphers and X.509 and PKCS#12 objects. Callers reach it
 * only through getInstance, which creates a single instance on first use and registers the
 * provider in its constructor before any provider-bound lookup runs. Symmetric objects are chosen
 * by the concrete transaction key type: E001TransactionKey leads to the Des10126 classes and
 * E002TransactionKey to the Aes10126 classes. Checked JCA exceptions are translated: a missing
 * algorithm or provider becomes CryptoConfigurationException, and bad keys, specs or parameters
 * become InvalidCryptoParameterException.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Calendar;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fabrik für die kryptographischen Dienste (Transaktionsschlüssel, Ver- und Entschlüssler,
 * Signierer, Digester, Zertifikate) auf Basis des IAIK-JCE-Providers.
 */
public final class CryptoServiceFactory {

    private static final Log LOG = LogFactory.getLog(CryptoServiceFactory.class);

    /**
     * Lazily created single instance; only the synchronized getInstance writes it, so at most one
     * factory is ever constructed.
     */
    private static CryptoServiceFactory instance;

    /**
     * Helper through which most ciphers, digesters, key generators, certificate factories and MACs
     * are obtained; it is created only after provider registration in the constructor.
     */
    private final JCEAccess jceAccess;

    /**
     * Registration must come before JCEAccess is created and used, because the lookups below name
     * the provider "IAIK" and a JCA lookup by provider name fails with NoSuchProviderException
     * when that provider is not registered.
     */
    private CryptoServiceFactory() {
        LOG.trace("CryptoServiceFactory() ENTER");
        registerJceProvider();
        jceAccess = new JCEAccess();
        LOG.trace("CryptoServiceFactory() LEAVE");
    }

    /**
     * Synchronization makes the null check and the creation one atomic step, so two threads racing
     * on the first call cannot each build a factory and register the provider twice.
     */
    public synchronized static CryptoServiceFactory getInstance() {
        LOG.trace("getInstance() ENTER");
        if (instance == null) {
            instance = new CryptoServiceFactory();
        }
        LOG.trace("getInstance() LEAVE");
        return instance;
    }

    private static void registerJceProvider() {
        LOG.trace("registerJceProvider() ENTER");
        IaikBridge.registerJceProvider();
        LOG.trace("registerJceProvider() LEAVE");
    }

    /**
     * Shared RSA PKCS#1 cipher source for the X001 and X002 signers, the E00 decrypter and
     * encrypter and the signature verifier; no init is called here, so each consumer initializes
     * it with its own key and mode.
     */
    private Cipher getRsaCipher() {
        LOG.trace("getE001RsaCipher() ENTER");
        Cipher cipher = jceAccess.createCipher("RSA/ECB/PKCS1Padding", "IAIK");
        LOG.trace("getE001RsaCipher() LEAVE");
        return cipher;
    }

    /**
     * Key-type dispatch happens in createE00SymmetricDecrypter, so an unknown key type fails
     * before the E00DecryptedBase64InputStream wrapper is built around the input.
     */
    public InputStream createDecryptedDecodedInputStream(E00TransactionKey txKey, InputStream in) {
        try {
            LOG.trace("createDecryptedDecodedInputStream(E00TransactionKey, InputStream) ENTER");
            return new E00DecryptedBase64InputStream(createE00SymmetricDecrypter(txKey), in);
        } finally {
            LOG.trace("createDecryptedDecodedInputStream(E001TransactionKey, InputStream) LEAVE");
        }
    }
    
    /**
     * Chooses the decrypter by the runtime class of the key; each branch gets its own new
     * SecureRandom from createSecureRandom128Bit.
     */
    public E00SymmetricDecrypter createE00SymmetricDecrypter(E00TransactionKey txKey) {
        try {
            LOG.trace("createE00SymmetricDecrypter(E00TransactionKey) ENTER");
            if (txKey instanceof E001TransactionKey) {
                return new E001Des10126Decrypter((E001TransactionKey) txKey, createSecureRandom128Bit());
            }
            else {
                if (txKey instanceof E002TransactionKey) {
                    return new E002Aes10126Decrypter((E002TransactionKey) txKey, createSecureRandom128Bit());
                }
                else {
                    // Any other E00TransactionKey subtype ends here as UnexpectedException; a null
                    // key fails both instanceof tests and then throws NullPointerException at
                    // getClass() before that exception is built.
                    throw new UnexpectedException(Message.get("FEHLER_INTERN",
                            "Unknown E00X key " + txKey.getClass().getName()), null);
                }
            }
        } finally {
            LOG.trace("createE00SymmetricDecrypter(E00TransactionKey) LEAVE");
        }
    }

    /**
     * Differs from createEncryptedEncodedInputStream only in the wrapper class used; both select
     * the encrypter by the same key-type test.
     */
    public InputStream createE00XEncryptingInputStream(E00TransactionKey txKey, InputStream in) {
        try {
            LOG.trace("createE00XEncryptingInputStream(E00TransactionKey, InputStream) ENTER");
            return new E00EncryptingInputStream(createE00SymmetricEncrypter(txKey), in);
        } finally {
            LOG.trace("createE00XEncryptingInputStream(E00TransactionKey, InputStream) LEAVE");
        }
    }

    /**
     * Mirror of createE00SymmetricDecrypter for encryption: an E001 key yields the DES encrypter
     * and an E002 key the AES one, each with a fresh SecureRandom; a null key also ends in
     * NullPointerException at getClass().
     */
    public E00SymmetricEncrypter createE00SymmetricEncrypter(E00TransactionKey txKey) {
        try {
            LOG.trace("createE00SymmetricEncrypter(E00TransactionKey) ENTER");
            final E00SymmetricEncrypter encrypter;
            if (txKey instanceof E001TransactionKey) {
                encrypter = new E001Des10126Encrypter((E001TransactionKey) txKey, createSecureRandom128Bit());
            }
            else {
                if (txKey instanceof E002TransactionKey) {
                    encrypter = new E002Aes10126Encrypter((E002TransactionKey) txKey, createSecureRandom128Bit());
                }
                else {
                    throw new UnexpectedException(Message.get("FEHLER_INTERN",
                            "Unknown E00X key " + txKey.getClass().getName()), null);
                }
            }
            return encrypter;
        }
            finally {
            LOG.trace("createE00SymmetricEncrypter(E00TransactionKey) LEAVE");
        }
    }

    /**
     * Same decrypter selection as createDecryptedDecodedInputStream, wrapped in
     * E00DecryptingInputStream instead of E00DecryptedBase64InputStream.
     */
    public InputStream createE00XDecryptingInputStream(E00TransactionKey txKey, InputStream in) {
        try {
            LOG.trace("createE00XDEcryptingInputStream(E00TransactionKey, InputStream) ENTER");
            final E00SymmetricDecrypter decrypter;
            decrypter = createE00SymmetricDecrypter(txKey);
            return new E00DecryptingInputStream(decrypter, in);
        } finally {
            LOG.trace("createE00XDecryptingInputStream(E00TransactionKey, InputStream) LEAVE");
        }
    }

    /**
     * Repeats the key-type selection of createE00SymmetricEncrypter inline instead of calling it,
     * so a change to the selection rules has to be made in both places to keep them consistent.
     */
    public InputStream createEncryptedEncodedInputStream(E00TransactionKey txKey, InputStream in) {
        try {
            LOG.trace("createE00XEncryptingInputStream(E00TransactionKey, InputStream) ENTER");
            final E00SymmetricEncrypter encrypter;
            if (txKey instanceof E001TransactionKey) {
                encrypter = new E001Des10126Encrypter((E001TransactionKey) txKey, createSecureRandom128Bit());
            }
            else {
                if (txKey instanceof E002TransactionKey) {
                    encrypter = new E002Aes10126Encrypter((E002TransactionKey) txKey, createSecureRandom128Bit());
                }
                else {
                    throw new UnexpectedException(Message.get("FEHLER_INTERN",
                            "Unknown E00X key " + txKey.getClass().getName()), null);
                }
            }
            
            return new E00EncryptedBase64InputStream(encrypter, in);
        }
            finally {
            LOG.trace("createEncryptedEncodedInputStream(E001TransactionKey, InputStream) LEAVE");
        }
    }
    
    /**
     * Generates random key material and routes it through createE001TransactionKey, so the
     * generated key ends up in the same K1, K2, K1 layout as keys built from received bytes.
     */
    public E001TransactionKey generateE001TransactionKey() {
        LOG.trace("generateE001TransactionKey() ENTER");
        final KeyGenerator desKeyGenerator;
        try {
            desKeyGenerator = KeyGenerator.getInstance("DESede", "IAIK");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        }
        // The key size of 128 matters because createE001TransactionKey accepts only a 16-byte
        // encoding; if the generator produced any other encoded length, the call below would throw
        // IllegalArgumentException.
        desKeyGenerator.init(128, createSecureRandom128Bit());
        final Key key = desKeyGenerator.generateKey();
        final E001TransactionKey result = createE001TransactionKey(key.getEncoded());
        LOG.trace("generateE001TransactionKey() LEAVE");
        return result;
    }
    
    /**
     * Generates a random AES transaction key of 128 bits with a fresh SecureRandom; a missing
     * algorithm or provider is reported as CryptoConfigurationException.
     */
    public E002TransactionKey generateE002TransactionKey() {
        LOG.trace("generateE002TransactionKey() ENTER");
        final KeyGenerator aesKeyGenerator;
        try {
            aesKeyGenerator = KeyGenerator.getInstance("AES", "IAIK");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        }
        
        aesKeyGenerator.init(128, createSecureRandom128Bit());
        final Key key = aesKeyGenerator.generateKey();
        // Unlike the E001 path, the generated key object is wrapped directly with no round trip
        // through its encoded bytes.
        final E002TransactionKey result = new E002TransactionKey(key);
        LOG.trace("generateE002TransactionKey() LEAVE");
        return result;
    }

    /**
     * Erzeugt aus einem 16-Byte-Schlüssel einen Triple-DES-Schlüssel (K1, K2, K1).
     */
    public E001TransactionKey createE001TransactionKey(byte[] keyBytes) {
        LOG.trace("createE001TransactionKey(byte[]) ENTER");
        if (keyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
        }
        // Only exactly 16 bytes are accepted; null is rejected first so the length check never
        // dereferences null.
        if (keyBytes.length != 16) {
            throw new IllegalArgumentException(Message.get("KEYBYTES_LENGTH_HAT_FALSCHE_L_", keyBytes.length));
        }
        // Worked layout: for input bytes b0..b15, K1 = b0..b7 goes to positions 0..7 and again to
        // 16..23, and K2 = b8..b15 goes to 8..15, giving the 24-byte K1 K2 K1 form that
        // DESedeKeySpec needs; the three copies write disjoint ranges, so their order does not
        // matter.
        final byte[] bytes = new byte[24];
        System.arraycopy(keyBytes, 0, bytes, 0, 8);
        System.arraycopy(keyBytes, 0, bytes, 16, 8);
        System.arraycopy(keyBytes, 8, bytes, 8, 8);
        final Key desedeKey;
        try {
            // DESedeKeySpec needs at least 24 bytes, which the expanded array always provides;
            // rejected key material is reported as InvalidCryptoParameterException and a missing
            // algorithm or provider as CryptoConfigurationException.
            final KeySpec spec = new DESedeKeySpec(bytes);
            desedeKey = SecretKeyFactory.getInstance("DESede", "IAIK").generateSecret(spec);
        } catch (InvalidKeySpecException | InvalidKeyException e) {
            throw new InvalidCryptoParameterException(e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        }
        final E001TransactionKey result = new E001TransactionKey(desedeKey);
        LOG.trace("createE001TransactionKey(byte[]) LEAVE");
        return result;
    }

    /**
     * Builds an AES transaction key from exactly 16 raw bytes, with the same null and length
     * checks as the E001 variant.
     */
    public E002TransactionKey createE002TransactionKey(byte[] keyBytes) {
        LOG.trace("createE002TransactionKey(byte[]) ENTER");
        if (keyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
        }
        if (keyBytes.length != 16) {
            throw new IllegalArgumentException(Message.get("KEYBYTES_LENGTH_HAT_FALSCHE_L_", keyBytes.length));
        }
        // The spec is built from a private copy, so the spec does not share its array with the
        // caller.
        final byte[] bytes = new byte[16];
        System.arraycopy(keyBytes, 0, bytes, 0, 16);
        final KeySpec spec = new SecretKeySpec(bytes, "AES");
        try {
            final SecretKeyFactory keyFactory =  SecretKeyFactory.getInstance("AES", "IAIK");
            final Key aeskey = keyFactory.generateSecret(spec); 
            return new E002TransactionKey(aeskey);
        } catch (InvalidKeySpecException e) {
            throw new InvalidCryptoParameterException(e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        } finally {
            LOG.trace("createE002TransactionKey(byte[]) LEAVE");
        }
    }

    /**
     * Validates the requested modulus size against EbicsRsaPublicKey.isValidKeyLength before any
     * key generation starts, so an unsupported size fails without generating anything.
     */
    public EbicsRsaKeyPair generateKeyPair(int numKeyBits) {
        LOG.trace("generateKeyPair() ENTER");
        if (!EbicsRsaPublicKey.isValidKeyLength(numKeyBits)) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_NUMKEYBITS_IST_UNZUL_SSI", numKeyBits));
        }
        
        KeyPairGenerator rsaKeyGenerator = jceAccess.createKeyPairGenerator(numKeyBits);
        KeyPair rsaKeyPair = rsaKeyGenerator.generateKeyPair();
        // The casts assume the generator from jceAccess produces RSA keys; both halves are wrapped
        // and returned together as an EbicsRsaKeyPair.
        RSAPublicKey rsaKey = (RSAPublicKey)rsaKeyPair.getPublic();
        EbicsRsaPublicKey publicKey = new EbicsRsaPublicKey(rsaKey);
        RSAPrivateKey rsaPrivateKey  = (RSAPrivateKey)rsaKeyPair.getPrivate();
        EbicsRsaPrivateKey privateKey = new EbicsRsaPrivateKey(rsaPrivateKey);
        EbicsRsaKeyPair e001KP = new EbicsRsaKeyPair(publicKey, privateKey);
        LOG.trace("generateKeyPair() LEAVE");
        return e001KP;
    }

    /**
     * Returns a new default-constructed SecureRandom on each call; no algorithm, provider or seed
     * is chosen here.
     */
    public SecureRandom createSecureRandom128Bit() {
        LOG.trace("createSecureRandom128Bit() ENTER");
        final SecureRandom secRandom = new SecureRandom();
        LOG.trace("createSecureRandom128Bit() LEAVE");
        return secRandom;
    }

    /**
     * Only null is checked here; parsing the encoded bytes and any length validation are left to
     * the EbicsRsaPublicKey constructor.
     */
    public EbicsRsaPublicKey createEX00PublicKey(byte[] keyBytes) {
        LOG.trace("createEX00PublicKey(byte[]) ENTER");
        if (keyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
        }
        final EbicsRsaPublicKey result = new EbicsRsaPublicKey(keyBytes);
        LOG.trace("createEX00PublicKey(byte[]) LEAVE");
        return result;
    }

    /**
     * @param encodedCert
     * @return SHA-256 über {@code encodedCert} im Big-Endian-Format, d.h. das 0-te Byte
     * enthält das signifikanteste Bit (= Bits 255..248).
     */
    public byte[] createEXCertificateDigest(byte[] encodedCert) {
        LOG.trace("createEXCertificateDigest(byte[]) ENTER");
        // Null is rejected with IllegalArgumentException before a digester is created.
        if (encodedCert == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ENCODEDCERT_IST_NULL"));
        }
        final MessageDigest digester = createSHA256Digester();
        digester.reset();
        // digest() hashes the whole array and returns 32 bytes for SHA-256, most significant byte
        // first as the Javadoc states.
        final byte[] sha256Digest = digester.digest(encodedCert);
        LOG.trace("createEXCertificateDigest(byte[]) LEAVE");
        return sha256Digest;
    }

    /**
     * Null check only; the byte-level parsing is done by the EbicsRsaPrivateKey constructor.
     */
    public EbicsRsaPrivateKey createEX00PrivateKey (byte[] keyBytes) {
        LOG.trace("createEX00PrivateKey(byte[]) ENTER");
        if (keyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
        }
        final EbicsRsaPrivateKey result = new EbicsRsaPrivateKey (keyBytes);
        LOG.trace("createEX00PrivateKey(byte[]) LEAVE");
        return result;
    }

    /**
     * A null modulus throws NullPointerException at bitLength(); a modulus whose bit count fails
     * isValidKeyLength is rejected before the key is built, and the exponent is not checked.
     */
    public EbicsRsaPublicKey createEX00PublicKey(BigInteger modulus, BigInteger exponent) {
        LOG.trace("createEX00PublicKey(BigInteger, BigInteger) ENTER");
        if (!EbicsRsaPublicKey.isValidKeyLength(modulus.bitLength())) {
            throw new IllegalArgumentException(Message.get("PARAM_MODULUS_HAT_UNZUL_SSIGE_", modulus.bitLength()));
        }
        final EbicsRsaPublicKey result = new EbicsRsaPublicKey(modulus, exponent);
        LOG.trace("createEX00PublicKey(BigInteger, BigInteger) LEAVE");
        return result;
    }

    /**
     * @param rsaPrivateKey
     * @return Signierer
     */
    public X001Signer createX001Signer(EbicsRsaPrivateKey rsaPrivateKey) {
        LOG.trace("createX001Signer(EbicsRsaPrivateKey) ENTER");
        // Uses the shared RSA PKCS#1 cipher from getRsaCipher together with the wrapped private
        // key.
        final X001Signer returnSigner = new X001Signer(getRsaCipher(), rsaPrivateKey);
        LOG.trace("createX001Signer(EbicsRsaPrivateKey) LEAVE");
        return returnSigner;
    }

    /**
     * Same construction as createX001Signer, differing only in the signer class.
     */
    public X002Signer createX002Signer(EbicsRsaPrivateKey rsaPrivateKey) {
        LOG.trace("createX002Signer(EbicsRsaPrivateKey) ENTER");
        final X002Signer returnSigner = new X002Signer(getRsaCipher(), rsaPrivateKey);
        LOG.trace("createX002Signer(EbicsRsaPrivateKey) LEAVE");
        return returnSigner;
    }

    /**
     * @param rsaPrivateKey
     * @return Signierer
     */
    public A004Signer createA004Signer(RSAPrivateKey rsaPrivateKey) {
        // A004 gets the raw private key and a fresh SecureRandom rather than a prepared cipher,
        // unlike the A005 and A006 signers.
        return new A004Signer(rsaPrivateKey, createSecureRandom128Bit());
    }

    /**
     * @param rsaPrivateKey
     * @return Signierer
     */
    public A005Signer createA005Signer(RSAPrivateKey rsaPrivateKey) {
        // The key length is taken from the modulus, so a 2048-bit modulus gives the signer 2048;
        // the cipher comes from getA0056RsaCipher, already in encryption mode with the private
        // key.
        return new A005Signer(getA0056RsaCipher(rsaPrivateKey), rsaPrivateKey.getModulus().bitLength());
    }
    
    /**
     * @param cipher 
     * @param keyLength Modulus der RSA-Schlüssel in Bits
     * @return Signierer
     */
    public A005Signer createA005Signer(Cipher cipher, int keyLength) {
        // For callers that build their own cipher; keyLength must match the modulus bit length of
        // the key inside that cipher, because nothing here checks it.
        return new A005Signer(cipher, keyLength);
    }
    
    /**
     * @param rsaPrivateKey
     * @return Signierer
     */
    public A006Signer createA006Signer(RSAPrivateKey rsaPrivateKey) {
        // Same cipher and key length as the A005 case, plus a fresh SecureRandom from
        // createSecureRandom128Bit.
        return new A006Signer(getA0056RsaCipher(rsaPrivateKey), rsaPrivateKey.getModulus().bitLength(), createSecureRandom128Bit());
    }

    /**
     * @param rsaPrivateKey
     * @param secureRandom Muss kryptographisch sicher sein!
     * @return Signierer
     */
    public A006Signer createA006Signer(RSAPrivateKey rsaPrivateKey, SecureRandom secureRandom) {
        // The given SecureRandom is passed through unchanged, so its quality is the caller's
        // responsibility.
        return new A006Signer(getA0056RsaCipher(rsaPrivateKey), rsaPrivateKey.getModulus().bitLength(), secureRandom);
    }

    
    /**
     * Wraps the shared RSA PKCS#1 cipher with the private key; the matching encrypter is
     * createE00Encrypter.
     */
    public E00Decrypter createE00Decrypter(EbicsRsaPrivateKey rsaPrivateKey) {
    	LOG.trace("createE001Decrypter(EbicsRsaPrivateKey) ENTER");
    	final E00Decrypter returnE00Decrypter = new E00Decrypter(getRsaCipher(), rsaPrivateKey);
    	LOG.trace("createE001Decrypter(EbicsRsaPrivateKey) LEAVE");
    	return returnE00Decrypter;
    }
    
    /**
     * Verification uses the same RSA PKCS#1 cipher source as the X00 signers, paired with the
     * public key.
     */
    public X00SignatureVerifyer createX00SignatureVerifier(EbicsRsaPublicKey rsaPublicKey) {
    	LOG.trace("createX00SignatureVerifier(EbicsRsaPublicKey) ENTER");
    	final X00SignatureVerifyer returnX00SignatureVerifyer = new X00SignatureVerifyer(getRsaCipher(), rsaPublicKey);
    	LOG.trace("createX00SignatureVerifier(EbicsRsaPublicKey) LEAVE");
    	return returnX00SignatureVerifyer;
    }
    
	/**
	 * Each digester method delegates to jceAccess with a fixed algorithm name and provider; the
	 * X002 and SHA-256 methods request the same algorithm.
	 */
	public MessageDigest createX001Digester() {
		return jceAccess.createMessageDigest("SHA-1", "IAIK");
	}

	public MessageDigest createA004Digester() {
		return jceAccess.createMessageDigest("RIPEMD160", "IAIK");
	}

	public MessageDigest createX002Digester() {
		return jceAccess.createMessageDigest("SHA-256", "IAIK");
	}

	public MessageDigest createSHA256Digester() {
		return jceAccess.createMessageDigest("SHA-256", "IAIK");
	}

	/**
	 * Counterpart of createE00Decrypter: the same shared RSA cipher source, paired with the
	 * recipient's public key.
	 */
	public E00Encrypter createE00Encrypter(EbicsRsaPublicKey publicKey) {  
	    LOG.trace("createE001Encrypter(EbicsRsaPublicKey) ENTER");
	    final E00Encrypter encrypter = new E00Encrypter(getRsaCipher(), publicKey);
	    LOG.trace("createE001Encrypter(EbicsRsaPublicKey) LEAVE");
	    return encrypter;
	}

	/**
	 * Same behaviour as createEX00PrivateKey(byte[]): a null check followed by construction of
	 * EbicsRsaPrivateKey from the bytes.
	 */
	public EbicsRsaPrivateKey createE00PrivateKey (byte[] keyBytes) {
	    LOG.trace("createE00XPrivateKey(byte[]) ENTER");
        if (keyBytes == null) {
            throw new IllegalArgumentException(Message.get("PARAM_KEYBYTES_IST_NULL"));
        }
        final EbicsRsaPrivateKey result = new EbicsRsaPrivateKey (keyBytes);
        LOG.trace("createE00XPrivateKey(byte[]) LEAVE");
        return result;
	}

    /**
     * Wraps an existing JCA private key; null is rejected here instead of inside the wrapper.
     */
    public EbicsRsaPrivateKey createEX00PrivateKey (RSAPrivateKey key) {
        LOG.trace("createEX00PrivateKey(RSAPrivateKey) ENTER");
        if (key == null) {
            throw new IllegalArgumentException(Message.get("PARAM_KEY_IST_NULL"));
        }
        final EbicsRsaPrivateKey result = new EbicsRsaPrivateKey (key);
        LOG.trace("createEX00PrivateKey(RSAPrivateKey) LEAVE");
        return result;
    }

    /**
     * These four getters always build a new instance with a fresh SecureRandom; nothing is cached
     * between calls.
     */
    public E001Des10126Encrypter getE001Des10126Encrypter(E001TransactionKey key) {
        LOG.trace("getE001Des10126Encrypter(E001TransactionKey) ENTER");
        final E001Des10126Encrypter returnE001Des10126Encrypter = new E001Des10126Encrypter(key, createSecureRandom128Bit());
        LOG.trace("getE001Des10126Encrypter(E001TransactionKey) LEAVE");
        return returnE001Des10126Encrypter;
    }
    
    public E001Des10126Decrypter getE001Des10126Decrypter(E001TransactionKey key) {
        LOG.trace("getE001Des10126Decrypter(E001TransactionKey) ENTER");
        final E001Des10126Decrypter returnE001Des10126Decrypter = new E001Des10126Decrypter(key, createSecureRandom128Bit());
        LOG.trace("getE001Des10126Decrypter(E001TransactionKey) LEAVE");
        return returnE001Des10126Decrypter;
    }

    public E002Aes10126Decrypter getE002Aes10126Decrypter(E002TransactionKey key) {
        LOG.trace("getE002Aes10126Decrypter(E002TransactionKey) ENTER");
        final E002Aes10126Decrypter aesDecryptor = new E002Aes10126Decrypter(key, createSecureRandom128Bit());
        LOG.trace("getE002Aes10126Decrypter(E002TransactionKey) LEAVE");
        return aesDecryptor;
    }

    public E002Aes10126Encrypter getE002Aes10126Encrypter(E002TransactionKey key) {
        LOG.trace("getE002Des10126Encrypter(E002TransactionKey) ENTER");
        final E002Aes10126Encrypter aesEncryptor = new E002Aes10126Encrypter(key, createSecureRandom128Bit());
        LOG.trace("getE002Des10126Encrypter(E002TransactionKey) LEAVE");
        return aesEncryptor;
    }
    
    /**
     * Null is rejected with InvalidCryptoParameterException here, not IllegalArgumentException as
     * in the EX00 methods.
     */
    public EbicsRsaPrivateKey createA004PrivateKey(byte[] rsaPrivateKeyBytes) {
        if (rsaPrivateKeyBytes == null) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPRIVATEKEYBYTES_IST_N"));
        }
        final EbicsRsaPrivateKey result = new EbicsRsaPrivateKey(rsaPrivateKeyBytes);
        // A004 needs an exact modulus size: any bit length other than RSA_KEY_BITS_A004 is
        // rejected after parsing, with the actual length in the message.
        if (result.getRsaKey().getModulus().bitLength() != EbicsCryptoConstants.RSA_KEY_BITS_A004) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPRIVATEKEYBYTES_ENTH_", result.getRsaKey().getModulus().bitLength()));
        }
        return result;
    }

    public EbicsRsaPublicKey createA004PublicKey(byte[] rsaPublicKeyBytes) {
        if (rsaPublicKeyBytes == null) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPUBLICKEYBYTES_IST_NU"));
        }
        final EbicsRsaPublicKey result = new EbicsRsaPublicKey(rsaPublicKeyBytes);
        if (result.getRsaKey().getModulus().bitLength() != EbicsCryptoConstants.RSA_KEY_BITS_A004) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPUBLICKEYBYTES_ENTH_L", result.getRsaKey().getModulus().bitLength()));
        }
        return result;
    }

    /**
     * A005 and A006 keys pass when the modulus bit length lies between RSA_KEY_MIN_BITS_A0056 and
     * RSA_KEY_MAX_BITS_A0056, both limits included.
     */
    public EbicsRsaPrivateKey createA0056PrivateKey(byte[] rsaPrivateKeyBytes) {
        if (rsaPrivateKeyBytes == null) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPRIVATEKEYBYTES_IST_N"));
        }
        final EbicsRsaPrivateKey result = new EbicsRsaPrivateKey(rsaPrivateKeyBytes);
        final int bitLength = result.getRsaKey().getModulus().bitLength();
        if (bitLength < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056 || bitLength > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPRIVATEKEYBYTES_ENTH_", bitLength));
        }
        return result;
    }

    public EbicsRsaPublicKey createA0056PublicKey(byte[] rsaPublicKeyBytes) {
        if (rsaPublicKeyBytes == null) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPUBLICKEYBYTES_IST_NU"));
        }
        final EbicsRsaPublicKey result = new EbicsRsaPublicKey(rsaPublicKeyBytes);
        final int bitLength = result.getRsaKey().getModulus().bitLength();
        if (bitLength < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056 || bitLength > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPUBLICKEYBYTES_ENTH_L", bitLength));
        }
        return result;
    }

    /**
     * Parses a public key with only a null check and no bit-length restriction.
     */
    public EbicsRsaPublicKey createGenericPublicKey(byte[] rsaPublicKeyBytes) {
        if (rsaPublicKeyBytes == null) {
            throw new InvalidCryptoParameterException(Message.get("PARAM_RSAPUBLICKEYBYTES_IST_NU"));
        }
        return new EbicsRsaPublicKey(rsaPublicKeyBytes);
    }

    /**
     * Parses one certificate from its text form; a null argument is rejected with
     * IllegalArgumentException.
     */
    public X509Certificate createX509Certificate(final String certificate)
    throws InvalidCryptoParameterException {
        if (certificate == null) {
            throw new IllegalArgumentException(Message.get("PARAM_CERTIFICATE_IST_NULL"));
        }
        // The text is encoded as US-ASCII, so any non-ASCII character becomes a question mark
        // before the certificate factory sees it.
        try(InputStream stream = new ByteArrayInputStream(certificate.getBytes(StandardCharsets.US_ASCII))){
            return (X509Certificate) jceAccess.createCertificateFactory("X.509", "IAIK")
                    .generateCertificate(stream);
        } catch (IOException e) {
            throw new UnexpectedException(e);
        } catch (final ClassCastException exception) {
            throw new CryptoConfigurationException(
                    Message.get("CERTIFICATEFACTORY_LIEFERT_KEI"), exception);
        } catch (CertificateException e) {
            throw new InvalidCryptoParameterException(Message.get("FEHLER_IM_ZERTIFIKAT"), e);
        }        
    }

    /**
     * Converts each string in order through createX509Certificate; an empty array gives an empty
     * result, and the first null or invalid element aborts the whole call with its exception.
     */
    public X509Certificate[] createX509Certificates(String[] certificates)
    throws InvalidCryptoParameterException {
        if (certificates == null) {
            throw new IllegalArgumentException(Message.get("PARAM_CERTIFICATE_IST_NULL"));
        }
        final X509Certificate[] certs = new X509Certificate[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            certs[i] = createX509Certificate(certificates[i]);
        }
        return certs;
    }

    /**
     * Unlike createEX00PublicKey(BigInteger, BigInteger), the modulus size is not checked here.
     */
    public EbicsRsaPublicKey createEbicsRSAPublicKey(BigInteger modulus, BigInteger exponent) {
        LOG.trace("RSAPublicKeyWrapper(BigInteger, BigInteger) ENTER");
        final EbicsRsaPublicKey result = new EbicsRsaPublicKey(modulus, exponent);
        LOG.trace("RSAPublicKeyWrapper(BigInteger, BigInteger) LEAVE");
        return result;
    }

    /**
     * Obtains a PBKDF2 key generator and initializes it with parameters built by jceAccess from
     * password, salt, iteration count and derived key length; rejected parameters become
     * InvalidCryptoParameterException.
     */
    public KeyGenerator getRDH2KeyGenerator(byte[] password, byte[] salt, int iterationCount, int derivedKeyLength) {
        try {
            final KeyGenerator generator = jceAccess.createKeyGenerator("PBKDF2", "IAIK");
            final AlgorithmParameterSpec parameterSpec = jceAccess.createAlgorithmParameterSpec(password, salt, iterationCount, derivedKeyLength);
            // The null SecureRandom is passed directly to init; the derived key depends only on
            // the parameter spec built above.
            generator.init(parameterSpec, null);
            return generator;
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }

    /**
     * Returns a MAC that is already initialized with the key; a key rejected by init is reported
     * as InvalidCryptoParameterException.
     */
    public Mac getRDH2Mac(final SecretKey key) {
        try {
            Mac mac = jceAccess.createMac("HMAC/SHA");
            mac.init(key);
            return mac;
        } catch (InvalidKeyException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }

    /**
     * Both directions go through getRDH2Cipher with the same algorithm and IV, so data encrypted
     * by getRDH2Encrypter decrypts with getRDH2Decrypter under the same key.
     */
    public Cipher getRDH2Decrypter(final SecretKey key) {
        return getRDH2Cipher(key, Cipher.DECRYPT_MODE);
    }

    public Cipher getRDH2Encrypter(final SecretKey key) {
        return getRDH2Cipher(key, Cipher.ENCRYPT_MODE);
    }

    /**
     * Returns a DESede CBC cipher with PKCS5 padding, already initialized for the given mode, so
     * callers can use it immediately.
     */
    private Cipher getRDH2Cipher(final SecretKey key, final int mode) {
        try {
            final Cipher cipher = 
                    jceAccess.createCipher("DESede/CBC/PKCS5Padding", "IAIK");
            // The IV is fixed and 8 bytes long, matching the DESede block size that CBC mode
            // requires.
            final byte[] init = new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
            final IvParameterSpec iv = new IvParameterSpec(init);
            cipher.init(mode, key, iv);
            return cipher;
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }

    /**
     * Builds a segmented encrypter that continues from lastEncryptedBlock, choosing the
     * implementation by key type like the other symmetric factories.
     */
    public SegmentedEncrypterService getSegmentedEncrypterService(
                E00TransactionKey key, byte[] lastEncryptedBlock) {
        if (key instanceof E001TransactionKey) {
            return new SegmentedE001Des10126Encrypter((E001TransactionKey)key, createSecureRandom128Bit(), lastEncryptedBlock);
        }
        else {
            if (key instanceof E002TransactionKey) {
                return new SegmentedE002Aes10126Encrypter((E002TransactionKey)key, createSecureRandom128Bit(), lastEncryptedBlock);
            }
            else {
                // Both null and any other key subtype reach this branch and receive the same
                // TRANSACTION_KEY_IS_NULL message.
                throw new IllegalArgumentException(Message.get("TRANSACTION_KEY_IS_NULL"));
            }
        }
    }
    
    /**
     * Delegates MGF1 mask generation to IaikBridge with arguments passed through unchanged; a
     * missing provider becomes CryptoConfigurationException, while an unknown algorithm or bad
     * parameters become InvalidCryptoParameterException.
     */
    public void maskMgf1(final byte[] mgfSeed, final int mgfSeedOff, final int mgfSeedLen,
            final int maskLen,
            final byte[] dst, final int dstOff) {
        try {
            IaikBridge.maskMgf1(mgfSeed, mgfSeedOff, mgfSeedLen, maskLen, dst, dstOff, "MGF1", "IAIK");
        } catch (final NoSuchProviderException e) {
            throw new CryptoConfigurationException(e);
        } catch (final NoSuchAlgorithmException|InvalidAlgorithmParameterException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }

    public byte[] getPcs7DigestInfo(final byte[] digest) {
        return IaikBridge.getPcs7DigestInfo(digest);
    }

    /**
     * Raw RSA with no padding, initialized in encryption mode with the private key, performs the
     * private-key operation directly, so any padding has to be built by the signer before the
     * cipher runs.
     */
    private Cipher getA0056RsaCipher(RSAPrivateKey privateKey) {
        final Cipher cipher = jceAccess.createCipher("RSA/ECB/NoPadding", "IAIK");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            return cipher;
        } catch (InvalidKeyException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }

    /**
     * Convenience overload that passes the same five name values twice, once in the issuer
     * positions and once in the subject positions of IaikBridge.createPKCS12.
     */
    public byte[] generatePKCS12Certificate(
            final int keyLen,
            final BigInteger serialNumber,
            final String commonName,
            final String organisationalUnit,
            final String organisation,
            final String locality,
            final String country,
            final int keyUsage,
            final byte[] keyId,
            final String friendlyName,
            final String password,final Calendar validNotAfter,
            final PrivateKey oldCertPrivateKey) {
        try {
            // Any GeneralSecurityException from creation is reported as
            // InvalidCryptoParameterException.
            return IaikBridge.createPKCS12(keyLen, serialNumber,
                    commonName, organisationalUnit, organisation, locality, 
                    country, commonName, organisationalUnit, organisation,
                    locality, country, keyUsage, keyId, friendlyName, 
                    password, validNotAfter, oldCertPrivateKey);
        } catch (GeneralSecurityException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }
    
    /**
     * Full overload with separate issuer and subject names, passed to IaikBridge.createPKCS12 in
     * the same order they are declared.
     */
    public byte[] generatePKCS12Certificate(
            final int keyLen,
            final BigInteger serialNumber, final String issuerCommonName,
            final String issuerOrganisationalUnit,
            final String issuerOrganisation, final String issuerLocality,
            final String issuerCountry, final String subjectCommonName,
            final String subjectOrganisationalUnit,
            final String subjectOrganisation, final String subjectLocality,
            final String subjectCountry, final int keyUsage, final byte[] keyId,
            final String friendlyName, final String password,
            final Calendar validNotAfter,
            final PrivateKey oldCertPrivateKey) {
        try {
            return IaikBridge.createPKCS12(keyLen, serialNumber, 
                    issuerCommonName, issuerOrganisationalUnit, 
                    issuerOrganisation, issuerLocality, issuerCountry, 
                    subjectCommonName, subjectOrganisationalUnit, 
                    subjectOrganisation, subjectLocality, subjectCountry,
                    keyUsage, keyId, friendlyName, password, validNotAfter,
                    oldCertPrivateKey);
        } catch (GeneralSecurityException e) {
            throw new InvalidCryptoParameterException(e);
        }
    }

    /**
     * Certificate extraction errors are reported as InvalidCryptoDataException, unlike the
     * parameter exceptions used elsewhere.
     */
    public X509Certificate getCertificateFromPKCS12(byte[] pkcs12Data,
            String password) {
        try {
            return IaikBridge.extractCertificate(pkcs12Data, password);
        } catch (CertificateException e) {
            throw new InvalidCryptoDataException(e);
        }
    }

    /**
     * The cast assumes an RSA public key; a certificate holding any other key type throws
     * ClassCastException.
     */
    public EbicsRsaPublicKey getPublicKeyFromCertificate(X509Certificate certificate) {
        return new EbicsRsaPublicKey((RSAPublicKey) certificate.getPublicKey());
    }

    /**
     * The cast assumes the extracted private key is RSA; no exception translation is done here.
     */
    public EbicsRsaPrivateKey getPrivateKeyFromPKCS12(byte[] pkcs12Data,
            String password) {
        return new EbicsRsaPrivateKey((RSAPrivateKey) IaikBridge.extractPrivateKey(pkcs12Data, password));
    }

    public byte[] getFingerprint(X509Certificate certificate) {
        return IaikBridge.getFingerprint(certificate);
    }

    /**
     * Reads every certificate contained in the byte array, in the order the factory returns them;
     * a failed provider or algorithm lookup propagates as GeneralSecurityException.
     */
    public X509Certificate[] createCertificates(byte[] certificatesAsBytes) throws GeneralSecurityException {
        // convert the byte array into X509Certificate objects
        final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "IAIK");
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(certificatesAsBytes);
        try {
          @SuppressWarnings("unchecked")
        final Collection<X509Certificate> x509certs = (Collection<X509Certificate>) certificateFactory.generateCertificates(inputStream);
          return x509certs.toArray(new X509Certificate[0]);
        } catch (final ClassCastException e) {
            throw new UnexpectedException(Message.get("FEHLER_INTERN", "ClassCastException"), e);
        } finally {
            // The stream is closed in finally even when parsing fails; a close failure is only
            // logged, so it never replaces the result or the original exception.
            try {
                inputStream.close();
            } catch (IOException e) {
                LOG.error("IOException", e);
            }
        }
    }

    /**
     * Builds a DES ECB decryption cipher for the given key; the provider is looked up directly
     * rather than through jceAccess.
     */
    public javax.crypto.Cipher createDESDecryptCipher(Key key){
        try {
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding", "IAIK");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            return cipher;
        } catch (GeneralSecurityException e) {
            // Every GeneralSecurityException here, including a rejected key, is reported as
            // UnexpectedException under the message key LIZENZ_UNGUELTIG.
            throw new UnexpectedException(Message.get("LIZENZ_UNGUELTIG"),e);
        }
    }

}
