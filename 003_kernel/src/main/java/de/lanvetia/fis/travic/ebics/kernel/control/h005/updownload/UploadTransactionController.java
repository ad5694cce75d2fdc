/*
 * Runs an H005 upload in three stages: it creates a fresh transaction key, splits the data source
 * into segments, then sends an initialisation request carrying the segment count and data digest.
 * After a successful initialisation with data, it transfers the segments one by one. The
 * transaction ID from the initialisation response is kept in a field and used by every transfer
 * request. The shared segment counter is advanced by the loop but can be reset from the response
 * during a recovery sync. Recovery data is persisted after a successful initialisation and before
 * each segment is sent, and the data source is always closed in a finally block.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.KernelRuntimeException;
import de.lanvetia.fis.travic.ebics.common.exceptions.MessageContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsResponse;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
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
 * Führt eine EBICS-Hochladetransaktion als Folge von H005-Aufträgen durch.
 * 
 */
public class UploadTransactionController extends TransactionControllerBase
{
	static final Log LOG = LogFactory
			.getLog(UploadTransactionController.class);

	/**
	 * Progress is reported on a scale of numSegments + 2 steps: one for initialisation, one per
	 * segment, and one for completion.
	 */
	private static final double ONE_HUNDRED_PERCENT = 100.0d;

	/**
	 * Set only from a successful initialisation response; it must be non-null when segments follow
	 * and null when there are none.
	 */
	private byte[] transactionId;

	/**
	 * 1-based number of the segment to send next; a recovery sync response can overwrite it and
	 * cause segments to be resent.
	 */
	private long segmentNumber;

	/**
	 * Erzeugt einen Kontroller.
	 * 
	 * @param channel
	 *            Transport-Kanal
	 * @param signer
	 *            Signatur-Schnittstelle
	 * @param cache
	 *            Persister
	 * @param progressHandler
	 *            Progress-Handler
	 */
	public UploadTransactionController(final TransportChannel channel,
			final Signer signer, final Persister cache,
			final ProgressHandler progressHandler)
	{
		super(channel, signer, cache, progressHandler);
		LOG.trace(
		"UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler) ENTER"); // $NON-NLS-1$
		LOG.trace(
		"UploadTransactionController(TransportChannel, Signer, Persister, ProgressHandler) LEAVE"); // $NON-NLS-1$
	}

	/**
	 * Führt eine EBICS-Hochladetransaktion als Folge von H005-Aufträgen aus.
	 * 
	 * @param tx
	 *            EBICS-Transaktion
	 */
	@Override
	public final void execute(final EbicsTransaction tx)
	{
		LOG.trace("execute(EbicsTransaction) ENTER"); //$NON-NLS-1$

		// The key must exist before segmentation and the initialisation request, because both read
		// it through getTransactionKey().
		setTransactionKey(CryptoServiceFactory.getInstance()
				.generateE002TransactionKey());

		EbicsUploadTransaction transaction = (EbicsUploadTransaction) tx;

		// Öffentliche Schlüssel der Bank ermitteln:
		initBankPublicKeys(transaction);

		DataSource dataSource = transaction.getUploadOrder().getDataSource();

		try
		{
			// Nutzdaten segmentieren:
			SegmentedInput segmentedInput = null;
			int numSegments = 0;
			// Without a data source, numSegments stays 0, no segmented input exists, and the
			// initialisation request carries EMPTY_HASH as its digest.
			if (dataSource != null)
			{
				segmentedInput = SegmentedInput.create(
						new H005OrderDataFactory(), getTransactionKey(),
						dataSource);

				numSegments = segmentedInput.calculateNumberOfSegments();
			}
			LOG.trace("numSegments=" + numSegments);

			notifyProgressChanged(0.0d);

			// Initialisierungsphase mit Informationen ueber die Nutzdaten:
			ResultImpl result = performInitialisationPhase(transaction,
					numSegments,
					segmentedInput != null ? segmentedInput.getDigest()
							: EmptyUploadTransactionController.EMPTY_HASH);

			String orderId = result.getOrderId();

			// A missing order ID aborts even a successful initialisation; the recovery record is
			// written only when segments will follow.
			if (result.isSuccess())
			{
				if (orderId == null)
				{
					throw new MessageContentException(
							Message.get("KEINE_ORDERID_VOM_EBICS_SERVER")); //$NON-NLS-1$
				}

				if (numSegments > 0)
				{
					persistInit(transaction, dataSource);
				}
			}

			// The transfer phase replaces result, so the initialisation's bank parameter timestamp
			// is saved here and copied onto the final result.
			Calendar timestampBankParam = result.getTimestampBankParameter();

			// Without data, or after a failed initialisation, the initialisation result itself
			// becomes the transaction result.
			if (result.isSuccess() && numSegments > 0)
			{
				try
				{
					result = performTransferPhase(transaction, segmentedInput,
							numSegments);
				}
				catch (final TechnicalException te)
				{
					// Attaching the order ID lets the caller identify the order that was already
					// accepted when the transfer failed.
					te.setOrderId(orderId);

					throw te;
				}
			}

			result.setTimestampBankParameter(timestampBankParam);
			result.setTransactionId(transactionId);

			result.setOrderId(orderId);

			transaction.setResult(result);

			finish();
		}
		finally
		{
			// Runs on both success and exception, so the source is closed even when persisting or
			// sending fails.
			DataSource.close(dataSource);
		}

		LOG.trace("execute(EbicsTransaction) LEAVE"); //$NON-NLS-1$
	}

