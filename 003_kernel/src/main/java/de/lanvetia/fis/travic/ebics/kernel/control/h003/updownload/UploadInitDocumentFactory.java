/*
 * Builds the request for the initialisation phase of an upload. The constructor checks the segment
 * count and both transaction keys, copies the encrypted key, and builds the user signature XML
 * once from the order's signatures. addHeader extends the common up/down header with NumSegments.
 * addBody adds the signature data, the encryption info and an optional PreValidation block. The
 * signature data is compressed and encoded with the symmetric transaction key. The encryption info
 * names the bank key by digest and carries the encrypted transaction key. PreValidation is filled
 * from the order's data digests and account authorisations. The private account helpers copy each
 * non-null field of an AccountAuthorisation into the XML account element.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.E002TransactionKey;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xmlh003.AccountType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.AmountType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.DataDigestType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.DataEncryptionInfoType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.DataTransferRequestType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.PreValidationAccountAuthType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderType;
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
 * Creates the request of an UPLOAD init phase.
 *
 */
public final class UploadInitDocumentFactory extends UpDnInitDocumentFactory {
  private static final Log LOG = LogFactory.getLog(UploadInitDocumentFactory.class);

  /**
   * Symmetric key used only by marshallSignatureData, to compress and encode the user signature
   * before it is placed in the body.
   */
  private final E002TransactionKey transactionKey;

  /**
   * Anzahl der Segmente.
   */
  private final int numSegments;

  /**
   * Enthaelt den verschlüsselten Transaktionsschlüssel.
   */
  private final byte[] encryptedTransactionKey;

  /**
   * The signature of the user.
   */
  private final String signatureData;

  /**
   * Erzeugt ein <code>UploadInitDocumentFactory</code>.
   *
   * @param theTransaction
   *          Die Transaktion.
   * @param theNonce
   *          Die Nonce.
   * @param theTimestamp
   *          Der Timestamp.
   * @param theNumSegments
   *          Anzahl der Segmente
   * @param theEncryptedTransactionKey
   *          Verschl&uuml;sselter Transaktionsschl&uuml;ssel
   * @param theTransactionKey
   *          Symmetrischer Transaktionsschl&uuml;ssel
   * @param theBankEncryptionKey
   *          bank encryption public key
   * @param theBankAuthenticationKey
   *          bank authentication public key
   */
  public UploadInitDocumentFactory(final EbicsUploadTransaction theTransaction, final byte[] theNonce,
      final Calendar theTimestamp, final int theNumSegments, final byte[] theEncryptedTransactionKey,
      final E002TransactionKey theTransactionKey, EbicsRsaPublicKey theBankEncryptionKey,
      EbicsRsaPublicKey theBankAuthenticationKey) {
    super(theTransaction, theNonce, theTimestamp, theBankEncryptionKey, theBankAuthenticationKey);
    LOG.trace(
        "UploadInitDocumentFactory(EbicsUploadTransaction, byte[], Calendar, int, byte[], byte[]) ENTER");
    // Zero segments is accepted and only negative counts are rejected; the value goes unchanged
    // into NumSegments.
    if (theNumSegments < 0) {
      throw new IllegalArgumentException(Message.get("PARAM_NUMSEGMENTS_IST_NEGATIV_",
          Integer.toString(theNumSegments)));
    }
    numSegments = theNumSegments;

    if (theTransactionKey == null) {
      throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONKEY_IST_NULL"));
    }
    transactionKey = theTransactionKey;

    if (theEncryptedTransactionKey == null) {
      throw new IllegalArgumentException(Message.get("PARAM_ENCRYPTEDTRANSACTIONKEY_"));
    }
    // A copy is kept so that later changes to the caller's array cannot alter the TransactionKey
    // element written in addBody.
    encryptedTransactionKey = ArrayUtil.copyBytes(theEncryptedTransactionKey);

    // The cast requires the transaction's order to be an UploadOrder; any other order type fails
    // here with a ClassCastException.
    final UploadOrder uo = (UploadOrder) getTransaction().getOrder();
    // The signature XML is built once at construction and reused each time marshallSignatureData
    // is called.
    signatureData = XmlS001Util.createUserSignatureData(uo.getOrderSignatures());
    LOG.trace(
        "UploadInitDocumentFactory(EbicsUploadTransaction, byte[], Calendar, int, byte[], byte[]) LEAVE");
  }

