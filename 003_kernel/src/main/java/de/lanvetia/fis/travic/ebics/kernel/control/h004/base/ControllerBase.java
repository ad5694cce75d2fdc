/*
 * Holds the machinery H004 controllers share for one round trip with the bank. It wraps the
 * participant's Signer as an X002 authentication signer, signs and marshals an EbicsRequest, and
 * sends it over the TransportChannel. It then parses the reply into both a DOM document and an
 * EbicsResponse, and checks the bank's authentication signature on the DOM, except when the return
 * code asks for a bank key update. Subclasses supply the bank's X002 key through
 * getBankX002PublicKey, and a transport channel must be set before signAndSend. Helpers report
 * progress, serialize state for the persister, build a ResultImpl from a response, and finish()
 * deletes persisted state and then reports 100 percent.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.base;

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
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationSignerH004;
import de.lanvetia.fis.travic.ebics.common.xml.AuthenticationVerifier;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectMarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xml.XmlUtil;
import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ResponseMutableHeaderType;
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
 * Basisklasse für alle Controller-Klassen.
 */
public abstract class ControllerBase {
    
    private static final Log LOG = LogFactory.getLog(ControllerBase.class);

    /**
     * Die aktuelle Netzwerkschnittstelle zur Bank.
     */
    private TransportChannel transportChannel;
    /**
     * Der X002-Signer des Teilnehmers.
     */
    private final AuthenticationSignerH004 authenticationSigner;
    /**
     * Bridge über die das Objekt in seiner serialisierten Form persistiert werden kann.
     */
    private final Persister persister;
    /**
     * Beauftragter für Fortschrittsmeldungen
     */
    private final ProgressHandler progressHandler;
    /**
     * Aktueller Transaktionsschlussel
     */
    private E002TransactionKey transactionKey;
    
    /**
     * Delegates to the channel-less constructor first, then sets the channel, so a null channel is
     * rejected only after signer, persister and progress handler are in place.
     */
    protected ControllerBase(final TransportChannel transportChannel, final Signer signer,
        final Persister persister, final ProgressHandler progressHandler) {
        this(signer, persister, progressHandler);
        setTransportChannel(transportChannel);
    }

    /**
     * Leaves transportChannel null; setTransportChannel must be called before signAndSend,
     * otherwise getTransportChannel().send in sendRequest dereferences null.
     */
    protected ControllerBase(final Signer signer, final Persister persister, final ProgressHandler progressHandler) {
        if (signer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SIGNER_IST_NULL"));
        }

        // Adapts the kernel Signer to the CryptSigner interface: the digest is passed through
        // unchanged, and an EbicsTechnicalException from the signer surfaces from
        // authenticationSigner.sign as an InternalSecurityException.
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

        // Built once per controller and reused for every request; it pairs the adapted signer with
        // the X002 digest and the H004 namespace constant.
        authenticationSigner = new AuthenticationSignerH004(cryptSigner, new X002MessageDigest(),
            EbicsXmlConstants.H004);
        if (persister != null) {
            this.persister = persister;
        } else {
            // When no persister is given, one that ignores persist and delete is used, so
            // persist() and finish() never need a null check.
            this.persister = new Persister() {
                public void delete() {
                }
                public void persist(final String key, final byte[] data) {
                }
            };
        }

        if (progressHandler != null) {
            this.progressHandler = progressHandler;
        } else {
            // A null handler is replaced by DefaultProgressHandlerImpl, which keeps
            // progressHandler non-null for every notify method.
            this.progressHandler = new DefaultProgressHandlerImpl();
        }
    }

    /**
     * Gibt die Persist-Bridge zurück.
     * @return die Persister-Bridge Implementierung, die nie null ist
     */
    protected final Persister getPersister() {
        return persister;
    }

