/*
 * Builds the initialisation request that opens an EBICS upload transaction. The constructor checks
 * its arguments, keeps its own copy of the already-encrypted transaction key, and turns the
 * order's signatures into signature XML once. addHeader reuses the shared up/download static
 * header and adds the total segment count. addBody assembles the data-transfer block. That block
 * holds the user signature data, which passes through a stream keyed with the transaction key. It
 * also names the bank encryption key by digest and carries the encrypted transaction key. An
 * optional cross-account pre-validation block and optional additional order info are added when
 * present.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.E002TransactionKey;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.AmountType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataEncryptionInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataTransferRequestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.PreValidationAccountAuthType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountAuthorisation;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.signature.XmlS002Util;
import de.lanvetia.fis.travic.ebics.kernel.util.OrderDataStreamFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Die UploadInitDocumentFactory erzeugt ein neues Upload EbicsRequest Document.
 *
 */
public final class UploadInitDocumentFactory extends UpDnInitDocumentFactory {

	private static final Log LOG = LogFactory.getLog(UploadInitDocumentFactory.class);
	/**
	 * Total number of order-data segments, written into the static header. Zero is accepted, and
	 * negative values are rejected in the constructor.
	 */
	private final int numSegments;
	private final E002TransactionKey transactionKey;
	/**
	 * Private copy of the caller's array, so later changes to the caller's array do not alter the
	 * key sent in the body.
	 */
	private final byte[] encryptedTransactionKey;
	/**
	 * Signature XML built once in the constructor from the upload order's signatures, then
	 * marshalled in addBody.
	 */
	private final String signatureData;
	/**
	 * Optional free text, limited to TransactionControllerBase.ADDITIONALORDERINFO_LEN characters.
	 * Null means the element is left out of the request.
	 */
	private final String additionalOrderInfo;

	public UploadInitDocumentFactory(EbicsUploadTransaction transaction, byte[] nonce, Calendar timestamp,
			int numSegments, byte[] encryptedTransactionKey, E002TransactionKey transactionKey,
			EbicsRsaPublicKey bankEncryptionKey, EbicsRsaPublicKey bankAuthenticationKey, String additionalOrderInfo,
			byte[] encryptionCertDigest, byte[] authenticationCertDigest) {
		super(transaction, nonce, timestamp, bankEncryptionKey, bankAuthenticationKey, encryptionCertDigest,
				authenticationCertDigest);

		LOG.trace(
				"UploadInitDocumentFactory(EbicsUploadTransaction, byte[], Calendar, int, byte[], byte[]) ENTER");

		if (numSegments < 0) {
			throw new IllegalArgumentException(
					Message.get("PARAM_NUMSEGMENTS_IST_NEGATIV_", Integer.toString(numSegments)));
		}
		this.numSegments = numSegments;

		if (transactionKey == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONKEY_IST_NULL"));
		}
		this.transactionKey = transactionKey;

		if (encryptedTransactionKey == null) {
			throw new IllegalArgumentException(Message.get("PARAM_ENCRYPTEDTRANSACTIONKEY_"));
		}
		this.encryptedTransactionKey = ArrayUtil.copyBytes(encryptedTransactionKey);

		// A null value passes this check. Only a non-null string longer than the limit throws.
		if (additionalOrderInfo != null && additionalOrderInfo.length() > TransactionControllerBase.ADDITIONALORDERINFO_LEN) {
			throw new IllegalArgumentException(
					Message.get("PARAM_NONCE_HAT_FALSCHE_L_NGE_", Integer.toString(additionalOrderInfo.length())));
		}
		this.additionalOrderInfo = additionalOrderInfo;

		// The transaction's order must be an UploadOrder; any other order type fails here with
		// ClassCastException.
		UploadOrder uo = (UploadOrder) getTransaction().getOrder();
		this.signatureData = XmlS002Util.createUserSignatureData(uo.getOrderSignatures());

		LOG.trace(
				"UploadInitDocumentFactory(EbicsUploadTransaction, byte[], Calendar, int, byte[], byte[]) LEAVE");
	}

	/**
	 * Der EbicsRequest Header Block categoriziert das EbicsRequest als eines vom Type Initialisierung.
	 * Er teilt der Bank die Sicherheitsmedien-ID, Bestellart, Anz. Segmente und Bestellattribute mit.
	 *
	 * @param ebicsDocument EbicsRequest, dem der Header hinzugefügt wird.
	 */
	@Override
	protected final void addHeader(EbicsRequest ebicsDocument) {

		LOG.trace("addHeader(EbicsDocument) ENTER");

		// The parent fills the elements shared by uploads and downloads and returns the static
		// header, so only the upload-specific segment count is added here.
		StaticHeaderType staticHeader = addCommonUpDnHeaderElements(ebicsDocument);

		// UPLOAD INIT spezifische Anpassungen:
		staticHeader.setNumSegments(BigInteger.valueOf(this.numSegments));

		LOG.trace("addHeader(EbicsDocument) LEAVE");
	}

