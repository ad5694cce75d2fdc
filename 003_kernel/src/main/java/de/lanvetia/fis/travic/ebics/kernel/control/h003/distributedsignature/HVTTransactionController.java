/*
 * Handles an HVT download, which lists pending orders with their amounts, accounts, descriptions
 * and execution dates. Two flags decide the result. When either completeOrderData or
 * returnResponseOrderDataXml is set, a successful server result is only wrapped. Otherwise the
 * order data is unmarshalled against the H003 orders schema and mapped into OrderInfo objects by
 * createResult and its helpers. Both flags are written to the persister at transaction start and
 * read back from the recovery point on restart, so a resumed transaction converts its result the
 * same way.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.distributedsignature;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh003.AttributedAccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVTAccountInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVTOrderInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVTResponseOrderDataType;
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
import de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload.DownloadTransactionControllerBase;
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
 * Controller fuer HVT Aufrufe.
 */
public class HVTTransactionController extends DownloadTransactionControllerBase
{
	private static final Log LOG = LogFactory.getLog(HVTTransactionController.class);

	/**
	 * Set by the first constructor or restored by additionalRecoverTransfer. When true,
	 * convertToFinalResult skips parsing the order data.
	 */
	private boolean completeOrderData = false;

	/**
	 * Like completeOrderData, a true value makes convertToFinalResult wrap the server result
	 * without building order infos.
	 */
	private boolean returnResponseOrderDataXml = false;

	/**
	 * Konstruktor
	 * 
	 * @param tc
	 *            Zu verwendender Transportchannel
	 * @param signer
	 *            Zu verwendende Signiereinheit (TUAKey)
	 * @param decrypter
	 *            Zu verwendende Entschluesselungseinheit
	 * @param completeOrderData
	 *            Wenn <code>true</code>, dann werden Auftragsdaten zurueckgeliefert
	 * @param persister
	 *            Zu verwendender Persister fuer Wiederanlauf
	 * @param progressHandler
	 *            Handler fuer Fortschrittsmeldungen
	 * @param dataStore
	 *            Speicher fuer uebertragene Datenfragmente
	 * @param dataFile
	 *            Datei zur Aufnehmen der uebertragenen Daten
	 * @param returnResponseOrderDataXml
	 *            Wenn <code>true</code>, dann werden Antwortauftragsdaten als XML
	 *            zurueckgegeben
	 */
	public HVTTransactionController(final TransportChannel tc,
		final Signer signer, final Decrypter decrypter,
		final boolean completeOrderData, final Persister persister,
		final ProgressHandler progressHandler, final DataStore dataStore,
		final File dataFile, final boolean returnResponseOrderDataXml)
	{
		super(tc, signer, decrypter, persister, progressHandler, dataStore,
		    dataFile);
		this.completeOrderData = completeOrderData;
		this.returnResponseOrderDataXml = returnResponseOrderDataXml;
	}

	/**
	 * Konstruktor zum Wiederanlauf
	 * 
	 * @param recoveryPoint
	 *            Wiederanlaufpunkt
	 * @param signer
	 *            Zu verwendende Signiereinheit (TUAKey)
	 * @param decrypter
	 *            Zu verwendende Entschluesselungseinheit
	 * @param persister
	 *            Zu verwendender Persister fuer Wiederanlauf
	 * @param progressHandler
	 *            Handler fuer Fortschrittsmeldungen
	 */
	public HVTTransactionController(final RecoveryPoint recoveryPoint,
		final Signer signer, final Decrypter decrypter,
		final Persister persister, final ProgressHandler progressHandler)
	{
		// This constructor does not set the flags. They keep their false defaults until
		// additionalRecoverTransfer reads them from the recovery point.
		super(recoveryPoint, signer, decrypter, persister, progressHandler);
	}

