package de.lanvetia.fis.travic.ebics.common.crypt;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Berechnet den A004-Hash von Daten bzw. eines EBICS-Schluessels.
 *
 */
public class A004KeyDigest implements KeyDigest {
    @Override
    public final byte[] getDigest (byte[] data) {
        MessageDigest digest = CryptoServiceFactory.getInstance().createA004Digester();
        return digest.digest(data);
    }

    @Override
    public final byte[] getDigest (EbicsRsaPublicKey signatureKey) {
        // The key bytes are the exponent field followed by the modulus field, with the modulus
        // placed at offset 128. The hash is taken over this concatenation.
        BigInteger publExp = signatureKey.getExponent();
        byte[] exp = Utility.toHash(publExp, 128);
        BigInteger modulus = signatureKey.getModulus();
        byte[] mod = Utility.toHash(modulus, 128);
        byte[] key = new byte[exp.length + mod.length];
        System.arraycopy(exp, 0, key, 0, exp.length);
        System.arraycopy(mod, 0, key, 128, mod.length);
        
        return this.getDigest(key);
    }
}
