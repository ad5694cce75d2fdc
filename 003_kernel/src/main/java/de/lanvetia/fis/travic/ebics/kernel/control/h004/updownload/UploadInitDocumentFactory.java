/*
 * Builds the header and body of the initialisation request of an EBICS H004 upload, on top of the
 * shared up/download init logic of its superclass. The constructor checks its inputs and turns the
 * upload order's signatures into user signature XML once. addHeader writes the segment count into
 * the static header. addBody assembles the data-transfer section from the encrypted transaction
 * key, the bank key digest and the user signatures, which marshallSignatureData compresses and
 * encodes with the plain transaction key. Where the order carries pre-validation data, addBody
 * also maps its digests and account authorisations, and the private add helpers fill in bank
 * codes, account numbers, amounts and currencies.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.E002TransactionKey;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.AmountType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.DataEncryptionInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.DataTransferRequestType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.PreValidationAccountAuthType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountAuthorisation;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.signature.XmlS001Util;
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
 * This class represents the INIT-Phase of an upload order.
 */
public final class UploadInitDocumentFactory extends UpDnInitDocumentFactory {

    private static final Log LOG = LogFactory.getLog(UploadInitDocumentFactory.class);

    /**
     * The number of data segments to be sent.
     *
     * @see #UploadInitDocumentFactory
     * @see #addHeader
     */
    private final int numSegments;

    /**
     * The E002 transaction key used for encryption.
     *
     * @see #UploadInitDocumentFactory
     * @see #marshallSignatureData()
     */
    private final E002TransactionKey transactionKey;

    /**
     * The E002 transaction key used for encryption, encrypted by the bank's (E002) public Key.
     *
     * @see #UploadInitDocumentFactory
     * @see #addBody
     */
    private final byte[] encryptedTransactionKey;
    /**
     * The user signature data of the order. See {@link #marshallSignatureData()}
     *
     * @see #UploadInitDocumentFactory
     * @see #marshallSignatureData()
     */
    private final String signatureData;

    /**
     * The transaction must hold an UploadOrder, because the constructor casts its order to that
     * type; any other order ends construction with a ClassCastException. The base class is set up
     * first, so getTransaction is usable further down.
     */
    public UploadInitDocumentFactory(EbicsUploadTransaction transaction, byte[] nonce,
            Calendar timestamp, int numSegments, byte[] encryptedTransactionKey,
            E002TransactionKey transactionKey, EbicsRsaPublicKey bankEncryptionKey,
            EbicsRsaPublicKey bankAuthenticationKey)  {

        super(transaction, nonce, timestamp, bankEncryptionKey, bankAuthenticationKey);
        LOG.trace("UploadInitDocumentFactory(EbicsUploadTransaction, byte[], Calendar, int, byte[], byte[]) ENTER");

        // Zero is accepted, so a header with NumSegments 0 can be built; only negative counts such
        // as -1 are rejected with an IllegalArgumentException.
        if (numSegments < 0) { // 0 segments are allowed
            throw new IllegalArgumentException(Message.get("PARAM_NUMSEGMENTS_IST_NEGATIV_", Integer.toString(numSegments)));
        }

        this.numSegments = numSegments;

        if (transactionKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONKEY_IST_NULL"));
        }

        this.transactionKey = transactionKey;

        if (encryptedTransactionKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ENCRYPTEDTRANSACTIONKEY_"));
        }

        // Both keys are checked before they are stored. The encrypted key becomes the
        // TransactionKey element in addBody, and the plain key drives marshallSignatureData.
        this.encryptedTransactionKey = ArrayUtil.copyBytes(encryptedTransactionKey);

        final UploadOrder uo = (UploadOrder) getTransaction().getOrder();

        // The signature XML is built once here from the order's signatures and kept as text; each
        // later call of marshallSignatureData works from this same string.
        signatureData = XmlS001Util.createUserSignatureData(uo.getOrderSignatures());
        LOG.trace("UploadInitDocumentFactory(EbicsUploadTransaction, byte[], Calendar, int, byte[], byte[]) LEAVE");
    }

    /**
     * The header consists of static and mutable part. The static part contains all the data known by the client. It
     * helps the server (bank) to check the correctness of the EBICS request.
     *
     * @see UpDnInitDocumentFactory#addCommonUpDnHeaderElements(EbicsRequest)
     */
    @Override
    protected final void addHeader(EbicsRequest ebicsDocument) {
        LOG.trace("addHeader(EbicsDocument) ENTER");
        // The common up/download elements are added first, and the static header they return is
        // then extended. The count is wrapped because the setter takes a BigInteger, so 3 segments
        // becomes BigInteger 3.
        StaticHeaderType staticHeader = addCommonUpDnHeaderElements(ebicsDocument);
        staticHeader.setNumSegments(BigInteger.valueOf(numSegments));
        LOG.trace("addHeader(EbicsDocument) LEAVE");
    }

