/*
 * Lists the signature versions A004 to A006 with their RSA key length bounds. The minimum depends
 * on the protocol version: every protocol newer than H004 uses the separate bound. Unlike the
 * authentication and encryption enums, it compares protocol versions by order instead of by a
 * version string. It also does not check which signature version the protocol pairs with.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;

public enum SignatureVersion {
    
    /**
     * The -1 marks A004 as unusable from H005 on.
     */
    A004(1024, -1, 1024),
    A005(1536, 2048, 16384),
    A006(1536, 2048, 16384);

    private final int minimumKeyLength;
    private final int minimumKeyLenghtSinceH005;
    private final int maximumKeyLength;
    
    SignatureVersion(int minimumKeyLength, int minimumKeyLenghtSinceH005, int maximumKeyLength) {
        this.minimumKeyLength = minimumKeyLength;
        this.minimumKeyLenghtSinceH005 = minimumKeyLenghtSinceH005;
        this.maximumKeyLength = maximumKeyLength;
    }
    
    public String getVersion() {
        return name();
    }

    @Override
    public String toString() {
        return getVersion();
    }
    
    public static boolean isValidName(String name) {
        try {
            valueOf(name);
            return true;
        }
        catch (IllegalArgumentException iae) {
            return false;
        }
    }

    public int getMinimumKeyLength() {
        return minimumKeyLength;
    }
    
    /**
     * A005 with H005 gives 2048 and with H004 gives 1536. A004 with H005 throws, and a null
     * version throws NullPointerException.
     */
    public int getMinimumKeyLength(EbicsProtocolVersion version) {
        if(version.isNewerThan(EbicsProtocolVersion.H004)) {
            if(minimumKeyLenghtSinceH005==-1) {
                throw new InvalidCryptoParameterException("Signature version "+this+" can't be used with EBICS protocol version "+version);
            }
            return minimumKeyLenghtSinceH005;
        }
        return minimumKeyLength;
    }

    
    /**
     * The maximum is the same for every protocol version.
     */
    public int getMaximumKeyLength() {
        return maximumKeyLength;
    }
}
