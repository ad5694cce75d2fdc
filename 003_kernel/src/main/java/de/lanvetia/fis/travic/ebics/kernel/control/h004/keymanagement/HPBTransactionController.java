/*
 * Asks the bank for its public keys in an HPB exchange and turns the answer into an HPBResult.
 * execute has the nested DocumentFactory build an EbicsNoPubKeyDigestsRequest with a fresh nonce
 * and timestamp. It signs the request with an X002 authentication signature through the injected
 * Signer, sends the marshalled XML and reads back a schema-checked key-management response. On
 * success, extractResponse decrypts the embedded order data using the transaction key recovered by
 * the injected Decrypter. It then fills the result with RSA keys, certificates or both. Progress
 * is reported as 0 before building the request and 100 after the result is set.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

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
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationSignerH004;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmldsig.RSAKeyValue;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmldsig.X509Data;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsKeyManagementResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsNoPubKeyDigestsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HPBResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.NoPubKeyDigestsRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.PubKeyValueType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.TransactionControllerBase;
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
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse bildet den Kommunikationskernel fuer eine HPB-Anforderung. (HPB-Request)
 */
public class HPBTransactionController extends TransactionControllerBase {
    private static final Log LOG = LogFactory.getLog(HPBTransactionController.class);

    /**
     * Recovers the plain transaction key bytes from the encrypted key in the response. An empty or
     * null answer is treated as a cancelled callback.
     */
    private final Decrypter decrypter;
    /**
     * Kept here as well as being handed to the base class, because the anonymous CryptSigner in
     * createX002Signature calls it directly.
     */
    private final Signer signer;

    /**
     * Erzeugt einen neuen HPBTransactionController.
     *
     * @param tc
     *            der Transportchannel
     * @param signer
     *            der Signatur-Signer
     * @param decrypter
     *            der Decrypter fuer den Transaktionsschluessel
     */
    public HPBTransactionController(final TransportChannel tc, final Signer signer,
        final Decrypter decrypter) {
        super(tc, signer, null, null);
        this.decrypter = decrypter;
        this.signer = signer;
    }

