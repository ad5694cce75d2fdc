/*
 * Lists the encryption versions E001 and E002 with digest version, RSA signature method URI and
 * key length bounds in a general and an H005 variant. The version-aware getters choose the H005
 * bound for the version string "H005" and the general bound otherwise. They return it only when
 * EbicsProtocolVersion pairs that protocol with this constant and the bound is not -1, and
 * otherwise throw InvalidCryptoParameterException with a localized text.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

public enum EncryptionVersion {
    /**
     * Both H005 bounds are -1, so every H005 query on E001 throws.
     */
    E001(DigestVersion.SHA1,
    	XmlDSigConstants.SIGNATURE_METHOD_SHA1,
    	1024,
    	-1,
    	16384, 
    	-1),
    
    E002(DigestVersion.SHA256,
    	XmlDSigConstants.SIGNATURE_METHOD_SHA256,
    	1024,
    	2048,
    	16384, 
    	16384);
    
    private final DigestVersion digestVersion;
    private final String signatureMethod;
    private final int minimumKeyLength;
    private final int minimumKeyLengthH005;
    private final int maximumKeyLength;
    private final int maximumKeyLengthH005;
    
    /**
     * Argument order is minimum, minimum for H005, maximum, maximum for H005; for E002 that gives
     * 1024, 2048, 16384, 16384.
     */
    EncryptionVersion(DigestVersion digestVersion,
                 String signatureMethod,
                 int minimumKeyLength,
                 int minimumKeyLengthH005,
                 int maximumKeyLength,
                 int maximumKeyLengthH005) {
        this.digestVersion = digestVersion;
        this.signatureMethod = signatureMethod;
        this.minimumKeyLength = minimumKeyLength;
        this.minimumKeyLengthH005 = minimumKeyLengthH005;
        this.maximumKeyLength = maximumKeyLength;
        this.maximumKeyLengthH005 = maximumKeyLengthH005;
    }
    
    public String getVersion() {
        return name();
    }
    
    public DigestVersion getDigestVersion() {
        return digestVersion;
    }
    
    public String getSignatureMethod() {
        return signatureMethod;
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
     * E002 with "H003" gives 1024 and E002 with "H005" gives 2048. E001 with "H002" gives 1024,
     * because H002 pairs with E001. E001 with "H005" throws, since its bound is -1 and H005 pairs
     * with E002.
     */
    public int getMinimumKeyLength(String ebicsVersion) throws InvalidCryptoParameterException {
        int returnVal;
        if (EbicsProtocolVersion.H005.equalsTo(ebicsVersion)) {
            returnVal = minimumKeyLengthH005;
        }
        else {
            returnVal = minimumKeyLength;
        }
        
        // Both the pairing check and the -1 check must pass. A string that names no protocol
        // version throws IllegalArgumentException here instead.
        if (EbicsProtocolVersion.valueOf(ebicsVersion).getEncryptionVersion().getVersion().equalsIgnoreCase(this.name()) && returnVal != -1) {
            return returnVal;
        }
        else {
            throw new InvalidCryptoParameterException(Message.get("INVALID_EBICS_ENCRYPTION_VERSION", new Object[] { getVersion() })); //$NON-NLS-1$
        }
    }

    public int getMaximumKeyLength() {
        return maximumKeyLength;
    }

    /**
     * E002 with "H005" gives 16384 and E001 with "H002" gives 16384; E001 with "H004" throws,
     * since H004 pairs with E002.
     */
    public int getMaximumKeyLength(String ebicsVersion) throws InvalidCryptoParameterException {
        int returnVal;
        if (EbicsProtocolVersion.H005.equalsTo(ebicsVersion)) {
            returnVal = maximumKeyLengthH005;
        }
        else {
            returnVal = maximumKeyLength;
        }
        
        if (EbicsProtocolVersion.valueOf(ebicsVersion).getEncryptionVersion().getVersion().equalsIgnoreCase(this.name()) && returnVal != -1) {
            return returnVal;
        }
        else {
            throw new InvalidCryptoParameterException(Message.get("INVALID_EBICS_ENCRYPTION_VERSION", new Object[] { getVersion() })); //$NON-NLS-1$
        }
    }
}