	@Override
	protected final void additionalPersistInit()
	{
		try {
			// Each flag is stored as the text "true" or "false" in UTF-8, under a fixed key that
			// additionalRecoverTransfer reads back. Renaming a key breaks recovery from points
			// saved before the change.
			String boolStr = completeOrderData + "";
			getPersister().persist("HVT_COMPLETE_ORDER_DATA", boolStr.getBytes(StandardCharsets.UTF_8));
			boolStr = returnResponseOrderDataXml + "";
			getPersister().persist("HVT_RETURN_RESPONSE_ORDER_DATA_XML",
					boolStr.getBytes(StandardCharsets.UTF_8));

		} catch (final PersistException e) {
			// A persist failure is rethrown unchecked as ExternalizationException, so the override
			// needs no throws clause.
			throw new ExternalizationException(e);
		}
	}

	@Override
	protected final void additionalRecoverTransfer(
		final RecoveryPoint recoveryPoint)
	{
		// Each stored value goes back through Boolean.valueOf, which gives true only for "true" in
		// any letter case. Any other stored text restores false.
		String boolStr = new String(RecoveryUtil.retrieveChecked(recoveryPoint,
				"HVT_COMPLETE_ORDER_DATA"), StandardCharsets.UTF_8);
		completeOrderData = Boolean.valueOf(boolStr);
		boolStr = new String(RecoveryUtil.retrieveChecked(recoveryPoint,
				"HVT_RETURN_RESPONSE_ORDER_DATA_XML"), StandardCharsets.UTF_8);
		returnResponseOrderDataXml = Boolean.valueOf(boolStr);
	}

	@Override
	protected final ResultImpl convertToFinalResult(final ResultImpl serverResult)
	{
		LOG.trace("convertToFinalResult(Result) ENTER");
		final ResultImpl returnResult;
		if (serverResult.isSuccess()) {
			// If either flag is set, the successful server result is wrapped without parsing, so
			// no order infos are built.
			if (returnResponseOrderDataXml || completeOrderData) {
				returnResult = new HVTResultImpl(serverResult);
			} else {
				try {
					final InputStream inputStream = getOrderDataInputStream(serverResult);
					try {
						final HVTResponseOrderDataType doc = (HVTResponseOrderDataType) new EbicsXmlObjectUnmarshaller()
								.unmarshall(inputStream, HVTResponseOrderDataType.class, true,
										EbicsSchemaVersion.H003.getEbicsOrdersSchemaXSD());
						returnResult = createResult(serverResult, doc);
					} finally {
						// Closing in finally releases the stream even when unmarshalling or
						// mapping throws.
						inputStream.close();
					}
				} catch (final IOException e) {
					throw new UnexpectedException(Message
							.get("UNMARSHALLING_HVT_RESPONSE"), e);
				}
			}
		} else {
			returnResult = new HVTResultImpl(serverResult);
		}
		LOG.trace("convertToFinalResult(Result) LEAVE");
		return returnResult;
	}

	/**
	 * Null entries in the order list are skipped, so the array can be shorter than the response
	 * list. numOrderInfos is passed on as the server reports it and need not match the array
	 * length. For example, entries [A, null, B] with a count of 5 give two OrderInfo objects and
	 * 5.
	 */
	protected static HVTResultImpl createResult(final ResultImpl serverResult,
		final HVTResponseOrderDataType rod)
	{
		LOG.trace("createResult(Result, HVTResponseOrderDataType) ENTER");
		final List<HVTOrderInfoType> oit = rod.getOrderInfos();

		// NumOrderInfos must be present, since longValue is called on it without a null check.
		final long numOrderInfos = rod.getNumOrderInfos().longValue();

		final List<OrderInfoImpl> orderInfos = new ArrayList<OrderInfoImpl>();
		for (int i = 0; i < oit.size(); i++) {
			final OrderInfoImpl orderInfo = new OrderInfoImpl();
			if (oit.get(i) != null) {

				orderInfo.setAccountInfos(createAccountInfo(oit.get(i).getAccountInfos()));
				orderInfo.setAmount(createAmount(oit.get(i).getAmount()));
				orderInfo.setDescriptions(createDescription(oit.get(i).getDescriptions()));
				// Without an ExecutionDate element the date is set to null explicitly. Otherwise
				// the calendar is converted to a Date through ConversionUtil.
				if (oit.get(i).getExecutionDate() != null) {
					final Calendar dateWithTime = nullSafeCalendar(oit.get(i).getExecutionDate().getValue());
					orderInfo.setExecutionDate(ConversionUtil.toDate(dateWithTime));
				} else {
					orderInfo.setExecutionDate(null);
				}
				orderInfo.setOrderFormat(oit.get(i).getOrderFormat());

				orderInfos.add(orderInfo);
			}

		}

		final HVTResultImpl result = new HVTResultImpl(serverResult,
				orderInfos.toArray(new OrderInfo[orderInfos.size()]), numOrderInfos);

		LOG.trace("createResult(Result, HVTResponseOrderDataType) LEAVE");
		return result;
	}

