/*
 * Adds an XML-DSig authentication signature, in place, to EBICS request, response and
 * NoPubKeyDigests request objects, then returns the same object. Each public sign overload writes
 * the configured schema version onto the document and builds a new SignedInfo. That SignedInfo
 * names C14N canonicalization, the signature and digest algorithms of the protocol version, and
 * one reference to every element with authenticate='true'. The overload then calls signing with a
 * marshaller for the matching schema. signing marshals and parses the object twice: the first pass
 * digests the authenticated elements and stores that digest in the reference, and the second
 * canonicalizes, digests and signs the SignedInfo that now holds it.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptSigner;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsMessageDigest;
import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.XmlDSigConstants;
import de.lanvetia.fis.travic.ebics.common.xmldsig.CanonicalizationMethod;
import de.lanvetia.fis.travic.ebics.common.xmldsig.DigestMethod;
import de.lanvetia.fis.travic.ebics.common.xmldsig.Reference;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureMethod;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureValue;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignedInfo;
import de.lanvetia.fis.travic.ebics.common.xmldsig.Transform;
import de.lanvetia.fis.travic.ebics.common.xmldsig.Transforms;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsNoPubKeyDigestsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;

import java.nio.charset.Charset;
import java.text.NumberFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Signiert Ebics-Dokumente mit der Authentifikations-Signatur.
 */
public final class AuthenticationSignerH005 implements XmlDSigConstants {

	private static final Log LOG = LogFactory.getLog(AuthenticationSignerH005.class);
	/**
	 * Turns the SignedInfo digest into signature bytes; a null or empty result counts as a
	 * cancelled callback.
	 */
	private final CryptSigner signer;
	/**
	 * Supplies the version string written into each document and, through getEbicsProtocolVersion,
	 * the algorithm names placed in SignedInfo.
	 */
	private final EbicsSchemaVersion ebicsSchemaVersion;
	/**
	 * Hashes both the authenticated content and the canonical SignedInfo, so both digests use the
	 * same algorithm.
	 */
	private final EbicsMessageDigest digester;

	/**
	 * Constructor.
	 * 
	 * @param signer
	 *            objekt, das die signatur erstellt
	 * @param digester
	 *            messagedigest, mit dem die daten gehashed werden
	 * @param ebicsSchemaVersion
	 *            version des schemas
	 */
	public AuthenticationSignerH005(final CryptSigner signer, final EbicsMessageDigest digester, final EbicsSchemaVersion ebicsSchemaVersion) {
		LOG.trace("AuthenticationSigner(CryptSigner) ENTER");
		this.signer = signer;
		this.ebicsSchemaVersion = ebicsSchemaVersion;
		this.digester = digester;
		LOG.trace("AuthenticationSigner(CryptSigner) LEAVE");
	}

	/**
	 * Signiert einen Request.
	 * 
	 * @param ebicsDoc
	 *            zu signierendes Dokument
	 * @return signiertes Dokument
	 */
	public final EbicsRequest sign(final EbicsRequest ebicsDoc) {
		LOG.trace("sign(...) ENTER");
		if (ebicsDoc == null) {
			throw new IllegalArgumentException(Message.get("PARAM_EBICSDOC_IST_NULL"));
		}

		// Set before marshalling, so the serialized form that is canonicalized and digested
		// carries the configured version.
		ebicsDoc.setVersion(ebicsSchemaVersion.getVersion());
		fillRequestWithSignatureData(ebicsDoc);

		// Marshaller bound to the H005 request schema location; signing uses it for both
		// serializations of the document.
		final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(EbicsSchemaVersion.H005.getEbicsRequestSchemalocationHint());

		// This is the SignatureType the fill step installed or reused; signing writes the digest
		// and signature value into it directly.
		SignatureType sigType = ebicsDoc.getAuthSignature();
		signing(ebicsDoc, m, sigType);
		ebicsDoc.setAuthSignature(sigType);

		debug(ebicsDoc);

		LOG.trace("sign(...) LEAVE");
		return ebicsDoc;

	}

