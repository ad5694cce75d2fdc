/*
 * Uploads an order to the bank server with the EBICS H004 protocol in two phases. The init request
 * announces the segment count and the encrypted transaction key. Then one transfer request is sent
 * per data segment. execute creates a fresh transaction key, splits the data source into segments,
 * runs the init phase, persists recovery state and then loops the transfer phase. The
 * transactionId from the init response and the segmentNumber field are shared state between the
 * phases. A recovery-sync answer resets segmentNumber so the loop resends from the position the
 * server reports, and progress listeners are told about each step.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.Segment;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.SegmentedInput;
import de.lanvetia.fis.travic.ebics.kernel.model.DataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Realisiert das Protokoll für das Hochladen eines von der Kernelanwendung angelieferte Auftrages.
 */
public class UploadTransactionController extends TransactionControllerBase {

    /**
     * Der Logger dieser Klasse.
     */
    static final Log LOG = LogFactory.getLog(UploadTransactionController.class);

    /**
     * Progress is split into numSegments + 2 equal steps. With 4 segments, for example, each step
     * is 100/6, about 16.7 percent.
     */
    private static final double ONE_HUNDRED_PERCENT = 100d;

    /**
     * Die TransaktionsId, die zu uebertragende oder bereits uebertragene Auftrag.
     */
    private byte[] transactionId;

    /**
     * Die Segmentnummer, mit der mit der Teilnehmersoftware weiter gemacht werden soll.
     */
    private long segmentNumber;

