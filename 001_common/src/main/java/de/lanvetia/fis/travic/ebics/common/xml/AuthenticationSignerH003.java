/*
 * Attaches an XML-DSig authentication signature to EBICS H003 request, response and key-management
 * request objects. Each public sign overload rejects null and fills the document's AuthSignature
 * with a fresh SignedInfo skeleton. That skeleton holds C14N canonicalization, signature and
 * digest algorithms taken from the protocol version, and one reference to the elements marked
 * authenticate='true'. It then calls signing, which marshals the document, digests the canonical
 * marked elements into that reference, marshals again so SignedInfo carries the DigestValue,
 * digests the canonical SignedInfo and hands that digest to the CryptSigner. The passed object is
 * changed in place and returned; the fill step must run first because signing reads reference 0.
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
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsNoPubKeyDigestsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsResponse;

import java.text.NumberFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Klasse zur Signatur von EBICS-Strukturen.
 * 
 */
public final class AuthenticationSignerH003
    implements XmlDSigConstants
{

    // -- Class Fields -----------------------------------------------

    /**
     * Log der Klasse.
     */
    private static final Log LOG =
        LogFactory.getLog(AuthenticationSignerH003.class);

    // -- Object Fields ----------------------------------------------

    /**
     * Signierer
     */
    private final CryptSigner signer;

    /**
     * Ebics SchemaVersion
     */
    private final EbicsSchemaVersion ebicsSchemaVersion;

    /**
     * Digest Algorithmus.
     */
    private final EbicsMessageDigest digester;

    // -- Public Constructors -----------------------------------------

    /**
     * Konstruktor.
     * 
     * @param signer Signierer
     * @param digester MessageDigest
     * @param ebicsSchemaVersion EbicsSchemaVersion
     */
    public AuthenticationSignerH003(final CryptSigner signer, final EbicsMessageDigest digester,
                                    final EbicsSchemaVersion ebicsSchemaVersion)
    {
        super();

        LOG.trace("AuthenticationSigner(CryptSigner) ENTER");

        // Stored without null checks, so a null signer or digester fails only when signing reaches
        // it. A null schema version fails in the fill step, which reads the version through
        // getEbicsProtocolVersion.
        this.signer = signer;
        this.ebicsSchemaVersion = ebicsSchemaVersion;
        this.digester = digester;

        LOG.trace("AuthenticationSigner(CryptSigner) LEAVE");

    }

    // -- Object Methods ----------------------------------------------

    /**
     * Signiert die EBICS-Anfrage.
     * 
     * @param ebicsDoc Ebics
     */
    public final EbicsRequest sign(final EbicsRequest ebicsDoc)
    {

        LOG.trace("sign(...) ENTER");

        // Null input is rejected before any part of the document is touched; the exception text is
        // looked up through Message under this key.
        if (ebicsDoc == null)
        {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSDOC_IST_NULL"));
        }

        // Set Signature Structure in EbicsRequest
        this.fillRequestWithSignatureData(ebicsDoc);

        // XML Marshalling
        EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(
                EbicsSchemaVersion.H003.getEbicsRequestSchemalocationHint());
        // XML Signatur
        SignatureType sigType = ebicsDoc.getAuthSignature();

        // The skeleton filled just above must already be in place, because signing writes the
        // digest into its first reference and then signs SignedInfo. The marshaller is built with
        // the H003 request schema location hint.
        signing(ebicsDoc, m, sigType);

        // ... und in das Dokument zurückschreiben
        ebicsDoc.setAuthSignature(sigType);

        // Only produces output when debug logging is enabled; it does not change the returned
        // document.
        debug(ebicsDoc);

        LOG.trace("sign(...) LEAVE");

        // The same instance that was passed in is returned, now holding both the DigestValue and
        // the SignatureValue.
        return ebicsDoc;

    }

    /**
     * Signiert die EBICS-Antwort.
     * 
     * @param ebicsDoc Ebics
     */
    public final EbicsResponse sign(final EbicsResponse ebicsDoc)
    {

        LOG.trace("sign(...) ENTER");

        if (ebicsDoc == null)
        {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSDOC_IST_NULL"));
        }

        // Set Signature Structure in EbicsResponse
        this.fillResponsetWithSignatureData(ebicsDoc);

        // XML Marshalling
        EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(
                EbicsSchemaVersion.H003.getEbicsResponseSchemalocationHint());
        // XML Signatur
        SignatureType sigType = ebicsDoc.getAuthSignature();

        // Same flow as the request overload, but with the response fill step and the H003 response
        // schema location hint. The response fill does not set the version attribute.
        signing(ebicsDoc, m, sigType);

        // ... und in das Dokument zurückschreiben
        ebicsDoc.setAuthSignature(sigType);

        debug(ebicsDoc);

        LOG.trace("sign(...) LEAVE");

        return ebicsDoc;

    }

    /**
     * Signiert die EBICS-Anfrage.
     * 
     * @param ebicsDoc Ebics
     */
    public final EbicsNoPubKeyDigestsRequest sign(final EbicsNoPubKeyDigestsRequest ebicsDoc)
    {

        LOG.trace("sign(...) ENTER");

        if (ebicsDoc == null)
        {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSDOC_IST_NULL"));
        }

        // Set Signature Structure in EbicsRequest
        this.fillRequestWithSignatureData(ebicsDoc);

        // XML Marshalling
        EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(
                EbicsSchemaVersion.H003.getEbicsKeyMgmtRequestSchemalocationHint());
        // XML Signatur
        SignatureType sigType = ebicsDoc.getAuthSignature();

        // Uses the fill overload for this type, which, unlike the EbicsRequest one, leaves the
        // version attribute untouched. The marshaller uses the H003 key-management schema location
        // hint.
        signing(ebicsDoc, m, sigType);

        // ... und in das Dokument zurückschreiben
        ebicsDoc.setAuthSignature(sigType);

        debug(ebicsDoc);

        LOG.trace("sign(...) LEAVE");

        return ebicsDoc;

    }

    /**
     * Erzeugt DEBUG-Logs.
     * 
     * @param ebicsDoc Ebics Document
     */
    private void debug(final Object ebicsDoc)
    {

        // The guard keeps toString and number formatting from running when debug logging is off.
        if (LOG.isDebugEnabled())
        {
            // Marshall to String
            String doc = ebicsDoc.toString();
            // The figure logged as Bytes is the character count of toString(), formatted with the
            // default locale's grouping; for example, 12345 may print as 12,345 or 12.345.
            int size = doc.length();
            // Formatter
            NumberFormat formatter = NumberFormat.getIntegerInstance();
            LOG.debug("sign(...) marshalledEbicsDocument ["
                      + formatter.format(size)
                      + " Bytes]:\n"
                      + doc);
        }
    }

    /**
     * Berechnet Digest und Signatur(Content muss bereits in sigType gesetzt
     * sein).
     * 
     * @param ebicsDoc Ebics
     * @param m Marshaller
     * @param sigType Signature Type
     */
    private void signing(final Object ebicsDoc, final EbicsXmlObjectMarshaller m,
                         final SignatureType sigType)
    {

        // XML Parsing
        Document document = XmlUtil.parseDocument(m.marshall(ebicsDoc));
        // C14N
        C14Canonicalizer canonicalizer = new C14Canonicalizer();
        // Digest
        byte[] messageToSign = canonicalizer.canonicalize(document, "//*[@authenticate='true']");
        // The XPath selects every element with authenticate='true', the same set the reference URI
        // names, so the digest covers what the reference claims. The algorithm used is whatever
        // the injected digester applies.
        byte[] digestMessage = this.digester.digest(messageToSign);

        // Reference -> DigestValue
        Reference ref1 = sigType.getSignedInfo().getReferences().get(0);
        // This must happen before the second marshalling, because DigestValue sits inside
        // SignedInfo and is therefore part of what gets signed below.
        ref1.setDigestValue(digestMessage);

        // XML Parsing xth time
        document = XmlUtil.parseDocument(m.marshall(ebicsDoc));
        // The document is marshalled anew because the first DOM was built before DigestValue was
        // set. Only the canonical ds:SignedInfo element feeds the signature.
        byte[] signedInfoToSign = canonicalizer.canonicalize(document, "//ds:SignedInfo");
        // The signer receives this digest of SignedInfo, not the canonical bytes themselves.
        byte[] digestSignedInfo = this.digester.digest(signedInfoToSign);
        // Signature
        byte[] signature = signer.sign(digestSignedInfo);

        // A null or empty result is treated as a cancelled callback. The exception leaves the
        // already written DigestValue in place but sets no SignatureValue.
        if (signature == null
            || signature.length == 0)
        {
            throw new CallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
        }

        // A new SignatureValue replaces any value left from an earlier signing before the
        // signature bytes are stored.
        sigType.setSignatureValue(new SignatureValue());
        SignatureValue sigValue = sigType.getSignatureValue();
        sigValue.setValue(signature);

    }

    // -- Private Methods --------------------------------------------

    /**
     * Befüllt den Request mit den nötigen Signaturdaten.
     * 
     * @param ebicsDoc Ebics Dokument
     */
    private void fillRequestWithSignatureData(final EbicsRequest ebicsDoc)
    {

        // An existing SignatureType is reused, but its SignedInfo is replaced below, so signing
        // the same object twice still yields exactly one reference.
        if (ebicsDoc.getAuthSignature() == null)
        {
            ebicsDoc.setAuthSignature(new SignatureType());
        }
        // set SchemaVersion
        ebicsDoc.setVersion(this.ebicsSchemaVersion.getVersion());

        // Signature
        SignatureType sig = ebicsDoc.getAuthSignature();
        // A fresh SignedInfo drops any earlier reference list. signing relies on the single
        // reference added at the end sitting at index 0.
        sig.setSignedInfo(new SignedInfo());
        // SignedInfo
        SignedInfo singInfo = sig.getSignedInfo();
        singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
        // Writes the W3C Canonical XML 1.0 identifier (without comments) as the canonicalization
        // method.
        singInfo.getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        singInfo.setSignatureMethod(new SignatureMethod());
        // The signature method URI, and the digest algorithm below, come from the protocol
        // version, which is resolved from the configured schema version on each call.
        singInfo.getSignatureMethod()
            .setAlgorithm(
                          getEbicsProtocolVersion().getAuthenticationVersion().getSignatureMethod());
        // Reference
        Reference ref = new Reference();
        ref.setDigestMethod(new DigestMethod());
        ref.getDigestMethod()
            .setAlgorithm(
                          getEbicsProtocolVersion().getAuthenticationVersion().getDigestVersion()
                              .getAlgorithm());
        // Transform
        Transform trans = new Transform();
        // The single transform names the same canonicalization as SignedInfo.
        trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        // Transforms
        Transforms trnsf = new Transforms();
        trnsf.getTransforms().add(trans);

        ref.setTransforms(trnsf);
        // This XPointer must select the same elements as the XPath in signing. Changing one
        // without the other makes the DigestValue cover different content from what the reference
        // states.
        ref.setURI("#xpointer(//*[@authenticate='true'])");
        singInfo.getReferences().add(ref);

    }

    /**
     * Befuellt den Request mit den noetigen Signaturdaten.
     * 
     * @param ebicsDoc Ebics Dokument
     */
    private void fillRequestWithSignatureData(final EbicsNoPubKeyDigestsRequest ebicsDoc)
    {

        // Builds the same skeleton as the EbicsRequest overload, but without setting the version
        // attribute on the document.
        if (ebicsDoc.getAuthSignature() == null)
        {
            ebicsDoc.setAuthSignature(new SignatureType());
        }

        // Signature
        SignatureType sig = ebicsDoc.getAuthSignature();
        sig.setSignedInfo(new SignedInfo());
        // SignedInfo
        SignedInfo singInfo = sig.getSignedInfo();
        singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
        singInfo.getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        singInfo.setSignatureMethod(new SignatureMethod());
        singInfo.getSignatureMethod()
            .setAlgorithm(
                          getEbicsProtocolVersion().getAuthenticationVersion().getSignatureMethod());
        // Reference
        Reference ref = new Reference();
        ref.setDigestMethod(new DigestMethod());
        ref.getDigestMethod()
            .setAlgorithm(
                          getEbicsProtocolVersion().getAuthenticationVersion().getDigestVersion()
                              .getAlgorithm());
        // Transform
        Transform trans = new Transform();
        trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        // Transforms
        Transforms trnsf = new Transforms();
        trnsf.getTransforms().add(trans);

        ref.setTransforms(trnsf);
        ref.setURI("#xpointer(//*[@authenticate='true'])");
        singInfo.getReferences().add(ref);

    }

    /**
     * Befuellt die Response mit den noetigen Signaturdaten.
     * 
     * @param ebicsDoc Ebics Dokument
     */
    private void fillResponsetWithSignatureData(final EbicsResponse ebicsDoc)
    {

        // Builds the same skeleton for a response; the version attribute is not set here either.
        if (ebicsDoc.getAuthSignature() == null)
        {
            ebicsDoc.setAuthSignature(new SignatureType());
        }

        // Signature
        SignatureType sig = ebicsDoc.getAuthSignature();
        sig.setSignedInfo(new SignedInfo());
        // SignedInfo
        SignedInfo singInfo = sig.getSignedInfo();
        singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
        singInfo.getCanonicalizationMethod().setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        singInfo.setSignatureMethod(new SignatureMethod());
        singInfo.getSignatureMethod()
            .setAlgorithm(
                          getEbicsProtocolVersion().getAuthenticationVersion().getSignatureMethod());
        // Reference
        Reference ref = new Reference();
        ref.setDigestMethod(new DigestMethod());
        ref.getDigestMethod()
            .setAlgorithm(
                          getEbicsProtocolVersion().getAuthenticationVersion().getDigestVersion()
                              .getAlgorithm());
        // Transform
        Transform trans = new Transform();
        trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        // Transforms
        Transforms trnsf = new Transforms();
        trnsf.getTransforms().add(trans);

        ref.setTransforms(trnsf);
        ref.setURI("#xpointer(//*[@authenticate='true'])");
        singInfo.getReferences().add(ref);

    }

    /**
     * Gibt die EbicsProtocolVersion zurück.
     * 
     * @return EbicsProtocolVersion
     */
    private EbicsProtocolVersion getEbicsProtocolVersion()
    {
        // Resolves the protocol constant from the configured version string, so that string must
        // name an existing protocol version. Each fill step calls this twice.
        return EbicsProtocolVersion.valueOf(this.ebicsSchemaVersion.getVersion());
    }

}
