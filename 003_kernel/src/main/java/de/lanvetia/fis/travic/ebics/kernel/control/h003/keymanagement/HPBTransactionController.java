/*
 * Runs an HPB order, which downloads the bank's public keys, and turns the bank's answer into an
 * HPBResult on the transaction. execute builds a no-pub-key-digests request with a fresh nonce and
 * timestamp. It signs the request with the authentication signature from the supplied Signer,
 * sends it over the transport channel and unmarshals the key management response with schema
 * validation. If the result reports success, the transaction key in the response is decrypted with
 * the supplied Decrypter, and that key decodes the order data. The bank's authentication and
 * encryption keys, its certificates, or both are then copied into the result. Progress is reported
 * as one segment, 1 of 1, going from 0 to 100 percent.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement;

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
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationSignerH003;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmldsig.RSAKeyValue;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsKeyManagementResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsNoPubKeyDigestsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HPBResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.NoPubKeyDigestsRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.PubKeyValueType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.HPBResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPBTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.transport.CommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Unterklasse von {@link TransactionControllerBase} fuer die Auftragsart "HPB".
 * 
 */
public class HPBTransactionController extends TransactionControllerBase {
    private static final Log LOG = LogFactory.getLog(HPBTransactionController.class);
    /**
     * Used only in unmarshallOrderData to recover the transaction key of the response; the parent
     * receives null instead.
     */
    private final Decrypter decrypter;
    /**
     * Kept here for the CryptSigner in createX002Signature, which calls it when the authentication
     * signature is computed.
     */
    private final Signer signer;