	/**
	 * Der EbicsRequest Body Block enhält einen DataTransfer mit der Signatur des Benutzers, der
	 * den Upload angestoßen hat, und den Upload Infos für die Bank.
	 *
	 * @param ebicsDocument EbicsRequest, dem der Body hinzugefügt wird.
	 */
	@Override
	protected final void addBody(EbicsRequest ebicsDocument) {

		LOG.trace("addBody(EbicsDocument) ENTER");

		EbicsRequest.Body body = new EbicsRequest.Body();
		DataTransferRequestType dataTransfer = new DataTransferRequestType();
		DataTransferRequestType.SignatureData userSignatures = new DataTransferRequestType.SignatureData();
		userSignatures.setAuthenticate(true);
		// marshallSignatureData returns the Base64 text produced by the transaction-keyed stream.
		// Decoding it here stores the raw bytes as the element value.
		String signatureXmlStr = marshallSignatureData();
		userSignatures.setValue(Base64Converter.decode(signatureXmlStr));
		DataTransferRequestType.DataEncryptionInfo info = new DataTransferRequestType.DataEncryptionInfo();
		info.setAuthenticate(true);
		DataEncryptionInfoType.EncryptionPubKeyDigest encPubkeyDigest = new DataEncryptionInfoType.EncryptionPubKeyDigest();

		// When an encryption certificate digest was given, it identifies the bank key. Otherwise
		// the SHA-256 digest of the bank's public encryption key is used.
		if (getEncryptionCertDigest() != null) {
			encPubkeyDigest.setValue(getEncryptionCertDigest());
		} else {
			encPubkeyDigest.setValue(getBankEncryptionKey().getSha256Digest());
		}

		// The digest algorithm and the version attribute both come from the encryption version of
		// the inherited EBICS_VERSION, so they always match the protocol version in use.
		EncryptionVersion encryptionVersion = EBICS_VERSION.getEncryptionVersion();
		encPubkeyDigest.setAlgorithm(encryptionVersion.getDigestVersion().getAlgorithm());
		encPubkeyDigest.setVersion(encryptionVersion.getVersion());
		info.setEncryptionPubKeyDigest(encPubkeyDigest);

		// This is the transaction key already encrypted for the bank. The plain transactionKey
		// field is used only to build the signature stream.
		info.setTransactionKey(this.encryptedTransactionKey);
		dataTransfer.setDataEncryptionInfo(info);
		dataTransfer.setSignatureData(userSignatures);

		// Kontoübergreifende PreValidations
		EbicsRequest.Body.PreValidation preValidation = new EbicsRequest.Body.PreValidation();
		// Bei vorhandener Vorvalidierung
		PreValidation preModel = ((UploadOrder) getTransaction().getOrder()).getPreValidation();
		// A PreValidation element is added to the body only when the order has a pre-validation
		// model. preModel is read above but used only inside this branch.
		if (((UploadOrder) getTransaction().getOrder()).getPreValidation() != null) {
			// Wenn es Datendigests gibt
			if (preModel.getDataDigestEntrySet().size() > 0) {
				Iterator<Map.Entry<String, byte[]>> it = preModel.getDataDigestEntrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, byte[]> entry = it.next();
					DataDigestType data = new DataDigestType();
					data.setValue(entry.getValue());
					data.setSignatureVersion(entry.getKey());
					preValidation.getDataDigests().add(data);
				}
			}
			// The authenticate flag is set whenever pre-validation exists, even when it carries no
			// digests and no accounts.
			preValidation.setAuthenticate(true);
			Iterator<AccountAuthorisation> it = ((UploadOrder) getTransaction().getOrder()).getPreValidation()
					.getAccountAuthorisations();
			// Each account authorisation becomes one PreValidationAccountAuthType entry, in
			// iterator order.
			while (it.hasNext()) {
				PreValidationAccountAuthType accountAuthorisationXML = new PreValidationAccountAuthType();
				AccountAuthorisation accountAutorisation = it.next();
				addAccount(accountAutorisation, accountAuthorisationXML);
				preValidation.getAccountAuthorisations().add(accountAuthorisationXML);
			}
			body.setPreValidation(preValidation);
		}

		if (additionalOrderInfo != null) {
			dataTransfer.setAdditionalOrderInfo(additionalOrderInfo);
		}
		body.setDataTransfer(dataTransfer);
		ebicsDocument.setBody(body);