    /**
     * Unterschreibt das uebergebene Dokument mit dem X002-Algorithmus.
     *
     * @param document
     *            das zu unterschreibende Dokument.
     *
     * @return das unterschriebene Dokument
     */
    protected final InputStream createX002Signature(final EbicsNoPubKeyDigestsRequest document) {
        LOG.debug("createX002Signature(EbicsNoPubKeyDigestsRequestDocument) ENTER");

        if (document == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }
        InputStream returnStream;
        de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsNoPubKeyDigestsRequest doc = document;
        SignatureType signatureType = new SignatureType();
        // A fresh, empty AuthSignature replaces any signature element already present, including
        // the one DocumentFactory sets, before the document is signed.
        doc.setAuthSignature(signatureType);

        // Adapts the kernel Signer to the CryptSigner that the XML signer uses. It signs the
        // digest bytes it receives, and an EbicsTechnicalException from the Signer surfaces as
        // InternalSecurityException.
        CryptSigner cryptSigner = new CryptSigner() {

            @Override
            public byte[] sign(final byte[] digest) {
                LOG.trace("$CryptSigner.sign(byte[]) ENTER");
                try {
                    byte[] returnbyteArray = HPBTransactionController.this.signer.sign(digest);
                    LOG.trace("$CryptSigner.sign(byte[]) LEAVE");
                    return returnbyteArray;
                } catch (EbicsTechnicalException e) {
                    throw new InternalSecurityException(e);
                }
            }
        };

        // The signer is configured with the X002 digest and the H004 namespace. The request it
        // returns is the one that is marshalled.
        AuthenticationSignerH004 authenticationSigner = new AuthenticationSignerH004(
            cryptSigner, new X002MessageDigest(), EbicsXmlConstants.H004);
        de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsNoPubKeyDigestsRequest return_request = authenticationSigner
            .sign(doc);
        // The marshalled stream carries the key-management schema location hint, and this stream
        // is exactly what execute sends.
        returnStream = new EbicsXmlObjectMarshaller().marshall(return_request,
            EbicsSchemaVersion.H004.getEbicsKeyMgmtRequestSchemalocationHint());

        LOG.debug("createX002Signature(EbicsNoPubKeyDigestsRequestDocument) LEAVE");
        return returnStream;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // Param pruefen
        checkTransactionType(transaction, HPBTransaction.class);

        HPBTransaction tx = (HPBTransaction) transaction;

        notifyProgressChanged(0.0);

        // aus der Transaktion das Request-Document erzeugen
        DocumentFactory factory = new DocumentFactory();
        // Each call gets a new nonce and the current timestamp from the base class.
        EbicsNoPubKeyDigestsRequest request = factory.createDocument(tx, createNonce(),
            createCurrentTimestamp());

        InputStream requestInput = createX002Signature(request);

        // Request senden
        InputStream responseInput = getTransportChannel().send(requestInput);
        EbicsKeyManagementResponse response;
        // The response is unmarshalled against the H004 key-management response schema. An
        // IOException while reading it becomes a CommunicationException.
        try {
            // Response einlesen
            response = (EbicsKeyManagementResponse) new EbicsXmlObjectUnmarshaller().unmarshall(
                responseInput,
                EbicsKeyManagementResponse.class,
                true,
                EbicsSchemaVersion.H004.getEbicsKeyMgmtReponseSchemaXSD());
        } catch (IOException e) {
            throw new CommunicationException(e);
        }

        // Response auswerten
        Result result = extractResponse(response);
        tx.setResult(result);

        // Progress reaches 100 only when parsing and evaluation finish without an exception. Any
        // failure leaves it at 0.
        notifyProgressChanged(100.0);

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    /**
     * Builds the result from the header's technical return code and report text and from the
     * body's bank return code. Key material is added only when isSuccess is true; otherwise only
     * the codes are returned.
     */
    private HPBResult extractResponse(final EbicsKeyManagementResponse resp) {
        if (resp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }
        EbicsKeyManagementResponse ebics = resp;

        String technicalReturnCode = ebics.getHeader().getMutable().getReturnCode();
        String reportText = ebics.getHeader().getMutable().getReportText();
        String bankReturnCode = ebics.getBody().getReturnCode().getValue();

        HPBResultImpl result = new HPBResultImpl(technicalReturnCode, reportText, bankReturnCode);

        if (result.isSuccess()) {
            // kommen wir hierher, so wurden die Keys abgefragt und muessen bereitgestellt werden.

            // Verschluesselte Ebics-Order extrahieren
            EbicsKeyManagementResponse.Body.DataTransfer dataTransfer = ebics.getBody()
                .getDataTransfer();
            // A successful response without a DataTransfer element is rejected with
            // MessageFormatException.
            if (dataTransfer == null) {
                throw new MessageFormatException(Message.get(
                    "ELEMENT_DATATRANSFER_NICHT_IM_"));
            }

            // OrderData aus der HPBResponse auslesen und entschluesseln
            HPBResponseOrderDataType orderData = unmarshallOrderData(dataTransfer);

            // The authentication key info decides the form. A PubKeyValue yields raw keys,
            // X509Data yields certificates, and both can be filled into the same result. The
            // encryption key info is read in whichever form the authentication info uses.
            if (orderData.getAuthenticationPubKeyInfo().getPubKeyValue() != null) {
                extractKeys(orderData, result);
            }

            if (orderData.getAuthenticationPubKeyInfo().getX509Data() != null) {
                extractX509Certs(orderData, result);
            }

            // When neither form is present, the response holds no usable key and is rejected with
            // MessageContentException.
            if ((orderData.getAuthenticationPubKeyInfo().getPubKeyValue() == null)
                && (orderData.getAuthenticationPubKeyInfo().getX509Data() == null)) {
                throw new MessageContentException(Message.get("ES_WURDE_WEDER_EIN_SCHL_SSEL_N"));
            }

        }

        return result;
    }

    /**
     * For both keys, the RSA modulus and exponent are turned into X.509-encoded public key bytes,
     * and each key's timestamp is passed through nullSafeCalendar.
     */
    private void extractKeys(final HPBResponseOrderDataType orderData, final HPBResultImpl result) {
        PubKeyValueType pubAuthKeyValue = orderData.getAuthenticationPubKeyInfo().getPubKeyValue();
        PubKeyValueType pubEncryKeyValue = orderData.getEncryptionPubKeyInfo().getPubKeyValue();
        result.setAuthenticationKey(extractKey(pubAuthKeyValue));
        result.setTimestampAuthenticationKey(nullSafeCalendar(pubAuthKeyValue.getTimeStamp()));
        result.setEncryptionKey(extractKey(pubEncryKeyValue));
        result.setTimestampEncryptionKey(nullSafeCalendar(pubEncryKeyValue.getTimeStamp()));
    }

    private void extractX509Certs(final HPBResponseOrderDataType orderData,
        final HPBResultImpl result) {

        X509Data authX509Data = orderData.getAuthenticationPubKeyInfo().getX509Data();
        X509Data encryptX509Data = orderData.getEncryptionPubKeyInfo().getX509Data();

        // Only JAXB elements whose local name is X509Certificate are kept from the mixed content
        // list; issuer serials, SKIs, subject names and other content are skipped. For example, a
        // list holding one X509SubjectName element and two X509Certificate elements yields two
        // byte arrays.
        List<byte[]> authCertByteArray = new ArrayList<byte[]>();
        for (int i = 0; i < authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
            .size(); i++) {
            if (authX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                .get(i) instanceof JAXBElement<?>) {
                JAXBElement<?> elem = (JAXBElement<?>) authX509Data
                    .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                    .get(i);
                if (elem.getName().getLocalPart().equals("X509Certificate")) {
                    authCertByteArray.add((byte[]) elem.getValue());
                }
            }
        }

        List<byte[]> encryCertByteArray = new ArrayList<byte[]>();
        for (int i = 0; i < encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
            .size(); i++) {
            if (encryptX509Data.getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                .get(i) instanceof JAXBElement<?>) {
                JAXBElement<?> elem = (JAXBElement<?>) encryptX509Data
                    .getX509IssuerSerialsAndX509SKISAndX509SubjectNames()
                    .get(i);
                if (elem.getName().getLocalPart().equals("X509Certificate")) {
                    encryCertByteArray.add((byte[]) elem.getValue());
                }
            }
        }
        // Both lists need at least one certificate. If either is empty, no certificates are set
        // and MessageContentException is thrown.
        if ((authCertByteArray != null) && (authCertByteArray.size() > 0)
            && (encryCertByteArray != null) && (encryCertByteArray.size() > 0)) {
            result.setAuthenticationCertificates(extractCertificates(authCertByteArray));
            result.setEncryptionCertificates(extractCertificates(encryCertByteArray));
        } else {
            throw new MessageContentException(Message.get("ES_WURDE_KEIN_AUTHENTIFIKATION"));
        }
    }

    /**
     * Works in two stages. The Decrypter recovers the symmetric transaction key.
     * OrderDataStreamFactory then wraps the order data in a decoding stream using that key, and
     * the result is unmarshalled into HPBResponseOrderDataType against the H004 orders schema.
     */
    private HPBResponseOrderDataType unmarshallOrderData(
        final EbicsKeyManagementResponse.Body.DataTransfer dataTransfer) {

        // Transaktionsschluessel entschluesseln
        byte[] encryptedKey = dataTransfer.getDataEncryptionInfo().getTransactionKey();
        E002TransactionKey transactionKey;
        try {
            byte[] decrypted = decrypter.decrypt(encryptedKey);
            // A null or empty key is read as the user cancelling the callback and raised as
            // CallbackCancelException.
            if ((decrypted == null) || (decrypted.length == 0)) {
                throw new CallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
            }
            transactionKey = CryptoServiceFactory.getInstance().createE002TransactionKey(
                decrypted);
        } catch (IllegalArgumentException e) {
            throw new InternalSecurityException(e);
        } catch (EbicsSecurityException e) {
            throw new InternalSecurityException(e);
        }
        // Order Daten entschluesseln, dekomprimieren und dearchivieren
        ByteArrayInputStream encrypted = new ByteArrayInputStream(
            Base64Converter.encode(
                dataTransfer.getOrderData().getValue())
                .getBytes(StandardCharsets.UTF_8));
        InputStream decrypted = OrderDataStreamFactory.createDecodeInputStream(
            transactionKey, encrypted);

        // Daten einlesen und verwerten
        try {
            return (HPBResponseOrderDataType) new EbicsXmlObjectUnmarshaller()
                .unmarshall(decrypted, HPBResponseOrderDataType.class, true,
                    EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
        } catch (IOException ioe) {
            throw new UnexpectedException(ioe);
        }
    }

    /**
     * Returns one Base64 string per certificate, in list order. An empty list gives an empty
     * array.
     */
    private String[] extractCertificates(final List<byte[]> certByteArray) {
        String[] certStrArray = new String[certByteArray.size()];
        for (int i = 0; i < certByteArray.size(); i++) {
            certStrArray[i] = Base64Converter.encode(certByteArray.get(i));
        }
        return certStrArray;
    }

    /**
     * Signum 1 reads the exponent and modulus bytes as unsigned big-endian numbers, so a leading
     * byte of 0x80 or above does not make them negative. For example, the single byte 0xFF becomes
     * 255, not -1.
     */
    private byte[] extractKey(final PubKeyValueType pubKey) {
        RSAKeyValue keyValue = pubKey.getRSAKeyValue();
        BigInteger exponent = new BigInteger(1, keyValue.getExponent());
        BigInteger modulus = new BigInteger(1, keyValue.getModulus());
        return CryptoServiceFactory.getInstance().createEX00PublicKey(modulus, exponent)
            .getX509KeyBytes();
    }

    /**
     * Erzeugt das Dokument der HPB-Anforderung.
     */
    protected static final class DocumentFactory extends KeyRequestDocumentFactory {

        private final Log log = LogFactory.getLog(DocumentFactory.class);

        /**
         * erzeugt ein EbicsNoPubKeyDigestsRequest Document aus der HPBTransaction Transaktion.
         *
         * @param transaction
         *            die Transaktion
         * @param nonce
         *            die Zufallsbytefolge
         * @param timestamp
         *            der Zeitstempel
         *
         * @return ein EbicsNoPubKeyDigestsRequest Document aus der HPBTransaction Transaktion
         */
        public final EbicsNoPubKeyDigestsRequest createDocument(
            final HPBTransaction transaction, final byte[] nonce, final Calendar timestamp) {
            ObjectFactory of = new ObjectFactory();
            // The document gets the H004 version and a header flagged as authenticated.
            EbicsNoPubKeyDigestsRequest ebicsDocument = of.createEbicsNoPubKeyDigestsRequest();
            ebicsDocument.setVersion(EbicsSchemaVersion.H004.getVersion());
            ebicsDocument.setHeader(new EbicsNoPubKeyDigestsRequest.Header());
            ebicsDocument.getHeader().setAuthenticate(true);

            // sign document afterwards
            ebicsDocument.setAuthSignature(new SignatureType());

            // The static header describes an HPB order with attribute DZHNN and no further data.
            // The mutable header and the body stay empty.
            Order order = new Order(OrderType.HPB, OrderAttribute.DZHNN, null);

            addStaticHeader(ebicsDocument.getHeader(), transaction, order, nonce, timestamp);

            ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

            ebicsDocument.setBody(new EbicsNoPubKeyDigestsRequest.Body());

            return ebicsDocument;
        }

        /**
         * A new static header is attached first and then read back from the header, so that
         * createStandardStaticHeader fills the object that sits in the document.
         */
        private void addStaticHeader(final EbicsNoPubKeyDigestsRequest.Header header,
            final EbicsTransaction transaction, final Order order, final byte[] nonce,
            final Calendar timestamp) {
            log.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");

            // create static header
            header.setStatic(new NoPubKeyDigestsRequestStaticHeaderType());
            NoPubKeyDigestsRequestStaticHeaderType staticHeader = header.getStatic();

            createStandardStaticHeader(staticHeader, transaction, order, nonce, timestamp);

            log.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
        }

    }
}
