package de.lanvetia.fis.travic.ebics.kernel.control.h005.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HKDResponseOrderDataType;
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

/**
 * Transaction Controller Implementation for the request of the partner info and all user infos.
 * 
 * "Auftragsart HKD" nach der Schnittstellenbeschreibung.
 */
public class HKDTransactionController extends HxDTransactionControllerBase {

	private final static Log LOG = LogFactory.getLog(HKDTransactionController.class);
	
	/**
	 * Instantiates a new HKD transaction controller.
	 *
	 * @param tc the tc
	 * @param signer the signer
	 * @param decrypter the decrypter
	 * @param persister the persister
	 * @param progress the progress
	 * @param dataStore the data store
	 * @param dataFile the data file
	 */
	public HKDTransactionController(
			TransportChannel tc,
			Signer signer,
			Decrypter decrypter,
			Persister persister,
			ProgressHandler progress,
			DataStore dataStore,
			File dataFile) {
		// Starts a new transaction that writes into the given data store and data file.
		super(tc, signer, decrypter, persister, progress, dataStore, dataFile);
	}

	/**
	 * Instantiates a new HKD transaction controller.
	 *
	 * @param recoveryPoint the recovery point
	 * @param signer the signer
	 * @param decrypter the decrypter
	 * @param persister the persister
	 * @param progressHandler the progress handler
	 */
	public HKDTransactionController(
			RecoveryPoint recoveryPoint,
			Signer signer,
			Decrypter decrypter,
			Persister persister,
			ProgressHandler progressHandler) {
		// Continues a transaction from a saved recovery point instead of starting a new one.
		super(recoveryPoint, signer, decrypter, persister, progressHandler);
	}

	/**
	 * Same flow as the other download controllers: parse on success, otherwise return a bare HKD
	 * result.
	 */
	@Override
	protected final ResultImpl convertToFinalResult(
			ResultImpl serverResult) {
		
		LOG.trace("convertToFinalResult(Result) ENTER"); 
		final ResultImpl returnResult;

		if (serverResult.isSuccess()) {
			try {
				final InputStream inputStream = getOrderDataInputStream(serverResult);
				try {
					final HKDResponseOrderDataType doc = 
						new EbicsXmlObjectUnmarshaller<HKDResponseOrderDataType>().unmarshall(
									inputStream, 
									HKDResponseOrderDataType.class,
									true,
									EbicsSchemaVersion.H005.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				} finally {
					// Closed in finally so the stream is released even if parsing fails.
					inputStream.close();
				}
			} catch (IOException e) {
				// Only IOException is converted. Parsing errors of another type propagate as
				// thrown.
				throw new UnexpectedException(
						Message.get("UNMARSHALLING_HKD_RESPONSE"), e); //$NON-NLS-1$
			}
		} else {
			// A failed result carries no partner or user info.
			returnResult = new HKDResultImpl(serverResult);
		}
		
		LOG.trace("convertToFinalResult(Result) LEAVE"); 
		return returnResult;
	}
	
	/**
	 * Creates the result of a HKD order.
	 *
	 * @param serverResult the server result
	 * @param rod the rod
	 * @return the HKD result
	 */
	private HKDResultImpl createResult(ResultImpl serverResult, HKDResponseOrderDataType rod) {
		LOG.trace("createResult(Result, HKDResponseOrderDataType) ENTER"); 

		// createPartnerInfo and createUserInfos come from the base class. HKD yields every user of
		// the partner as an array, while HTD takes a single user.
		final PartnerInfo pi = createPartnerInfo(rod.getPartnerInfo());
		final UserInfo[] ui = createUserInfos(rod.getUserInfos());
		
		final HKDResultImpl result = new HKDResultImpl(serverResult, pi, ui);
		
		LOG.trace("createResult(Result, HKDResponseOrderDataType) LEAVE"); 
		return result;
	}
}
