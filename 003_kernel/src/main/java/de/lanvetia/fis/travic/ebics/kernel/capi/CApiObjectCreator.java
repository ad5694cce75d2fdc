/*
 * Builds kernel model and parameter objects from flat argument lists: each public static method
 * takes primitives, strings, arrays or already built model objects and forwards them to one
 * constructor, often in a different order. Parameters in many methods are listed alphabetically by
 * name, while the constructors expect their own order, so this mapping is where argument positions
 * must be kept right. Five methods share the private createFileFormat helper, which yields no file
 * format when no name is given. Two methods do more than forward: createService resolves a legacy
 * format string through two mapping tables, and createServerParameters turns raw bank key bytes
 * into Base64 certificate strings when it can. The class has no fields, so its methods can be
 * called in any order.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.kernel.api.main.FormatMapping;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountHolder;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AdressInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Amount;
import de.lanvetia.fis.travic.ebics.kernel.api.model.AuthOrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.CustomerAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Description;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsURL;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountHolder;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAccountNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionAmount;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TransactionBankCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserId;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserPermission;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.CoreAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.GermanAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountHolderImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AdressInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AmountImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.AuthOrderInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.BankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.BankInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.CustomerAccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.DescriptionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsParameterImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsURLImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.FileFormatImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HAAResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HIAResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HKDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPBResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HPDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HTDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZOrderDetailsImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.INIResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.PartnerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.SignerInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountHolderImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAccountNumberImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionAmountImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.TransactionBankCodeImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.UserIdImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.UserInfoImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.UserPermissionImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.WSSResultImpl;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

/**
 * Class to create model objects from supplied parameters.
 */
public final class CApiObjectCreator {

  /**
   * Together with the final class this keeps the type from being instantiated or subclassed; every
   * member is static.
   */
  private CApiObjectCreator() {
    // Hide default constructor
  }

  /**
   * Passes both arrays through in parameter order; nothing here checks that their lengths match.
   */
  public static AccountInfoImpl createAccountInfoImpl(
      final AccountNumber[] jaccountNumbers, final BankCode[] jbankCodes) {
    return new AccountInfoImpl(jaccountNumbers, jbankCodes);
  }

  public static AccountHolderImpl createAccountHolderImpl(final String name) {
    return new AccountHolderImpl(name);
  }

  /**
   * Parameters arrive as format, number, type, but the constructor wants type first and format
   * last, so ("X", "123", 1) becomes AccountNumberImpl(1, "123", "X"); swapping format and number
   * would still compile because both are Strings.
   */
  public static AccountNumberImpl createAccountNumberImpl(
      final String format, final String number, final int type) {
    return new AccountNumberImpl(type, number, format);
  }

  public static AdressInfoImpl createAdressInfoImpl(
      final String city,
      final String country,
      final String name,
      final String postCode,
      final String region,
      final String street) {
    // The parameters are alphabetical (city, country, name, postCode, region, street) and the
    // constructor takes name, street, postCode, city, region, country; all six are Strings, so a
    // wrong position here compiles and silently mixes fields.
    return new AdressInfoImpl(name, street, postCode, city, region, country);
  }

  public static AmountImpl createAmountImpl(
      final BigDecimal maxAmount, final String maxAmountCurrency) {
    // Amount arrives first but the constructor expects the currency first.
    return new AmountImpl(maxAmountCurrency, maxAmount);
  }

  /**
   * The file format is assembled from fileFormatName and fileFormatCountryCode through
   * createFileFormat, so a null name leaves the order info without a file format even when a
   * country code is given.
   */
  public static AuthOrderInfoImpl createAuthOrderInfoImpl(
      final String description,
      final int numSigRequired,
      final String orderFormat,
      final String orderType,
      final String fileFormatName,
      final String fileFormatCountryCode,
      final String transferType,
      final Service service) {
    // Constructor order is orderType, file format, transferType, orderFormat, description,
    // numSigRequired, service; the three String values in the middle can be swapped without any
    // compile error.
    return new AuthOrderInfoImpl(
        orderType,
        createFileFormat(fileFormatName, fileFormatCountryCode),
        transferType,
        orderFormat,
        description,
        numSigRequired,
        service);
  }

