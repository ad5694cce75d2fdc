package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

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
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsResponse;
import de.lanvetia.fis.travic.ebics.common.xmlh004.FileFormatType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ResponseMutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.BankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ExternalizationException;
import de.lanvetia.fis.travic.ebics.kernel.model.FileFormatImpl;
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
 * Diese abstrakte Klasse dient als Basisklasse fuer die Erzeugung
 * von Download-Transaction-Controllern.
 * 
 */
public abstract class DownloadTransactionControllerBase extends
        TransactionControllerBase implements
        de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController {
    /**
     * Ein Erfolgsbeleg.
     */
    private static final int SUCCESS_RECEIPT = 0;
    /**
     * Ein Nicht-Erfolgsbeleg.
     */
    private static final int FAILURE_RECEIPT = 1;

    /**
     * Der Logger.
     */
    private static final Log LOG = LogFactory.getLog(
            DownloadTransactionControllerBase.class);
    
    /**
     * 0% fuer Fortschrittsbestimmung.
     */
    private static final double ZERO_PERCENT = 0.0d;

    /**
     * 100% fuer Fortschrittsbestimmung.
     */
    private static final double ONE_HUNDRED_PERCENT = 100.0d;
    
    /**
     * Die Transaction-ID, die vom Server neu vergeben wird.
     */
    private byte[] transactionId;

    /**
     * Der Decrypter.
     */
    private final Decrypter decrypter;

    /**
     * Der Datastore.
     */
    private DataStore dataStore;

    /**
     * Die Anzahl der erwarteten Segmente.
     */
    private long numSegments = 0;

    /**
     * Die aktuelle Segmentnummer.
     */
    private long segment = 0;

    /**
     * Gibt an, ob dasletzte Segment erhalten wurde.
     */
    private boolean lastSegment = false;

    /**
     * Falls keine Speicherung im Hauptspeicher nicht gewuenscht ist,
     * so muss <code>dataFile</code> gesetzt werden.
     */
    private File dataFile = null;

    /**
     * Der Recovery Point.
     */
    private RecoveryPoint recoveryPoint = null;

    /**
     * Der Zeitstempel der Bankparameter.
     */
    private Calendar timestampBankParam = null;

    /**
     * Die Bank-Parameter.
     */
    private SimpleBankParameter bankParameter;

    /**
     * Dieser Konstruktor erzeuegt ein Download-Transaction-Controller Objekt.
     * 
     * Falls keine Speicherung im Hauptspeicher nicht gewuenscht ist,
     * so muss <code>dataFile</code> gesetzt werden.
     * 
     * @param tc
     *          Der Transportkanal.
     * 
     * @param signer
     *          Der Signierer, dem der aufrundende Benutzer bekannt ist.
     * 
     * @param decrypter
     *          Der Decrypter.
     * 
     * @param persister
     *          Der Persistenz-Mechanismus.
     * 
     * @param progress
     *          Der Progress-Mechanismus.
     * 
     * @param dataStore
     *          Der Data-Store.
     * 
     * @param dataFile
     *          Die Ziel-Datei.
     * 
     */
    public DownloadTransactionControllerBase(final TransportChannel tc,
            final Signer signer, 
            final Decrypter decrypter,
            final Persister persister,
            final ProgressHandler progress,
            final DataStore dataStore,
            final File dataFile) {
        super(tc, signer, persister, progress);
        
        // dataFile may be null, and then the downloaded data is returned in memory through
        // Result.getData().
        if (dataStore == null) {
            throw new IllegalArgumentException(Message
                    .get("DER_PARAMETER_DATASTORE_DARF_N"));
        }

        if (decrypter == null) {
            throw new IllegalArgumentException(Message
                    .get("DER_PARAMETER_DECRYPTER_DARF_N"));
        }

        this.dataStore = dataStore;
        this.dataFile = dataFile;
        this.decrypter = decrypter;
    }

    /**
     * Dieser Konstruktor erzeuegt ein Download-Transaction-Controller Objekt
     * anhand des uebergebenen <code>RecoveryPoint</code>s.
     * 
     * @param recoveryPoint
     *          Der <code>RecoveryPoint</code>.
     * 
     * @param signer
     *          Der Signierer, dem der aufrundende Benutzer bekannt ist.
     * 
     * @param decrypter
     *          Der Decrypter.
     * 
     * @param persister
     *          Der Persistenz-Mechanismus.
     * 
     * @param progressHandler
     *          Der Progress-Mechanismus.
     * 
     */
    public DownloadTransactionControllerBase(final RecoveryPoint recoveryPoint,
            final Signer signer,
            final Decrypter decrypter,
            final Persister persister,
            final ProgressHandler progressHandler) {
        // This constructor sets neither transport channel nor data store. Both are restored from
        // the recovery point only when restart() runs.
        super(signer, persister, progressHandler);

        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message
                    .get("DER_PARAMETER_RECOVERYPOINT_DA"));
        }

        if (decrypter == null) {
            throw new IllegalArgumentException(Message
                    .get("DER_PARAMETER_DECRYPTER_DARF_N"));
        }

        this.recoveryPoint = recoveryPoint;
        this.decrypter = decrypter;
    }

    /**
     * Template-Methode zur zusaetzlichen Initialisierung beim Persisten des
     * TransactionControllers.
     */
    protected void additionalPersistInit() {
        // Vorbelegung mit keiner Durchfuehrung.
    }

    /**
     * Laesst den TransactionController persistieren,
     * sodass er spaeter wieder hergestellt werden kann. Diese Methode
     * wird i.d.R. nur einmal aufgerufen.
     * 
     * @param tx
     *          Die StandardTransaction.
     *         
     */
    private void persistInit(final StandardTransaction tx) {
        //Vorhandene Daten schreiben:
        persist("EBICS_VERSION", //$NON-NLS-1$
                "H004".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$

        // These keys must match the ones read in recoverTransfer(), or a restart cannot find its
        // values.
        persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel())); //$NON-NLS-1$
        persist("BANK_PARAMETER_KEY", objectToBytes( //$NON-NLS-1$
                tx.getBankParameter()));
        persist("TRANSACTION_ID", transactionId); //$NON-NLS-1$
        persist("NUM_SEGMENTS", ("" + numSegments). //$NON-NLS-1$ //$NON-NLS-2$
                getBytes(StandardCharsets.UTF_8));
        // At this point only segment 1, from the initialisation response, has been handled. Later
        // calls to persistTransfer() overwrite this value.
        persist("SEGMENT_NUMBER", "1".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
        persist("TRANSACTION_KEY", getTransactionKey().getKeybytes()); //$NON-NLS-1$
        persist("TIMESTAMP", objectToBytes(timestampBankParam)); //$NON-NLS-1$
        if (dataFile != null) {
            persist("DATA_FILE", dataFile.getPath() //$NON-NLS-1$
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            // NO_DATA marks "no target file". recoverTransfer() tests only its first byte.
            persist("DATA_FILE", PersistenceConstants.NO_DATA); //$NON-NLS-1$
        }

        additionalPersistInit();
        // The data store is persisted after the controller's own values, so both describe the same
        // state.
        dataStore.persist(getPersister());
    }

    /**
     * Laesst den TransactionController persistieren,
     * sodass er spaeter wieder hergestellt werden kann. Diese Methode
     * wird waehren der Datenuebertragung mehrfach aufgerufen.
     *         
     */
    private void persistTransfer() {
        // This is the number of the last segment stored. A restart starts counting from it.
        persist("SEGMENT_NUMBER", ("" + segment) //$NON-NLS-1$
                .getBytes(StandardCharsets.UTF_8));
        dataStore.persist(getPersister());
    }

    /**
     * Template-Methode zum zusaetzlichen Recover waehrend der Datenuebertragung.
     * 
     * @param recovery
     *          Der Recoverypoint.
     * 
     * @throws PersistException
     *          Bei Problemen beim Zugriff auf das Persistenzobjekt.
     */
    protected void additionalRecoverTransfer(final RecoveryPoint recovery)
                                                throws PersistException {
        // Vorbelegung mit keiner Durchfuehrung.
    }

    /**
     * Stellt den TransferController aus dem Recovery Point wieder her,
     * sodass die Verarbeitung der Transaktion fortgesetzt werden kann.
     * 
     */
    private void recoverTransfer() {
        try {
            // The transport channel comes only from the recovery point, because the recovery
            // constructor does not receive one.
            final TransportChannel tc = RecoveryUtil.bytesToTransportChannel(recoveryPoint,
                    "TRANSPORT_CHANNEL"); //$NON-NLS-1$
            setTransportChannel(tc);

            setTransactionKey(CryptoServiceFactory.getInstance()
                    .createE002TransactionKey(RecoveryUtil.retrieveChecked(
                            recoveryPoint, "TRANSACTION_KEY"))); //$NON-NLS-1$

            final BankParameter bp = RecoveryUtil.bytesToBankParameter(recoveryPoint,
                    "BANK_PARAMETER_KEY"); //$NON-NLS-1$
            // The bank keys are rebuilt from the persisted bank parameters. signAndSend() is only
            // called after this.
            initBankPublicKeys(bp.getAuthenticationBytes(), bp
                    .getEncryptionBytes());
            bankParameter = bp;

            transactionId = RecoveryUtil.retrieveChecked(recoveryPoint,
                    "TRANSACTION_ID"); //$NON-NLS-1$

            final String numSegmentsStr = new String(RecoveryUtil
                    .retrieveChecked(recoveryPoint, "NUM_SEGMENTS") //$NON-NLS-1$
                    , StandardCharsets.UTF_8);
            numSegments = Long.parseLong(numSegmentsStr);

            final String segmentStr = new String(RecoveryUtil
                    .retrieveChecked(recoveryPoint, "SEGMENT_NUMBER") //$NON-NLS-1$
                    , StandardCharsets.UTF_8);
            // segment becomes the start count in restart(), so the next request asks for segment +
            // 1.
            segment = Long.parseLong(segmentStr);

            timestampBankParam = RecoveryUtil.bytesToCalendar(recoveryPoint,
                    "TIMESTAMP"); //$NON-NLS-1$

            dataStore = DataStore.recover(recoveryPoint);

            byte[] dataFileBytes = recoveryPoint.retrieve("DATA_FILE"); //$NON-NLS-1$
            // Only the first byte is compared against the NO_DATA marker. Any other value is read
            // as a UTF-8 file path.
            if (dataFileBytes[0] != PersistenceConstants.NO_DATA[0]) {
                dataFile = new File(new String(dataFileBytes, StandardCharsets.UTF_8));
            }

            additionalRecoverTransfer(recoveryPoint);
        } catch (PersistException pe) {
            // PersistException is wrapped so restart() does not have to declare it.
            throw new ExternalizationException(pe);
        }
    }

    /**
     * Gibt den Decrypter zurueck.
     * 
     * @return
     *          Der Decrypter.
     */
    protected final Decrypter getDecrypter() {
        return decrypter;
    }

    /**
     * Hier wird die Datenuebertragung durchgefuehrt und abschliessend
     * der Beleg uebertragen.
     * 
     * @param prevResult
     *          Das vorige Ergebnis.
     * 
     * @param startCount
     *          Der Startzaehler.
     * 
     * @return
     *          Das neue Ergebnis.
     */
    private ResultImpl executeTransferAndReceipt(final ResultImpl prevResult,
            final long startCount) {
        LOG.trace("executeTransferAndReceipt(Result, long) ENTER"); //$NON-NLS-1$
        ResultImpl result = prevResult;

        long count = startCount;

        // Progress is count out of numSegments + 1, so the last share is left for the receipt
        // phase. For example, with 4 segments, count 1 gives 20 %, count 4 gives 80 %, and the
        // caller sets 100 % after the receipt. The + 1 also keeps the divisor above zero while
        // numSegments is still 0.
        notifyProgressChanged(ONE_HUNDRED_PERCENT * count / (numSegments + 1));

        // Bis alle Segmente erhalten wurden.
        while (result.isSuccess() && !lastSegment && count < numSegments
                + KernelConfiguration.getInstance().getSegmentTolerance()) {
            // segment holds the number the bank sent in the last response, and count holds the
            // number requested last. If the bank answered with a different segment, the data was
            // not stored, so the transfer is aborted here.
            ensureRequestedSegment(count);

            // count is raised before the request, so each transfer asks for the segment after the
            // last one stored.
            count++;
            LOG.debug(Message.get(
                    "EXECUTETRANSFERANDRECEIPT_RESU", //$NON-NLS-1$
                    Long.toString(count)));
            notifyStartOfSegment(count, numSegments);
            try {
                result = performTransferPhase(count, bankParameter);
            } catch (KernelRuntimeException e) {
                notifyDataTransferFailed(count, numSegments);
                throw e;
            }

            notifyConfirmationOfSegment(count, numSegments);

            notifyProgressChanged(ONE_HUNDRED_PERCENT * count / (numSegments
                    + 1));
        }

        // The last response must also carry the segment number that was requested.
        if (result.isSuccess()) {
            ensureRequestedSegment(count);
        }

        // Protokollverletzung, falls Segment zu vielen uebertragen wurden,
        // weil die Bank sich wiederholt hat:
        if (result.isSuccess() && count > 1 && !lastSegment) {
            // Fehlerbeleg schicken:
            performReceiptPhaseNegative();

            // The negative receipt is sent first so the bank learns of the failure. Its own
            // TechnicalException is swallowed, so this exception is the one the caller sees.
            throw new MessageContentException(Message.get("ZU_VIELE_SEGMENTE", //$NON-NLS-1$
                    new Object[] {count, numSegments}));
        }

        // Eventuell kann jetzt schon das Ergebnis rausgeschrieben werden:
        try {
            // Any TechnicalException from decoding or writing the data is followed by a negative
            // receipt before it is rethrown.
            closeDataStore(result);
        } catch (TechnicalException te) {
            // Fehlerbeleg schicken:
            performReceiptPhaseNegative();

            throw te;
        }

        // A receipt is only sent after a successful transfer. A failed transfer result is returned
        // without one.
        if (result.isSuccess()) {
            // Erfolgsbeleg schicken:
            final ResultImpl receiptResult = performReceiptPhasePositive();
            if (receiptResult.isSuccess()) {
                // The receipt response carries no order data, so data and file are copied over
                // from the transfer result. If the receipt fails, the transfer result is returned
                // as it is.
                receiptResult.setData(result.getData());
                receiptResult.setDataFile(result.getDataFile());
                result = receiptResult;
            }
        }

        LOG.trace("executeTransferAndReceipt(Result, long) LEAVE"); //$NON-NLS-1$
        return result;
    }

    /**
     * Startet den TX-Controller neu (anhand des <code>RecoveryPoint</code>).
     * 
     * @return
     *          Das Ergebnis.
     */
    public final Result restart() {
        // restart() is only valid on an instance built with the RecoveryPoint constructor.
        if (recoveryPoint == null) {
            throw new IllegalStateException(Message
                    .get("AUFRUF_DER_RESTART_METHODE_OHN")); //$NON-NLS-1$
        }

        notifyProgressChanged(ZERO_PERCENT);

        // This must run before executeTransferAndReceipt(), which relies on numSegments, segment,
        // transactionId, bankParameter and the transaction key.
        recoverTransfer();

        // The neutral OK result lets the transfer loop start, since no initialisation phase runs
        // on a restart.
        ResultImpl result = new ResultImpl("000000", "OK", "000000"); //$NON-NLS-1$ //$NON-NLS-2$
        // The recovered segment is the start count, so segments already stored are not fetched
        // again.
        result = executeTransferAndReceipt(result, segment);
        final ResultImpl resultWithTimestamp = convertToFinalResult(result);
        resultWithTimestamp.setTimestampBankParameter(timestampBankParam);
        resultWithTimestamp.setTransactionId(transactionId);

        notifyProgressChanged(ONE_HUNDRED_PERCENT);

        return resultWithTimestamp;
    }
    
    /**
     * Fuehrt den Download anhand der uebergebenen StandardTransaction
     * durch und setzt deren Ergebnis.
     * 
     * @param transaction
     *          Die StandardTransaction.
     */
    public final void execute(final EbicsTransaction transaction) {
        LOG.trace("execute(EbcisTransaction) ENTER"); //$NON-NLS-1$

        checkTransactionType(transaction, StandardTransaction.class);
        final StandardTransaction tx = (StandardTransaction) transaction;
        // bankParameter is read later by the transfer and receipt phases.
        bankParameter = tx.getSimpleBankParameter();

        notifyProgressChanged(ZERO_PERCENT);

        initBankPublicKeys(tx);

        // numSegments is not yet known from the bank at this point. It is only set from the
        // initialisation response.
        notifyStartOfSegment(1L, numSegments);
        ResultImpl resultIniPhase;
        try {
            resultIniPhase = performInitialisationPhase(tx);
        } catch (KernelRuntimeException e) {
            notifyDataTransferFailed(1L, numSegments);
            throw e;
        }
        notifyConfirmationOfSegment(1L, numSegments);

        // Start count 1, because the initialisation response already carried segment 1.
        ResultImpl result = executeTransferAndReceipt(resultIniPhase, 1L);
        final ResultImpl resultWithTimestamp = convertToFinalResult(result);
        resultWithTimestamp.setTimestampBankParameter(timestampBankParam);
        resultWithTimestamp.setTransactionId(transactionId);
        transaction.setResult(resultWithTimestamp);

        notifyProgressChanged(ONE_HUNDRED_PERCENT);

        LOG.trace("execute(EbcisTransaction) LEAVE"); //$NON-NLS-1$
    }

    /**
     * Hierdurch werden - fuer derren Vertragsparter - die noch fehlenden
     * Informationen gesetzt, um das "Roh-Ergebnis" des Protokolls in einen
     * Response fuer den Klienten umwandeln zu koennen.
     * 
     * @param parentResult
     *          Das zu erweiternde Ergebnis.
     * 
     * @return
     *          Das erweiterte Ergebnis.
     */
    protected abstract ResultImpl convertToFinalResult(
            final ResultImpl parentResult);

    /**
     * Diese Methode schliesst den Data-Store, falls er noch
     * geoeffnet ist.
     * 
     * @param result
     *          Das Ergebnis.
     */
    private void closeDataStore(final ResultImpl result) {
        if (dataStore.isOpen()) {
            // Only a successful transfer into a non-streaming store is decoded and written here. A
            // streaming store got the transaction key during the initialisation phase.
            if (result.isSuccess() && !dataStore.isStreaming()) {
                if (dataFile == null) {
                    writeData(result);
                } else {
                    writeData(dataFile);
                    result.setDataFile(dataFile);
                }
            }

            // The store is closed whether or not the result was successful.
            dataStore.close();
        }
    }

    /**
     * Schreibt die uebertragenen Daten in den uebergebenen Stream.
     * 
     * @param outputStream
     *          Der Stream, in den Daten geschrieben werden.
     * 
     * @throws IOException
     *          Bei Problemen mit dem uebergebenen Stream.
     */
    private void writeResult(final OutputStream outputStream)
                                        throws IOException {
        // The transaction key is set only after a successful initialisation phase or after
        // recovery.
        if (getTransactionKey() == null) {
            throw new IllegalStateException(Message
                    .get("TRANSACTIONKEY_IST_NICHT_GESET")); //$NON-NLS-1$
        }

        // The store holds the Base64 text added in extractData(). The decode stream is built with
        // the transaction key.
        final InputStream inputStream = OrderDataStreamFactory
                .createDecodeInputStream(getTransactionKey(),
                        dataStore.getInputStream());

        try {
            StreamUtil.copyStream(inputStream, outputStream, new byte[1024]);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Schreibt die uebertragenen Daten in die uebergebene Datei.
     * 
     * @param destFile
     *          Die Datei.
     */
    private void writeData(final File destFile) {
        try {
            if (destFile == null) {
                throw new IllegalArgumentException(Message
                        .get("DER_PARAMETER_DESTFILE_DARF_NI")); //$NON-NLS-1$
            }

            final FileOutputStream outStream = new FileOutputStream(destFile);

            try {
                writeResult(outStream);
            } finally {
                // Flush and close run even if copying fails. IOExceptions become DataIOException
                // in the catch below.
                outStream.flush();
                outStream.close();
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    /**
     * Schreibt die uebertragenen Daten in das uebergebene Ergebnis.
     * 
     * @param result
     *          Das zu ergaenzende Ergebnis.
     */
    private void writeData(final ResultImpl result) {
        try {
            final ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            try {
                writeResult(outStream);

                // Data is set only after the copy has finished, so the result never holds a
                // partial array.
                result.setData(outStream.toByteArray());
            } finally {
                outStream.close();
            }
        } catch (IOException e) {
            throw new DataIOException(e);
        }
    }

    /**
     * Diese Methode erzeugt das REQUEST-Dokument fuer
     * die Initialisierung-Phase und erzeugt ein zugehoeriges Result.
     *
     * @return Das Ergebnis einschliesslich der Daten.
     */
    private ResultImpl performInitialisationPhase(
            final StandardTransaction tx) {
        LOG.trace("performInitialisationPhase(StandardTransaction) ENTER"); //$NON-NLS-1$

        final Calendar timestamp = createCurrentTimestamp();
        final byte[] nonce = createNonce();

        final EbicsRsaPublicKey bankEncryptionKey = getBankE002PublicKey();
        final EbicsRsaPublicKey bankAuthenticationKey = getBankX002PublicKey();

        final DownloadInitDocumentFactory initRequestFactory =
            new DownloadInitDocumentFactory(tx, nonce, timestamp,
                    bankEncryptionKey, bankAuthenticationKey);
        final EbicsRequest initRequest =
                initRequestFactory.createEbicsRequest();

        final EbicsResponse response = signAndSend(initRequest);

        final ResultImpl result = extractResult(response);
        
        // The bank-parameter timestamp is taken even when the result is not successful.
        if (response.getBody().getTimestampBankParameter() != null) {
            timestampBankParam = nullSafeCalendar(response
                    .getBody()
                    .getTimestampBankParameter().getValue());
        }

        if (result.isSuccess()) {
            // TransactionID, DataTransfer and NumSegments are all mandatory in a successful
            // initialisation response.
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message
                        .get("ELEMENT_TRANSAKTIONID_WURDE_NI")); //$NON-NLS-1$
            }

            if (response.getBody().getDataTransfer() == null) {
                throw new MessageFormatException(Message
                        .get("ELEMENT_DATATRANSFER_WURDE_NIC")); //$NON-NLS-1$
            }

            if (response.getHeader().getStatic().getNumSegments() == null) {
                throw new MessageFormatException(Message
                        .get("ELEMENT_NUMSEGMENTS_WURDE_NICH")); //$NON-NLS-1$
            }

            transactionId = response.getHeader().getStatic().getTransactionID();

            numSegments = response.getHeader().getStatic()
                    .getNumSegments().longValue();

            // The store is named by the hex form of the transaction ID, so it must be opened after
            // transactionId is assigned.
            dataStore.open(HexConverter.encode(transactionId));

            final byte[] keyBytes = response.getBody().getDataTransfer()
                    .getDataEncryptionInfo().getTransactionKey();
            try {
                final byte[] decrypted = getDecrypter().decrypt(keyBytes);
                // A null or empty decrypted key is treated as a cancelled callback, not as a valid
                // key.
                if (decrypted == null || decrypted.length == 0) {
                    throw new CallbackCancelException(Message
                            .get("CALLBACK_AUFRUF_ABGEBROCHEN")); //$NON-NLS-1$
                }
                setTransactionKey(CryptoServiceFactory.getInstance()
                        .createE002TransactionKey(decrypted));

                // A streaming store needs the key before extractData() adds the first segment.
                if (dataStore instanceof StreamingDataStore) {
                    ((StreamingDataStore)dataStore).setTransactionKey(
                            getTransactionKey());
                }
            } catch (EbicsSecurityException e) {
                throw new InternalSecurityException(e);
            }

            // The initialisation response carries segment 1, which is stored here.
            extractData(1L, response);

            // The state is persisted only once key, ID, segment count and segment 1 are known. If
            // anything fails earlier, no recovery data is written.
            persistInit(tx);
        }

        LOG.trace("performInitialisationPhase(StandardTransaction) LEAVE"); //$NON-NLS-1$
        return result;
    }

    /**
     * Diese Methode erzeugt ein REQUEST-Dokument fuer die Download-Transfer-Phase
     * und erzeugt ein zygehoeriges Result.
     * 
     * @param count
     *          Der Z&auml;hler.
     * 
     * @return
     *          Das Ergebnis einschliesslich der Daten.
     */
    private ResultImpl performTransferPhase(final long count, SimpleBankParameter bankParameter) {
        LOG.trace("performTransferPhase(StandardTransaction,long) ENTER"); //$NON-NLS-1$

        final DownloadTransferDocumentFactory factory =
            new DownloadTransferDocumentFactory(
                    transactionId, count, bankParameter);
        final EbicsRequest request = factory.createEbicsRequest();
        final EbicsResponse response = signAndSend(request);

        final ResultImpl result = extractResult(response);

        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message
                        .get("ELEMENT_TRANSAKTIONID_WURDE_NI")); //$NON-NLS-1$
            }

            // NumSegments is allowed only in the initialisation response. Its presence in a
            // transfer response is a format error.
            if (response.getHeader().getStatic().getNumSegments() != null) {
                throw new MessageFormatException(Message
                        .get("ELEMENT_NUMSEGMENTS_WURDE_BERM")); //$NON-NLS-1$
            }

            extractData(count, response);
        }

        LOG.trace("performTransferPhase(StandardTransaction,long) LEAVE"); //$NON-NLS-1$
        return result;
    }

    /**
     * Diese Methode erzeugt einen Erfolgsbeleg.
     * 
     * @return
     *          Das Ergebnis.
     */
    private ResultImpl performReceiptPhasePositive() {
        return performReceiptPhase(SUCCESS_RECEIPT);
    }

    /**
     * Diese Methode erzeugt einen Fehlerbeleg.
     * 
     */
    private void performReceiptPhaseNegative() {
        // Errors from the negative receipt are swallowed so the error that led to it reaches the
        // caller.
        try {
            performReceiptPhase(FAILURE_RECEIPT);
        } catch (TechnicalException e) {
            // Nothing to do here...
        }
    }

    /**
     * Diese Methode erzeugt einen Beleg.
     * 
     * @param code
     *          Erfolg (<code>SUCCESS_RECEIPT</code>)
     *          oder Misserfolge (<code>FAILURE_RECEIPT</code>).
     * 
     * @return
     *          Das Ergebnis.
     */
    private ResultImpl performReceiptPhase(final int code) {
        LOG.trace("performReceiptPhase(StandardTransaction, code) ENTER"); //$NON-NLS-1$

        // Needs bankParameter, which is set in execute() or recoverTransfer().
        final DownloadReceiptDocumentFactory factory = 
            new DownloadReceiptDocumentFactory(
                    transactionId, code, bankParameter.getHostId());
        final EbicsRequest request = factory.createEbicsRequest();
        final EbicsResponse response = signAndSend(request);

        final ResultImpl result = extractResult(response);

        if (result.isSuccess()) {
            if (response.getHeader().getStatic().getTransactionID() == null) {
                throw new MessageFormatException(Message
                        .get("ELEMENT_TRANSAKTIONID_WURDE_NI")); //$NON-NLS-1$
            }
        }

        LOG.trace("performReceiptPhase(StandardTransaction, code) LEAVE"); //$NON-NLS-1$
        return result;
    }

    /**
     * The bank must have answered with the segment number that was requested; a different one
     * was not stored, so the download is aborted.
     */
    private void ensureRequestedSegment(final long count) {
        if (count != segment) {
            throw new MessageContentException(Message.get("FALSCHES_SEGMENT_EMPFANGEN_0_E", //$NON-NLS-1$
                    new Object[]{Long.toString(segment), Long.toString(count)}));
        }
    }

    /**
     * Extrahiert die Daten.
     * 
     * @param count
     *          Der Z&auml;hler.
     * 
     * @param resp
     *          Der Response.
     */
    private void extractData(final long count, final EbicsResponse resp) {
        //Segmentnumber:
        if (resp.getHeader().getMutable().getSegmentNumber() == null) {
            // The segment number is mandatory in every initialisation and transfer response.
            throw new MessageFormatException(Message
                    .get("ELEMENT_SEGMENTNUMBER_WURDE_NI")); //$NON-NLS-1$
        }

        // segment and lastSegment are taken from every response, including a repeated segment. The
        // loop then sees the mismatch at its next check.
        final ResponseMutableHeaderType.SegmentNumber segmentNumber =
            resp.getHeader().getMutable().getSegmentNumber();
        //Aktuelles Segment:
        segment = segmentNumber.getValue().longValue();
        //Last Segment?
        lastSegment = segmentNumber.isLastSegment();

        //Falls eine Uebertragung im Recoverymodus Segmente mehrfach
        //uebermittelt, werden diese doppelten nicht hinzugefuegt:
        if (count == segment) {
            // The order data is stored as Base64 text in UTF-8, not as raw bytes.
            final String data = Base64Converter
                    .encode(resp.getBody().getDataTransfer()
                            .getOrderData().getValue());

            dataStore.addData(data.getBytes(StandardCharsets.UTF_8));

            // The state is saved after each stored segment, so a restart resumes after it.
            persistTransfer();
        }
    }

    /**
     * Ermittelt den dekodierten InputStream.
     * 
     * @param result
     *          Das Ergebnis.
     * 
     * @return
     *          Der InputStream.
     *         
     * @throws IOException
     *          Bei Problemen mit dem InputStream.
     */
    public final InputStream getOrderDataInputStream(final Result result)
                                                throws IOException {
        if (result.getDataFile() == null) {
            // With no data file the result holds the data in memory.
            return new ByteArrayInputStream(result.getData());
        }

        return new FileInputStream(result.getDataFile());
    }

    /**
     * Erzeugt ein passendes FileFormat-Objekt.
     * 
     * @param fileFormatType
     *          Das FileFormatType-Objekt.
     * 
     * @return
     *          Das FileFormat-Objekt.
     */
    public static final FileFormat createFileFormat(
            final FileFormatType fileFormatType) {
        if (fileFormatType == null) {
            // A missing file format gives null and not an empty FileFormat.
            return null;
        }

        return new FileFormatImpl(fileFormatType.getValue(),
                fileFormatType.getCountryCode());
    }
}
