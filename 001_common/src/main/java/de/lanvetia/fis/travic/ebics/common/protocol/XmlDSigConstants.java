/*
 * Holds the shared XML signature constants. These are the canonicalization URI, XPath and XPointer
 * selectors for elements marked authenticate='true', and digest and RSA signature method URIs for
 * SHA-1 and SHA-256. It also holds the ASN.1 prefix byte arrays that AuthenticationVersion gives
 * out per version.
 */
package de.lanvetia.fis.travic.ebics.common.protocol;

import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;

public interface XmlDSigConstants {
	public static final String CANONICALIZATION_METHOD = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
	public static final String REFERENCE_URI = "//*[@authenticate='true']";
	public static final String SIGNED_INFO_URI = "//ds:SignedInfo";
	/**
	 * Wraps the same expression as REFERENCE_URI in XPointer syntax for use as a reference URI.
	 */
	public static final String XPOINTER_REFERENCE_URI = "#xpointer(//*[@authenticate='true'])";

	public static final String DIGEST_METHOD_SHA1 = "http://www.w3.org/2000/09/xmldsig#sha1";
	public static final String DIGEST_METHOD_SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";

	public static final String SIGNATURE_METHOD_SHA1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	public static final String SIGNATURE_METHOD_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

	/**
	 * Decoded from hex once when the interface is initialized; X001 uses this array and X002 the
	 * next.
	 */
	public static final byte[] X001_ASN_1_PREFIX = HexConverter.decode("3021300906052B0E03021A05000414");
	public static final byte[] X002_ASN_1_PREFIX = HexConverter.decode("3031300D060960864801650304020105000420");
}