  /**
   * Add the #NumSegments element to the header.
   *
   * @param ebicsDocument
   *          The EBICS target document.
   * @see UpDnInitDocumentFactory#addHeader(EbicsRequest)
   */
  @Override
  protected final void addHeader(final EbicsRequest ebicsDocument) {
    LOG.trace("addHeader(EbicsDocument) ENTER");
    // The static header built by addCommonUpDnHeaderElements is extended in place; a factory built
    // with 3 segments writes NumSegments 3.
    StaticHeaderType staticHeader = addCommonUpDnHeaderElements(ebicsDocument);
    staticHeader.setNumSegments(BigInteger.valueOf(numSegments));
    LOG.trace("addHeader(EbicsDocument) LEAVE");
  }

  /**
   * Add the body of the initialisation request.
   *
   * @param ebicsDocument
   *          The EBICS target document.
   */
  @Override
  protected final void addBody(final EbicsRequest ebicsDocument) {
    LOG.trace("addBody(EbicsDocument) ENTER");
    final EbicsRequest.Body body = new EbicsRequest.Body();

    final DataTransferRequestType dataTransfer = new DataTransferRequestType();
    final DataTransferRequestType.SignatureData signatureData = new DataTransferRequestType.SignatureData();
    signatureData.setAuthenticate(Boolean.TRUE);
    // marshallSignatureData returns Base64 text, which is decoded back to bytes because the
    // element stores its value as a byte array.
    signatureData.setValue(Base64Converter.decode(marshallSignatureData()));

    final DataTransferRequestType.DataEncryptionInfo dataEncryptionInfo = new DataTransferRequestType.DataEncryptionInfo();
    dataEncryptionInfo.setAuthenticate(Boolean.TRUE);
    final DataEncryptionInfoType.EncryptionPubKeyDigest digest = new DataEncryptionInfoType.EncryptionPubKeyDigest();
    // The SHA-256 digest of the bank's encryption key tells the bank which of its keys the
    // transaction key was encrypted with.
    digest.setValue(getBankEncryptionKey().getSha256Digest());
    // The algorithm and the version both come from the same encryption version of EBICS_VERSION,
    // so the digest description stays consistent.
    final EncryptionVersion encVersion = EBICS_VERSION.getEncryptionVersion();
    digest.setAlgorithm(encVersion.getDigestVersion().getAlgorithm());
    digest.setVersion(encVersion.getVersion());
    dataEncryptionInfo.setEncryptionPubKeyDigest(digest);

    dataEncryptionInfo.setTransactionKey(encryptedTransactionKey);
    dataTransfer.setDataEncryptionInfo(dataEncryptionInfo);
    dataTransfer.setSignatureData(signatureData);
    // PreValidation is attached before DataTransfer. If the order carries no PreValidation model,
    // the body simply has no such element.
    addPreValidation(body);
    body.setDataTransfer(dataTransfer);
    ebicsDocument.setBody(body);
    LOG.trace("addBody(EbicsDocument) LEAVE");
  }

  /**
   * Adds the PreValidation element to the body.
   *
   * @param body
   *          The body to which to add the element.
   */
  private void addPreValidation(final EbicsRequest.Body body) {
    // The XML element is always created but is only attached to the body when the order actually
    // has a PreValidation model.
    final EbicsRequest.Body.PreValidation preValidation = new EbicsRequest.Body.PreValidation();

    final PreValidation preModel = ((UploadOrder) getTransaction().getOrder()).getPreValidation();

    if (((UploadOrder) getTransaction().getOrder()).getPreValidation() != null) {

      // Each map entry becomes one DataDigest: the key is written as the signature version and the
      // value as the digest bytes.
      if (preModel.getDataDigestEntrySet().size() > 0) {
        final Iterator<Map.Entry<String, byte[]>> it = preModel.getDataDigestEntrySet().iterator();
        while (it.hasNext()) {
          final Map.Entry<String, byte[]> entry = it.next();
          DataDigestType data = new DataDigestType();
          data.setValue(entry.getValue());
          data.setSignatureVersion(entry.getKey());
          preValidation.getDataDigests().add(data);
        }
      }
      // The PreValidation block is marked authenticate=true, so it is covered by the request's
      // authentication signature just like the header.
      preValidation.setAuthenticate(true);
      // Each AccountAuthorisation of the model becomes exactly one PreValidationAccountAuthType,
      // in iteration order.
      final Iterator<AccountAuthorisation> it = ((UploadOrder) getTransaction().getOrder()).getPreValidation()
          .getAccountAuthorisations();

      while (it.hasNext()) {
        final PreValidationAccountAuthType accountAuthorisationXML = new PreValidationAccountAuthType();
        final AccountAuthorisation accountAutorisation = it.next();
        addAccount(accountAutorisation, accountAuthorisationXML);
        preValidation.getAccountAuthorisations().add(accountAuthorisationXML);
      }
      body.setPreValidation(preValidation);
    }

  }

