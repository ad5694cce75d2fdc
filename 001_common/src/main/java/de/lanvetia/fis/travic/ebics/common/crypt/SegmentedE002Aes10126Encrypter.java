/*
 * Encrypts data in segments with AES (requested as Rijndael) in CBC mode and leaves the padding to
 * the ISO10126-2 scheme of the IAIK cipher. Callers push whole blocks through update and end with
 * a doFinal variant. The cipher carries the CBC chain between these calls, so they must run in
 * data order on one instance. doPadding hands its input back unchanged, and the finished output is
 * one block longer than the whole input blocks, as getEncryptedOutputLen computes.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * E002 spezifische Implementierung des segmentierten Verschlüsselungsdiensts.
 */
public class SegmentedE002Aes10126Encrypter implements SegmentedEncrypterService
{
    /**
     * AES block length in bytes; it sets the multiple that update accepts, the IV length and the
     * size of the final block.
     */
    public static final int BLOCK_SIZE = 16;

    private static final Log LOG = LogFactory.getLog(SegmentedE002Aes10126Encrypter.class);

    /**
     * Default IV for the two-argument constructor; its length equals BLOCK_SIZE, as the full
     * constructor requires.
     */
    private static final byte[] START_INIT_VECTOR = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
    /**
     * Holds the CBC state across update and doFinal calls. No random field is kept, because the
     * generator is only handed to init and the cipher does the padding.
     */
    private Cipher cipher;

    /**
     * Constructor.
     *
     * @param key
     *        Schlüssel (darf nicht null sein).
     * @param secRandom
     *        Zufallsgenerator (darf nicht <tt>null</tt> sein).
     */
    protected SegmentedE002Aes10126Encrypter (E002TransactionKey key, SecureRandom secRandom) {
        this ( key, secRandom, START_INIT_VECTOR );
    }

    /**
     * Konstruktor.
     * <p>
     * Initialisiert den Cipher mit dem Schlüssel und dem Zufallsgenerator; der zuletzt verschlüsselte Block dient als
     * Initialisierungsvektor.
     * </p>
     *
     * @param key
     *        Schlüssel (darf nicht null sein).
     * @param secRandom
     *        Zufallsgenerator (darf nicht <tt>null</tt> sein).
     * @param lastEncryptedBlock
     *        Zuletzt verschlüsselter Block (darf nicht <tt>null</tt> sein).
     */
    protected SegmentedE002Aes10126Encrypter (E002TransactionKey key, SecureRandom secRandom, byte[] lastEncryptedBlock) {
        LOG.trace ( "E002Aes10126Encrypter(E001TransactionKey, SecureRandom, byte[]) ENTER" );

        if ( key == null ) {
            throw new IllegalArgumentException(Message.get( "KEY_IST_NULL" ) );
        }

        if ( secRandom == null ) {
            throw new IllegalArgumentException(Message.get( "SECRANDOM_IST_NULL" ) );
        }

        if ( lastEncryptedBlock == null ) {
            throw new IllegalArgumentException(Message.get( "LAST_ENCRYPTED_BLOCK_IST_NULL" ) );
        }

        // Ensures a valid IV length, which is why InvalidAlgorithmParameterException is treated as
        // unexpected below.
        if ( lastEncryptedBlock.length != BLOCK_SIZE ) {
            throw new IllegalArgumentException(Message.get( "BLOCKSIZE_MISMATCH" ) );
        }

        try {
            // The cipher applies ISO10126-2 padding itself in doFinal, so doPadding adds nothing
            // here.
            this.cipher = Cipher.getInstance( "Rijndael/CBC/ISO10126-2", "IAIK" );
            IvParameterSpec iv = new IvParameterSpec ( lastEncryptedBlock );
            // In CBC the IV is chained into the first plaintext block, so passing the last
            // ciphertext block of an earlier run continues that chain.
            this.cipher.init( Cipher.ENCRYPT_MODE, key.getKey(), iv, secRandom );

        }
        catch ( NoSuchAlgorithmException e ) {
            throw new CryptoConfigurationException ( e );
        }
        catch ( NoSuchPaddingException e ) {
            throw new CryptoConfigurationException ( e );
        }
        catch ( NoSuchProviderException e ) {
            throw new CryptoConfigurationException ( e );
        }
        catch ( InvalidKeyException e ) {
            throw new CryptoConfigurationException ( e );
        }
        catch ( InvalidAlgorithmParameterException e ) {
            throw new UnexpectedException ( e );
        }

        LOG.trace( "E002_AES10126_CIPHER_SPEC(E001TransactionKey, SecureRandom, byte[]) LEAVE" );
    }

