/*
 * Turns the order data of a successful download into an HVU result. It unmarshals the order data
 * XML with the H005 orders schema XSD and maps each order-details element into API model objects.
 * convertToFinalResult opens the stream from getOrderDataInputStream and parses it. It then hands
 * each element to extractOrderDetail, which calls extractSignerInfo for each signer entry. A
 * failed server result is wrapped without any parsing. Each controller keeps its order data in its
 * own MemoryDataStore.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUOriginatorInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUSigningInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.RestrictedServiceType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HVUTransactionController extends DownloadTransactionControllerBase {
	
	private static final Log LOG = LogFactory.getLog(HVUTransactionController.class);
	
    /**
     * A new MemoryDataStore is created per instance, so the downloaded order data of one
     * controller is never seen by another.
     */
    public HVUTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter, ProgressHandler progress) {
		super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {
		LOG.trace("convertToFinalResult(Result) ENTER");
		HVUResultImpl result;
		if (serverResult.isSuccess()) {
			try {
				// The stream is closed in the finally block below, even when unmarshalling throws.
				InputStream inputStream = getOrderDataInputStream(serverResult);
				try {
					HVUResponseOrderDataType dataDocument = new EbicsXmlObjectUnmarshaller<HVUResponseOrderDataType>()
							.unmarshall(
									inputStream,
									HVUResponseOrderDataType.class, true,
									EbicsSchemaVersion.H005
											.getEbicsOrdersSchemaXSD());
					// The result is created only after unmarshalling succeeds, so a parse failure
					// never yields a half-filled result.
					result = new HVUResultImpl(serverResult);
					List<HVUOrderDetailsType> detailsType = dataDocument.getOrderDetails();
					// If the list is null, no order details are set. An empty list gives an empty
					// array. For example, three elements give an array of length 3 in document
					// order.
					if (detailsType != null ){
						HVUOrderDetails[] details = new HVUOrderDetails[detailsType.size()];
						for (int i = 0;i<details.length;i++){
							// A null element in the list becomes a null entry at the same index.
							details[i] = extractOrderDetail(detailsType.get(i));
						}
						result.setHvuOrderDetails(details);
					}
				} finally {
					inputStream.close();
				}
			} catch (IOException e) {
				throw new UnexpectedException(Message.get("UNMARSHALLING_HVD_RESPONSE"), e);
			}
		} else {
			result = new HVUResultImpl(serverResult);
		}
		LOG.trace("convertToFinalResult(Result) ENTER");
		return result;
	}

	/**
	 * Returns null for a null element. Otherwise a Service is always attached, and it stays empty
	 * when the element carries no service.
	 */
	private HVUOrderDetails extractOrderDetail(HVUOrderDetailsType details) {
		if (details == null) {
			return null;
		}
		HVUOrderDetailsImpl detail = new HVUOrderDetailsImpl();
		RestrictedServiceType restrictedServiceType = details.getService();
		Service service = new Service();
		if (restrictedServiceType != null) {
			// The container type comes from an unqualified containerType attribute among the
			// container's other attributes. It is set only when that attribute is present.
			if(restrictedServiceType.getContainer() != null){
				@SuppressWarnings("unchecked")
				Map<QName, String> otherAttributes = restrictedServiceType.getContainer().getOtherAttributes();
				if (!otherAttributes.isEmpty() && otherAttributes.containsKey(new QName("containerType"))){
					service.setServiceContainer(otherAttributes.get(new QName("containerType")));
				}
			}
			service.setServiceScope(restrictedServiceType.getScope());
			service.setServiceName(restrictedServiceType.getServiceName());
			service.setServiceOption(restrictedServiceType.getServiceOption());
			MessageType msgName = restrictedServiceType.getMsgName();
			service.setMsgNameValue(msgName.getValue());
			service.setMsgNameFormat(msgName.getFormat());
			service.setMsgNameVariant(msgName.getVariant());
			service.setMsgNameVersion(msgName.getVersion());
		}
		detail.setService(service);
		detail.setAdditionalOrderInfo(details.getAdditionalOrderInfo());
		detail.setOrderId(details.getOrderID());
		detail.setOrderDataSize(details.getOrderDataSize().longValue());
		HVUSigningInfoType signing = details.getSigningInfo();
		// Signing info is optional, and without it the signature counts and ready flag keep the
		// defaults of HVUOrderDetailsImpl.
		if (signing != null) {
			detail.setNumSigDone(signing.getNumSigDone().intValue());
			detail.setNumSigRequired(signing.getNumSigRequired().intValue());
			detail.setReadyToBeSigned(signing.isReadyToBeSigned());
		}
		
		HVUOriginatorInfoType originator = details.getOriginatorInfo();
		// The four originator fields are set together, only when originator info exists.
		if (originator != null) {
			detail.setOriginatorName(originator.getName());
			detail.setOriginatorPartnerId(originator.getPartnerID());
			detail.setOriginatorUserId(originator.getUserID());
			detail.setOriginatorTimeStamp(nullSafeCalendar(originator.getTimestamp()));
		}
		
		
		List<SignerInfoType> signerInfo = details.getSignerInfos();
		// Signer entries keep their document order. A null list leaves signer info unset, and an
		// empty list gives an empty array.
		if(signerInfo != null){
			SignerInfoImpl[] info = new SignerInfoImpl[signerInfo.size()];
			for (int i = 0;i < info.length;i++){
				info[i] = extractSignerInfo(signerInfo.get(i));
			}
			detail.setSignerInfo(info);;
		}
		return detail;
	}

	/**
	 * The authorisation level is stored in its toString form, not as the schema type.
	 */
	private SignerInfoImpl extractSignerInfo(SignerInfoType infoType) {
		SignerInfoImpl info = new SignerInfoImpl();
		info.setAuthorisationLevel(infoType.getPermission().getAuthorisationLevel().toString());
		info.setName(infoType.getName());
		info.setPartnerId(infoType.getPartnerID());
		info.setTimestamp(nullSafeCalendar(infoType.getTimestamp()));
		info.setUserId(infoType.getUserID());
		return info;
	}
}
