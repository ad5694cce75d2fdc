/*
 * Resumes an interrupted upload transaction from a stored recovery point. restart restores the
 * transaction key, transaction ID, next segment number, bank parameters and order data source. It
 * then rebuilds the segmented input and sends the remaining segments one transfer request at a
 * time. After each confirmed segment a segment number is persisted, so a later restart can
 * continue from there. If the bank answers with EBICS_TX_RECOVERY_SYNC, the loop jumps to the
 * segment number the bank reports. getBankX002PublicKey builds the bank's authentication key from
 * the recovered bytes, either from a raw key or from an X.509 certificate.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.crypt.PEMConverter;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.ControllerBase;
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
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadRestartController extends ControllerBase implements RestartController {

	private static final Log LOG = LogFactory.getLog(UploadRestartController.class);

	/**
	 * Scale factor that turns the segment ratio into a percentage for progress notifications.
	 */
	private static final double ONE_HUNDRED_PERCENT = 100.0;

	private final RecoveryPoint recoveryPoint;

	/**
	 * Number of the next segment to send. The loop runs while it is at most numSegments, and a
	 * recovery-sync response can overwrite it.
	 */
	private long segmentNumber;

	/**
	 * Set by restart from the recovered bank parameter and read by getBankX002PublicKey, so both
	 * fields hold data only once restart has loaded them. isCert decides whether the bytes are a
	 * raw key or a certificate.
	 */
	private byte[] bankAuthenticationKey;
	private boolean isCert;

	public UploadRestartController(RecoveryPoint recoveryPoint, TransportChannel transportChannel, Signer signer,
			Persister persister, ProgressHandler progressHandler) {
		super(transportChannel, signer, persister, progressHandler);

		if (recoveryPoint == null) {
			throw new IllegalArgumentException(Message.get("PARAM_RECOVERYPOINT_IST_NULL"));
		}
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	public final Result restart() {
		LOG.trace("execute() ENTER");

		// The transaction key must be restored first, because SegmentedInput.create below reads it
		// through getTransactionKey.
		setTransactionKey(CryptoServiceFactory.getInstance()
				.createE002TransactionKey(RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_KEY")));// The E002TransactionKey can be

		// instantiated from the
		// transaction Key

		byte[] transactionId = RecoveryUtil.retrieveChecked(recoveryPoint, "TRANSACTION_ID");

		// The segment number is stored as decimal UTF-8 text. For example, the bytes "3" give 3,
		// and non-numeric text throws NumberFormatException.
		this.segmentNumber = Integer.parseInt(new String(
				RecoveryUtil.retrieveChecked(recoveryPoint, "SEGMENT_NUMBER"),
				StandardCharsets.UTF_8));

		BankParameter bank = RecoveryUtil.bytesToBankParameter(recoveryPoint, "BANK_PARAMETER_KEY");
		this.isCert = bank.isCerts();
		this.bankAuthenticationKey = bank.getAuthenticationBytes();

		// Only the host ID of the recovered bank parameters is passed on to the transfer-request
		// factory.
		SimpleBankParameter simpleBankParameter = new SimpleBankParameter(TokenValue.valueOf(bank.getHostId()));
		// Wiederherstellen der Datenströme
		DataSource dataSource = DataSource.recover(recoveryPoint);
		SegmentedInput input = null;
		ResultImpl result;
		try {
			input = SegmentedInput.create(new H005OrderDataFactory(), getTransactionKey(), dataSource);
			int numSegments = input.calculateNumberOfSegments();

			// The transaction ID and the data streams are persisted again only when there is at
			// least one segment to send.
			if (numSegments > 0) {
				// persistieren
				persist("TRANSACTION_ID", transactionId);
				dataSource.persistAll(getPersister());
			}

			LOG.trace("restart numSegments=" + numSegments + " segmentNumber: " + this.segmentNumber);

			notifyProgressChanged(0);

			result = performSegments(simpleBankParameter, transactionId, input, numSegments);

			result.setTransactionId(transactionId);
			finish();
		} finally {
			DataSource.close(dataSource);
		}

		LOG.trace("execute() LEAVE");

		return result;
	}

	private ResultImpl performSegments(SimpleBankParameter simpleBankParameter, byte[] transactionId,
			SegmentedInput input, int numSegments) {
		boolean cont;
		Segment segment = null;
		ResultImpl result = null;
		// If the stored segment number is already above numSegments, nothing is sent and result
		// stays null.
		cont = this.segmentNumber <= numSegments;
		while (cont) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("execute() Reading segment #" + this.segmentNumber);
			}
			segment = input.readSegment(this.segmentNumber);
			notifyStartOfSegment(this.segmentNumber, numSegments);
			UploadTransferDocumentFactory factory = new UploadTransferDocumentFactory(transactionId, segment,
					simpleBankParameter);

			try {
				result = performTransferPhase(factory);
			} catch (KernelRuntimeException e) {
				notifyDataTransferFailed(this.segmentNumber, numSegments);
				// A failure on the final segment may happen after the bank received it, so a retry
				// could submit the order twice; the handler is warned.
				if (this.segmentNumber == numSegments) {
					notifyRetryMayCauseDoubleSubmission();
				}
				throw e;
			}

			if (result.isSuccess()) {
				notifyConfirmationOfSegment(this.segmentNumber, numSegments);
				this.segmentNumber++;
				// Example: with numSegments 3, after segment 1 succeeds segmentNumber becomes 2
				// and progress is 100*2/5 = 40.
				notifyProgressChanged(ONE_HUNDRED_PERCENT * this.segmentNumber / (numSegments + 2));

				// aktuelle Position für Fehlerfall hinterlegen
				persist("SEGMENT_NUMBER", ("" + segment.getNumber()).getBytes(StandardCharsets.UTF_8));

				cont = this.segmentNumber <= numSegments;
			} else {
				// On a recovery sync, performTransferPhase has already moved segmentNumber to the
				// bank's value, and the loop resends from there. Any other failure ends the upload
				// and returns that result.
				cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode());
				if (!cont)// TODO: Hier wäre doch eigentlich gar kein confirm of segment nötig
				{
					notifyConfirmationOfSegment(this.segmentNumber, numSegments);
					notifyProgressChanged(ONE_HUNDRED_PERCENT * (this.segmentNumber + 1) / (numSegments + 2));
					return result;
				}
			}
		}
		// After the loop, the last segment read must be flagged as last, or an
		// IllegalStateException is thrown. The check is skipped when no segment was read.
		if (segment != null) {
			if (!segment.isLast()) {
				throw new IllegalStateException(
						Message.get("SEGMENT_0_IST_NICHT_DAS_LETZTE", Long.toString(segment.getNumber())));
			}
		}
		return result;
	}

	private ResultImpl performTransferPhase(UploadTransferDocumentFactory factory) {
		LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER");

		EbicsRequest request = factory.createEbicsRequest();
		EbicsResponse response = signAndSend(request);
		ResultImpl result = extractResult(response);

		// Only on a recovery sync is the bank's segment number from the response header taken over
		// as the next segment to send.
		if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result.getTechnicalReturnCode())) {
			this.segmentNumber = response.getHeader().getMutable().getSegmentNumber().getValue().longValue();
		}

		LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE");
		return result;
	}

	/**
	 * Gibt den Authentifikationschlüssel oder das Authentifikationszertifkat zurück
	 */
	@Override
	protected final EbicsRsaPublicKey getBankX002PublicKey() {
		// Ohne Zertifikat wird der Schlüssel direkt verwendet
		if (!this.isCert) {
			// Without a certificate, the stored bytes are the public key itself. With a
			// certificate, they are wrapped as PEM, parsed as X.509, and the public key is taken
			// from the certificate.
			return CryptoServiceFactory.getInstance().createEX00PublicKey(bankAuthenticationKey);
		} else {
			// X509Certificate aus den Bytes erzeugen
			String encode = PEMConverter.CERTIFICATE_CONVERTER.encode(bankAuthenticationKey);
			X509Certificate x509Certificate = CryptoServiceFactory.getInstance()
					.createX509Certificate(encode);
			return CryptoServiceFactory.getInstance().getPublicKeyFromCertificate(x509Certificate);
		}
	}
}
