/*
 * Turns the server result of a download transaction into an HTDResultImpl holding partner info and
 * a single user info. A controller is built either fresh or from a RecoveryPoint through
 * HxDTransactionControllerBase. On success, convertToFinalResult parses the order data stream
 * against the H003 orders schema, and createResult fills the result through the inherited
 * createPartnerInfo and createUserInfo helpers. A failed server result is wrapped without parsed
 * data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HTDReponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.HTDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HTDTransactionController extends HxDTransactionControllerBase
{
	private static final Log LOG = LogFactory.getLog(HTDTransactionController.class);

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
	public HTDTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter,
			Persister persister, ProgressHandler progress, DataStore dataStore, File revocationFile)
	{
		// Starts a new transaction; the caller-supplied persister, data store and revocation file
		// are passed straight to the base.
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
	public HTDTransactionController(RecoveryPoint recoveryPoint, Signer signer,
			Decrypter decrypter, Persister persister, ProgressHandler progressHandler)
	{
		// Resumes from a RecoveryPoint; neither a channel nor a data store is passed here.
		super(recoveryPoint, signer, decrypter, persister, progressHandler);
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
	{
		LOG.trace("convertToFinalResult(Result) ENTER");

		ResultImpl returnResult;

		// Only a successful result has order data; otherwise the wrapped result carries no partner
		// or user info.
		if (serverResult.isSuccess())
		{
			try
			{
				InputStream inputStream = this.getOrderDataInputStream(serverResult);

				try
				{
					EbicsXmlObjectUnmarshaller xmlUnmarshaller = new EbicsXmlObjectUnmarshaller();
					HTDReponseOrderDataType doc = (HTDReponseOrderDataType) xmlUnmarshaller
							.unmarshall(inputStream, HTDReponseOrderDataType.class, true,
									EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				}
				finally
				{
					// Closed in finally even when parsing throws; a failure while closing discards
					// a result that was already built.
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				// IOExceptions from reading or closing the order data are wrapped unchecked with
				// the HTD message key.
				throw new UnexpectedException(Message.get("UNMARSHALLING_HTD_RESPONSE"), e);
			}
		}
		else
		{
			returnResult = new HTDResultImpl(serverResult);
		}

		LOG.trace("convertToFinalResult(Result) LEAVE");
		return returnResult;
	}

	private HTDResultImpl createResult(ResultImpl serverResult, HTDReponseOrderDataType rod)
	{
		LOG.trace("createResult(Result, HTDReponseOrderDataType) ENTER");
		PartnerInfo pi = createPartnerInfo(rod.getPartnerInfo());
		// Unlike the HKD document, this one holds a single user, so createUserInfo yields one
		// UserInfo rather than an array.
		UserInfo ui = createUserInfo(rod.getUserInfo());
		HTDResultImpl result = new HTDResultImpl(serverResult, pi, ui);

		LOG.trace("createResult(Result, HTDReponseOrderDataType) LEAVE");
		return result;
	}

}
