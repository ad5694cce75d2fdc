/*
 * Runs an HPB download that fetches the bank's authentication and encryption certificates and
 * judges whether they can be trusted. `execute` builds a header-only request through
 * `DocumentFactory` with a fresh nonce and timestamp. `createX002Signature` authentication-signs
 * and marshals it through the signer callback, and the channel sends it. The response is
 * unmarshalled and schema-validated. On success, `unmarshallOrderData` uses the decrypter callback
 * to recover the transaction key and decrypt the order data. `extractX509Certs` pulls out the
 * certificates as Base64 strings, and `verifyCertificates` checks them against the previously
 * known certificates stored on the transaction, setting the trustworthy flag.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptSigner;
import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E002TransactionKey;
import de.lanvetia.fis.travic.ebics.common.crypt.X002MessageDigest;
import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationSignerH005;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsKeyManagementResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsNoPubKeyDigestsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HPBResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.NoPubKeyDigestsRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.HPBResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPBTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.security.CertificateVerifier;
import de.lanvetia.fis.travic.ebics.kernel.transport.CommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controller class for executing transactions in the format <b>H005</b>.
 * 
 */
public class HPBTransactionController extends TransactionControllerBase {

    private static final Log LOG = LogFactory.getLog(HPBTransactionController.class);

    /**
     * Used only in `unmarshallOrderData` to decrypt the transaction key sent by the bank.
     */
    private final Decrypter decrypter;
    /**
     * Wrapped in a `CryptSigner` for the authentication signature; the same object is also handed
     * to the superclass.
     */
    private final Signer signer;
    /**
     * Passed to every certificate chain verification; single-certificate checks do not use it.
     */
    private final ServerParameters server;

    /**
     * Constructor.
     * 
     * @param tc
     *            the communication channel.
     * @param signer
     *            a callback for signing messages.
     * @param decrypter
     *            a callback for decrypting messages.
     * @param server
     *            additional server parameters.
     */
    public HPBTransactionController(TransportChannel tc, Signer signer,
            Decrypter decrypter, ServerParameters server) {
        // The superclass receives the signer and null for its remaining two arguments; the
        // decrypter is kept only in this class.
        super(tc, signer, null, null);
        this.decrypter = decrypter;
        this.signer = signer;
        this.server = server;
    }

