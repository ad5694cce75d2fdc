/*
 * Turns the server's answer to a request for the available services into a result that lists those
 * services. The constructor hands the download base class a fresh in-memory data store and null
 * persister and data file. The convertToFinalResult override reads the order data of a successful
 * server result and unmarshals it with the H005 orders schema. It then copies each service entry
 * into a Service, keeping list order, and wraps the array together with the server result. An
 * unsuccessful server result is wrapped without services.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HAAResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.RestrictedServiceType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HAAResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Transaction Controller Implementation for the request of the available services.
 * 
 * "Auftragsart HAA" nach der Schnittstellenbeschreibung.
 */
public class HAATransactionController extends DownloadTransactionControllerBase {

	private final static Log LOG = LogFactory.getLog(HAATransactionController.class); 

	/**
	 * Instantiates a new HAA transaction controller.
	 *
	 * @param tc the tc
	 * @param signer the signer
	 * @param decrypter the decrypter
	 * @param progress the progress
	 */
	public HAATransactionController(TransportChannel tc,
			Signer signer,
			Decrypter decrypter,
			ProgressHandler progress) {
		// Each instance gets its own MemoryDataStore, and the persister and data file arguments
		// are null, so callers cannot supply either one.
		super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);

		LOG.trace("HAATransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER"); 
		LOG.trace("HAATransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE"); 
	}


	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {

		LOG.trace("convertToFinalResult(Result) ENTER"); 
		final ResultImpl returnResult;

		// Only a successful result is parsed; otherwise the server result is wrapped as an
		// HAAResultImpl that carries no service array.
		if (serverResult.isSuccess()) {
			try {
				final InputStream inputStream = getOrderDataInputStream(serverResult);
				try {
					final HAAResponseOrderDataType doc = 
						new EbicsXmlObjectUnmarshaller<HAAResponseOrderDataType>().unmarshall(
									inputStream, 
									HAAResponseOrderDataType.class,
									true,
									EbicsSchemaVersion.H005.getEbicsOrdersSchemaXSD());
					returnResult = createResult(serverResult, doc);
				} finally {
					// Closing in finally releases the order data stream even when unmarshalling or
					// result building throws.
					inputStream.close();
				}
			} catch (IOException e) {
				// An IOException from opening, reading or closing the stream surfaces as an
				// unchecked UnexpectedException carrying the localized UNMARSHALLING_HAA_RESPONSE
				// message.
				throw new UnexpectedException(
						Message.get("UNMARSHALLING_HAA_RESPONSE"), e); //$NON-NLS-1$
			}
		} else {
			returnResult = new HAAResultImpl(serverResult);
		}
		
		LOG.trace("convertToFinalResult(Result) LEAVE"); 
		return returnResult;
	}
	
	/**
	 * Creates the result of a HAA order.
	 *
	 * @param result the result
	 * @param dataDoc the data doc
	 * @return the HAA result
	 */
	private ResultImpl createResult(ResultImpl result, HAAResponseOrderDataType dataDoc) {
		LOG.trace("createResult(Result, HAAResponseOrderDataType) ENTER"); 
		
		final Service[] services;
		final List<RestrictedServiceType> serviceTypeList;

		
		serviceTypeList = dataDoc.getServices();

		
		// The array length equals the list size, and index i of the array maps to entry i of the
		// list; an empty list yields an empty array.
		services = new Service[serviceTypeList.size()];

		
		for (int i = 0; i < serviceTypeList.size(); i++) {
			services[i] = fillService(serviceTypeList.get(i));
		}
		
		final HAAResultImpl haaResult = new HAAResultImpl(result, services);
		
		LOG.trace("createResult(Result, HAAResponseOrderDataType) LEAVE"); 
		return haaResult;
	}

	/**
	 * Fill service.
	 *
	 * @param serviceType the service type
	 * @return the service
	 */
	private final Service fillService(RestrictedServiceType serviceType) {
		final Service service = new Service();
		// A null entry still yields a Service with no fields set, so the array never holds a null
		// slot. For example, entries [a, null, c] give three Services, the second one blank.
		if (serviceType != null) {
			service.setServiceScope(serviceType.getScope());
			service.setServiceName(serviceType.getServiceName());
			service.setServiceOption(serviceType.getServiceOption());
			if(serviceType.getContainer() != null){
				final Map<QName, String> otherAttributes = serviceType.getContainer().getOtherAttributes();
				// The attribute is looked up by a QName with no namespace, so a containerType
				// attribute in another namespace is not matched and the container stays unset.
				if(!otherAttributes.isEmpty() && otherAttributes.containsKey(new QName("containerType"))){
					service.setServiceContainer(otherAttributes.get(new QName("containerType")));
				}
			}
			final MessageType type = serviceType.getMsgName();
			// The message name is optional; without it, the four msgName fields of the Service
			// stay unset.
			if(type != null){
				service.setMsgNameFormat(type.getFormat());
				service.setMsgNameValue(type.getValue());
				service.setMsgNameVariant(type.getVariant());
				service.setMsgNameVersion(type.getVersion());
			}
		}
		return service;
	}
}