    /**
     * @param tc
     *            TransportChannel that transports the DataObjects.
     * @param signer
     *            Signer fuer die Authentifikationssignatur.
     * @param decrypter
     *            Decrypter fuer den Transaktionsschluessel der Antwort.
     */
    public HPBTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter) {
        super(tc, signer, null, null); // Der Decrypter des Elternobjektes wird hier
                                       // nicht benoetigt. Daher wird null uebergeben.
        this.decrypter = decrypter;
        this.signer = signer;
    }

    /**
     * Produces the marshalled, signed request. It replaces AuthSignature with an empty
     * SignatureType, signs the document with an X002 digest in the H003 namespace, and marshals
     * the signed document with the key management request schema location hint. A null request
     * throws IllegalArgumentException.
     */
    protected final InputStream createX002Signature(EbicsNoPubKeyDigestsRequest request) {
        LOG.trace("createX002Signature(EbicsNoPubKeyDigestsRequestDocument) ENTER");

        if (request == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        request.setAuthSignature(new SignatureType());

        CryptSigner cryptSigner = new CryptSigner() {

            // Adapts the kernel Signer to the CryptSigner the authentication signer expects; the
            // digest is passed through unchanged.
            @Override
            public byte[] sign(byte[] digest) {
                LOG.trace("$CryptSigner.sign(byte[]) ENTER");

                try {
                    byte[] returnbyteArray = signer.sign(digest);
                    LOG.trace("$CryptSigner.sign(byte[]) LEAVE");
                    return returnbyteArray;
                } catch (EbicsTechnicalException e) {
                    // A signer failure leaves sign() as an InternalSecurityException that wraps
                    // the original EbicsTechnicalException.
                    throw new InternalSecurityException(e);
                }
            }
        };

        AuthenticationSignerH003 authenticationSigner = new AuthenticationSignerH003(cryptSigner, new X002MessageDigest(),
                EbicsXmlConstants.H003);
        // The signer's return value replaces the local reference, so the document that gets
        // marshalled is the signed one.
        request = authenticationSigner.sign(request);

        EbicsXmlObjectMarshaller marshaller = new EbicsXmlObjectMarshaller();
        InputStream requestInputStream = marshaller.marshall(request,
                EbicsSchemaVersion.H003.getEbicsKeyMgmtRequestSchemalocationHint());

        LOG.trace("createX002Signature(EbicsNoPubKeyDigestsRequestDocument) LEAVE");

        return requestInputStream;
    }

    /**
     * @param transaction
     *            Transaction that should be executed.
     */
    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // The inherited checkTransactionType rejects anything that is not an HPBTransaction, which
        // makes the cast below safe to perform.
        checkTransactionType(transaction, HPBTransaction.class);
        HPBTransaction tx = (HPBTransaction) transaction;

        // Aufruf von DataSink-Methoden
        notifyProgressChanged(0.0);
        notifyStartOfSegment(1L, 1L);

        DocumentFactory factory = new DocumentFactory();
        // A new nonce and the current timestamp are created on every call, so each request carries
        // its own values.
        EbicsNoPubKeyDigestsRequest ebicsDocument = factory.createDocument(tx, createNonce(), createCurrentTimestamp());

        InputStream requestInput = createX002Signature(ebicsDocument);

        InputStream responseInput = getTransportChannel().send(requestInput);

        EbicsKeyManagementResponse response;
        try {
            // The third argument turns schema validation on, against the key management response
            // schema. Only an IOException is reported to the DataSink as a failed transfer; any
            // other exception leaves without that notification.
            response = (EbicsKeyManagementResponse) new EbicsXmlObjectUnmarshaller().unmarshall(responseInput,
                    EbicsKeyManagementResponse.class, true,
                    EbicsSchemaVersion.H003.getEbicsKeyMgmtReponseSchemaXSD());
        } catch (IOException e) {
            // Datentransfer-Fehler an DataSink melden
            notifyDataTransferFailed(1L, 1L);
            throw new CommunicationException(e);
        }

        // A response that is not successful still yields a result carrying its return codes; a
        // successful one must also carry key data or certificates.
        Result result = extractResponse(response);
        tx.setResult(result);

        // This confirmation is reached only when sending, parsing and extraction have all finished
        // without an exception.
        notifyConfirmationOfSegment(1L, 1L);
        notifyProgressChanged(100.0);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    /**
     * Reads the technical return code and report text from the mutable header and the bank return
     * code from the body. It decides success through HPBResultImpl.isSuccess. On success, a
     * missing DataTransfer throws MessageFormatException. Keys and certificates are each extracted
     * when the authentication key info carries them, so a response may fill both. If it carries
     * neither, MessageContentException is thrown.
     */
    private final HPBResult extractResponse(EbicsKeyManagementResponse resp) {
        if (resp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }

        EbicsKeyManagementResponse ebics = resp;
        String technicalReturnCode = ebics.getHeader().getMutable().getReturnCode();
        String reportText = ebics.getHeader().getMutable().getReportText();
        String bankReturnCode = ebics.getBody().getReturnCode().getValue();

        HPBResultImpl result = new HPBResultImpl(technicalReturnCode, reportText, bankReturnCode);

        if (result.isSuccess()) {
            EbicsKeyManagementResponse.Body.DataTransfer dataTransfer = ebics.getBody().getDataTransfer();
            if (dataTransfer == null) {
                throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_NICHT_IM_"));
            }
            HPBResponseOrderDataType orderData = unmarshallOrderData(dataTransfer);
            // Only the authentication key info decides which form is read; the encryption key info
            // is then read in the same form.
            if (orderData.getAuthenticationPubKeyInfo().getPubKeyValue() != null) {
                extractKeys(orderData, result);
            }
            if (orderData.getAuthenticationPubKeyInfo().getX509Data() != null) {
                extractX509Certs(orderData, result);
            }
            if (orderData.getAuthenticationPubKeyInfo().getPubKeyValue() == null
                    && orderData.getAuthenticationPubKeyInfo().getX509Data() == null) {
                throw new MessageContentException(Message.get("ES_WURDE_WEDER_EIN_SCHL_SSEL_N"));
            }
        }
        return result;
    }

    /**
     * Converts each key into X.509-encoded public key bytes. Its timestamps were all overwritten
     * with the current time in unmarshallOrderData, so the timestamp setters receive the local
     * time of decoding rather than values sent by the bank.
     */
    private void extractKeys(HPBResponseOrderDataType orderData, HPBResultImpl result) {
        // Authentifizierungsschluessel auswerten, falls vorhanden
        if (orderData.getAuthenticationPubKeyInfo() != null) {

            PubKeyValueType pubAuthKeyValue = orderData.getAuthenticationPubKeyInfo().getPubKeyValue();

            result.setAuthenticationKey(extractKey(pubAuthKeyValue));

            if (pubAuthKeyValue.getTimeStamp() != null) {
                result.setTimestampAuthenticationKey(nullSafeCalendar(pubAuthKeyValue.getTimeStamp()));
            }
        }
        // Verschluesselungsschluessel auswerten, falls vorhanden
        if (orderData.getEncryptionPubKeyInfo() != null) {

            PubKeyValueType pubEncryKeyValue = orderData.getEncryptionPubKeyInfo().getPubKeyValue();

            result.setEncryptionKey(extractKey(pubEncryKeyValue));

            if (pubEncryKeyValue.getTimeStamp() != null) {
                result.setTimestampEncryptionKey(nullSafeCalendar(pubEncryKeyValue.getTimeStamp()));
            }
        }
    }

    /**
     * Collects the raw certificate bytes for each key. The X509Data child list mixes several
     * element kinds, so only JAXBElements whose local name is X509Certificate are kept. For
     * example, a list holding an issuer-serial element and one certificate yields one entry.
     */
    private void extractX509Certs(HPBResponseOrderDataType orderData, HPBResultImpl result) {
        // Authentifizierungszertifikat auswerten, falls vorhanden
        List<byte[]> authCertByteArray = new ArrayList<>();

        if (orderData.getAuthenticationPubKeyInfo() != null) {

            X509Data authX509Data = orderData.getAuthenticationPubKeyInfo().getX509Data();

            for (int i = 0; i < authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().size(); i++) {

                if (authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().get(i) instanceof JAXBElement<?>) {

                    @SuppressWarnings("unchecked")
                    JAXBElement<?> elem = (JAXBElement<?>) authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                            .get(i);

                    if (elem.getName().getLocalPart().equals("X509Certificate")) {
                        authCertByteArray.add((byte[]) elem.getValue());
                    }
                }
            }
        }
        // Verschluesselungszertifikat auswerten, falls vorhanden
        List<byte[]> encryCertByteArray = new ArrayList<>();

        if (orderData.getEncryptionPubKeyInfo() != null) {

            X509Data encryptX509Data = orderData.getEncryptionPubKeyInfo().getX509Data();

            for (int i = 0; i < encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().size(); i++) {
                if (encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames().get(i) instanceof JAXBElement<?>) {
                    @SuppressWarnings("unchecked")
                    JAXBElement<?> elem = (JAXBElement<?>) encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                            .get(i);
                    if (elem.getName().getLocalPart().equals("X509Certificate")) {
                        encryCertByteArray.add((byte[]) elem.getValue());
                    }
                }
            }
        }
        // Both lists need at least one entry. If either is empty, no certificate is stored at all
        // and MessageContentException is thrown, even when the other list is full.
        if (authCertByteArray != null && authCertByteArray.size() > 0 && encryCertByteArray != null && encryCertByteArray.size() > 0) {
            result.setAuthenticationCertificates(extractCertificates(authCertByteArray));
            result.setEncryptionCertificates(extractCertificates(encryCertByteArray));
        } else {
            throw new MessageContentException(Message.get("ES_WURDE_KEIN_AUTHENTIFIKATION"));
        }
    }

    /**
     * Recovers the transaction key, decodes and parses the order data, then stamps both
     * PubKeyValue timestamps with the current time. The order of steps matters, because the decode
     * stream needs the key from the first step.
     */
    private HPBResponseOrderDataType unmarshallOrderData(EbicsKeyManagementResponse.Body.DataTransfer dataTransfer) {
        byte[] encryptedKey = dataTransfer.getDataEncryptionInfo().getTransactionKey();
        E002TransactionKey transactionKey;
        try {
            byte[] decrypted = decrypter.decrypt(encryptedKey);
            // A null or empty key from the Decrypter is treated as a cancelled callback, not as a
            // decryption error.
            if (decrypted == null || decrypted.length == 0) {
                throw new CallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
            }
            transactionKey = CryptoServiceFactory.getInstance().createE002TransactionKey(decrypted);
        } catch (IllegalArgumentException e) {
            // Invalid key material, reported as IllegalArgumentException, and a decrypter failure,
            // reported as EbicsSecurityException, both surface as InternalSecurityException.
            throw new InternalSecurityException(e);
        } catch (EbicsSecurityException e) {
            throw new InternalSecurityException(e);
        }
        // Auftragsdaten fuer den Decode-Stream Base64-kodieren
        ByteArrayInputStream encrypted = new ByteArrayInputStream(
                Base64Converter.encode(dataTransfer.getOrderData().getValue()).getBytes(StandardCharsets.UTF_8));
        InputStream decrypted = OrderDataStreamFactory.createDecodeInputStream(transactionKey, encrypted);

        HPBResponseOrderDataType dataDocument;
        try {
            // Unmarshalling runs with schema validation against the H003 orders schema; an
            // IOException from the decode stream becomes UnexpectedException.
            dataDocument = (HPBResponseOrderDataType) new EbicsXmlObjectUnmarshaller().unmarshall(decrypted,
                    HPBResponseOrderDataType.class, true, EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
        } catch (IOException ioe) {
            throw new UnexpectedException(ioe);
        }

        try {
            // Setze den Key-Zeitstempel auf aktuelle Uhrzeit
            dataDocument.getAuthenticationPubKeyInfo().getPubKeyValue()
                    .setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
            // Both key infos and their PubKeyValue elements are dereferenced here without a check,
            // so this step relies on the bank sending both key values.
            dataDocument.getEncryptionPubKeyInfo().getPubKeyValue()
                    .setTimeStamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }
        return dataDocument;
    }

    /**
     * Base64-encodes each certificate into the same index, so the order of the array follows the
     * order in the response; an empty list gives an empty array.
     */
    private String[] extractCertificates(List<byte[]> certByteArray) {
        String[] certStrArray = new String[certByteArray.size()];
        for (int i = 0; i < certByteArray.size(); i++) {
            certStrArray[i] = Base64Converter.encode(certByteArray.get(i));
        }
        return certStrArray;
    }

    private byte[] extractKey(PubKeyValueType pubKey) {
        RSAKeyValue keyValue = pubKey.getRSAKeyValue();

        // Signum 1 reads the bytes as an unsigned big-endian number, so a leading 0x80 byte gives
        // 128 rather than a negative value.
        BigInteger exponent = new BigInteger(1, keyValue.getExponent());
        BigInteger modulus = new BigInteger(1, keyValue.getModulus());
        // The crypto service builds the public key from modulus and exponent; its X.509 encoding
        // is what the result stores.
        return CryptoServiceFactory.getInstance().createEX00PublicKey(modulus, exponent).getX509KeyBytes();
    }

    /**
     * Builds the unsigned HPB request: version H003, authenticate set to true, an empty signature
     * element, a static header filled by the inherited standard header logic, an empty mutable
     * header and an empty body.
     */
    protected static final class DocumentFactory extends KeyRequestDocumentFactory {
        private final Log log = LogFactory.getLog(DocumentFactory.class);

        public final EbicsNoPubKeyDigestsRequest createDocument(HPBTransaction transaction, byte[] nonce, Calendar timestamp) {
            EbicsNoPubKeyDigestsRequest ebicsDocument = new ObjectFactory().createEbicsNoPubKeyDigestsRequest();
            ebicsDocument.setVersion(EbicsSchemaVersion.H003.getVersion());

            ebicsDocument.setHeader(new EbicsNoPubKeyDigestsRequest.Header());
            ebicsDocument.getHeader().setAuthenticate(true);
            // The empty signature is a placeholder; createX002Signature replaces it before
            // signing.
            ebicsDocument.setAuthSignature(new SignatureType());

            // Auftragsart HPB
            Order order = new Order(OrderType.HPB, OrderAttribute.DZHNN, null);

            // The static header must be present before the mutable header and body are added,
            // because addStaticHeader attaches it to the header object.
            addStaticHeader(ebicsDocument.getHeader(), transaction, order, nonce, timestamp);

            // Erzeuge ein leeres MutableHeaderType
            ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

            ebicsDocument.setBody(new EbicsNoPubKeyDigestsRequest.Body());

            return ebicsDocument;
        }

        /**
         * Puts a fresh static header on the header object and fills it in place, with order, nonce
         * and timestamp, through the inherited createStandardStaticHeader.
         */
        private void addStaticHeader(EbicsNoPubKeyDigestsRequest.Header header, EbicsTransaction transaction, Order order,
                byte[] nonce, Calendar timestamp) {
            log.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");

            header.setStatic(new NoPubKeyDigestsRequestStaticHeaderType());

            NoPubKeyDigestsRequestStaticHeaderType staticHeader = header.getStatic();

            createStandardStaticHeader(staticHeader, transaction, order, nonce, timestamp);

            log.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
        }
    }
}