    /**
     * The body is build from the transaction key, the signature and, if present, the pre-validation data.
     *
     * @see #marshallSignatureData()
     */
    @Override
    protected final void addBody(EbicsRequest ebicsDocument) {

        LOG.trace("addBody(EbicsDocument) ENTER");
        final EbicsRequest.Body body = new EbicsRequest.Body();

        DataTransferRequestType dataTransfer = new DataTransferRequestType();

        DataTransferRequestType.SignatureData userSignatures = new DataTransferRequestType.SignatureData();
        userSignatures.setAuthenticate(true);
        // marshallSignatureData returns text that is Base64-decoded here, so the SignatureData
        // element carries the compressed and encoded bytes rather than the signature XML string
        // itself.
        userSignatures.setValue(Base64Converter.decode(marshallSignatureData()));

        DataTransferRequestType.DataEncryptionInfo info = new DataTransferRequestType.DataEncryptionInfo();
        info.setAuthenticate(true);

        DataEncryptionInfoType.EncryptionPubKeyDigest encPubkeyDigest   = new DataEncryptionInfoType.EncryptionPubKeyDigest();
        // The bank's encryption key is identified by its SHA-256 digest. The algorithm and version
        // written next both come from the encryption version of EBICS_VERSION.
        encPubkeyDigest.setValue(getBankEncryptionKey().getSha256Digest());

        EncryptionVersion encryptionVersion = EBICS_VERSION.getEncryptionVersion();
        encPubkeyDigest.setAlgorithm(encryptionVersion.getDigestVersion().getAlgorithm());
        encPubkeyDigest.setVersion(encryptionVersion.getVersion());

        info.setEncryptionPubKeyDigest(encPubkeyDigest);
        // Only the encrypted form of the key goes into the document; the plain key is used solely
        // to encode the signature data.
        info.setTransactionKey(encryptedTransactionKey);
        dataTransfer.setDataEncryptionInfo(info);
        dataTransfer.setSignatureData(userSignatures);

        // The PreValidation element is created in every case but attached to the body only when
        // the order has pre-validation data. Orders without it produce a body that holds just the
        // data transfer part.
        final EbicsRequest.Body.PreValidation preValidation = new EbicsRequest.Body.PreValidation();

        PreValidation preModel = ((UploadOrder) getTransaction().getOrder()).getPreValidation();
        if (((UploadOrder) getTransaction().getOrder()).getPreValidation() != null) {
            // Each digest entry maps a signature version (the map key) to digest bytes (the
            // value). This gives one DataDigest element per entry, in the iteration order of the
            // entry set.
            if (preModel.getDataDigestEntrySet().size() > 0) {
                for (final Iterator<Map.Entry<String, byte[]>> it = preModel.getDataDigestEntrySet().iterator(); it.hasNext();) {
                    final Map.Entry<String, byte[]> entry = it.next();
                    final DataDigestType data = new DataDigestType();
                    data.setValue(entry.getValue());
                    data.setSignatureVersion(entry.getKey());
                    preValidation.getDataDigests().add(data);
                }
            }
            preValidation.setAuthenticate(true);
            // Each account authorisation yields one PreValidationAccountAuthType filled by
            // addAccount. An empty iterator leaves a PreValidation element with only its digests
            // and the authenticate flag.
            for (final Iterator<AccountAuthorisation> it = ((UploadOrder) getTransaction().getOrder()).getPreValidation()
                .getAccountAuthorisations(); it.hasNext();) {
                final PreValidationAccountAuthType accountAuthorisationXML = new PreValidationAccountAuthType();
                final AccountAuthorisation accountAutorisation = it.next();
                addAccount(accountAutorisation, accountAuthorisationXML);
                preValidation.getAccountAuthorisations().add(accountAuthorisationXML);
            }
            body.setPreValidation(preValidation);
        }

        // The data transfer part is set whether or not pre-validation was added, and the body is
        // attached to the document only once it is complete.
        body.setDataTransfer(dataTransfer);
        ebicsDocument.setBody(body);
        LOG.trace("addBody(EbicsDocument) LEAVE");
    }