	public final EbicsResponse sign(final EbicsResponse ebicsDoc) {
		LOG.trace("sign(...) ENTER");
		if (ebicsDoc == null) {
			throw new IllegalArgumentException(Message.get("PARAM_EBICSDOC_IST_NULL"));
		}

		ebicsDoc.setVersion(ebicsSchemaVersion.getVersion());
		fillResponsetWithSignatureData(ebicsDoc);

		final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(EbicsSchemaVersion.H005.getEbicsResponseSchemalocationHint());

		SignatureType sigType = ebicsDoc.getAuthSignature();
		signing(ebicsDoc, m, sigType);
		ebicsDoc.setAuthSignature(sigType);

		debug(ebicsDoc);

		LOG.trace("sign(...) LEAVE");
		return ebicsDoc;

	}

	public final EbicsNoPubKeyDigestsRequest sign(final EbicsNoPubKeyDigestsRequest ebicsDoc) {
		LOG.trace("sign(...) ENTER");
		if (ebicsDoc == null) {
			throw new IllegalArgumentException(Message.get("PARAM_EBICSDOC_IST_NULL"));
		}

		ebicsDoc.setVersion(ebicsSchemaVersion.getVersion());
		fillRequestWithSignatureData(ebicsDoc);

		final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(EbicsSchemaVersion.H005.getEbicsKeyMgmtRequestSchemalocationHint());

		SignatureType sigType = ebicsDoc.getAuthSignature();
		signing(ebicsDoc, m, sigType);
		ebicsDoc.setAuthSignature(sigType);

		debug(ebicsDoc);

		LOG.trace("sign(...) LEAVE");
		return ebicsDoc;

	}

	/**
	 * Builds the string only at debug level; the reported size is the character count of toString,
	 * labelled as bytes.
	 */
	private void debug(final Object ebicsDoc) {
		if (LOG.isDebugEnabled()) {
			final String doc = ebicsDoc.toString();
			final int size = doc.length();
			final NumberFormat formatter = NumberFormat.getIntegerInstance();
			LOG.debug("sign(...) marshalledEbicsDocument [" + formatter.format(size) + " Bytes]:\n" + doc);
		}
	}

	/**
	 * Berechnet den Digest der zu authentifizierenden Teile, danach die Signatur über SignedInfo.
	 */
	private void signing(final Object ebicsDoc, final EbicsXmlObjectMarshaller m, SignatureType sigType) {

		// Marshalled and parsed into a DOM so the canonicalizer can select nodes by XPath.
		Document document = XmlUtil.parseDocument(m.marshall(ebicsDoc));

		final C14Canonicalizer canonicalizer = new C14Canonicalizer();
		// The canonical bytes of all elements with authenticate='true' are the content the single
		// reference points to; the XPath matches the reference URI set in the fill methods.
		final byte[] messageToSign = canonicalizer.canonicalize(document, "//*[@authenticate='true']");

		LOG.debug("SIGN START: " + new String(messageToSign, Charset.forName("UTF-8")));

		final byte[] digestMessage = digester.digest(messageToSign);

		// The fill step replaced SignedInfo just before this call, so index 0 is the reference it
		// added.
		Reference ref1 = sigType.getSignedInfo().getReferences().get(0);
		ref1.setDigestValue(digestMessage);

		// Re-marshalled because the DOM parsed at the start has no DigestValue yet; canonicalizing
		// that DOM would sign a SignedInfo without the digest.
		document = XmlUtil.parseDocument(m.marshall(ebicsDoc));
		final byte[] signedInfoToSign = canonicalizer.canonicalize(document, "//ds:SignedInfo");

		final byte[] digestSignedInfo = digester.digest(signedInfoToSign);

		// The signer receives the digest of SignedInfo, not the canonical SignedInfo bytes.
		final byte[] signature = signer.sign(digestSignedInfo);
		// On a null or zero-length signature nothing is written to SignatureValue and the call
		// aborts with CallbackCancelException.
		if (signature == null || signature.length == 0) {
			throw new CallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
		}

		// A new SignatureValue replaces any value the document carried before.
		sigType.setSignatureValue(new SignatureValue());
		SignatureValue sigValue = sigType.getSignatureValue();
		sigValue.setValue(signature);
	}

