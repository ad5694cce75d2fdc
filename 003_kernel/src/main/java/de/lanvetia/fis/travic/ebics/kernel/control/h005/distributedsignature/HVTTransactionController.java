package de.lanvetia.fis.travic.ebics.kernel.control.h005.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AttributedAccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVTAccountInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVTOrderInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVTResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PersistException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.DescriptionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ExternalizationException;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountHolderImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAmountImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionBankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A transaction controller to carry out an HVT download transaction, retrieving the transaction details of
 * orders awaiting distributed signature from the server.
 */
public class HVTTransactionController extends DownloadTransactionControllerBase {
	/** Log object. */
	private static final Log LOG = LogFactory.getLog (HVTTransactionController.class);
	
	/** Flag if the caller needs the docs. */
	private boolean completeOrderData = false;
	/** Flag if the raw xml is to be returned. */
	private boolean returnResponseOrderDataXml = false;
	
	/**
	 * Constructor for the initial call of the transaction.
	 * 
	 * @param tc The transport channel of this transaction.
	 * @param signer Signs the request.
	 * @param decrypter Decryption object for client certificate.
	 * @param completeOrderData Flag if the complete order data is requested.
	 * @param persister Persistence callback.
	 * @param progress Progress callback.
	 * @param dataStore DataStore for saving the downloaded data file.
	 * @param dataStoreFile If non-null, the downloaded data file is moved to the given file.
	 * @param returnResponseOrderDataXml Flag if the raw XML shall be returned.
	 */
	public HVTTransactionController (TransportChannel tc, Signer signer, Decrypter decrypter, boolean completeOrderData,
					Persister persister, ProgressHandler progress, DataStore dataStore, File dataStoreFile,
					boolean returnResponseOrderDataXml) {
		super (tc, signer, decrypter, persister, progress, dataStore, dataStoreFile);
		this.completeOrderData = completeOrderData;
		this.returnResponseOrderDataXml = returnResponseOrderDataXml;
	}
	
	/**
	 * Re-constructor for recovered download.
	 * @param recoveryPoint Recovery information.
	 * @param signer Signs the request.
	 * @param decrypter Decryption object for client certificate.
	 * @param persister Persistence callback.
	 * @param progress Progress callback.
	 */
	public HVTTransactionController (RecoveryPoint recoveryPoint, Signer signer, Decrypter decrypter, Persister persister, ProgressHandler progress) {
		// Both flags stay false here until additionalRecoverTransfer restores them from the
		// recovery point.
		super (recoveryPoint, signer, decrypter, persister, progress);
	}
	
	/**
	 * Saves the HVT flags of this transaction into the persister.
	 */
	@Override
	protected final void additionalPersistInit () {
		try {
			// The flags are stored as the text "true" or "false" in UTF-8.
			// additionalRecoverTransfer reads the same keys back with Boolean.valueOf, so key
			// names and encoding must stay in step in both methods.
			String boolStr = "" + completeOrderData;

			getPersister ().persist ("HVT_COMPLETE_ORDER_DATA", boolStr.getBytes (StandardCharsets.UTF_8));

			boolStr = "" + returnResponseOrderDataXml;
			
			getPersister ().persist ("HVT_RETURN_RESPONSE_ORDER_DATA_XML", boolStr.getBytes (StandardCharsets.UTF_8));
		} catch (PersistException e) {
			// A persistence failure is rethrown as ExternalizationException instead of being
			// swallowed.
			throw new ExternalizationException (e);
		}
	}

	/**
	 * Restores the HVT flags of this transaction from the recovery point.
	 */
	@Override
	protected final void additionalRecoverTransfer (RecoveryPoint recoveryPoint) {
		String boolStr = new String (RecoveryUtil.retrieveChecked (recoveryPoint, "HVT_COMPLETE_ORDER_DATA"), StandardCharsets.UTF_8);

		// Boolean.valueOf yields true only for "true", ignoring case. Any other stored text
		// restores the flag as false.
		completeOrderData = Boolean.valueOf (boolStr);

		boolStr = new String (RecoveryUtil.retrieveChecked (recoveryPoint, "HVT_RETURN_RESPONSE_ORDER_DATA_XML"), StandardCharsets.UTF_8);

		returnResponseOrderDataXml = Boolean.valueOf (boolStr);
	}
	
