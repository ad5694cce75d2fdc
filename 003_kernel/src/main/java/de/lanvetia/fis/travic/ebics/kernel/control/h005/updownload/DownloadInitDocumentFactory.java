package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse erzeugt ein {@link EbicsRequest} für die Initialisierung
 * eines Download-Transfers im EBICS-Protokoll.
 */
public class DownloadInitDocumentFactory extends UpDnInitDocumentFactory {

	private static final Log LOG = LogFactory
			.getLog(DownloadInitDocumentFactory.class);

	/**
	 * Instanziert dieses Objekt mit den Werten, die für den Download benötigt
	 * werden.
	 * 
	 * @param transaction
	 *            containing all needed data for the encapsulated transaction
	 * @param nonce
	 *            required for initiating the transaction
	 * @param timestamp
	 *            required for initiating the transaction
	 * @param bankEncryptionKey
	 *            key of the bank to use for encryption
	 * @param bankAuthenticationKey
	 *            key of the bank to use for authentication
	 * @param encryptionCertDigest
	 *            Digest of encryption certificate
	 * @param authenticationCertDigest
	 *            Digest of authentication certificate
	 */
	public DownloadInitDocumentFactory(StandardTransaction transaction,
			final byte[] nonce, final Calendar timestamp,
			final EbicsRsaPublicKey bankEncryptionKey,
			final EbicsRsaPublicKey bankAuthenticationKey,
			final byte[] encryptionCertDigest,
			final byte[] authenticationCertDigest) {

		// All seven values go to the base class unchanged; this class adds no state of its own.
		super(transaction, nonce, timestamp, bankEncryptionKey,
				bankAuthenticationKey, encryptionCertDigest,
				authenticationCertDigest);
		// nichts zu tun
	}

	/**
	 * The download init header holds only the elements shared with upload; nothing
	 * download-specific is added here, and being final, subclasses cannot extend it.
	 */
	@Override
	protected final void addHeader(EbicsRequest ebicsDocument) {
		LOG.trace("addHeader(EbicsRequestDocument) ENTER");

		addCommonUpDnHeaderElements(ebicsDocument);

		LOG.trace("addHeader(EbicsRequestDocument) LEAVE");
	}

	@Override
	protected final void addBody(EbicsRequest ebicsDocument) {
		LOG.trace("addBody(EbicsRequestDocument) ENTER");
		// The body stays empty, but an empty Body element is still set rather than leaving the
		// body absent.
		ebicsDocument.setBody(new EbicsRequest.Body());
		LOG.trace("addBody(EbicsRequestDocument) LEAVE");
	}
}
