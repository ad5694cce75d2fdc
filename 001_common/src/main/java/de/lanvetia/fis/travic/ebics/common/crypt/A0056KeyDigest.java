package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Berechnet den SHA-256-Hash eines EBICS-Schlüssels.
 *
 */
public class A0056KeyDigest implements KeyDigest {
    /** {@inheritDoc} */
    @Override
    public final byte[] getDigest (byte[] data) {
        MessageDigest digest = 
                CryptoServiceFactory.getInstance().createSHA256Digester();
        return digest.digest(data);
    }

    /** {@inheritDoc} */
    @Override
    public final byte[] getDigest (EbicsRsaPublicKey signatureKey) {
        // Hex strings come from BigInteger without leading zeros. Exponent 65537 yields "10001",
        // followed by a blank and the modulus in hex.
        String exponentBlankModulus = 
                signatureKey.getExponent().toString(16) + " " + 
                signatureKey.getModulus().toString(16);
        try {
            return this.getDigest(exponentBlankModulus.toLowerCase().getBytes("US-ASCII"));
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this exception is not expected.
            throw new UnexpectedException(e);
        }
    }
}
