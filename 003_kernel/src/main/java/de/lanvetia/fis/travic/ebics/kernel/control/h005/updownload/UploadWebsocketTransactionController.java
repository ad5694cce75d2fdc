/*
 * Drives one H005 upload transaction over a websocket channel in three phases. An initialisation
 * request announces the segment count and data digest and returns the order and transaction IDs; a
 * transfer phase then sends each encrypted segment in turn; finally the status report is awaited
 * on the same channel. execute is the only entry point and calls the phases in that order,
 * skipping later phases once one reports failure. The fields transactionId and segmentNumber are
 * state shared between phases: the initialisation sets the first, and a recovery reply to a
 * segment request can overwrite the second. Resume data goes to the persister after initialisation
 * and before each segment, and progress moves in steps of 100/(segments+3) percent.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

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
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UploadStep;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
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

/**
 * Regelt den Ablauf einer Datei-Versand-Transaktion &uuml;ber einen
 * Websocket-Kanal, bestehend aus der Initialisierungsphase, der Transferphase
 * (EBICS-Daten) und dem Empfang des Statusberichts.
 */
public class UploadWebsocketTransactionController extends TransactionControllerBase {
    static final Log LOG = LogFactory.getLog(UploadWebsocketTransactionController.class);

    /**
     * Numerator for all progress fractions, which divide by the segment count plus 3; for example,
     * 2 segments give steps of 20 percent.
     */
    private static final double ONE_HUNDRED_PERCENT = 100d;

    /**
     * Transaction-ID laut Antwort auf eine Initialisierungsanfrage.
     */
    private byte[] transactionId;

    /**
     * Nummer des aktuell versandten Segments.
     */
    private long segmentNumber;

    /**
     * The same object handed to the superclass as its transport channel, kept here in its
     * websocket type because connect, receiveReport and close are called on it.
     */
    private final WssTransportChannel wssTransportChannel;

    /**
     * Used only in the status report phase, to decrypt the AES key that accompanies an encrypted
     * report.
     */
    private final Decrypter decrypter;

    /**
     * Erzeugt einen TransferController.
     *
     * @param transportChannel
     *            gibt an, wer die EBICS-Nachrichten entgegennimmt oder
     *            beantwortet.
     * @param signer
     *            der Unterzeichner
     * @param persister
     *            wird ben&ouml;tigt, damit eine begonnene beziehungsweise noch nicht
     *            abgeschlossene Transaktion im Fehlerfall wiederaufgenommen werden
     *            kann.
     * @param ph
     *            wird &uuml;ber den Fortschritt informiert
     * @param decrypter
     *            entschl&uuml;sselt den Schl&uuml;ssel des Statusberichts
     */
    public UploadWebsocketTransactionController(WssTransportChannel transportChannel, Signer signer, Persister persister, ProgressHandler ph,
            Decrypter decrypter) {
        super(transportChannel, signer, persister, ph);

        LOG.trace("UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler, Decrypter) ENTER");

        this.wssTransportChannel = transportChannel;
        this.decrypter = decrypter;

        LOG.trace("UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler, Decrypter) LEAVE");
    }

    /**
     * Runs the whole upload and stores the outcome on the transaction via setResult. A failed
     * phase does not throw; it leaves later phases unrun, and its result becomes the final one.
     * The argument must be an EbicsUploadTransaction, or the cast throws ClassCastException.
     * Exceptions pass through, but the finally block always closes the data source and the
     * websocket channel, and finish is reached only on the normal path.
     */
    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute(EbicsTransaction) ENTER");

        EbicsUploadTransaction tx = (EbicsUploadTransaction) transaction;
        tx.setUploadStep(UploadStep.BEFORE_LAST_SEGMENT);
        // A fresh key per run: it encrypts the segments built by SegmentedInput and is itself
        // encrypted into the init request, so both must see this same key.
        setTransactionKey(CryptoServiceFactory.getInstance().generateE002TransactionKey());
        initBankPublicKeys(tx);

