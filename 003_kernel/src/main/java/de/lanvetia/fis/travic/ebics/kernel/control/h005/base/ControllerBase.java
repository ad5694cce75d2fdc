/*
 * Provides the shared machinery for H005 protocol controllers. It wraps the caller's Signer into
 * an authentication signer, then signs and marshals each EbicsRequest and sends it over the
 * TransportChannel. The reply is parsed into a DOM document and unmarshalled against the H005
 * response schema, and the bank's authentication signature is verified before the EbicsResponse is
 * returned. Progress callbacks and persistence go to injected handlers, which are replaced by
 * defaults when null; extended progress events reach only handlers that implement
 * ExtendedProgressHandler. Subclasses supply the bank's X002 public key and set the transport
 * channel and transaction key before use, and finish deletes persisted state and then reports
 * progress 100.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.base;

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
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationSignerH005;
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationVerifier;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.XmlUtil;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ResponseMutableHeaderType;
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
 * <p>
 * Diese Klasse enthält nur gemeinsame Funktionen für alle Controller dieser Applikation.
 * Für spezielle Funktionen wurde die Klasse {@link TransactionControllerBase} eingeführt.
 * </p>
 * abstract, da es keine direkte Instanzen geben kann/darf
 */
public abstract class ControllerBase {


    ////////////////////// CONSTANT DATA //////////////////////


    private static final Log LOG = LogFactory.getLog(ControllerBase.class);


    ////////////////////// VARIABLE DATA //////////////////////


    private TransportChannel transportChannel;

    /**
     * Built once in the constructor from the caller's Signer, and reused by createX002Signature
     * for every outgoing request.
     */
    private final AuthenticationSignerH005 authenticationSigner;

    /**
     * Never null after construction: it holds either the caller's persister or a no-op one that
     * stores nothing.
     */
    private final Persister persister;

    /**
     * Never null after construction: it holds either the caller's handler or a
     * DefaultProgressHandlerImpl.
     */
    private final ProgressHandler progressHandler;

    /**
     * Stays null until a subclass calls setTransactionKey, so getTransactionKey returns null
     * before that.
     */
    private E002TransactionKey transactionKey;
    

    ////////////////////// CONSTRUCTORS //////////////////////
    

    /**
     * Konstruktor für Clients, die keine {@link ProgressHandler}- bzw. {@link Persister}-Implementierung angeben.
     * Es wird eine Default-Implementierung verwendet.
     */
    protected ControllerBase(TransportChannel transportChannel,
                             Signer signer,
                             Persister persister,
                             ProgressHandler progressHandler) {
        // Delegates to the signer-based constructor first, so the signer is checked and the
        // persister and progress handler are defaulted before the channel is stored.
        // setTransportChannel then rejects a null channel with IllegalArgumentException.
        this(signer, persister, progressHandler);
        setTransportChannel(transportChannel);
    }
    
    /**
     * Diese Methode erzeugt eine neue <code>ControllerBase</code>-Instanz.
     *     
     * @param signer Instanz einer Implementierung zum Signieren X002-Signaturen. 
     *               Darf nicht <code>null</code> sein.
     * @param persister Instanz einer Implementierung zum Persistieren von (internem) Protokollzustand
     *                  Falls <code>null</code> übergeben wird, wird eine Standard-Implementierung (speichert nichts) verwendet.
     * @param progressHandler Callbackhandler zur Information der aufrufenden Applikation über den jeweils aktuellen Status einer 
     *                Downloadtransfer. Falls <code>null</code> übergeben wird, wird eine Standard-Implementierung verwendet.
     */
    protected ControllerBase(final Signer signer,
                             final Persister persister,
                             final ProgressHandler progressHandler) {
        // The signer is mandatory, because every request leaving signAndSend is signed through it.
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }

