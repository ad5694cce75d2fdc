/*
 * Runs one EBICS H003 upload. First, execute generates a fresh transaction key and splits the
 * order data into segments. It then sends a signed initialisation request. If the bank accepts and
 * segments exist, it persists the transaction state and sends each segment in turn. The fields
 * transactionId, segmentNumber and numSegments are shared between the phases: the init phase sets
 * transactionId, and the transfer loop and its per-request helper both read and write
 * segmentNumber. The helper overwrites segmentNumber with the bank's value on
 * EBICS_TX_RECOVERY_SYNC. Responses of both phases are checked for required and forbidden header
 * and body elements, and any mismatch raises MessageFormatException.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.TransactionControllerBase;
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
 * Controller of data upload transactions (EBICS H003).<br>
 * <br>
 * Each upload request is made up of one initialisation phase and, if there is order data to send,
 * one or more transfer phases.
 * <h3>The initialisation phase</h3>
 * The initialisation request is created by the {@link UploadInitDocumentFactory} and carries the
 * number of segments to be sent and the encrypted transaction key.
 * If segments are to be sent, the bank must return a transaction ID, which is used for all further
 * messages of the upload request; otherwise a {@link MessageFormatException} is thrown.
 * <h3>The data upload phase</h3>
 * One message is sent per segment. Each message contains the transaction ID returned by the bank,
 * the number of the segment (starting at 1) and the segment's order data.
 * Transferring the data segments proceeds sequentially. If the bank answers with
 * EBICS_TX_RECOVERY_SYNC, the transfer continues with the segment number reported by the bank.
 */
public class UploadTransactionController extends TransactionControllerBase {

    static final Log LOG = LogFactory.getLog(UploadTransactionController.class);

    /**
     * Progress is reported as a percentage of numSegments + 2 steps.
     */
    private static final double ONE_HUNDRED_PERCENT = 100.0;

    /**
     * Taken from the init response; it may be null only when no segments are sent, as
     * ensureValidResponseContents enforces.
     */
    private byte[] transactionId;
    /**
     * Number of the segment to send next, starting at 1; it is incremented after each accepted
     * segment or replaced by the bank's number on recovery sync.
     */
    private long segmentNumber;
    /**
     * Segment count announced in the init request; it is computed from the data source only while
     * still 0, and stays 0 without a data source, in which case only the init phase runs.
     */
    private int numSegments;

    public UploadTransactionController(TransportChannel transportChannel, Signer signer, Persister persister,
            ProgressHandler ph) {
        super(transportChannel, signer, persister, ph);
        LOG.trace("UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler) ENTER");
        LOG.trace("UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler) LEAVE");
    }