        DataSource dataSource = tx.getUploadOrder().getDataSource();
        try {
            SegmentedInput input = null;
            int numSegments = 0;
            // Without a data source the upload has zero segments, input stays null, EMPTY_HASH is
            // sent as the digest, and the transfer phase is skipped.
            if (dataSource != null) {
                input = SegmentedInput.create(new H005OrderDataFactory(), getTransactionKey(), dataSource);
                numSegments = input.calculateNumberOfSegments();
            }
            LOG.trace("numSegments=" + numSegments);

            // Transaktion
            wssTransportChannel.connect();
            notifyProgressChanged(0.0);
            ResultImpl result = performInitialisationPhase(tx, numSegments, input != null ? input.getDigest() : EmptyUploadTransactionController.EMPTY_HASH);
            String orderId = result.getOrderId();
            if (result.isSuccess()) {
                // A successful init without an order ID is treated as a content error, even when
                // there are no segments to send.
                if (orderId == null) {
                    throw new MessageContentException(Message.get("KEINE_ORDERID_VOM_EBICS_SERVER"));
                }
                // Resume data is stored only for uploads with segments, and only after a
                // successful init, because transactionId is set only then.
                if (numSegments > 0) {
                    // Beim erfolgreichen Abschluss der Initialisierungsphase benötigt
                    // der Persister mindestens folgende zusätzliche Daten:
                    persistInit(tx, dataSource);
                }
            }
            // Kept aside because later phases replace result with new objects; it is written back
            // onto whichever result is final.
            Calendar timestampBankParam = result.getTimestampBankParameter();

            if (result.isSuccess() && numSegments > 0) {
                try {
                    // Transferphase
                    result = performTransferPhase(tx, input, numSegments);
                } catch (TechnicalException te) {
                    // Attaches the order ID to technical failures from the transfer phase before
                    // rethrowing.
                    te.setOrderId(orderId);
                    throw te;
                }
            }

            // Receipt
            if (result.isSuccess()) {
                // With zero segments the report phase follows the init directly and carries the
                // init's technical return code; otherwise it carries the last transfer result's
                // code.
                tx.setUploadStep(UploadStep.REPORT);
                result = performReadStatusReportPhase(numSegments, orderId, result.getTechnicalReturnCode());
            }
            // The init's transaction ID and order ID are set on the final result even when it is a
            // failed transfer or report result.
            result.setTimestampBankParameter(timestampBankParam);
            result.setTransactionId(transactionId);
            result.setOrderId(orderId);

            tx.setResult(result);

            finish();
        } finally {
            DataSource.close(dataSource);
            wssTransportChannel.close();
        }

