/*
 * Resumes an interrupted upload from a saved RecoveryPoint. restart reads the transaction key,
 * transaction ID, segment number and bank parameters from it, rebuilds the segmented order data,
 * and sends the segments from that number onward through performSegments. Each confirmed segment
 * advances segmentNumber and persists the number just sent, so a later restart can continue from
 * it. If the bank answers with a recovery sync, the segment number it returns replaces the local
 * one and sending goes on from there. The bank authentication key restored in restart is what
 * getBankX002PublicKey builds its key from, so that method only works after restart has read the
 * bank parameters.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.ControllerBase;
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
 * Controller for the restart of an upload transaction.
 *
 */
public class UploadRestartController extends ControllerBase implements RestartController {
  private static final Log LOG = LogFactory.getLog(UploadRestartController.class);

  /**
   * Kept as a double so that the progress calculations are done in floating point instead of
   * integer division.
   */
  private static final double ONE_HUNDRED_PERCENT = 100.0;

  /**
   * The restart information of the transaction.
   */
  private final RecoveryPoint recoveryPoint;

  /**
   * Contains the segment number (restored from recovery point).
   */
  private long segmentNumber;

  /**
   * Raw bytes of the bank's authentication key, restored in restart and turned into a key object
   * by getBankX002PublicKey.
   */
  private byte[] bankAuthenticationKey;

  /**
   * Creates an <code>UploadRestartController</code>.
   *
   * @param theRecoveryPoint
   *          The restart information from which the transaction can be
   *          restarted.
   * @param theTransportChannel
   *          The channel to which EBICS requests are sent.
   * @param theSigner
   *          The signer of the requests.
   * @param thePersister
   *          The persister for the restart information.
   * @param theProgressHandler
   *          The handler notified about the progress.
   */
  public UploadRestartController(final RecoveryPoint theRecoveryPoint, final TransportChannel theTransportChannel,
      final Signer theSigner, final Persister thePersister, final ProgressHandler theProgressHandler) {
    super(theTransportChannel, theSigner, thePersister, theProgressHandler);
    if (theRecoveryPoint == null) {
      throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
    }
    recoveryPoint = theRecoveryPoint;
  }