    @Override
    public final void update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    {
        checkParams ( input, inputOffset, inputLen , output );
        // Even though the cipher pads, update must get whole blocks, because a partial block would
        // be held inside the cipher and the output would fall short of inputLen. Example: 32 bytes
        // pass, 20 are rejected.
        if (inputLen % BLOCK_SIZE != 0)
        {
            throw new IllegalArgumentException(Message.get("INPUTLEN_BLOCKSIZE_MISMATCH"));
        }
        try
        {
            // Output needs inputLen free bytes from outputOffset, or ShortBufferException becomes
            // UnexpectedException.
            this.cipher.update( input, inputOffset, inputLen, output, outputOffset );
        }
        catch ( IllegalStateException e ) {
            throw new UnexpectedException( e );
        }
        catch ( ShortBufferException e ) {
            throw new UnexpectedException( e );
        }
    }

    @Override
    public final byte[] doFinal(byte[] input)
    {
        LOG.trace( "doFinal(byte[]) ENTER" );

        if ( input == null ) {
            throw new IllegalArgumentException(Message.get( "INPUT_IST_NULL" ) );
        }

        byte[] result;
        try {
            // The cipher pads the input itself: with no earlier update, 5 bytes give 16, and 16
            // bytes give 32 because a full padding block is added.
            result = this.cipher.doFinal( input );
        }
        catch ( IllegalStateException e ) {
            throw new InternalSecurityException ( e );
        }
        catch ( IllegalBlockSizeException e ) {
            throw new UnexpectedException ( e );
        }
        catch ( BadPaddingException e ) {
            throw new UnexpectedException ( e );
        }

        LOG.trace( "doFinal(byte[]) LEAVE" );
        return result;
    }

    @Override
    public final int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    {
        checkParams ( input, inputOffset, inputLen , output );

        // Checks room for the padded total: for inputLen 20 that is (1 + 20/16) * 16 = 32 bytes
        // from outputOffset.
        if ( output.length < ( outputOffset + this.getEncryptedOutputLen(inputLen) ) ) {
            throw new IllegalArgumentException(Message.get( "OUTPUT_ZU_KURZ" ) );
        }

        // For inputLen 20, fullblocksize is 16 and rest is 4; the rest is always 0 to 15 bytes.
        int fullblocksize = inputLen/BLOCK_SIZE * BLOCK_SIZE;
        int rest = inputLen - fullblocksize;
        byte[] restData =  new byte[rest];
        System.arraycopy ( input, inputOffset+fullblocksize, restData, 0, rest );

        try {
            // Skipped when the input is shorter than one block, leaving doFinal to write
            // everything.
            if ( fullblocksize > 0 ) {
                this.cipher.update(input, inputOffset, fullblocksize, output, outputOffset);
            }
            // The rest is shorter than a block, so the padded result is exactly BLOCK_SIZE bytes;
            // with rest 0 it is a full block of padding.
            byte[] lastBlock = this.cipher.doFinal( restData );

            // Writes the final block straight after the whole blocks, at outputOffset + 16 in the
            // example.
            System.arraycopy ( lastBlock, 0 , output , outputOffset + fullblocksize , BLOCK_SIZE);
        }
        catch ( IllegalStateException e ) {
            throw new UnexpectedException ( e );
        }
        catch ( ShortBufferException e ) {
            throw new UnexpectedException ( e );
        }
        catch ( IllegalBlockSizeException e ) {
            throw new UnexpectedException ( e );
        }
        catch ( BadPaddingException e ) {
            throw new UnexpectedException ( e );
        }

        // Equals fullblocksize plus one block, which is the number of bytes written.
        return (int) getEncryptedOutputLen( inputLen );
    }

    private void checkParams(byte[] input, int inputOffset, int inputLen, byte[] output)
    {
        if ( input == null ) {
            throw new IllegalArgumentException(Message.get( "INPUT_IST_NULL" ) );
        }

        if ( output == null ) {
            throw new IllegalArgumentException(Message.get( "OUTPUT_IST_NULL" ) );
        }

        if ( inputLen < 0 ) {
            throw new IllegalArgumentException(Message.get( "INPUT_LEN_IST_NICHT_POSITIV" ) );
        }

        if ( input.length < ( inputOffset + inputLen ) ) {
            throw new IllegalArgumentException(Message.get( "INPUT_ZU_KURZ" ) );
        }

    }

    @Override
    public final long getEncryptedOutputLen(long inputLen)
    {
        if  ( inputLen < 0 ) {
            throw new IllegalArgumentException ( );
        }

        // Padding adds 1 to 16 bytes, so the size is the whole blocks plus one block: 0 gives 16,
        // 15 gives 16, 16 gives 32.
        return (1 + inputLen / BLOCK_SIZE) * BLOCK_SIZE;
    }

    @Override
    public final byte[] doFinal()
    {
        LOG.trace( "doFinal() ENTER" );

        byte[] result = null;
        // Empty input yields a single block of padding only.
        result = doFinal ( new byte[0] );

        LOG.trace( "doFinal() LEAVE" );
        return result;
    }

    @Override
    public final byte[] doPadding(byte[] prozess)
    {
        // Returned unchanged because the cipher pads; the caller gets back the same array object.
        return prozess;
    }
}
