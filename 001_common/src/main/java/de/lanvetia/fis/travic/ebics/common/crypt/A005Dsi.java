package de.lanvetia.fis.travic.ebics.common.crypt;

import java.util.Arrays;

/**
 * Diese Klasse erzeugt einen zuvor gehashten Nachrichtentext, der zur 
 * anschließenden Signierung als Digestinput-Signatureingangs-Informationen
 * (DSI) vorgesehen ist.
 *
 */
public class A005Dsi {
    private static final int BLOCK_TYPE = 1;
    private static final int DIGEST_INFO_LENGTH = 51;
    private final int keyLengthBytes;
	
	/**
	 * Konstruktor für DigestInput-Signatureingangs-Informationen.
	 *  
    * @param keyLengthBits
     *            Bitlaenge des zu verwendenden RSA-Schluessels.
	 */
    public A005Dsi(int keyLengthBits) {
        // Rounds bits up to whole bytes, e.g. 2047 or 2048 bits both give 256 bytes.
        this.keyLengthBytes = ((keyLengthBits + 7) / 8);
    }
	
	/**
	 * Erzeugt einen gehashten Nachrichtentext, der zur anschließenden 
     * Signierung als Digestinput-Signatureingangs-Informationen (DSI) 
     * vorgesehen ist.
	 *
     * @param digest Hashwert der zu signierenden Nachricht
	 * 
     * @return DigestInput - Signatur-Eingangs-Information (DSI)
	 */
    public final byte[] createDsi(byte[] digest) {
        // the DigestInfo contains the algorithm id and the hash value
        byte[] digestInfo = 
               CryptoServiceFactory.getInstance().getPcs7DigestInfo(digest);

        // total length of the DSI: block type + padding + separator + DigestInfo
        int totalLength = 
         1 + (keyLengthBytes - 3 - DIGEST_INFO_LENGTH) + 1 + DIGEST_INFO_LENGTH;
         
        // The DSI is keyLengthBytes - 1 bytes long and starts with block type 0x01. For a 256-byte
        // key this gives 0x01 at index 0, 0xFF at indices 1..202, 0x00 at 203 and the DigestInfo
        // at 204..254.
        int blockType       = 0;
        int padding         = 1;
        int paddingEnd      = (keyLengthBytes - 3 - DIGEST_INFO_LENGTH) + 1;
        int delimiter       = paddingEnd;
        int concatenation   = delimiter + 1; 

        byte[] dsi = new byte[totalLength];
        Arrays.fill(dsi, (byte) 0);
        dsi[blockType] = BLOCK_TYPE;
        Arrays.fill(dsi, padding, paddingEnd, (byte) 0xFF);
        dsi[delimiter] = 0;
        // The layout assumes the DigestInfo is exactly DIGEST_INFO_LENGTH bytes. It must end at
        // the last index of the array.
        System.arraycopy(digestInfo, 0, dsi, concatenation, digestInfo.length);
        
        return dsi;
    }
}
