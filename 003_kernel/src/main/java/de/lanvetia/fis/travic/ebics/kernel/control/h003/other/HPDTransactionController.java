/*
 * Parses the order data of a download transaction into an HPDResultImpl describing what the bank
 * system offers. This covers its URLs, host ID and institute, the protocol, authentication,
 * encryption and signature versions, and six capability flags. Each controller keeps its data in a
 * fresh MemoryDataStore. When the download succeeds, convertToFinalResult unmarshals the stream
 * against the H003 orders schema, and createResult copies the access parameters, version lists and
 * flags into the result. A failed server result is returned wrapped, with none of these fields
 * set.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HPDAccessParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HPDProtocolParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HPDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HPDVersionType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsURLImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsVersionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HPDTransactionController extends DownloadTransactionControllerBase
{
	private static final Log LOG = LogFactory.getLog(HPDTransactionController.class);

	/**
	 * Constructor
	 *
	 * @param tc
	 * @param signer
	 * @param decrypter
	 * @param ph
	 */
	public HPDTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter,
			ProgressHandler ph)
	{
		// Each controller gets its own MemoryDataStore; the fourth and last base arguments are
		// null.
		super(tc, signer, decrypter, null, ph, new MemoryDataStore(), null);

		LOG.trace("HPDTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER");
		LOG.trace("HPDTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE");
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
	{
		LOG.trace("convertToFinalResult(Result) ENTER");

		// Failure returns early with the plain wrapped result, so the LEAVE trace is logged only
		// on the success path.
		if (!serverResult.isSuccess())
		{
			return new HPDResultImpl(serverResult);
		}

		try
		{
			InputStream inputStream = this.getOrderDataInputStream(serverResult);

			try
			{
				EbicsXmlObjectUnmarshaller xmlUnmarshaller = new EbicsXmlObjectUnmarshaller();
				HPDResponseOrderDataType doc = (HPDResponseOrderDataType) xmlUnmarshaller
						.unmarshall(inputStream, HPDResponseOrderDataType.class, true,
								EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
				ResultImpl returnResult = createResult(serverResult, doc);
				LOG.trace("convertToFinalResult(Result) LEAVE");
				return returnResult;
			}
			finally
			{
				// Runs on both the return and the exception path, so the stream is closed either
				// way; a close failure becomes the UnexpectedException below even after a result
				// was built.
				inputStream.close();
			}
		}
		catch (IOException e)
		{
			// Any IOException from opening, parsing or closing the order data is rethrown
			// unchecked with the HPD message key.
			throw new UnexpectedException(Message.get("UNMARSHALLING_HPD_RESPONSE"), e);
		}
	}

	private ResultImpl createResult(ResultImpl result, HPDResponseOrderDataType dataDoc)
	{
		HPDResultImpl hpdResult = new HPDResultImpl(result);
		HPDAccessParamsType accParam = dataDoc.getAccessParams();
		// Get the URL's of the BankSystem
		List<HPDAccessParamsType.URL> urlArray = accParam.getURLS();
		// Builds one EbicsURLImpl per listed URL in document order, pairing the URL value with its
		// validFrom time passed through the inherited nullSafeCalendar.
		EbicsURLImpl[] ebicsURLs = new EbicsURLImpl[urlArray.size()];
		for (int i = 0; i < urlArray.size(); i++)
		{
			ebicsURLs[i] = new EbicsURLImpl(urlArray.get(i).getValue(), nullSafeCalendar(urlArray
					.get(i).getValidFrom()));
		}
		hpdResult.setURLs(ebicsURLs);
		// Get the HostID
		hpdResult.setHostID(accParam.getHostID());
		// Get the Institute
		hpdResult.setInstitute(accParam.getInstitute());

		HPDProtocolParamsType protParam = dataDoc.getProtocolParams();

		// Get the Version of the EBICS protocoll
		HPDVersionType hpdversion = protParam.getVersion();
		// Protokoll version
		String[] protArray = new String[hpdversion.getProtocol().size()];
		// Each of the four version lists is copied into a String array sized from that same list,
		// so the iterator fills it exactly; every element is cast to String.
		int i = 0;
		Iterator<?> iter = hpdversion.getProtocol().iterator();
		while (iter.hasNext())
		{
			protArray[i] = (String) iter.next();
			i++;
		}
		// Get the Authentication Version
		String[] authArray = new String[hpdversion.getAuthentication().size()];
		// The shared index must be reset to zero before each copy, or the next array would be
		// written from a stale position and run past its end.
		i = 0;
		Iterator<?> iter1 = hpdversion.getAuthentication().iterator();
		while (iter1.hasNext())
		{
			authArray[i] = (String) iter1.next();
			i++;
		}
		// Get the Encryption version
		String[] encryArray = new String[hpdversion.getEncryption().size()];
		i = 0;
		Iterator<?> iter2 = hpdversion.getEncryption().iterator();
		while (iter2.hasNext())
		{
			encryArray[i] = (String) iter2.next();
			i++;
		}
		// Get the Signature version
		String[] signArray = new String[hpdversion.getSignature().size()];
		i = 0;
		Iterator<?> iter3 = hpdversion.getSignature().iterator();
		while (iter3.hasNext())
		{
			signArray[i] = (String) iter3.next();
			i++;
		}

		EbicsVersion version = new EbicsVersionImpl(protArray, authArray, encryArray, signArray);
		hpdResult.setVersion(version);

		// Each capability flag is read through a helper that treats an absent optional element as
		// false rather than failing.
		hpdResult.setClientDataDownloadSupported(isClientDataDownloadSupported(protParam));
		hpdResult.setDownloadableOrderDataSupported(isDownloadableOrderDataSupported(protParam));
		hpdResult.setPreValidationSupported(isPreValidationSupported(protParam));
		hpdResult.setRecoverySupported(isRecoverySupported(protParam));
		hpdResult.setX509Datapersistent(isX509DataPersistent(protParam));
		hpdResult.setX509DataSupported(isX509DataSupported(protParam));

		return hpdResult;
	}

	/**
	 * Returns false when the ClientDataDownload element is absent, and otherwise its supported
	 * attribute; the other flag helpers below follow the same pattern.
	 */
	private boolean isClientDataDownloadSupported(HPDProtocolParamsType protParam)
	{
		HPDProtocolParamsType.ClientDataDownload flag = protParam.getClientDataDownload();
		if (flag == null)
			return false;
		return flag.isSupported();
	}

	private boolean isDownloadableOrderDataSupported(HPDProtocolParamsType protParam)
	{
		HPDProtocolParamsType.DownloadableOrderData flag = protParam.getDownloadableOrderData();
		if (flag == null)
			return false;
		return flag.isSupported();
	}

	private boolean isRecoverySupported(HPDProtocolParamsType protParam)
	{
		HPDProtocolParamsType.Recovery flag = protParam.getRecovery();
		if (flag == null)
			return false;
		return flag.isSupported();
	}

	private boolean isPreValidationSupported(HPDProtocolParamsType protParam)
	{
		HPDProtocolParamsType.PreValidation flag = protParam.getPreValidation();
		if (flag == null)
			return false;
		return flag.isSupported();
	}

	private boolean isX509DataSupported(HPDProtocolParamsType protParam)
	{
		HPDProtocolParamsType.X509Data flag = protParam.getX509Data();
		if (flag == null)
			return false;
		return flag.isSupported();
	}

	/**
	 * The X509Data element drives two flags. With the element present, supported true and
	 * persistent false, the result gets X509DataSupported true and X509Datapersistent false;
	 * without the element, both are false.
	 */
	private boolean isX509DataPersistent(HPDProtocolParamsType protParam)
	{
		HPDProtocolParamsType.X509Data flag = protParam.getX509Data();
		if (flag == null)
			return false;
		return flag.isPersistent();
	}

}
