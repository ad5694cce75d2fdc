package de.lanvetia.fis.travic.ebics.common.xmlh003;

import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.lanvetia.fis.travic.ebics.common.xmlh003
 * package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName _AuthSignature_QNAME = new QName("http://www.ebics.org/H003", "AuthSignature");
	private static final QName _EBICSOrderData_QNAME = new QName("http://www.ebics.org/H003", "EBICSOrderData");
	private static final QName _HAAResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HAAResponseOrderData");
	private static final QName _HCARequestOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HCARequestOrderData");
	private static final QName _HCSRequestOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HCSRequestOrderData");
	private static final QName _HIARequestOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HIARequestOrderData");
	private static final QName _HSARequestOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HSARequestOrderData");
	private static final QName _HKDResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HKDResponseOrderData");
	private static final QName _HPBResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HPBResponseOrderData");
	private static final QName _HPDResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HPDResponseOrderData");
	private static final QName _HTDResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HTDResponseOrderData");
	private static final QName _HVDResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HVDResponseOrderData");
	private static final QName _HVSRequestOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HVSRequestOrderData");
	private static final QName _HVTResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HVTResponseOrderData");
	private static final QName _HVUResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HVUResponseOrderData");
	private static final QName _HVZResponseOrderData_QNAME = new QName("http://www.ebics.org/H003",
			"HVZResponseOrderData");
	private static final QName _EBICSSignatureData_QNAME = new QName("http://www.ebics.org/H003", "EBICSSignatureData");
	private static final QName _BankSignatureData_QNAME = new QName("http://www.ebics.org/H003", "BankSignatureData");
	private static final QName _OrderParams_QNAME = new QName("http://www.ebics.org/H003", "OrderParams");
	private static final QName _HVDOrderParams_QNAME = new QName("http://www.ebics.org/H003", "HVDOrderParams");
	private static final QName _HVEOrderParams_QNAME = new QName("http://www.ebics.org/H003", "HVEOrderParams");
	private static final QName _HVSOrderParams_QNAME = new QName("http://www.ebics.org/H003", "HVSOrderParams");
	private static final QName _HVTOrderParams_QNAME = new QName("http://www.ebics.org/H003", "HVTOrderParams");
	private static final QName _HVUOrderParams_QNAME = new QName("http://www.ebics.org/H003", "HVUOrderParams");
	private static final QName _HVZOrderParams_QNAME = new QName("http://www.ebics.org/H003", "HVZOrderParams");
	private static final QName _FULOrderParams_QNAME = new QName("http://www.ebics.org/H003", "FULOrderParams");
	private static final QName _FDLOrderParams_QNAME = new QName("http://www.ebics.org/H003", "FDLOrderParams");
	private static final QName _StandardOrderParams_QNAME = new QName("http://www.ebics.org/H003",
			"StandardOrderParams");
	private static final QName _GenericOrderParams_QNAME = new QName("http://www.ebics.org/H003", "GenericOrderParams");
	/**
	 * Despite the field name, both Product declarations use this constant, one scoped to
	 * StaticHeaderBaseType and one to StaticHeaderType.
	 */
	private static final QName _StaticHeaderBaseTypeProduct_QNAME = new QName("http://www.ebics.org/H003", "Product");
	/**
	 * This constant is used only for the SegmentNumber declaration scoped to MutableHeaderType. No
	 * declaration here uses it for ResponseMutableHeaderType.
	 */
	private static final QName _MutableHeaderTypeSegmentNumber_QNAME = new QName("http://www.ebics.org/H003",
			"SegmentNumber");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for package: de.lanvetia.fis.travic.ebics.common.xmlh003
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Parameter }
	 *
	 * @return Parameter
	 */
	public Parameter createParameter() {
		// Each no-argument factory returns a new instance on every call. The factory holds no
		// instance state, so one ObjectFactory can create any number of objects. Because the class
		// is an @XmlRegistry, a JAXBContext built for this package reads its @XmlElementDecl
		// methods to learn which element names exist.
		return new Parameter();
	}

	/**
	 * Create an instance of {@link EbicsRequest }
	 *
	 * @return EbicsRequest
	 */
	public EbicsRequest createEbicsRequest() {
		// The values returned by these factories are not themselves wrapped elements. Only the
		// one-argument factories at the end attach a QName.
		return new EbicsRequest();
	}

	/**
	 * Create an instance of {@link EbicsResponse }
	 *
	 * @return EbicsResponse
	 */
	public EbicsResponse createEbicsResponse() {
		return new EbicsResponse();
	}

	/**
	 * Create an instance of {@link EbicsUnsecuredRequest }
	 *
	 * @return EbicsUnsecuredRequest
	 */
	public EbicsUnsecuredRequest createEbicsUnsecuredRequest() {
		return new EbicsUnsecuredRequest();
	}

	/**
	 * Create an instance of {@link EbicsNoPubKeyDigestsRequest }
	 *
	 * @return EbicsNoPubKeyDigestsRequest
	 */
	public EbicsNoPubKeyDigestsRequest createEbicsNoPubKeyDigestsRequest() {
		return new EbicsNoPubKeyDigestsRequest();
	}

	/**
	 * Create an instance of {@link EbicsUnsignedRequest }
	 *
	 * @return EbicsUnsignedRequest
	 */
	public EbicsUnsignedRequest createEbicsUnsignedRequest() {
		return new EbicsUnsignedRequest();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse }
	 *
	 * @return EbicsKeyManagementResponse
	 */
	public EbicsKeyManagementResponse createEbicsKeyManagementResponse() {
		return new EbicsKeyManagementResponse();
	}

	/**
	 * Create an instance of {@link ResponseMutableHeaderType }
	 *
	 * @return ResponseMutableHeaderType
	 */
	public ResponseMutableHeaderType createResponseMutableHeaderType() {
		return new ResponseMutableHeaderType();
	}

	/**
	 * Create an instance of {@link StaticHeaderOrderDetailsType }
	 *
	 * @return StaticHeaderOrderDetailsType
	 */
	public StaticHeaderOrderDetailsType createStaticHeaderOrderDetailsType() {
		return new StaticHeaderOrderDetailsType();
	}

	/**
	 * Create an instance of {@link MutableHeaderType }
	 *
	 * @return MutableHeaderType
	 */
	public MutableHeaderType createMutableHeaderType() {
		return new MutableHeaderType();
	}

	/**
	 * Create an instance of {@link StaticHeaderType }
	 *
	 * @return StaticHeaderType
	 */
	public StaticHeaderType createStaticHeaderType() {
		return new StaticHeaderType();
	}

	/**
	 * Create an instance of {@link StaticHeaderType.BankPubKeyDigests }
	 *
	 * @return StaticHeaderType.BankPubKeyDigests
	 */
	public StaticHeaderType.BankPubKeyDigests createStaticHeaderTypeBankPubKeyDigests() {
		// Nested classes are created through factories whose names join the outer and inner class
		// names. The same naming holds for every nested type further down.
		return new StaticHeaderType.BankPubKeyDigests();
	}

	/**
	 * Create an instance of {@link UserInfoType }
	 *
	 * @return UserInfoType
	 */
	public UserInfoType createUserInfoType() {
		return new UserInfoType();
	}

	/**
	 * Create an instance of {@link PartnerInfoType }
	 *
	 * @return PartnerInfoType
	 */
	public PartnerInfoType createPartnerInfoType() {
		return new PartnerInfoType();
	}

	/**
	 * Create an instance of {@link AccountType }
	 *
	 * @return AccountType
	 */
	public AccountType createAccountType() {
		return new AccountType();
	}

	/**
	 * Create an instance of {@link SignerInfoType }
	 *
	 * @return SignerInfoType
	 */
	public SignerInfoType createSignerInfoType() {
		return new SignerInfoType();
	}

	/**
	 * Create an instance of {@link HVZOrderDetailsType }
	 *
	 * @return HVZOrderDetailsType
	 */
	public HVZOrderDetailsType createHVZOrderDetailsType() {
		return new HVZOrderDetailsType();
	}

	/**
	 * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo }
	 *
	 * @return HVZOrderDetailsType.FirstOrderInfo
	 */
	public HVZOrderDetailsType.FirstOrderInfo createHVZOrderDetailsTypeFirstOrderInfo() {
		return new HVZOrderDetailsType.FirstOrderInfo();
	}

	/**
	 * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo }
	 *
	 * @return HVZOrderDetailsType.FirstOrderInfo.AccountInfo
	 */
	public HVZOrderDetailsType.FirstOrderInfo.AccountInfo createHVZOrderDetailsTypeFirstOrderInfoAccountInfo() {
		// AccountInfo is nested three levels deep, under FirstOrderInfo under HVZOrderDetailsType.
		// Its AccountNumber, NationalAccountNumber, BankCode and NationalBankCode classes are
		// distinct from the same-named classes in AccountType and AttributedAccountType.
		return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo();
	}

	/**
	 * Create an instance of {@link HVTOrderInfoType }
	 *
	 * @return HVTOrderInfoType
	 */
	public HVTOrderInfoType createHVTOrderInfoType() {
		return new HVTOrderInfoType();
	}

	/**
	 * Create an instance of {@link AttributedAccountType }
	 *
	 * @return AttributedAccountType
	 */
	public AttributedAccountType createAttributedAccountType() {
		return new AttributedAccountType();
	}

	/**
	 * Create an instance of {@link HPDProtocolParamsType }
	 *
	 * @return HPDProtocolParamsType
	 */
	public HPDProtocolParamsType createHPDProtocolParamsType() {
		return new HPDProtocolParamsType();
	}

	/**
	 * Create an instance of {@link HPDAccessParamsType }
	 *
	 * @return HPDAccessParamsType
	 */
	public HPDAccessParamsType createHPDAccessParamsType() {
		return new HPDAccessParamsType();
	}

	/**
	 * Create an instance of {@link DataTransferResponseType }
	 *
	 * @return DataTransferResponseType
	 */
	public DataTransferResponseType createDataTransferResponseType() {
		return new DataTransferResponseType();
	}

	/**
	 * Create an instance of {@link DataEncryptionInfoType }
	 *
	 * @return DataEncryptionInfoType
	 */
	public DataEncryptionInfoType createDataEncryptionInfoType() {
		return new DataEncryptionInfoType();
	}

	/**
	 * Create an instance of {@link DataTransferRequestType }
	 *
	 * @return DataTransferRequestType
	 */
	public DataTransferRequestType createDataTransferRequestType() {
		return new DataTransferRequestType();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Body }
	 *
	 * @return EbicsKeyManagementResponse.Body
	 */
	public EbicsKeyManagementResponse.Body createEbicsKeyManagementResponseBody() {
		return new EbicsKeyManagementResponse.Body();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Body.DataTransfer }
	 *
	 * @return EbicsKeyManagementResponse.Body.DataTransfer
	 */
	public EbicsKeyManagementResponse.Body.DataTransfer createEbicsKeyManagementResponseBodyDataTransfer() {
		return new EbicsKeyManagementResponse.Body.DataTransfer();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Header }
	 *
	 * @return EbicsKeyManagementResponse.Header
	 */
	public EbicsKeyManagementResponse.Header createEbicsKeyManagementResponseHeader() {
		return new EbicsKeyManagementResponse.Header();
	}

	/**
	 * Create an instance of {@link EbicsUnsignedRequest.Body }
	 *
	 * @return EbicsUnsignedRequest.Body
	 */
	public EbicsUnsignedRequest.Body createEbicsUnsignedRequestBody() {
		return new EbicsUnsignedRequest.Body();
	}

	/**
	 * Create an instance of {@link EbicsUnsignedRequest.Body.DataTransfer }
	 *
	 * @return EbicsUnsignedRequest.Body.DataTransfer
	 */
	public EbicsUnsignedRequest.Body.DataTransfer createEbicsUnsignedRequestBodyDataTransfer() {
		return new EbicsUnsignedRequest.Body.DataTransfer();
	}

	/**
	 * Create an instance of {@link EbicsUnsecuredRequest.Body }
	 *
	 * @return EbicsUnsecuredRequest.Body
	 */
	public EbicsUnsecuredRequest.Body createEbicsUnsecuredRequestBody() {
		return new EbicsUnsecuredRequest.Body();
	}

	/**
	 * Create an instance of {@link EbicsUnsecuredRequest.Body.DataTransfer }
	 *
	 * @return EbicsUnsecuredRequest.Body.DataTransfer
	 */
	public EbicsUnsecuredRequest.Body.DataTransfer createEbicsUnsecuredRequestBodyDataTransfer() {
		return new EbicsUnsecuredRequest.Body.DataTransfer();
	}

	/**
	 * Create an instance of {@link EbicsResponse.Body }
	 *
	 * @return EbicsResponse.Body
	 */
	public EbicsResponse.Body createEbicsResponseBody() {
		return new EbicsResponse.Body();
	}

	/**
	 * Create an instance of {@link EbicsRequest.Body }
	 *
	 * @return EbicsRequest.Body
	 */
	public EbicsRequest.Body createEbicsRequestBody() {
		return new EbicsRequest.Body();
	}

	/**
	 * Create an instance of {@link StandardOrderParamsType }
	 *
	 * @return StandardOrderParamsType
	 */
	public StandardOrderParamsType createStandardOrderParamsType() {
		// A StandardOrderParamsType instance becomes the StandardOrderParams element only when
		// wrapped with createStandardOrderParams. The same holds for each of the parameter types
		// below.
		return new StandardOrderParamsType();
	}

	/**
	 * Create an instance of {@link FDLOrderParamsType }
	 *
	 * @return FDLOrderParamsType
	 */
	public FDLOrderParamsType createFDLOrderParamsType() {
		return new FDLOrderParamsType();
	}

	/**
	 * Create an instance of {@link HVTOrderParamsType }
	 *
	 * @return HVTOrderParamsType
	 */
	public HVTOrderParamsType createHVTOrderParamsType() {
		return new HVTOrderParamsType();
	}

	/**
	 * Create an instance of {@link BankSignatureDataSigBookType }
	 *
	 * @return BankSignatureDataSigBookType
	 */
	public BankSignatureDataSigBookType createBankSignatureDataSigBookType() {
		return new BankSignatureDataSigBookType();
	}

	/**
	 * Create an instance of {@link Parameter.Value }
	 * 
	 * @return Parameter.Value
	 */
	public Parameter.Value createParameterValue() {
		// Parameter.Value is nested in Parameter. It is created separately and is not filled in
		// when Parameter is created.
		return new Parameter.Value();
	}

	/**
	 * Create an instance of {@link HAAResponseOrderDataType }
	 * 
	 * @return HAAResponseOrderDataType
	 */
	public HAAResponseOrderDataType createHAAResponseOrderDataType() {
		// The order-data types created from here on carry no element name. Writing one as an
		// EBICSOrderData substitute requires the matching one-argument factory, which supplies its
		// QName.
		return new HAAResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HCARequestOrderDataType }
	 * 
	 * @return HCARequestOrderDataType
	 */
	public HCARequestOrderDataType createHCARequestOrderDataType() {
		return new HCARequestOrderDataType();
	}

	/**
	 * Create an instance of {@link HCSRequestOrderDataType }
	 * 
	 * @return HCSRequestOrderDataType
	 */
	public HCSRequestOrderDataType createHCSRequestOrderDataType() {
		return new HCSRequestOrderDataType();
	}

	/**
	 * Create an instance of {@link HIARequestOrderDataType }
	 * 
	 * @return HIARequestOrderDataType
	 */
	public HIARequestOrderDataType createHIARequestOrderDataType() {
		return new HIARequestOrderDataType();
	}

	/**
	 * Create an instance of {@link HSARequestOrderDataType }
	 * 
	 * @return HSARequestOrderDataType
	 */
	public HSARequestOrderDataType createHSARequestOrderDataType() {
		return new HSARequestOrderDataType();
	}

	/**
	 * Create an instance of {@link HKDResponseOrderDataType }
	 * 
	 * @return HKDResponseOrderDataType
	 */
	public HKDResponseOrderDataType createHKDResponseOrderDataType() {
		return new HKDResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HPBResponseOrderDataType }
	 * 
	 * @return HPBResponseOrderDataType
	 */
	public HPBResponseOrderDataType createHPBResponseOrderDataType() {
		return new HPBResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HPDResponseOrderDataType }
	 * 
	 * @return HPDResponseOrderDataType
	 */
	public HPDResponseOrderDataType createHPDResponseOrderDataType() {
		return new HPDResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HTDReponseOrderDataType }
	 * 
	 * @return HTDReponseOrderDataType
	 */
	public HTDReponseOrderDataType createHTDReponseOrderDataType() {
		// The class name is spelled Reponse, while the element built from it is named
		// HTDResponseOrderData.
		return new HTDReponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HVDResponseOrderDataType }
	 * 
	 * @return HVDResponseOrderDataType
	 */
	public HVDResponseOrderDataType createHVDResponseOrderDataType() {
		return new HVDResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HVSRequestOrderDataType }
	 * 
	 * @return HVSRequestOrderDataType
	 */
	public HVSRequestOrderDataType createHVSRequestOrderDataType() {
		return new HVSRequestOrderDataType();
	}

	/**
	 * Create an instance of {@link HVTResponseOrderData }
	 * 
	 * @return HVTResponseOrderData
	 */
	public HVTResponseOrderData createHVTResponseOrderData() {
		// This method shares its name with the one-argument createHVTResponseOrderData. This one
		// returns the bare value, with no element name attached.
		return new HVTResponseOrderData();
	}

	/**
	 * Create an instance of {@link HVUResponseOrderDataType }
	 * 
	 * @return HVUResponseOrderDataType
	 */
	public HVUResponseOrderDataType createHVUResponseOrderDataType() {
		return new HVUResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HVZResponseOrderDataType }
	 * 
	 * @return HVZResponseOrderDataType
	 */
	public HVZResponseOrderDataType createHVZResponseOrderDataType() {
		return new HVZResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HVDOrderParamsType }
	 * 
	 * @return HVDOrderParamsType
	 */
	public HVDOrderParamsType createHVDOrderParamsType() {
		return new HVDOrderParamsType();
	}

	/**
	 * Create an instance of {@link HVEOrderParamsType }
	 * 
	 * @return HVEOrderParamsType
	 */
	public HVEOrderParamsType createHVEOrderParamsType() {
		return new HVEOrderParamsType();
	}

	/**
	 * Create an instance of {@link HVSOrderParamsType }
	 * 
	 * @return HVSOrderParamsType
	 */
	public HVSOrderParamsType createHVSOrderParamsType() {
		return new HVSOrderParamsType();
	}

	/**
	 * Create an instance of {@link HVUOrderParamsType }
	 * 
	 * @return HVUOrderParamsType
	 */
	public HVUOrderParamsType createHVUOrderParamsType() {
		return new HVUOrderParamsType();
	}

	/**
	 * Create an instance of {@link HVZOrderParamsType }
	 * 
	 * @return HVZOrderParamsType
	 */
	public HVZOrderParamsType createHVZOrderParamsType() {
		return new HVZOrderParamsType();
	}

	/**
	 * Create an instance of {@link FULOrderParamsType }
	 * 
	 * @return FULOrderParamsType
	 */
	public FULOrderParamsType createFULOrderParamsType() {
		return new FULOrderParamsType();
	}

	/**
	 * Create an instance of {@link GenericOrderParamsType }
	 * 
	 * @return GenericOrderParamsType
	 */
	public GenericOrderParamsType createGenericOrderParamsType() {
		return new GenericOrderParamsType();
	}

	/**
	 * Create an instance of {@link EbicsRequest.Header }
	 * 
	 * @return EbicsRequest.Header
	 */
	public EbicsRequest.Header createEbicsRequestHeader() {
		return new EbicsRequest.Header();
	}

	/**
	 * Create an instance of {@link EbicsResponse.Header }
	 * 
	 * @return EbicsResponse.Header
	 */
	public EbicsResponse.Header createEbicsResponseHeader() {
		return new EbicsResponse.Header();
	}

	/**
	 * Create an instance of {@link EbicsUnsecuredRequest.Header }
	 * 
	 * @return EbicsUnsecuredRequest.Header
	 */
	public EbicsUnsecuredRequest.Header createEbicsUnsecuredRequestHeader() {
		return new EbicsUnsecuredRequest.Header();
	}

	/**
	 * Create an instance of {@link EbicsNoPubKeyDigestsRequest.Header }
	 * 
	 * @return EbicsNoPubKeyDigestsRequest.Header
	 */
	public EbicsNoPubKeyDigestsRequest.Header createEbicsNoPubKeyDigestsRequestHeader() {
		return new EbicsNoPubKeyDigestsRequest.Header();
	}

	/**
	 * Create an instance of {@link EbicsNoPubKeyDigestsRequest.Body }
	 * 
	 * @return EbicsNoPubKeyDigestsRequest.Body
	 */
	public EbicsNoPubKeyDigestsRequest.Body createEbicsNoPubKeyDigestsRequestBody() {
		return new EbicsNoPubKeyDigestsRequest.Body();
	}

	/**
	 * Create an instance of {@link EbicsUnsignedRequest.Header }
	 * 
	 * @return EbicsUnsignedRequest.Header
	 */
	public EbicsUnsignedRequest.Header createEbicsUnsignedRequestHeader() {
		return new EbicsUnsignedRequest.Header();
	}

	/**
	 * Create an instance of {@link AmountType }
	 * 
	 * @return AmountType
	 */
	public AmountType createAmountType() {
		return new AmountType();
	}

	/**
	 * Create an instance of {@link FileFormatType }
	 * 
	 * @return FileFormatType
	 */
	public FileFormatType createFileFormatType() {
		return new FileFormatType();
	}

	/**
	 * Create an instance of {@link DataDigestType }
	 * 
	 * @return DataDigestType
	 */
	public DataDigestType createDataDigestType() {
		return new DataDigestType();
	}

	/**
	 * Create an instance of {@link PubKeyDigestType }
	 * 
	 * @return PubKeyDigestType
	 */
	public PubKeyDigestType createPubKeyDigestType() {
		return new PubKeyDigestType();
	}

	/**
	 * Create an instance of {@link PubKeyValueType }
	 * 
	 * @return PubKeyValueType
	 */
	public PubKeyValueType createPubKeyValueType() {
		return new PubKeyValueType();
	}

	/**
	 * Create an instance of {@link PubKeyInfoType }
	 * 
	 * @return PubKeyInfoType
	 */
	public PubKeyInfoType createPubKeyInfoType() {
		return new PubKeyInfoType();
	}

	/**
	 * Create an instance of {@link EncryptionPubKeyInfoType }
	 * 
	 * @return EncryptionPubKeyInfoType
	 */
	public EncryptionPubKeyInfoType createEncryptionPubKeyInfoType() {
		return new EncryptionPubKeyInfoType();
	}

	/**
	 * Create an instance of {@link AuthenticationPubKeyInfoType }
	 * 
	 * @return AuthenticationPubKeyInfoType
	 */
	public AuthenticationPubKeyInfoType createAuthenticationPubKeyInfoType() {
		return new AuthenticationPubKeyInfoType();
	}

	/**
	 * Create an instance of {@link PreValidationRequestType }
	 * 
	 * @return PreValidationRequestType
	 */
	public PreValidationRequestType createPreValidationRequestType() {
		return new PreValidationRequestType();
	}

	/**
	 * Create an instance of {@link PreValidationAccountAuthType }
	 * 
	 * @return PreValidationAccountAuthType
	 */
	public PreValidationAccountAuthType createPreValidationAccountAuthType() {
		return new PreValidationAccountAuthType();
	}

	/**
	 * Create an instance of {@link TransferReceiptRequestType }
	 * 
	 * @return TransferReceiptRequestType
	 */
	public TransferReceiptRequestType createTransferReceiptRequestType() {
		return new TransferReceiptRequestType();
	}

	/**
	 * Create an instance of {@link TransferReceiptResponseType }
	 * 
	 * @return TransferReceiptResponseType
	 */
	public TransferReceiptResponseType createTransferReceiptResponseType() {
		return new TransferReceiptResponseType();
	}

	/**
	 * Create an instance of {@link HPDVersionType }
	 * 
	 * @return HPDVersionType
	 */
	public HPDVersionType createHPDVersionType() {
		return new HPDVersionType();
	}

	/**
	 * Create an instance of {@link HVTResponseOrderDataType }
	 * 
	 * @return HVTResponseOrderDataType
	 */
	public HVTResponseOrderDataType createHVTResponseOrderDataType() {
		// HVTResponseOrderDataType is not the value type of the HVTResponseOrderData element. That
		// element takes HVTResponseOrderData.
		return new HVTResponseOrderDataType();
	}

	/**
	 * Create an instance of {@link HVTAccountInfoType }
	 * 
	 * @return HVTAccountInfoType
	 */
	public HVTAccountInfoType createHVTAccountInfoType() {
		return new HVTAccountInfoType();
	}

	/**
	 * Create an instance of {@link HVTOrderFlagsType }
	 * 
	 * @return HVTOrderFlagsType
	 */
	public HVTOrderFlagsType createHVTOrderFlagsType() {
		return new HVTOrderFlagsType();
	}

	/**
	 * Create an instance of {@link HVUOrderDetailsType }
	 * 
	 * @return HVUOrderDetailsType
	 */
	public HVUOrderDetailsType createHVUOrderDetailsType() {
		return new HVUOrderDetailsType();
	}

	/**
	 * Create an instance of {@link HVUSigningInfoType }
	 * 
	 * @return HVUSigningInfoType
	 */
	public HVUSigningInfoType createHVUSigningInfoType() {
		return new HVUSigningInfoType();
	}

	/**
	 * Create an instance of {@link HVUOriginatorInfoType }
	 * 
	 * @return HVUOriginatorInfoType
	 */
	public HVUOriginatorInfoType createHVUOriginatorInfoType() {
		return new HVUOriginatorInfoType();
	}

	/**
	 * Create an instance of {@link UserPermissionType }
	 * 
	 * @return UserPermissionType
	 */
	public UserPermissionType createUserPermissionType() {
		return new UserPermissionType();
	}

	/**
	 * Create an instance of {@link AddressInfoType }
	 * 
	 * @return AddressInfoType
	 */
	public AddressInfoType createAddressInfoType() {
		return new AddressInfoType();
	}

	/**
	 * Create an instance of {@link BankInfoType }
	 * 
	 * @return BankInfoType
	 */
	public BankInfoType createBankInfoType() {
		return new BankInfoType();
	}

	/**
	 * Create an instance of {@link AuthOrderInfoType }
	 * 
	 * @return AuthOrderInfoType
	 */
	public AuthOrderInfoType createAuthOrderInfoType() {
		return new AuthOrderInfoType();
	}

	/**
	 * Create an instance of {@link ResponseStaticHeaderType }
	 * 
	 * @return ResponseStaticHeaderType
	 */
	public ResponseStaticHeaderType createResponseStaticHeaderType() {
		return new ResponseStaticHeaderType();
	}

	/**
	 * Create an instance of {@link ProductElementType }
	 * 
	 * @return ProductElementType
	 */
	public ProductElementType createProductElementType() {
		// ProductElementType is the value type for the Product element scoped to
		// StaticHeaderBaseType.
		return new ProductElementType();
	}

	/**
	 * Create an instance of {@link EmptyMutableHeaderType }
	 * 
	 * @return EmptyMutableHeaderType
	 */
	public EmptyMutableHeaderType createEmptyMutableHeaderType() {
		return new EmptyMutableHeaderType();
	}

	/**
	 * Create an instance of {@link UnsecuredRequestStaticHeaderType }
	 * 
	 * @return UnsecuredRequestStaticHeaderType
	 */
	public UnsecuredRequestStaticHeaderType createUnsecuredRequestStaticHeaderType() {
		return new UnsecuredRequestStaticHeaderType();
	}

	/**
	 * Create an instance of {@link UnsecuredReqOrderDetailsType }
	 * 
	 * @return UnsecuredReqOrderDetailsType
	 */
	public UnsecuredReqOrderDetailsType createUnsecuredReqOrderDetailsType() {
		return new UnsecuredReqOrderDetailsType();
	}

	/**
	 * Create an instance of {@link NoPubKeyDigestsRequestStaticHeaderType }
	 * 
	 * @return NoPubKeyDigestsRequestStaticHeaderType
	 */
	public NoPubKeyDigestsRequestStaticHeaderType createNoPubKeyDigestsRequestStaticHeaderType() {
		return new NoPubKeyDigestsRequestStaticHeaderType();
	}

	/**
	 * Create an instance of {@link NoPubKeyDigestsReqOrderDetailsType }
	 * 
	 * @return NoPubKeyDigestsReqOrderDetailsType
	 */
	public NoPubKeyDigestsReqOrderDetailsType createNoPubKeyDigestsReqOrderDetailsType() {
		return new NoPubKeyDigestsReqOrderDetailsType();
	}

	/**
	 * Create an instance of {@link UnsignedRequestStaticHeaderType }
	 * 
	 * @return UnsignedRequestStaticHeaderType
	 */
	public UnsignedRequestStaticHeaderType createUnsignedRequestStaticHeaderType() {
		return new UnsignedRequestStaticHeaderType();
	}

	/**
	 * Create an instance of {@link UnsignedReqOrderDetailsType }
	 * 
	 * @return UnsignedReqOrderDetailsType
	 */
	public UnsignedReqOrderDetailsType createUnsignedReqOrderDetailsType() {
		return new UnsignedReqOrderDetailsType();
	}

	/**
	 * Create an instance of {@link KeyMgmntResponseMutableHeaderType }
	 * 
	 * @return KeyMgmntResponseMutableHeaderType
	 */
	public KeyMgmntResponseMutableHeaderType createKeyMgmntResponseMutableHeaderType() {
		return new KeyMgmntResponseMutableHeaderType();
	}

	/**
	 * Create an instance of {@link ResponseMutableHeaderType.SegmentNumber }
	 * 
	 * @return ResponseMutableHeaderType.SegmentNumber
	 */
	public ResponseMutableHeaderType.SegmentNumber createResponseMutableHeaderTypeSegmentNumber() {
		// ResponseMutableHeaderType.SegmentNumber is separate from
		// MutableHeaderType.SegmentNumber. It has no scoped element declaration in this factory,
		// so it cannot be wrapped by createMutableHeaderTypeSegmentNumber.
		return new ResponseMutableHeaderType.SegmentNumber();
	}

	/**
	 * Create an instance of {@link StaticHeaderOrderDetailsType.OrderType }
	 * 
	 * @return StaticHeaderOrderDetailsType.OrderType
	 */
	public StaticHeaderOrderDetailsType.OrderType createStaticHeaderOrderDetailsTypeOrderType() {
		return new StaticHeaderOrderDetailsType.OrderType();
	}

	/**
	 * Create an instance of {@link MutableHeaderType.SegmentNumber }
	 * 
	 * @return MutableHeaderType.SegmentNumber
	 */
	public MutableHeaderType.SegmentNumber createMutableHeaderTypeSegmentNumber() {
		// This no-argument factory shares its name with the one-argument element factory at the
		// end. Its result has to go through that overload wherever a JAXBElement is needed.
		return new MutableHeaderType.SegmentNumber();
	}

	/**
	 * Create an instance of {@link StaticHeaderType.Product }
	 * 
	 * @return StaticHeaderType.Product
	 */
	public StaticHeaderType.Product createStaticHeaderTypeProduct() {
		// StaticHeaderType.Product and ProductElementType are both written as Product but under
		// different parents. Which one applies depends on the enclosing header type.
		return new StaticHeaderType.Product();
	}

	/**
	 * Create an instance of {@link StaticHeaderType.BankPubKeyDigests.Authentication }
	 * 
	 * @return StaticHeaderType.BankPubKeyDigests.Authentication
	 */
	public StaticHeaderType.BankPubKeyDigests.Authentication createStaticHeaderTypeBankPubKeyDigestsAuthentication() {
		// Authentication, Encryption and Signature each have their own class under
		// StaticHeaderType.BankPubKeyDigests. They are not interchangeable even if their fields
		// look alike.
		return new StaticHeaderType.BankPubKeyDigests.Authentication();
	}

	/**
	 * Create an instance of {@link StaticHeaderType.BankPubKeyDigests.Encryption }
	 * 
	 * @return StaticHeaderType.BankPubKeyDigests.Encryption
	 */
	public StaticHeaderType.BankPubKeyDigests.Encryption createStaticHeaderTypeBankPubKeyDigestsEncryption() {
		return new StaticHeaderType.BankPubKeyDigests.Encryption();
	}

	/**
	 * Create an instance of {@link StaticHeaderType.BankPubKeyDigests.Signature }
	 * 
	 * @return StaticHeaderType.BankPubKeyDigests.Signature
	 */
	public StaticHeaderType.BankPubKeyDigests.Signature createStaticHeaderTypeBankPubKeyDigestsSignature() {
		return new StaticHeaderType.BankPubKeyDigests.Signature();
	}

	/**
	 * Create an instance of {@link UserInfoType.UserID }
	 * 
	 * @return UserInfoType.UserID
	 */
	public UserInfoType.UserID createUserInfoTypeUserID() {
		return new UserInfoType.UserID();
	}

	/**
	 * Create an instance of {@link PartnerInfoType.AccountInfo }
	 * 
	 * @return PartnerInfoType.AccountInfo
	 */
	public PartnerInfoType.AccountInfo createPartnerInfoTypeAccountInfo() {
		return new PartnerInfoType.AccountInfo();
	}

	/**
	 * Create an instance of {@link AccountType.AccountNumber }
	 * 
	 * @return AccountType.AccountNumber
	 */
	public AccountType.AccountNumber createAccountTypeAccountNumber() {
		// AccountType.AccountNumber is a different class from AttributedAccountType.AccountNumber
		// and from the HVZOrderDetailsType one, even though the names match. Each fits only its
		// own enclosing type.
		return new AccountType.AccountNumber();
	}

	/**
	 * Create an instance of {@link AccountType.NationalAccountNumber }
	 * 
	 * @return AccountType.NationalAccountNumber
	 */
	public AccountType.NationalAccountNumber createAccountTypeNationalAccountNumber() {
		return new AccountType.NationalAccountNumber();
	}

	/**
	 * Create an instance of {@link AccountType.BankCode }
	 * 
	 * @return AccountType.BankCode
	 */
	public AccountType.BankCode createAccountTypeBankCode() {
		return new AccountType.BankCode();
	}

	/**
	 * Create an instance of {@link AccountType.NationalBankCode }
	 * 
	 * @return AccountType.NationalBankCode
	 */
	public AccountType.NationalBankCode createAccountTypeNationalBankCode() {
		return new AccountType.NationalBankCode();
	}

	/**
	 * Create an instance of {@link SignerInfoType.Permission }
	 * 
	 * @return SignerInfoType.Permission
	 */
	public SignerInfoType.Permission createSignerInfoTypePermission() {
		return new SignerInfoType.Permission();
	}

	/**
	 * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber }
	 * 
	 * @return HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber
	 */
	public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber createHVZOrderDetailsTypeFirstOrderInfoAccountInfoAccountNumber() {
		// This is the innermost HVZ account class. Use it only inside
		// HVZOrderDetailsType.FirstOrderInfo.AccountInfo, not in AccountType.
		return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber();
	}

	/**
	 * Create an instance of
	 * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber }
	 * 
	 * @return HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber
	 */
	public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber createHVZOrderDetailsTypeFirstOrderInfoAccountInfoNationalAccountNumber() {
		return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber();
	}

	/**
	 * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode }
	 * 
	 * @return HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode
	 */
	public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode createHVZOrderDetailsTypeFirstOrderInfoAccountInfoBankCode() {
		return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode();
	}

	/**
	 * Create an instance of
	 * {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode }
	 * 
	 * @return HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode
	 */
	public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode createHVZOrderDetailsTypeFirstOrderInfoAccountInfoNationalBankCode() {
		return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode();
	}

	/**
	 * Create an instance of {@link HVTOrderInfoType.ExecutionDate }
	 * 
	 * @return HVTOrderInfoType.ExecutionDate
	 */
	public HVTOrderInfoType.ExecutionDate createHVTOrderInfoTypeExecutionDate() {
		return new HVTOrderInfoType.ExecutionDate();
	}

	/**
	 * Create an instance of {@link HVTOrderInfoType.Amount }
	 * 
	 * @return HVTOrderInfoType.Amount
	 */
	public HVTOrderInfoType.Amount createHVTOrderInfoTypeAmount() {
		return new HVTOrderInfoType.Amount();
	}

	/**
	 * Create an instance of {@link HVTOrderInfoType.Description }
	 * 
	 * @return HVTOrderInfoType.Description
	 */
	public HVTOrderInfoType.Description createHVTOrderInfoTypeDescription() {
		return new HVTOrderInfoType.Description();
	}

	/**
	 * Create an instance of {@link AttributedAccountType.AccountNumber }
	 * 
	 * @return AttributedAccountType.AccountNumber
	 */
	public AttributedAccountType.AccountNumber createAttributedAccountTypeAccountNumber() {
		// This class belongs to AttributedAccountType only. It cannot take the place of
		// AccountType.AccountNumber or the HVZ account number classes.
		return new AttributedAccountType.AccountNumber();
	}

	/**
	 * Create an instance of {@link AttributedAccountType.NationalAccountNumber }
	 * 
	 * @return AttributedAccountType.NationalAccountNumber
	 */
	public AttributedAccountType.NationalAccountNumber createAttributedAccountTypeNationalAccountNumber() {
		return new AttributedAccountType.NationalAccountNumber();
	}

	/**
	 * Create an instance of {@link AttributedAccountType.BankCode }
	 * 
	 * @return AttributedAccountType.BankCode
	 */
	public AttributedAccountType.BankCode createAttributedAccountTypeBankCode() {
		return new AttributedAccountType.BankCode();
	}

	/**
	 * Create an instance of {@link AttributedAccountType.NationalBankCode }
	 * 
	 * @return AttributedAccountType.NationalBankCode
	 */
	public AttributedAccountType.NationalBankCode createAttributedAccountTypeNationalBankCode() {
		return new AttributedAccountType.NationalBankCode();
	}

	/**
	 * Create an instance of {@link AttributedAccountType.AccountHolder }
	 * 
	 * @return AttributedAccountType.AccountHolder
	 */
	public AttributedAccountType.AccountHolder createAttributedAccountTypeAccountHolder() {
		return new AttributedAccountType.AccountHolder();
	}

	/**
	 * Create an instance of {@link HPDProtocolParamsType.Recovery }
	 * 
	 * @return HPDProtocolParamsType.Recovery
	 */
	public HPDProtocolParamsType.Recovery createHPDProtocolParamsTypeRecovery() {
		return new HPDProtocolParamsType.Recovery();
	}

	/**
	 * Create an instance of {@link HPDProtocolParamsType.PreValidation }
	 * 
	 * @return HPDProtocolParamsType.PreValidation
	 */
	public HPDProtocolParamsType.PreValidation createHPDProtocolParamsTypePreValidation() {
		return new HPDProtocolParamsType.PreValidation();
	}

	/**
	 * Create an instance of {@link HPDProtocolParamsType.X509Data }
	 * 
	 * @return HPDProtocolParamsType.X509Data
	 */
	public HPDProtocolParamsType.X509Data createHPDProtocolParamsTypeX509Data() {
		return new HPDProtocolParamsType.X509Data();
	}

	/**
	 * Create an instance of {@link HPDProtocolParamsType.ClientDataDownload }
	 * 
	 * @return HPDProtocolParamsType.ClientDataDownload
	 */
	public HPDProtocolParamsType.ClientDataDownload createHPDProtocolParamsTypeClientDataDownload() {
		return new HPDProtocolParamsType.ClientDataDownload();
	}

	/**
	 * Create an instance of {@link HPDProtocolParamsType.DownloadableOrderData }
	 * 
	 * @return HPDProtocolParamsType.DownloadableOrderData
	 */
	public HPDProtocolParamsType.DownloadableOrderData createHPDProtocolParamsTypeDownloadableOrderData() {
		return new HPDProtocolParamsType.DownloadableOrderData();
	}

	/**
	 * Create an instance of {@link HPDAccessParamsType.URL }
	 * 
	 * @return HPDAccessParamsType.URL
	 */
	public HPDAccessParamsType.URL createHPDAccessParamsTypeURL() {
		return new HPDAccessParamsType.URL();
	}

	/**
	 * Create an instance of {@link DataTransferResponseType.DataEncryptionInfo }
	 * 
	 * @return DataTransferResponseType.DataEncryptionInfo
	 */
	public DataTransferResponseType.DataEncryptionInfo createDataTransferResponseTypeDataEncryptionInfo() {
		// This is the response-side DataEncryptionInfo. It is not interchangeable with the
		// request-side class of the same simple name.
		return new DataTransferResponseType.DataEncryptionInfo();
	}

	/**
	 * Create an instance of {@link DataTransferResponseType.SignatureData }
	 * 
	 * @return DataTransferResponseType.SignatureData
	 */
	public DataTransferResponseType.SignatureData createDataTransferResponseTypeSignatureData() {
		return new DataTransferResponseType.SignatureData();
	}

	/**
	 * Create an instance of {@link DataTransferResponseType.OrderData }
	 * 
	 * @return DataTransferResponseType.OrderData
	 */
	public DataTransferResponseType.OrderData createDataTransferResponseTypeOrderData() {
		return new DataTransferResponseType.OrderData();
	}

	/**
	 * Create an instance of {@link DataEncryptionInfoType.EncryptionPubKeyDigest }
	 * 
	 * @return DataEncryptionInfoType.EncryptionPubKeyDigest
	 */
	public DataEncryptionInfoType.EncryptionPubKeyDigest createDataEncryptionInfoTypeEncryptionPubKeyDigest() {
		return new DataEncryptionInfoType.EncryptionPubKeyDigest();
	}

	/**
	 * Create an instance of {@link DataTransferRequestType.OrderData }
	 * 
	 * @return DataTransferRequestType.OrderData
	 */
	public DataTransferRequestType.OrderData createDataTransferRequestTypeOrderData() {
		return new DataTransferRequestType.OrderData();
	}

	/**
	 * Create an instance of {@link DataTransferRequestType.DataEncryptionInfo }
	 * 
	 * @return DataTransferRequestType.DataEncryptionInfo
	 */
	public DataTransferRequestType.DataEncryptionInfo createDataTransferRequestTypeDataEncryptionInfo() {
		// DataTransferRequestType.DataEncryptionInfo is distinct from the DataEncryptionInfo
		// classes of DataTransferResponseType and EbicsKeyManagementResponse.Body.DataTransfer,
		// and from DataEncryptionInfoType.
		return new DataTransferRequestType.DataEncryptionInfo();
	}

	/**
	 * Create an instance of {@link DataTransferRequestType.SignatureData }
	 * 
	 * @return DataTransferRequestType.SignatureData
	 */
	public DataTransferRequestType.SignatureData createDataTransferRequestTypeSignatureData() {
		return new DataTransferRequestType.SignatureData();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Body.ReturnCode }
	 * 
	 * @return EbicsKeyManagementResponse.Body.ReturnCode
	 */
	public EbicsKeyManagementResponse.Body.ReturnCode createEbicsKeyManagementResponseBodyReturnCode() {
		return new EbicsKeyManagementResponse.Body.ReturnCode();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Body.TimestampBankParameter }
	 * 
	 * @return EbicsKeyManagementResponse.Body.TimestampBankParameter
	 */
	public EbicsKeyManagementResponse.Body.TimestampBankParameter createEbicsKeyManagementResponseBodyTimestampBankParameter() {
		return new EbicsKeyManagementResponse.Body.TimestampBankParameter();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo }
	 * 
	 * @return EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo
	 */
	public EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo createEbicsKeyManagementResponseBodyDataTransferDataEncryptionInfo() {
		// This DataEncryptionInfo belongs only to EbicsKeyManagementResponse.Body.DataTransfer.
		return new EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Body.DataTransfer.OrderData }
	 * 
	 * @return EbicsKeyManagementResponse.Body.DataTransfer.OrderData
	 */
	public EbicsKeyManagementResponse.Body.DataTransfer.OrderData createEbicsKeyManagementResponseBodyDataTransferOrderData() {
		return new EbicsKeyManagementResponse.Body.DataTransfer.OrderData();
	}

	/**
	 * Create an instance of {@link EbicsKeyManagementResponse.Header.Static }
	 * 
	 * @return EbicsKeyManagementResponse.Header.Static
	 */
	public EbicsKeyManagementResponse.Header.Static createEbicsKeyManagementResponseHeaderStatic() {
		// Static here is a nested class of EbicsKeyManagementResponse.Header. It is distinct from
		// ResponseStaticHeaderType.
		return new EbicsKeyManagementResponse.Header.Static();
	}

	/**
	 * Create an instance of {@link EbicsUnsignedRequest.Body.DataTransfer.SignatureData }
	 * 
	 * @return EbicsUnsignedRequest.Body.DataTransfer.SignatureData
	 */
	public EbicsUnsignedRequest.Body.DataTransfer.SignatureData createEbicsUnsignedRequestBodyDataTransferSignatureData() {
		// This SignatureData is nested under EbicsUnsignedRequest and is distinct from the
		// SignatureData classes of DataTransferRequestType and DataTransferResponseType.
		return new EbicsUnsignedRequest.Body.DataTransfer.SignatureData();
	}

	/**
	 * Create an instance of {@link EbicsUnsignedRequest.Body.DataTransfer.OrderData }
	 * 
	 * @return EbicsUnsignedRequest.Body.DataTransfer.OrderData
	 */
	public EbicsUnsignedRequest.Body.DataTransfer.OrderData createEbicsUnsignedRequestBodyDataTransferOrderData() {
		return new EbicsUnsignedRequest.Body.DataTransfer.OrderData();
	}

	/**
	 * Create an instance of {@link EbicsUnsecuredRequest.Body.DataTransfer.OrderData }
	 * 
	 * @return EbicsUnsecuredRequest.Body.DataTransfer.OrderData
	 */
	public EbicsUnsecuredRequest.Body.DataTransfer.OrderData createEbicsUnsecuredRequestBodyDataTransferOrderData() {
		return new EbicsUnsecuredRequest.Body.DataTransfer.OrderData();
	}

	/**
	 * Create an instance of {@link EbicsResponse.Body.ReturnCode }
	 * 
	 * @return EbicsResponse.Body.ReturnCode
	 */
	public EbicsResponse.Body.ReturnCode createEbicsResponseBodyReturnCode() {
		// EbicsResponse.Body.ReturnCode and EbicsKeyManagementResponse.Body.ReturnCode are
		// separate classes. Each response body accepts only its own.
		return new EbicsResponse.Body.ReturnCode();
	}

	/**
	 * Create an instance of {@link EbicsResponse.Body.TimestampBankParameter }
	 * 
	 * @return EbicsResponse.Body.TimestampBankParameter
	 */
	public EbicsResponse.Body.TimestampBankParameter createEbicsResponseBodyTimestampBankParameter() {
		// Like ReturnCode, the TimestampBankParameter class here is distinct from the one under
		// EbicsKeyManagementResponse.Body.
		return new EbicsResponse.Body.TimestampBankParameter();
	}

	/**
	 * Create an instance of {@link EbicsRequest.Body.TransferReceipt }
	 * 
	 * @return EbicsRequest.Body.TransferReceipt
	 */
	public EbicsRequest.Body.TransferReceipt createEbicsRequestBodyTransferReceipt() {
		// EbicsRequest.Body.TransferReceipt is separate from TransferReceiptRequestType and
		// TransferReceiptResponseType.
		return new EbicsRequest.Body.TransferReceipt();
	}

	/**
	 * Create an instance of {@link EbicsRequest.Body.PreValidation }
	 * 
	 * @return EbicsRequest.Body.PreValidation
	 */
	public EbicsRequest.Body.PreValidation createEbicsRequestBodyPreValidation() {
		// EbicsRequest.Body.PreValidation is a nested class of the request body, separate from
		// PreValidationRequestType.
		return new EbicsRequest.Body.PreValidation();
	}

	/**
	 * Create an instance of {@link StandardOrderParamsType.DateRange }
	 * 
	 * @return StandardOrderParamsType.DateRange
	 */
	public StandardOrderParamsType.DateRange createStandardOrderParamsTypeDateRange() {
		// StandardOrderParamsType.DateRange and FDLOrderParamsType.DateRange are separate classes.
		// A range built for one cannot be set on the other.
		return new StandardOrderParamsType.DateRange();
	}

	/**
	 * Create an instance of {@link FDLOrderParamsType.DateRange }
	 * 
	 * @return FDLOrderParamsType.DateRange
	 */
	public FDLOrderParamsType.DateRange createFDLOrderParamsTypeDateRange() {
		return new FDLOrderParamsType.DateRange();
	}

	/**
	 * Create an instance of {@link HVTOrderParamsType.OrderFlags }
	 * 
	 * @return HVTOrderParamsType.OrderFlags
	 */
	public HVTOrderParamsType.OrderFlags createHVTOrderParamsTypeOrderFlags() {
		return new HVTOrderParamsType.OrderFlags();
	}

	/**
	 * Create an instance of {@link BankSignatureDataSigBookType.OrderSignature }
	 * 
	 * @return BankSignatureDataSigBookType.OrderSignature
	 */
	public BankSignatureDataSigBookType.OrderSignature createBankSignatureDataSigBookTypeOrderSignature() {
		// OrderSignature is nested in BankSignatureDataSigBookType and is used only within that
		// type.
		return new BankSignatureDataSigBookType.OrderSignature();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SignatureType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link SignatureType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "AuthSignature")
	public JAXBElement<SignatureType> createAuthSignature(SignatureType value) {
		// AuthSignature is a global element (null scope) and belongs to no substitution group. Its
		// value type comes from the xmldsig package, but the element's namespace is the H003 one
		// given in the QName. A null value produces a JAXBElement whose isNil() returns true.
		return new JAXBElement<SignatureType>(_AuthSignature_QNAME, SignatureType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link Object }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "EBICSOrderData")
	public JAXBElement<Object> createEBICSOrderData(Object value) {
		// The substitution head is typed Object, so the compiler accepts any value here. Only the
		// member factories below fix both the element name and the value type. When reading, a
		// substituting element arrives under its own QName, such as HPBResponseOrderData, so
		// callers must check getName() or the value's class rather than expect EBICSOrderData.
		return new JAXBElement<Object>(_EBICSOrderData_QNAME, Object.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HAAResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HAAResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HAAResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HAAResponseOrderDataType> createHAAResponseOrderData(HAAResponseOrderDataType value) {
		// substitutionHeadName makes this element a member of the EBICSOrderData group, so it may
		// stand wherever EBICSOrderData is allowed. Without those two attributes it would be a
		// standalone global element that no longer substitutes. Every order-data factory that
		// follows repeats this pattern with its own QName and value class.
		return new JAXBElement<HAAResponseOrderDataType>(_HAAResponseOrderData_QNAME, HAAResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HCARequestOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HCARequestOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HCARequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HCARequestOrderDataType> createHCARequestOrderData(HCARequestOrderDataType value) {
		return new JAXBElement<HCARequestOrderDataType>(_HCARequestOrderData_QNAME, HCARequestOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HCSRequestOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HCSRequestOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HCSRequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HCSRequestOrderDataType> createHCSRequestOrderData(HCSRequestOrderDataType value) {
		return new JAXBElement<HCSRequestOrderDataType>(_HCSRequestOrderData_QNAME, HCSRequestOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HIARequestOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HIARequestOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HIARequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HIARequestOrderDataType> createHIARequestOrderData(HIARequestOrderDataType value) {
		return new JAXBElement<HIARequestOrderDataType>(_HIARequestOrderData_QNAME, HIARequestOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HSARequestOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HSARequestOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HSARequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HSARequestOrderDataType> createHSARequestOrderData(HSARequestOrderDataType value) {
		return new JAXBElement<HSARequestOrderDataType>(_HSARequestOrderData_QNAME, HSARequestOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HKDResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HKDResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HKDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HKDResponseOrderDataType> createHKDResponseOrderData(HKDResponseOrderDataType value) {
		return new JAXBElement<HKDResponseOrderDataType>(_HKDResponseOrderData_QNAME, HKDResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HPBResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HPBResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HPBResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HPBResponseOrderDataType> createHPBResponseOrderData(HPBResponseOrderDataType value) {
		return new JAXBElement<HPBResponseOrderDataType>(_HPBResponseOrderData_QNAME, HPBResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HPDResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HPDResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HPDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HPDResponseOrderDataType> createHPDResponseOrderData(HPDResponseOrderDataType value) {
		return new JAXBElement<HPDResponseOrderDataType>(_HPDResponseOrderData_QNAME, HPDResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HTDReponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HTDReponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HTDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HTDReponseOrderDataType> createHTDResponseOrderData(HTDReponseOrderDataType value) {
		// The element is named HTDResponseOrderData, while the Java class is spelled
		// HTDReponseOrderDataType. The XML name comes only from the annotation and the QName
		// constant, so a search for one spelling will not find the other.
		return new JAXBElement<HTDReponseOrderDataType>(_HTDResponseOrderData_QNAME, HTDReponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVDResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVDResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HVDResponseOrderDataType> createHVDResponseOrderData(HVDResponseOrderDataType value) {
		return new JAXBElement<HVDResponseOrderDataType>(_HVDResponseOrderData_QNAME, HVDResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVSRequestOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVSRequestOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVSRequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HVSRequestOrderDataType> createHVSRequestOrderData(HVSRequestOrderDataType value) {
		return new JAXBElement<HVSRequestOrderDataType>(_HVSRequestOrderData_QNAME, HVSRequestOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVTResponseOrderData }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVTResponseOrderData }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVTResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HVTResponseOrderData> createHVTResponseOrderData(HVTResponseOrderData value) {
		// Unlike its siblings, the value class here has no Type suffix. It is the same class
		// returned by the no-argument createHVTResponseOrderData, and the two methods are
		// overloads: without a parameter you get a bare instance, and with one it is wrapped as
		// the HVTResponseOrderData element. HVTResponseOrderDataType is a different class and is
		// not accepted here.
		return new JAXBElement<HVTResponseOrderData>(_HVTResponseOrderData_QNAME, HVTResponseOrderData.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVUResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVUResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVUResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HVUResponseOrderDataType> createHVUResponseOrderData(HVUResponseOrderDataType value) {
		return new JAXBElement<HVUResponseOrderDataType>(_HVUResponseOrderData_QNAME, HVUResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVZResponseOrderDataType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVZResponseOrderDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVZResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSOrderData")
	public JAXBElement<HVZResponseOrderDataType> createHVZResponseOrderData(HVZResponseOrderDataType value) {
		return new JAXBElement<HVZResponseOrderDataType>(_HVZResponseOrderData_QNAME, HVZResponseOrderDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link Object }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "EBICSSignatureData")
	public JAXBElement<Object> createEBICSSignatureData(Object value) {
		// This head is typed Object, like EBICSOrderData, so any value compiles. BankSignatureData
		// is the only member of this group declared in this factory.
		return new JAXBElement<Object>(_EBICSSignatureData_QNAME, Object.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BankSignatureDataSigBookType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link BankSignatureDataSigBookType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "BankSignatureData", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "EBICSSignatureData")
	public JAXBElement<BankSignatureDataSigBookType> createBankSignatureData(BankSignatureDataSigBookType value) {
		// This is the only declared substitute for EBICSSignatureData. Its value must be a
		// BankSignatureDataSigBookType, and on reading it is returned under the BankSignatureData
		// name, not the head's.
		return new JAXBElement<BankSignatureDataSigBookType>(_BankSignatureData_QNAME, BankSignatureDataSigBookType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link Object }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "OrderParams")
	public JAXBElement<Object> createOrderParams(Object value) {
		// This is the head of the order-parameter group and is typed Object. The concrete
		// parameter elements from HVDOrderParams through GenericOrderParams each name it as their
		// substitution head.
		return new JAXBElement<Object>(_OrderParams_QNAME, Object.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVDOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVDOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVDOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<HVDOrderParamsType> createHVDOrderParams(HVDOrderParamsType value) {
		// This is the first member of the OrderParams group. The value class decides which fields
		// can be set, and the QName decides the element name that is written. The following
		// parameter factories differ only in those two.
		return new JAXBElement<HVDOrderParamsType>(_HVDOrderParams_QNAME, HVDOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVEOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVEOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVEOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<HVEOrderParamsType> createHVEOrderParams(HVEOrderParamsType value) {
		return new JAXBElement<HVEOrderParamsType>(_HVEOrderParams_QNAME, HVEOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVSOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVSOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVSOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<HVSOrderParamsType> createHVSOrderParams(HVSOrderParamsType value) {
		return new JAXBElement<HVSOrderParamsType>(_HVSOrderParams_QNAME, HVSOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVTOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVTOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVTOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<HVTOrderParamsType> createHVTOrderParams(HVTOrderParamsType value) {
		return new JAXBElement<HVTOrderParamsType>(_HVTOrderParams_QNAME, HVTOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVUOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVUOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVUOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<HVUOrderParamsType> createHVUOrderParams(HVUOrderParamsType value) {
		return new JAXBElement<HVUOrderParamsType>(_HVUOrderParams_QNAME, HVUOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HVZOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link HVZOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "HVZOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<HVZOrderParamsType> createHVZOrderParams(HVZOrderParamsType value) {
		return new JAXBElement<HVZOrderParamsType>(_HVZOrderParams_QNAME, HVZOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FULOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link FULOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "FULOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<FULOrderParamsType> createFULOrderParams(FULOrderParamsType value) {
		return new JAXBElement<FULOrderParamsType>(_FULOrderParams_QNAME, FULOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FDLOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link FDLOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "FDLOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<FDLOrderParamsType> createFDLOrderParams(FDLOrderParamsType value) {
		return new JAXBElement<FDLOrderParamsType>(_FDLOrderParams_QNAME, FDLOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link StandardOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link StandardOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "StandardOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<StandardOrderParamsType> createStandardOrderParams(StandardOrderParamsType value) {
		// StandardOrderParamsType values created by the no-argument factory carry no element name.
		// They are written as StandardOrderParams only after being wrapped here.
		return new JAXBElement<StandardOrderParamsType>(_StandardOrderParams_QNAME, StandardOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GenericOrderParamsType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link GenericOrderParamsType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "GenericOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H003", substitutionHeadName = "OrderParams")
	public JAXBElement<GenericOrderParamsType> createGenericOrderParams(GenericOrderParamsType value) {
		// GenericOrderParams is also an OrderParams substitute, so a reader of OrderParams must be
		// ready for this name as well as the specific ones above.
		return new JAXBElement<GenericOrderParamsType>(_GenericOrderParams_QNAME, GenericOrderParamsType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProductElementType }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link ProductElementType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "Product", scope = StaticHeaderBaseType.class)
	public JAXBElement<ProductElementType> createStaticHeaderBaseTypeProduct(ProductElementType value) {
		// The scope argument limits this declaration to Product elements whose parent is mapped by
		// StaticHeaderBaseType. Passing null instead would make it a global element declaration,
		// the way the unscoped factories above are declared. The value type here is
		// ProductElementType, not StaticHeaderType.Product.
		return new JAXBElement<ProductElementType>(_StaticHeaderBaseTypeProduct_QNAME, ProductElementType.class, StaticHeaderBaseType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber
	 * }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber
	 *         }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "SegmentNumber", scope = MutableHeaderType.class)
	public JAXBElement<MutableHeaderType.SegmentNumber> createMutableHeaderTypeSegmentNumber(MutableHeaderType.SegmentNumber value) {
		// The scope restricts this declaration to SegmentNumber children of MutableHeaderType.
		// ResponseMutableHeaderType.SegmentNumber is a separate class with no element declaration
		// in this factory, so its instances cannot be passed here. This method overloads the
		// no-argument createMutableHeaderTypeSegmentNumber: that one returns a bare value, and
		// this one wraps a value with the element name and scope.
		return new JAXBElement<MutableHeaderType.SegmentNumber>(_MutableHeaderTypeSegmentNumber_QNAME, MutableHeaderType.SegmentNumber.class, MutableHeaderType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link StaticHeaderType.Product }{@code >}.
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link StaticHeaderType.Product }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ebics.org/H003", name = "Product", scope = StaticHeaderType.class)
	public JAXBElement<StaticHeaderType.Product> createStaticHeaderTypeProduct(StaticHeaderType.Product value) {
		// This declaration reuses the Product QName that was built for StaticHeaderBaseType. The
		// two Product declarations differ only in the scope class passed as the third argument. A
		// Product element under StaticHeaderType binds to StaticHeaderType.Product, and one under
		// StaticHeaderBaseType binds to ProductElementType. Changing the shared constant's local
		// name renames the element for both parents at once.
		return new JAXBElement<StaticHeaderType.Product>(_StaticHeaderBaseTypeProduct_QNAME, StaticHeaderType.Product.class, StaticHeaderType.class, value);
	}

}