	private ResultImpl performTransferPhase(
			final EbicsUploadTransaction transaction,
			final SegmentedInput segmentedInput, final int numSegments)
	{
		boolean cont = true;
		Segment segment = null;
		// Starts at 1 because the persisted value 0 means no segment has been sent yet.
		segmentNumber = 1;

		// Marks the initialisation step as done; for example, with 3 segments the progress is 100
		// / 5 = 20%.
		notifyProgressChanged(ONE_HUNDRED_PERCENT / (numSegments + 2));

		ResultImpl result;

		do
		{
			// Segments are read by number, so after a recovery sync the segment named by the
			// server is read again.
			segment = segmentedInput.readSegment(segmentNumber);

			// Die Nummer des aktuellen Segments persistieren.
			// (0 bedeutet, dass noch kein Segment uebertragen wurde.)
			persist("SEGMENT_NUMBER", ("" + segment.getNumber()) //$NON-NLS-1$ //$NON-NLS-2$
					.getBytes(StandardCharsets.UTF_8));

			// The last segment's data is persisted separately in addition to the segment number.
			if (segment.isLast())
			{
				segmentedInput.persistLastSegment(getPersister(),
						segmentNumber, segment.getData());
			}

			UploadTransferDocumentFactory utdf = new UploadTransferDocumentFactory(
					transactionId, segment, transaction.getSimpleBankParameter());

			notifyStartOfSegment(segmentNumber, numSegments);
			try
			{
				result = performTransferPhase(utdf);
			}
			catch (TechnicalException e)
			{
				// On the last segment, the failure notice also warns that a retry may submit the
				// order twice.
				notifyException(segmentNumber, numSegments);

				throw e;
			}
			catch (KernelRuntimeException e)
			{
				notifyException(segmentNumber, numSegments);

				throw e;
			}

			// Example with 3 segments: after segment 1 the counter becomes 2 and progress is 40%;
			// after segment 3 it becomes 4, progress is 80%, and the loop ends.
			if (result.isSuccess())
			{
				notifyConfirmationOfSegment(segmentNumber, numSegments);

				segmentNumber = segmentNumber + 1;

				notifyProgressChanged(ONE_HUNDRED_PERCENT * segmentNumber
						/ (numSegments + 2));

				cont = (segmentNumber <= numSegments);
			}
			else
			{
				// Der Sonderfall EBICS_TX_RECOVERY_SYNC
				cont = TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC
						.equals(result.getTechnicalReturnCode());

				if (!cont)
				{
					notifyConfirmationOfSegment(segmentNumber, numSegments);

					notifyProgressChanged(ONE_HUNDRED_PERCENT
							* (segmentNumber + 1) / (numSegments + 2));
				}

				// Clearing the segment skips the last-segment check below after a failure.
				segment = null;
			}
		}
		while (cont);

		// After success, the final segment sent must carry the last flag; if numSegments disagrees
		// with the segmented input, the upload is rejected.
		if (segment != null)
		{
			if (!segment.isLast())
			{
				throw new IllegalStateException(Message.get(
						"SEGMENT_0_IST_NICHT_DAS_LETZTE", //$NON-NLS-1$
						Long.toString(segment.getNumber())));
			}
		}

		return result;
	}