	/**
	 * A missing Amount element still yields an amount object, with no fields set.
	 */
	private static TransactionAmountImpl createAmount(
		final HVTOrderInfoType.Amount am)
	{
		final TransactionAmountImpl amount = new TransactionAmountImpl();
		if (am != null) {
			amount.setCredit(am.isIsCredit());
			amount.setCurrency(am.getCurrency());
			amount.setValue(am.getValue());
		}
		return amount;
	}

	/**
	 * A null description leaves its slot null, keeping positions aligned with the response. Each
	 * non-null entry needs a type, because its toString is called.
	 */
	private static DescriptionImpl[] createDescription(final List<HVTOrderInfoType.Description> desc)
	{
		final DescriptionImpl[] descriptions = new DescriptionImpl[desc.size()];
		for (int i = 0; i < desc.size(); i++) {
			if (desc.get(i) != null) {
				final DescriptionImpl description = new DescriptionImpl();
				description.setText(desc.get(i).getValue());
				description.setType(desc.get(i).getType().toString());
				descriptions[i] = description;
			}
		}

		return descriptions;
	}

	/**
	 * As in createDescription, null entries leave null slots. Each entry is cast to
	 * AttributedAccountType to read its account numbers and bank codes, and the holder is mapped
	 * only when present.
	 */
	private static TransactionAccountInfo[] createAccountInfo(final List<HVTAccountInfoType> ait)
	{
		final TransactionAccountInfoImpl[] accountInfos = new TransactionAccountInfoImpl[ait.size()];
		for (int i = 0; i < ait.size(); i++) {
			if (ait.get(i) != null) {
				final TransactionAccountInfoImpl accountInfo = new TransactionAccountInfoImpl();
				accountInfo.setCurrency(ait.get(i).getCurrency());
				accountInfo.setDescription(ait.get(i).getDescription());
				if (ait.get(i).getAccountHolder() != null) {
					accountInfo.setAccountHolder(createAccountHolder(ait.get(i).getAccountHolder()));
				}

				accountInfo.setAccountNumbers(createAccountNumbers((AttributedAccountType) ait.get(i)));
				accountInfo.setBankCodes(createBankCodes((AttributedAccountType) ait.get(i)));

				accountInfos[i] = accountInfo;
			}
		}
		return accountInfos;
	}

	/**
	 * The caller has already checked ach for null. The role must be present, because its value is
	 * read without a check.
	 */
	private static TransactionAccountHolderImpl createAccountHolder(
		final AttributedAccountType.AccountHolder ach)
	{
		final TransactionAccountHolderImpl accountHolder = new TransactionAccountHolderImpl();
		accountHolder.setDescription(ach.getDescription());
		accountHolder.setName(ach.getValue());
		accountHolder.setRole(ach.getRole().value());
		return accountHolder;
	}

