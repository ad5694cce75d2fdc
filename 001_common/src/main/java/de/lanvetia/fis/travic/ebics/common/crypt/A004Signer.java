package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erstellt eine digitale Signatur der Signatur-Klasse A004 (ISO 9796-2-Padding).
 *
 */
public class A004Signer implements CryptSigner {
    private static final Log LOG = LogFactory.getLog(A004Signer.class);
    private final Cipher cipher;
    private final ISO9796Hyphen2Padding padder;

    protected A004Signer (RSAPrivateKey privateKey, SecureRandom secureRandom) {
        if (privateKey == null) {
            throw new IllegalArgumentException(Message.get("PRIVKEY_IST_NULL"));
        }
        
        // The bit length counts from the highest set bit of the modulus. An A004 key must have
        // exactly RSA_KEY_BITS_A004 bits.
        int keyLength = privateKey.getModulus().bitLength();

        if (keyLength != EbicsCryptoConstants.RSA_KEY_BITS_A004) {
            throw new InvalidCryptoParameterException(
                    Message.get("PARAM_MODULUS_ENTH_LT_FALSCHE_", Integer
                            .toString(keyLength)));
        }
        // This is raw RSA without padding. The ISO 9796-2 padding is applied beforehand by the
        // padder.
        cipher = getA004RsaCipher();

        padder = new ISO9796Hyphen2Padding(keyLength, secureRandom);

        try {
            // Encrypting with the private key is the RSA signature operation. Each doFinal returns
            // the cipher to this initialized state, so it is reused for every sign call.
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        }
        catch (InvalidKeyException e) {
            throw new UnexpectedException(e);
        }
    }

    @Override
    public final byte[] sign (byte[] tosign) {
        byte[] cipherResult = null;
        try {
            // padDigest builds the block that the raw RSA operation consumes.
            cipherResult = cipher.doFinal(padder.padDigest(tosign));

            // Ergebnis links mit Nullbytes auf die Schluessellaenge auffuellen
            int keyLengthByte = padder.getKeyLengthBytes();
            // The raw RSA result can come back shorter when its leading bytes are zero. For
            // example, with a 128-byte key length a 127-byte result gets one zero byte in front,
            // so the signature always has the full key length.
            if (cipherResult.length < keyLengthByte) {
                byte[] paddedResult = new byte[keyLengthByte];
                System.arraycopy(cipherResult, 0, paddedResult, keyLengthByte
                        - cipherResult.length, cipherResult.length);
                cipherResult = paddedResult;
            }
        }
        catch (GeneralSecurityException e) {
            // The error is logged here before being rethrown as InvalidCryptoDataException.
            LOG.error("SignA004 ", e);
            throw new InvalidCryptoDataException(e);
        }
        return cipherResult;
    }
    /**
     * Ermittelt einen Cipher fuer RSA ohne Padding z.B. fuer A004-Signaturen.
     * @return Entsprechendes RSA-Cipher.
     */
    private Cipher getA004RsaCipher () {
        Cipher ciph;
        try {
             // The IAIK provider must be registered. If the provider, algorithm or padding is
             // missing, the error surfaces as CryptoConfigurationException.
             ciph = Cipher.getInstance("RSA/ECB/NoPadding", "IAIK");
        }
        catch (NoSuchAlgorithmException e) {
            throw new CryptoConfigurationException (e);
        }
        catch (NoSuchProviderException e) {
            throw new CryptoConfigurationException (e);
        }
        catch (NoSuchPaddingException e) {
            throw new CryptoConfigurationException (e);
        }
        return ciph;
    }
}