        LOG.trace("execute(EbicsTransaction) LEAVE");
    }

    /**
     * Sends segments one request each, starting at 1. On success the counter advances. On
     * EBICS_TX_RECOVERY_SYNC the inner overload has already replaced segmentNumber with the
     * server's number, so the loop reads and sends that segment next. Any other failure ends the
     * loop and returns the failed result. Example with 3 segments: progress is 16.7 percent at the
     * start, then 33.3, 50 and 66.7 percent after each confirmed segment.
     */
    private ResultImpl performTransferPhase(EbicsUploadTransaction tx, SegmentedInput input, int numSegments) {
        boolean cont = true;
        Segment segment = null;
        segmentNumber = 1;
        notifyProgressChanged(ONE_HUNDRED_PERCENT / (numSegments + 3));
        ResultImpl result;
        do {
            segment = input.readSegment(segmentNumber);
            // SEGMENT_NUMBER is updated before the request is sent, so after a failure the
            // persisted value names the segment that was in flight.
            persist("SEGMENT_NUMBER", ("" + segment.getNumber()).getBytes(StandardCharsets.UTF_8));
            if (segment.isLast()) {
                // Only the last segment's data is persisted separately.
                input.persistLastSegment(getPersister(), segmentNumber, segment.getData());
            }
            UploadTransferDocumentFactory factory = new UploadTransferDocumentFactory(transactionId, segment, tx.getSimpleBankParameter());
            notifyStartOfSegment(segmentNumber, numSegments);
            // The step switches to LAST_SEGMENT before the final segment is sent; notifyException
            // uses the same index test to decide on the double-submission warning.
            if (segmentNumber == numSegments) {
                tx.setUploadStep(UploadStep.LAST_SEGMENT);
            }
            try {
                result = performTransferPhase(factory);
            } catch (KernelRuntimeException e) {
                notifyException(segmentNumber, numSegments);
                throw e;
            }
            if (result.isSuccess()) {
                notifyConfirmationOfSegment(segmentNumber, numSegments);
                segmentNumber++;
                notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber / (numSegments + 3));
                // The loop ends once the counter passes numSegments.
                cont = segmentNumber <= numSegments;
            } else {
                // bei Segmentierung kann EBICS_TX_RECOVERY_SYNC
                // zurückgeliefert werden, dann muss später beim nächsten
                // Segment weiter gemacht werden.
                cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode());
                // A non-recoverable failure is still confirmed, and progress moves one step as if
                // the segment had completed.
                if (!cont) {
                    notifyConfirmationOfSegment(segmentNumber, numSegments);
                    notifyProgressChanged(ONE_HUNDRED_PERCENT * (segmentNumber + 1) / (numSegments + 3));
                }
                // Clearing segment skips the last-segment check below on failed exits; a recovery
                // pass reassigns it at the top of the loop.
                segment = null;
            }
        } while (cont);
        // After a successful run, segment is the one numbered numSegments; if the input does not
        // mark it as last, the computed count and the data disagree and an IllegalStateException
        // is thrown.
        if ((segment != null) && (!segment.isLast())) {
            throw new IllegalStateException(Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE", Long.toString(segment.getNumber())));
        }
        return result;
    }

    /**
     * Waits for the report on the websocket channel, then sets progress to (n+2)/(n+3). Encrypted
     * report data is unwrapped in two steps: the decrypter recovers the AES key, which becomes an
     * E002 key for decrypting the data. Without encrypted data the result carries null data. The
     * result pairs the given technical return code with the report's bank return code. Any failure
     * here warns that a retry may submit the order twice, and security exceptions are wrapped in
     * InternalSecurityException.
     */
    private ResultImpl performReadStatusReportPhase(int numSegments, String orderId, TechnicalReturnCode transferReturnCode) {
        try {
            WssReportData reportData = wssTransportChannel.receiveReport();
            notifyProgressChanged(ONE_HUNDRED_PERCENT * (numSegments + 2) / (numSegments + 3));
            byte[] data = null;
            if (reportData.getEncryptedData() != null) {
                byte[] aesKey = decrypter.decrypt(reportData.getEncryptedAesKey());
                CryptoServiceFactory csf = CryptoServiceFactory.getInstance();
                E002TransactionKey e002Key = csf.createE002TransactionKey(aesKey);
                E002Aes10126Decrypter e002Decrypter = csf.getE002Aes10126Decrypter(e002Key);
                data = e002Decrypter.doFinal(reportData.getEncryptedData());
            }
            return new ResultImpl(transferReturnCode, reportData.getBankReturnCode(), data);
        } catch (KernelRuntimeException e) {
            // Only runtime exceptions that are also TechnicalException instances get the order ID
            // attached.
            if ((Object) e instanceof TechnicalException) {
                ((TechnicalException) (Object) e).setOrderId(orderId);
            }
            notifyReceiveReportException();
            throw e;
        } catch (EbicsSecurityException e) {
            notifyReceiveReportException();
            throw new InternalSecurityException(e);
        }
    }

    /**
     * Warns of possible double submission only when the failing segment is the last one, that is
     * when current equals numSegments; earlier failures only report the failed transfer.
     */
    private void notifyException(long current, int numSegments) {
        notifyDataTransferFailed(current, numSegments);
        if (current == numSegments) {
            notifyRetryMayCauseDoubleSubmission();
        }
    }

    private void notifyReceiveReportException() {
        notifyRetryMayCauseDoubleSubmission();
    }

    /**
     * Stores what a later resume needs under fixed keys: the version marker, the serialized
     * transport channel and bank parameters, the transaction ID, the raw transaction key bytes,
     * and SEGMENT_NUMBER 0, which the transfer loop overwrites per segment. The data source then
     * persists its own data. Must run after a successful init so that transactionId is set.
     */
    private void persistInit(EbicsUploadTransaction tx, DataSource dataSource) {
        persist("EBICS_VERSION", "H005".getBytes(StandardCharsets.UTF_8));
        persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel()));
        persist("BANK_PARAMETER_KEY", objectToBytes(tx.getBankParameter()));
        persist("TRANSACTION_ID", transactionId);
        persist("TRANSACTION_KEY", getTransactionKey().getKeybytes());
        persist("SEGMENT_NUMBER", "0".getBytes(StandardCharsets.UTF_8));
        dataSource.persistAll(getPersister());
    }

    /**
     * Sendet eine Initialisierungsanfrage an den EBICS-Server, wertet die Antwort aus.
     * Bei Segmentierung wird die Server-TransactionID ausgewertet.
     */
    private ResultImpl performInitialisationPhase(EbicsUploadTransaction tx, int numSegments, byte[] digest) {
        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) ENTER");

        Calendar timestamp = createCurrentTimestamp();
        byte[] nonce = createNonce();
        byte[] encryptedTxKey = encryptTransactionKey();
        EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        UploadInitDocumentFactory initRequestFactory = new UploadInitDocumentFactory(tx, nonce, timestamp, numSegments, encryptedTxKey, getTransactionKey(),
                bankEncryptionKey, bankAuthenticationKey, tx.getUploadOrder().getAdditionalOrderInfo(), getEncryptionCertDigest(),
                getAuthenticationCertDigest());

        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        initRequest.setVersion(EbicsSchemaVersion.H005.getVersion());
        if (digest != null) {
            DataDigestType digestType = new DataDigestType();
            digestType.setValue(digest);
            // Takes the signature version from the first order signature, so an upload with a
            // digest needs at least one order signature or the array access fails.
            digestType.setSignatureVersion(tx.getUploadOrder().getOrderSignatures()[0].getVersion().getCode());
            initRequest.getBody().getDataTransfer().setDataDigest(digestType);
        }
        EbicsResponse response = signAndSend(initRequest);
        ResultImpl result = extractResult(response);
        if (result.isSuccess()) {
            // transactionId is assigned only on success; on failure it keeps its prior value and
            // the response contents are not checked.
            transactionId = response.getHeader().getStatic().getTransactionID();
            ensureValidResponseContents(numSegments, response);
        }

        LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) LEAVE");
        return result;
    }

    /**
     * Rejects init responses whose shape does not match the segment count. A transaction ID is
     * required when segments follow and forbidden when there are none, and NumSegments,
     * SegmentNumber and DataTransfer must be absent. Each violation throws MessageFormatException.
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
     * Sends one segment request and validates the reply. NumSegments and DataTransfer must always
     * be absent, while the transaction ID and segment number are required both on success and on
     * EBICS_TX_RECOVERY_SYNC. For the recovery code it overwrites the segmentNumber field with the
     * server's value, which the calling loop then reads as the next segment to send.
     */
    private ResultImpl performTransferPhase(UploadTransferDocumentFactory factory) {
        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");

        EbicsRequest request = factory.createEbicsRequest();
        EbicsResponse response = signAndSend(request);

        ResultImpl result = extractResult(response);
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
