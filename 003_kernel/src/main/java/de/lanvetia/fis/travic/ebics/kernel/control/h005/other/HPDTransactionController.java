package de.lanvetia.fis.travic.ebics.kernel.control.h005.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HPDAccessParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HPDProtocolParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HPDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HPDVersionType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsURLImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsVersionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Transaction Controller for HPD Order.
 * 
 * "Auftragsart HPD" nach der Schnittstellenbeschreibung.
 */
public class HPDTransactionController extends DownloadTransactionControllerBase {

	private final static Log LOG = LogFactory.getLog(HPDTransactionController.class);

	/**
	 * Instantiates a new HPD transaction controller.
	 *
	 * @param tc the tc
	 * @param signer the signer
	 * @param decrypter the decrypter
	 * @param progress the progress
	 */
	public HPDTransactionController(TransportChannel tc,
			Signer signer,
			Decrypter decrypter,
			ProgressHandler progress) {
		// No persister and no data file; the order data is held in a MemoryDataStore that only
		// this controller uses.
		super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);

		LOG
				.trace("HPDTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER"); //$NON-NLS-1$
		LOG
				.trace("HPDTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase#convertToFinalResult(de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl)
	 */
	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {

		LOG.trace("convertToFinalResult(Result) ENTER"); //$NON-NLS-1$

		// Failures return at once, before any order data is read. This path does not log the LEAVE
		// trace.
		if (!serverResult.isSuccess()) {
			return new HPDResultImpl(serverResult);
		}
		
		try {
			final InputStream inputStream = getOrderDataInputStream(serverResult);
			try {
				final HPDResponseOrderDataType doc = 
					new EbicsXmlObjectUnmarshaller<HPDResponseOrderDataType>().unmarshall(
								inputStream, 
								HPDResponseOrderDataType.class,
								true,
								EbicsSchemaVersion.H005.getEbicsOrdersSchemaXSD());
				// Returned from inside the try; the finally block still closes the stream before
				// the method exits.
				final ResultImpl returnResult = createResult(serverResult, doc);
				LOG.trace("convertToFinalResult(Result) LEAVE"); //$NON-NLS-1$
				return returnResult;
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			// Only IOException from reading or closing becomes UnexpectedException.
			throw new UnexpectedException(
					Message.get("UNMARSHALLING_HPD_RESPONSE"), e); //$NON-NLS-1$
		}
	}
	

	/**
	 * Creates the result of a HPD order.
	 *
	 * @param result the result
	 * @param dataDoc the data doc
	 * @return the result impl
	 */
	private ResultImpl createResult(ResultImpl result, HPDResponseOrderDataType dataDoc) {
		final HPDResultImpl hpdResult = new HPDResultImpl(result);

		// AccessParams and ProtocolParams are dereferenced without checks. If either is absent, a
		// NullPointerException results, not UnexpectedException.
		final HPDAccessParamsType accParam = dataDoc.getAccessParams();

		
		final List<HPDAccessParamsType.URL> urlArray = accParam.getURLS();
		// One entry per URL, in document order. An empty list gives an empty array.
		final EbicsURLImpl[] ebicsURLs = new EbicsURLImpl[urlArray.size()]; 
		for(int i=0;i<urlArray.size();i++){
			// validFrom is passed through the inherited nullSafeCalendar before being stored with
			// the URL value.
			ebicsURLs[i] = new EbicsURLImpl(urlArray.get(i).getValue(), nullSafeCalendar(urlArray.get(i).getValidFrom()));
		}
		hpdResult.setURLs(ebicsURLs);
		hpdResult.setHostID(accParam.getHostID());
		hpdResult.setInstitute(accParam.getInstitute());

		final HPDProtocolParamsType protParam = dataDoc.getProtocolParams();
		final HPDVersionType hpdversion = protParam.getVersion();
		
		// Each version list is copied into a String array of the same size and order. For example,
		// two protocol entries give a two-element array. Any element that is not a String throws
		// ClassCastException at the cast.
		final String[] protArray = new String[hpdversion.getProtocol().size()];
		// The counter is reset before each of the four copy loops because it is shared between
		// them.
		int i = 0;
		for(Object iter : hpdversion.getProtocol()){
			protArray[i] = (String) iter;
			i++;
		}
		
		final String[] authArray = new String[hpdversion.getAuthentication().size()];
		i=0;
		for(Object iter : hpdversion.getAuthentication()){
			authArray[i] = (String) iter;
			i++;			
		}
		
		final String[] encryArray = new String[hpdversion.getEncryption().size()];
		i=0;
		for(Object iter : hpdversion.getEncryption()){
			encryArray[i] = (String) iter;
			i++;			
		}
		
		final String[] signArray = new String[hpdversion.getSignature().size()];
		i=0;
		for(Object iter : hpdversion.getSignature()){
			signArray[i] = (String) iter;
			i++;			
		}
		final EbicsVersion version = new EbicsVersionImpl(protArray, authArray, encryArray, signArray);
		hpdResult.setVersion(version);
		// Each flag is false when its element is missing. Only an explicit supported value enables
		// the feature.
		hpdResult.setClientDataDownloadSupported(isClientDataDownloadSupported(protParam));
		hpdResult.setDownloadableOrderDataSupported(isDownloadableOrderDataSupported(protParam));
		hpdResult.setPreValidationSupported(isPreValidationSupported(protParam));
		hpdResult.setRecoverySupported(isRecoverySupported(protParam));
		
		return hpdResult;
	}

	/**
	 * Checks if is client data download supported.
	 *
	 * @param protParam the prot param
	 * @return true, if is client data download supported
	 */
	private boolean isClientDataDownloadSupported(
			HPDProtocolParamsType protParam) {
		final HPDProtocolParamsType.ClientDataDownload flag = protParam.getClientDataDownload();
		// A missing ClientDataDownload element means not supported.
		if (flag == null) {
			return false;
		}

		return flag.isSupported();
	}

	/**
	 * Checks if is downloadable order data supported.
	 *
	 * @param protParam the prot param
	 * @return true, if is downloadable order data supported
	 */
	private boolean isDownloadableOrderDataSupported(
			HPDProtocolParamsType protParam) {
		final HPDProtocolParamsType.DownloadableOrderData flag = protParam.getDownloadableOrderData();
		// A missing DownloadableOrderData element means not supported.
		if (flag == null) {
			return false;
		}

		return flag.isSupported();
	}
	
	/**
	 * Checks if is recovery supported.
	 *
	 * @param protParam the prot param
	 * @return true, if is recovery supported
	 */
	private boolean isRecoverySupported(
			HPDProtocolParamsType protParam) {
		final HPDProtocolParamsType.Recovery flag = protParam.getRecovery();
		// A missing Recovery element means not supported.
		if (flag == null) {
			return false;
		}

		return flag.isSupported();
	}

	/**
	 * Checks if is pre validation supported.
	 *
	 * @param protParam the prot param
	 * @return true, if is pre validation supported
	 */
	private boolean isPreValidationSupported(
			HPDProtocolParamsType protParam) {
		final HPDProtocolParamsType.PreValidation flag = protParam.getPreValidation();
		// A missing PreValidation element means not supported.
		if (flag == null) {
			return false;
		}

		return flag.isSupported();
	}
}
