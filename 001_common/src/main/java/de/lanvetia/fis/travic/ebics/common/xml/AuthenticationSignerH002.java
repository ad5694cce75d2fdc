/*
 * Builds and inserts the XML-DSig authentication signature for EBICS H002 request, response and
 * key-management request objects, changing each object in place and returning it. Every public
 * sign overload rejects null, then calls its fill method, which replaces the SignedInfo with one
 * canonicalization method, the signature and digest algorithms taken from the protocol version,
 * and a single Reference to all elements marked authenticate='true'. The shared signing method
 * then marshals the object, canonicalizes and digests the marked elements, stores that digest in
 * the reference, marshals again, canonicalizes and digests SignedInfo, and has the CryptSigner
 * sign that digest into a new SignatureValue. Filling must come before signing, because signing
 * reads the first reference of the SignedInfo that filling creates.
 */
package de.lanvetia.fis.travic.ebics.common.xml;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptSigner;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsMessageDigest;
import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.XmlDSigConstants;
import de.lanvetia.fis.travic.ebics.common.xmlh002.EbicsNoPubKeyDigestsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh002.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh002.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.CanonicalizationMethod;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.DigestMethod;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Reference;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Signature;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.SignatureMethod;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.SignatureValue;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.SignedInfo;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Transform;
import de.lanvetia.fis.travic.ebics.common.xmlh002.xmldsig.Transforms;

import java.text.NumberFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Diese Klasse implementiert die Signierung der EBICS Requests und
 * Responses.
 *
 */