  public static BankCodeImpl createBankCodeImpl(
      final String format, final String number, final String prefix, final int type) {
    // Only type moves, to the first position; number, format and prefix keep their relative order.
    return new BankCodeImpl(type, number, format, prefix);
  }

  public static BankInfoImpl createBankInfoImpl(
      final String hostId, final EbicsParameter[] parameters) {
    return new BankInfoImpl(hostId, parameters);
  }

  /**
   * new BigDecimal(double) keeps the exact binary value of the double, not its shortest decimal
   * form: 0.1 yields 0.1000000000000000055511151231257827021181583404541015625 while 0.5 yields
   * exactly 0.5. A NaN or infinite argument throws NumberFormatException.
   */
  public static BigDecimal createBigDecimal(final double arg) {
    return new BigDecimal(arg);
  }

  public static CApiAccountParameters createCApiAccountParameters(
      final CoreAccountParameters core,
      final GermanAccountParameters german,
      final InternationalAccountParameters international,
      final NationalAccountParameters national) {
    // The parameters are alphabetical (core, german, international, national) while the
    // constructor wants german, national, international, core.
    return new CApiAccountParameters(german, national, international, core);
  }

  public static CApiPrevalidationDataDigest createCApiPrevalidationDataDigest(
      final String signatureVersion, final byte[] dataDigest) {
    return new CApiPrevalidationDataDigest(signatureVersion, dataDigest);
  }

  /**
   * Six of the seven values are longs, so a wrong position compiles and runs; the mapping below
   * must be checked by name, not by type.
   */
  public static CApiCallbacks createCApiCallbacks(
      final long decryptAddress,
      final long persisterDeleteAddress,
      final long persisterPersistAddress,
      final long progressChangedAddress,
      final long signAddress,
      final String certificate,
      final long signA004Address) {
    // Constructor order is persist, delete, progress, sign, decrypt, then the certificate string,
    // with signA004Address last.
    return new CApiCallbacks(
        persisterPersistAddress,
        persisterDeleteAddress,
        progressChangedAddress,
        signAddress,
        decryptAddress,
        certificate,
        signA004Address);
  }

  /**
   * The five values pass straight through in parameter order; the mixed Address/Adress spellings
   * do not affect positions.
   */
  public static CApiWebSocketEventHandler createCApiWebSocketEventHandler(
      final long onEbicsHAAServiceAddress,
      final long onEbicsHAAOrderTypeAdress,
      final long onInfoMessageAdress,
      final long onErrorAdress,
      final long onCloseAdress) {
    return new CApiWebSocketEventHandler(
        onEbicsHAAServiceAddress,
        onEbicsHAAOrderTypeAdress,
        onInfoMessageAdress,
        onErrorAdress,
        onCloseAdress);
  }

  public static CApiDialog createCApiDialog(
      final CApiCallbacks callbacks,
      final CApiProduct product,
      final ServerParameters server,
      final UserParameters juser,
      final String systemId) {
    // Reordered to server, user, callbacks, systemId, product; the callbacks and product can be
    // ones built by createCApiCallbacks and createCApiProduct.
    return new CApiDialog(server, juser, callbacks, systemId, product);
  }

  public static CApiOrder createCApiOrder(
      final String attributes,
      final String id,
      final String type,
      final String fileFormatName,
      final String fileFormatCountyCode) {
    // The type goes first, then a file format built from the name and fileFormatCountyCode (null
    // when the name is null), then id and attributes.
    return new CApiOrder(type, createFileFormat(fileFormatName, fileFormatCountyCode), id, attributes);
  }

  public static CApiOrderParameters createCApiOrderParameters(
      final long startDate,
      final long endDate,
      final String[] genericNames,
      final String[] genericValues,
      final String[] genericTypes) {
    // Both dates stay long values without conversion; the three generic arrays are forwarded as
    // parallel arrays in names, values, types order, and their lengths are not compared here.
    return new CApiOrderParameters(startDate, endDate, genericNames, genericValues, genericTypes);
  }

