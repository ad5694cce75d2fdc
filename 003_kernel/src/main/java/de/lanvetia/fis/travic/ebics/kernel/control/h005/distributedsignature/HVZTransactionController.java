/*
 * Turns the order data of a successful download into an HVZ result. It unmarshals the order data
 * XML with the H005 orders schema XSD and maps each order-details element into API model objects.
 * convertToFinalResult opens the stream from getOrderDataInputStream, parses it and hands each
 * element to extractOrderDetail. extractOrderDetail copies the service, digest, availability
 * flags, totals, currency, signing and originator data. It calls createAccountInfo for the first
 * order's account data and extractSignerInfo for each signer entry. createAccountInfo splits mixed
 * lists into model bank codes and account numbers. A failed server result is wrapped without any
 * parsing, and each controller keeps its order data in its own MemoryDataStore.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUOriginatorInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUSigningInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVZOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVZResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.RestrictedServiceType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.BankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HVZTransactionController extends DownloadTransactionControllerBase {
	
	private static final Log LOG = LogFactory.getLog(HVZTransactionController.class);
	
    /**
     * A new MemoryDataStore is created per instance, so the downloaded order data of one
     * controller is never seen by another.
     */
    public HVZTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter, ProgressHandler progress) {
		super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
	}

	@Override
	protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {
		LOG.trace("convertToFinalResult(Result) ENTER");
		HVZResultImpl result;
		if (serverResult.isSuccess()) {
			try {
				// The stream is closed in the finally block below, even when unmarshalling throws.
				InputStream inputStream = getOrderDataInputStream(serverResult);
				try {
					HVZResponseOrderDataType dataDocument = new EbicsXmlObjectUnmarshaller<HVZResponseOrderDataType>()
							.unmarshall(
									inputStream,
									HVZResponseOrderDataType.class, true,
									EbicsSchemaVersion.H005
											.getEbicsOrdersSchemaXSD());
					result = new HVZResultImpl(serverResult);
					List<HVZOrderDetailsType> detailsType = dataDocument.getOrderDetails();
					// If the list is null, no order details are set. An empty list gives an empty
					// array, and the elements keep their document order.
					if (detailsType != null ){
						HVZOrderDetails[] details = new HVZOrderDetails[detailsType.size()];
						for (int i = 0;i<details.length;i++){
							details[i] = extractOrderDetail(detailsType.get(i));
						}
						result.setHvzOrderDetails(details);
					}
				} finally {
					inputStream.close();
				}
			} catch (IOException e) {
				throw new UnexpectedException(Message.get("UNMARSHALLING_HVD_RESPONSE"), e);
			}
		} else {
			result = new HVZResultImpl(serverResult);
		}
		LOG.trace("convertToFinalResult(Result) ENTER");
		return result;
	}

	/**
	 * Returns null for a null element. Unlike the HVU mapping, the order data size and signature
	 * counts are null-checked here, so an absent value leaves the default of HVZOrderDetailsImpl.
	 */
	private HVZOrderDetails extractOrderDetail(HVZOrderDetailsType details) {
		if (details == null) {
			return null;
		}
		HVZOrderDetailsImpl detail = new HVZOrderDetailsImpl();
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
			service.setMsgNameVariant(msgName.getVariant());
			service.setMsgNameVersion(msgName.getVersion());
			service.setMsgNameFormat(msgName.getFormat());
		}
		detail.setService(service);
		detail.setAdditionalOrderInfo(details.getAdditionalOrderInfo());
		detail.setOrderId(details.getOrderID());
		DataDigestType dataDigest = details.getDataDigest();
		// The digest value and its signature version come from one element, so both are set
		// together or neither is.
		if (dataDigest != null){
			detail.setDataDigest(dataDigest.getValue());
			detail.setSignatureVersion(dataDigest.getSignatureVersion());
		}
		detail.setDataAvailable(details.isOrderDataAvailable());
		if (details.getOrderDataSize() != null){
			detail.setOrderDataSize(details.getOrderDataSize().longValue());
		}
		detail.setDetailAvailable(details.isOrderDetailsAvailable());
		// Total orders stays null when the element is absent, rather than becoming 0. A present
		// value such as 12 becomes Long 12.
		detail.setTotalOrders(details.getTotalOrders() == null ? null : new Long(details.getTotalOrders().longValue()));
		HVZOrderDetailsType.TotalAmount totalAmount = details.getTotalAmount();
		if (totalAmount != null){
			// The amount is converted to a double, so decimal digits beyond double precision can
			// be rounded.
			detail.setTotalAmount(totalAmount.getValue().doubleValue());
			// The credit flag is set only when it is present and true. An absent or false flag
			// leaves the default of HVZOrderDetailsImpl untouched.
			if(totalAmount.isIsCredit() != null && totalAmount.isIsCredit()){
				detail.setCredit(totalAmount.isIsCredit().booleanValue());
			}
		}
		detail.setCurrency(details.getCurrency());
		HVZOrderDetailsType.FirstOrderInfo firstOrderInfo = details.getFirstOrderInfo();
		// The party info and the account info of the first order are each optional. Account info
		// is built only when present.
		if (firstOrderInfo != null){
			detail.setFirstOrderPartyInfo(firstOrderInfo.getOrderPartyInfo());
			HVZOrderDetailsType.FirstOrderInfo.AccountInfo xmlAccountInfo = firstOrderInfo.getAccountInfo();
			if (xmlAccountInfo != null){
				AccountInfoImpl accountInfo = createAccountInfo(xmlAccountInfo);
				detail.setFirstOrderAccountInfo(accountInfo);
			}
		}
		HVUSigningInfoType signing = details.getSigningInfo();
		if (signing != null) {
			if (signing.getNumSigDone() != null){
				detail.setNumSigDone(signing.getNumSigDone().intValue());
			}
			if (signing.getNumSigRequired() != null){
				detail.setNumSigRequired(signing.getNumSigRequired().intValue());
			}
			// The ready flag is copied as is, with no null check, unlike the two counts above.
			detail.setReadyToBeSigned(signing.isReadyToBeSigned());
		}
		
		HVUOriginatorInfoType originator = details.getOriginatorInfo();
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
	 * Each of the two arrays can be null when the element holds no entries of that kind.
	 */
	private AccountInfoImpl createAccountInfo(HVZOrderDetailsType.FirstOrderInfo.AccountInfo accountInfo){
		AccountInfoImpl result = new AccountInfoImpl();
		result.setAccountNumbers(createAccountNumbers(accountInfo));
		result.setBankCodes(createBankCodes(accountInfo));
		return result;
	}

	/**
	 * Splits the mixed list into bank codes and national bank codes. All bank codes are emitted
	 * before all national codes. For example, [national a, bank b, national c] becomes [b, a, c].
	 * Returns null instead of an empty array when there are no entries.
	 */
	private BankCode[] createBankCodes(HVZOrderDetailsType.FirstOrderInfo.AccountInfo accountInfo) {
		List<BankCodeImpl> bankCodes = new ArrayList<BankCodeImpl>();
		List<HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode> bc = new ArrayList<HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode>();
		List<HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode> nbc = new ArrayList<HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode>();
		for (int i = 0;i< accountInfo.getBankCodesAndNationalBankCodes().size();i++){
			Object obj = accountInfo.getBankCodesAndNationalBankCodes().get(i);
			// Every element that is not a BankCode is cast to NationalBankCode.
			if (obj instanceof HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode){
				bc.add((HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode)obj);
			}else{
				nbc.add((HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode)obj);
			}
		}
		for (int i = 0;i < bc.size();i++){
			// The international flag selects INTERNATIONAL, otherwise GERMAN, and the prefix is
			// passed along with the value.
			bankCodes.add(new BankCodeImpl(bc.get(i).isInternational()?
					de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode.INTERNATIONAL:
					de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode.GERMAN,
					bc.get(i).getValue(), bc.get(i).getPrefix()));
		}
		for (int i = 0;i < nbc.size();i++){
			// National codes are typed NATIONAL and use the four-argument constructor, which takes
			// the value, the format and a null last argument.
			bankCodes.add(new BankCodeImpl(
					de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode.NATIONAL,
					nbc.get(i).getValue(), nbc.get(i).getFormat(),null));
		}
		if (bankCodes.size() == 0){
			return null;
		}
		return bankCodes.toArray(new BankCode[bankCodes.size()]);
	}

	/**
	 * Returns null for a null or empty list. Two passes put all account numbers before all
	 * national account numbers. For example, [national x, account y] becomes [y, x]. Elements of
	 * neither type are skipped by both passes.
	 */
	private AccountNumber[] createAccountNumbers(HVZOrderDetailsType.FirstOrderInfo.AccountInfo accountInfo) {
		if (accountInfo.getAccountNumbersAndNationalAccountNumbers() ==null || 
				accountInfo.getAccountNumbersAndNationalAccountNumbers().size() == 0){
			return null;
		}
		List<AccountNumberImpl> accountNumbers = new ArrayList<AccountNumberImpl>();
		for (int i = 0;i < accountInfo.getAccountNumbersAndNationalAccountNumbers().size();i++){
			Object obj = accountInfo.getAccountNumbersAndNationalAccountNumbers().get(i);
			if (obj instanceof HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber){
				// The international flag selects INTERNATIONAL, otherwise GERMAN. Only the value
				// is passed, with no format.
				accountNumbers.add(new AccountNumberImpl(
						((HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber)obj).isInternational()?
								de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber.INTERNATIONAL:
								de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber.GERMAN,
						((HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber)obj).getValue()));
			}
		}
		for (int i = 0;i < accountInfo.getAccountNumbersAndNationalAccountNumbers().size();i++){
			Object obj = accountInfo.getAccountNumbersAndNationalAccountNumbers().get(i);
			if (obj instanceof HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber){
				// National account numbers are typed NATIONAL and carry their format as the third
				// argument.
				accountNumbers.add(new AccountNumberImpl(
						de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber.NATIONAL,
						((HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber)obj).getValue(),
						((HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber)obj).getFormat()));
			}
		}
		return accountNumbers.toArray(new AccountNumber[accountNumbers.size()]);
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