public final class AuthenticationSignerH002
    implements XmlDSigConstants {

    /** Logger Instanz. */
    private static final Log LOG =
        LogFactory.getLog(AuthenticationSignerH003.class);

    /** Signer fuer das Signieren von XML-Daten. */
    private final CryptSigner signer;

    /** Ebics Schema version. **/
    private final EbicsSchemaVersion ebicsSchemaVersion;

    /** ebicsDigester. */
    private final EbicsMessageDigest digester;

    /** Konstruktor.
     * @param theSigner
     *            aktuelle Instanz
     * @param theDigester
     *            aktuelle Instanz
     * @param authVersion
     *            die EBICS-Schemaversion
     */
    public AuthenticationSignerH002(final CryptSigner theSigner,
                                    final EbicsMessageDigest theDigester,
                                    final EbicsSchemaVersion authVersion) {
        LOG.trace("AuthenticationSigner(CryptSigner) ENTER");
        this.signer = theSigner;
        // The schema version is kept only to look up the protocol version, whose authentication
        // version supplies the signature and digest algorithm identifiers written into each
        // SignedInfo.
        this.ebicsSchemaVersion = authVersion;
        this.digester = theDigester;
        LOG.trace("AuthenticationSigner(CryptSigner) LEAVE");
    }

    /**
     * @param ebicsDoc
     *            das Request Doc
     * @return das signierte Dokument (gleiche Referenz)
     */
    public final EbicsRequest sign(final EbicsRequest ebicsDoc) {
        LOG.trace("sign(...) ENTER");
        // Argumentpruefung
        if (ebicsDoc == null) {
            // A null document is rejected before any signature element is created or changed.
            throw new IllegalArgumentException(
                Message.get("PARAM_EBICSDOC_IST_NULL"));
        }
        // Den Signaturtag vorausfuellen.
        fillRequestWithSignatureData(ebicsDoc);
        // Each overload picks the schema location hint that matches its document type; the same
        // marshaller serves both marshalling passes inside signing.
        final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(
                EbicsSchemaVersion.H002.getEbicsRequestSchemalocationHint());
        // Read after filling, so this is the signature object whose SignedInfo was just rebuilt
        // and cannot be null.
        final Signature sigType = ebicsDoc.getAuthSignature();
        // signing sets the digest and SignatureValue on sigType; the request path relies on
        // sigType being the document's own signature object, so no set call follows.
        this.signing(ebicsDoc, m, sigType);

        debug(ebicsDoc);
        LOG.trace("sign(...) LEAVE");
        return ebicsDoc;
    }
    /**
     * @param ebicsDoc
     *            das Response Doc
     * @return das signierte Dokument (gleiche Referenz)
     */
    public final EbicsResponse sign(final EbicsResponse ebicsDoc) {
        LOG.trace("sign(...) ENTER");
        // Argumentpruefung
        if (ebicsDoc == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_EBICSDOC_IST_NULL"));
        }
        // Same filling steps as for requests, applied to the response's signature element.
        this.fillResponsetWithSignatureData(ebicsDoc);
        final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(
                EbicsSchemaVersion.H002.getEbicsResponseSchemalocationHint());
        final Signature sigType = ebicsDoc.getAuthSignature();
        this.signing(ebicsDoc, m, sigType);
        // The completed signature is stored on the response again after signing.
        ebicsDoc.setAuthSignature(sigType);
        debug(ebicsDoc);
        LOG.trace("sign(...) LEAVE");
        return ebicsDoc;
    }

    /**
     * Signs a key-management request the same way as a normal request, differing only in the
     * schema location hint used for marshalling.
     */
    public final EbicsNoPubKeyDigestsRequest sign(final EbicsNoPubKeyDigestsRequest ebicsDoc) {
        LOG.trace("sign(...) ENTER");
        // Argumentpruefung
        if (ebicsDoc == null) {
            throw new IllegalArgumentException(
                    Message.get("PARAM_EBICSDOC_IST_NULL"));
        }
        fillRequestWithSignatureData(ebicsDoc);
        final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller(
                EbicsSchemaVersion.H002.getEbicsKeyMgmtRequestSchemalocationHint());
        final Signature sigType = ebicsDoc.getAuthSignature();
        this.signing(ebicsDoc, m, sigType);
        debug(ebicsDoc);
        LOG.trace("sign(...) LEAVE");
        return ebicsDoc;
    }

    /** Debug Ausgabe.
     * @param ebicsDoc
     *            das Document
     */
    private void debug(final Object ebicsDoc) {
        // The document's toString is built only when debug logging is on; the figure logged is the
        // length of that text, grouped by the default locale's NumberFormat, e.g. 12345 becomes
        // 12,345 in an English locale.
        if (LOG.isDebugEnabled()) {
            final String doc = ebicsDoc.toString();
            final int size = doc.length();
            final NumberFormat formatter =
                NumberFormat.getIntegerInstance();
            LOG.debug("sign(...) marshalledEbicsDocument ["
                    + formatter.format(size)
                    + " Bytes]:\n"
                    + doc
                    );
        }
    }
    /**
     * @param ebicsDoc
     *            das Request oder Response Doc
     * @param m
     *            der Marshaller
     * @param sigType XMLSignature
     */
    private void signing(final Object ebicsDoc,
                         final EbicsXmlObjectMarshaller m,
                         final Signature sigType) {
        // First pass: the object is marshalled and parsed into a DOM so it can be canonicalized;
        // the new reference has no digest value yet.
        Document document = XmlUtil.parseDocument(m.marshall(ebicsDoc));
        final C14Canonicalizer canonicalizer = new C14Canonicalizer();
        // The XPath gathers every element with authenticate='true' into one canonical byte
        // sequence, the data the reference URI names.
        byte[] messageToSign =
            canonicalizer.canonicalize(
                document,
                "//*[@authenticate='true']");
        // 2. Bearbeitungsschritt des EBICS Paketes:
        //   o Digest Bilden aus den kanonisierten (bezeichnet mit authenticate=true) Daten
        byte[] digestMessage = digester.digest(messageToSign);

        // 3. Bearbeitungsschritt des EBICS Paketes:
        //   o Digest in die Referenz einsetzen.
        Reference ref1 = sigType.getSignedInfo()
                        .getReferences().get(0);
        // Storing the digest changes the object, so it must be marshalled again before SignedInfo
        // is canonicalized; reusing the first DOM would sign a SignedInfo without the digest.
        ref1.setDigestValue(digestMessage);

        // Second pass: SignedInfo, now holding the digest, is canonicalized and digested, and only
        // that digest is handed to the signer.
        document = XmlUtil.parseDocument(m.marshall(ebicsDoc));
        //   o Signieren des Tags <SignedInfo>
        //   o c14canon
        byte[] signedInfoToSign =
            canonicalizer.canonicalize(
                document,
                "//ds:SignedInfo");
        //   o Nachricht hashen / digestieren
        byte[] digestSignedInfo = digester.digest(signedInfoToSign);
        //   o Nachricht signieren
        byte[] signature = signer.sign(digestSignedInfo);

        // A null or empty result from the signer counts as a cancelled callback and aborts with
        // CallbackCancelException; the reference then keeps its new digest but no new
        // SignatureValue is set.
        if ((signature == null) || (signature.length == 0)) {
            throw new CallbackCancelException(
                Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
        }

        // 4. Bearbeitungsschritt des EBICS Paketes.
        //   o Signatur in das XMLDocument einsetzen; dort
        //     wo sie hingehoert.
        sigType.setSignatureValue(new SignatureValue());
        // A fresh SignatureValue replaces any earlier one, so a re-signed document never keeps an
        // old value.
        SignatureValue sigValue = sigType.getSignatureValue();
        sigValue.setValue(signature);
    }

    /**
     * @param ebicsDoc
     *            das Request Doc
     */
    private void fillRequestWithSignatureData(final EbicsRequest ebicsDoc) {
        // Wir generieren immer: ein Element des gleichen Namens wird das bestehende
        // Ueberschreiben.
        //  <authSignature>
        //      <ds:SignedInfo>
        //          <ds:CanonicalizationMethod>
        //          <ds:SignatureMethod>
        //          <ds:Reference>
        //              <ds:DigestMethod/>
        //              <ds:Transform Algorithm="http://www.w3.org/TR/2001/REC-xml-c14n-20010315"/>
        //          </ds:Reference>
        //      </ds:SignedInfo>
        //      <ds:SignatureValue>
        //  </authSignature>
        if (ebicsDoc.getAuthSignature() == null) {
            // A missing signature element is created; an existing one is kept, but its SignedInfo
            // is always replaced below, dropping any earlier references.
            ebicsDoc.setAuthSignature(new Signature());
        }
        Signature sig = ebicsDoc.getAuthSignature();
        sig.setSignedInfo(new SignedInfo());
        SignedInfo singInfo = sig.getSignedInfo();
        singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
        // Canonicalization is fixed to inclusive Canonical XML 1.0, the same algorithm as the
        // transform below.
        singInfo.getCanonicalizationMethod()
            .setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        singInfo.setSignatureMethod(new SignatureMethod());
        // The signature algorithm follows the protocol version derived from the schema version
        // given to the constructor.
        singInfo.getSignatureMethod()
            .setAlgorithm(
                    this.getEbicsProtocolVersion()
                    .getAuthenticationVersion()
                    .getSignatureMethod());
        Reference ref = new Reference();
        ref.setDigestMethod(new DigestMethod());
        ref.getDigestMethod()
            .setAlgorithm(getEbicsProtocolVersion()
                    .getAuthenticationVersion()
                    .getDigestVersion()
                    .getAlgorithm());
        Transform trans = new Transform();
        trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        Transforms trnsf = new Transforms();
        trnsf.getTransforms().add(trans);
        ref.setTransforms(trnsf);
        // The URI selects every element with authenticate='true', matching the XPath used in
        // signing; if the two differ, the digest covers other data than the reference names.
        ref.setURI("#xpointer(//*[@authenticate='true'])");
        // Exactly one reference is added to the fresh SignedInfo, and signing reads it at index 0.
        singInfo.getReferences().add(ref);
    }
    /**
     * @param ebicsDoc
     *            das Request Doc
     */
    private void fillRequestWithSignatureData(final EbicsNoPubKeyDigestsRequest ebicsDoc) {
        // Wir generieren immer: ein Element des gleichen Namens wird das bestehende
        // Ueberschreiben.
        //  <authSignature>
        //      <ds:SignedInfo>
        //          <ds:CanonicalizationMethod>
        //          <ds:SignatureMethod>
        //          <ds:Reference>
        //              <ds:DigestMethod/>
        //              <ds:Transform Algorithm="http://www.w3.org/TR/2001/REC-xml-c14n-20010315"/>
        //          </ds:Reference>
        //      </ds:SignedInfo>
        //      <ds:SignatureValue>
        //  </authSignature>
        if (ebicsDoc.getAuthSignature() == null) {
            // Same steps as the request variant; only the document type differs.
            ebicsDoc.setAuthSignature(new Signature());
        }
        Signature sig = ebicsDoc.getAuthSignature();
        sig.setSignedInfo(new SignedInfo());
        SignedInfo singInfo = sig.getSignedInfo();
        singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
        singInfo.getCanonicalizationMethod()
            .setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        singInfo.setSignatureMethod(new SignatureMethod());
        singInfo.getSignatureMethod()
            .setAlgorithm(
                    this.getEbicsProtocolVersion()
                    .getAuthenticationVersion()
                    .getSignatureMethod());
        Reference ref = new Reference();
        ref.setDigestMethod(new DigestMethod());
        ref.getDigestMethod()
            .setAlgorithm(getEbicsProtocolVersion()
                    .getAuthenticationVersion()
                    .getDigestVersion()
                    .getAlgorithm());
        Transform trans = new Transform();
        trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        Transforms trnsf = new Transforms();
        trnsf.getTransforms().add(trans);
        ref.setTransforms(trnsf);
        ref.setURI("#xpointer(//*[@authenticate='true'])");
        singInfo.getReferences().add(ref);
    }
    /**
     * @param ebicsDoc
     *            das Response Doc
     */
    private void fillResponsetWithSignatureData(final EbicsResponse ebicsDoc) {
        // Wir generieren immer: ein Element des gleichen Namens wird das bestehende
        // Ueberschreiben.
        //  <authSignature>
        //      <ds:SignedInfo>
        //          <ds:CanonicalizationMethod>
        //          <ds:SignatureMethod>
        //          <ds:Reference>
        //              <ds:DigestMethod/>
        //              <ds:Transform Algorithm="http://www.w3.org/TR/2001/REC-xml-c14n-20010315"/>
        //          </ds:Reference>
        //      </ds:SignedInfo>
        //      <ds:SignatureValue>
        //  </authSignature>
        if (ebicsDoc.getAuthSignature() == null) {
            // Same steps as the request variant, applied to the response's signature element.
            ebicsDoc.setAuthSignature(new Signature());
        }
        Signature sig = ebicsDoc.getAuthSignature();
        sig.setSignedInfo(new SignedInfo());
        SignedInfo singInfo = sig.getSignedInfo();
        singInfo.setCanonicalizationMethod(new CanonicalizationMethod());
        singInfo.getCanonicalizationMethod()
            .setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        singInfo.setSignatureMethod(new SignatureMethod());
        singInfo.getSignatureMethod()
            .setAlgorithm(
                    this.getEbicsProtocolVersion()
                    .getAuthenticationVersion()
                    .getSignatureMethod());
        Reference ref = new Reference();
        ref.setDigestMethod(new DigestMethod());
        ref.getDigestMethod()
            .setAlgorithm(getEbicsProtocolVersion()
                    .getAuthenticationVersion()
                    .getDigestVersion()
                    .getAlgorithm());
        Transform trans = new Transform();
        trans.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        Transforms trnsf = new Transforms();
        trnsf.getTransforms().add(trans);
        ref.setTransforms(trnsf);
        ref.setURI("#xpointer(//*[@authenticate='true'])");
        singInfo.getReferences().add(ref);
    }

    /**
     * Liefert die EbicsProtocolVersion zur eingestellten Schema-Version.
     *
     * @return die EBICS Protocolversion
     */
    private EbicsProtocolVersion getEbicsProtocolVersion() { // NOSONAR
        // Looks up the protocol version by the schema's version string on each call; nothing is
        // cached between calls.
        return EbicsProtocolVersion.valueOf(
                this.ebicsSchemaVersion.getVersion());
    }
}