    @Override
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        // A new key for each execution; it must exist before SegmentedInput.create, which uses it
        // on the order data, and before the init phase encrypts it for the bank.
        setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());

        final EbicsUploadTransaction tx = (EbicsUploadTransaction) transaction;
        initBankPublicKeys(tx);

        final DataSource dataSource = tx.getUploadOrder().getDataSource();
        SegmentedInput input;

        ResultImpl result;
        try {
            input = null;
            if (dataSource != null) {
                input = SegmentedInput.create(new H003OrderDataFactory(), getTransactionKey(), dataSource);
                if (numSegments == 0) {
                    numSegments = input.calculateNumberOfSegments();
                }
            }

            LOG.trace("numSegments=" + numSegments);

            notifyProgressChanged(0.0);

            try {
                result = performInitialisationPhase(tx, numSegments);
            } catch (KernelRuntimeException e) {
                throw e;
            }

            // State is saved only when a transfer will follow, and only after the init phase has
            // supplied the transaction ID that persistInit stores.
            if (result.isSuccess() && numSegments > 0) {
                persistInit(tx, dataSource);
            }

            // Kept from the init result because the transfer phase returns a new result that
            // replaces it.
            final Calendar timestampBankParam = result.getTimestampBankParameter();

            if (result.isSuccess() && numSegments > 0) {
                result = performTransferPhase(tx, input, numSegments);
            }

            result.setTimestampBankParameter(timestampBankParam);
            result.setTransactionId(transactionId);

            tx.setResult(result);
            finish();
        } finally {
            // Runs on success and on any exception, so the data source is released however the
            // upload ends.
            DataSource.close(dataSource);
        }

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    private void persistInit(final EbicsUploadTransaction tx, final DataSource dataSource) {
        // persist the transaction state before the transfer phase
        persist("EBICS_VERSION", "H003".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel()));
        persist("BANK_PARAMETER_KEY", objectToBytes(tx.getBankParameter()));
        persist("TRANSACTION_ID", transactionId);
        persist("TRANSACTION_KEY", getTransactionKey().getKeybytes());
        // Zero records that no segment has been sent yet; the transfer loop overwrites it before
        // each segment.
        persist("SEGMENT_NUMBER", "0".getBytes(java.nio.charset.StandardCharsets.UTF_8));

        dataSource.persistAll(getPersister());
    }

    //==========================================================================================
    // implementation of the initialisation phase

    private ResultImpl performInitialisationPhase(final EbicsUploadTransaction tx, final int numSegments) {
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) ENTER");

        // data that have to be signed and sent in the initialisation phase
        final Calendar timestamp = createCurrentTimestamp();
        final byte[] nonce = createNonce();
        final byte[] encryptedTxKey = encryptTransactionKey();

        // public keys of the bank
        final EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        final EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        final UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(tx, nonce, timestamp,
                numSegments, encryptedTxKey, getTransactionKey(), bankEncryptionKey, bankAuthenticationKey);

        final EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        initRequest.setVersion(EbicsSchemaVersion.H003.getVersion());

        final EbicsResponse response = signAndSend(initRequest);
        final de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl result = extractResult(response);

        // get document-specific data
        if (result.isSuccess()) {
            // Read before validation, because ensureValidResponseContents checks this field rather
            // than the response.
            transactionId = response.getHeader().getStatic().getTransactionID();
            ensureValidResponseContents(numSegments, response);
        }

        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) LEAVE");

        return result;
    }

    /**
     * Init response rules: a transaction ID must be present exactly when segments follow, while
     * NumSegments, SegmentNumber and DataTransfer must be absent in every case.
     */
    private void ensureValidResponseContents(final int numSegments, final EbicsResponse response) {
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

    //==========================================================================================
    // implementation of the transfer phase

    private ResultImpl performTransferPhase(final EbicsUploadTransaction tx, final SegmentedInput input,
            final int numSegments) {
        boolean cont = true;
        Segment segment = null;

        segmentNumber = 1;

        // The init phase counts as the first step: for 3 segments this reports 100 / 5 = 20
        // percent before segment 1, then 40, 60 and 80 percent after each accepted segment.
        notifyProgressChanged(ONE_HUNDRED_PERCENT / (numSegments + 2));
        ResultImpl result;
        do {
            segment = input.readSegment(segmentNumber);
            // The number of the segment about to be sent is persisted before it goes out.
            persist("SEGMENT_NUMBER", ("" + segment.getNumber()).getBytes(StandardCharsets.UTF_8));

            // The last segment's data is also handed to the input to be persisted.
            if (segment.isLast()) {
                input.persistLastSegment(getPersister(), segmentNumber, segment.getData());
            }

            final UploadTransferDocumentFactory factory = new UploadTransferDocumentFactory(transactionId, segment,
                    tx.getSimpleBankParameter());

            notifyStartOfSegment(segmentNumber, numSegments);

            // On a technical or kernel exception, listeners are told which segment failed before
            // the exception propagates.
            try {
                result = performTransferPhase(factory);
            } catch (TechnicalException e) {
                notifyException(segmentNumber, numSegments);
                throw e;
            } catch (KernelRuntimeException e) {
                notifyException(segmentNumber, numSegments);
                throw e;
            }

            if (result.isSuccess()) {
                notifyConfirmationOfSegment(segmentNumber, numSegments);
                segmentNumber++;
                notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber / (numSegments + 2));
                cont = segmentNumber <= numSegments;
            } else {
                // Recovery sync is the only failure that continues the loop; segmentNumber was
                // already reset to the bank's value, so that segment is read and sent again. Any
                // other failure ends the loop and counts the segment as done for progress: failing
                // on segment 2 of 3 reports 100 * 3 / 5 = 60 percent.
                cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode());
                if (!cont) {
                    notifyConfirmationOfSegment(segmentNumber, numSegments);
                    notifyProgressChanged(ONE_HUNDRED_PERCENT * (segmentNumber + 1) / (numSegments + 2));
                }
                // Clearing the segment means the last-segment check below applies only when the
                // loop ended after a successful send.
                segment = null;
            }
        } while (cont);

        // After all numSegments segments were accepted, the final one read must carry the last
        // flag, otherwise the announced count and the data disagree.
        if ((segment != null) && !segment.isLast()) {
            throw new IllegalStateException(Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE",
                    Long.toString(segment.getNumber())));
        }

        return result;
    }

    /**
     * When the failing segment is the final one, listeners also get a warning that a retry may
     * submit the order twice.
     */
    private void notifyException(final long current, final int numSegments) {
        notifyDataTransferFailed(current, numSegments);
        if (current == numSegments) {
            notifyRetryMayCauseDoubleSubmission();
        }
    }

    /**
     * Sends one segment and validates the response: NumSegments and DataTransfer must be absent,
     * and TransactionID and SegmentNumber must be present both on success and on recovery sync.
     */
    private ResultImpl performTransferPhase(final UploadTransferDocumentFactory factory) {
        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");

        final EbicsRequest request = factory.createEbicsRequest();

        final EbicsResponse response = signAndSend(request);
        final ResultImpl result = extractResult(response);

        if (response.getHeader().getStatic().getNumSegments() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_NUMSEGMENTS_IST_BERTRA"));
        }
        if (response.getBody().getDataTransfer() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IST_BERTR"));
        }

        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH2"));
            }
            if (response.getHeader().getMutable().getSegmentNumber() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH"));
            }
        }
        // On recovery sync, the bank's segment number replaces the shared segmentNumber field,
        // which the caller's loop uses for the next read.
        if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode())) {
            if (response.getHeader().getMutable().getSegmentNumber() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH"));
            }
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH2"));
            }

            // continue with the segment number reported by the bank
            segmentNumber = response.getHeader().getMutable().getSegmentNumber().getValue().longValue();
        }

        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE");

        return result;
    }
}
