package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * Erstellt eine digitale pkcs#1-Signatur ab Signatur-Klasse A006.
 *
 */
public class A006Signer implements CryptSigner {
    private final Cipher cipher;
    private final int keyLength;
    private final SecureRandom secureRandom;

    /**
     * The secure random is only kept for salt generation in the DSI.
     */
    protected A006Signer (Cipher cipher, int keyLength, SecureRandom secureRandom) {

        this.cipher = cipher;
        this.keyLength = keyLength;

        if (keyLength < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056
                || keyLength > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056) {
            throw new InvalidCryptoParameterException(
                    Message.get("PARAM_MODULUS_ENTH_LT_FALSCHE_", 
                                Integer.toString(keyLength)));
        }

        this.secureRandom = secureRandom;
    }

    @Override
    public final byte[] sign (byte[] tosign) {

        byte[] cipherResult = null;

        // Only a 32-byte value is accepted, and it is rejected before any work is done.
        if (tosign == null || tosign.length != 32) {
            throw new InvalidCryptoDataException(
                    Message.get("LAENGE_HASHWERT_FALSCH"));
        }

        try {
            // A new DSI is built per call from the configured key length.
            A006Dsi a006Dsi = new A006Dsi(keyLength);
            // The DSI is built directly from the given 32-byte hash value, which has the
            // length the DSI requires.
            cipherResult = cipher.doFinal(a006Dsi.createDsi(tosign, secureRandom));
            
            // Bits are rounded up to bytes, e.g. 2047 bits need 256 bytes.
            int neededBytes = keyLength / 8;
            if (keyLength % 8 != 0) neededBytes++;
            // The RSA result is left-padded with zero bytes so the signature always has the full
            // key length.
            if (cipherResult.length < neededBytes) {
                byte[] paddedResult = new byte[neededBytes];
                System.arraycopy(cipherResult, 0, paddedResult, neededBytes
                        - cipherResult.length, cipherResult.length);
                cipherResult = paddedResult;
            }

        }
        catch (GeneralSecurityException e) {
            throw new InvalidCryptoDataException(e);
        }
        return cipherResult;
    }
}