	/**
	 * Converts the raw server result into the final HVT result object, unmarshalling the order data unless
	 * the raw XML or the complete order data is requested.
	 * @param serverResult The raw server result object.
	 * @return A valid result object.
	 */
	@Override
	protected final ResultImpl convertToFinalResult (ResultImpl serverResult) {
		LOG.trace ("convertToFinalResult(Result) ENTER");

		ResultImpl retVal;

		if (serverResult.isSuccess ()) {
			// When the raw XML or the complete order data is wanted, nothing is unmarshalled. The
			// server result is wrapped as it is, and the caller handles the order data itself.
			if (returnResponseOrderDataXml || completeOrderData) {
				retVal = new HVTResultImpl (serverResult);
			} else {
				try {
					InputStream in = getOrderDataInputStream (serverResult);

					try {
						EbicsXmlObjectUnmarshaller unmarsh = new EbicsXmlObjectUnmarshaller ();
						// The order data is parsed against the H005 response schema. The cast
						// holds because HVTResponseOrderDataType is the class passed in.
						HVTResponseOrderDataType doc = (HVTResponseOrderDataType) unmarsh.unmarshall (in,
								 	HVTResponseOrderDataType.class, true,
								 	EbicsSchemaVersion.H005.getEbicsResponseSchemaXSD ());

						retVal = createResult (serverResult, doc);
					} finally {
						// The stream is closed even when unmarshalling throws. An IOException from
						// close also reaches the catch below.
						in.close ();
					}
				} catch (IOException e) {
					throw new UnexpectedException (Message.get("UNMARSHALLING_HVT_RESPONSE"), e);
				}
			}
			// TODO further exceptions
		} else {
			retVal = new HVTResultImpl (serverResult);
		}

		LOG.trace ("convertToFinalResult(Result) LEAVE");
		return retVal;
	}

	/**
	 * Creates a HVT result object from the raw result object and the unmarshalled XML response.
	 * @param serverResult Pure result from the server.
	 * @param responseOrderData The HVTResponseOrderDataType to enhance the final result object.
	 * @return HVT result object to return.
	 */
	protected static HVTResultImpl createResult (ResultImpl serverResult, HVTResponseOrderDataType responseOrderData) {
		LOG.trace ("createResult(Result, HVTResponseOrderDataType) ENTER");
		
		List<HVTOrderInfoType> orderInfoTypes = responseOrderData.getOrderInfos ();
		// The count is taken from the response, not from the list, and both go into the result.
		// longValue keeps only the low 64 bits of a larger BigInteger.
		long numOrderInfos = responseOrderData.getNumOrderInfos ().longValue ();
		List<OrderInfoImpl> orderInfos = new ArrayList<OrderInfoImpl> ();
			
		for (int i = 0; i < orderInfoTypes.size (); i++) {
			OrderInfoImpl orderInfo = new OrderInfoImpl ();

			orderInfo.setAccountInfos (createAccountInfo (orderInfoTypes.get (i).getAccountInfos ()));
			orderInfo.setAmount (createAmount (orderInfoTypes.get (i).getAmount ()));
			orderInfo.setDescriptions (createDescription (orderInfoTypes.get (i).getDescriptions ()));
			// ExecutionDate is optional. When it is absent, the result date is set to null
			// explicitly.
			if (orderInfoTypes.get (i).getExecutionDate () != null) {
				Calendar c = nullSafeCalendar (orderInfoTypes.get (i).getExecutionDate ().getValue ());
				orderInfo.setExecutionDate (ConversionUtil.toDate (c));
			} else {
				orderInfo.setExecutionDate (null);
			}

			MessageType msgName = orderInfoTypes.get (i).getMsgName ();

			// MsgName is optional. When it is absent, the four message name fields are left unset.
			if (msgName != null) {
				orderInfo.setMsgNameValue (msgName.getValue ());
				orderInfo.setMsgNameVariant (msgName.getVariant ());
				orderInfo.setMsgNameVersion (msgName.getVersion ());
				orderInfo.setMsgNameFormat (msgName.getFormat ());
			}

			orderInfos.add (orderInfo);
		}

		// Order infos keep the order of the response. An empty list gives an empty array.
		HVTResultImpl result = new HVTResultImpl (serverResult, orderInfos.toArray (new OrderInfo[orderInfos.size ()]), numOrderInfos);

		LOG.trace ("createResult(Result, HVTResponseOrderDataType) LEAVE");
		return result;
	}
	
