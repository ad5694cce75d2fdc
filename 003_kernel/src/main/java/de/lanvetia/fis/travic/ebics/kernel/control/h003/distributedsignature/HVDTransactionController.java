/*
 * Turns the answer of an HVD download into a typed result holding the order digest, the display
 * text, the availability flags, the order data size and the list of signers. The inherited
 * download flow passes the server result to convertToFinalResult. On success, the order data
 * stream is unmarshalled against the H003 orders schema and mapped by createResult. A failed
 * result is only wrapped. Each controller has its own in-memory data store, and no persister or
 * data file.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HVDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controller fuer HVD Aufrufe.
 */
public class HVDTransactionController extends DownloadTransactionControllerBase
{
	private static final Log LOG = LogFactory.getLog(HVDTransactionController.class);

	/**
	 * Konstruktor
	 * 
	 * @param tc
	 *            Zu verwendender Transportkanal
	 * @param signer
	 *            Zu verwendende Signiereinheit
	 * @param decrypter
	 *            Zu verwendende Entschluesselungseinheit
	 * @param progress
	 *            Fortschrittshandler
	 */
	public HVDTransactionController(final TransportChannel tc,
		final Signer signer, final Decrypter decrypter,
		final ProgressHandler progress)
	{
		// Passes null for both the persister and the data file. Transferred fragments go to a
		// MemoryDataStore created for this controller alone.
		super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
		LOG.trace("HVDTransactionController(TransportChannel, Signer, Decrypter, "
				+ "ProgressHandler) ENTER");
		LOG.trace("HVDTransactionController(TransportChannel, Signer, Decrypter, "
				+ "ProgressHandler) LEAVE");
	}

	@Override
	protected final ResultImpl convertToFinalResult(final ResultImpl serverResult)
	{
		LOG.trace("convertToFinalResult(Result) ENTER");
		final ResultImpl returnResult;
		// Only a successful result has order data to parse. Otherwise the server result is wrapped
		// as it stands.
		if (serverResult.isSuccess()) {
			try {
				final InputStream inputStream = getOrderDataInputStream(serverResult);
				try {
					// The stream is checked against the H003 orders schema while it is read. An
					// IOException from reading or closing is rethrown as an UnexpectedException.
					final HVDResponseOrderDataType doc = (HVDResponseOrderDataType) new EbicsXmlObjectUnmarshaller()
							.unmarshall(inputStream, HVDResponseOrderDataType.class, true,
									EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				} finally {
					// Closing in finally releases the stream even when unmarshalling or mapping
					// throws.
					inputStream.close();
				}
			} catch (final IOException e) {
				throw new UnexpectedException(Message
						.get("UNMARSHALLING_HVD_RESPONSE"), e);
			}
		} else {
			returnResult = new HVDResultImpl(serverResult);
		}
		LOG.trace("convertToFinalResult(Result) LEAVE");
		return returnResult;
	}

	private HVDResultImpl createResult(final ResultImpl result,
		final HVDResponseOrderDataType rod)
	{
		LOG.trace("createResult(Result, HVDResponseOrderDataType) ENTER");
		// Digest and signature version stay null when the response has no DataDigest element.
		byte[] digest = null;
		String signatureVersion = null;
		final DataDigestType dataDigest = rod.getDataDigest();
		if (dataDigest != null) {
			digest = dataDigest.getValue();
			signatureVersion = dataDigest.getSignatureVersion();
		}
		// The display file bytes are decoded as UTF-8 text.
		final String displayFile = new String(rod.getDisplayFile(),
				StandardCharsets.UTF_8);
		final boolean dataAvailable = rod.isOrderDataAvailable();
		final boolean detailsAvailable = rod.isOrderDetailsAvailable();
		final BigInteger dataSize = rod.getOrderDataSize();

		final List<SignerInfoType> signerArr = rod.getSignerInfos();
		// The array has one slot per list entry, and a null entry leaves its slot null, so
		// positions match the response. For example, entries [A, null, B] give [a, null, b].
		final SignerInfo[] signerInfo = new SignerInfo[signerArr.size()];
		for (int i = 0; i < signerArr.size(); i++) {
			final SignerInfoImpl signer = new SignerInfoImpl();
			if (signerArr.get(i) != null) {
				// The authorisation level is set only when both the permission and its level are
				// present. Otherwise the signer keeps no level.
				if (signerArr.get(i).getPermission() != null
						&& signerArr.get(i).getPermission()
								.getAuthorisationLevel() != null) {
					signer.setAuthorisationLevel(signerArr.get(i).getPermission()
							.getAuthorisationLevel().toString());
				}
				signer.setName(signerArr.get(i).getName());
				signer.setPartnerId(signerArr.get(i).getPartnerID());
				signer.setTimestamp(nullSafeCalendar(signerArr.get(i).getTimestamp()));
				signer.setUserId(signerArr.get(i).getUserID());

				signerInfo[i] = signer;
			}
		}
		final HVDResultImpl returnHVDResult = new HVDResultImpl(result, digest,
				signatureVersion, displayFile, dataAvailable, detailsAvailable,
				dataSize, signerInfo);
		LOG.trace("createResult(Result, HVDResponseOrderDataType) LEAVE");
		return returnHVDResult;
	}
}