  public static CApiOrderSignature createCApiOrderSignature(
      final byte[] data, final String partnerId) {
    // partnerId moves ahead of the data bytes.
    return new CApiOrderSignature(partnerId, data);
  }

  public static CApiProduct createCApiProduct(
      final String instituteId, final String languageCode, final String name) {
    // Constructor order is languageCode, instituteId, name.
    return new CApiProduct(languageCode, instituteId, name);
  }

  public static CApiResult createCApiResult(
      final Result result, final int code, final String errorMessage) {
    return new CApiResult(result, code, errorMessage);
  }

  public static CApiReturnCode createCApiReturnCode(
      final int code, final String errorMessage) {
    // Delegates to the static factory on CApiReturnCode instead of a constructor, so how the code
    // and message become a return code is decided there.
    return CApiReturnCode.createCApiReturnCode(code, errorMessage);
  }

  public static CoreAccountParameters createCoreAccountParameters(
      final String currencyMaxAmount,
      final String description,
      final String holder,
      final BigDecimal maxAmount) {
    // Constructor order is holder, description, maxAmount, currencyMaxAmount; the currency, first
    // among the parameters, goes last.
    return new CoreAccountParameters(holder, description, maxAmount, currencyMaxAmount);
  }

  public static CustomerAccountInfoImpl createCustomerAccountInfoImpl(
      final String accountId,
      final String currency,
      final String description,
      final AccountHolder jaccountHolder,
      final AccountNumber[] jaccountNumbers,
      final BankCode[] jbankCodes) {
    // accountId, currency and description keep their places; the holder moves behind both arrays.
    return new CustomerAccountInfoImpl(
        accountId, currency, description, jaccountNumbers, jbankCodes, jaccountHolder);
  }

  public static DescriptionImpl createDescriptionImpl(final String key, final String value) {
    return new DescriptionImpl(key, value);
  }

  public static DownloadFileInfo createDownloadFileInfo(
      final String filename, final String tempDir) {
    // filename and tempDir pass straight through in the same order.
    return new DownloadFileInfo(filename, tempDir);
  }

  public static EbicsParameterImpl createEbicsParameterImpl(
      final String key, final String value) {
    return new EbicsParameterImpl(key, value);
  }

  public static EbicsURLImpl createEbicsURLImpl(final String url, final long valid) {
    // valid is forwarded as the raw long, with no conversion.
    return new EbicsURLImpl(url, valid);
  }

