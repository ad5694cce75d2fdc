package de.lanvetia.fis.travic.ebics.kernel.control.h003.base;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptSigner;
import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E002TransactionKey;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.crypt.X002MessageDigest;
import de.lanvetia.fis.travic.ebics.common.crypt.X00SignatureVerifyer;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationSignerH003;
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationVerifier;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.XmlUtil;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ResponseMutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ExtendedProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.base.DefaultProgressHandlerImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ExternalizationException;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * The ControllerBase handles the communication between the client and the server. It provides methods to send an ebics
 * document to the server and receive a new ebics document.
 */
public abstract class ControllerBase {
    private static final Log LOG = LogFactory.getLog(ControllerBase.class);

    /** the class which is responsible for the communication with the server */
    private TransportChannel transportChannel;

    /** the class which is responsible for signing the ebics authentification */
    private final AuthenticationSignerH003 authenticationSigner;

    /** Persister instance that shall be used */
    private final Persister persister;

    /** ProgressHandler instance that shall be used */
    private final ProgressHandler progressHandler;

    /** The transaction key. */
    private E002TransactionKey transactionKey;

    /**
     * Builds a ControllerBase with the specified transportChannel, signer and Persister and
     * ProgressHandler implementations.
     * 
     * @param transportChannel the class which is responsible for the communication with the server
     * @param signer a class which handles the signing of ebics requests
     * @param persister a class which handles the persisting of the required objects
     * @param progressHandler a class which handles the progress of the current transaction
     */
    protected ControllerBase(final TransportChannel transportChannel, final Signer signer, final Persister persister,
            final ProgressHandler progressHandler) {
        // The shared constructor runs first, so the null-signer check and the persister and
        // progress defaults apply here too. After that, a null channel is rejected.
        this(signer, persister, progressHandler);

        setTransportChannel(transportChannel);
    }

    /**
     * Constructor without transport channel. Missing persister or progress handler are replaced by defaults.
     * 
     * @param signer Die Signierschnittstelle
     * @param persister Das persistierungs Objekt
     * @param progressHandler Das Fortschrittsobjekt
     */
    protected ControllerBase(final Signer signer, final Persister persister,
            final ProgressHandler progressHandler) {
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }

        // This adapter rethrows the signer's checked EbicsTechnicalException as an unchecked
        // InternalSecurityException. That way a signing failure can pass through the
        // authentication signer's sign call.
        final CryptSigner cryptSigner = new CryptSigner() {
            @Override
            public byte[] sign(byte[] digest) {
                try {
                    return signer.sign(digest);
                } catch (EbicsTechnicalException e) {
                    throw new InternalSecurityException(e);
                }
            }
        };

