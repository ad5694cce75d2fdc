package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse erzeugt einen zuvor gehashten Nachrichtentext, der zur
 * anschließenden Signierung als Digestinput-Signatureingangs-Informationen (DSI)
 * vorgesehen ist.
 * 
 * Methodisch wird dies mit dem "Probabilistic Signature Scheme" (PSS) und einem
 * pseudozufälligen Eingangsteil (Zufalls-Prüfsumme, Salz) umgesetzt.
 */
public class A006Dsi {
	private static final Log LOG = LogFactory.getLog(A006Dsi.class);
    private static final int DIGEST_LENGTH = 32;
    private static final int SALT_LENGTH = 32;
    private final int emBits;
    private final int emLen;
	
	/**
	 * Konstruktor für DigestInput-Signatureingangs-Informationen.
	 *  
    * @param keyLengthBits
     *            Bitlaenge des zu verwendenden RSA-Schluessels.
	 */
    public A006Dsi(int keyLengthBits) {
        // The encoded message has one bit fewer than the modulus. A 2048-bit key gives emBits 2047
        // and emLen 256.
        this.emBits = keyLengthBits - 1;
        this.emLen = (int) Math.ceil(emBits / 8.0);
    }
	
	/**
	 * Erzeugt einen gehashten Nachrichtentext, der zur anschließenden 
     * Signierung als Digestinput-Signatureingangs-Informationen (DSI) 
     * vorgesehen ist.
	 *
     * @param digest zu signierende Nachricht (gehasht mit SHA-256)
	 * 
     * @return DigestInput - Signatur-Eingangs-Information (DSI)
	 */
    public final byte[] createDsi(byte[] digest, SecureRandom secureRandom) {
        LOG.trace("createDsi(byte[], SecureRandom) ENTER");
        byte[] salt = new byte[SALT_LENGTH];
        // A fresh salt is drawn on every call, so two signatures over the same digest differ.
        secureRandom.nextBytes(salt);
        byte[] returnbyteArray = createDsi(digest, salt);
        LOG.trace("createDsi(byte[], SecureRandom) LEAVE");
        return returnbyteArray;
    }

    public final byte[] createDsi(byte[] digest, byte[] salt) {
        LOG.trace("createDsi(byte[], byte[]) ENTER");
        // Both digest and salt must be exactly 32 bytes, because all offsets below are computed
        // from these lengths.
        if (digest.length != DIGEST_LENGTH) {
            throw new IllegalArgumentException(
                    Message.get("FEHLER_INTERN", "wrong digest length"));
        }
        if (salt.length != SALT_LENGTH) {
            throw new IllegalArgumentException(
                    Message.get("FEHLER_INTERN", "wrong salt length"));
        }

        // RFC 8017, Section 9.1.1, Step 5
        byte[] mStrich = new byte[8 + DIGEST_LENGTH + SALT_LENGTH];
        // The first 8 bytes of M' stay zero.
        System.arraycopy(digest, 0, mStrich, 8, DIGEST_LENGTH);
        System.arraycopy(salt, 0, mStrich, 8 + DIGEST_LENGTH, SALT_LENGTH);

        // RFC 8017, Section 9.1.1, Step 6
        byte[] hashMStrich = 
                CryptoServiceFactory.getInstance().createSHA256Digester().digest(mStrich);

        // RFC 8017, Section 9.1.1, Step 8
        byte[] dsi = new byte[emLen];

        // The zero bytes before this 0x01 separator form PS. For emLen 256 the separator sits at
        // index 190, and the salt follows at 191..222.
        dsi[emLen - SALT_LENGTH - DIGEST_LENGTH - 2] = 0x01;

        // DB must be complete before it is masked below, because masking covers the first emLen -
        // DIGEST_LENGTH - 1 bytes.
        System.arraycopy(salt, 0, dsi, emLen - SALT_LENGTH - DIGEST_LENGTH - 1, SALT_LENGTH);

        // RFC 8017, Section 9.1.1, Step 10
        CryptoServiceFactory.getInstance()
                .maskMgf1(hashMStrich, 0, DIGEST_LENGTH, emLen - DIGEST_LENGTH - 1, dsi, 0);

        // Clears the top 8*emLen - emBits bits of the first byte, e.g. 0x7F for emLen 256 and
        // emBits 2047. This keeps the encoded value below the modulus.
        dsi[0] &= 0xFF >> (8 * emLen - emBits);


        // RFC 8017, Section 9.1.1, Step 12
        System.arraycopy(hashMStrich, 0, dsi, emLen - DIGEST_LENGTH - 1, DIGEST_LENGTH);

        // RFC 8017, Section 9.1.1, Step 12
        dsi[emLen - 1] = (byte) 0xBC;
        return dsi;
    }
}
