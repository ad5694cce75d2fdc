/*
 * Lists the transport-signature versions X001 and X002. Each bundles a digest version, an RSA
 * signature method URI, ASN.1 prefix bytes from XmlDSigConstants, and key length bounds in a
 * general and an H005 variant. The version-aware getters choose the H005 bound when the given
 * EBICS version string is "H005", and the general bound otherwise. They return it only if
 * EbicsProtocolVersion pairs that protocol with this constant and the bound is not -1. Otherwise
 * they throw InvalidCryptoParameterException with a localized text.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoParameterException;
import de.lanvetia.fis.travic.ebics.common.message.Message;

/**
 * Version of transport signature
 */
public enum AuthenticationVersion {

	/**
	 * The -1 marks X001 as having no minimum key length for H005.
	 */
	X001(DigestVersion.SHA1,
		XmlDSigConstants.SIGNATURE_METHOD_SHA1,
		XmlDSigConstants.X001_ASN_1_PREFIX,
		1024,
		-1,
		16384,
		16384),

	X002(DigestVersion.SHA256,
		XmlDSigConstants.SIGNATURE_METHOD_SHA256,
		XmlDSigConstants.X002_ASN_1_PREFIX,
		1024,
		2048,
		16384,
		16384);

	private final DigestVersion digestVersion;
	private final int minimumKeyLength;

    private final int minimumKeyLengthH005;
	private final int maximumKeyLength;
    private final int maximumKeyLengthH005;

	private final String signatureMethod;
	private final byte[] asn1Prefix;

	/**
	 * Argument order is minimum, minimum for H005, maximum, maximum for H005; for X002 that gives
	 * 1024, 2048, 16384, 16384.
	 */
	AuthenticationVersion(DigestVersion digestVersion,
					 String signatureMethod,
					 byte[] asn1Prefix,
					 int minimumKeyLength,
			         int minimumKeyLengthH005,
					 int maximumKeyLength,
			         int maximumKeyLengthH005) {
		this.digestVersion = digestVersion;
		this.signatureMethod = signatureMethod;
		this.asn1Prefix = asn1Prefix;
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

	public byte[] getAsn1Prefix() {
		return asn1Prefix;
	}

	@Override
	public String toString() {
		return getVersion();
	}

	/**
	 * Enum.valueOf is case-sensitive, so "x002" is rejected. A null name throws
	 * NullPointerException, which is not caught here.
	 */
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
	 * X002 with "H005" gives 2048, and X002 with "H004" gives 1024. X001 with "H004" throws,
	 * because H004 pairs with X002. An unknown string such as "H006" makes
	 * EbicsProtocolVersion.valueOf throw IllegalArgumentException.
	 */
	public int getMinimumKeyLength(String ebicsVersion) {
        int returnVal;
        if (EbicsProtocolVersion.H005.equalsTo(ebicsVersion)) {
            returnVal = minimumKeyLengthH005;
        }
        else {
            returnVal = minimumKeyLength;
        }
        
        if (EbicsProtocolVersion.valueOf(ebicsVersion).getAuthenticationVersion().getVersion().equalsIgnoreCase(this.name()) && returnVal != -1) {
            return returnVal;
        }
        else {
            throw new InvalidCryptoParameterException(Message.get("INVALID_EBICS_AUTHENTICATION_VERSION", new Object[] { getVersion() })); //$NON-NLS-1$
        }
	}

	public int getMaximumKeyLength() {
	    return maximumKeyLength;
	}

	/**
	 * X002 with "H005" gives 16384 and X001 with "H002" gives 16384; the same pairing check as for
	 * the minimum applies.
	 */
	public int getMaximumKeyLength(String ebicsVersion) {
        int returnVal;
        if (EbicsProtocolVersion.H005.equalsTo(ebicsVersion)) {
            returnVal = maximumKeyLengthH005;
        }
        else {
            returnVal = maximumKeyLength;
        }
        
        if (EbicsProtocolVersion.valueOf(ebicsVersion).getAuthenticationVersion().getVersion().equalsIgnoreCase(this.name()) && returnVal != -1) {
            return returnVal;
        }
        else {
            throw new InvalidCryptoParameterException(Message.get("INVALID_EBICS_AUTHENTICATION_VERSION", new Object[] { getVersion() })); //$NON-NLS-1$
        }
    }
}