  public static HAAResultImpl createHAAResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long haaResultTimestampBankParameter,
      final String[] orderTypes,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId,
      final Service[] service) {
    // technicalReturnCode moves to the front; bankReturnCode, data and the timestamp follow, then
    // orderTypes, transactionId and the service array.
    return new HAAResultImpl(
        technicalReturnCode,
        bankReturnCode,
        data,
        haaResultTimestampBankParameter,
        orderTypes,
        transactionId,
        service);
  }

  /**
   * All fourteen values are forwarded in exactly the parameter order, so no remapping is needed;
   * orderId is the last argument.
   */
  public static HIAResultImpl createHIAResultImpl(
      final byte[] authentificationPubKeyDigest,
      final String authentificationPubKeyExponent,
      final String authentificationPubKeyModulus,
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final byte[] encryptionPubKeyDigest,
      final String encryptionPubKeyExponent,
      final String encryptionPubKeyModulus,
      final long hiaResultTimestampBankParameter,
      final String partnerId,
      final TechnicalReturnCode technicalReturnCode,
      final long timestamp,
      final String userId,
      final String orderId) {
    return new HIAResultImpl(
        authentificationPubKeyDigest,
        authentificationPubKeyExponent,
        authentificationPubKeyModulus,
        bankReturnCode,
        data,
        encryptionPubKeyDigest,
        encryptionPubKeyExponent,
        encryptionPubKeyModulus,
        hiaResultTimestampBankParameter,
        partnerId,
        technicalReturnCode,
        timestamp,
        userId,
        orderId);
  }

  /**
   * The seven values pass through unchanged in order.
   */
  public static HKDResultImpl createHKDResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long hKDResultTimestampBankParameter,
      final PartnerInfo jpartnerInfo,
      final UserInfo[] juserInfos,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId) {
    return new HKDResultImpl(
        bankReturnCode,
        data,
        hKDResultTimestampBankParameter,
        jpartnerInfo,
        juserInfos,
        technicalReturnCode,
        transactionId);
  }

  public static HPBResultImpl createHPBResultImpl(
      final String[] authenticationCertificates,
      final byte[] authenticationKey,
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final String[] encryptionCertificates,
      final byte[] encryptionKey,
      final long hPBResultTimestampBankParameter,
      final TechnicalReturnCode technicalReturnCode,
      final long timestampAuthenticationKey,
      final long timestampEncryptionKey,
      final boolean trustworthy) {
    // Return codes and data come first, then the timestamp, both key arrays, both key timestamps
    // and both certificate arrays, with trustworthy last; in each pair authentication precedes
    // encryption.
    return new HPBResultImpl(
        technicalReturnCode,
        bankReturnCode,
        data,
        hPBResultTimestampBankParameter,
        authenticationKey,
        encryptionKey,
        timestampAuthenticationKey,
        timestampEncryptionKey,
        authenticationCertificates,
        encryptionCertificates,
        trustworthy);
  }

  /**
   * Eighteen values with several adjacent booleans, so a misplaced flag compiles silently.
   */
  public static HPDResultImpl createHPDResultImpl(
      final String[] authArray,
      final BankReturnCode bankReturnCode,
      final boolean clientDataDownloadSupported,
      final byte[] data,
      final boolean downloadableOrderDataSupported,
      final String[] encryArray,
      final long hPDResultTimestampBankParameter,
      final String hostID,
      final String institute,
      final EbicsURL[] jurls,
      final boolean preValidationSupported,
      final String[] protArray,
      final boolean recoverySupported,
      final String[] signArray,
      final TechnicalReturnCode technicalReturnCode,
      final boolean x509DataPersistent,
      final boolean x509DataSupported,
      final byte[] transactionId) {
    // Constructor order: return codes, data, timestamp, the two download flags, host and
    // institute, the prevalidation and recovery flags, URLs, then protArray, authArray,
    // encryArray, signArray; x509DataSupported goes before x509DataPersistent, the reverse of the
    // parameters, and transactionId is last.
    return new HPDResultImpl(
        technicalReturnCode,
        bankReturnCode,
        data,
        hPDResultTimestampBankParameter,
        clientDataDownloadSupported,
        downloadableOrderDataSupported,
        hostID,
        institute,
        preValidationSupported,
        recoverySupported,
        jurls,
        protArray,
        authArray,
        encryArray,
        signArray,
        x509DataSupported,
        x509DataPersistent,
        transactionId);
  }

  public static HTDResultImpl createHTDResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long hVTResultTimestampBankParameter,
      final PartnerInfo jpartnerInfo,
      final UserInfo juserInfo,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId) {
    // The parameter named hVTResultTimestampBankParameter is the third argument here; a single
    // UserInfo, not an array, is forwarded.
    return new HTDResultImpl(
        bankReturnCode,
        data,
        hVTResultTimestampBankParameter,
        jpartnerInfo,
        juserInfo,
        technicalReturnCode,
        transactionId);
  }

  public static HVDResultImpl createHVDResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final boolean dataAvailable,
      final byte[] dataDigest,
      final String signatureVersion,
      final int dataSize,
      final boolean detailsAvailable,
      final String displayFile,
      final long hVDResultTimestampBankParameter,
      final SignerInfo[] jsignerInfos,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId) {
    // After the technical code, bank code, data and timestamp come dataDigest, signatureVersion,
    // displayFile, then the two availability flags, dataSize, signer infos and transactionId.
    return new HVDResultImpl(
        technicalReturnCode,
        bankReturnCode,
        data,
        hVDResultTimestampBankParameter,
        dataDigest,
        signatureVersion,
        displayFile,
        dataAvailable,
        detailsAvailable,
        dataSize,
        jsignerInfos,
        transactionId);
  }

  public static HVTResultImpl createHVTResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long hVTResultTimestampBankParameter,
      final OrderInfo[] jorderInfos,
      final int numOrderInfo,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId) {
    // numOrderInfo is passed separately from the jorderInfos array; it is not derived from the
    // array length here.
    return new HVTResultImpl(
        bankReturnCode,
        data,
        hVTResultTimestampBankParameter,
        jorderInfos,
        numOrderInfo,
        technicalReturnCode,
        transactionId);
  }

  public static HVUOrderDetailsImpl createHVUOrderDetailsImpl(
      final int hVUOrderDetailsNumSigDone,
      final int hVUOrderDetailsNumSigRequired,
      final int hVUOrderDetailsOrderDataSize,
      final long hVUOrderDetailsOriginatorTimeStamp,
      final SignerInfo[] jsignerInfos,
      final String orderId,
      final String orderType,
      final String fileFormatName,
      final String fileFormatCountryCode,
      final String originatorName,
      final String originatorPartnerId,
      final String originatorUserId,
      final boolean readyToBeSigned,
      final String additionalOrderInfo,
      final Service service) {
    // Order type and file format move to the front; numSigRequired goes before numSigDone, the
    // reverse of the parameters, and both are ints.
    return new HVUOrderDetailsImpl(
        orderType,
        createFileFormat(fileFormatName, fileFormatCountryCode),
        orderId,
        hVUOrderDetailsOrderDataSize,
        readyToBeSigned,
        hVUOrderDetailsNumSigRequired,
        hVUOrderDetailsNumSigDone,
        originatorPartnerId,
        originatorUserId,
        originatorName,
        hVUOrderDetailsOriginatorTimeStamp,
        jsignerInfos,
        additionalOrderInfo,
        service);
  }

  public static HVUResultImpl createHVUResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long hVUResultIimestampBankParameter,
      final HVUOrderDetails[] jhvuOrderDetails,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId) {
    // technicalReturnCode moves to the front; the rest keep their relative order.
    return new HVUResultImpl(
        technicalReturnCode,
        bankReturnCode,
        data,
        hVUResultIimestampBankParameter,
        jhvuOrderDetails,
        transactionId);
  }

  /**
   * Takes twenty-five values, and the two file format Strings collapse into one FileFormat
   * argument; the total amount stays a double and is not turned into a BigDecimal here.
   */
  public static HVZOrderDetailsImpl createHVZOrderDetailsImpl(
      final String currency,
      final boolean dataAvailable,
      final byte[] dataDigest,
      final String signatureVersion,
      final boolean detailAvailable,
      final String firstOrderPartyInfo,
      final int hVZOrderDetailsNumSigDone,
      final int hVZOrderDetailsNumSigRequired,
      final int hVZOrderDetailsOrderDataSize,
      final long hVZOrderDetailsOriginatorTimestamp,
      final double hVZOrderDetailsTotalAmount,
      final int creditIndicator,
      final int hVZOrderDetailsTotalOrders,
      final AccountInfo jfirstOrderAccountInfo,
      final SignerInfo[] jsignerInfos,
      final String orderId,
      final String orderType,
      final String fileFormatName,
      final String fileFormatCountryCode,
      final String originatorName,
      final String originatorPartnerId,
      final String originatorUserId,
      final boolean readyToBeSigned,
      final String additionalOrderInfo,
      final Service service) {
    // numSigRequired precedes numSigDone and the currency, total amount, credit indicator and
    // total orders follow the signer infos; several adjacent ints and booleans make a misplaced
    // value compile silently.
    return new HVZOrderDetailsImpl(
        orderType,
        createFileFormat(fileFormatName, fileFormatCountryCode),
        orderId,
        hVZOrderDetailsOrderDataSize,
        dataDigest,
        signatureVersion,
        readyToBeSigned,
        hVZOrderDetailsNumSigRequired,
        hVZOrderDetailsNumSigDone,
        originatorPartnerId,
        originatorUserId,
        originatorName,
        hVZOrderDetailsOriginatorTimestamp,
        jsignerInfos,
        currency,
        hVZOrderDetailsTotalAmount,
        creditIndicator,
        hVZOrderDetailsTotalOrders,
        dataAvailable,
        detailAvailable,
        firstOrderPartyInfo,
        jfirstOrderAccountInfo,
        additionalOrderInfo,
        service);
  }

  /**
   * Only the name decides whether a format exists: (null, "DE") gives null, while ("X", null)
   * gives a FileFormatImpl with a null country code.
   */
  private static FileFormat createFileFormat(String name, String countryCode) {
    if (name == null) {
      return null;
    } else {
      return new FileFormatImpl(name, countryCode);
    }
  }

  public static HVZResultImpl createHVZResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long hVZResultTimestampBankParameter,
      final HVZOrderDetails[] jhvzOrderDetails,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] transactionId) {
    // Unlike the other result factories here, data comes before bankReturnCode in this constructor
    // call.
    return new HVZResultImpl(
        technicalReturnCode,
        data,
        bankReturnCode,
        hVZResultTimestampBankParameter,
        jhvzOrderDetails,
        transactionId);
  }

  public static INIResultImpl createINIResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final long iniresultTimestamp,
      final long iniresultTimestampBankParameter,
      final String partnerId,
      final TechnicalReturnCode technicalReturnCode,
      final String userId,
      final String orderId) {
    // iniresultTimestampBankParameter goes fourth and iniresultTimestamp seventh, both longs; the
    // fixed "A004" is inserted before orderId and is not taken from the caller.
    return new INIResultImpl(
        technicalReturnCode,
        bankReturnCode,
        data,
        iniresultTimestampBankParameter,
        userId,
        partnerId,
        iniresultTimestamp,
        "A004",
        orderId);
  }

  public static WSSResultImpl createWSSResultImpl(
      final BankReturnCode bankReturnCode,
      final TechnicalReturnCode technicalReturnCode,
      final byte[] data,
      final String url,
      final String token,
      final boolean ott,
      final long validity,
      final String partnerId,
      final String userId) {
    // Only technicalReturnCode moves, to the front; all other values keep parameter order.
    return new WSSResultImpl(
        technicalReturnCode, bankReturnCode, data, url, token, ott, validity, partnerId, userId);
  }

  public static InternationalAccountParameters createInternationalAccountParameters(
      final String bankcodePrefix,
      final String currency,
      final String iban,
      final String swiftBic) {
    // Constructor order is swiftBic, bankcodePrefix, iban, currency.
    return new InternationalAccountParameters(swiftBic, bankcodePrefix, iban, currency);
  }

  public static GermanAccountParameters createGermanAccountParameters(
      final String accountNumber, final String bankcode) {
    // bankcode precedes accountNumber.
    return new GermanAccountParameters(bankcode, accountNumber);
  }

  public static NationalAccountParameters createNationalAccountParameters(
      final String accountNumber,
      final String accountNumberFormat,
      final String bankcode,
      final String bankcodeFormat) {
    // The bank code and its format come first, then the account number and its format.
    return new NationalAccountParameters(
        bankcode, bankcodeFormat, accountNumber, accountNumberFormat);
  }

  public static OrderInfoImpl createOrderInfoImpl(
      final Description[] descriptions,
      final long executionDateMilliseconds,
      final TransactionAccountInfo[] jaccountInfos,
      final TransactionAmount jamount,
      final String orderFormat,
      final String msgNameValue,
      final String variant,
      final String version,
      final String format) {
    // orderFormat goes first, then account infos, execution date, amount and descriptions;
    // msgNameValue, variant, version and format keep their order at the end.
    return new OrderInfoImpl(
        orderFormat, jaccountInfos, executionDateMilliseconds, jamount, descriptions, msgNameValue, variant, version, format);
  }

  public static PartnerInfoImpl createPartnerInfoImpl(
      final CustomerAccountInfo[] jaccountInfos,
      final AdressInfo jadressInfo,
      final BankInfo jbankInfo,
      final AuthOrderInfo[] orderInfos) {
    // Constructor order is address, bank, account infos, order infos.
    return new PartnerInfoImpl(jadressInfo, jbankInfo, jaccountInfos, orderInfos);
  }

  public static ResultImpl createResultImpl(
      final BankReturnCode bankReturnCode,
      final byte[] data,
      final TechnicalReturnCode technicalReturnCode,
      final String orderId,
      final byte[] transactionId) {
    // technicalReturnCode goes first, then bank code, data, orderId, transactionId.
    return new ResultImpl(technicalReturnCode, bankReturnCode, data, orderId, transactionId);
  }

  public static Service createService(
      final String serviceName,
      final String serviceScope,
      final String serviceOption,
      final String serviceContainer,
      final String msgNameValue,
      final String variant,
      final String version,
      final String format) {
    // The eight Strings pass through in the same order.
    return new Service(serviceName, serviceScope, serviceOption, serviceContainer, msgNameValue, variant, version, format);
  }

  /**
   * Looks up the legacy format in the DE mapping first and only on null in the FR mapping, so a
   * string known to both resolves to the DE entry; null comes back when neither knows it.
   */
  public static Service createService(final String oldFormat) {
    Service service = FormatMapping.getMapping(FormatMapping.Mapping.DE).get(oldFormat);
    if (service == null) {
      service = FormatMapping.getMapping(FormatMapping.Mapping.FR).get(oldFormat);
    }
    return service;
  }

  /**
   * Keys and certificates fill the same constructor slots in two ways: with both key arrays
   * present, each is decoded into certificates and the first of each is DER encoded and Base64
   * converted into the last two arguments while the raw key slots get null; otherwise the raw keys
   * go in and both certificate strings are null. Both paths pass false fourth and convert
   * tlsVersion through TlsVersion.getTlsVersionFromString.
   */
  public static ServerParameters createServerParameters(
      final byte[] authenticationKey,
      final String ebicsVersion,
      final byte[] encryptionKey,
      final String hostId,
      final boolean httpProxy,
      final String originatingHost,
      final String proxyDomain,
      final String proxyHost,
      final String proxyPassword,
      final int proxyPort,
      final String proxyUser,
      final String serverUrl,
      final String[] x509Certificates,
      final String regexEnabledCipherSuites,
      final String tlsVersion) {
    try {
      // A single null key sends both keys down the raw path.
      if (authenticationKey != null && encryptionKey != null) {
        // The authentication key is decoded first; if it throws, the encryption key is never tried
        // and both raw arrays end up in the fallback constructor.
        X509Certificate[] authenticationCerts = CryptoServiceFactory.getInstance().createCertificates(authenticationKey);
        X509Certificate[] encryptionCerts = CryptoServiceFactory.getInstance().createCertificates(encryptionKey);
        // The encryption certificate string precedes the authentication one in the last two
        // arguments, and only index 0 of each certificate array is used.
        return new ServerParameters(
            ebicsVersion,
            serverUrl,
            TlsVersion.getTlsVersionFromString(tlsVersion),
            false,
            x509Certificates,
            hostId,
            null,
            null,
            proxyHost,
            proxyPort,
            proxyUser,
            proxyPassword,
            proxyDomain,
            originatingHost,
            httpProxy,
            regexEnabledCipherSuites,
            Base64Converter.encode(encryptionCerts[0].getEncoded()),
            Base64Converter.encode(authenticationCerts[0].getEncoded()));
      }
    } catch (GeneralSecurityException e) {
      // No certificates could be created. Ignore it
    }
    // Reached when a key is missing or decoding threw GeneralSecurityException, e.g. valid
    // authentication bytes with invalid encryption bytes; the keys are passed as received,
    // possibly null.
    return new ServerParameters(
        ebicsVersion,
        serverUrl,
        TlsVersion.getTlsVersionFromString(tlsVersion),
        false,
        x509Certificates,
        hostId,
        authenticationKey,
        encryptionKey,
        proxyHost,
        proxyPort,
        proxyUser,
        proxyPassword,
        proxyDomain,
        originatingHost,
        httpProxy,
        regexEnabledCipherSuites,
        null,
        null);
  }

  public static CApiWSSParameter createCApiWSSParameter(
      final WSSResultImpl result,
      final CApiWebSocketEventHandler eventHandler,
      final String[] trustedSslCertificate,
      final String proxyHost,
      final int proxyPort,
      final String proxyUser,
      final String proxyPassword,
      final boolean httpProxy) {
    // httpProxy moves ahead of the proxy host, port, user and password.
    return new CApiWSSParameter(
        result,
        eventHandler,
        trustedSslCertificate,
        httpProxy,
        proxyHost,
        proxyPort,
        proxyUser,
        proxyPassword);
  }

  public static SignerInfoImpl createSignerInfoImpl(
      final String authorisationLevel,
      final String name,
      final String partnerId,
      final long timestamp,
      final String userId) {
    // Constructor order is partnerId, userId, name, timestamp, authorisationLevel.
    return new SignerInfoImpl(partnerId, userId, name, timestamp, authorisationLevel);
  }

  public static String createString(final byte[] arg) {
    // Decodes as UTF-8 regardless of the platform default; malformed byte sequences become the
    // replacement character U+FFFD instead of throwing.
    return new String(arg, StandardCharsets.UTF_8);
  }

  public static TransactionAccountHolderImpl createTransactionAccountHolderImpl(
      final String description, final String name, final String role) {
    // Constructor order is name, role, description.
    return new TransactionAccountHolderImpl(name, role, description);
  }

  public static TransactionAccountInfoImpl createTransactionAccountInfoImpl(
      final String currency,
      final String description,
      final TransactionAccountHolder jaccountHolder,
      final TransactionAccountNumber[] jaccountNumbers,
      final TransactionBankCode[] jbankCodes) {
    // The holder moves behind both arrays.
    return new TransactionAccountInfoImpl(
        currency, description, jaccountNumbers, jbankCodes, jaccountHolder);
  }

  public static TransactionAccountNumberImpl createTransactionAccountNumberImpl(
      final String description,
      final String format,
      final String number,
      final String role,
      final int type) {
    // type goes first and description last; number, format and role keep their order.
    return new TransactionAccountNumberImpl(type, number, format, role, description);
  }

  public static TransactionAmountImpl createTransactionAmountImpl(
      final BigDecimal bigDecimalAmount, final boolean credit, final String currency) {
    // The currency moves to the front and the credit flag is boxed through Boolean.valueOf as the
    // last argument.
    return new TransactionAmountImpl(currency, bigDecimalAmount, Boolean.valueOf(credit));
  }

  public static TransactionBankCodeImpl createTransactionBankCodeImpl(
      final String description,
      final String format,
      final String number,
      final String prefix,
      final String role,
      final int type) {
    // type goes first; number, format, prefix, role and description follow in parameter order.
    return new TransactionBankCodeImpl(type, number, format, prefix, role, description);
  }

  public static UserIdImpl createUserIdImpl(final String id, final int status) {
    return new UserIdImpl(id, status);
  }

  public static UserParameters createUserParameters(
      final String partnerId, final String securityMedium, final String userId) {
    // Constructor order is userId, partnerId, securityMedium.
    return new UserParameters(userId, partnerId, securityMedium);
  }

  public static UserPermissionImpl createUserPermissionImpl(
      final String accountId,
      final String authorisationLevel,
      final Amount jmaxAmount,
      final String[] orderTypes,
      final String fileFormatName,
      final String fileFormatCountryCode,
      final String adminOrdertype,
      final Service service) {
    // Constructor order is authorisationLevel, orderTypes, file format, accountId, maxAmount,
    // adminOrdertype, service; the format is null when fileFormatName is null.
    return new UserPermissionImpl(
        authorisationLevel, orderTypes, createFileFormat(fileFormatName, fileFormatCountryCode), accountId, jmaxAmount, adminOrdertype, service);
  }

  public static UserInfoImpl createUserInfoImpl(
      final UserId juserid, final String name, final UserPermission[] permissions) {
    return new UserInfoImpl(juserid, name, permissions);
  }
}
