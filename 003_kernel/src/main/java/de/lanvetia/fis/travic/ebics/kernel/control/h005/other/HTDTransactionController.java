package de.lanvetia.fis.travic.ebics.kernel.control.h005.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HTDReponseOrderDataType;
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

/**
 * Transaction Controller Implementation for the request of the partner info and the own user info.
 * 
 * "Auftragsart HTD" nach der Schnittstellenbeschreibung.
 */
public class HTDTransactionController extends HxDTransactionControllerBase {

	private final static Log LOG = LogFactory.getLog(HTDTransactionController.class);
	
	/**
	 * Instantiates a new HTD transaction controller.
	 *
	 * @param tc the tc
	 * @param signer the signer
	 * @param decrypter the decrypter
	 * @param persister the persister
	 * @param progress the progress
	 * @param dataStore the data store
	 * @param dataFile the data file
	 */
	public HTDTransactionController(TransportChannel tc, Signer signer,
			Decrypter decrypter, Persister persister, ProgressHandler progress,
			DataStore dataStore, File dataFile) {
		// Starts a new transaction that writes into the given data store and data file.
		super(tc, signer, decrypter, persister, progress, dataStore, dataFile);
	}

	/**
	 * Instantiates a new HTD transaction controller.
	 *
	 * @param recoveryPoint the recovery point
	 * @param signer the signer
	 * @param decrypter the decrypter
	 * @param persister the persister
	 * @param progressHandler the progress handler
	 */
	public HTDTransactionController(RecoveryPoint recoveryPoint,
			Signer signer, Decrypter decrypter, Persister persister,
			ProgressHandler progressHandler) {
		// Continues a transaction from a saved recovery point.
		super(recoveryPoint, signer, decrypter, persister, progressHandler);
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {
		
		LOG.trace("convertToFinalResult(Result) ENTER"); //$NON-NLS-1$
		final ResultImpl returnResult;

		// Only a successful server result is parsed. Otherwise a bare HTD result without partner
		// or user info is returned.
		if (serverResult.isSuccess()) {
			try {
				final InputStream inputStream = getOrderDataInputStream(serverResult);
				try {
					// The order data is parsed against the H005 orders schema.
					final HTDReponseOrderDataType doc = 
						new EbicsXmlObjectUnmarshaller<HTDReponseOrderDataType>().unmarshall(
									inputStream, 
									HTDReponseOrderDataType.class,
									true,
									EbicsSchemaVersion.H005.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				} finally {
					// Closed in finally so the stream is released even if parsing or result
					// building throws.
					inputStream.close();
				}
			} catch (IOException e) {
				// Only IOException is wrapped. Other exceptions propagate unchanged.
				throw new UnexpectedException(
						Message.get("UNMARSHALLING_HTD_RESPONSE"), e); //$NON-NLS-1$
			}
		} else {
			returnResult = new HTDResultImpl(serverResult);
		}
		
		LOG.trace("convertToFinalResult(Result) LEAVE"); //$NON-NLS-1$
		return returnResult;
	}
	
	/**
	 * Creates the result.
	 *
	 * @param serverResult the server result
	 * @param rod the rod
	 * @return the HTD result
	 */
	private HTDResultImpl createResult(ResultImpl serverResult, HTDReponseOrderDataType rod) {
		LOG.trace("createResult(Result, HTDReponseOrderDataType) ENTER"); 

		final PartnerInfo pi = createPartnerInfo(rod.getPartnerInfo());
		// HTD carries only the requesting user's info, so a single UserInfo is built rather than
		// an array.
		final UserInfo ui = createUserInfo(rod.getUserInfo());
		
		final HTDResultImpl result = new HTDResultImpl(serverResult, pi, ui);
		
		LOG.trace("createResult(Result, HTDReponseOrderDataType) LEAVE"); 
		return result;
	}
}
