package de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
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
 * A transaction controller to carry out an HVD download transaction, retrieving the details of an order
 * awaiting distributed signature from the server.
 */
public class HVDTransactionController extends DownloadTransactionControllerBase {
	/** Log object. */
	private static final Log LOG = LogFactory.getLog (HVDTransactionController.class);
	
	/**
	 * Constructor for the initial call of the transaction.
	 * 
	 * @param tc The transport channel of this transaction.
	 * @param signer Signs the request.
	 * @param decrypter Decryption object for client certificate.
	 * @param progress Progress callback.
	 */
	public HVDTransactionController (TransportChannel tc, Signer signer, Decrypter decrypter, ProgressHandler progress) {
		// With a null persister and no target file, the order data is kept in a fresh in-memory
		// store that belongs to this transaction.
		super (tc, signer, decrypter, null, progress, new MemoryDataStore (), null);
		LOG.trace ("HVDTransactionController(TransportChannel, Signer, Decrypter, ProgressHandler) ENTER");
		LOG.trace ("HVDTransactionController(TransportChannel, Signer, Decrypter, ProgressHandler) LEAVE");
	}
	
	/**
	 * Converts the raw server result into the final HVD result object by unmarshalling the order data.
	 * @param serverResult The raw server result object.
	 * @return A valid result object.
	 */
	@Override
	protected final ResultImpl convertToFinalResult (ResultImpl serverResult) {
		LOG.trace ("convertToFinalResult(Result) ENTER");

		ResultImpl retVal;

		// Only a successful result carries order data to unmarshal. A failed one is wrapped
		// unchanged in HVDResultImpl, so callers always get the HVD result type.
		if (serverResult.isSuccess ()) {
			try {
				InputStream in = getOrderDataInputStream (serverResult);

				try {
					EbicsXmlObjectUnmarshaller unmarsh = new EbicsXmlObjectUnmarshaller ();
					// The order data is parsed against the H005 orders schema. The cast holds
					// because HVDResponseOrderDataType is the class passed in.
					HVDResponseOrderDataType doc = (HVDResponseOrderDataType) unmarsh.unmarshall (in,
							 	HVDResponseOrderDataType.class, true,
							 	EbicsSchemaVersion.H005.getEbicsOrdersSchemaXSD ());

					retVal = createResult (serverResult, doc);
				} finally {
					// The stream is closed even when unmarshalling throws. An IOException from
					// close also reaches the catch below.
					in.close ();
				}
			} catch (IOException e) {
				// Only IOException, from reading or closing the stream, is wrapped here. Other
				// exceptions from unmarshalling propagate as they are.
				throw new UnexpectedException (Message.get ("UNMARSHALLING_HVD_RESPONSE"), e);
			}
			// TODO further exceptions
		} else {
			retVal = new HVDResultImpl (serverResult);
		}

		LOG.trace ("convertToFinalResult(Result) LEAVE");
		return retVal;
	}
	
	/**
	 * Creates a HVD result object from the raw result object and the unmarshalled XML response.
	 * @param serverResult Pure result from the server.
	 * @param responseOrderData The HVDResponseOrderDataType to enhance the final result object.
	 * @return HVD result object to return.
	 */
	private HVDResultImpl createResult (ResultImpl serverResult, HVDResponseOrderDataType responseOrderData) {
		LOG.trace ("createResult(Result, HVDResponseOrderDataType) ENTER");
		
		DataDigestType dataDigest = responseOrderData.getDataDigest ();

		byte[] digest = null;
		String signatureVersion = null;

		// DataDigest is optional. Without it, both digest and signatureVersion stay null in the
		// result.
		if (dataDigest != null) {
			digest = dataDigest.getValue ();
			signatureVersion = dataDigest.getSignatureVersion ();
		}

		String displayFile = new String (responseOrderData.getDisplayFile (), StandardCharsets.UTF_8);
		boolean dataAvailable = responseOrderData.isOrderDataAvailable ();
		boolean detailsAvailable = responseOrderData.isOrderDetailsAvailable ();
		BigInteger dataSize = responseOrderData.getOrderDataSize ();

		List<SignerInfoType> signerInfoTypes = responseOrderData.getSignerInfos ();
		// The array has one slot per signer, in server order. An empty signer list gives an empty
		// array, not null.
		SignerInfo[] signerInfo = new SignerInfo[signerInfoTypes.size ()];

		for (int i = 0; i < signerInfoTypes.size (); i++) {
			SignerInfoImpl signer = new SignerInfoImpl ();
			// The authorisation level is stored in its toString form, not as the XML type.
			signer.setAuthorisationLevel (signerInfoTypes.get (i).getPermission ().getAuthorisationLevel ().toString ());
			signer.setName (signerInfoTypes.get (i).getName ());
			signer.setPartnerId (signerInfoTypes.get (i).getPartnerID ());
			signer.setTimestamp (nullSafeCalendar (signerInfoTypes.get (i).getTimestamp ()));
			signer.setUserId (signerInfoTypes.get (i).getUserID ());
			
			signerInfo[i] = signer;
		}
		
		HVDResultImpl ret = new HVDResultImpl (serverResult, digest, signatureVersion, displayFile,
			dataAvailable, detailsAvailable, dataSize, signerInfo);

		LOG.trace ("createResult(Result, HVDResponseOrderDataType) LEAVE");
		return ret;
	}
}
