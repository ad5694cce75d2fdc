/*
 * Fetches a download transaction's order data and turns the server result into an HAAResultImpl,
 * overriding the download base's convertToFinalResult hook. On success, the order data stream is
 * parsed against the H003 orders schema, and its order type list is copied into the result as
 * strings. A failed server result is wrapped as it is, with no order types.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HAAResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HAAResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HAATransactionController extends DownloadTransactionControllerBase
{
	private static final Log LOG = LogFactory.getLog(HAATransactionController.class);

	/**
	 * Constructor
	 *
	 * @param tc
	 * @param signer
	 * @param decrypter
	 * @param ph
	 */
	public HAATransactionController(TransportChannel tc, Signer signer, Decrypter decrypter,
			ProgressHandler ph)
	{
		// Each controller gets its own fresh MemoryDataStore, so downloaded order data is held in
		// memory; the fourth and last base arguments are passed as null.
		super(tc, signer, decrypter, null, ph, new MemoryDataStore(), null);

		LOG.trace("HAATransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER");
		LOG.trace("HAATransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE");
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
	{
		LOG.trace("convertToFinalResult(Result) ENTER");

		ResultImpl returnResult;

		// Only a successful result carries order data to parse; otherwise the server result is
		// wrapped without any order types.
		if (serverResult.isSuccess())
		{
			try
			{
				InputStream inputStream = this.getOrderDataInputStream(serverResult);

				try
				{
					EbicsXmlObjectUnmarshaller xmlUnmarshaller = new EbicsXmlObjectUnmarshaller();
					HAAResponseOrderDataType doc = (HAAResponseOrderDataType) xmlUnmarshaller
							.unmarshall(inputStream, HAAResponseOrderDataType.class, true,
									EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				}
				finally
				{
					// Closed in finally so the stream is released even when unmarshalling or the
					// cast throws; an IOException while closing still discards an already built
					// result.
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				// Any IOException from opening, reading or closing the order data is rethrown
				// unchecked with the HAA unmarshalling message.
				throw new UnexpectedException(Message.get("UNMARSHALLING_HAA_RESPONSE"), e);
			}
		}
		else
		{
			returnResult = new HAAResultImpl(serverResult);
		}

		LOG.trace("convertToFinalResult(Result) LEAVE");
		return returnResult;
	}

	private ResultImpl createResult(ResultImpl result, HAAResponseOrderDataType dataDoc)
	{
		LOG.trace("createResult(Result, HAAResponseOrderDataType) ENTER");
		// Each order type element is turned into its toString form in list order, so three listed
		// types give a three-element array; an empty list gives an empty array.
		List<?> oTypeList = dataDoc.getOrderTypes();
		String[] oTypes = new String[oTypeList.size()];
		for (int i = 0; i < oTypeList.size(); i++)
		{
			oTypes[i] = oTypeList.get(i).toString();
		}

		HAAResultImpl haaResult = new HAAResultImpl(result, oTypes);
		LOG.trace("createResult(Result, HAAResponseOrderDataType) LEAVE");
		return haaResult;
	}

}