	/**
	 * Extracts the XML object Amount into a model level POJO.
	 * @param am XML Amount data type.
	 * @return A POJO.
	 */
	private static TransactionAmountImpl createAmount (HVTOrderInfoType.Amount am) {
		TransactionAmountImpl ret = new TransactionAmountImpl ();
		
		ret.setCredit (am.isIsCredit ());
		ret.setCurrency (am.getCurrency ());
		ret.setValue (am.getValue ());
		
		return ret;
	}
	
	/**
	 * Extracts the XML object Description into a model level POJO.
	 * @param desc XML Description data type list.
	 * @return A POJO array.
	 */
	private static DescriptionImpl[] createDescription (List<HVTOrderInfoType.Description> desc) {
		// An empty description list gives an empty array, not null.
		DescriptionImpl[] ret = new DescriptionImpl[desc.size ()];
		
		for (int i = 0; i < desc.size (); i++) {
			DescriptionImpl descriptionImpl = new DescriptionImpl ();
			
			descriptionImpl.setText (desc.get (i).getValue ());
			// The description type is stored in its toString form.
			descriptionImpl.setType (desc.get (i).getType ().toString ());

			ret[i] = descriptionImpl;
		}
		
		return ret;
	}
	
	/**
	 * Extracts the XML object AccountInfo into a model level POJO.
	 * @param accountInfoTypes XML AccountInfo data type list.
	 * @return A POJO array.
	 */
	private static TransactionAccountInfo[] createAccountInfo (List<HVTAccountInfoType> accountInfoTypes) {
		// An empty account list gives an empty array. The number and bank code helpers below
		// return null when empty instead.
		TransactionAccountInfoImpl[] ret = new TransactionAccountInfoImpl[accountInfoTypes.size ()];
		
		for (int i = 0; i < accountInfoTypes.size (); i++) {
			TransactionAccountInfoImpl accountInfoImpl = new TransactionAccountInfoImpl ();
			
			accountInfoImpl.setCurrency (accountInfoTypes.get (i).getCurrency ());
			accountInfoImpl.setDescription (accountInfoTypes.get (i).getDescription ());
			// AccountHolder is optional. It is left unset when absent.
			if (accountInfoTypes.get (i).getAccountHolder () != null) {
				accountInfoImpl.setAccountHolder (createAccountHolder (accountInfoTypes.get (i).getAccountHolder ()));
			}
			// The cast to AttributedAccountType lets the shared helpers read the mixed number and
			// bank code lists.
			accountInfoImpl.setAccountNumbers (createAccountNumbers ((AttributedAccountType) (accountInfoTypes.get (i))));
			accountInfoImpl.setBankCodes (createBankCodes ((AttributedAccountType) (accountInfoTypes.get (i))));

			ret[i] = accountInfoImpl;
		}
		
		return ret;
	}
	
	/**
	 * Extracts the XML object AccountHolder into a model level POJO.
	 * @param ahType XML AccountHolder data type.
	 * @return A POJO.
	 */
	private static TransactionAccountHolderImpl createAccountHolder (AttributedAccountType.AccountHolder ahType) {
		TransactionAccountHolderImpl ret = new TransactionAccountHolderImpl ();
		
		ret.setDescription (ahType.getDescription ());
		ret.setName (ahType.getValue ());
		ret.setRole (ahType.getRole ().value ());

		return ret;
	}
	