    /**
     * The returned stream is not closed here because the caller owns it; `execute` passes it
     * straight to the transport channel.
     */
    @SuppressWarnings("resource")
    protected final InputStream createX002Signature(EbicsNoPubKeyDigestsRequest request) {
        LOG.debug("createX002Signature(EbicsNoPubKeyDigestsRequestDocument) ENTER");

        if (request == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        // Replaces any existing signature element with an empty `SignatureType` before signing;
        // `DocumentFactory` also sets one, so this overwrites it.
        request.setAuthSignature(new SignatureType());

        // Adapter from the `Signer` callback to `CryptSigner`. It passes the digest through and
        // rethrows the callback's `EbicsTechnicalException` as `InternalSecurityException`.
        CryptSigner cryptSigner = new CryptSigner() {
            @Override
            public byte[] sign(byte[] digest) {
                LOG.trace("$CryptSigner.sign(byte[]) ENTER");

                try {
                    byte[] returnbyteArray = signer.sign(digest);
                    LOG.trace("$CryptSigner.sign(byte[]) LEAVE");
                    return returnbyteArray;
                } catch (EbicsTechnicalException e) {
                    throw new InternalSecurityException(e);
                }
            }
        };


        // The authentication signature is built with an X002 digest for the H005 namespace.
        AuthenticationSignerH005 authenticationSigner = new AuthenticationSignerH005(cryptSigner,
                new X002MessageDigest(), EbicsXmlConstants.H005);
        // The object returned by `sign` replaces the local reference, so the signed request is the
        // one that gets marshalled.
        request = authenticationSigner.sign(request);

        InputStream requestInputStream = new EbicsXmlObjectMarshaller()
                .marshall(request, EbicsSchemaVersion.H005.getEbicsKeyMgmtRequestSchemalocationHint());

        LOG.debug("createX002Signature(EbicsNoPubKeyDigestsRequestDocument) LEAVE");
        return requestInputStream;
    }

    @Override
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");
        // Precedes the cast on the next line, so a transaction of the wrong type is rejected
        // before the cast.
        checkTransactionType(transaction, HPBTransaction.class);
        HPBTransaction tx = (HPBTransaction) transaction;
        // Progress goes to 0 at start and to 100 only after the result is stored; an exception
        // anywhere in between leaves it unfinished.
        notifyProgressChanged(0.0);

        DocumentFactory factory = new DocumentFactory();
        // Each call gets a new nonce and the current timestamp, so no two requests share header
        // values.
        EbicsNoPubKeyDigestsRequest request = factory.createDocument(tx, createNonce(),
                createCurrentTimestamp());
        
        InputStream requestInput = createX002Signature(request);
        InputStream responseInput = getTransportChannel().send(requestInput);

        EbicsKeyManagementResponse response;

        try {
            // The `true` flag and the response XSD make the unmarshaller validate the bank's
            // reply. An `IOException` while reading it is rethrown as `CommunicationException`.
            response = (EbicsKeyManagementResponse) new EbicsXmlObjectUnmarshaller()
                    .unmarshall(responseInput, EbicsKeyManagementResponse.class, true,
                        EbicsSchemaVersion.H005.getEbicsKeyMgmtReponseSchemaXSD());
        } catch (IOException e) {
            throw new CommunicationException(e);
        }

        // The certificates previously stored on the transaction are the reference for
        // verification; null arrays mean no earlier certificates are known.
        HPBResult result = extractResponse(response, tx.getAuthenticationCerfificatesOld(),
                tx.getEncryptionCerfificatesOld());

        tx.setResult(result);
        notifyProgressChanged(100.0);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    /**
     * Returns true only when both certificate kinds pass. Authentication is checked first, and
     * encryption is checked only if authentication passed. One received certificate is checked
     * alone against index 0 of the old array, or against null. Any other count, including zero,
     * goes to chain verification with the full arrays and the server parameters. Example: 1
     * authentication and 3 encryption certificates are checked by `verifyCertificate`, then
     * `verifyCertificateChain`.
     */
    private boolean verifyCertificates(HPBResult result, String[] authenticationCerfificates,
            String[] encryptionCerfificates) {
        // Stays false when the result lacks either certificate array, so a result without
        // certificates is never trusted.
        boolean isVerified = false;
        CryptoServiceFactory fac = CryptoServiceFactory.getInstance();
        CertificateVerifier verifier = new CertificateVerifier();

        if (result.getAuthenticationCertificates() != null
                && result.getEncryptionCertificates() != null) {

            if (result.getAuthenticationCertificates().length == 1) {
                // When old certificates are given, only their first entry is compared in the
                // single-certificate case; an empty old array would fail on index 0.
                if (authenticationCerfificates != null) {
                    isVerified = verifier.verifyCertificate(fac
                            .createX509Certificate(result.getAuthenticationCertificates()[0]),
                             fac.createX509Certificate(authenticationCerfificates[0]));
                } else {
                    isVerified = verifier.verifyCertificate(fac
                            .createX509Certificate(result.getAuthenticationCertificates()[0]),
                            null);
                }
            } else {
                if (authenticationCerfificates != null) {
                    isVerified = verifier.verifyCertificateChain(
                            fac.createX509Certificates(result.getAuthenticationCertificates()),
                            fac.createX509Certificates(authenticationCerfificates), server);
                } else {
                    isVerified = verifier.verifyCertificateChain(
                            fac.createX509Certificates(result.getAuthenticationCertificates()),
                            null, server);
                }
            }

            // `isVerified` guards both branches. Once the authentication check fails, no
            // encryption check runs and false is returned.
            if (result.getEncryptionCertificates().length == 1 && isVerified) {
                if (encryptionCerfificates != null) {
                    isVerified = verifier.verifyCertificate(fac
                            .createX509Certificate(result.getEncryptionCertificates()[0]),
                            fac.createX509Certificate(encryptionCerfificates[0]));
                } else {
                    isVerified = verifier.verifyCertificate(
                            fac.createX509Certificate(result.getEncryptionCertificates()[0]),
                            null);
                }
            } else if (isVerified) {
                if (encryptionCerfificates != null) {
                    isVerified = verifier.verifyCertificateChain(
                            fac.createX509Certificates(result.getEncryptionCertificates()),
                            fac.createX509Certificates(encryptionCerfificates), server);
                } else {
                    isVerified = verifier.verifyCertificateChain(
                            fac.createX509Certificates(result.getEncryptionCertificates()), null,
                            server);
                }
            }

        }

        return isVerified;
    }

    /**
     * Copies the return codes into an `HPBResultImpl`. Only a successful result goes on to decrypt
     * the order data, extract certificates and set trustworthiness. An unsuccessful result is
     * returned with its codes only, without certificates or a trust flag.
     */
    private final HPBResult extractResponse(EbicsKeyManagementResponse resp,
            String[] authenticationCerfificatesOld,
            String[] encryptionCerfificatesOld) {
        if (resp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }

        String technicalReturnCode;
        String reportText;
        String bankReturnCode;
        EbicsKeyManagementResponse ebics = resp;
        // The technical return code and report text come from the mutable header, while the bank
        // return code comes from the body.
        technicalReturnCode = ebics.getHeader().getMutable().getReturnCode();
        reportText = ebics.getHeader().getMutable().getReportText();
        bankReturnCode = ebics.getBody().getReturnCode().getValue();

        HPBResultImpl result = new HPBResultImpl(technicalReturnCode, reportText, bankReturnCode);

        if (result.isSuccess()) {
            EbicsKeyManagementResponse.Body.DataTransfer dataTransfer = ebics.getBody()
                    .getDataTransfer();

            // A success response must carry `DataTransfer`; a missing one is a
            // `MessageFormatException` rather than an empty result.
            if (dataTransfer == null) {
                throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_NICHT_IM_"));
            }

            HPBResponseOrderDataType orderData = unmarshallOrderData(dataTransfer);

            // Certificates are extracted only when the authentication key info carries `X509Data`;
            // otherwise the check on the next statement throws `MessageContentException`.
            if (orderData.getAuthenticationPubKeyInfo().getX509Data() != null) {
                extractX509Certs(orderData, result);
            }

            if (orderData.getAuthenticationPubKeyInfo().getX509Data() == null) {
                throw new MessageContentException(Message.get("ES_WURDE_KEIN_ZERTIFIKAT_N"));
            }

            // Trust is decided after extraction, so `verifyCertificates` sees the certificate
            // arrays just set on the result.
            result.setTrustworthy(
                    verifyCertificates(result, authenticationCerfificatesOld,
                            encryptionCerfificatesOld));

        }

        return result;
    }

    /**
     * From each key info's `X509Data`, keeps only `JAXBElement` entries with local name
     * `X509Certificate`, in document order. Issuer serials, SKIs and subject names are skipped. At
     * least one certificate of each kind is required; otherwise `MessageContentException` is
     * thrown and nothing is set on the result.
     */
    private void extractX509Certs(HPBResponseOrderDataType orderData, HPBResultImpl result) {
        X509Data authX509Data = orderData.getAuthenticationPubKeyInfo().getX509Data();
        X509Data encryptX509Data = orderData.getEncryptionPubKeyInfo().getX509Data();

        List<byte[]> authCertByteArray = new ArrayList<>();
        for (int i = 0; i < authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().size(); i++) {

            if (authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().get(i) instanceof JAXBElement<?>) {
                JAXBElement<?> elem = (JAXBElement<?>) authX509Data
                        .getX509IssuerSerialsAndX509SKISAndX509SubjectNames().get(i);

                if (elem.getName().getLocalPart().equals("X509Certificate")) {
                    authCertByteArray.add((byte[]) elem.getValue());
                }
            }
        }

        List<byte[]> encryCertByteArray = new ArrayList<>();

        for (int i = 0; i < encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                .size(); i++) {
            if (encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                    .get(i) instanceof JAXBElement<?>) {
                JAXBElement<?> elem = (JAXBElement<?>) encryptX509Data
                        .getX509IssuerSerialsAndX509SKISAndX509SubjectNames().get(i);

                if (elem.getName().getLocalPart().equals("X509Certificate")) {
                    encryCertByteArray.add((byte[]) elem.getValue());
                }
            }
        }

        if (authCertByteArray == null || authCertByteArray.size() <= 0
                || encryCertByteArray == null || encryCertByteArray.size() <= 0) {
            throw new MessageContentException(Message.get("ES_WURDE_KEIN_AUTHENTIFIKATION"));
        } else {
            // Both arrays are set together, so the result holds either both certificate kinds or
            // neither.
            result.setAuthenticationCertificates(extractCertificates(authCertByteArray));
            result.setEncryptionCertificates(extractCertificates(encryCertByteArray));
        }
    }

    /**
     * Decrypts the transaction key through the decrypter callback, then decrypts and parses the
     * order data with that key. A null or empty callback result counts as a cancelled callback.
     * `IllegalArgumentException` and `EbicsSecurityException` from key handling are rethrown as
     * `InternalSecurityException`.
     */
    private HPBResponseOrderDataType unmarshallOrderData(final EbicsKeyManagementResponse.Body.DataTransfer dataTransfer) {
        // decrypt the transaction key
        byte[] encryptedKey = dataTransfer.getDataEncryptionInfo().getTransactionKey();
        E002TransactionKey transactionKey;

        try {
            byte[] decrypted = decrypter.decrypt(encryptedKey);

            if (decrypted == null || decrypted.length == 0) {
                throw new CallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
            }

            transactionKey = CryptoServiceFactory.getInstance().createE002TransactionKey(decrypted);
        } catch (IllegalArgumentException e) {
            throw new InternalSecurityException(e);
        } catch (EbicsSecurityException e) {
        	throw new InternalSecurityException(e);
        }

        // The raw order data bytes are Base64-encoded and turned into UTF-8 bytes, the form that
        // is passed with the transaction key to `createDecodeInputStream`.
        InputStream encrypted = new ByteArrayInputStream(
                Base64Converter.encode(dataTransfer.getOrderData().getValue())
                        .getBytes(StandardCharsets.UTF_8));

        InputStream decrypted = OrderDataStreamFactory.createDecodeInputStream(transactionKey,
                encrypted);

        HPBResponseOrderDataType dataDocument;

        try {
            // Validates the decrypted data against the H005 orders schema while unmarshalling; an
            // `IOException` here becomes `UnexpectedException`.
            dataDocument = (HPBResponseOrderDataType) new EbicsXmlObjectUnmarshaller()
                    .unmarshall(decrypted, HPBResponseOrderDataType.class, true,
                        EbicsSchemaVersion.H005.getEbicsOrdersSchemaXSD());
        } catch (IOException ioe) {
            throw new UnexpectedException(ioe);
        }

        return dataDocument;
    }

    /**
     * Turns each certificate byte array into a Base64 string at the same index; an empty list
     * gives an empty array.
     */
    private String[] extractCertificates(List<byte[]> certByteArray) {
        String[] certStrArray = new String[certByteArray.size()];

        for (int i = 0; i < certByteArray.size(); i++) {
            certStrArray[i] = Base64Converter.encode(certByteArray.get(i));
        }

        return certStrArray;
    }

    /**
     * Builds the HPB request skeleton. It sets the H005 version, a header flagged for
     * authentication with an empty signature placeholder, a static header for an HPB order, an
     * empty mutable header and an empty body. Signing happens later in `createX002Signature`.
     */
    protected static final class DocumentFactory extends KeyRequestDocumentFactory {

        private final Log log = LogFactory.getLog(DocumentFactory.class);

        public final EbicsNoPubKeyDigestsRequest createDocument(HPBTransaction transaction,
                byte[] nonce, Calendar timestamp) {
            EbicsNoPubKeyDigestsRequest ebicsDocument = new ObjectFactory().createEbicsNoPubKeyDigestsRequest();
            ebicsDocument.setVersion(EbicsSchemaVersion.H005.getVersion());

            ebicsDocument
                    .setHeader(new EbicsNoPubKeyDigestsRequest.Header());
            ebicsDocument.getHeader().setAuthenticate(true);
            ebicsDocument.setAuthSignature(new SignatureType());

            // An HPB order with null as its second argument; it exists only to supply the order
            // type to the static header.
            Order order = new Order(OrderType.HPB, null);
            addStaticHeader(ebicsDocument.getHeader(), transaction, order, nonce, timestamp);

            ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

            ebicsDocument.setBody(new EbicsNoPubKeyDigestsRequest.Body());

            return ebicsDocument;
        }

        private void addStaticHeader(EbicsNoPubKeyDigestsRequest.Header header,
                EbicsTransaction transaction, Order order, byte[] nonce,
                Calendar timestamp) {
            log.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");

            // The static header is attached first and then read back, so the object filled by
            // `createStandardStaticHeader` is the one held by the header.
            header.setStatic(new NoPubKeyDigestsRequestStaticHeaderType());
            NoPubKeyDigestsRequestStaticHeaderType staticHeader = header.getStatic();

            createStandardStaticHeader(staticHeader, transaction, order, nonce, timestamp);
            log.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
        }
    }
}
