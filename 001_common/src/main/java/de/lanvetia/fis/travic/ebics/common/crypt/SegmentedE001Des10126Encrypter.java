/*
 * Encrypts data in segments with Triple DES in CBC mode and adds its own random padding, whose
 * last byte gives the padding length. A caller feeds whole blocks through update and ends with one
 * doFinal variant, which pads the remaining bytes and encrypts them as the final block. The cipher
 * object carries the CBC chain between these calls, so they must be made in data order on one
 * instance. The finished output is one block longer than the whole input blocks, as
 * getEncryptedOutputLen computes. Passing the last ciphertext block as IV lets a new instance
 * continue an earlier chain.
 */
package de.lanvetia.fis.travic.ebics.common.crypt;

import de.lanvetia.fis.travic.ebics.common.exceptions.CryptoConfigurationException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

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
 * E001 spezifische Implementierung des segmentierten Verschlüsselungsdiensts.
 */
public class SegmentedE001Des10126Encrypter implements SegmentedEncrypterService
{
    /**
     * Triple DES block length in bytes; it sets the multiple that update accepts, the IV length
     * and the length the padding fills up to.
     */
    public static final int BLOCK_SIZE = 8;
    
    private static final Log LOG = LogFactory.getLog(SegmentedE001Des10126Encrypter.class);
    /**
     * Default IV for the two-argument constructor; its length equals BLOCK_SIZE, which the full
     * constructor checks.
     */
    private static final byte[] START_INIT_VECTOR = { 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Shared by update and doFinal and holds the CBC state, so the order of calls decides the
     * ciphertext.
     */
    private Cipher cipher;
    /**
     * Kept for getPaddingBytes, because the cipher is created with NoPadding and this class fills
     * the last block itself.
     */
    private SecureRandom random;

    /**
     * Constructor.
     * 
     * @param key
     *        Schlüssel (darf nicht null sein).
     * @param secRandom
     *        Zufallsgenerator (darf nicht <tt>null</tt> sein).
     */
    protected SegmentedE001Des10126Encrypter (E001TransactionKey key, SecureRandom secRandom) {
        this ( key, secRandom, START_INIT_VECTOR );
    }

    /**
     * Konstruktor.
     * <p>
     * Initialisiert den Cipher mit dem Schlüssel und dem Zufallsgenerator; der zuletzt verschlüsselte Block dient als
     * Initialisierungsvektor. Der Zufallsgenerator wird auch für die Padding-Bytes verwendet.
     * </p>
     * 
     * @param key
     *        Schlüssel (darf nicht null sein).
     * @param secRandom
     *        Zufallsgenerator (darf nicht <tt>null</tt> sein).
     * @param lastEncryptedBlock
     *        Zuletzt verschlüsselter Block (darf nicht <tt>null</tt> sein).
     */
    protected SegmentedE001Des10126Encrypter (E001TransactionKey key, SecureRandom secRandom, byte[] lastEncryptedBlock) {
        LOG.trace ( "E001Des10126Encrypter(E001TransactionKey, SecureRandom, byte[]) ENTER" );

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
            // NoPadding because doPadding adds the padding; if the IAIK provider is not installed,
            // NoSuchProviderException becomes CryptoConfigurationException.
            this.cipher = Cipher.getInstance( "DESede/CBC/NoPadding", "IAIK" );
            IvParameterSpec iv = new IvParameterSpec ( lastEncryptedBlock );
            // In CBC the IV is chained into the first plaintext block, so passing the last
            // ciphertext block of an earlier run continues that chain.
            this.cipher.init( Cipher.ENCRYPT_MODE, key.getKey(), iv, secRandom );
            this.random = secRandom;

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

        LOG.trace( "E001Des10126Encrypter(E001TransactionKey, SecureRandom, byte[]) LEAVE" );
    }

    @Override
    public final void update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    {
        checkParams ( input, inputOffset, inputLen , output );
        // With NoPadding a partial block would be held inside the cipher and the output would fall
        // short of inputLen. Requiring whole blocks keeps output length equal to input length and
        // leaves nothing buffered for doFinal. Example: 24 bytes pass, 20 bytes are rejected.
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
            // Any length is accepted because doPadding first extends the input to a multiple of
            // BLOCK_SIZE; with no earlier update, 5 bytes give 8. Afterwards the cipher returns to
            // its state after init, so further calls start again from the constructor's IV.
            result = this.cipher.doFinal( doPadding ( input ) );
        }
        catch ( IllegalStateException e ) {
            // Here an uninitialised cipher is reported as InternalSecurityException.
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

        // Checks room for the padded total: for inputLen 20 that is (1 + 20/8) * 8 = 24 bytes from
        // outputOffset.
        if ( output.length < ( outputOffset + this.getEncryptedOutputLen(inputLen) ) ) {
            throw new IllegalArgumentException(Message.get( "OUTPUT_ZU_KURZ" ) );
        }

        // Splits the input into whole blocks and a rest of 0 to 7 bytes; for inputLen 20,
        // fullblocksize is 16 and rest is 4.
        int fullblocksize = inputLen/BLOCK_SIZE * BLOCK_SIZE;
        int rest = inputLen - fullblocksize;
        byte[] restData =  new byte[rest];
        System.arraycopy ( input, inputOffset+fullblocksize, restData, 0, rest );

        try {
            // Skipped for inputs shorter than one block, so that only the padded rest is
            // encrypted.
            if ( fullblocksize > 0 ) {
                this.cipher.update(input, inputOffset, fullblocksize, output, outputOffset);
            }
            // The rest is padded to exactly one block, so doFinal returns BLOCK_SIZE bytes; update
            // has already written the whole blocks and left nothing buffered. With rest 0 this
            // block is all padding, and its last byte is 8.
            byte[] lastBlock = this.cipher.doFinal( doPadding ( restData ) );

            // Puts the final block straight after the whole blocks, at outputOffset + 16 in the
            // 20-byte example.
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

        // Padding always adds 1 to BLOCK_SIZE bytes, so the size is the whole blocks plus one
        // block: 0 gives 8, 15 gives 16, 16 gives 24.
        return (1 + inputLen / BLOCK_SIZE) * BLOCK_SIZE;
    }

    @Override
    public final byte[] doFinal()
    {
        LOG.trace( "doFinal() ENTER" );

        byte[] result = null;
        // Empty input pads to a single block of 8 padding bytes, which closes the chain.
        result = doFinal ( new byte[0] );

        LOG.trace( "doFinal() LEAVE" );
        return result;
    }

    @Override
    public final byte[] doPadding(byte[] prozess)
    {
        LOG.trace( "doPadding(byte[]) ENTER" );

        // The result length is the next multiple of BLOCK_SIZE above prozess.length, so it is
        // always at least one byte longer.
        byte[] result = ArrayUtil.appendBytes( prozess, getPaddingBytes(prozess) );

        LOG.trace( "doPadding(byte[]) LEAVE" );
        return result;
    }

    /**
     * Zufällige Bytes zum Auffüllen des letzten Blocks auf die Blockgröße erzeugen; das letzte Byte enthält die Anzahl der
     * Padding-Bytes.
     * @param prozess
     *              Die Nachricht zu der Padding-Bytes erzeugt werden sollen.
     *
     * @return Array von zufällig erzeugten Bytes für das Padding
     */
    private byte[] getPaddingBytes(byte[] prozess)
    {
        int rest = prozess.length % BLOCK_SIZE;
        // Example: 13 bytes give rest 5 and 3 padding bytes; a length that is a multiple of 8 gets
        // a full 8 bytes, so the count byte is always present.
        int numberOfPaddingBytes = BLOCK_SIZE - rest;
        byte[] paddingBytes = new byte[numberOfPaddingBytes];
        random.nextBytes(paddingBytes);
        // The count replaces the last random byte so the receiver can strip the padding after
        // decryption; its values run from 1 to 8 and fit the byte cast.
        paddingBytes[numberOfPaddingBytes - 1] = (byte)numberOfPaddingBytes;
        return paddingBytes;
    }
}
