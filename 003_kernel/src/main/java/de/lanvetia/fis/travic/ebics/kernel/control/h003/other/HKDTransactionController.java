/*
 * Turns the server result of a download transaction into an HKDResultImpl holding partner info and
 * a list of user infos. A controller is built either for a new transaction or resumed from a
 * RecoveryPoint, both through HxDTransactionControllerBase. On success, the order data stream is
 * parsed against the H003 orders schema and handed to the inherited createPartnerInfo and
 * createUserInfos helpers. A failed server result is wrapped without parsed data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HKDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.HKDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HKDTransactionController extends HxDTransactionControllerBase
{
	private static final Log LOG = LogFactory.getLog(HKDTransactionController.class);

	/**
	 * Constructor
	 *
	 * @param tc
	 * @param signer
	 * @param decrypter
	 * @param persister
	 * @param progress
	 * @param dataStore
	 * @param revocationFile
	 */
	public HKDTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter,
			Persister persister, ProgressHandler progress, DataStore dataStore, File revocationFile)
	{
		// Starts a new transaction; the caller supplies the data store and revocation file, unlike
		// the HAA and HPD controllers, which create their own in-memory store.
		super(tc, signer, decrypter, persister, progress, dataStore, revocationFile);
	}

	/**
	 * Constructor
	 *
	 * @param recoveryPoint
	 * @param signer
	 * @param decrypter
	 * @param persister
	 * @param progressHandler
	 */
	public HKDTransactionController(RecoveryPoint recoveryPoint, Signer signer, Decrypter decrypter,
			Persister persister, ProgressHandler progressHandler)
	{
		// Resumes a transaction from a saved RecoveryPoint, so no transport channel or data store
		// is passed here.
		super(recoveryPoint, signer, decrypter, persister, progressHandler);
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
	{
		LOG.trace("convertToFinalResult(Result) ENTER");

		ResultImpl returnResult;

		// Only a successful result has order data to parse; a failed one is wrapped with no
		// partner or user info.
		if (serverResult.isSuccess())
		{
			try
			{
				InputStream inputStream = this.getOrderDataInputStream(serverResult);

				try
				{
					EbicsXmlObjectUnmarshaller xmlUnmarshaller = new EbicsXmlObjectUnmarshaller();
					HKDResponseOrderDataType doc = (HKDResponseOrderDataType) xmlUnmarshaller
							.unmarshall(inputStream, HKDResponseOrderDataType.class, true,
									EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				}
				finally
				{
					// Closed in finally so the stream is released even if parsing fails; an
					// IOException while closing replaces an already built result with the
					// exception below.
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				// Wraps any IOException from reading or closing the order data in an unchecked
				// exception with the HKD message key.
				throw new UnexpectedException(Message.get("UNMARSHALLING_HKD_RESPONSE"), e);
			}
		}
		else
		{
			returnResult = new HKDResultImpl(serverResult);
		}

		LOG.trace("convertToFinalResult(Result) LEAVE");
		return returnResult;
	}

	private HKDResultImpl createResult(ResultImpl serverResult, HKDResponseOrderDataType rod)
	{
		LOG.trace("createResult(Result, HKDResponseOrderDataType) ENTER");

		// Partner data and all user entries come from the parsed document; the inherited helper
		// turns the user entries into a UserInfo array.
		PartnerInfo pi = createPartnerInfo(rod.getPartnerInfo());
		UserInfo[] ui = createUserInfos(rod.getUserInfos());
		HKDResultImpl result = new HKDResultImpl(serverResult, pi, ui);

		LOG.trace("createResult(Result, HKDResponseOrderDataType) LEAVE");
		return result;
	}
}