  /**
   * Restarts the recoverable EBICS transaction.
   *
   * @return The result of the transaction.
   */
  @Override
  public final Result restart() {
    LOG.trace("execute() ENTER");
    // The transaction key has to be set before SegmentedInput.create, which reads it through
    // getTransactionKey().
    setTransactionKey(CryptoServiceFactory.getInstance()
        .createE002TransactionKey(RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_KEY")));
    byte[] transactionId = RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_ID");
    // The stored number is UTF-8 decimal text. A stored "3" makes the loop start by reading
    // segment 3 again, because the number saved is that of the segment last sent.
    segmentNumber = Integer.parseInt(new String(
        RecoveryUtil.retrieveChecked(recoveryPoint, "SEGMENT_NUMBER"), StandardCharsets.UTF_8));
    BankParameter bank = RecoveryUtil.bytesToBankParameter(recoveryPoint, "BANK_PARAMETER_KEY");
    bankAuthenticationKey = bank.getAuthenticationBytes();
    // Only the host ID is passed on to the transfer requests. The authentication key bytes are
    // kept separately in bankAuthenticationKey.
    SimpleBankParameter simpleBankParameter = new SimpleBankParameter(TokenValue.valueOf(bank.getHostId()));

    DataSource dataSource = DataSource.recover(recoveryPoint);
    ResultImpl result;
    try {
      SegmentedInput input = SegmentedInput.create(new H003OrderDataFactory(), getTransactionKey(), dataSource);

      final int numSegments = input.calculateNumberOfSegments();
      // The transaction ID and the data source are persisted again, so the recovery point for this
      // run holds them should it also be interrupted.
      if (numSegments > 0) {
        persist("TRANSACTION_ID", transactionId);
        dataSource.persistAll(getPersister());
      }
      LOG.trace("restart numSegments=" + numSegments + " segmentNumber: " + segmentNumber);
      notifyProgressChanged(0.0);
      result = performSegments(simpleBankParameter, transactionId, input, numSegments);

      result.setTransactionId(transactionId);

      finish();
    } finally {
      // The data source is closed in finally, so it is released even when a segment transfer
      // throws.
      DataSource.close(dataSource);
    }
    LOG.trace("execute() LEAVE");
    return result;
  }

  private ResultImpl performSegments(final SimpleBankParameter simpleBankParameter, final byte[] transactionId,
      final SegmentedInput input, final int numSegments) {
    Segment segment = null;
    UploadTransferDocumentFactory factory;
    ResultImpl result = null;
    // The loop runs only while segmentNumber is at most numSegments. Segments are numbered from 1
    // up to numSegments.
    boolean cont = segmentNumber <= numSegments;
    while (cont) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("execute() Reading segment #" + segmentNumber);
      }
      segment = input.readSegment(segmentNumber);
      notifyStartOfSegment(segmentNumber, numSegments);
      factory = new UploadTransferDocumentFactory(transactionId, segment, simpleBankParameter);
      try {
        result = performTransferPhase(factory);
      } catch (KernelRuntimeException e) {
        // A failed transfer is reported before the exception is rethrown. On the last segment the
        // handler is also told that a retry may submit the order twice.
        notifyDataTransferFailed(segmentNumber, numSegments);
        if (segmentNumber == numSegments) {
          // transmitting the last segment, so a restart may cause double submission
          notifyRetryMayCauseDoubleSubmission();
        }
        throw e;
      }
      if (result.isSuccess()) {
        notifyConfirmationOfSegment(segmentNumber, numSegments);
        segmentNumber++;
        // Progress assumes numSegments + 2 steps. With 3 segments, confirming segment 1 sets
        // segmentNumber to 2 and reports 100 * 2 / 5 = 40 percent.
        notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber / (numSegments + 2));
        // the number of the segment just sent is stored, not the number of the next segment
        persist("SEGMENT_NUMBER", (segment.getNumber() + "").getBytes(StandardCharsets.UTF_8));
        cont = segmentNumber <= numSegments;
      } else {
        // A recovery sync keeps the loop going with the segment number the bank sent back. Any
        // other non-success ends the upload and returns that result.
        cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode());
        if (!cont) {
          notifyConfirmationOfSegment(segmentNumber, numSegments);
          notifyProgressChanged(ONE_HUNDRED_PERCENT * (segmentNumber + 1) / (numSegments + 2));
          return result;
        }
      }
    }
    // After the loop, the last segment read must be flagged as last by the input; otherwise the
    // data and the segment count disagree.
    if (segment != null && !segment.isLast()) {
      throw new IllegalStateException(Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE", segment.getNumber() + ""));
    }
    return result;
  }

  /**
   * Sends the segment from the source.
   *
   * @param factory
   *          The factory to create the request for the segment.
   * @return The result.
   */
  private ResultImpl performTransferPhase(final UploadTransferDocumentFactory factory) {
    LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");

    final EbicsRequest request = factory.createEbicsRequest();
    final EbicsResponse response = signAndSend(request);
    final ResultImpl result = extractResult(response);

    // in case of recovery synchronization
    if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode())) {
      // The bank's segment number from the response header replaces the local counter, so the next
      // pass of the loop in performSegments reads and resends from that segment.
      segmentNumber = response.getHeader().getMutable().getSegmentNumber().getValue().longValue();
    }
    LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE");
    return result;
  }

  @Override
  protected final EbicsRsaPublicKey getBankX002PublicKey() {
    // Builds the bank's public key from the bytes restored in restart. Before restart has run,
    // bankAuthenticationKey is still null.
    return CryptoServiceFactory.getInstance().createEX00PublicKey(bankAuthenticationKey);
  }
}