	/**
	 * Befüllt die Signaturdaten eines Requests.
	 * 
	 * @param ebicsDoc
	 */
	private void fillRequestWithSignatureData(final EbicsRequest ebicsDoc) {
		// An existing SignatureType is kept, but SignedInfo is always replaced below, so
		// references from earlier calls do not pile up.
		if (ebicsDoc.getAuthSignature() == null) {
			ebicsDoc.setAuthSignature(new SignatureType());
		}
		SignatureType sig = ebicsDoc.getAuthSignature();

		sig.setSignedInfo(new SignedInfo());
		SignedInfo singInfo = sig.getSignedInfo();

		singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
		// Canonical XML 1.0 URI, the same value AuthenticationVerifier requires for both the
		// canonicalization method and the transform.
		singInfo.getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		singInfo.setSignatureMethod(new SignatureMethod());
		// Signature algorithm comes from the protocol version mapped from ebicsSchemaVersion, not
		// from the document's own version field.
		singInfo.getSignatureMethod().setAlgorithm(getEbicsProtocolVersion().getAuthenticationVersion().getSignatureMethod());

		Reference ref = new Reference();
		ref.setDigestMethod(new DigestMethod());
		ref.getDigestMethod().setAlgorithm(getEbicsProtocolVersion().getAuthenticationVersion().getDigestVersion().getAlgorithm());

		Transform trans = new Transform();
		trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		Transforms trnsf = new Transforms();

		trnsf.getTransforms().add(trans);
		ref.setTransforms(trnsf);
		// XPointer form of the XPath used in signing to select the authenticated elements.
		ref.setURI("#xpointer(//*[@authenticate='true'])");

		singInfo.getReferences().add(ref);

	}

	/**
	 * Befüllt die Signaturdaten des NoPubKeyDigests-Requests.
	 * 
	 * @param ebicsDoc
	 */
	private void fillRequestWithSignatureData(final EbicsNoPubKeyDigestsRequest ebicsDoc) {
		// Same SignedInfo layout as the EbicsRequest variant, for the NoPubKeyDigests request
		// type.
		if (ebicsDoc.getAuthSignature() == null) {
			ebicsDoc.setAuthSignature(new SignatureType());
		}
		SignatureType sig = ebicsDoc.getAuthSignature();

		sig.setSignedInfo(new SignedInfo());
		SignedInfo singInfo = sig.getSignedInfo();

		singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
		singInfo.getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		singInfo.setSignatureMethod(new SignatureMethod());
		singInfo.getSignatureMethod().setAlgorithm(getEbicsProtocolVersion().getAuthenticationVersion().getSignatureMethod());

		Reference ref = new Reference();
		ref.setDigestMethod(new DigestMethod());
		ref.getDigestMethod().setAlgorithm(getEbicsProtocolVersion().getAuthenticationVersion().getDigestVersion().getAlgorithm());

		Transform trans = new Transform();
		trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		Transforms trnsf = new Transforms();

		trnsf.getTransforms().add(trans);
		ref.setTransforms(trnsf);
		// \' inside a Java string literal is a plain quote, so this URI equals the one used for
		// the other document types.
		ref.setURI("#xpointer(//*[@authenticate=\'true\'])");

		singInfo.getReferences().add(ref);

	}

	/**
	 * Befüllt die Signaturdaten einer Response.
	 * 
	 * @param ebicsDoc
	 */
	private void fillResponsetWithSignatureData(final EbicsResponse ebicsDoc) {
		// Same SignedInfo layout as the request variants, applied to the response type.
		if (ebicsDoc.getAuthSignature() == null) {
			ebicsDoc.setAuthSignature(new SignatureType());
		}
		SignatureType sig = ebicsDoc.getAuthSignature();

		sig.setSignedInfo(new SignedInfo());
		SignedInfo singInfo = sig.getSignedInfo();

		singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
		singInfo.getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		singInfo.setSignatureMethod(new SignatureMethod());
		singInfo.getSignatureMethod().setAlgorithm(getEbicsProtocolVersion().getAuthenticationVersion().getSignatureMethod());

		Reference ref = new Reference();
		ref.setDigestMethod(new DigestMethod());
		ref.getDigestMethod().setAlgorithm(getEbicsProtocolVersion().getAuthenticationVersion().getDigestVersion().getAlgorithm());

		Transform trans = new Transform();
		trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		Transforms trnsf = new Transforms();

		trnsf.getTransforms().add(trans);
		ref.setTransforms(trnsf);
		ref.setURI("#xpointer(//*[@authenticate='true'])");

		singInfo.getReferences().add(ref);

	}

	private EbicsProtocolVersion getEbicsProtocolVersion() {
		// Maps the schema version string to the protocol version that supplies the authentication
		// signature and digest algorithm names.
		return EbicsProtocolVersion.valueOf(ebicsSchemaVersion.getVersion());
	}
}
