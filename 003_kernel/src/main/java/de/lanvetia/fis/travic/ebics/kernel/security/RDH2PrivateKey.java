package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.iaik.IaikBridge;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2RawKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

/**
 * Bildet einen privaten RSA-Schlüssel nach RDH ab, der auf Platte serialisierbar sein muss. Dabei wird der Schlüssel
 * mit einem Sitzungsschlüssel verschlüsselt und entsprechend auch wieder entschlüsselt.
 * 
 */
public final class RDH2PrivateKey extends RDH2Object implements RSAPrivateKey {

    private static final long serialVersionUID = -6391829787542687040L;

    private static final BigInteger ONE = BigInteger.ONE;

    /**
     * Key used to encrypt the key parts in write and, in the reading constructor, to decrypt them.
     * A key can only be read back with the same key it was written with.
     */
    private final SecretKey derivedEncryptionKey;

    /**
     * Neu erzeugten Schlüssel speichern.
     * 
     * @param p Primzahl p
     * @param q Primzahl q
     * @param e Exponent
     * @param derivedEncrpytionKey Schlüssel für die Verschlüsselung der serialisierten Struktur
     */
    public RDH2PrivateKey(final BigInteger p, final BigInteger q, final BigInteger e,
            final SecretKey derivedEncrpytionKey) {
        // Builds every CRT part from p, q and e. Example with p = 5, q = 11, e = 3: n = 55, d =
        // 27, dModPMinus1 = 3, dModQMinus1 = 7, ap = 11, aq = 45.
        this.derivedEncryptionKey = derivedEncrpytionKey;
        this.e = e;
        this.p = p;
        this.q = q;
        this.n = p.multiply(q);

        this.d = computePrivateExponent(p, q, e);

        this.dModPMinus1 = d.mod(p.subtract(ONE));
        this.dModQMinus1 = d.mod(q.subtract(ONE));

        // By Fermat, ap is 1 mod p and 0 mod q. aq = n + 1 - ap is then 0 mod p and 1 mod q, which
        // gives 11 and 45 in the example above.
        this.ap = q.modPow(p.subtract(ONE), n);
        this.aq = n.add(ONE).subtract(ap);
    }

    /**
     * Keypart lesen und entschlüsseln.
     * 
     * <p>
     * Der private Schlüssel kann nur lokal wieder entschlüsselt werden.
     * </p>
     * 
     * @param input Keypart
     * @param exponent Exponent
     * @param keyCryptingKey Entschlüsselungskey
     */
    public RDH2PrivateKey(final byte[] input, final BigInteger exponent, final SecretKey keyCryptingKey) {
        this.derivedEncryptionKey = keyCryptingKey;
        Cipher cipher = CryptoServiceFactory.getInstance().getRDH2Decrypter(keyCryptingKey);

        // zuerst den Schlüssel entschlüsseln
        byte[] decryptedKeyData = null;

        try {
            // The input goes through mirror before decryption, matching the mirror applied after
            // encryption in write. The two must stay paired.
            decryptedKeyData = cipher.doFinal(mirror(input));
        } catch (IllegalStateException ise) {
            // All three cipher failures are reported as the same wrong-password exception, so the
            // caller cannot tell them apart.
            throw new WrongPinException(Message.get("PASSWORT_FALSCH_ODER_DIE_SCHL_"), ise);
        } catch (IllegalBlockSizeException ibse) {
            throw new WrongPinException(Message.get("PASSWORT_FALSCH_ODER_DIE_SCHL_"), ibse);
        } catch (BadPaddingException bpe) {
            throw new WrongPinException(Message.get("PASSWORT_FALSCH_ODER_DIE_SCHL_"), bpe);
        }

        // alle Parameter für die ersten Verwendungen gleich mal vorbereiten
        ByteArrayInputStream bais = new ByteArrayInputStream(decryptedKeyData);

        this.e = exponent;
        // Must read in exactly the order write stores them: n, p, q, dModPMinus1, dModQMinus1, ap,
        // aq.
        this.n = readBigInt(bais);
        this.p = readBigInt(bais);
        this.q = readBigInt(bais);
        this.dModPMinus1 = readBigInt(bais);
        this.dModQMinus1 = readBigInt(bais);
        this.ap = readBigInt(bais);
        this.aq = readBigInt(bais);

        // d is never stored, so it is recomputed here. The exponent passed in must be the one the
        // key was built with, or d will not match n.
        this.d = computePrivateExponent(p, q, e);
    }

