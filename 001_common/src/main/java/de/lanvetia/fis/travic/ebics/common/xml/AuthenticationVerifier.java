/*
 * Checks the XML-DSig authentication signature of a received EBICS DOM, with one verifySignature
 * overload for each of two generated signature model types. Each overload first checks the
 * SignedInfo metadata: the C14N URI, the signature method of the configured version, exactly one
 * reference whose digest method matches the digester, and exactly one C14N transform. It then
 * recomputes the digest of the elements with authenticate='true' and compares it with that
 * reference's DigestValue. Next it digests the canonical SignedInfo, puts the version's ASN.1
 * prefix in front, and compares the result with the value the X00 verifier recovers from
 * SignatureValue. Every failed check throws, and the method returns normally only when all checks
 * pass.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsMessageDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.X00SignatureVerifyer;
import de.lanvetia.fis.travic.ebics.common.exceptions.InvalidCryptoDataException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.XmlDSigConstants;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignedInfo;
import de.lanvetia.fis.travic.ebics.common.xmldsig.Transform;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Reference;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Signature;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Prueft die Authentifikations-Signatur von Ebics-Dokumenten.
 **/
public final class AuthenticationVerifier implements XmlDSigConstants {

	private static final Log LOG = LogFactory.getLog(AuthenticationVerifier.class);
	/**
	 * Recovers the prefixed digest embedded in a SignatureValue; a failure there arrives as
	 * InvalidCryptoDataException.
	 */
	private final X00SignatureVerifyer x00Verifier;
	/**
	 * digester, mit dem die hashwerte berechnet werden.
	 */
	private final EbicsMessageDigest digester;
	/*
	 * enthält die ebics-version, bestimmt ASN1-prefix und erwartete signaturmethode
	 */
	private final String ebicsVersion;

	/**
	 * Constructor.
	 * 
	 * @param ebicsVersion
	 *            die ebicsversion
	 * @param x00Verifier
	 *            ein verifier, der die X00-signatur verifizieren kann
	 * @param digester
	 *            digester für die hashwerte
	 */
	public AuthenticationVerifier(final String ebicsVersion, final X00SignatureVerifyer x00Verifier, final EbicsMessageDigest digester) {
		LOG.trace("AuthenticationVerifier(X00SignatureVerifyer) ENTER");
		this.x00Verifier = x00Verifier;
		this.digester = digester;
		this.ebicsVersion = ebicsVersion;
		LOG.trace("AuthenticationVerifier(X00SignatureVerifyer) LEAVE");
	}

	/**
	 * Verifiziert eine Signatur.
	 * 
	 * @param signedObject
	 *            wert des signierten objektes
	 * @param sigType
	 *            info-objekt, das auskunft über signiertes dokument und über signatur gibt
	 */
	public final void verifySignature(final Document signedObject, final Signature sigType) {
		LOG.trace("verifySignature(XmlObject, org.w3.x2000.x09.xmldsig.SignatureType) ENTER");

		// Run before any hashing; it throws unless there is exactly one reference, which makes the
		// get(0) below safe.
		verifyEbicsContent(sigType.getSignedInfo());

		final C14Canonicalizer canonicalizer = new C14Canonicalizer();
		// The received DOM is canonicalized directly, so the bytes checked are those that arrived
		// and not a re-serialization.
		final byte[] messageToSign = canonicalizer.canonicalize(signedObject, "//*[@authenticate='true']");

		final byte[] digestToSign = digester.digest(messageToSign);

		final byte[] digest = sigType.getSignedInfo().getReferences().get(0).getDigestValue();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Message to verify |" + new String(messageToSign) + "|");
			LOG.debug("Computed digest from message |" + Base64Converter.encode(digestToSign) + "|");
			LOG.debug("Digest from message |" + Base64Converter.encode(digest) + "|");
		}
		// Exact byte comparison; a missing DigestValue cannot equal the computed digest, so it
		// also ends here.
		if (!Arrays.equals(digestToSign, digest)) {
			throw new MessageContentException(Message.get("HASHWERT_DER_XML_DATEN_KANN_NI"));
		}

		// The SignedInfo is hashed exactly as sent, including the DigestValue just checked.
		final byte[] signedInfoToSign = canonicalizer.canonicalize(signedObject, "//ds:SignedInfo");
		final byte[] digestSignedInfo = digester.digest(signedInfoToSign);
		if (LOG.isDebugEnabled()) {
			LOG.debug(Message.get("SIGNEDINFO_DATA_ZU_VERIFIZIERE", new String(signedInfoToSign)));
			LOG.debug("Digest signedInfo-Data " + Base64Converter.encode(digestSignedInfo));
		}

