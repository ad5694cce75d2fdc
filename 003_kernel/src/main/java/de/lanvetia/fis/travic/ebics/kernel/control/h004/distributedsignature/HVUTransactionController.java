/*
 * Turns the server's answer to an HVU download into an HVUResultImpl that lists the orders
 * awaiting distributed signatures. The inherited download state machine runs the exchange and
 * calls convertToFinalResult. That method unmarshals the order data XML and passes each
 * HVUOrderDetailsType through extractOrderDetail, which in turn maps every signer entry through
 * extractSignerInfo. When an optional XML element is absent, the matching model field is left
 * unset instead of failing.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUOriginatorInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUSigningInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * State machine for the HVU transaction.
 */
public class HVUTransactionController extends DownloadTransactionControllerBase {

	private static final Log LOG = LogFactory.getLog(HVUTransactionController.class);

	/**
	 * @param tc Transportchannel used for communication
	 * @param aSigner signer
	 * @param aDecrypter decrypter
	 * @param ph Progresshandler to use or null
	 */
	public HVUTransactionController(TransportChannel tc, Signer aSigner, Decrypter aDecrypter, ProgressHandler ph) {
		// Each controller gets a fresh MemoryDataStore, so two transactions never share one store;
		// the two null arguments go to the base constructor unchanged.
		super(tc, aSigner, aDecrypter, null, ph, new MemoryDataStore(), null);
	}

	/**
	 * Converts a Result to the corresponding final result class of this state machine
	 * 
	 * @param serverResult result
	 * @return converted result
	 */
	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {

		LOG.trace("convertToFinalResult(Result) ENTER");
		HVUResultImpl result;

		// Only a successful server result carries order data to parse. A failed one is wrapped in
		// the next-but-many else branch without any order details.
		if (serverResult.isSuccess()) {
			try {
				// The finally block closes the stream even when unmarshalling throws. An
				// IOException from reading or closing becomes an UnexpectedException carrying the
				// UNMARSHALLING_HVD_RESPONSE message.
				InputStream is = getOrderDataInputStream(serverResult);
				try {
					EbicsXmlObjectUnmarshaller unmarshaller = new EbicsXmlObjectUnmarshaller();
					// The unmarshaller is given the target class and the H004 orders schema XSD,
					// and the cast relies on that class argument.
					HVUResponseOrderDataType orderData = (HVUResponseOrderDataType) unmarshaller.unmarshall(is,
							HVUResponseOrderDataType.class, true, EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
					result = new HVUResultImpl(serverResult);
					List<HVUOrderDetailsType> orderDetails = orderData.getOrderDetails();
					// If the list is absent, the details stay unset; an empty list gives an empty
					// array. Slot i holds the mapping of list entry i, so a null entry gives a
					// null slot.
					if (orderDetails != null) {
						HVUOrderDetails[] hvuDetails = new HVUOrderDetails[orderDetails.size()];
						for (int i = 0; i < hvuDetails.length; i++) {
							hvuDetails[i] = extractOrderDetail(orderDetails.get(i));
						}
						result.setHvuOrderDetails(hvuDetails);
					}
				} finally {
					is.close();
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
	 * Returns null for a null entry. Each nested block is optional: for example, an order without
	 * SigningInfo leaves the signature counts and the ready flag unset.
	 */
	private HVUOrderDetails extractOrderDetail(HVUOrderDetailsType firstOrder) {
		if (firstOrder == null) {
			return null;
		}
		HVUOrderDetailsImpl hvuDetails = new HVUOrderDetailsImpl();
		hvuDetails.setOrderType(firstOrder.getOrderType());
		hvuDetails.setFileFormat(createFileFormat(firstOrder.getFileFormat()));

		hvuDetails.setOrderId(firstOrder.getOrderID());
		// The size and both signature counts are copied only when present, narrowed with longValue
		// or intValue.
		if (firstOrder.getOrderDataSize() != null) {
			hvuDetails.setOrderDataSize(firstOrder.getOrderDataSize().longValue());
		}
		HVUSigningInfoType signingInfo = firstOrder.getSigningInfo();
		if (signingInfo != null) {
			if (signingInfo.getNumSigDone() != null) {
				hvuDetails.setNumSigDone(signingInfo.getNumSigDone().intValue());
			}
			if (signingInfo.getNumSigRequired() != null) {
				hvuDetails.setNumSigRequired(signingInfo.getNumSigRequired().intValue());
			}
			hvuDetails.setReadyToBeSigned(signingInfo.isReadyToBeSigned());
		}

		HVUOriginatorInfoType originatorInfo = firstOrder.getOriginatorInfo();
		if (originatorInfo != null) {
			hvuDetails.setOriginatorName(originatorInfo.getName());
			hvuDetails.setOriginatorPartnerId(originatorInfo.getPartnerID());
			hvuDetails.setOriginatorUserId(originatorInfo.getUserID());
			// The timestamp passes through the inherited nullSafeCalendar before it is stored.
			hvuDetails.setOriginatorTimeStamp(nullSafeCalendar(originatorInfo.getTimestamp()));
		}
		List<SignerInfoType> signerInfos = firstOrder.getSignerInfos();
		if (signerInfos != null) {
			SignerInfoImpl[] josInfos = new SignerInfoImpl[signerInfos.size()];
			for (int i = 0; i < josInfos.length; i++) {
				josInfos[i] = extractSignerInfo(signerInfos.get(i));
			}
			hvuDetails.setSignerInfo(josInfos);
		}

		return hvuDetails;
	}

	/**
	 * Always returns a SignerInfoImpl, which is empty for a null entry, so the signer array never
	 * holds null slots. The authorisation level is stored in its toString form, and only when both
	 * the permission and the level are present.
	 */
	private SignerInfoImpl extractSignerInfo(SignerInfoType xmlSignerInfo) {
		SignerInfoImpl result = new SignerInfoImpl();
		if (xmlSignerInfo != null) {
			if (xmlSignerInfo.getPermission() != null) {
				if (xmlSignerInfo.getPermission().getAuthorisationLevel() != null) {
					result.setAuthorisationLevel(xmlSignerInfo.getPermission().getAuthorisationLevel().toString());
				}
			}
			result.setName(xmlSignerInfo.getName());
			result.setPartnerId(xmlSignerInfo.getPartnerID());
			result.setTimestamp(nullSafeCalendar(xmlSignerInfo.getTimestamp()));
			result.setUserId(xmlSignerInfo.getUserID());
		}
		return result;
	}
}
