/*
 * Runs an EBICS H004 upload over a websocket channel in three phases: an initialisation request, a
 * segmented transfer of the order data, and reading a status report that the channel delivers.
 * execute drives the phases in order. A fresh transaction key encrypts the segments, and the
 * transaction id from the init response is kept in a field that every transfer request and the
 * final result reuse. The segmentNumber field is shared by the segment loop and the per-request
 * transfer method, which can move it when the server asks for a recovery sync. Progress runs in
 * numSegments + 3 equal steps.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.E002Aes10126Decrypter;
import de.lanvetia.fis.travic.ebics.common.crypt.E002TransactionKey;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UploadStep;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.Segment;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.SegmentedInput;
import de.lanvetia.fis.travic.ebics.kernel.model.DataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.WssReportData;
import de.lanvetia.fis.travic.ebics.kernel.transport.WssTransportChannel;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadWebsocketTransactionController extends TransactionControllerBase {
    final static Log LOG = LogFactory.getLog(UploadWebsocketTransactionController.class);
    private static final double ONE_HUNDRED_PERCENT = 100.0;
    /**
     * Set only from a successful init response. It must be non-null when segments follow and null
     * when there are none.
     */
    private byte[] transactionId;
    /**
     * One-based number of the next segment to send. It is written by the loop and overwritten by
     * the single-request transfer method on a recovery sync.
     */
    private long segmentNumber;
	private final WssTransportChannel wssTransportChannel;
	private final Decrypter decrypter;
	
    public UploadWebsocketTransactionController(WssTransportChannel transportChannel, Signer signer, Persister persister,
			ProgressHandler ph, Decrypter decrypter) {
    	super(transportChannel, signer, persister, ph);
        LOG.trace("UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler, Decrypter) ENTER");
    	
        this.wssTransportChannel = transportChannel;
    	this.decrypter = decrypter;

    	LOG.trace("UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler, Decrypter) LEAVE");
	}

	@Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        EbicsUploadTransaction tx = (EbicsUploadTransaction) transaction;
        // The step starts at BEFORE_LAST_SEGMENT. It moves to LAST_SEGMENT when the final segment
        // is sent and to REPORT before the report is read.
        tx.setUploadStep(UploadStep.BEFORE_LAST_SEGMENT);
        // The key must exist before SegmentedInput is created, because segments are built with it,
        // and before the init phase encrypts it for the bank.
        setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());
        initBankPublicKeys(tx);

        ResultImpl result;
        DataSource dataSource = tx.getUploadOrder().getDataSource();

        try {
            SegmentedInput input = null;

            int numSegments = 0;
            // Without a data source, numSegments stays 0. The transfer phase is then skipped, so
            // only the init and report phases run.
            if (dataSource != null) {
                input = SegmentedInput.create(new H004OrderDataFactory(), getTransactionKey(), dataSource);
                numSegments = input.calculateNumberOfSegments();
            }

            LOG.trace("numSegments=" + numSegments);
            
            // The channel is connected only after segment counting succeeded. The finally block
            // closes it on every path.
            this.wssTransportChannel.connect();

            notifyProgressChanged(0);

            result = performInitialisationPhase(tx, numSegments);
            String orderId = result.getOrderId();

            if (result.isSuccess()) {
                // A successful init that names no order id is treated as a protocol error, not as
                // a failed result.
                if (orderId == null) {
                    throw new MessageContentException(Message.get("KEINE_ORDERID_VOM_EBICS_SERVER"));
                }

                if (numSegments > 0) {
                    // numSegments > 0 implies dataSource is non-null here. Persisting needs
                    // transactionId, which the init phase has just set.
                    persistInit(tx, dataSource);
                }
            }

            // Taken from the init result now, because the transfer and report phases replace
            // result.
            Calendar timestampBankParam = result.getTimestampBankParameter();

            if (result.isSuccess() && numSegments > 0) {
                try {
                    result = performTransferPhase(tx, input, numSegments);
                } catch(TechnicalException te) {
                    // Attaches the order id, so a caller sees which already-created order the
                    // failed transfer belongs to.
                    te.setOrderId(orderId);
                    throw te;
                }
            }

            // A failed init or transfer result skips the report and is stored on the transaction
            // as it is.
            if (result.isSuccess()) {
                tx.setUploadStep(UploadStep.REPORT);
                result = performReadStatusReportPhase(numSegments, orderId, result.getTechnicalReturnCode());
            }

            // These init-phase values are copied onto whichever result ends up final.
            result.setTimestampBankParameter(timestampBankParam);
            result.setTransactionId(transactionId);
            result.setOrderId(orderId);

            tx.setResult(result);

            // Reached only on normal completion. After an exception, only the data source and
            // channel are cleaned up.
            finish();
        } finally {
            DataSource.close(dataSource);
            this.wssTransportChannel.close();
        }

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    private ResultImpl performTransferPhase(EbicsUploadTransaction tx, SegmentedInput input, int numSegments) {
        boolean cont = true;
        ResultImpl result;
        Segment segment = null;
        segmentNumber = 1;
        // With numSegments = 2, progress is 20 percent here, 40 and 60 after the two segments, and
        // 80 once the report arrives.
        notifyProgressChanged(ONE_HUNDRED_PERCENT / (numSegments + 3));

        do {
            segment = input.readSegment(segmentNumber);
            // The segment number is persisted before the segment is sent, so the stored value
            // names the segment in flight.
            persist("SEGMENT_NUMBER", ("" + segment.getNumber()).getBytes(StandardCharsets.UTF_8));

            if (segment.isLast()) {
                input.persistLastSegment(getPersister(), segmentNumber, segment.getData());
            }

            // Each request carries the init transaction id together with the current segment.
            UploadTransferDocumentFactory factory = new UploadTransferDocumentFactory(transactionId, segment,
                    tx.getSimpleBankParameter());
            notifyStartOfSegment(segmentNumber, numSegments);

            if (segmentNumber == numSegments) {
                tx.setUploadStep(UploadStep.LAST_SEGMENT);
            }

            try {
                result = performTransferPhase(factory);
            } catch(KernelRuntimeException e) {
                notifyException(segmentNumber, numSegments);
                throw e;
            }

            // On success, the counter advances and the loop stops once it passes numSegments. For
            // example, after segment 3 of 3 it becomes 4.
            if (result.isSuccess()) {
                notifyConfirmationOfSegment(segmentNumber, numSegments);

                segmentNumber++;
                notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber / (numSegments + 3));

                cont = segmentNumber <= numSegments;
            } else {
                // A recovery sync keeps looping from the segment number the server returned, which
                // the inner transfer method has already stored. For example, a sync answering
                // segment 3 with 2 makes the next pass re-read and resend segment 2. Any other
                // failure ends the loop.
                cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode());
                if (!cont) {
                    notifyConfirmationOfSegment(segmentNumber, numSegments);
                    notifyProgressChanged(ONE_HUNDRED_PERCENT * (segmentNumber + 1) / (numSegments + 3));
                }
                // Clearing the segment skips the last-segment check below when the loop ended on a
                // failure.
                segment = null;
            }
        } while (cont);

        // After a successful run, the final segment read must be the input's last. Otherwise the
        // calculated segment count and the actual data disagree.
        if (segment != null && !segment.isLast()) {
            throw new IllegalStateException(Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE",
                    Long.toString(segment.getNumber())));
        }

        return result;
    }

    private ResultImpl performReadStatusReportPhase(int numSegments, String orderId,
            TechnicalReturnCode transferReturnCode) {
        try {
            // If the report contains encrypted data, the AES key is first decrypted with the
            // injected decrypter. An E002 key and decrypter are built from it, and the payload is
            // decrypted. Otherwise data stays null.
            WssReportData reportData = this.wssTransportChannel.receiveReport();
            notifyProgressChanged(ONE_HUNDRED_PERCENT * (numSegments + 2) / (numSegments + 3));

            byte[] data = null;
            if (reportData.getEncryptedData() != null) {
                byte[] aesKey = this.decrypter.decrypt(reportData.getEncryptedAesKey());
                CryptoServiceFactory csf = CryptoServiceFactory.getInstance();
                E002TransactionKey e002Key = csf.createE002TransactionKey(aesKey);
                E002Aes10126Decrypter e002Decrypter = csf.getE002Aes10126Decrypter(e002Key);
                data = e002Decrypter.doFinal(reportData.getEncryptedData());
            }
            // The result combines the technical return code from the transfer phase with the bank
            // return code from the report.
            return new ResultImpl(transferReturnCode, reportData.getBankReturnCode(), data);
        } catch(KernelRuntimeException e) {
            if(e instanceof TechnicalException) {
                ((TechnicalException)e).setOrderId(orderId);
            }
            notifyReceiveReportException();
            throw e;
        } catch(EbicsSecurityException e) {
            notifyReceiveReportException();
            throw new InternalSecurityException(e);
        }
    }

    private void notifyException(long current, int numSegments) {
        notifyDataTransferFailed(current, numSegments);
        // Only a failure on the final segment adds the double-submission warning.
        if(current == numSegments) {
            notifyRetryMayCauseDoubleSubmission();
        }
    }

    private void notifyReceiveReportException() {
        notifyRetryMayCauseDoubleSubmission();
    }

    private void persistInit(EbicsUploadTransaction tx, DataSource dataSource) {
        // The data stored is the protocol version, the serialized transport channel and bank
        // parameters, the transaction id and key, and a segment number of "0", followed by the
        // data source's own contents.
        persist("EBICS_VERSION", "H004".getBytes(StandardCharsets.UTF_8));
        persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel()));

        persist("BANK_PARAMETER_KEY", objectToBytes(tx.getBankParameter()));

        persist("TRANSACTION_ID", transactionId);
        persist("TRANSACTION_KEY", getTransactionKey().getKeybytes());
        persist("SEGMENT_NUMBER", "0".getBytes(StandardCharsets.UTF_8));

        dataSource.persistAll(getPersister());
    }

    private ResultImpl performInitialisationPhase(EbicsUploadTransaction tx, int numSegments) {
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) ENTER");

        // Each init request gets a new timestamp and nonce. The transaction key is sent encrypted,
        // alongside the bank keys loaded earlier by initBankPublicKeys.
        Calendar timestamp = createCurrentTimestamp();
        byte[] nonce = createNonce();

        byte[] encryptedTxKey = encryptTransactionKey();

        EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(tx, nonce, timestamp, numSegments,
                encryptedTxKey, getTransactionKey(), bankEncryptionKey, bankAuthenticationKey);
        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        initRequest.setVersion(EbicsSchemaVersion.H004.getVersion());

        EbicsResponse response = signAndSend(initRequest);
        ResultImpl result = extractResult(response);

        if (result.isSuccess()) {
            // The transaction id is read and validated only on success, so after a failed init it
            // keeps its previous value.
            transactionId = response.getHeader().getStatic().getTransactionID();
            ensureValidResponseContents(numSegments, response);
        }

        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) LEAVE");

        return result;
    }

    private void ensureValidResponseContents(int numSegments, EbicsResponse response) {
        // A transaction id is required exactly when segments will follow.
        if (numSegments > 0) {
            if (transactionId == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH1"));
            }
        } else {
            if (transactionId != null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_BERT"));
            }
        }

        // The init response must not contain NumSegments, SegmentNumber or DataTransfer. Any of
        // them raises MessageFormatException.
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

    private ResultImpl performTransferPhase(UploadTransferDocumentFactory factory) {
        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");

        EbicsRequest request = factory.createEbicsRequest();
        EbicsResponse response = signAndSend(request);
        ResultImpl result = extractResult(response);

        // These checks run before the return code is examined, so a malformed response throws even
        // when it reports a failure.
        if (response.getHeader().getStatic().getNumSegments() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_NUMSEGMENTS_IST_BERTRA"));
        }

        if (response.getBody().getDataTransfer() != null) {
            throw new MessageFormatException(Message.get("ELEMENT_DATATRANSFER_IST_BERTR"));
        }

        // A successful transfer response must echo both a transaction id and a segment number.
        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH2"));
            }

            if (response.getHeader().getMutable().getSegmentNumber() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH"));
            }
        }

        if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode())) {
            if (response.getHeader().getMutable().getSegmentNumber() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH"));
            }

            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message.get("ELEMENT_TRANSACTIONID_IST_NICH2"));
            }

            // The server's segment number replaces the local counter, which tells the caller's
            // loop which segment to send next.
            segmentNumber = response.getHeader().getMutable().getSegmentNumber().getValue().longValue();
        }

        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE");

        return result;
    }
}