        // Adapter that lets the crypto layer call the caller's Signer. The caller's Signer can
        // throw the checked EbicsTechnicalException, while this sign method passes failures on as
        // the unchecked InternalSecurityException, with the original as cause.
        final CryptSigner cryptSigner = new CryptSigner() {
            @Override
			public byte[] sign(final byte[] digest) {
                try {
                    return signer.sign(digest);
                } catch (final EbicsTechnicalException e) {
                   throw new InternalSecurityException(e);
                }
            }
        };
        
        // Combines the adapter with an X002 message digest and the H005 namespace constant, so
        // every request signed by this controller is hashed and signed the same way.
        this.authenticationSigner = new AuthenticationSignerH005(cryptSigner, new X002MessageDigest(), EbicsXmlConstants.H005);

        if (persister != null) {
            this.persister = persister;
        } else {
            // No-op persister used when the caller passes null: persist and delete do nothing, so
            // persist and finish cannot fail on persistence in that case.
            this.persister = new Persister() {
                @Override
				public void delete() {
                    // wir machen hier nichts
                }

                @Override
				public void persist(final String key, final byte[] externalData) {
                    // wir machen hier nichts!
                }
            };
        }

        if (progressHandler != null) {
            this.progressHandler = progressHandler;
        } else {
            // Default handler used when the caller passes null for the progress handler.
            this.progressHandler = new DefaultProgressHandlerImpl();
        }
    
    }
    
    
    //////////////////////////////////////////////// METHODS //////////////////////


    /**
     * persister
     * 
     * @return persister persister
     */
    protected final Persister getPersister() {
        return persister;
    }

    /**
     * notifyProgressChanged
     * 
     * @param progress double
     */
    protected final void notifyProgressChanged(final double progress) {
        LOG.trace("notifyProgressChanged(double) ENTER");
        progressHandler.progressChanged(progress);
        LOG.trace("notifyProgressChanged(double) LEAVE");
    }

    /**
     * notifyStartOfSegment
     * 
     * @param actSegment <code>long</code>
     * @param totalSegements <code>long</code>
     */
    protected final void notifyStartOfSegment(final long actSegment, final long totalSegements) {
        LOG.trace("notifyStartOfCommunicationStep(long, long) ENTER");

        // Segment events are forwarded only when the handler also implements
        // ExtendedProgressHandler; a plain ProgressHandler gets no call and no error.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).startOfSegment(actSegment, totalSegements);
        }

        LOG.trace("notifyStartOfCommunicationStep(long, totalSteps) LEAVE");
    }

    /**
     * notifyConfirmationOfSegment
     * @param actSegment <code>long</code>
     * @param totalSegments <code>long</code>
     */
    protected final void notifyConfirmationOfSegment(final long actSegment, final long totalSegments) {
        LOG.trace("confirmationOfCommunicationStep(long, long) ENTER");

        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).confirmationOfSegment(actSegment, totalSegments);
        }

        LOG.trace("confirmationOfCommunicationStep(long, long) LEAVE");
    }

    /**
     * notifyDataTransferFailed
     * @param actSegment <code>long</code>
     * @param totalSegments <code>long</code>
     */
    protected final void notifyDataTransferFailed(final long actSegment, final long totalSegments) {
        LOG.trace("notifyDataTransferFailed(long, long) ENTER");

        // Same rule as the other segment events: a handler without the extended interface is
        // skipped silently.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).dataTransferFailed(actSegment, totalSegments);
        }

        LOG.trace("notifyDataTransferFailed(long, long) LEAVE");
    }

    /**
     * notify that the retry of the last sent request may cause a duplicate submission
     */
    protected final void notifyRetryMayCauseDoubleSubmission() {
        LOG.trace("retryMayCauseDuplicateSubmission() ENTER");

        // Only an ExtendedProgressHandler is warned that a retry may resend an already accepted
        // request; other handlers hear nothing.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).retryMayCauseDuplicateSubmission();
        }

        LOG.trace("retryMayCauseDuplicateSubmission() LEAVE");
    }

    /**
     * persist
     * @param key <code>String</code>
     * @param data <code>byte[]</code>
     */
    protected final void persist(final String key, final byte[] data) {
        LOG.trace("persist(String, byte[]) ENTER");
        try {
            // A PersistException is wrapped in ExternalizationException, so persistence failures
            // reach callers as the same exception type here and in finish.
            this.persister.persist(key, data);
        } catch (final PersistException pe) {
            throw new ExternalizationException(pe);
        }
        LOG.trace("persist(String, byte[]) LEAVE");
    }

    /**
     * Herausgabe einer unterschriebenen, serialisierten Ebics-Nachricht.
     *
     * @param ebicsRequest <code>EbicsRequest</code>
     * @return InputStream InputStream, der ein ebicsDocument repraesentiert
     */
    protected final InputStream createX002Signature(final EbicsRequest ebicsRequest) {
        LOG.trace("createX002Signature(EbicsDocument) ENTER");

        // A null request fails fast with IllegalArgumentException, before any signing or
        // marshalling.
        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        // The signature is added to the object before marshalling, so the returned stream holds
        // the signed XML with the H005 request schema location hint.
        final EbicsRequest obj = this.authenticationSigner.sign(ebicsRequest);
    	final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller();
    	final InputStream in = m.marshall(obj, EbicsSchemaVersion.H005.getEbicsRequestSchemalocationHint());

        LOG.trace("createX002Signature(EbicsDocument) LEAVE");
        return in;
    }


    /**
     * Checks the signature against the parsed DOM document, not the unmarshalled object, so the
     * caller must pass the same document the response was unmarshalled from. A response without an
     * AuthSignature throws InternalSecurityException instead of passing unchecked.
     */
    private void ensureValidAuthenticationSignature(final EbicsResponse ebicsResponse, final Document doc) {
        final SignatureType sigType = ebicsResponse.getAuthSignature();
        LOG.debug("ensureValidAuthenticationSignature " + sigType);
        if (sigType == null) {
            throw new InternalSecurityException(new IllegalStateException("EbicsResponse contains no AuthSignature"));
        }
        // The verification key comes from the subclass through getBankX002PublicKey, so the bank
        // keys must be initialized before any response is verified.
        final X00SignatureVerifyer x002Verifyer = CryptoServiceFactory.getInstance().createX00SignatureVerifier(getBankX002PublicKey());
        // The verifier is built with the version taken from the response itself and an X002
        // digest, matching the digest used when signing requests.
        final AuthenticationVerifier verifier = new AuthenticationVerifier(ebicsResponse.getVersion(), x002Verifyer, new X002MessageDigest());
        verifier.verifySignature(doc, sigType);
    }

    /**
     * getBankX002PublicKey
     *
     * @return EbicsRsaPublicKey
     */
    protected abstract EbicsRsaPublicKey getBankX002PublicKey();

    /**
     * getTransportChannel
     *
     * @return TransportChannel
     */
    public final TransportChannel getTransportChannel() {
        return transportChannel;
    }

    /**
     * setTransportChannel
     *
     * @param tc TransportChannel
     */
    protected final void setTransportChannel(final TransportChannel tc) {
        // A null channel is rejected here, so once a channel has been set, sendRequest can rely on
        // getTransportChannel.
        if (tc == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TC_IST_NULL"));
        }
        this.transportChannel = tc;
    }

    /**
     * getTransactionKey
     *
     * @return E002TransactionKey
     */
    protected final E002TransactionKey getTransactionKey() {
        return transactionKey;
    }

    /**
     * setTransactionKey
     *
     * @param transactionKey E002TransactionKey
     */
    protected final void setTransactionKey(final E002TransactionKey transactionKey) {
        LOG.trace("setTransactionKey(E002TransactionKey) ENTER");
        // A null key is rejected, so once a key has been set, getTransactionKey cannot return to
        // null through this setter.
        if (transactionKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONKEY_IST_NULL"));
        }
        this.transactionKey = transactionKey;
        LOG.trace("setTransactionKey(E002TransactionKey) LEAVE");
    }

    /**
     * Signiert einen EbicsRequest und schickt ihn über das TransportChannel-Objekt an den Server.
     * Die Antwort des Servers wird geparst und als EbicsResponse zurückgeliefert.
     * Vorher wird das Authentication Signature der Response geprüft, außer wenn die Bank
     * EBICS_BANK_PUBKEY_UPDATE_REQUIRED meldet.
     *
     * @param request EbicsRequestDocument
     * @return EbicsResponse
     */
    protected final EbicsResponse signAndSend(final EbicsRequest request) {
        LOG.debug("signAndSend(EbicsRequestDocument) ENTER");

        if (request == null) {
            throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
        }

        // Order of steps: sign and marshal, send, parse into a DOM document, unmarshal with H005
        // schema validation, then check the signature. Parsing first lets the same Document feed
        // both the unmarshaller and the signature check.
        final InputStream requestInput = createX002Signature(request);
        final InputStream responseInput = sendRequest(requestInput);

        final Document document = XmlUtil.parseDocument(responseInput);

        final EbicsXmlObjectUnmarshaller<EbicsResponse> responseUnmarshaller = new EbicsXmlObjectUnmarshaller<EbicsResponse>();
        final EbicsResponse response = responseUnmarshaller.unmarshall(document, EbicsResponse.class,  EbicsSchemaVersion.H005.getEbicsResponseSchemaXSD());
                

        // Only when the bank answers with EBICS_BANK_PUBKEY_UPDATE_REQUIRED is the signature check
        // skipped, and that response is returned unverified. Every other return code, including
        // success, needs a valid authentication signature, or an exception is thrown.
        if (isErrorBankPubKeyUpdateRequired(response)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(Message.get("SIGNANDSEND_EBICSREQUESTDOCUME"));
            }
        } else {
            ensureValidAuthenticationSignature(response, document);
        }

        LOG.debug("signAndSend(EbicsRequestDocument) LEAVE");
        return response;
    }

    /**
     * isErrorBankPubKeyUpdateRequired
     *
     * @param response EbicsResponse
     * @return boolean
     */
    private boolean isErrorBankPubKeyUpdateRequired(final EbicsResponse response) {
        // A missing response, header or mutable header counts as "not this error", so signAndSend
        // goes on to verify the signature.
        if ((response == null) || (response.getHeader() == null) || (response.getHeader().getMutable() == null)) {
            return false;
        }
        // The return code is parsed as a base-10 int, so leading zeros do not matter: "000000"
        // gives 0. A null or non-numeric code makes Integer.parseInt throw NumberFormatException.
        final int returnCode = Integer.parseInt(response.getHeader().getMutable().getReturnCode(), 10);
        return returnCode == TechnicalReturnCode.EBICS_BANK_PUBKEY_UPDATE_REQUIRED.getCode();
    }

    /**
     * sendRequest
     *
     * @param ebicsRequest InputStream Ein InputStream, der ein EbicsRequestDocument repräsentiert
     * @return InputStream
     */
    private InputStream sendRequest(final InputStream ebicsRequest) {
        LOG.trace("sendRequest(InputStream) ENTER");

        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        // Relies on a channel having been set through the constructor or setTransportChannel; the
        // reply stream is returned as is, unparsed.
        final InputStream returnEbicsDocument = getTransportChannel().send(ebicsRequest);

        LOG.trace("sendRequest(InputStream) LEAVE");

        return returnEbicsDocument;
    }

    /**
     * extractEbicsResponse
     *
     * @param ebicsReponse EbicsResponse
     * @return ResultImpl
     */
    protected final ResultImpl extractResult(final EbicsResponse ebicsReponse) {
        LOG.trace("extractEbicsResponse(EbicsDocument) ENTER");

        if (ebicsReponse == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }

        // These values stay null when the header or its mutable part is missing, and are passed to
        // ResultImpl that way.
        String technicalReturnCode = null;
        String technicalReturnText = null;
        String bankReturnCode = null;
        String orderID = null;
        if ((ebicsReponse.getHeader() != null) && (ebicsReponse.getHeader().getMutable() != null)) {
            final ResponseMutableHeaderType mutable = ebicsReponse.getHeader().getMutable();
            technicalReturnCode = mutable.getReturnCode();
            technicalReturnText = mutable.getReportText();
            if (mutable.getOrderID() != null) {
                orderID = mutable.getOrderID();
            }
        }
        ResultImpl result = null;
        // Without a body, the bank return code is null and no bank-parameter timestamp is set.
        if ((ebicsReponse.getBody() == null)) {
            result = new ResultImpl(technicalReturnCode, technicalReturnText, null, orderID);
        } else {
            // A body without a return code element also leaves bankReturnCode null.
            if (ebicsReponse.getBody().getReturnCode() != null) {
                bankReturnCode = ebicsReponse.getBody().getReturnCode().getValue();
            }
            result = new ResultImpl(technicalReturnCode, technicalReturnText,
                                    bankReturnCode, orderID);
            // The timestamp goes through nullSafeCalendar, so an element with a null value yields
            // a null Calendar rather than an exception.
            if (ebicsReponse.getBody().getTimestampBankParameter() != null) {
                result.setTimestampBankParameter(nullSafeCalendar(ebicsReponse.getBody().getTimestampBankParameter().getValue()));
            }
        }
        LOG.trace("extractEbicsResponse(EbicsDocument) LEAVE");
        return result;
    }

    /**
     * getAuthenticationSigner
     * 
     * @return AuthenticationSignerH005
     */
    protected final AuthenticationSignerH005 getAuthenticationSigner() {
        return this.authenticationSigner;
    }

    /**
     * objectToBytes
     *
     * @param obj Serializable
     * @return byte[]
     */
    protected final byte[] objectToBytes(final Serializable obj) {
        // Uses Java serialization into memory; an IOException becomes UnexpectedException. Closing
        // a ByteArrayOutputStream does not discard its buffer, so toByteArray still returns the
        // bytes after the finally block.
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                final ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(obj);
            } finally {
                bos.close();
            }
            return bos.toByteArray();
        } catch (final IOException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_SERIAL"), e);
        }
    }

    /**
     * bytesToObject
     *
     * @param bytes byte[]
     * @return Object
     */
    protected final Object bytesToObject(final byte[] bytes) {
        try {
            // Counterpart of objectToBytes: it rebuilds the object with Java serialization, and
            // the caller must cast the result. A ClassNotFoundException and an IOException are
            // both wrapped in UnexpectedException, each with its own message.
            try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes)) {
                ObjectInputStream ois = new ObjectInputStream(bis);
                return ois.readObject();
            }
        } catch (final ClassNotFoundException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        } catch (final IOException e) {
            throw new UnexpectedException(Message.get("DER_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        }
    }

    /**
     * Diese Methode ist am Ende der Communicationverarbeitung aufzurufen.
     * Sie führt Aufräumaktivitäten durch.
     */
    protected final void finish() {
        try {
            // Persisted state is deleted first; if deletion fails, ExternalizationException is
            // thrown and the final progress of 100 is never reported.
            this.getPersister().delete();
        } catch (final PersistException pe) {
            throw new ExternalizationException(pe);
        }

        // Reports completion as progress 100 through the same path as every other progress update.
        this.notifyProgressChanged(100);
    }


    /**
     *
     * nullSafeCalendar
     *
     * @param xmlCalendar XMLGregorianCalendar
     * @return Calendar Wird an dieser Stelle null übergeben, soll die Funktion null zurückliefern.
     */
    public static Calendar nullSafeCalendar(final XMLGregorianCalendar xmlCalendar) {
        // A null input gives null; otherwise the value is converted through
        // XMLGregorianCalendar.toGregorianCalendar.
        return (xmlCalendar == null) ? (null) :  (xmlCalendar.toGregorianCalendar());
    }

}
