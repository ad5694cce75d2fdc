package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Erstellt eine digitale pkcs#1-Signatur ab Signatur-Klasse A005.
 *
 */
public class A005Signer implements CryptSigner {
    private final Cipher cipher;
    private final int keyLength;

    protected A005Signer (Cipher cipher, int keyLength) {
        this.cipher = cipher;
        this.keyLength = keyLength;
        // The key length must lie within the A005/A006 bounds. This check runs after the fields
        // are set, but a failure aborts construction.
        if (keyLength < EbicsCryptoConstants.RSA_KEY_MIN_BITS_A0056
                || keyLength > EbicsCryptoConstants.RSA_KEY_MAX_BITS_A0056) {
            throw new InvalidCryptoParameterException(
                    Message.get("PARAM_MODULUS_ENTH_LT_FALSCHE_", Integer
                            .toString(keyLength)));
        }
    }

    @Override
    public final byte[] sign (byte[] tosign) {
        // Only a ready hash of exactly 32 bytes is accepted.
        if (tosign == null || tosign.length != 32) {
        	throw new InvalidCryptoDataException(Message.get("LAENGE_HASHWERT_FALSCH"));
        }
        byte[] cipherResult = null;
        // A new DSI is built for each call from the configured key length.
        A005Dsi a005Dsi = new A005Dsi(this.keyLength);
        try {
            cipherResult = cipher.doFinal(a005Dsi.createDsi(tosign));
            
            // Bits are rounded up to bytes, e.g. 2047 bits need 256 bytes.
            int neededBytes = keyLength / 8;
            if (keyLength % 8 != 0) neededBytes++;
            // The RSA result is left-padded with zero bytes to the full key length, so the
            // signature length is fixed.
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