	/**
	 * The double-submission warning applies only when the failing segment's number equals the
	 * segment count.
	 */
	private void notifyException(long current, int numSegments)
	{
		notifyDataTransferFailed(current, numSegments);

		if (current == numSegments)
		{
			notifyRetryMayCauseDoubleSubmission();
		}
	}

	/**
	 * Writes the recovery record: protocol version, channel, bank parameters, transaction ID,
	 * transaction key and segment number 0, followed by the source data; it is called only after a
	 * successful initialisation with segments.
	 */
	private void persistInit(final EbicsUploadTransaction transaction,
			final DataSource source)
	{
		persist("EBICS_VERSION", //$NON-NLS-1$
				"H005".getBytes( //$NON-NLS-1$
						StandardCharsets.UTF_8));

		persist("TRANSPORT_CHANNEL", objectToBytes(getTransportChannel())); //$NON-NLS-1$
		persist("BANK_PARAMETER_KEY", objectToBytes(transaction.getBankParameter())); //$NON-NLS-1$
		persist("TRANSACTION_ID", transactionId); //$NON-NLS-1$
		persist("TRANSACTION_KEY", getTransactionKey().getKeybytes()); //$NON-NLS-1$

		persist("SEGMENT_NUMBER", "0" //$NON-NLS-1$ //$NON-NLS-2$
				.getBytes(StandardCharsets.UTF_8));

		source.persistAll(getPersister());
	}

	/**
	 * Builds the initialisation request from a new nonce and timestamp, the encrypted transaction
	 * key, the bank's E002 and X002 keys and the certificate digests. It adds the data digest when
	 * one is given, then signs, sends and validates.
	 */
	private ResultImpl performInitialisationPhase(
			final EbicsUploadTransaction transaction, final int numSegments, byte[] digest)
	{
		LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) ENTER"); //$NON-NLS-1$

		Calendar timestamp = createCurrentTimestamp();
		byte[] nonce = createNonce();

		byte[] encryptedTxKey = encryptTransactionKey();

		EbicsRsaPublicKey bankCryptKey = getBankE002PublicKey();
		EbicsRsaPublicKey bankAuthKey = getBankX002PublicKey();

		UploadInitDocumentFactory uidf = new UploadInitDocumentFactory(
				transaction, nonce, timestamp, numSegments, encryptedTxKey,
				getTransactionKey(), bankCryptKey, bankAuthKey, transaction
						.getUploadOrder().getAdditionalOrderInfo(),
				getEncryptionCertDigest(),
				getAuthenticationCertDigest());

		EbicsRequest request = uidf.createEbicsRequest();
		request.setVersion(EbicsSchemaVersion.H005.getVersion());
		if (digest != null)
		{
			DataDigestType dataDigestType = new DataDigestType();
			dataDigestType.setValue(digest);
			// The signature version comes from the first order signature, so at least one
			// signature is required whenever a digest is sent.
			dataDigestType.setSignatureVersion(transaction.getUploadOrder()
					.getOrderSignatures()[0].getVersion().getCode());

			request.getBody().getDataTransfer().setDataDigest(dataDigestType );
		}
		EbicsResponse response = signAndSend(request);

		ResultImpl result = extractResult(response);

		if (result.isSuccess())
		{
			// Stored before validation because ensureValidResponseContents checks the field, not
			// the response.
			transactionId = response.getHeader().getStatic().getTransactionID();
			
			ensureValidResponseContents(numSegments, response);
		}

