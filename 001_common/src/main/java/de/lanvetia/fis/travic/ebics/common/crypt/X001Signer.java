/*
 * Signs a digest by putting a constant ASN.1 prefix in front of it and encrypting the result with
 * an RSA private key, through a Cipher passed in by the caller. The constructor puts the cipher
 * into encrypt mode with that key once. Each sign call then runs doFinal, which returns the cipher
 * to that initialised state, so one instance can sign repeatedly.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.XmlDSigConstants;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * X001 Implementierung der Signatur eines Digest.
 * <p>
 * Für den angegebenen Cipher und Privatkey wird ein Objekt erzeugt, welches Signaturen erstellt.
 * </p>
 * <p>
 * Der Cipher wird im Konstruktor mit dem privaten Schlüssel zum Verschlüsseln initialisiert und so als Signatur-Algorithmus
 * verwendet.
 * </p>
 */
public class X001Signer implements CryptSigner
{
    private static final Log LOG = LogFactory.getLog(X001Signer.class);

    /**
     * Kept only so that its RSA key can set up the cipher in the constructor.
     */
    private final EbicsRsaPrivateKey privateKey;
    private final Cipher cipher;

    protected X001Signer (Cipher cipher, EbicsRsaPrivateKey privKey)
    {
        LOG.trace("X001Signer(Cipher, EbicsRsaPrivateKey) ENTER");

        if (cipher == null)
        {
            throw new IllegalArgumentException(Message.get("CIPHER_IST_NULL"));
        }
        if (privKey == null)
        {
            throw new IllegalArgumentException(Message.get("PRIVKEY_IST_NULL"));
        }
        this.cipher = cipher;
        privateKey = privKey;
        try
        {
            // Encrypting with the private key gives output that can be checked with the matching
            // public key, which is what makes the cipher act as a signer; a key the cipher rejects
            // surfaces as UnexpectedException.
            this.cipher.init(Cipher.ENCRYPT_MODE, privateKey.getRsaKey());
        }
        catch (InvalidKeyException e)
        {
            throw new UnexpectedException (e);
        }

        LOG.trace("X001Signer(Cipher, EbicsRsaPrivateKey) LEAVE");
    }

    @Override
    public final byte[] sign(byte[] message)
    {
        LOG.trace("sign(byte[]) ENTER");

        // The length is logged before the null check, so a null input is still recorded before the
        // exception.
        if (message != null)
        {
            LOG.debug ( "sign(byte[]): byte[] messageDigest.length: " + message.length );
        }
        else
        {
            LOG.debug ( "sign(byte[]): byte[] messageDigest == NULL!" );
        }

        if (message == null)
        {
            throw new IllegalArgumentException(Message.get("MESSAGEDIGEST_IST_NULL"));
        }

        byte[] result = null;

        // Digest mit dem ASN.1-Präfix versehen
        byte[] messageDigestAsn1Prefix = ArrayUtils.addAll (XmlDSigConstants.X001_ASN_1_PREFIX, message );

        try
        {
            // Both failures mean the data does not suit the cipher, for example a prefixed digest
            // too long for the key size, and both are reported as InvalidCryptoDataException.
            result = cipher.doFinal(messageDigestAsn1Prefix);
        }
        catch (IllegalBlockSizeException e)
        {
            throw new InvalidCryptoDataException (e);
        }
        catch (BadPaddingException e)
        {
            throw new InvalidCryptoDataException (e);
        }

        if (result != null)
        {
            LOG.debug ( "sign(byte[]): byte[] result.length: " + result.length );
        }
        else
        {
            LOG.debug ( "sign(byte[]): byte[] result == NULL!" );
        }

        LOG.trace("sign(byte[]) LEAVE");

        return result;
    }
}