	/**
	 * The response mixes AccountNumber and NationalAccountNumber entries in one list, so each
	 * entry is tested against both types and anything else is dropped. An AccountNumber becomes
	 * INTERNATIONAL when its international flag is true and GERMAN otherwise. A
	 * NationalAccountNumber becomes NATIONAL and keeps its format.
	 */
	private static TransactionAccountNumberImpl[] createAccountNumbers(
		final AttributedAccountType accountType)
	{
		final List<TransactionAccountNumberImpl> accountNumbers = new ArrayList<>();
		for (int i = 0; i < accountType.getAccountNumbersAndNationalAccountNumbers()
				.size(); i++) {
			if (accountType.getAccountNumbersAndNationalAccountNumbers().get(i) != null) {
				if (accountType.getAccountNumbersAndNationalAccountNumbers().get(i) instanceof AttributedAccountType.AccountNumber) {
					final AttributedAccountType.AccountNumber an = (AttributedAccountType.AccountNumber) accountType.getAccountNumbersAndNationalAccountNumbers()
							.get(i);
					accountNumbers.add(new TransactionAccountNumberImpl(an
							.isInternational() ? AccountNumber.INTERNATIONAL
							: AccountNumber.GERMAN, an.getValue(), an.getRole()
							.value(), an.getDescription()));
				}
				if (accountType.getAccountNumbersAndNationalAccountNumbers().get(i) instanceof AttributedAccountType.NationalAccountNumber) {
					final AttributedAccountType.NationalAccountNumber an = (AttributedAccountType.NationalAccountNumber) accountType.getAccountNumbersAndNationalAccountNumbers()
							.get(i);
					accountNumbers.add(new TransactionAccountNumberImpl(
							AccountNumber.NATIONAL, an.getValue(), an.getFormat(),
							an.getRole().value(), an.getDescription()));
				}
			}

		}
		// When no entry qualifies, the method returns null rather than an empty array, so
		// consumers of the account info must expect null.
		if (accountNumbers.size() == 0) {
			return null;
		}
		return accountNumbers.toArray(new TransactionAccountNumberImpl[accountNumbers
				.size()]);
	}

	/**
	 * Follows the createAccountNumbers pattern for BankCode and NationalBankCode, and treats a
	 * null list like an empty one. A BankCode passes its prefix as the third argument. A
	 * NationalBankCode passes its format there and null as the fourth argument.
	 */
	private static TransactionBankCodeImpl[] createBankCodes(
		final AttributedAccountType accountType)
	{
		final List<TransactionBankCodeImpl> bankCodes = new ArrayList<>();
		if (accountType.getBankCodesAndNationalBankCodes() != null) {

			for (int i = 0; i < accountType.getBankCodesAndNationalBankCodes().size(); i++) {
				if (accountType.getBankCodesAndNationalBankCodes().get(i) != null) {
					if (accountType.getBankCodesAndNationalBankCodes().get(i) instanceof AttributedAccountType.BankCode) {
						final AttributedAccountType.BankCode bc = (AttributedAccountType.BankCode) accountType
								.getBankCodesAndNationalBankCodes().get(i);
						bankCodes.add(new TransactionBankCodeImpl(bc
								.isInternational() ? BankCode.INTERNATIONAL
								: BankCode.GERMAN, bc.getValue(), bc.getPrefix(),
								bc.getRole().value(), bc.getDescription()));
					}
					if (accountType.getBankCodesAndNationalBankCodes().get(i) instanceof AttributedAccountType.NationalBankCode) {
						final AttributedAccountType.NationalBankCode bc = (AttributedAccountType.NationalBankCode) accountType
								.getBankCodesAndNationalBankCodes().get(i);
						bankCodes.add(new TransactionBankCodeImpl(
								BankCode.NATIONAL, bc.getValue(), bc.getFormat(),
								null, bc.getRole().value(), bc.getDescription()));
					}
				}

			}
		}
		// Again, no qualifying entry yields null instead of an empty array.
		if (bankCodes.size() == 0) {
			return null;
		}
		return bankCodes.toArray(new TransactionBankCodeImpl[bankCodes.size()]);
	}
}