		try {
			// The recovered value is expected to be the ASN.1 prefix followed by the SignedInfo
			// digest, so it is compared with the prefixed local digest.
			final byte[] decryptedDigest = x00Verifier.decryptSignatureDigest(sigType.getSignatureValue().getValue());
			if (LOG.isDebugEnabled()) {
				LOG.debug("Decrypted Digest from Document " + Base64Converter.encode(decryptedDigest));
			}

			// der entschluesselte digest enthaelt den ASN1-prefix
			if (!Arrays.equals(decryptedDigest, prependASNPrefix(digestSignedInfo))) {
				throw new MessageContentException(Message.get("SIGNATUR_DER_XML_DATEN_KANN_NI"));
			}
		} catch (final InvalidCryptoDataException e) {
			throw new MessageContentException(Message.get("SIGNATUR_FEHLERHAFT"), e);
		}
		LOG.debug(Message.get("SIGNATURE_GEPRUEFT"));
		LOG.trace("verifySignature(XmlObject, org.w3.x2000.x09.xmldsig.SignatureType) LEAVE");
	}

	/**
	 * Verifiziert eine Signatur.
	 * 
	 * @param signedObject
	 *            signiertes Objekt
	 * @param sigType
	 *            signaturtyp
	 */
	public final void verifySignature(final Document signedObject, final SignatureType sigType) {
		// Same steps as the overload above, for the SignatureType and SignedInfo classes of the
		// xmldsig package.
		LOG.trace("verifySignature(XmlObject, org.w3.x2000.x09.xmldsig.SignatureType) ENTER");

		// Ensures exactly one reference before its DigestValue is read by index below.
		verifyEbicsContent(sigType.getSignedInfo());

		final C14Canonicalizer canonicalizer = new C14Canonicalizer();
		final byte[] messageToSign = canonicalizer.canonicalize(signedObject, "//*[@authenticate='true']");

		final byte[] digestToSign = digester.digest(messageToSign);

		final byte[] digest = sigType.getSignedInfo().getReferences().get(0).getDigestValue();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Message to verify |" + new String(messageToSign) + "|");
			LOG.debug("Computed digest from message |" + Base64Converter.encode(digestToSign) + "|");
			LOG.debug("Digest from message |" + Base64Converter.encode(digest) + "|");
		}
		if (!Arrays.equals(digestToSign, digest)) {
			throw new MessageContentException(Message.get("HASHWERT_DER_XML_DATEN_KANN_NI"));
		}

		final byte[] signedInfoToSign = canonicalizer.canonicalize(signedObject, "//ds:SignedInfo");
		final byte[] digestSignedInfo = digester.digest(signedInfoToSign);
		if (LOG.isDebugEnabled()) {
			LOG.debug(Message.get("SIGNEDINFO_DATA_ZU_VERIFIZIERE", new String(signedInfoToSign)));
			LOG.debug("Digest signedInfo-Data " + Base64Converter.encode(digestSignedInfo));
		}

		try {
			// Recovered value must equal the prefix followed by the digest; a digest alone without
			// the prefix fails the comparison.
			final byte[] decryptedDigest = x00Verifier.decryptSignatureDigest(sigType.getSignatureValue().getValue());
			if (LOG.isDebugEnabled()) {
				LOG.debug("Decrypted Digest from Document " + Base64Converter.encode(decryptedDigest));
			}

			// der entschluesselte digest enthaelt den ASN1-prefix
			if (!Arrays.equals(decryptedDigest, prependASNPrefix(digestSignedInfo))) {
				throw new MessageContentException(Message.get("SIGNATUR_DER_XML_DATEN_KANN_NI"));
			}
		} catch (final InvalidCryptoDataException e) {
			throw new MessageContentException(Message.get("SIGNATUR_FEHLERHAFT"), e);
		}
		LOG.debug(Message.get("SIGNATURE_GEPRUEFT"));
		LOG.trace("verifySignature(XmlObject, org.w3.x2000.x09.xmldsig.SignatureType) LEAVE");
	}

	/**
	 * signatur-helper, der den ASN1-prefix vor den SignatureDigest setzt.
	 * 
	 * @param digestSignedInfo
	 * @return digest mit ASN1-prefix
	 */
	private byte[] prependASNPrefix(byte[] digestSignedInfo) {
		// The prefix comes first, then the digest: a 3-byte prefix and a 4-byte digest give 7
		// bytes, with the prefix at indexes 0 to 2 and the digest at 3 to 6.
		byte[] prefix = getPrefix(ebicsVersion);
		byte[] digestWithASNPrefix = new byte[digestSignedInfo.length + prefix.length];
		System.arraycopy(prefix, 0, digestWithASNPrefix, 0, prefix.length);
		System.arraycopy(digestSignedInfo, 0, digestWithASNPrefix, prefix.length, digestSignedInfo.length);
		return digestWithASNPrefix;
	}

	/**
	 * liefert das byte[] das ASN1konformes preAppending möglich macht.
	 * 
	 * @param ebicsVersion
	 *            version des Ebics systems
	 */
	private static byte[] getPrefix(final String ebicsVersion) {
		// The same version string also selects the expected signature method in
		// verifySignatureMethod.
		final EbicsProtocolVersion version = EbicsProtocolVersion.valueOf(ebicsVersion);
		return version.getAuthenticationVersion().getAsn1Prefix();
	}

	/**
	 * Verifiziert Signatur-Daten.
	 * 
	 * @param infoType
	 *            informationen zur signatur
	 */
	private void verifyEbicsContent(final SignedInfo infoType) {

		LOG.trace("verifyEbicsContent(SignedInfoType) ENTER");

		// Exact string match; a null algorithm fails equals and is rejected.
		final String canonicalizer = infoType.getCanonicalizationMethod().getAlgorithm();
		if (!"http://www.w3.org/TR/2001/REC-xml-c14n-20010315".equals(canonicalizer)) {
			throw new MessageContentException(Message.get("KANONISIERUNGS_ALGORITHMUS_0_E", canonicalizer));
		}

		final String signatureMethod = infoType.getSignatureMethod().getAlgorithm();
		verifySignatureMethod(signatureMethod);

		final List<de.lanvetia.fis.travic.ebics.common.xmldsig.Reference> refType = infoType.getReferences();
		// A null list, no reference or several references are all rejected; verifySignature
		// depends on this to read index 0.
		if (refType != null && refType.size() == 1) {
			final String digestMethod = refType.get(0).getDigestMethod().getAlgorithm();
			// The digest method must be the one this verifier's digester computes; otherwise the
			// digest comparison would mix algorithms.
			if (!digester.getMethod().equals(digestMethod)) {
				throw new MessageContentException(Message.get("HASH_ALGORITHMUS_0_ENTSPRICHT_", digestMethod));
			}
			final List<Transform> transformType = refType.get(0).getTransforms().getTransforms();
			// Exactly one transform is accepted, and it must be canonical XML 1.0.
			if (transformType != null && transformType.size() == 1) {
				final String transformMethod = transformType.get(0).getAlgorithm();
				if (!"http://www.w3.org/TR/2001/REC-xml-c14n-20010315".equals(transformMethod)) {
					throw new MessageContentException(Message.get("TRANSFORMATIONS_ALGORITHMUS_0_", transformMethod));
				}
			} else {
				throw new MessageContentException(Message.get("TRANSFORMATION_FEHLT_ODER_FALS"));
			}
		} else {
			throw new MessageContentException(Message.get("REFERENZ_FEHLT_ODER_FALSCHE_AN"));
		}
		LOG.trace("verifyEbicsContent(SignedInfoType) LEAVE");
	}

	/**
	 * Verifiziert Signatur-Daten.
	 * 
	 * @param infoType
	 *            informationen zur signatur
	 */
	private void verifyEbicsContent(final de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.SignedInfo infoType) {

		// Same rules as the overload above, for the SignedInfo class of the xmlh002 package.
		LOG.trace("verifyEbicsContent(SignedInfoType) ENTER");

		final String canonicalizer = infoType.getCanonicalizationMethod().getAlgorithm();
		if (!"http://www.w3.org/TR/2001/REC-xml-c14n-20010315".equals(canonicalizer)) {
			throw new MessageContentException(Message.get("KANONISIERUNGS_ALGORITHMUS_0_E", canonicalizer));
		}

		final String signatureMethod = infoType.getSignatureMethod().getAlgorithm();
		verifySignatureMethod(signatureMethod);

		final List<Reference> refType = infoType.getReferences();
		if (refType != null && refType.size() == 1) {
			final String digestMethod = refType.get(0).getDigestMethod().getAlgorithm();
			if (!digester.getMethod().equals(digestMethod)) {
				throw new MessageContentException(Message.get("HASH_ALGORITHMUS_0_ENTSPRICHT_", digestMethod));
			}
			final List<de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Transform> transformType = refType.get(0).getTransforms().getTransforms();
			if (transformType != null && transformType.size() == 1) {
				final String transformMethod = transformType.get(0).getAlgorithm();
				if (!"http://www.w3.org/TR/2001/REC-xml-c14n-20010315".equals(transformMethod)) {
					throw new MessageContentException(Message.get("TRANSFORMATIONS_ALGORITHMUS_0_", transformMethod));
				}
			} else {
				throw new MessageContentException(Message.get("TRANSFORMATION_FEHLT_ODER_FALS"));
			}
		} else {
			throw new MessageContentException(Message.get("REFERENZ_FEHLT_ODER_FALSCHE_AN"));
		}
		LOG.trace("verifyEbicsContent(SignedInfoType) LEAVE");
	}

	/**
	 * Prüft die Signaturmethode gegen die der Ebics-Version.
	 * 
	 * @param signatureMethod
	 */
	private void verifySignatureMethod(final String signatureMethod) {
		LOG.debug(Message.get("SINGATURMETHODE_0", signatureMethod));
		// Checked before valueOf, so an unsupported version string ends in VersionException rather
		// than a failed lookup.
		if (EbicsProtocolVersion.isValidName(ebicsVersion)) {
			final EbicsProtocolVersion version = EbicsProtocolVersion.valueOf(ebicsVersion);
			String expectedSignatureMethod = version.getAuthenticationVersion().getSignatureMethod();
			// The signature method must equal exactly the one the configured version defines for
			// authentication.
			if (!expectedSignatureMethod.equals(signatureMethod)) {
				throw new MessageContentException(Message.get("SIGNATUR_ALGORITHMUS_0_ENTSPRI", signatureMethod));
			}
		} else {
			throw new VersionException(Message.get("EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion), null);
		}

	}

}