        // Every request from this controller is signed for H003 with an X002 digest, whatever
        // protocol the subclass uses.
        this.authenticationSigner = new AuthenticationSignerH003(cryptSigner, new X002MessageDigest(), EbicsXmlConstants.H003);
        // Without a persister, a no-op one is used, so persist() and finish() still work and
        // simply externalize nothing.
        if (persister != null) {
            this.persister = persister;
        } else {
            // Keines wird übergeben dann wird einfach nichts gemacht.
            this.persister = new Persister() {
                @Override
                public void persist(final String typeName, final byte[] data) {
                    // Es wird bewusst nichts gemacht
                }

                @Override
                public void delete() {
                    // Es wird bewusst nichts gemacht
                }
            };
        }
        if (progressHandler != null) {
            this.progressHandler = progressHandler;
        } else {
            // Keines wird übergeben, dann wird der Standard verwendet.
            this.progressHandler = new DefaultProgressHandlerImpl();
        }
    }

    /**
     * @return the persister
     */
    protected final Persister getPersister() {
        return persister;
    }

    /**
     * Dient zum mitteilen des Fortschritts der Transaktion
     * .
     * @param progress der Fortschritt Wertebereich 0 bis 100
     */
    protected final void notifyProgressChanged(final double progress) {
        // Progress is expected in the range 0 to 100. finish() always reports 100.
        LOG.trace("notifyProgressChanged(double) ENTER");

        progressHandler.progressChanged(progress);

        LOG.trace("notifyProgressChanged(double) LEAVE");
    }

    /**
     * Mitteilen der Start Information
     * 
     * @param actSegment Die Nummer des Start Segments
     * @param totalSegements Die Anzahl der Segmente
     * @see ExtendedProgressHandler#startOfSegment(long, long)
     */
    protected final void notifyStartOfSegment(final long actSegment, final long totalSegements) {
        LOG.trace("notifyStartOfCommunicationStep(long, long) ENTER");

        // Segment events reach only an ExtendedProgressHandler. For a plain ProgressHandler this
        // call does nothing, and the same holds for the other segment notifications below.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).startOfSegment(actSegment, totalSegements);
        }

        LOG.trace("notifyStartOfCommunicationStep(long, totalSteps) LEAVE");
    }

    /**
     * Segment wurde bestätigt.
     * 
     * @param actSegment Die aktuelle Segmentnummer
     * @param totalSegments Die anzahl der Segmente
     */
    protected final void notifyConfirmationOfSegment(final long actSegment, final long totalSegments) {
        LOG.trace("confirmationOfCommunicationStep(long, long) ENTER");

        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).confirmationOfSegment(actSegment, totalSegments);
        }

        LOG.trace("confirmationOfCommunicationStep(long, long) LEAVE");
    }

    /**
     * Meldet das der Datentransfer fehlgeschlagen ist.
     * 
     * @param actSegment Die aktuelle Segmentnr
     * @param totalSegments Anzahl der Segmente
     */
    protected final void notifyDataTransferFailed(final long actSegment, final long totalSegments) {
        LOG.trace("notifyDataTransferFailed(long, long) ENTER");

        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).dataTransferFailed(actSegment, totalSegments);
        }

        LOG.trace("notifyDataTransferFailed(long, long) LEAVE");
    }

    /**
     * Mitteilen, dass ein erneuter Sendeversuch zu einer doppelten Übertragung der Daten führen kann.
     */
    protected final void notifyRetryMayCauseDoubleSubmission() {
        LOG.trace("retryMayCauseDuplicateSubmission() ENTER");

        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).retryMayCauseDuplicateSubmission();
        }

        LOG.trace("retryMayCauseDuplicateSubmission() LEAVE");

    }

    /**
     * Persist the content of data with the given typeName.
     * 
     * @param typeName the type of data
     * @param data the data to externalize
     */
    protected final void persist(final String typeName, final byte[] data) {
        LOG.trace("persist(String, byte[]) ENTER");
        
        // The checked PersistException becomes an unchecked ExternalizationException, matching
        // finish().
        try {
            persister.persist(typeName, data);            
        } catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
        
        LOG.trace("persist(String, byte[]) LEAVE");
    }

    
    /**
     * Generates an X002 signature for the given EbicsRequest and returns the marshalled, signed request
     * .
     * @param ebicsRequest the ebicsDocument which should be signed
     * @return the signed ebicsDocument
     */
    protected final InputStream createX002Signature(final EbicsRequest ebicsRequest) {
        LOG.trace("createX002Signature(EbicsDocument) ENTER");
        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        // Signing works on the object before marshalling. The signed object is then marshalled
        // with the H003 request schema location hint.
        final EbicsRequest obj = getAuthenticationSigner().sign(ebicsRequest);

        final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller();
        return m.marshall(obj, EbicsSchemaVersion.H003.getEbicsRequestSchemalocationHint());
    }

    /**
     * Prüft die X002 authentifikationsunterschrift. Die Unterschrift muss vorhanden sein und wird auf
     * Gültigkeit geprüft. Ist diese nicht vorhanden, wird eine Ausnahme geworfen.
     * 
     * @param ebicsResponse Der EbicsResponse dessen Unterschrift geprüft werden soll
     * @param doc Das XML Dokument in dem die Unterschrift enthalten ist
     */
    private void ensureValidAuthenticationSignature(final EbicsResponse ebicsResponse, final Document doc) {
        
        final SignatureType sigType = ebicsResponse.getAuthSignature();
        LOG.debug("ensureValidAuthenticationSignature " + sigType);
        // Wenn im EbicsResponse keine Unterschrift gefunden wurde, dann wird die Antwort nicht akzeptiert.
        if (sigType == null) {
            throw new UnexpectedException("EbicsResponse enthaelt keine Authentifikationsunterschrift", null);
        }
        // A verifier is built per call from the subclass's bank X002 key. That key must be
        // available whenever a response signature has to be checked.
        final X00SignatureVerifyer x002Verifyer =
              CryptoServiceFactory.getInstance().createX00SignatureVerifier(
                    getBankX002PublicKey());
        // The protocol version is taken from the response, not fixed to H003.
        final AuthenticationVerifier verifier =
                new AuthenticationVerifier(ebicsResponse.getVersion(), x002Verifyer, new X002MessageDigest());
        
        // The check runs on the DOM parsed from the received bytes. Callers must therefore pass
        // the Document the response was unmarshalled from, not a re-marshalled object.
        verifier.verifySignature(doc, sigType);
    }

    
    /**
     * Return the banks x002 publicKey
     * 
     * @return the banks x002 publicKey
     */
    protected abstract EbicsRsaPublicKey getBankX002PublicKey();

    /**
     * Gets the transport channel instance used to transfer data between client and bank.
     * 
     * @return transportChannel
     */
    public final TransportChannel getTransportChannel() {
        return transportChannel;
    }

    /**
     * Sets the transport channel used to transfer data between client and bank. All subclasses are supposed to call this
     * method if you do not set the transport channel in the constructor.
     * 
     * @param tc
     *            transportChannel
     */
    protected final void setTransportChannel(TransportChannel tc) {
        // A null channel is rejected. If a subclass uses the constructor without a channel and
        // never calls this, getTransportChannel() returns null and sendRequest fails on it.
        if (tc == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TC_IST_NULL"));
        }
        this.transportChannel = tc;
    }

    /**
     * Returns the TransactionKey of the currently running EBICS transaction.
     * 
     * @return the TransactionKey that the currently running EBICS transaction uses
     */
    protected final E002TransactionKey getTransactionKey() {
        return transactionKey;
    }

    /**
     * Sets the TransactionKey that the currently running EBICS transaction uses.
     * 
     * @param transactionKey
     *            the TransactionKey that the currently running EBICS transaction uses
     */
    protected final void setTransactionKey(final E002TransactionKey transactionKey) {
        LOG.trace("setTransactionKey(E002TransactionKey) ENTER");
        // The key can be replaced but never cleared. getTransactionKey() returns null only until
        // the first call.
        if (transactionKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONKEY_IST_NULL"));
        }
        this.transactionKey = transactionKey;
        LOG.trace("setTransactionKey(E002TransactionKey) LEAVE");
    }

    /**
     * Signs the given {@link EbicsRequest} and sends it to the bank.
     * 
     * @param request the {@link EbicsRequest} which should be signed and send to the bank
     * @return the new EbicsResponse
     */
    protected final EbicsResponse signAndSend(final EbicsRequest request) {
        LOG.debug("signAndSend(EbicsRequestDocument) ENTER");
        if (request == null) {
            throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
        }

        // Order matters. First sign and marshal, then send, then parse once into a DOM.
        // Unmarshalling and signature verification both use that same Document, because the
        // response stream can be read only once.
        final InputStream requestInput = createX002Signature(request);

        final InputStream responseInput = sendRequest(requestInput);

        final Document doc = XmlUtil.parseDocument(responseInput);

        final EbicsXmlObjectUnmarshaller<EbicsResponse> responseUnmarshaller = new EbicsXmlObjectUnmarshaller<>();

        final EbicsResponse response = responseUnmarshaller.unmarshall(doc, EbicsResponse.class,
                EbicsSchemaVersion.H003.getEbicsResponseSchemaXSD());

        // Responses with EBICS_BANK_PUBKEY_UPDATE_REQUIRED are returned without a signature check.
        // Every other response must carry a valid authentication signature, or this method throws.
        if (isErrorBankPubKeyUpdateRequired(response)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(Message.get("SIGNANDSEND_EBICSREQUESTDOCUME"));
            }
        } else {
            ensureValidAuthenticationSignature(response, doc);
        }
        LOG.debug("signAndSend(EbicsRequestDocument) LEAVE");
        return response;
    }

    private boolean isErrorBankPubKeyUpdateRequired(final EbicsResponse response) {
        // If the header or mutable part is missing, this returns false, so the signature check is
        // still enforced.
        if (response == null || response.getHeader() == null || response.getHeader().getMutable() == null) {
            return false;
        }
        // The code is parsed as decimal, so leading zeros are ignored; for example, "000000" gives
        // 0. A null or non-numeric code throws NumberFormatException.
        final int returnCode = Integer.parseInt(response.getHeader().getMutable().getReturnCode(), 10);
        return returnCode == TechnicalReturnCode.EBICS_BANK_PUBKEY_UPDATE_REQUIRED.getCode();
    }

    /**
     * The ebics document is sent to the server, where the objects are extracted and send to the bank. Afterwards an
     * EbicsDocument is generated containing the responsecode from the bank and sent to the client.
     * 
     * @param ebicsRequest the document to send
     * @return EbicsDocument holding the responsecode from the bank
     */
    private InputStream sendRequest(final InputStream ebicsRequest) {
        LOG.trace("sendRequest(InputStream) ENTER");
        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }
        final InputStream returnEbicsDocument = getTransportChannel().send(ebicsRequest);
        LOG.trace("sendRequest(InputStream) LEAVE");
        return returnEbicsDocument;
    }

    /**
     * Extracts a result object from the ebics document which is returned by the communication layer
     * 
     * @param ebicsResponse the document which should hold the required data
     * @return ResultImpl holding the returncode and other results
     */
    protected final ResultImpl extractResult(final EbicsResponse ebicsResponse) {
        LOG.trace("extractEbicsResponse(EbicsDocument) ENTER");

        if (ebicsResponse == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }
        // The header, mutable header, body and body ReturnCode are assumed to be present. If one
        // is missing, a NullPointerException follows.
        final ResponseMutableHeaderType mutable =
            ebicsResponse.getHeader().getMutable();

        final String technicalReturnCode = mutable.getReturnCode();
        final String reportText = mutable.getReportText();
        final String bankReturnCode = ebicsResponse.getBody().getReturnCode().getValue();

        final ResultImpl result = new ResultImpl(technicalReturnCode,
                reportText,
                bankReturnCode);
        
        // The bank parameter timestamp is optional. The element may be present with a null value,
        // which nullSafeCalendar turns into null.
        if (ebicsResponse.getBody().getTimestampBankParameter() != null) {
            result.setTimestampBankParameter(nullSafeCalendar(ebicsResponse.getBody()
                    .getTimestampBankParameter().getValue()));
        }

        LOG.trace("extractEbicsResponse(EbicsDocument) LEAVE");
        return result;
    }

    /**
     * @return the authenticationSigner
     */
    protected final AuthenticationSignerH003 getAuthenticationSigner() {
        return authenticationSigner;
    }

    /**
     * Serializes object into a byte array.
     * 
     * @param obj the object to serialze
     * @return byte array containing the serialized object
     */
    protected final byte[] objectToBytes(final Serializable obj) {
        try {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray() still returns the
            // data. The explicit flush is what moves buffered object data into bos, because oos
            // itself is never closed.
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                final ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(obj);
                oos.flush();
            } finally {
                bos.close();
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_SERIAL"), e);
        }
    }

    /**
     * Deserializes an object from the byte array.
     * 
     * @param bytes the byte array containing a serialized Object
     * @return the object that is read
     */
    protected final Object bytesToObject(final byte[] bytes) {
        try {
            // A null array fails in the ByteArrayInputStream constructor with a
            // NullPointerException, which neither catch handles.
            try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes)) {
                final ObjectInputStream ois = new ObjectInputStream(bis);
                return ois.readObject();
            }
        } catch (ClassNotFoundException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        } catch (IOException e) {
            throw new UnexpectedException(Message.get("DER_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        }
    }

    /**
     * Terminate EBICS transaction and delete externalized content.
     */
    protected final void finish() {
        try {
            // Externalized data is deleted first. Progress 100 is reported only if the delete
            // succeeds; otherwise an ExternalizationException is thrown.
            getPersister().delete();
        } catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
        notifyProgressChanged(100);
    }
    
    /**
     * Null sichere Konvertierung von {@link XMLGregorianCalendar} auf {@link Calendar}
     * 
     * @param xmlCalendar Der zu konvertierende Kalender
     * @return Der konvertierte GregorianCalendar oder <code>null</code>
     *         wenn der übergebene Kalender <code>null</code> ist
     */
    public static Calendar nullSafeCalendar(final XMLGregorianCalendar xmlCalendar) {
        // Returns a GregorianCalendar built from the XML value, or null for null input.
        return xmlCalendar == null ? null : xmlCalendar.toGregorianCalendar();
    }

}
