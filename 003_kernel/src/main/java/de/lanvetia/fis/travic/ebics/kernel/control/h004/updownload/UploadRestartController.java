package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.ControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.Segment;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.SegmentedInput;
import de.lanvetia.fis.travic.ebics.kernel.model.BankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.DataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controller for restarting an upload transaction from a failure.
 */
public class UploadRestartController extends ControllerBase implements RestartController {

    private static final Log LOG = LogFactory.getLog(UploadRestartController.class);

    /**
     * Normalization value to compute percentages.
     */
    private static final double ONE_HUNDRED_PERCENT = 100.0d;

    /**
     * Recovery information used to restart the transaction.
     *
     * @see #UploadRestartController
     * @see #restart()
     */
    private final RecoveryPoint recoveryPoint;

    /**
     * The segment number to continue the transfer with.
     *
     * @see #restart()
     * @see #performTransferPhase
     * @see #performSegments(SimpleBankParameter, byte[], SegmentedInput, int)
     */
    private long segmentNumber;

    /**
     * The authentication key of the bank used for the EBICS transactions. This key has been restored from the
     * recovery information.
     */
    private byte[] bankAuthenticationKey;

    /**
     * A recovery point is mandatory because every value restart() needs is read from it.
     */
    public UploadRestartController(RecoveryPoint recoveryPoint, TransportChannel transportChannel,
            Signer signer, Persister persister,
            ProgressHandler progressHandler) {

        super(transportChannel, signer, persister, progressHandler);

        if (recoveryPoint == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
        }

        this.recoveryPoint = recoveryPoint;
    }

