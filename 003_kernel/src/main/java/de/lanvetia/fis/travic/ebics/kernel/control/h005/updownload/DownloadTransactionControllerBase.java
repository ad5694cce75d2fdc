/*
 * Runs a bank-to-customer download as a sequence of signed requests: an initialisation request
 * that returns the transaction id, segment count, encrypted transaction key and first segment,
 * then one transfer request per further segment, then a receipt. Each accepted segment is added to
 * the DataStore and a recovery snapshot is persisted, so restart() can rebuild the state from a
 * RecoveryPoint and continue after the last stored segment. At the end the stored segments are
 * decoded with the transaction key into a byte array or a file. Subclasses supply
 * convertToFinalResult and may add persisted values through the two hooks.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.InternalSecurityException;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ResponseMutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.BankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ExternalizationException;
import de.lanvetia.fis.travic.ebics.kernel.model.PersistenceConstants;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.StreamingDataStore;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * An abstract transaction controller for Download transactions.
 */
public abstract class DownloadTransactionControllerBase extends TransactionControllerBase
        implements de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController {

    /**
     * Receipt codes handed to DownloadReceiptDocumentFactory: 0 acknowledges the download, 1
     * rejects it.
     */
    private static final int SUCCESS_RECEIPT = 0;
    private static final int FAILURE_RECEIPT = 1;
    private static final Log LOG = LogFactory.getLog(DownloadTransactionControllerBase.class);
    private static final double ZERO_PERCENT = 0.0;
    private static final double ONE_HUNDRED_PERCENT = 100.0;
    private byte[] transactionId;
    private final Decrypter decrypter;
    private DataStore dataStore;
    /**
     * Count announced by the bank in the initialisation response; it stays 0 until that response
     * is processed.
     */
    private long numSegments = 0L;
    /**
     * Segment number from the most recent response header; it is restored from the recovery point
     * on restart.
     */
    private long segment = 0L;
    /**
     * Not persisted, so a restarted controller starts with false and asks for at least one more
     * segment.
     */
    private boolean lastSegment = false;
    /**
     * When null and the store is not streaming, the decoded order data goes into the result as
     * bytes instead of a file.
     */
    private File dataFile = null;
    /**
     * Non-null only when the controller was built with the restart constructor; restart() requires
     * it.
     */
    private RecoveryPoint recoveryPoint = null;
    private Calendar timestampBankParam = null;
    private SimpleBankParameter bankParameter;

    /**
     * Creates the controller.
     * @param tc the transport channel to use
     * @param signer the signer
     * @param decrypter the decrypter
     * @param persister the persistence service
     * @param progress the progress handler
     * @param dataStore the {@link DataStore} for management of the data of the transaction
     * @param dataFile an optional destination file for the orderdata
     */
    public DownloadTransactionControllerBase(TransportChannel tc,
                                             Signer signer,
                                             Decrypter decrypter,
                                             Persister persister,
                                             ProgressHandler progress,
                                             DataStore dataStore,
                                             File dataFile) {
        // A fresh transaction needs a store to open, so both the store and the decrypter are
        // checked here.
        super(tc, signer, persister, progress);
        if (dataStore == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DECRYPTER_DARF_N"));
        }
        this.dataStore = dataStore;
        this.dataFile = dataFile;
        this.decrypter = decrypter;
    }

    /**
     * Restartable constructor.
     * 
     * @param recoveryPoint potential earlier state
     * @param signer signer
     * @param decrypter decrypter
     * @param persister persister
     * @param progressHandler progress handler
     */
    public DownloadTransactionControllerBase(RecoveryPoint recoveryPoint,
                                             Signer signer,
                                             Decrypter decrypter,
                                             Persister persister,
                                             ProgressHandler progressHandler) {
        // The store, destination file, transport channel and bank parameters are not set here;
        // restart() obtains them through recoverTransfer().
        super(signer, persister, progressHandler);
        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_RECOVERYPOINT_DA"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(Message.get("DER_PARAMETER_DECRYPTER_DARF_N"));
        }
        this.recoveryPoint = recoveryPoint;
        this.decrypter = decrypter;
    }
    
    /**
     * Initialisation of addited values persisted.
     */
    protected void additionalPersistInit() {
        // no default implementation
    }
    
    private void persistInit(StandardTransaction tx) {
        // Each key written here is read back by recoverTransfer(), so the names and encodings on
        // both sides must match.
        persist("EBICS_VERSION", "H005".getBytes(StandardCharsets.UTF_8));
        persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel()));        
        persist("BANK_PARAMETER_KEY", objectToBytes(tx.getBankParameter()));        
        persist("TRANSACTION_ID", transactionId);
        persist("NUM_SEGMENTS", ("" + numSegments).getBytes(StandardCharsets.UTF_8));
        // Segment 1 has already been stored by extractData, which runs before this method during
        // initialisation.
        persist("SEGMENT_NUMBER", "1".getBytes(StandardCharsets.UTF_8));
        persist("TRANSACTION_KEY", getTransactionKey().getKeybytes());
        persist("TIMESTAMP", objectToBytes(timestampBankParam));
        // A missing file is recorded with the NO_DATA marker, because recoverTransfer reads this
        // key without a presence check.
        if (dataFile != null) {
            persist("DATA_FILE", dataFile.getPath().getBytes(StandardCharsets.UTF_8));
        } else {
            persist("DATA_FILE", PersistenceConstants.NO_DATA);
        }
        
        // The hook runs before the store snapshot, so subclass values are written in the same
        // pass.
        additionalPersistInit();
        
        dataStore.persist(getPersister());
    }

    private void persistTransfer() {
        // Records the number of the segment just added, so a restart resumes at the following
        // segment.
        persist("SEGMENT_NUMBER", ("" + segment).getBytes(StandardCharsets.UTF_8));
        dataStore.persist(getPersister());
    }
    
    /**
     * Extension hook.
     * 
     * @param recovery recovery point
     * @throws PersistException on persistence exceptions
     */
    protected void additionalRecoverTransfer(RecoveryPoint recovery) throws PersistException {
        // default implementation does nothing
    }

    private void recoverTransfer() {
        try {
            
            // The channel and transaction key must be restored before executeTransferAndReceipt
            // sends requests or decodes the data.
            TransportChannel tc = RecoveryUtil.bytesToTransportChannel(recoveryPoint, "TRANSPORT_CHANNEL");
            setTransportChannel(tc);
            
            setTransactionKey(CryptoServiceFactory.getInstance().
                    createE002TransactionKey(RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_KEY")));

            BankParameter bp = RecoveryUtil.bytesToBankParameter(recoveryPoint, "BANK_PARAMETER_KEY");
            // Bank keys come from the persisted parameters, because the restart constructor
            // received no transaction.
            initBankPublicKeys(bp.getAuthenticationBytes(), bp.getEncryptionBytes(), bp.isCerts());
            bankParameter = bp;

            transactionId = RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_ID");

            String numSegmentsStr = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "NUM_SEGMENTS"), StandardCharsets.UTF_8);
            numSegments = Long.parseLong(numSegmentsStr);

            String segmentStr = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "SEGMENT_NUMBER"), StandardCharsets.UTF_8);
            segment = Long.parseLong(segmentStr);

            timestampBankParam = RecoveryUtil.bytesToCalendar(recoveryPoint, "TIMESTAMP");
            
            // Replaces the store, since the restart constructor had none, and brings back the
            // segments added before the interruption.
            dataStore = DataStore.recover(recoveryPoint);
            
            byte[] dataFileBytes = recoveryPoint.retrieve("DATA_FILE");
            // Only the first byte is compared with the marker; any other value is read as a UTF-8
            // file path.
            if (dataFileBytes[0] != PersistenceConstants.NO_DATA[0]) {
                dataFile = new File(new String(dataFileBytes, StandardCharsets.UTF_8));
            }
            
            additionalRecoverTransfer(recoveryPoint);
            
        } catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
    }
    
    /**
     * Returns the decrypter. 
     * @return the decrypter
     */
    protected final Decrypter getDecrypter() {
        return decrypter;
    }

    /**
     * Requests the segments after startCount one at a time, checks that the bank answered the
     * segment that was asked for, closes the store, and then sends a positive or negative receipt.
     */
    private ResultImpl executeTransferAndReceipt(ResultImpl prevResult, long startCount) {
        LOG.trace("executeTransferAndReceipt(Result, long) ENTER");
        ResultImpl result = prevResult;
        long count = startCount;
        // Progress counts the receipt as an extra step: with numSegments 3 and count 1 this
        // reports 100 / 4 = 25%.
        notifyProgressChanged(count * ONE_HUNDRED_PERCENT / (numSegments + 1));

        // The configured tolerance allows requests beyond the announced count; with numSegments 3
        // and tolerance 2 at most count 4 is reached unless the bank marks a segment as last.
        while (result.isSuccess() && !lastSegment &&
            (count < numSegments + KernelConfiguration.getInstance().getSegmentTolerance())) {
            // The previous response must have carried the number that was requested, otherwise a
            // segment would have been skipped unstored.
            ensureRequestedSegment(count);

            count = count + 1;
            LOG.debug(Message.get("EXECUTETRANSFERANDRECEIPT_RESU", Long.toString(count)));

            notifyStartOfSegment(count, numSegments);

            try {
                // count already holds the next segment number, so the request asks for it.
                result = performTransferPhase(count, bankParameter);
            } catch (KernelRuntimeException e) {
                // Listeners are told about the failed segment before the exception leaves the
                // controller.
                notifyDataTransferFailed(count, numSegments);
                throw e;
            }
            notifyConfirmationOfSegment(count, numSegments);
            notifyProgressChanged(count * ONE_HUNDRED_PERCENT / (numSegments + 1));
        }

        // The last response must also carry the segment number that was requested.
        if (result.isSuccess()) {
            ensureRequestedSegment(count);
        }

        // Run into tolerance? Negative receipt must be send
        if (result.isSuccess() && count > 1 && !lastSegment) {
            performReceiptPhaseNegative();
            throw new MessageContentException(
                Message.get("ZU_VIELE_SEGMENTE", new Object[]{Long.valueOf(count), Long.valueOf(numSegments)}));
        }

        try {
            // The store is closed on failed downloads as well; a decoding or writing error rejects
            // the download before the exception is rethrown.
            closeDataStore(result);
        } catch (TechnicalException te) {
            // NACK by receipt
            performReceiptPhaseNegative();
            throw te;
        }
        if (result.isSuccess()) {
            // A successful receipt becomes the result, with the data or file of the transfer
            // copied onto it.
            ResultImpl receiptResult = performReceiptPhasePositive();
            if (receiptResult.isSuccess()) {
                receiptResult.setData(result.getData());
                receiptResult.setDataFile(result.getDataFile());
                result = receiptResult;
            }
        }
        LOG.trace("executeTransferAndReceipt(Result, long) LEAVE");
        return result;
    }
    
    /**
     * Restart the transaction.
     */
    @Override
    public final Result restart() {
        // Only a controller built from a RecoveryPoint can be restarted.
        if (recoveryPoint == null) {
            throw new IllegalStateException(Message.get("AUFRUF_DER_RESTART_METHODE_OHN"));
        }
        
        notifyProgressChanged(ZERO_PERCENT);

        recoverTransfer();
        
        // An OK result opens the loop, and starting at the persisted segment number makes the next
        // request ask for the segment after the last stored one: with SEGMENT_NUMBER 3 the first
        // request is for segment 4.
        ResultImpl result = executeTransferAndReceipt(new ResultImpl("000000", "OK", "000000"), segment);
        ResultImpl resultWithTimestamp = convertToFinalResult(result);
        
        resultWithTimestamp.setTimestampBankParameter(timestampBankParam);
        resultWithTimestamp.setTransactionId(transactionId);
        notifyProgressChanged(ONE_HUNDRED_PERCENT);
        return resultWithTimestamp;
    }
    
    /**
     * Execute the transaction.
     * 
     * @param transaction transaction
     */
    @Override
    public final void execute(EbicsTransaction transaction) {
        LOG.trace("execute(EbcisTransaction) ENTER");

        // Only StandardTransaction instances are accepted, since the cast below depends on it.
        checkTransactionType(transaction, StandardTransaction.class);

        StandardTransaction tx = (StandardTransaction) transaction;
        bankParameter = tx.getSimpleBankParameter();
        notifyProgressChanged(ZERO_PERCENT);
        // The bank keys must be set before the initialisation request is built from them.
        initBankPublicKeys(tx);

        // Initphase
        notifyStartOfSegment(1, numSegments);

        ResultImpl resultIniPhase;

        try {

            // numSegments is still 0 on a fresh controller until this phase reads it from the
            // response.
            resultIniPhase = performInitialisationPhase(tx);

        } catch (KernelRuntimeException e) {
            notifyDataTransferFailed(1, numSegments);
            throw e;
        }

        notifyConfirmationOfSegment(1, numSegments);

        // Segment 1 came with the initialisation response, so transfers start with segment 2.
        ResultImpl result = executeTransferAndReceipt(resultIniPhase, 1);

        ResultImpl resultWithTimestamp = convertToFinalResult(result);

        resultWithTimestamp.setTimestampBankParameter(timestampBankParam);
        resultWithTimestamp.setTransactionId(transactionId);
        // Unlike restart(), the result is stored on the transaction instead of being returned.
        transaction.setResult(resultWithTimestamp);
        notifyProgressChanged(ONE_HUNDRED_PERCENT);
        LOG.trace("execute(EbcisTransaction) LEAVE");
    }

    /**
     * Conversion of kernel result to final ebics result.
     * @param kernelResult the kernel result
     * @return the ebics result
     */
    protected abstract ResultImpl convertToFinalResult(ResultImpl kernelResult);
    
    private void closeDataStore(ResultImpl result) {
        // Nothing happens if the store was never opened, for example when the initialisation phase
        // failed.
        if (dataStore.isOpen()) {
            // Streaming stores handle the data themselves, so only non-streaming stores are
            // decoded here.
            if (result.isSuccess() && !dataStore.isStreaming()) {
                if (dataFile == null) {
                    writeData(result);
                } else {
                    writeData(dataFile);
                    result.setDataFile(dataFile);
                }
            }
            dataStore.close();
        }
    }

    private void writeResult(OutputStream outputStream) throws IOException {
        
        // Decoding depends on the transaction key from initialisation or recovery.
        if (getTransactionKey() == null) {
            throw new IllegalStateException(Message.get("TRANSACTIONKEY_IST_NICHT_GESET"));
        }

        // The stream reads the stored segments and decodes them with the transaction key.
        InputStream inputStream = OrderDataStreamFactory.createDecodeInputStream(
            getTransactionKey(), dataStore.getInputStream());

        try {
            // The data is copied through a 1024-byte buffer, and the input is closed even if the
            // copy fails.
            StreamUtil.copyStream(inputStream, outputStream, new byte[1024]);
        } finally {
            inputStream.close();
        }
        
    }
    
    private void writeData(File destFile) {
        try {
            // This check is inside the try, but IllegalArgumentException is not an IOException, so
            // it leaves unwrapped.
            if (destFile == null) {
                 throw new IllegalArgumentException(Message.get("DER_PARAMETER_DESTFILE_DARF_NI"));
            }
            FileOutputStream outStream = new FileOutputStream(destFile);
            try {
                writeResult(outStream);
            } finally {
                // Flush and close run even when decoding fails; an IOException from them is
                // wrapped like a write error.
                outStream.flush();
                outStream.close();
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    private void writeData(ResultImpl result) {
        try {
            // The whole decoded order data is held in memory and handed to the result as one
            // array.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                writeResult(outStream);
                result.setData(outStream.toByteArray());
            } finally {
                outStream.close();
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    private ResultImpl performInitialisationPhase(StandardTransaction tx) {

        LOG.trace("performInitialisationPhase(StandardTransaction) ENTER");

        // A fresh timestamp and nonce are created for each initialisation request.
        Calendar timestamp = createCurrentTimestamp();
        byte[] nonce = createNonce();

        EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        DownloadInitDocumentFactory initRequestFactory = new DownloadInitDocumentFactory(
            tx, nonce, timestamp, bankEncryptionKey, bankAuthenticationKey, 
            getEncryptionCertDigest(), getAuthenticationCertDigest());

        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();

        // signAndSend returns the parsed response; the result is then taken from its return codes.
        EbicsResponse response = signAndSend(initRequest);

        ResultImpl result = extractResult(response);

        // The bank parameter timestamp is taken even from an unsuccessful response.
        if (response.getBody().getTimestampBankParameter() != null) {
            timestampBankParam = nullSafeCalendar(response.getBody().getTimestampBankParameter().getValue());
        }

        if (result.isSuccess()) {

            // A successful response without the transaction id, the data transfer or the segment
            // count is rejected before any state is changed.
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(
                    Message.get("ELEMENT_TRANSAKTIONID_WURDE_NI"));
            }

            if (response.getBody().getDataTransfer() == null) {
    
                throw new MessageFormatException(
                    Message.get("ELEMENT_DATATRANSFER_WURDE_NIC"));
            }
    
            if (response.getHeader().getStatic().getNumSegments() == null) {
                throw new MessageFormatException(
                    Message.get("ELEMENT_NUMSEGMENTS_WURDE_NICH"));
            }
    
            // These values must be set before persistInit writes them and before the store is
            // opened under the hex form of the id.
            transactionId = response.getHeader().getStatic().getTransactionID();
            numSegments = response.getHeader().getStatic().getNumSegments().longValue();
            dataStore.open(HexConverter.encode(transactionId));
    
            byte[] keyBytes = response.getBody().getDataTransfer().getDataEncryptionInfo().getTransactionKey();
    
            try {
                // The transaction key arrives encrypted for the customer and is decrypted by the
                // injected Decrypter.
                byte[] decrypted = getDecrypter().decrypt(keyBytes);
                // A null or empty key from the decrypter counts as a cancelled callback.
                if (decrypted == null || decrypted.length == 0) {
                    throw new CallbackCancelException(Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
                }
                setTransactionKey(CryptoServiceFactory.getInstance().createE002TransactionKey(decrypted));
    
                // A streaming store gets the key so it can handle the data itself.
                if (dataStore instanceof StreamingDataStore) {
                    ((StreamingDataStore) dataStore).setTransactionKey(getTransactionKey());
                }
    
            } catch (EbicsSecurityException e) {
                throw new InternalSecurityException(e);
            }

            // Checks that the response is segment 1 and stores its data before the recovery
            // snapshot is written.
            extractData(1, response);

            // Runs last, so the recovery point contains the id, segment count and transaction key
            // set above.
            persistInit(tx);
        }

        LOG.trace("performInitialisationPhase(StandardTransaction) LEAVE");
        return result;
    }

    private ResultImpl performTransferPhase(long count, SimpleBankParameter bankParameter) {
        LOG.trace("performTransferPhase(StandardTransaction,long) ENTER");

        // Each transfer request names only the transaction id, the segment number and the bank
        // parameters.
        DownloadTransferDocumentFactory factory = new DownloadTransferDocumentFactory(transactionId, count, bankParameter);
        EbicsRequest request = factory.createEbicsRequest();

        EbicsResponse response = signAndSend(request);

        ResultImpl result = extractResult(response);

        if (result.isSuccess()) {

            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(
                    Message.get("ELEMENT_TRANSAKTIONID_WURDE_NI"));
            }

            // The segment count belongs only to the initialisation response, so a transfer
            // response carrying it is rejected.
            if (response.getHeader().getStatic().getNumSegments() != null) {
                throw new MessageFormatException(
                    Message.get("ELEMENT_NUMSEGMENTS_WURDE_BERM"));
            }

            extractData(count, response);
        }
        LOG.trace("performTransferPhase(StandardTransaction,long) LEAVE");
        return result;
    }

    private ResultImpl performReceiptPhasePositive() {
        return performReceiptPhase(SUCCESS_RECEIPT);
    }

    private void performReceiptPhaseNegative() {
        try {
            // Exceptions from the rejection are swallowed, so the caller's own error is the one
            // thrown.
            performReceiptPhase(FAILURE_RECEIPT);
        // ignore technical exceptions
        } catch (TechnicalException e) {
        }
    }

    private ResultImpl performReceiptPhase(int code) {
        LOG.trace("performReceiptPhase(StandardTransaction, code) ENTER");

        // bankParameter is set by execute() or recoverTransfer(), so it is available on both
        // paths.
        DownloadReceiptDocumentFactory factory = new DownloadReceiptDocumentFactory(
            transactionId, code, bankParameter.getHostId());
        EbicsRequest request = factory.createEbicsRequest();

        EbicsResponse response = signAndSend(request);

        ResultImpl result = extractResult(response);

        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(
                    Message.get("ELEMENT_TRANSAKTIONID_WURDE_NI"));
            }
        }
        LOG.trace("performReceiptPhase(StandardTransaction, code) LEAVE");
        return result;
    }

    /**
     * The bank must have answered with the segment number that was requested; a different one
     * was not stored, so the download is aborted.
     */
    private void ensureRequestedSegment(final long count) {
        // For example, a request for segment 2 answered with segment 3 fails with both numbers in
        // the message.
        if (count != segment) {
            throw new MessageContentException(Message.get("FALSCHES_SEGMENT_EMPFANGEN_0_E",
                    new Object[]{Long.toString(segment), Long.toString(count)}));
        }
    }

    private void extractData(long count, EbicsResponse resp) {
        // Every initialisation and transfer response must state its segment number.
        if (resp.getHeader().getMutable().getSegmentNumber() == null) {
            throw new MessageFormatException(
                Message.get("ELEMENT_SEGMENTNUMBER_WURDE_NI"));
        }

        ResponseMutableHeaderType.SegmentNumber segmentNumber = resp.getHeader().getMutable().getSegmentNumber();
        // Both values are recorded even on a mismatch, so ensureRequestedSegment can detect it
        // before the next request.
        segment = segmentNumber.getValue().longValue();
        lastSegment = segmentNumber.isLastSegment();

        // Only the requested segment is stored and persisted; any other segment is dropped.
        if (count == segment) {
            // The order data is stored Base64-encoded, as UTF-8 bytes, in the store.
            String data = Base64Converter.encode(resp.getBody().getDataTransfer().getOrderData().getValue());
            dataStore.addData(data.getBytes(StandardCharsets.UTF_8));
            persistTransfer();
        }

    }

    /**
     * Streams the decrypted data of the result.
     * The returned inputStream must be closed in any case !
     * 
     * @param result result to stream
     * @return inputstream of the decrypted data
     * @throws IOException on io errors
     */
    @Override
    public final InputStream getOrderDataInputStream(Result result) throws IOException {
        // A result holding a file is read from disk; otherwise its in-memory data is wrapped.
        if (result.getDataFile() == null) {
            return new ByteArrayInputStream(result.getData());
        }
        return new FileInputStream(result.getDataFile());
    }
}