  /**
   * Reads and compresses the signature data.
   *
   * @return The signature data as a Base64-encoded String.
   */
  protected final String marshallSignatureData() {
    LOG.trace("marshallSignatureData() ENTER");

    InputStream data;
    try {
      // Encoding with UTF-8 cannot fail, because every Java platform must support that charset.
      // The checked exception is therefore only wrapped as unexpected.
      data = new ByteArrayInputStream(signatureData.getBytes("UTF-8")); //$NON-NLS-1$
    } catch (UnsupportedEncodingException e) {
      throw new UnexpectedException(e);
    }
    // The returned stream uses the transaction key to compress and encode the UTF-8 signature
    // bytes; reading it yields the Base64 text that addBody decodes.
    final InputStream marshalled = OrderDataStreamFactory.createCompressingAndEncodingInputStream(transactionKey,
        data);
    String xmlStr;
    try {
      // The whole stream is read into one string before it is closed, so the complete encoded
      // signature is held in memory.
      xmlStr = StreamUtil.readXmlStream(marshalled);
      marshalled.close();
    } catch (IOException ioe) {
      throw new UnexpectedException(ioe);
    }
    LOG.trace("marshallSignatureData() LEAVE");
    return xmlStr;
  }

  /**
   * Fields are added in a fixed order: bank codes, then account numbers, then amount, description,
   * currency and holder.
   */
  private void addAccount(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
    addBankcode(acc, accXML);
    addAccountNumber(acc, accXML);

    // An amount is written only when present. Its currency falls back to "EUR", so an amount of
    // 100 with no currency is sent as 100 EUR.
    if (acc.getAmount() != null) {
      AmountType amount = new AmountType();
      amount.setValue(acc.getAmount());
      if (acc.getCurrencyAmount() != null) {
        amount.setCurrency(acc.getCurrencyAmount());
      } else {
        amount.setCurrency("EUR");
      }
      accXML.setAmount(amount);
    }

    if (acc.getAccountDescription() != null) {
      accXML.setDescription(acc.getAccountDescription());
    }

    // Unlike the other optional fields, the account currency is always written, with "EUR" when
    // the model has none.
    if (acc.getAccountCurrency() != null) {
      accXML.setCurrency(acc.getAccountCurrency());
    } else {
      accXML.setCurrency("EUR");
    }

    if (acc.getAccountHolder() != null) {
      accXML.setAccountHolder(acc.getAccountHolder());
    }

  }

  /**
   * Up to three entries go into the same mixed list, in this order. The Kontonr is marked
   * non-international and the IBAN international. The national number carries its own format.
   */
  private void addAccountNumber(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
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
      accountNumber.setFormat(acc.getAccountNumberNationalFormat());
      accXML.getAccountNumbersAndNationalAccountNumbers().add(accountNumber);
    }
  }

  /**
   * A BLZ is written as a non-international bank code and a SWIFT BIC as an international one.
   * Both use the same bank code prefix. A national bank code is added with its format.
   */
  private void addBankcode(AccountAuthorisation acc, PreValidationAccountAuthType accXML) {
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
   * Shared by the BLZ and BIC cases. The prefix attribute is set only when one is given, otherwise
   * it is left out.
   */
  private void addBankkcode(String bank, boolean international, String prefix, PreValidationAccountAuthType accXML) {
    AccountType.BankCode bankCode = new AccountType.BankCode();
    bankCode.setValue(bank);
    bankCode.setInternational(international);
    if (prefix != null) {
      bankCode.setPrefix(prefix);
    }
    accXML.getBankCodesAndNationalBankCodes().add(bankCode);
  }
}
