/*
 * Turns the server's answer to an HVZ download into an HVZResultImpl. Besides the signing state
 * also read for HVU, each order entry carries a data digest, totals, a currency, and the first
 * order's party and account data. The inherited download state machine calls convertToFinalResult,
 * which unmarshals the order data XML and passes each HVZOrderDetailsType through
 * extractOrderDetail. That method hands account data to createAccountInfo, which builds account
 * numbers and bank codes from mixed XML lists, and hands signer entries to extractSignerInfo.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUOriginatorInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUSigningInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVZOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVZOrderDetailsType.FirstOrderInfo;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVZOrderDetailsType.FirstOrderInfo.AccountInfo;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVZOrderDetailsType.TotalAmount;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVZResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.SignerInfoType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * State machine for the HVZ transaction.
 */
public class HVZTransactionController extends DownloadTransactionControllerBase {

	private static final Log LOG = LogFactory.getLog(HVZTransactionController.class);

	/**
	 * @param tc Transportchannel used for communication
	 * @param aSigner signer
	 * @param aDecrypter decrypter
	 * @param ph Progresshandler to use or null
	 */
	public HVZTransactionController(TransportChannel tc, Signer aSigner, Decrypter aDecrypter, ProgressHandler ph) {
		// Each controller gets a fresh MemoryDataStore; the two null arguments go to the base
		// constructor unchanged.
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
		HVZResultImpl result;

		// A failed server result skips parsing and is wrapped without order details.
		if (serverResult.isSuccess()) {
			try {
				// The finally block closes the stream even if unmarshalling throws. An IOException
				// becomes an UnexpectedException carrying the UNMARSHALLING_HVD_RESPONSE message.
				InputStream is = getOrderDataInputStream(serverResult);
				try {
					EbicsXmlObjectUnmarshaller unmarshaller = new EbicsXmlObjectUnmarshaller();
					HVZResponseOrderDataType orderData = (HVZResponseOrderDataType) unmarshaller.unmarshall(is,
							HVZResponseOrderDataType.class, true, EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
					result = new HVZResultImpl(serverResult);
					List<HVZOrderDetailsType> orderDetails = orderData.getOrderDetails();
					// If the list is absent, the details stay unset; an empty list gives an empty
					// array. A null entry becomes a null slot, because extractOrderDetail returns
					// null for it.
					if (orderDetails != null) {
						HVZOrderDetails[] hvuDetails = new HVZOrderDetails[orderDetails.size()];
						for (int i = 0; i < hvuDetails.length; i++) {
							hvuDetails[i] = extractOrderDetail(orderDetails.get(i));
						}
						result.setHvzOrderDetails(hvuDetails);
					}
				} finally {
					is.close();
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

	@SuppressWarnings("deprecation")
	private HVZOrderDetails extractOrderDetail(HVZOrderDetailsType firstOrder) {
		// A null entry maps to null, so the caller's array keeps one slot per XML entry.
		if (firstOrder == null) {
			return null;
		}
		HVZOrderDetailsImpl hvzDetails = new HVZOrderDetailsImpl();
		hvzDetails.setOrderType(firstOrder.getOrderType());
		hvzDetails.setFileFormat(createFileFormat(firstOrder.getFileFormat()));

		hvzDetails.setOrderId(firstOrder.getOrderID());
		DataDigestType dataDigest = firstOrder.getDataDigest();
		// The digest value and its signature version are copied together, and only when a
		// DataDigest element exists.
		if (dataDigest != null) {
			hvzDetails.setDataDigest(dataDigest.getValue());
			hvzDetails.setSignatureVersion(dataDigest.getSignatureVersion());
		}
		hvzDetails.setDataAvailable(firstOrder.isOrderDataAvailable());
		hvzDetails.setOrderDataSize(firstOrder.getOrderDataSize().longValue());
		hvzDetails.setDetailAvailable(firstOrder.isOrderDetailsAvailable());
		// TotalOrders is kept as a boxed Long, so an absent element stays null instead of becoming
		// zero.
		hvzDetails.setTotalOrders(firstOrder.getTotalOrders() == null ? null : new Long(firstOrder.getTotalOrders()
				.longValue()));
		TotalAmount total = firstOrder.getTotalAmount();
		if (total != null) {
			// The amount is converted to a double through doubleValue.
			hvzDetails.setTotalAmount(total.getValue().doubleValue());
			// setCredit is called only when isCredit is present and true, so an absent or false
			// flag leaves the credit field at whatever the model already holds.
			if (total.isIsCredit() != null && total.isIsCredit().booleanValue()) {
				hvzDetails.setCredit(total.isIsCredit().booleanValue());
			}
		}
		hvzDetails.setCurrency(firstOrder.getCurrency());
		FirstOrderInfo firstOrderInfo = firstOrder.getFirstOrderInfo();
		// Party info and account info sit under FirstOrderInfo. Account info is built only when
		// both that element and its AccountInfo child exist.
		if (firstOrderInfo != null) {
			hvzDetails.setFirstOrderPartyInfo(firstOrderInfo.getOrderPartyInfo());
			AccountInfo xmlAccountInfo = firstOrderInfo.getAccountInfo();
			if (xmlAccountInfo != null) {
				AccountInfoImpl accountInfo = createAccountInfo(xmlAccountInfo);
				hvzDetails.setFirstOrderAccountInfo(accountInfo);
			}
		}

		HVUSigningInfoType signingInfo = firstOrder.getSigningInfo();
		if (signingInfo != null) {
			// The signature counts are narrowed with intValue.
			hvzDetails.setNumSigDone(signingInfo.getNumSigDone().intValue());
			hvzDetails.setNumSigRequired(signingInfo.getNumSigRequired().intValue());
			hvzDetails.setReadyToBeSigned(signingInfo.isReadyToBeSigned());
		}

		HVUOriginatorInfoType originatorInfo = firstOrder.getOriginatorInfo();
		if (originatorInfo != null) {
			hvzDetails.setOriginatorName(originatorInfo.getName());
			hvzDetails.setOriginatorPartnerId(originatorInfo.getPartnerID());
			hvzDetails.setOriginatorUserId(originatorInfo.getUserID());
			hvzDetails.setOriginatorTimeStamp(nullSafeCalendar(originatorInfo.getTimestamp()));
		}
		List<SignerInfoType> signerInfos = firstOrder.getSignerInfos();
		if (signerInfos != null) {
			// One SignerInfoImpl is made per XML signer entry, in the same order.
			SignerInfoImpl[] josInfos = new SignerInfoImpl[signerInfos.size()];
			for (int i = 0; i < josInfos.length; i++) {
				josInfos[i] = extractSignerInfo(signerInfos.get(i));
			}
			hvzDetails.setSignerInfo(josInfos);
		}

		return hvzDetails;
	}

	/**
	 * Combines the account numbers and bank codes built from the same AccountInfo. Either may be
	 * null when its list yields nothing.
	 */
	private AccountInfoImpl createAccountInfo(AccountInfo accountInfo) {
		AccountInfoImpl result = new AccountInfoImpl();
		result.setAccountNumbers(createAccountNumbers(accountInfo));
		result.setBankCodes(createBankCodes(accountInfo));
		return result;
	}

	/**
	 * Splits the mixed bank code list into plain and national codes, then emits the plain codes
	 * first. For example, the list [national N, international I] gives [INTERNATIONAL I, NATIONAL
	 * N]. An empty result returns null rather than an empty array.
	 */
	private BankCode[] createBankCodes(AccountInfo accountInfo) {
		List<BankCodeImpl> bankCodes = new ArrayList<BankCodeImpl>();
		List<AccountInfo.BankCode> bc = new ArrayList<AccountInfo.BankCode>();
		List<AccountInfo.NationalBankCode> nbc = new ArrayList<AccountInfo.NationalBankCode>();
		for (int i = 0; i < accountInfo.getBankCodesAndNationalBankCodes().size(); i++) {
			Object obj = accountInfo.getBankCodesAndNationalBankCodes().get(i);
			// Any entry that is not an AccountInfo.BankCode is cast to
			// AccountInfo.NationalBankCode.
			if (obj instanceof AccountInfo.BankCode) {
				bc.add((AccountInfo.BankCode) obj);
			} else {
				nbc.add((AccountInfo.NationalBankCode) obj);
			}
		}
		for (int i = 0; i < bc.size(); i++) {
			// The international flag chooses between BankCode.INTERNATIONAL and BankCode.GERMAN,
			// and the prefix is carried over.
			bankCodes.add(new BankCodeImpl(bc.get(i).isInternational() ? BankCode.INTERNATIONAL : BankCode.GERMAN, bc
					.get(i).getValue(), bc.get(i).getPrefix()));
		}
		for (int i = 0; i < nbc.size(); i++) {
			// National codes keep their format string, and the fourth constructor argument is
			// null.
			bankCodes.add(new BankCodeImpl(BankCode.NATIONAL, nbc.get(i).getValue(), nbc.get(i).getFormat(), null));
		}
		if (bankCodes.size() == 0) {
			return null;
		}
		return bankCodes.toArray(new BankCode[bankCodes.size()]);
	}

	private AccountNumber[] createAccountNumbers(AccountInfo accountInfo) {
		// A null or empty mixed list returns null, which is the same outcome createBankCodes gives
		// when it finds nothing.
		if (accountInfo.getAccountNumbersAndNationalAccountNumbers() == null
				|| accountInfo.getAccountNumbersAndNationalAccountNumbers().size() == 0) {
			return null;
		} else {
			List<AccountNumberImpl> accountNumbers = new ArrayList<AccountNumberImpl>();
			// regular account numbers first, national ones after them
			for (int i = 0; i < accountInfo.getAccountNumbersAndNationalAccountNumbers().size(); i++) {
				Object obj = accountInfo.getAccountNumbersAndNationalAccountNumbers().get(i);
				// This pass takes only plain account numbers and skips entries of any other type;
				// the second pass picks up the national ones. For example, [national N, German G]
				// gives [GERMAN G, NATIONAL N].
				if (obj instanceof AccountInfo.AccountNumber) {
					AccountInfo.AccountNumber tmp = (AccountInfo.AccountNumber) obj;
					accountNumbers.add(new AccountNumberImpl(
							tmp.isInternational() ? AccountNumber.INTERNATIONAL : AccountNumber.GERMAN, tmp
									.getValue()));
				}
			}
			for (int i = 0; i < accountInfo.getAccountNumbersAndNationalAccountNumbers().size(); i++) {
				Object obj = accountInfo.getAccountNumbersAndNationalAccountNumbers().get(i);
				if (obj instanceof AccountInfo.NationalAccountNumber) {
					AccountInfo.NationalAccountNumber tmp = (AccountInfo.NationalAccountNumber) obj;
					// National numbers keep their format string alongside the value.
					accountNumbers.add(new AccountNumberImpl(AccountNumber.NATIONAL, tmp.getValue(), tmp.getFormat()));
				}
			}
			return accountNumbers.toArray(new AccountNumber[accountNumbers.size()]);
		}
	}

	/**
	 * Builds one signer model per XML entry. The authorisation level is stored in its toString
	 * form, and the timestamp passes through nullSafeCalendar.
	 */
	private SignerInfoImpl extractSignerInfo(SignerInfoType xmlSignerInfo) {
		SignerInfoImpl result = new SignerInfoImpl();
		result.setAuthorisationLevel(xmlSignerInfo.getPermission().getAuthorisationLevel().toString());
		result.setName(xmlSignerInfo.getName());
		result.setPartnerId(xmlSignerInfo.getPartnerID());
		result.setTimestamp(nullSafeCalendar(xmlSignerInfo.getTimestamp()));
		result.setUserId(xmlSignerInfo.getUserID());
		return result;
	}
}