	/**
	 * Extracts the XML object AccountNumber into a model level POJO.
	 * @param at XML AttributedAccountType data type.
	 * @return A POJO array, or null if there are no account numbers.
	 */
	private static TransactionAccountNumberImpl[] createAccountNumbers (AttributedAccountType at) {
		List<TransactionAccountNumberImpl> accountNumbers = new ArrayList<TransactionAccountNumberImpl> ();
		
		// The list mixes AccountNumber and NationalAccountNumber elements. Each is matched by
		// type, elements of any other type are skipped, and list order is kept.
		for (int i = 0; i < at.getAccountNumbersAndNationalAccountNumbers ().size (); i++) {
			if (at.getAccountNumbersAndNationalAccountNumbers ().get (i) instanceof AttributedAccountType.AccountNumber) {
				AttributedAccountType.AccountNumber an = (AttributedAccountType.AccountNumber) at.getAccountNumbersAndNationalAccountNumbers ().get (i);

				// The international flag selects INTERNATIONAL; otherwise the number is treated as
				// GERMAN.
				accountNumbers.add (new TransactionAccountNumberImpl (an.isInternational () ? AccountNumber.INTERNATIONAL : AccountNumber.GERMAN, an.getValue (), an.getRole ().value (), an.getDescription ()));
			}
			if (at.getAccountNumbersAndNationalAccountNumbers ().get (i) instanceof AttributedAccountType.NationalAccountNumber) {
				AttributedAccountType.NationalAccountNumber an = (AttributedAccountType.NationalAccountNumber) at.getAccountNumbersAndNationalAccountNumbers ().get (i);

				accountNumbers.add (new TransactionAccountNumberImpl (AccountNumber.NATIONAL, an.getValue (), an.getFormat (), an.getRole ().value (), an.getDescription ()));
			}
		}
		
		// No matching entries gives null, not an empty array, so callers must check for null.
		if (accountNumbers.size () ==0) {
			return null;
		}
		
		return accountNumbers.toArray (new TransactionAccountNumberImpl[accountNumbers.size ()]);
	}

	/**
	 * Extracts the XML object BankCode into a model level POJO.
	 * @param at XML AttributedAccountType data type.
	 * @return A POJO array, or null if there are no bank codes.
	 */
	private static TransactionBankCodeImpl[] createBankCodes (AttributedAccountType at) {
		List<TransactionBankCodeImpl> bankCodes = new ArrayList<TransactionBankCodeImpl> ();
		
		// The list mixes BankCode and NationalBankCode elements. Each is matched by type, elements
		// of any other type are skipped, and list order is kept.
		for (int i = 0; i < at.getBankCodesAndNationalBankCodes ().size (); i++) {
			if (at.getBankCodesAndNationalBankCodes ().get (i) instanceof AttributedAccountType.BankCode) {
				AttributedAccountType.BankCode bc = (AttributedAccountType.BankCode) at.getBankCodesAndNationalBankCodes ().get (i);

				bankCodes.add (new TransactionBankCodeImpl (bc.isInternational () ? BankCode.INTERNATIONAL : BankCode.GERMAN, bc.getValue (), bc.getPrefix (), bc.getRole ().value (), bc.getDescription ()));
			}
			if (at.getBankCodesAndNationalBankCodes ().get (i) instanceof AttributedAccountType.NationalBankCode) {
				AttributedAccountType.NationalBankCode bc = (AttributedAccountType.NationalBankCode) at.getBankCodesAndNationalBankCodes ().get (i);

				// A national bank code has its format read but no prefix, so null fills the prefix
				// argument.
				bankCodes.add (new TransactionBankCodeImpl (BankCode.NATIONAL, bc.getValue (), bc.getFormat (), null, bc.getRole ().value (), bc.getDescription ()));
			}
		}
		
		// No matching entries gives null, not an empty array, so callers must check for null.
		if (bankCodes.size () ==0) {
			return null;
		}
		
		return bankCodes.toArray (new TransactionBankCodeImpl[bankCodes.size ()]);
	}
}