    /**
     * Leitet an die ProgressHandler-Bridge einen Fortschrittsbuericht weiter.
     * @param percent der Prozentsatz, der an ProgressHandler übergeben wird
     */
    protected final void notifyProgressChanged(final double percent) {
        LOG.trace("notifyProgressChanged(double) ENTER");
        // Forwards the value unchanged; finish() uses this with 100.
        progressHandler.progressChanged(percent);
        LOG.trace("notifyProgressChanged(double) LEAVE");
    }

    /**
     * Leitet an die ProgressHandler-Bridge einen neuen Startschritt weiter.
     * @param actSegment das aktuelle Segment
     * @param totalSegements die Gesamtzahl aller Segmente
     */
    protected final void notifyStartOfSegment(final long actSegment, final long totalSegements) {
        LOG.trace("notifyStartOfCommunicationStep(long, long) ENTER");
        // Segment events reach only an ExtendedProgressHandler; a plain ProgressHandler, including
        // the default one if it is not extended, silently receives nothing.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).startOfSegment(actSegment, totalSegements);
        }
        LOG.trace("notifyStartOfCommunicationStep(long, totalSteps) LEAVE");
    }

    /**
     * Leitet an die ProgressHandler-Bridge eine neue Bestätigung mit.
     * @param actSegment das aktuelle Segment
     * @param totalSegments die Gesamtzahl aller Segmente
     */
    protected final void notifyConfirmationOfSegment(final long actSegment, final long totalSegments) {
        LOG.trace("confirmationOfCommunicationStep(long, long) ENTER");
        // As with segment start, the confirmation is dropped unless the handler is an
        // ExtendedProgressHandler.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).confirmationOfSegment(actSegment, totalSegments);
        }
        LOG.trace("confirmationOfCommunicationStep(long, long) LEAVE");
    }
    
    /**
     * Leitet an die ProgressHandler-Bridge die Information weiter,
     * dass ein Datentransfer abgebrochen wurde.
     * @param actSegment das aktuelle Segment
     * @param totalSegments die Gesamtzahl aller Segmente
     */
    protected final void notifyDataTransferFailed(final long actSegment, final long totalSegments) {
        LOG.trace("notifyDataTransferFailed(long, long) ENTER");
        // The failure notice is forwarded only to an ExtendedProgressHandler and is otherwise lost
        // without an error.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).dataTransferFailed(actSegment, totalSegments);
        }
        LOG.trace("notifyDataTransferFailed(long, long) LEAVE");
    }

    /**
     * Leitet an die ProgressHandler-Bridge die Information weiter,
     * dass ein Datentransfer nicht ohne Risiko auf eine doppelte
     * Auftragsausführung wiederholt werden kann.
     */
    protected final void notifyRetryMayCauseDoubleSubmission() {
        LOG.trace("retryMayCauseDuplicateSubmission() ENTER");
        // Dropped for handlers that are not ExtendedProgressHandler, so callers cannot rely on the
        // warning being seen.
        if (progressHandler instanceof ExtendedProgressHandler) {
            ((ExtendedProgressHandler) progressHandler).retryMayCauseDuplicateSubmission();
        }
        LOG.trace("retryMayCauseDuplicateSubmission() LEAVE");
    }
    /**
     * Persistiert das Objekt in seiner serialisierten Form
     * @param key der Schlüssel, unter dem persistiert wird
     * @param data das serialisierte Objekt
     */
    protected final void persist(final String key, final byte[] data) {
        LOG.trace("persist(String, byte[]) ENTER");

        try {
            // A PersistException from the bridge is rethrown as ExternalizationException, so
            // callers of persist see a single exception type.
            persister.persist(key, data);
        } catch (final PersistException pe) {
            throw new ExternalizationException(pe);
        }

        LOG.trace("persist(String, byte[]) LEAVE");
    }

    /**
     * Versieht ein EbicsRequest mit einer X00-konformen Signatur.
     * @param ebicsRequest das zu signierende EbicsRequest
     * @return Inputstream mit dem Signiertem XML-Dokument
     */
    protected final InputStream createX002Signature(final EbicsRequest ebicsRequest) {
        LOG.trace("createX002Signature(EbicsDocument) ENTER");

        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        // sign returns the signed request object, and it is this returned object that gets
        // marshalled, not the argument.
        final EbicsRequest obj = authenticationSigner.sign(ebicsRequest);

        final EbicsXmlObjectMarshaller m = new EbicsXmlObjectMarshaller();
        // The marshaller writes the H004 request schema location hint into the XML and hands back
        // a stream that sendRequest passes straight to the transport.
        final InputStream in = m.marshall(obj, 
                EbicsSchemaVersion.H004.getEbicsRequestSchemalocationHint());
        
        LOG.trace("createX002Signature(EbicsDocument) LEAVE");

        return in;
    }
    /**
     * Überprüft die Authentifikationssignatur im Response.
     * @param ebicsResponse das zu überprüfende EbicsResponse
     * @param doc das geparste Response-Dokument
     * @throws IllegalStateException falls das Response keine Authentifikationssignatur enthält
     */
    private void ensureValidAuthenticationSignature(final EbicsResponse ebicsResponse, final Document doc) {
        // The response object must come from the same document that is passed in, because
        // verification runs on the DOM while the signature element is read from the object.
        final SignatureType sigType = ebicsResponse.getAuthSignature();
        
        LOG.debug("ensureValidAuthenticationSignature " + sigType);
        
        // A response without any authentication signature fails hard with IllegalStateException
        // rather than being treated as unverifiable.
        if (sigType == null) {
            throw new IllegalStateException("Die Bankantwort enthält keine Authentifikationssignatur.");
        }
        // The verifier is rebuilt on every call from getBankX002PublicKey(), so the subclass must
        // have the bank's X002 key set before the first signAndSend.
        final X00SignatureVerifyer x002Verifyer =
                CryptoServiceFactory.getInstance().createX00SignatureVerifier(getBankX002PublicKey());
        // The response's own version is passed to the verifier, together with a fresh X002 digest.
        final AuthenticationVerifier verifier = new AuthenticationVerifier(
                    ebicsResponse.getVersion(), x002Verifyer, new X002MessageDigest() );
        verifier.verifySignature(doc, sigType);
    }

    /**
     * Gibt den öffentlichen X002-Schlüssel der Bank zurück.
     * @return den öffentlichen X002-Schlüssel der Bank
     */
    protected abstract EbicsRsaPublicKey getBankX002PublicKey();

    /**
     * Gibt die aktuelle Transportschnittstelle zur Bank zurück.
     * @return den TransportChannel
     */
    public final TransportChannel getTransportChannel() {
        return transportChannel;
    }

    /**
     * Setzt die aktuelle Transportschnittstelle zur Bank
     * @param tc der gesetzte TransportChannel,
     * @throws IllegalArgumentException falls null
     */
    protected final void setTransportChannel(final TransportChannel tc) {
        // Rejects null, so once a channel is set it can be replaced but never cleared.
        if (tc == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TC_IST_NULL"));
        }
        this.transportChannel = tc;
    }
    /**
     * Gibt den aktuellen Transaktionsschlussel zurück.
     * @return den E002TransactionKey
     */
    protected final E002TransactionKey getTransactionKey() {
        // Returns null until setTransactionKey has been called.
        return transactionKey;
    }

    protected final void setTransactionKey(final E002TransactionKey transactionKey) {
        LOG.trace("setTransactionKey(E002TransactionKey) ENTER");

        // Null is rejected, so the key can be replaced but not reset to null.
        if (transactionKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONKEY_IST_NULL"));
        }
        
        this.transactionKey = transactionKey;
        
        LOG.trace("setTransactionKey(E002TransactionKey) LEAVE");
    }
    /**
     * Signiert den Request mittels X002, schickt ihn ab und gibt die
     * Bank-response zurück.
     * @param request der zu sendende Request
     * @return die Bankantwort als EbicsResponse
     */
    protected final EbicsResponse signAndSend(final EbicsRequest request) {
        LOG.debug("signAndSend(EbicsRequestDocument) ENTER");
        if (request == null) {
            throw new IllegalArgumentException(Message.get("PARAM_REQUEST_IST_NULL"));
        }
        
        // Steps run strictly in order: sign and marshal, send, parse to DOM, unmarshal, then
        // verify; verification needs both the DOM and the unmarshalled object.
        final InputStream requestInput = createX002Signature(request);
        
        final InputStream responseInput = sendRequest(requestInput);
        
        // The parsed Document is kept in a local variable because the signature check works on it;
        // the unmarshalled object alone is not enough for that check.
        final Document document = XmlUtil.parseDocument(responseInput);

        final EbicsXmlObjectUnmarshaller<EbicsResponse> responseUnmarshaller = new EbicsXmlObjectUnmarshaller<EbicsResponse>();
        
        // Unmarshalling validates against the H004 response XSD.
        final EbicsResponse response =
                responseUnmarshaller.unmarshall(document, EbicsResponse.class,
                        EbicsSchemaVersion.H004.getEbicsResponseSchemaXSD());

        // When the bank reports that a bank public key update is required, the response is only
        // logged at debug level and is returned without any signature check.
        if (isErrorBankPubKeyUpdateRequired(response)) {
            if( LOG.isDebugEnabled() ) {
                LOG.debug( Message.get("SIGNANDSEND_EBICSREQUESTDOCUME"));
            }
        } else {
            ensureValidAuthenticationSignature(response, document);
        }
        
        LOG.debug("signAndSend(EbicsRequestDocument) LEAVE");
        
        return response;
    }
    /**
     * Untersucht das Response, ob darin ein Hinweis auf ein notwendiges
     * Update der Bankenschlüssel die übertragen wird.
     * @param response Bankresponse, das in diesem Kontext auf den
     * Bankenschlüsselhinweis untersucht werden soll
     * @return true, falls ein Hinweis auf ein notwendiges Bankenschlüsselupdate
     * gefunden wurde, andanfalls false
     */
    private boolean isErrorBankPubKeyUpdateRequired(final EbicsResponse response) {
        // Returns false when the response, its header or its mutable header is missing, so in
        // those cases signAndSend goes on to signature verification.
        if( (response != null)
                && (response.getHeader() != null )
                && (response.getHeader().getMutable() != null ) ) {
        
            // The code string is parsed as a decimal number, so leading zeros do not matter:
            // "000000" becomes 0. A null or non-numeric code makes parseInt throw
            // NumberFormatException.
            final int returnCode = Integer.parseInt(response.getHeader().getMutable().getReturnCode(), 10);
            
            return ( returnCode == TechnicalReturnCode.EBICS_BANK_PUBKEY_UPDATE_REQUIRED.getCode() );
        }
        
        return false;
    }

    /**
     * Leitet das Kommunikationdokument (ebicsRequest) an die Transportschicht (TransportChannel)
     * weiter und gibt deren Antwort zurück.
     * @param ebicsRequest das X002-sign Kommunikationdokument
     * @throws IllegalArgumentException falls ebicsRequest null
     * @return das Bankantwortdokument
     */
    private InputStream sendRequest(final InputStream ebicsRequest) {
        LOG.trace("sendRequest(InputStream) ENTER");

        if (ebicsRequest == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSREQUEST_IST_NULL"));
        }

        // Goes through getTransportChannel(), which is null when the channel-less constructor was
        // used and no channel was set since.
        final InputStream returnEbicsDocument = getTransportChannel().send(ebicsRequest);

        LOG.trace("sendRequest(InputStream) LEAVE");
        return returnEbicsDocument;
    }

    /**
     * Extrahiert aus dem EbicsResponse-Document das relevante
     * Bankantwortergebnis und stellt es als Result-Objekt bereit.
     * @param ebicsResponse das EbicsResponse-Dokument
     * @return das extrahierte Result-Objekt
     */
    protected final ResultImpl extractResult(final EbicsResponse ebicsResponse) {
        LOG.trace("extractEbicsResponse(EbicsDocument) ENTER");

        if (ebicsResponse == null) {
            throw new IllegalArgumentException(Message.get("PARAM_EBICSRESPONSE_IST_NULL"));
        }
        
        // Header, mutable header, body and body return code are dereferenced without checks; a
        // response lacking any of them fails with a NullPointerException.
        final ResponseMutableHeaderType mutable = ebicsResponse.getHeader().getMutable();
        
        final String technicalReturnCode = mutable.getReturnCode();
        final String reportText = mutable.getReportText();
        final String bankReturnCode = ebicsResponse.getBody().getReturnCode().getValue();

        // orderId stays null when the response carries no order ID.
        String orderId = null;
        if (mutable.getOrderID() != null) {
            orderId = mutable.getOrderID();
        }

        final ResultImpl result = new ResultImpl(technicalReturnCode, reportText, bankReturnCode, orderId);

        // The timestamp is set only when the element exists; an element with a null value still
        // yields null through nullSafeCalendar.
        if (ebicsResponse.getBody().getTimestampBankParameter() != null) {
            result.setTimestampBankParameter(nullSafeCalendar(ebicsResponse.getBody().getTimestampBankParameter()
                    .getValue()));
        }

        LOG.trace("extractEbicsResponse(EbicsDocument) LEAVE");

        return result;
    }
    protected final AuthenticationSignerH004 getAuthenticationSigner() {
        return authenticationSigner;
    }

    /**
     * Serialisiert das übergebene Objekt.
     * 
     * @param obj das zu serialisierende Objekt
     * @return Byte-Array mit der serialisierten Form des Objekts
     */
    protected final byte []objectToBytes( final Serializable obj ) {
        // Any IOException during writing, including NotSerializableException when the object graph
        // holds a non-serializable member, becomes an UnexpectedException.
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                final ObjectOutputStream oos = new ObjectOutputStream( bos );
                oos.writeObject( obj );
            } finally {
                // Closing the byte stream in finally is harmless: toByteArray still works on a
                // closed ByteArrayOutputStream.
                bos.close();
            }
            
            return bos.toByteArray();
        } catch ( final IOException e ) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_SERIAL"), e );
        }
    }

    /**
     * Versucht das übergebene Byte-Array als einen
     * Object (der in dieser Klassen als Container für kritische
     * Eigenschaft dienen darf) zu interpretieren.
     * @param bytes ausgelesenes Byte-Array
     * @return das deserialisierte Objekt
     */
    protected final Object bytesToObject ( final byte []bytes ) {
        // Returns a plain Object that the caller must cast. A null array fails in the
        // ByteArrayInputStream constructor before either catch applies.
        try {
            try ( final ByteArrayInputStream bis = new ByteArrayInputStream( bytes ) ) {
                final ObjectInputStream ois = new ObjectInputStream( bis );
                
                return ois.readObject();
            }
        } catch (final ClassNotFoundException e) {
            throw new UnexpectedException(Message.get("DAS_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        } catch (final IOException e) {
            throw new UnexpectedException(Message.get("DER_OBJEKT_KONNTE_NICHT_ERZEUG"), e);
        }
    }
    /**
     * Deletes the persisted state first and only then reports 100 percent; if delete throws, the
     * exception is converted and no completion progress is sent.
     */
    protected final void finish() {
        try {
            getPersister().delete();
        } catch (final PersistException pe) {
            throw new ExternalizationException( pe );
        }
        notifyProgressChanged(100d);
    }
    /**
     * Passes null through, so optional XML dates can be converted without a prior check.
     */
    public static Calendar nullSafeCalendar(final XMLGregorianCalendar calendar) {
        return (calendar == null) ? null : calendar.toGregorianCalendar();
    }
}