		LOG.trace("addBody(EbicsDocument) LEAVE");
	}

	/**
	 * Konvertiert das SignatureData Model als AuftragsSignatur XML String.
	 * @return String mit AuftragsSignatur XML Fragment
	 */
	protected final String marshallSignatureData() {
		// The signature XML is encoded as UTF-8 bytes. UnsupportedEncodingException cannot occur
		// because every Java platform supports UTF-8, so it is wrapped as an UnexpectedException.
		LOG.trace("marshallSignatureData() ENTER");

		InputStream data;
		try {
			data = new ByteArrayInputStream(this.signatureData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new UnexpectedException(e);
		}
		InputStream marshalled = OrderDataStreamFactory
				.createCompressingAndEncodingInputStream(this.transactionKey, data);
		String xmlStr;
		try {
			// The whole stream is read into a single string before it is closed. An IOException is
			// rethrown unchecked.
			xmlStr = StreamUtil.readXmlStream(marshalled);
			marshalled.close();
		} catch (IOException ioe) {
			throw new UnexpectedException(ioe);
		}

		LOG.trace("marshallSignatureData() LEAVE");

		return xmlStr;
	}

	/**
	 * Baut ein kontoübergreifendes Konto für die Prevalidation
	 * @param acc
	 * @param accXML
	 */
	private void addAccount(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
		// Elements are added in this order: bank codes, account numbers, amount, description,
		// account currency, holder. The amount is added only when present, and both the amount
		// currency and the account currency fall back to "EUR" when unset.
		addBankcode(acc, accXML);
		addAccountNumber(acc, accXML);
		if (acc.getAmount() != null) {
			AmountType amount = new AmountType();
			amount.setValue(acc.getAmount());
			if (acc.getCurrencyAmount() != null)
				amount.setCurrency(acc.getCurrencyAmount());
			else
				amount.setCurrency("EUR");
			accXML.setAmount(amount);
		}
		if (acc.getAccountDescription() != null) {
			accXML.setDescription(acc.getAccountDescription());
		}
		if (acc.getAccountCurrency() != null)
			accXML.setCurrency(acc.getAccountCurrency());
		else
			accXML.setCurrency("EUR");
		if (acc.getAccountHolder() != null)
			accXML.setAccountHolder(acc.getAccountHolder());
	}

	/**
	 * Accountnummer in XML 
	 * 
	 * @param acc
	 * @param accXML
	 */
	private void addAccountNumber(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
		// The three number forms are checked independently, so an authorisation holding a Kontonr,
		// an IBAN and a national number yields three entries. Kontonr is flagged
		// international=false and IBAN international=true.
		if (acc.getAccountNumberKontonr() != null) {
			AccountType.AccountNumber accountNumber = new AccountType.AccountNumber();
			accountNumber.setValue(acc.getAccountNumberKontonr());
			accountNumber.setInternational(false);
			accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
		}
		if (acc.getAccountNumberIBAN() != null) {
			AccountType.AccountNumber accountNumber = new AccountType.AccountNumber();
			accountNumber.setValue(acc.getAccountNumberIBAN());
			accountNumber.setInternational(true);
			accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
		}
		if (acc.getAccountNumberNational() != null) {
			AccountType.NationalAccountNumber accountNumber = new AccountType.NationalAccountNumber();
			accountNumber.setValue(acc.getAccountNumberNational());
			// The format is copied as is, even when it is null.
			accountNumber.setFormat(acc.getAccountNumberNationalFormat());
			accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
		}
	}

	/**
	 * Bankcode in XML. Bankcode BLZ, SWIFTBIC und national
	 * 
	 * @param acc
	 * @param accXML
	 */
	private void addBankcode(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
		// BLZ becomes a bank code with international=false and SWIFTBIC one with
		// international=true. Both use the same prefix, and a national code is added as a separate
		// element with its own format.
		if (acc.getBankcodeBLZ() != null) {
			addBankkcode(acc.getBankcodeBLZ(), false, acc.getBankcodePrefix(), accXML);
		}
		if (acc.getBankcodeSWIFTBIC() != null) {
			addBankkcode(acc.getBankcodeSWIFTBIC(), true, acc.getBankcodePrefix(), accXML);
		}
		if (acc.getBankcodeNational() != null) {
			AccountType.NationalBankCode bankCode = new AccountType.NationalBankCode();
			bankCode.setValue(acc.getBankcodeNational());
			bankCode.setFormat(acc.getBankcodeNationalFormat());
			accXML.getBankCodesAndNationalBankCodes().add(bankCode);
		}
	}

	/**
	 * Bankcode in XML
	 * 
	 * @param bank
	 * @param international
	 * @param prefix
	 * @param accXML
	 */
	private void addBankkcode(String bank, boolean international, String prefix, PreValidationAccountAuthType accXML) {
		AccountType.BankCode bankCode = new AccountType.BankCode();
		bankCode.setValue(bank);
		bankCode.setInternational(international);
		// The prefix is set only when non-null; otherwise the element has no prefix.
		if (prefix != null) {
			bankCode.setPrefix(prefix);
		}
		accXML.getBankCodesAndNationalBankCodes().add(bankCode);
	}
}