    /**
     * Konstruktor.
     * @param transportChannel  Transportkanal
     * @param signer  Signer
     * @param persister  Persister
     * @param ph  Progresshandler
     */
    public UploadTransactionController(TransportChannel transportChannel, Signer signer, Persister persister,
            ProgressHandler ph) {
        super(transportChannel, signer, persister, ph);
        LOG.trace(
                "UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler)"
                + " ENTER");
        LOG.trace(
                "UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler)"
                + " LEAVE");
    }

    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // The key is generated before the segments are built because SegmentedInput.create uses
        // it, persistInit stores its bytes and the init request sends it encrypted.
        setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());

        // The caller must pass an EbicsUploadTransaction; any other type fails here with a
        // ClassCastException.
        EbicsUploadTransaction tx = (EbicsUploadTransaction) transaction;
        initBankPublicKeys(tx);

        DataSource dataSource = tx.getUploadOrder().getDataSource();
        try {
            SegmentedInput input = null;
            int numSegments = 0;
            // Without a data source, input stays null and numSegments stays 0, so only the init
            // request is sent and the transfer phase is skipped.
            if (dataSource != null) {
                input = SegmentedInput
                        .create(new H004OrderDataFactory(), getTransactionKey(), dataSource);

                numSegments = input.calculateNumberOfSegments();
            }
            LOG.trace("numSegments=" + numSegments);
            notifyProgressChanged(0);

            ResultImpl result = performInitialisationPhase(tx, numSegments);
            String orderId = result.getOrderId();

            // A successful init response that carries no order id is treated as a content error.
            if (result.isSuccess()) {
                if (orderId == null) {
                    throw new MessageContentException(Message.get("KEINE_ORDERID_VOM_EBICS_SERVER"));
                }
                // Recovery data is written only when segments follow, and only after the init
                // phase, because persistInit stores the transactionId that the init phase sets.
                if (numSegments > 0) {
                    persistInit(tx, dataSource);
                }
            }

            // The bank-parameter timestamp is read from the init result here because result may be
            // replaced by the transfer result below; it is copied onto the final result
            // afterwards.
            Calendar timestampBankParam = result.getTimestampBankParameter();

            if (result.isSuccess() && numSegments > 0) {
                try {
                    result = performTransferPhase(tx, input, numSegments);
                } catch (TechnicalException te) {
                    // The order id is attached so the caller can tell which order failed even
                    // though the transfer did not finish.
                    te.setOrderId(orderId);
                    throw te;
                }
            }

            result.setTimestampBankParameter(timestampBankParam);
            result.setTransactionId(transactionId);
            result.setOrderId(orderId);

            tx.setResult(result);

            finish();

        } finally {
            // Runs on success and on any exception, so the data source is released whichever way
            // execute ends.
            DataSource.close(dataSource);
        }
        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    /**
     * Führt die Transferphase durch, bei der die Datensegmente zum Server geschickt werden.
     *
     * @param tx  Auftrag
     * @param input  Segmentierte Daten
     * @param numSegments  Anzahl der Segmente
     * @return Das Ergebnis des Protokollschritts
     */
    private ResultImpl performTransferPhase(EbicsUploadTransaction tx, SegmentedInput input,
            int numSegments) {
        boolean cont = true;
        Segment segment = null;
        // Segments are numbered from 1. The per-segment method may overwrite this field after a
        // recovery-sync answer, and the next loop pass then reads the segment the server asked
        // for.
        segmentNumber = 1;
        // The first step accounts for the completed init phase.
        notifyProgressChanged(ONE_HUNDRED_PERCENT / (numSegments + 2));
        ResultImpl result;
        do {
            segment = input.readSegment(segmentNumber);

            // The segment number is persisted before sending, so a resumed upload knows which
            // segment was in flight; the last segment's data is stored as well.
            persist("SEGMENT_NUMBER", ("" + segment.getNumber()).getBytes(StandardCharsets.UTF_8));
            if (segment.isLast()) {
                input.persistLastSegment(getPersister(), segmentNumber, segment.getData());
            }

            UploadTransferDocumentFactory factory = new UploadTransferDocumentFactory(
                    transactionId, segment, tx.getSimpleBankParameter());

            notifyStartOfSegment(segmentNumber, numSegments);
            try {
                result = performTransferPhase(factory);
            } catch (TechnicalException e) {
                notifyException(segmentNumber, numSegments);
                throw e;
            } catch (KernelRuntimeException e) {
                notifyException(segmentNumber, numSegments);
                throw e;
            }

            // Example with 3 segments: after segment 1 is confirmed, segmentNumber becomes 2 and
            // progress is 100 * 2 / 5 = 40 percent. The loop ends once segmentNumber exceeds
            // numSegments.
            if (result.isSuccess()) {
                notifyConfirmationOfSegment(segmentNumber, numSegments);
                segmentNumber++;
                notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber / (numSegments + 2));
                cont = segmentNumber <= numSegments;
            } else {
                // A failed step continues the loop only on recovery sync, with segmentNumber
                // already set from the server's value. Any other failure ends the loop, and
                // progress advances as though the segment were done.
                cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC
                        .equals(result.getTechnicalReturnCode());
                if (!cont) {
                    notifyConfirmationOfSegment(segmentNumber, numSegments);
                    notifyProgressChanged(ONE_HUNDRED_PERCENT * (segmentNumber + 1) / (numSegments + 2));
                }
                // Clearing the segment skips the last-segment check below, so after a failure the
                // unsuccessful result is returned as it is.
                segment = null;
            }
        } while (cont);

        // After a successful loop, the final segment read must carry the last flag. Otherwise the
        // input's own count and numSegments disagree.
        if (segment != null) {
            if (!segment.isLast()) {
                throw new IllegalStateException(Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE",
                        Long.toString(segment.getNumber())));
            }
        }
        return result;
    }

    /**
     * A failure on the final segment gets an extra warning, because the server may already hold
     * the complete order and a retry could submit it twice.
     */
    private void notifyException(long current, int numSegments) {
        notifyDataTransferFailed(current, numSegments);
        if (current == numSegments) {
            notifyRetryMayCauseDoubleSubmission();
        }
    }

    /**
     * Stores what a resumed upload needs: protocol version, transport channel, bank parameters,
     * transaction id and key, segment number 0 (nothing sent yet), and then the data source's own
     * state.
     */
    private void persistInit(EbicsUploadTransaction tx, DataSource dataSource) {
        persist("EBICS_VERSION", "H004".getBytes(StandardCharsets.UTF_8));
        persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel()));
        persist("BANK_PARAMETER_KEY", objectToBytes(tx.getBankParameter()));
        persist("TRANSACTION_ID", transactionId);
        persist("TRANSACTION_KEY", getTransactionKey().getKeybytes());
        persist("SEGMENT_NUMBER", "0".getBytes(StandardCharsets.UTF_8));
        dataSource.persistAll(getPersister());
    }

    /**
     * Führt die Initialisierungsphase durch, mit der die Übertragung eingeleitet wird.
     *
     * @param tx  Auftrag
     * @param numSegments  Anzahl Segmente
     * @return Das Ergebnis des Protokollschritts
     */
    private ResultImpl performInitialisationPhase(EbicsUploadTransaction tx, int numSegments) {
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) ENTER");
        // Builds the init request from a fresh timestamp and nonce, the encrypted transaction key
        // and the bank's E002 and X002 public keys, then signs and sends it.
        Calendar timestamp = createCurrentTimestamp();
        byte[] nonce = createNonce();
        byte[] encryptedTxKey = encryptTransactionKey();
        EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(tx, nonce, timestamp,
                numSegments, encryptedTxKey, getTransactionKey(), bankEncryptionKey, bankAuthenticationKey);

        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        initRequest.setVersion(EbicsSchemaVersion.H004.getVersion());

        EbicsResponse response = signAndSend(initRequest);
        ResultImpl result = extractResult(response);

        if (result.isSuccess()) {
            // The transaction id is taken only from a successful response; on failure the field
            // keeps its previous value.
            transactionId = response.getHeader().getStatic().getTransactionID();

            ensureValidResponseContents(numSegments, response);
        }

        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) LEAVE");
        return result;
    }

    /**
     * A transaction id must be present exactly when segments follow, for example none for an
     * upload without data. The init response must never carry NumSegments, SegmentNumber or
     * DataTransfer.
     */
    private void ensureValidResponseContents(int numSegments, EbicsResponse response) {
        if (numSegments > 0) {
            if (transactionId == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH1"));
            }
        } else {
            if (transactionId != null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_BERT"));
            }
        }

        if (response.getHeader().getStatic().getNumSegments() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_NUMSEGMENTS_IST_BERTRA"));
        }

        if (response.getHeader().getMutable().getSegmentNumber() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_BERT"));
        }

        if (response.getBody().getDataTransfer() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IST_BERTR"));
        }
    }

    /**
     * Führt die Transferphase für ein einzelnes Datensegment durch.
     *
     * @param factory Die Factory, die die EbicsRequest Dokumenten produzieren kann.
     * @return Das Ergebnis des Protokollschritts
     */
    private ResultImpl performTransferPhase(UploadTransferDocumentFactory factory) {
        // Sends one segment and validates the response.
        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");

        EbicsRequest request = factory.createEbicsRequest();
        EbicsResponse response = signAndSend(request);
        ResultImpl result = extractResult(response);

        // These two checks run whatever the result is, so even a failed response carrying
        // NumSegments or DataTransfer raises a format error.
        if (response.getHeader().getStatic().getNumSegments() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_NUMSEGMENTS_IST_BERTRA"));
        }

        if (response.getBody().getDataTransfer() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IST_BERTR"));
        }

        // A success must echo TransactionID and SegmentNumber.
        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH2"));
            }
            if (response.getHeader().getMutable().getSegmentNumber() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH"));
            }
        }

        // On recovery sync, the server's segment number replaces the shared field, and the
        // caller's loop reads that segment next.
        if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode())) {
            if (response.getHeader().getMutable().getSegmentNumber() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH"));
            }
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH2"));
            }
            segmentNumber = response.getHeader().getMutable().getSegmentNumber().getValue().longValue();
        }

        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE");
        return result;
    }
}