    /**
     * Execution steps:
     * <ol>
     * <li>Loads the transaction key from the RecoveryPoint.</li>
     * <li>Loads the transaction id from the RecoveryPoint.</li>
     * <li>Loads the segment number from the RecoveryPoint.</li>
     * <li>Loads the bank parameters from the RecoveryPoint.</li>
     * <li>Restores the data source from the recovery point.</li>
     * <li>Splits the file to be uploaded into its segments.</li>
     * <li>Retrieves the number of segments and persists the transaction id and the data source.</li>
     * <li>Invokes the transfer phase for each remaining segment.</li>
     * <li>Finishes the transaction.</li>
     * </ol>
     *
     * @see RecoveryUtil#retrieveChecked(RecoveryPoint, String)
     * @see DataSource#recover(RecoveryPoint)
     * @see SegmentedInput#create
     * @see #performSegments(SimpleBankParameter, byte[], SegmentedInput, int)
     */
    @Override
    public final Result restart() {
        LOG.trace("execute() ENTER");

        // read transaction key from recovery information
        setTransactionKey(CryptoServiceFactory.getInstance().createE002TransactionKey(
            RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_KEY")));

        // read transaction id from recovery information
        final byte[] transactionId = RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_ID");
        // read last segment number from recovery information
        segmentNumber = Integer.parseInt(
            new String(RecoveryUtil.retrieveChecked(recoveryPoint, "SEGMENT_NUMBER"), StandardCharsets.UTF_8));

        final BankParameter bank = RecoveryUtil.bytesToBankParameter(recoveryPoint, "BANK_PARAMETER_KEY");
        // Kept for getBankX002PublicKey(). It stays null until restart() has run.
        bankAuthenticationKey = bank.getAuthenticationBytes();

        final SimpleBankParameter simpleBankParameter = new SimpleBankParameter(TokenValue.valueOf(bank.getHostId()));

        // now do transfer phase

        // restore the data source from the recovery point
        final DataSource dataSource = DataSource.recover(recoveryPoint);

        final ResultImpl result;
        try {
            // use data source to build segments of input data stream
            final SegmentedInput input = SegmentedInput.create(new H004OrderDataFactory(), getTransactionKey(), dataSource);

            // number of segments to send
            final int numSegments = input.calculateNumberOfSegments();

            // With no segments, neither the transaction id nor the data source is persisted again.
            if (numSegments > 0) {
                persist("TRANSACTION_ID", transactionId);
                // persist the data source.
                dataSource.persistAll(getPersister());
            }

            LOG.trace("restart numSegments=" + numSegments + " segmentNumber: " + segmentNumber);

            notifyProgressChanged(0.0d);

            // send all segments - restart from recovery point
            result = performSegments(simpleBankParameter, transactionId, input, numSegments);

            result.setTransactionId(transactionId);

            finish();
        }
        finally {
            // Runs even when a segment transfer throws, so the data source is always closed.
            DataSource.close(dataSource);
        }
        LOG.trace("execute() LEAVE");
        return result;
    }

    private ResultImpl performSegments(SimpleBankParameter simpleBankParameter, byte[] transactionId,
        SegmentedInput input, int numSegments) {
        Segment segment = null;
        ResultImpl result = null;
        // Segment numbers run from 1 to numSegments inclusive. If the recovered number is already
        // past the end, no segment is sent.
        boolean cont = segmentNumber <= numSegments;

        // send all remaining segments - restart from recovery point
        while (cont) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("execute() Reading segment #" + segmentNumber);
            }

            // read (next) segment
            segment = input.readSegment(segmentNumber);
            // signal calling application with segment number
            notifyStartOfSegment(segmentNumber, numSegments);

            final UploadTransferDocumentFactory factory = new UploadTransferDocumentFactory(
                transactionId, segment, simpleBankParameter);
            try {
                // transfer segment
                result = performTransferPhase(factory);
            }
            catch (KernelRuntimeException e) {
                // The failure is reported before the exception propagates. On the last segment the
                // bank may already have accepted the order, hence the double-submission warning.
                notifyDataTransferFailed(segmentNumber, numSegments);
                if (segmentNumber == numSegments) {
                    // a retry of the last segment may cause a double submission
                    notifyRetryMayCauseDoubleSubmission();
                }
                throw e;
            }

            if (result.isSuccess()) {
                // signal calling application that the segment has been transfered successfully
                notifyConfirmationOfSegment(segmentNumber, numSegments);
                segmentNumber++;

                // signal progress event
                notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber / (numSegments + 2));
                // persist segment number
                persist("SEGMENT_NUMBER", ("" + segment.getNumber()).getBytes(StandardCharsets.UTF_8));
                cont = segmentNumber <= numSegments;
                continue;
            }
            // synchronization error
            cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode());
            if (!cont) {
                notifyConfirmationOfSegment(segmentNumber, numSegments);
                notifyProgressChanged(ONE_HUNDRED_PERCENT * (segmentNumber + 1) / (numSegments + 2));
                return result;
            }
        }

        // the transfer must end with the last segment
        if (segment != null && !segment.isLast()) {
            throw new IllegalStateException(Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE", Long.toString(segment.getNumber())));
        }
        return result;
    }

    /**
     * Sends one segment. On a recovery synchronisation the segment number is taken over from the response.
     *
     * @see #performSegments(SimpleBankParameter, byte[], SegmentedInput, int)
     */
    private ResultImpl performTransferPhase(UploadTransferDocumentFactory factory) {

        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");
        final EbicsRequest request = factory.createEbicsRequest();

        final EbicsResponse response = signAndSend(request);

        final ResultImpl result = extractResult(response);

        if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode())) {
            // The bank's segment number overrides the local counter, so the resend continues where
            // the bank expects it.
            segmentNumber = response.getHeader().getMutable().getSegmentNumber().getValue().longValue();
        }
        LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE");
        return result;
    }

    @Override
    protected final EbicsRsaPublicKey getBankX002PublicKey() {
        // Built from the key restored in restart(), so it must not be called before restart().
        return CryptoServiceFactory.getInstance().createEX00PublicKey(bankAuthenticationKey);
    }

}