    @Override
    protected void write(final OutputStream output) {

        // alle Keyparts in einen zusammenhängenden Kern schreiben
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This order defines the stored format, and the reading constructor depends on it. d is
        // left out on purpose because it is rebuilt on reading.
        writeBigInt(baos, n);
        writeBigInt(baos, p);
        writeBigInt(baos, q);
        writeBigInt(baos, dModPMinus1);
        writeBigInt(baos, dModQMinus1);
        writeBigInt(baos, ap);
        writeBigInt(baos, aq);
        try {
            baos.close();
        } catch (IOException ioe) {
            throw new UnexpectedException(ioe);
        }

        // und nun sicher verschlüsseln
        Cipher cipher = CryptoServiceFactory.getInstance().getRDH2Encrypter(derivedEncryptionKey);
        byte[] enc = null;
        try {
            // The encrypted bytes are mirrored before being written, which the reading constructor
            // undoes before decrypting.
            enc = cipher.doFinal(baos.toByteArray());
        } catch (IllegalStateException ise) {
            throw new InvalidCryptoDataException(ise);
        } catch (IllegalBlockSizeException ibse) {
            throw new InvalidCryptoDataException(ibse);
        } catch (BadPaddingException bpe) {
            throw new InvalidCryptoDataException(bpe);
        }

        // und endlich zurückschreiben
        writeField(output, mirror(enc));

    }

    private static BigInteger computePrivateExponent(final BigInteger p, final BigInteger q, final BigInteger e) {
        // Throws ArithmeticException when e shares a factor with (p-1)(q-1). Example: 3 inverted
        // mod 40 is 27, since 3 * 27 = 81 = 2 * 40 + 1.
        return e.modInverse(p.subtract(ONE).multiply(q.subtract(ONE)));
    }

    private final BigInteger n; // modulus

    private final BigInteger p; // prime

    private final BigInteger q; // prime

    private final BigInteger d; // privateExponent

    private final BigInteger e; // publicExponent

    private final BigInteger dModPMinus1;

    private final BigInteger dModQMinus1;

    private final BigInteger ap;

    private final BigInteger aq;

    /**
     * Holt den privaten Exponenten.
     * 
     * @see RSAPrivateKey#getPrivateExponent()
     */
    @Override
    public final BigInteger getPrivateExponent() {
        return d;
    }

    /**
     * Abbild des Schlüssel für länderspezifische Security Provider.
     * 
     * @return PrivateKey als Byte-Array
     */
    @Override
    public byte[] getEncoded() {
        // Only n and d go into this encoding; the CRT parts are not included.
        return IaikBridge.getPrivateKeyEncoding(n, d);
    }

    @Override
    public String getAlgorithm() {
        // der Algorithmus ist von RSAPrivateKey
        // vorgegeben, der nun erfüllt wird
        return "RSA"; // $NON-NLS-1$
    }

    @Override
    public String getFormat() {
        return "RDH2-Disk-Internal"; // $NON-NLS-1$
    }

    @Override
    public BigInteger getModulus() {
        return n;
    }

    public RDH2RawKey getRawKey() {
        try {
            // A parameter exception is rethrown as unexpected, because p, q and e come from an
            // existing key.
            return new RDH2RawKey(p, q, e);
        } catch (EbicsIllegalParameterException eipe) {
            throw new UnexpectedException(eipe);
        }
    }

}