		LOG.trace("performInitialisationPhase(EbicsUploadTransaction,int) LEAVE"); //$NON-NLS-1$

		return result;
	}

	/**
	 * Requires a transaction ID exactly when segments will follow, and rejects NumSegments,
	 * SegmentNumber and DataTransfer in an initialisation response.
	 */
	private void ensureValidResponseContents(final int numSegments,
			final EbicsResponse response)
	{
		if (numSegments > 0)
		{
			if (transactionId == null)
			{
				throw new MessageFormatException(
						Message.get("ELEMENT_TRANSACTIONID_IST_NICH1")); //$NON-NLS-1$
			}
		}
		else
		{
			// Der TransactionID darf kein Wert zugeordnet sein:
			if (transactionId != null)
			{
				throw new MessageFormatException(
						Message.get("ELEMENT_TRANSACTIONID_IST_BERT")); //$NON-NLS-1$
			}
		}

		if (response.getHeader().getStatic().getNumSegments() != null)
		{
			throw new MessageFormatException(
					Message.get("ELEMENT_NUMSEGMENTS_IST_BERTRA")); //$NON-NLS-1$
		}

		if (response.getHeader().getMutable().getSegmentNumber() != null)
		{
			throw new MessageFormatException(
					Message.get("ELEMENT_SEGMENTNUMBER_IST_BERT")); //$NON-NLS-1$
		}

		if (response.getBody().getDataTransfer() != null)
		{
			throw new MessageFormatException(
					Message.get("ELEMENT_DATATRANSFER_IST_BERTR")); //$NON-NLS-1$
		}
	}

	/**
	 * Sends one segment and rejects NumSegments or DataTransfer in any response. On success, and
	 * also on a recovery sync, it requires both TransactionID and SegmentNumber.
	 */
	private ResultImpl performTransferPhase(
			final UploadTransferDocumentFactory utdf)
	{
		LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) ENTER"); //$NON-NLS-1$

		EbicsRequest request = utdf.createEbicsRequest();

		EbicsResponse response = signAndSend(request);

		ResultImpl result = extractResult(response);

		if (response.getHeader().getStatic().getNumSegments() != null)
		{
			throw new MessageFormatException(Message
					.get("ELEMENT_NUMSEGMENTS_IST_BERTRA")); //$NON-NLS-1$
		}

		if (response.getBody().getDataTransfer() != null)
		{
			throw new MessageFormatException(Message
					.get("ELEMENT_DATATRANSFER_IST_BERTR")); //$NON-NLS-1$
		}

		if (result.isSuccess())
		{
			if (response.getHeader().getStatic().getTransactionID() == null)
			{
				throw new MessageFormatException(Message
						.get("ELEMENT_TRANSACTIONID_IST_NICH2")); //$NON-NLS-1$
			}

			if (response.getHeader().getMutable().getSegmentNumber() == null)
			{
				throw new MessageFormatException(Message
						.get("ELEMENT_SEGMENTNUMBER_IST_NICH")); //$NON-NLS-1$
			}
		}

		if (TechnicalReturnCode.EBICS_TX_RECOVERY_SYNC.equals(result
				.getTechnicalReturnCode()))
		{
			if (response.getHeader().getMutable().getSegmentNumber() == null)
			{
				throw new MessageFormatException(
						Message.get("ELEMENT_SEGMENTNUMBER_IST_NICH")); //$NON-NLS-1$
			}

			if (response.getHeader().getStatic().getTransactionID() == null)
			{
				throw new MessageFormatException(
						Message.get("ELEMENT_TRANSACTIONID_IST_NICH2")); //$NON-NLS-1$
			}

			// For example, if segment 3 was sent and the server reports 2, the caller's loop
			// resends segment 2.
			segmentNumber = response.getHeader().getMutable().getSegmentNumber()
					.getValue().longValue();
		}

		LOG.trace("performTranferPhase(EbicsUploadTransaction,factory) LEAVE"); //$NON-NLS-1$

		return result;
	}
}