    /**
     * Compresses and encodes the user signature data with the transaction key.
     *
     * @return the compressed and encoded signature data
     */
    protected final String marshallSignatureData() {
        LOG.trace("marshallSignatureData() ENTER");
        InputStream data;
        try {
            // The Java platform must support UTF-8, so this exception cannot occur on a conforming
            // runtime; it is still wrapped to satisfy the checked signature.
            data = new ByteArrayInputStream(signatureData.getBytes("UTF-8"));
        }
        catch (final UnsupportedEncodingException e) {
            throw new UnexpectedException(e);
        }

        // The UTF-8 bytes of the stored signature XML are fed to a stream that compresses and
        // encodes them with the transaction key. Reading that stream to the end yields the text
        // that addBody Base64-decodes.
        final InputStream marshalled = OrderDataStreamFactory.createCompressingAndEncodingInputStream(transactionKey, data);

        final String xmlStr;
        try {
            xmlStr = StreamUtil.readXmlStream(marshalled);

            marshalled.close();
        }
        catch (final IOException ioe) {
            // Read and close failures are wrapped in the unchecked UnexpectedException, so addBody
            // and its callers handle no checked exception.
            throw new UnexpectedException(ioe);
        }
        LOG.trace("marshallSignatureData() LEAVE");
        return xmlStr;
    }

    /**
     * Fills one account authorisation element in a fixed order: bank codes, account numbers,
     * amount, description, currency and holder. The amount is written only when present, and its
     * currency falls back to "EUR" when the authorisation has none; for example, amount 100 with
     * no currency gives an amount element with currency EUR. The account currency always gets a
     * value, also defaulting to "EUR".
     */
    private void addAccount(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
        addBankcode(acc, accXML);
        addAccountNumber(acc, accXML);
        if (acc.getAmount() != null) {
            final AmountType amount = new AmountType();
            amount.setValue(acc.getAmount());
            if (acc.getCurrencyAmount() != null) {
                amount.setCurrency(acc.getCurrencyAmount());
            }
            else {
                amount.setCurrency("EUR");
            }
            accXML.setAmount(amount);
        }

        if (acc.getAccountDescription() != null) {
            accXML.setDescription(acc.getAccountDescription());
        }

        if (acc.getAccountCurrency() != null) {
            accXML.setCurrency(acc.getAccountCurrency());
        }
        else {
            accXML.setCurrency("EUR");
        }

        if (acc.getAccountHolder() != null) {
            accXML.setAccountHolder(acc.getAccountHolder());
        }
    }

    /**
     * Adds up to three account number entries to one shared list in a fixed order: the Kontonr
     * value as a non-international number, the IBAN as an international number, and the national
     * number with its format. Any combination may be present, and a null value skips its entry.
     */
    private void addAccountNumber(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
        if (acc.getAccountNumberKontonr() != null) {
            final AccountType.AccountNumber accountNumber = new AccountType.AccountNumber();
            accountNumber.setValue(acc.getAccountNumberKontonr());
            accountNumber.setInternational(false);
            accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
        }
        if (acc.getAccountNumberIBAN() != null) {
            final AccountType.AccountNumber accountNumber = new AccountType.AccountNumber();
            accountNumber.setValue(acc.getAccountNumberIBAN());
            accountNumber.setInternational(true);
            accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
        }
        if (acc.getAccountNumberNational() != null) {
            final AccountType.NationalAccountNumber accountNumber = new AccountType.NationalAccountNumber();
            accountNumber.setValue(acc.getAccountNumberNational());
            accountNumber.setFormat(acc.getAccountNumberNationalFormat());
            accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
        }
    }

    /**
     * Follows the same pattern for bank codes: BLZ as non-international and SWIFT BIC as
     * international, both with the same optional prefix, then the national bank code with its
     * format. Null values skip their entry.
     */
    private void addBankcode(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
        if (acc.getBankcodeBLZ() != null) {
            addBankkcode(acc.getBankcodeBLZ(), false, acc.getBankcodePrefix(), accXML);
        }
        if (acc.getBankcodeSWIFTBIC() != null) {
            addBankkcode(acc.getBankcodeSWIFTBIC(), true, acc.getBankcodePrefix(), accXML);
        }
        if (acc.getBankcodeNational() != null) {
            final AccountType.NationalBankCode bankCode = new AccountType.NationalBankCode();
            bankCode.setValue(acc.getBankcodeNational());
            bankCode.setFormat(acc.getBankcodeNationalFormat());
            accXML.getBankCodesAndNationalBankCodes().add(bankCode);
        }
    }

    /**
     * Builds one BankCode entry and appends it to the list shared with the national bank codes;
     * the prefix attribute is set only when non-null, so a null prefix leaves it absent.
     */
    private void addBankkcode(String bank, boolean international, String prefix, PreValidationAccountAuthType accXML) {
        final AccountType.BankCode bankCode = new AccountType.BankCode();
        bankCode.setValue(bank);
        bankCode.setInternational(international);
        if (prefix != null) {
            bankCode.setPrefix(prefix);
        }
        accXML.getBankCodesAndNationalBankCodes().add(bankCode);
    }
}
