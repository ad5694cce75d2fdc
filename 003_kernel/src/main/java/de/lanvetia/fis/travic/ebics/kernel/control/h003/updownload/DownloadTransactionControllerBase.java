/*
 * Runs a segmented download from a bank over a transport channel. It sends one initialisation
 * request, then one transfer request per further segment, then a receipt with code 0 on success or
 * 1 on abort. The bank's response to each request supplies a segment number and a last-segment
 * flag. Each segment whose number matches the requested one is Base64-encoded into a DataStore,
 * and progress is persisted so that restart() can resume from a RecoveryPoint. After the transfer
 * loop, the stored data is decrypted with the transaction key and written to a file or into the
 * result bytes. The fields transactionId, segment, lastSegment and dataStore are shared state
 * across all phases.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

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
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ResponseMutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.TransactionControllerBase;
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
 * Subclasses must supply convertToFinalResult and may add their own persisted entries through
 * additionalPersistInit and additionalRecoverTransfer.
 */
public abstract class DownloadTransactionControllerBase
        extends TransactionControllerBase
        implements de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController {
    // returnCode für Technical Receipt
    private static final int SUCCESS_RECEIPT = 0;
    /**
     * Sent by performReceiptPhaseNegative when a download is aborted; any technical error from
     * that receipt is swallowed.
     */
    private static final int FAILURE_RECEIPT = 1;

    private static final Log LOG = LogFactory.getLog(DownloadTransactionControllerBase.class);

    /**
     * Progress values passed to notifyProgressChanged; 100 is reported only after the receipt
     * phase.
     */
    private static final double ZERO_PERCENT = 0D;
    private static final double ONE_HUNDRED_PERCENT = 100D;

    /**
     * Set from the initialisation response or from the recovery point; its hex form names the
     * opened data store.
     */
    private byte[] transactionId;
    private final Decrypter decrypter;
    private DataStore dataStore;
    /**
     * Announced by the bank in the initialisation response and persisted as a decimal string. It
     * is still 0 when execute reports the start of segment 1.
     */
    private long numSegments = 0;
    /**
     * Last segment number reported by the bank, set in extractData or read back in
     * recoverTransfer, and compared with the requested count in ensureRequestedSegment.
     */
    private long segment = 0;
    /**
     * Taken from each response; it ends the transfer loop. It is not persisted, so after a restart
     * it starts as false.
     */
    private boolean lastSegment = false;
    /**
     * Optional target file; when null, the decrypted data is returned in the result bytes instead.
     */
    private File dataFile = null;
    /**
     * Only the recovery constructor sets this, and restart() refuses to run without it.
     */
    private RecoveryPoint recoveryPoint = null;
    private Calendar timestampBankParam = null;
    private SimpleBankParameter bankParameter;

    /**
     * Constructor for a fresh download via execute. The data store and decrypter are required,
     * while dataFile may be null. Because recoveryPoint stays null, calling restart() on this
     * instance throws IllegalStateException.
     */
    public DownloadTransactionControllerBase(
            TransportChannel tc,
            Signer signer,
            Decrypter decrypter,
            Persister persister,
            ProgressHandler progress,
            DataStore dataStore,
            File dataFile) {

        super(tc, signer, persister, progress);
        if (dataStore == null) {
            throw new IllegalArgumentException(
                    Message.get("DER_PARAMETER_DATASTORE_DARF_N"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(
                    Message.get("DER_PARAMETER_DECRYPTER_DARF_N"));
        }

        this.dataStore = dataStore;
        this.dataFile = dataFile;
        this.decrypter = decrypter;
    }

    /**
     * Constructor for restart(). No transport channel or data store is passed; recoverTransfer
     * rebuilds both, along with the keys, from the recovery point.
     */
    public DownloadTransactionControllerBase(
            RecoveryPoint recoveryPoint,
            Signer signer,
            Decrypter decrypter,
            Persister persister,
            ProgressHandler progressHandler) {
        super(signer, persister, progressHandler);

        if (recoveryPoint == null) {
            throw new IllegalArgumentException(
                    Message.get("DER_PARAMETER_RECOVERYPOINT_DA"));
        }
        if (decrypter == null) {
            throw new IllegalArgumentException(
                    Message.get("DER_PARAMETER_DECRYPTER_DARF_N"));
        }
        this.recoveryPoint = recoveryPoint;
        this.decrypter = decrypter;
    }

    /**
     * Füge noch Daten hinzu, die vor dem ersten Transfer persistiert werden sollen. Überladen Sie diese
     * Methode, statt <code>persistInit(StandardTransaction)</code>
     *
     */
    protected void additionalPersistInit() {
    }

    /**
     * Writes every entry that recoverTransfer reads back, under the same keys. It runs only after
     * a successful initialisation response has been handled, so transactionId, numSegments and the
     * transaction key are already set. The subclass hook runs before the data store persists
     * itself.
     */
    private void persistInit(final StandardTransaction tx) {
        persist("EBICS_VERSION",
                "H003".getBytes(StandardCharsets.UTF_8));
        persist(
                "TRANSPORT_CHANNEL",
                objectToBytes(getTransportChannel()));
        persist(
                "BANK_PARAMETER_KEY",
                objectToBytes(tx.getBankParameter()));
        persist(
                "TRANSACTION_ID",
                transactionId);
        // Stored as decimal text, for example 5 becomes "5", and parsed with Long.parseLong on
        // recovery.
        persist(
                "NUM_SEGMENTS",
                ("" + numSegments).getBytes(StandardCharsets.UTF_8));
        // The initialisation response carries segment 1, so restart counts from 1 if no transfer
        // segment was persisted after it.
        persist(
                "SEGMENT_NUMBER",
                "1".getBytes(StandardCharsets.UTF_8));
        persist(
                "TRANSACTION_KEY",
                getTransactionKey().getKeybytes());
        persist(
                "TIMESTAMP",
                objectToBytes(timestampBankParam));
        // Without a file, the NO_DATA marker is stored; recoverTransfer compares its first byte to
        // tell the two cases apart.
        if (dataFile != null) {
            persist(
                    "DATA_FILE",
                    dataFile.getPath().getBytes(StandardCharsets.UTF_8));
        } else {
            persist(
                    "DATA_FILE",
                    PersistenceConstants.NO_DATA);
        }
        additionalPersistInit();
        dataStore.persist(getPersister());
    }

    /**
     * Called after each stored segment, so a restart resumes with the count equal to the last
     * segment actually kept.
     */
    private void persistTransfer() {
        persist("SEGMENT_NUMBER",
                ("" + segment).getBytes(StandardCharsets.UTF_8));

        dataStore.persist(getPersister());
    }

    /**
     * Diese Methode wird ganz am Ende von <code>recoverTransfer()</code> aufgerufen.
     * Zusätzliche Elemente müssen also nicht mit <code>RecoveryUtil.retrieveChecked(...)</code>
     * gelesen werden. Es reicht, diese durchzuführen, damit wirft man nötigenfalls eine
     * <code>PersistException</code>
     *
     * @param recovery
     *            der RecoveryPoint, aus dem wiederhergestellt wird
     * @throws PersistException
     *             Es ist ein persistierungsbezogener Fehler aufgetreten.
     */
    protected void additionalRecoverTransfer(final RecoveryPoint recovery) throws PersistException {
    }

    /**
     * Recover-Daten wiederherstellen
     */
    private void recoverTransfer() {
        // Restores state in the order needed for further signed requests: channel, transaction
        // key, bank keys, then counters and the data store. Any PersistException is rethrown as
        // the runtime ExternalizationException.
        try {
            final TransportChannel tc = RecoveryUtil.bytesToTransportChannel(
                    recoveryPoint, "TRANSPORT_CHANNEL");
            setTransportChannel(tc);

            // The persisted raw key bytes rebuild the transaction key, which is needed to decrypt
            // the segments already stored.
            setTransactionKey(CryptoServiceFactory.getInstance().createE002TransactionKey(
                    RecoveryUtil.retrieveChecked(
                            recoveryPoint, "TRANSACTION_KEY")));

            final BankParameter bp = RecoveryUtil.bytesToBankParameter(
                    recoveryPoint, "BANK_PARAMETER_KEY");

            // The bank keys must be in place before the next transfer or receipt request is signed
            // and sent.
            initBankPublicKeys(
                    bp.getAuthenticationBytes(),
                    bp.getEncryptionBytes());

            bankParameter = bp;

            transactionId = RecoveryUtil.retrieveChecked(
                    recoveryPoint, "TRANSACTION_ID");

            final String numSegmentsStr = new String(
                    RecoveryUtil.retrieveChecked(
                            recoveryPoint, "NUM_SEGMENTS"),
                    StandardCharsets.UTF_8);
            // Long.parseLong throws NumberFormatException if the stored text is not a decimal
            // number.
            numSegments = Long.parseLong(numSegmentsStr);

            final String segmentStr = new String(
                    RecoveryUtil.retrieveChecked(
                            recoveryPoint, "SEGMENT_NUMBER"),
                    StandardCharsets.UTF_8);
            segment = Long.parseLong(segmentStr);

            timestampBankParam = RecoveryUtil.bytesToCalendar(
                    recoveryPoint, "TIMESTAMP");

            // The data store, with the segments already collected, is rebuilt from the same
            // recovery point.
            dataStore = DataStore.recover(recoveryPoint);

            final byte[] dataFileBytes = recoveryPoint.retrieve("DATA_FILE");
            // A first byte equal to the NO_DATA marker means no file path was stored, so dataFile
            // stays null.
            if (dataFileBytes[0] != PersistenceConstants.NO_DATA[0]) {
                dataFile = new File(new String(dataFileBytes, StandardCharsets.UTF_8));
            }

            // Jetzt die zusätzlichen Dinge für next-Transfer
            additionalRecoverTransfer(recoveryPoint);

        } catch (PersistException pe) {
            throw new ExternalizationException(pe);
        }
    }

    protected final Decrypter getDecrypter() {
        return decrypter;
    }

    /**
     * Requests segments until a response is flagged as last, the result fails, or the count
     * reaches numSegments plus the configured tolerance. It then checks the final segment, closes
     * the data store and sends a receipt. Example: numSegments 3 and tolerance 0, starting at
     * count 1, gives progress 25%, then requests segments 2 and 3, reaching 75% (100*3/4).
     */
    private ResultImpl executeTransferAndReceipt(
            ResultImpl prevResult, final long startCount) {
        LOG.trace("executeTransferAndReceipt(Result, long) ENTER");

        ResultImpl result = prevResult;
        long count = startCount;

        // The divisor numSegments+1 keeps progress below 100% until the receipt phase has
        // finished.
        notifyProgressChanged(ONE_HUNDRED_PERCENT * count / (numSegments + 1));
        // Anzahl empfangener Segmente darf die vorgegebene Anzahl um die konfigurierte
        // Toleranz überschreiten, solange das zuletzt empfangene Segment nicht als
        // letztes Segment gemeldet wurde
        while (result.isSuccess() && 
        		!lastSegment && 
        		count < numSegments + KernelConfiguration.getInstance().getSegmentTolerance()) {
        	// Confirms the previous response answered the requested segment before asking for the
        	// next one. On restart, count starts equal to the recovered segment, so the first
        	// check passes.
        	ensureRequestedSegment(count);
            count++;
            LOG.debug(Message.get("EXECUTETRANSFERANDRECEIPT_RESU", Long.toString(count)));
            notifyStartOfSegment(count, numSegments);
            try {
                // If the transfer phase throws, listeners are told that the segment failed and no
                // receipt is sent.
                result = performTransferPhase(count, bankParameter);
            } catch(KernelRuntimeException e) {
                notifyDataTransferFailed(count, numSegments);
                throw e;
            }
            notifyConfirmationOfSegment(count, numSegments);
            notifyProgressChanged(ONE_HUNDRED_PERCENT * count  / (numSegments + 1));
        }

        // The last response must also carry the segment number that was requested.
        if (result.isSuccess()) {
            // The loop checks only the responses before the last one, so the final response is
            // checked here.
            ensureRequestedSegment(count);
        }

        // A download that stops without a last-segment flag after more than one segment gets a
        // negative receipt and an error. With numSegments 2 and tolerance 0, a response to segment
        // 2 without the flag ends here.
        if (result.isSuccess() && count > 1 && !lastSegment) {
            performReceiptPhaseNegative();
            throw new MessageContentException(
                    Message.get(
                    		"ZU_VIELE_SEGMENTE",
                    		new Object[]{
                    			count, 
                    			numSegments}));
        }
        
        // A technical failure while writing the decrypted data triggers a negative receipt before
        // the exception is rethrown.
        try {
        	closeDataStore(result);
        } catch (TechnicalException te) {
        	performReceiptPhaseNegative();
        	throw te;
        }

        // Receipt nur, wenn Transfer fehlerfrei
        if (result.isSuccess()) {
        	// The receipt response carries no order data, so the data and file are copied from the
        	// transfer result. If the receipt fails, the successful transfer result is returned
        	// unchanged.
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
     * {@inheritDoc}
     */
    @Override
    public final Result restart() {
        // Resumes an interrupted download. A success result is simulated so the loop starts, and
        // counting begins at the persisted segment. The result is returned rather than set on a
        // transaction.
        ResultImpl resultWithTimestamp;

        if (recoveryPoint == null) {
            throw new IllegalStateException(Message.get("AUFRUF_DER_RESTART_METHODE_OHN"));
        }

        notifyProgressChanged(ZERO_PERCENT);

        recoverTransfer();

        // Att.: Simuliere Ergebnis aus Vorgänger als Erfolg
        ResultImpl result = new ResultImpl(
                "000000",
                "OK",
                "000000");

        result = executeTransferAndReceipt(result, segment);
        resultWithTimestamp = convertToFinalResult(result);
        resultWithTimestamp.setTimestampBankParameter(timestampBankParam);
        resultWithTimestamp.setTransactionId(transactionId);

        notifyProgressChanged(ONE_HUNDRED_PERCENT);

        return resultWithTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void execute(final EbicsTransaction transaction) {
        // Only a StandardTransaction is accepted. The initialisation phase counts as segment 1,
        // and the final result is stored on the transaction.
        LOG.trace("execute(EbcisTransaction) ENTER");
        checkTransactionType(transaction, StandardTransaction.class);
        final StandardTransaction tx = (StandardTransaction) transaction;

        // wird bei execute() und restart() benötigt
        this.bankParameter = tx.getSimpleBankParameter();

        notifyProgressChanged(ZERO_PERCENT);

        // The bank public keys must be loaded before the initialisation request is built.
        initBankPublicKeys(tx);
        notifyStartOfSegment(1, numSegments);
        ResultImpl resultIniPhase;
        try {
            resultIniPhase = performInitialisationPhase(tx);
        } catch(KernelRuntimeException e) {
            notifyDataTransferFailed(1, numSegments);
            throw e;
        }
        notifyConfirmationOfSegment(1, numSegments);

        ResultImpl result = executeTransferAndReceipt(resultIniPhase, 1);

        ResultImpl resultWithTimestamp = convertToFinalResult(result);
        resultWithTimestamp.setTimestampBankParameter(timestampBankParam);
        resultWithTimestamp.setTransactionId(transactionId);
        transaction.setResult(resultWithTimestamp);
        notifyProgressChanged(ONE_HUNDRED_PERCENT);
        LOG.trace("execute(EbcisTransaction) LEAVE");
    }

    /**
     * Konvertiert das Result für das zugrundeliegende Protokoll
     *
     * @param result das Ergebnis, das konvertiert werden soll
     * @return das konvertierte Ergebnis
     */
    protected abstract ResultImpl convertToFinalResult(ResultImpl result);

    /**
     * Does nothing if the store was never opened, for example after a failed initialisation.
     * Decrypted data is written only on success and only for non-streaming stores, but the store
     * is closed regardless of the result.
     */
    private void closeDataStore(ResultImpl result) {
        if (dataStore.isOpen()) {
            // Datastore schreiben, falls erfolgreich und nicht streaming
            if (result.isSuccess()) {
                if (!dataStore.isStreaming()) {
                    if (dataFile == null) {
                    	writeData(result);
                    } else {
                    	writeData(dataFile);
                    	result.setDataFile(dataFile);
                    }
                }
            }
            dataStore.close();
        }
    }

    // Entschlüsselt die gesammelten Daten und schreibt sie in den übergebenen Stream
    private void writeResult(final OutputStream outputStream) throws IOException {

        // Decrypts the stored segments through a decode stream built from the transaction key and
        // copies them with a 1024-byte buffer. Only the input stream is closed here; the caller
        // owns and closes the output.
        if (getTransactionKey() == null) {
            throw new IllegalStateException(Message.get("TRANSACTIONKEY_IST_NICHT_GESET"));
        }

        InputStream inputStream = OrderDataStreamFactory.createDecodeInputStream(
                        getTransactionKey(), dataStore.getInputStream());
        try {
            byte[] buffer = new byte[1024];
            StreamUtil.copyStream(inputStream, outputStream, buffer);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Overwrites the target file. IOExceptions from opening, writing or closing are wrapped in
     * DataIOException.
     */
    private void writeData(final File destFile) {
        try {
            if (destFile == null) {
                throw new IllegalArgumentException(Message.get("DER_PARAMETER_DESTFILE_DARF_NI"));
            }
            FileOutputStream outStream = new FileOutputStream(destFile);
            try {
                writeResult(outStream);
            } finally {
                outStream.flush();
                outStream.close();
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    /**
     * Holds the whole decrypted payload in memory before placing it in the result.
     */
    private void writeData(final ResultImpl result) {

        try {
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

    /*
     * Durchführung der Initialisierungsphase
     */
    private ResultImpl performInitialisationPhase(
            final StandardTransaction tx) {
        // Builds the initialisation request with a fresh nonce, the current timestamp and the bank
        // keys, then signs and sends it. The bank-parameter timestamp is taken even from a failed
        // response. The checks, store opening, key decryption and persisting happen only on
        // success.
        LOG.trace("performInitialisationPhase(StandardTransaction) ENTER");

        ResultImpl result;
        EbicsResponse response;

        Calendar timestamp = createCurrentTimestamp();
        byte[] nonce = createNonce();
        EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        DownloadInitDocumentFactory initRequestFactory = 
        		new DownloadInitDocumentFactory(
        				tx,
                		nonce, 
                		timestamp, 
                		bankEncryptionKey,
                		bankAuthenticationKey
                );
        EbicsRequest initRequest = initRequestFactory.createEbicsRequest();
        response = signAndSend(initRequest);
        result = extractResult(response);

        if (response.getBody().getTimestampBankParameter() != null){
            timestampBankParam = nullSafeCalendar(response.getBody().getTimestampBankParameter().getValue());
        }

        // INI-Nachberarbeitung
        // Ergebnis muss ein Erfolg sein, sonst wäre das alles umsonst gewesen
        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) 
            	throw 
	            	new MessageFormatException(
	            			Message.get("ELEMENT_TRANSAKTIONID_WURDE_NI"));
            if (response.getBody().getDataTransfer() == null) 
            	throw 
	            	new MessageFormatException(
	            			Message.get("ELEMENT_DATATRANSFER_WURDE_NIC"));
            if (response.getHeader().getStatic().getNumSegments() == null) 
            	throw 
	            	new MessageFormatException(
	            			Message.get("ELEMENT_NUMSEGMENTS_WURDE_NICH"));

            transactionId = response.getHeader().getStatic().getTransactionID();
            numSegments = response.getHeader().getStatic().getNumSegments().longValue();

            // The store is opened under the hex form of the transaction id, before the first
            // segment is added.
            dataStore.open(HexConverter.encode(transactionId));

            // Hole den verschlüsselten TransactionKey und entschlüssele
            // diesen mit dem Decrypter
            byte[] keyBytes = response.getBody().getDataTransfer()
                    .getDataEncryptionInfo().getTransactionKey();
            try {
                byte[] decrypted = getDecrypter().decrypt(keyBytes);
                // A null or empty result from the decrypter is treated as a cancelled callback and
                // aborts the download.
                if (decrypted == null || decrypted.length == 0) {
                    throw new CallbackCancelException(
                            Message.get("CALLBACK_AUFRUF_ABGEBROCHEN"));
                }
                setTransactionKey(
                		CryptoServiceFactory.getInstance()
                			.createE002TransactionKey(decrypted));
                // A streaming store receives the key here and decrypts on its own, which is why
                // closeDataStore skips writeData for it.
                if (dataStore instanceof StreamingDataStore) {
                    ((StreamingDataStore) dataStore).setTransactionKey(getTransactionKey());
                }
            } catch (EbicsSecurityException e) {
                throw new InternalSecurityException(e);
            }

            // Extrahiere Daten, soweit vorhanden
            extractData(1, response);
            // extractData has already persisted the first segment; persistInit then records the
            // remaining initial state.
            persistInit(tx);
        }

        LOG.trace("performInitialisationPhase(StandardTransaction) LEAVE");
        return result;
    }

    /*
     * Durchführung der Transferphase
     */
    private ResultImpl performTransferPhase(
            final long count,
            final SimpleBankParameter bankParameter) {
        // Transfer responses must carry a transaction id and must not repeat NumSegments; either
        // violation raises MessageFormatException.
        LOG.trace("performTransferPhase(StandardTransaction,long) ENTER");

        ResultImpl result;
        EbicsResponse response;

        DownloadTransferDocumentFactory factory = 
        		new DownloadTransferDocumentFactory(
        				transactionId, 
        				count, 
        				bankParameter);

        EbicsRequest request = factory.createEbicsRequest();
        response = signAndSend(request);
        result = extractResult(response);

        // Transfer-Nachberarbeitung
        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) 
            	throw 
            		new MessageFormatException(
            				Message.get("ELEMENT_TRANSAKTIONID_WURDE_NI"));

            if (response.getHeader().getStatic().getNumSegments() != null) 
            	throw 
	            	new MessageFormatException(
	            			Message.get("ELEMENT_NUMSEGMENTS_WURDE_BERM"));

            // Extrahiere Daten, soweit vorhanden
            extractData(count, response);
        }
        LOG.trace("performTransferPhase(StandardTransaction,long) LEAVE");
        return result;
    }

    private ResultImpl performReceiptPhasePositive() {
        return performReceiptPhase(SUCCESS_RECEIPT);
    }

    /**
     * Errors from this receipt are swallowed so that the caller's own exception is the one that
     * propagates.
     */
    private void performReceiptPhaseNegative() {
        // Ignoriere Ergebnis und technische Fehler
        try {
        	performReceiptPhase(FAILURE_RECEIPT);
        } catch (TechnicalException e) {
        }
    }

    /*
     * Durchführung der Receiptphase
     */
    private ResultImpl performReceiptPhase(final int code) {
        // Sends the receipt code for the current transaction id to the host from bankParameter. A
        // success response without a transaction id raises MessageFormatException.
        LOG.trace("performReceiptPhase(StandardTransaction, code) ENTER");

        ResultImpl result;
        EbicsResponse response;

        DownloadReceiptDocumentFactory factory = 
        		new DownloadReceiptDocumentFactory(
        				transactionId, 
        				code, 
        				bankParameter.getHostId());
        EbicsRequest request = factory.createEbicsRequest();
        response = signAndSend(request);
        result = extractResult(response);

        // Receipt-Nachberarbeitung: TransaktionId muss vorhanden sein
        if (result.isSuccess() && 
        		response.getHeader().getStatic().getTransactionID() == null) 
        	throw 
	        	new MessageFormatException(
	        			Message.get("ELEMENT_TRANSAKTIONID_WURDE_NI"));

        LOG.trace("performReceiptPhase(StandardTransaction, code) LEAVE");
        return result;
    }

    /**
     * The bank must have answered with the segment number that was requested; a different one
     * was not stored, so the download is aborted.
     */
    private void ensureRequestedSegment(final long count) {
        // Example: if count is 3 but the bank answered segment 2, the exception reports 2 and 3.
        if (count != segment) {
            throw new MessageContentException(Message.get("FALSCHES_SEGMENT_EMPFANGEN_0_E",
                    new Object[]{Long.toString(segment), Long.toString(count)}));
        }
    }

    /**
     * Updates segment and lastSegment from every response, but stores data only when the reported
     * number matches the requested count. A mismatch leaves the store unchanged and is caught by
     * the next ensureRequestedSegment check.
     */
    private void extractData(long count, EbicsResponse resp) {

        // Segment-Nummer bestimmen
        if (resp.getHeader().getMutable().getSegmentNumber() == null) {
            throw new MessageFormatException(Message.get("ELEMENT_SEGMENTNUMBER_WURDE_NI"));
        }

        ResponseMutableHeaderType.SegmentNumber segmentNumber = resp.getHeader().getMutable().getSegmentNumber();
        segment = segmentNumber.getValue().longValue();
        lastSegment = segmentNumber.isLastSegment();
        if (count == segment) {
            // Hole verschlüsselte Daten, kodiere sie Base64 und speichere
            String data = new String(Base64Converter.encode(resp.getBody()
                    .getDataTransfer().getOrderData().getValue()));
            // Each segment's encrypted order data is appended as Base64 text in UTF-8 bytes, then
            // the new segment number is persisted.
            dataStore.addData(data.getBytes(StandardCharsets.UTF_8));
            persistTransfer();
        }
    }

    /**
     * Liefert einen InputStream auf die vom Server empfangenen Daten zurück.
     *
     * @param result
     *            ein Erfolgsergebnis
     * @return
     *            ein InputStream auf die Daten
     * @throws IOException
     *            wenn es nicht möglich war, einen InputStream auf die Daten zu erhalten.
     */
    @Override
    public final InputStream getOrderDataInputStream(final Result result) throws IOException {
        // Returns a file stream when the result names a data file and otherwise wraps the
        // in-memory data; the caller must close the stream.
        if (result.getDataFile() == null) {
            return new ByteArrayInputStream(result.getData());
        } else {
            return new FileInputStream(result.getDataFile());
        }
    }
}
