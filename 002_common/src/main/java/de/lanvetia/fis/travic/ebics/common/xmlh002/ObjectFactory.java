package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the de.lanvetia.fis.travic.ebics.common.xmlh002 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _EBICSOrderData_QNAME = new QName("http://www.ebics.org/H002", "EBICSOrderData");
    private final static QName _HAAResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HAAResponseOrderData");
    private final static QName _HCARequestOrderData_QNAME = new QName("http://www.ebics.org/H002", "HCARequestOrderData");
    private final static QName _HIARequestOrderData_QNAME = new QName("http://www.ebics.org/H002", "HIARequestOrderData");
    private final static QName _HSARequestOrderData_QNAME = new QName("http://www.ebics.org/H002", "HSARequestOrderData");
    private final static QName _HKDResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HKDResponseOrderData");
    private final static QName _HPBResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HPBResponseOrderData");
    private final static QName _HPDResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HPDResponseOrderData");
    private final static QName _HTDResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HTDResponseOrderData");
    private final static QName _HVDResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HVDResponseOrderData");
    private final static QName _HVSRequestOrderData_QNAME = new QName("http://www.ebics.org/H002", "HVSRequestOrderData");
    private final static QName _HVTResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HVTResponseOrderData");
    private final static QName _HVUResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HVUResponseOrderData");
    private final static QName _HVZResponseOrderData_QNAME = new QName("http://www.ebics.org/H002", "HVZResponseOrderData");
    private final static QName _EBICSSignatureData_QNAME = new QName("http://www.ebics.org/H002", "EBICSSignatureData");
    private final static QName _BankSignatureData_QNAME = new QName("http://www.ebics.org/H002", "BankSignatureData");
    private final static QName _UserSignatureData_QNAME = new QName("http://www.ebics.org/H002", "UserSignatureData");
    private final static QName _OrderParams_QNAME = new QName("http://www.ebics.org/H002", "OrderParams");
    private final static QName _HVDOrderParams_QNAME = new QName("http://www.ebics.org/H002", "HVDOrderParams");
    private final static QName _HVEOrderParams_QNAME = new QName("http://www.ebics.org/H002", "HVEOrderParams");
    private final static QName _HVSOrderParams_QNAME = new QName("http://www.ebics.org/H002", "HVSOrderParams");
    private final static QName _HVTOrderParams_QNAME = new QName("http://www.ebics.org/H002", "HVTOrderParams");
    private final static QName _HVUOrderParams_QNAME = new QName("http://www.ebics.org/H002", "HVUOrderParams");
    private final static QName _HVZOrderParams_QNAME = new QName("http://www.ebics.org/H002", "HVZOrderParams");
    private final static QName _StandardOrderParams_QNAME = new QName("http://www.ebics.org/H002", "StandardOrderParams");
    private final static QName _GenericOrderParams_QNAME = new QName("http://www.ebics.org/H002", "GenericOrderParams");
    /**
     * This constant is shared by two scoped declarations, one for StaticHeaderBaseType and one for
     * StaticHeaderType. Changing the local name here renames the Product element in both header
     * kinds at once.
     */
    private final static QName _StaticHeaderBaseTypeProduct_QNAME = new QName("http://www.ebics.org/H002", "Product");
    private final static QName _MutableHeaderTypeSegmentNumber_QNAME = new QName("http://www.ebics.org/H002", "SegmentNumber");

    /**
     * Create a new ObjectFactory that can be used 
     * to create new instances of schema derived 
     * classes for package: de.lanvetia.fis.travic.ebics.common.xmlh002
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Parameter }
     * 
     */
    public Parameter createParameter() {
        // Each class-level create method returns a new instance on every call. The factory holds
        // only static final QNames, so one ObjectFactory can be shared.
        return new Parameter();
    }

    /**
     * Create an instance of {@link EbicsRequest }
     * 
     */
    public EbicsRequest createEbicsRequest() {
        // When a context is built from the package name, JAXB scans this registry's methods, and
        // their return types become known classes. Removing a create method can leave its class
        // unknown to such a context unless another bound class refers to it.
        return new EbicsRequest();
    }

    /**
     * Create an instance of {@link EbicsResponse }
     * 
     */
    public EbicsResponse createEbicsResponse() {
        return new EbicsResponse();
    }

    /**
     * Create an instance of {@link EbicsUnsecuredRequest }
     * 
     */
    public EbicsUnsecuredRequest createEbicsUnsecuredRequest() {
        return new EbicsUnsecuredRequest();
    }

    /**
     * Create an instance of {@link EbicsNoPubKeyDigestsRequest }
     * 
     */
    public EbicsNoPubKeyDigestsRequest createEbicsNoPubKeyDigestsRequest() {
        return new EbicsNoPubKeyDigestsRequest();
    }

    /**
     * Create an instance of {@link EbicsUnsignedRequest }
     * 
     */
    public EbicsUnsignedRequest createEbicsUnsignedRequest() {
        return new EbicsUnsignedRequest();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse }
     * 
     */
    public EbicsKeyManagementResponse createEbicsKeyManagementResponse() {
        return new EbicsKeyManagementResponse();
    }

    /**
     * Create an instance of {@link ResponseMutableHeaderType }
     * 
     */
    public ResponseMutableHeaderType createResponseMutableHeaderType() {
        return new ResponseMutableHeaderType();
    }

    /**
     * Create an instance of {@link StaticHeaderOrderDetailsType }
     * 
     */
    public StaticHeaderOrderDetailsType createStaticHeaderOrderDetailsType() {
        return new StaticHeaderOrderDetailsType();
    }

    /**
     * Create an instance of {@link MutableHeaderType }
     * 
     */
    public MutableHeaderType createMutableHeaderType() {
        return new MutableHeaderType();
    }

    /**
     * Create an instance of {@link StaticHeaderType }
     * 
     */
    public StaticHeaderType createStaticHeaderType() {
        return new StaticHeaderType();
    }

    /**
     * Create an instance of {@link StaticHeaderType.BankPubKeyDigests }
     * 
     */
    public StaticHeaderType.BankPubKeyDigests createStaticHeaderTypeBankPubKeyDigests() {
        return new StaticHeaderType.BankPubKeyDigests();
    }

    /**
     * Create an instance of {@link UserInfoType }
     * 
     */
    public UserInfoType createUserInfoType() {
        return new UserInfoType();
    }

    /**
     * Create an instance of {@link PartnerInfoType }
     * 
     */
    public PartnerInfoType createPartnerInfoType() {
        return new PartnerInfoType();
    }

    /**
     * Create an instance of {@link AccountType }
     * 
     */
    public AccountType createAccountType() {
        return new AccountType();
    }

    /**
     * Create an instance of {@link SignerInfoType }
     * 
     */
    public SignerInfoType createSignerInfoType() {
        return new SignerInfoType();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType }
     * 
     */
    public HVZOrderDetailsType createHVZOrderDetailsType() {
        return new HVZOrderDetailsType();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo }
     * 
     */
    public HVZOrderDetailsType.FirstOrderInfo createHVZOrderDetailsTypeFirstOrderInfo() {
        return new HVZOrderDetailsType.FirstOrderInfo();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo }
     * 
     */
    public HVZOrderDetailsType.FirstOrderInfo.AccountInfo createHVZOrderDetailsTypeFirstOrderInfoAccountInfo() {
        return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo();
    }

    /**
     * Create an instance of {@link HVTOrderInfoType }
     * 
     */
    public HVTOrderInfoType createHVTOrderInfoType() {
        return new HVTOrderInfoType();
    }

    /**
     * Create an instance of {@link AttributedAccountType }
     * 
     */
    public AttributedAccountType createAttributedAccountType() {
        return new AttributedAccountType();
    }

    /**
     * Create an instance of {@link HPDProtocolParamsType }
     * 
     */
    public HPDProtocolParamsType createHPDProtocolParamsType() {
        return new HPDProtocolParamsType();
    }

    /**
     * Create an instance of {@link HPDAccessParamsType }
     * 
     */
    public HPDAccessParamsType createHPDAccessParamsType() {
        return new HPDAccessParamsType();
    }

    /**
     * Create an instance of {@link DataTransferResponseType }
     * 
     */
    public DataTransferResponseType createDataTransferResponseType() {
        return new DataTransferResponseType();
    }

    /**
     * Create an instance of {@link DataEncryptionInfoType }
     * 
     */
    public DataEncryptionInfoType createDataEncryptionInfoType() {
        return new DataEncryptionInfoType();
    }

    /**
     * Create an instance of {@link DataTransferRequestType }
     * 
     */
    public DataTransferRequestType createDataTransferRequestType() {
        return new DataTransferRequestType();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Body }
     * 
     */
    public EbicsKeyManagementResponse.Body createEbicsKeyManagementResponseBody() {
        return new EbicsKeyManagementResponse.Body();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Body.DataTransfer }
     * 
     */
    public EbicsKeyManagementResponse.Body.DataTransfer createEbicsKeyManagementResponseBodyDataTransfer() {
        return new EbicsKeyManagementResponse.Body.DataTransfer();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Header }
     * 
     */
    public EbicsKeyManagementResponse.Header createEbicsKeyManagementResponseHeader() {
        return new EbicsKeyManagementResponse.Header();
    }

    /**
     * Create an instance of {@link EbicsUnsignedRequest.Body }
     * 
     */
    public EbicsUnsignedRequest.Body createEbicsUnsignedRequestBody() {
        return new EbicsUnsignedRequest.Body();
    }

    /**
     * Create an instance of {@link EbicsUnsignedRequest.Body.DataTransfer }
     * 
     */
    public EbicsUnsignedRequest.Body.DataTransfer createEbicsUnsignedRequestBodyDataTransfer() {
        return new EbicsUnsignedRequest.Body.DataTransfer();
    }

    /**
     * Create an instance of {@link EbicsUnsecuredRequest.Body }
     * 
     */
    public EbicsUnsecuredRequest.Body createEbicsUnsecuredRequestBody() {
        return new EbicsUnsecuredRequest.Body();
    }

    /**
     * Create an instance of {@link EbicsUnsecuredRequest.Body.DataTransfer }
     * 
     */
    public EbicsUnsecuredRequest.Body.DataTransfer createEbicsUnsecuredRequestBodyDataTransfer() {
        return new EbicsUnsecuredRequest.Body.DataTransfer();
    }

    /**
     * Create an instance of {@link EbicsResponse.Body }
     * 
     */
    public EbicsResponse.Body createEbicsResponseBody() {
        return new EbicsResponse.Body();
    }

    /**
     * Create an instance of {@link EbicsRequest.Body }
     * 
     */
    public EbicsRequest.Body createEbicsRequestBody() {
        return new EbicsRequest.Body();
    }

    /**
     * Create an instance of {@link StandardOrderParamsType }
     * 
     */
    public StandardOrderParamsType createStandardOrderParamsType() {
        return new StandardOrderParamsType();
    }

    /**
     * Create an instance of {@link HVTOrderParamsType }
     * 
     */
    public HVTOrderParamsType createHVTOrderParamsType() {
        return new HVTOrderParamsType();
    }

    /**
     * Create an instance of {@link UserSignatureDataSigBookType }
     * 
     */
    public UserSignatureDataSigBookType createUserSignatureDataSigBookType() {
        return new UserSignatureDataSigBookType();
    }

    /**
     * Create an instance of {@link BankSignatureDataSigBookType }
     * 
     */
    public BankSignatureDataSigBookType createBankSignatureDataSigBookType() {
        return new BankSignatureDataSigBookType();
    }

    /**
     * Create an instance of {@link Parameter.Value }
     * 
     */
    public Parameter.Value createParameterValue() {
        return new Parameter.Value();
    }

    /**
     * Create an instance of {@link HAAResponseOrderDataType }
     * 
     */
    public HAAResponseOrderDataType createHAAResponseOrderDataType() {
        return new HAAResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HCARequestOrderDataType }
     * 
     */
    public HCARequestOrderDataType createHCARequestOrderDataType() {
        return new HCARequestOrderDataType();
    }

    /**
     * Create an instance of {@link HIARequestOrderDataType }
     * 
     */
    public HIARequestOrderDataType createHIARequestOrderDataType() {
        return new HIARequestOrderDataType();
    }

    /**
     * Create an instance of {@link HSARequestOrderDataType }
     * 
     */
    public HSARequestOrderDataType createHSARequestOrderDataType() {
        return new HSARequestOrderDataType();
    }

    /**
     * Create an instance of {@link HKDResponseOrderDataType }
     * 
     */
    public HKDResponseOrderDataType createHKDResponseOrderDataType() {
        return new HKDResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HPBResponseOrderDataType }
     * 
     */
    public HPBResponseOrderDataType createHPBResponseOrderDataType() {
        return new HPBResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HPDResponseOrderDataType }
     * 
     */
    public HPDResponseOrderDataType createHPDResponseOrderDataType() {
        return new HPDResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HTDReponseOrderDataType }
     * 
     */
    public HTDReponseOrderDataType createHTDReponseOrderDataType() {
        return new HTDReponseOrderDataType();
    }

    /**
     * Create an instance of {@link HVDResponseOrderDataType }
     * 
     */
    public HVDResponseOrderDataType createHVDResponseOrderDataType() {
        return new HVDResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HVSRequestOrderDataType }
     * 
     */
    public HVSRequestOrderDataType createHVSRequestOrderDataType() {
        return new HVSRequestOrderDataType();
    }

    /**
     * Create an instance of {@link HVTResponseOrderData }
     * 
     */
    public HVTResponseOrderData createHVTResponseOrderData() {
        return new HVTResponseOrderData();
    }

    /**
     * Create an instance of {@link HVUResponseOrderDataType }
     * 
     */
    public HVUResponseOrderDataType createHVUResponseOrderDataType() {
        return new HVUResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HVZResponseOrderDataType }
     * 
     */
    public HVZResponseOrderDataType createHVZResponseOrderDataType() {
        return new HVZResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HVDOrderParamsType }
     * 
     */
    public HVDOrderParamsType createHVDOrderParamsType() {
        return new HVDOrderParamsType();
    }

    /**
     * Create an instance of {@link HVEOrderParamsType }
     * 
     */
    public HVEOrderParamsType createHVEOrderParamsType() {
        return new HVEOrderParamsType();
    }

    /**
     * Create an instance of {@link HVSOrderParamsType }
     * 
     */
    public HVSOrderParamsType createHVSOrderParamsType() {
        return new HVSOrderParamsType();
    }

    /**
     * Create an instance of {@link HVUOrderParamsType }
     * 
     */
    public HVUOrderParamsType createHVUOrderParamsType() {
        return new HVUOrderParamsType();
    }

    /**
     * Create an instance of {@link HVZOrderParamsType }
     * 
     */
    public HVZOrderParamsType createHVZOrderParamsType() {
        return new HVZOrderParamsType();
    }

    /**
     * Create an instance of {@link GenericOrderParamsType }
     * 
     */
    public GenericOrderParamsType createGenericOrderParamsType() {
        return new GenericOrderParamsType();
    }

    /**
     * Create an instance of {@link EbicsRequest.Header }
     * 
     */
    public EbicsRequest.Header createEbicsRequestHeader() {
        return new EbicsRequest.Header();
    }

    /**
     * Create an instance of {@link EbicsResponse.Header }
     * 
     */
    public EbicsResponse.Header createEbicsResponseHeader() {
        return new EbicsResponse.Header();
    }

    /**
     * Create an instance of {@link EbicsUnsecuredRequest.Header }
     * 
     */
    public EbicsUnsecuredRequest.Header createEbicsUnsecuredRequestHeader() {
        return new EbicsUnsecuredRequest.Header();
    }

    /**
     * Create an instance of {@link EbicsNoPubKeyDigestsRequest.Header }
     * 
     */
    public EbicsNoPubKeyDigestsRequest.Header createEbicsNoPubKeyDigestsRequestHeader() {
        return new EbicsNoPubKeyDigestsRequest.Header();
    }

    /**
     * Create an instance of {@link EbicsNoPubKeyDigestsRequest.Body }
     * 
     */
    public EbicsNoPubKeyDigestsRequest.Body createEbicsNoPubKeyDigestsRequestBody() {
        return new EbicsNoPubKeyDigestsRequest.Body();
    }

    /**
     * Create an instance of {@link EbicsUnsignedRequest.Header }
     * 
     */
    public EbicsUnsignedRequest.Header createEbicsUnsignedRequestHeader() {
        return new EbicsUnsignedRequest.Header();
    }

    /**
     * Create an instance of {@link AmountType }
     * 
     */
    public AmountType createAmountType() {
        return new AmountType();
    }

    /**
     * Create an instance of {@link PubKeyDigestType }
     * 
     */
    public PubKeyDigestType createPubKeyDigestType() {
        return new PubKeyDigestType();
    }

    /**
     * Create an instance of {@link PubKeyValueType }
     * 
     */
    public PubKeyValueType createPubKeyValueType() {
        return new PubKeyValueType();
    }

    /**
     * Create an instance of {@link PubKeyInfoType }
     * 
     */
    public PubKeyInfoType createPubKeyInfoType() {
        return new PubKeyInfoType();
    }

    /**
     * Create an instance of {@link EncryptionPubKeyInfoType }
     * 
     */
    public EncryptionPubKeyInfoType createEncryptionPubKeyInfoType() {
        return new EncryptionPubKeyInfoType();
    }

    /**
     * Create an instance of {@link AuthenticationPubKeyInfoType }
     * 
     */
    public AuthenticationPubKeyInfoType createAuthenticationPubKeyInfoType() {
        return new AuthenticationPubKeyInfoType();
    }

    /**
     * Create an instance of {@link SignaturePubKeyInfoType }
     * 
     */
    public SignaturePubKeyInfoType createSignaturePubKeyInfoType() {
        return new SignaturePubKeyInfoType();
    }

    /**
     * Create an instance of {@link X509DataType }
     * 
     */
    public X509DataType createX509DataType() {
        return new X509DataType();
    }

    /**
     * Create an instance of {@link PreValidationRequestType }
     * 
     */
    public PreValidationRequestType createPreValidationRequestType() {
        return new PreValidationRequestType();
    }

    /**
     * Create an instance of {@link PreValidationAccountAuthType }
     * 
     */
    public PreValidationAccountAuthType createPreValidationAccountAuthType() {
        return new PreValidationAccountAuthType();
    }

    /**
     * Create an instance of {@link TransferReceiptRequestType }
     * 
     */
    public TransferReceiptRequestType createTransferReceiptRequestType() {
        return new TransferReceiptRequestType();
    }

    /**
     * Create an instance of {@link TransferReceiptResponseType }
     * 
     */
    public TransferReceiptResponseType createTransferReceiptResponseType() {
        return new TransferReceiptResponseType();
    }

    /**
     * Create an instance of {@link HPDVersionType }
     * 
     */
    public HPDVersionType createHPDVersionType() {
        return new HPDVersionType();
    }

    /**
     * Create an instance of {@link HVTResponseOrderDataType }
     * 
     */
    public HVTResponseOrderDataType createHVTResponseOrderDataType() {
        // This class is separate from HVTResponseOrderData. The HVTResponseOrderData element
        // declared below does not wrap this type.
        return new HVTResponseOrderDataType();
    }

    /**
     * Create an instance of {@link HVTAccountInfoType }
     * 
     */
    public HVTAccountInfoType createHVTAccountInfoType() {
        return new HVTAccountInfoType();
    }

    /**
     * Create an instance of {@link HVTOrderFlagsType }
     * 
     */
    public HVTOrderFlagsType createHVTOrderFlagsType() {
        return new HVTOrderFlagsType();
    }

    /**
     * Create an instance of {@link HVUOrderDetailsType }
     * 
     */
    public HVUOrderDetailsType createHVUOrderDetailsType() {
        return new HVUOrderDetailsType();
    }

    /**
     * Create an instance of {@link HVUSigningInfoType }
     * 
     */
    public HVUSigningInfoType createHVUSigningInfoType() {
        return new HVUSigningInfoType();
    }

    /**
     * Create an instance of {@link HVUOriginatorInfoType }
     * 
     */
    public HVUOriginatorInfoType createHVUOriginatorInfoType() {
        return new HVUOriginatorInfoType();
    }

    /**
     * Create an instance of {@link UserPermissionType }
     * 
     */
    public UserPermissionType createUserPermissionType() {
        return new UserPermissionType();
    }

    /**
     * Create an instance of {@link AddressInfoType }
     * 
     */
    public AddressInfoType createAddressInfoType() {
        return new AddressInfoType();
    }

    /**
     * Create an instance of {@link BankInfoType }
     * 
     */
    public BankInfoType createBankInfoType() {
        return new BankInfoType();
    }

    /**
     * Create an instance of {@link AuthOrderInfoType }
     * 
     */
    public AuthOrderInfoType createAuthOrderInfoType() {
        return new AuthOrderInfoType();
    }

    /**
     * Create an instance of {@link ResponseStaticHeaderType }
     * 
     */
    public ResponseStaticHeaderType createResponseStaticHeaderType() {
        return new ResponseStaticHeaderType();
    }

    /**
     * Create an instance of {@link ProductElementType }
     * 
     */
    public ProductElementType createProductElementType() {
        return new ProductElementType();
    }

    /**
     * Create an instance of {@link EmptyMutableHeaderType }
     * 
     */
    public EmptyMutableHeaderType createEmptyMutableHeaderType() {
        return new EmptyMutableHeaderType();
    }

    /**
     * Create an instance of {@link UnsecuredRequestStaticHeaderType }
     * 
     */
    public UnsecuredRequestStaticHeaderType createUnsecuredRequestStaticHeaderType() {
        return new UnsecuredRequestStaticHeaderType();
    }

    /**
     * Create an instance of {@link UnsecuredReqOrderDetailsType }
     * 
     */
    public UnsecuredReqOrderDetailsType createUnsecuredReqOrderDetailsType() {
        return new UnsecuredReqOrderDetailsType();
    }

    /**
     * Create an instance of {@link NoPubKeyDigestsRequestStaticHeaderType }
     * 
     */
    public NoPubKeyDigestsRequestStaticHeaderType createNoPubKeyDigestsRequestStaticHeaderType() {
        return new NoPubKeyDigestsRequestStaticHeaderType();
    }

    /**
     * Create an instance of {@link NoPubKeyDigestsReqOrderDetailsType }
     * 
     */
    public NoPubKeyDigestsReqOrderDetailsType createNoPubKeyDigestsReqOrderDetailsType() {
        return new NoPubKeyDigestsReqOrderDetailsType();
    }

    /**
     * Create an instance of {@link UnsignedRequestStaticHeaderType }
     * 
     */
    public UnsignedRequestStaticHeaderType createUnsignedRequestStaticHeaderType() {
        return new UnsignedRequestStaticHeaderType();
    }

    /**
     * Create an instance of {@link UnsignedReqOrderDetailsType }
     * 
     */
    public UnsignedReqOrderDetailsType createUnsignedReqOrderDetailsType() {
        return new UnsignedReqOrderDetailsType();
    }

    /**
     * Create an instance of {@link KeyMgmntResponseMutableHeaderType }
     * 
     */
    public KeyMgmntResponseMutableHeaderType createKeyMgmntResponseMutableHeaderType() {
        return new KeyMgmntResponseMutableHeaderType();
    }

    /**
     * Create an instance of {@link ResponseMutableHeaderType.SegmentNumber }
     * 
     */
    public ResponseMutableHeaderType.SegmentNumber createResponseMutableHeaderTypeSegmentNumber() {
        return new ResponseMutableHeaderType.SegmentNumber();
    }

    /**
     * Create an instance of {@link StaticHeaderOrderDetailsType.OrderType }
     * 
     */
    public StaticHeaderOrderDetailsType.OrderType createStaticHeaderOrderDetailsTypeOrderType() {
        return new StaticHeaderOrderDetailsType.OrderType();
    }

    /**
     * Create an instance of {@link MutableHeaderType.SegmentNumber }
     * 
     */
    public MutableHeaderType.SegmentNumber createMutableHeaderTypeSegmentNumber() {
        return new MutableHeaderType.SegmentNumber();
    }

    /**
     * Create an instance of {@link StaticHeaderType.Product }
     * 
     */
    public StaticHeaderType.Product createStaticHeaderTypeProduct() {
        return new StaticHeaderType.Product();
    }

    /**
     * Create an instance of {@link StaticHeaderType.BankPubKeyDigests.Authentication }
     * 
     */
    public StaticHeaderType.BankPubKeyDigests.Authentication createStaticHeaderTypeBankPubKeyDigestsAuthentication() {
        return new StaticHeaderType.BankPubKeyDigests.Authentication();
    }

    /**
     * Create an instance of {@link StaticHeaderType.BankPubKeyDigests.Encryption }
     * 
     */
    public StaticHeaderType.BankPubKeyDigests.Encryption createStaticHeaderTypeBankPubKeyDigestsEncryption() {
        return new StaticHeaderType.BankPubKeyDigests.Encryption();
    }

    /**
     * Create an instance of {@link StaticHeaderType.BankPubKeyDigests.Signature }
     * 
     */
    public StaticHeaderType.BankPubKeyDigests.Signature createStaticHeaderTypeBankPubKeyDigestsSignature() {
        return new StaticHeaderType.BankPubKeyDigests.Signature();
    }

    /**
     * Create an instance of {@link UserInfoType.UserID }
     * 
     */
    public UserInfoType.UserID createUserInfoTypeUserID() {
        return new UserInfoType.UserID();
    }

    /**
     * Create an instance of {@link PartnerInfoType.AccountInfo }
     * 
     */
    public PartnerInfoType.AccountInfo createPartnerInfoTypeAccountInfo() {
        return new PartnerInfoType.AccountInfo();
    }

    /**
     * Create an instance of {@link AccountType.AccountNumber }
     * 
     */
    public AccountType.AccountNumber createAccountTypeAccountNumber() {
        // AccountType, AttributedAccountType and HVZOrderDetailsType.FirstOrderInfo.AccountInfo
        // each have their own nested AccountNumber, NationalAccountNumber, BankCode and
        // NationalBankCode classes. These are distinct classes that share simple names, so each
        // has its own method named with the full outer path.
        return new AccountType.AccountNumber();
    }

    /**
     * Create an instance of {@link AccountType.NationalAccountNumber }
     * 
     */
    public AccountType.NationalAccountNumber createAccountTypeNationalAccountNumber() {
        return new AccountType.NationalAccountNumber();
    }

    /**
     * Create an instance of {@link AccountType.BankCode }
     * 
     */
    public AccountType.BankCode createAccountTypeBankCode() {
        return new AccountType.BankCode();
    }

    /**
     * Create an instance of {@link AccountType.NationalBankCode }
     * 
     */
    public AccountType.NationalBankCode createAccountTypeNationalBankCode() {
        return new AccountType.NationalBankCode();
    }

    /**
     * Create an instance of {@link SignerInfoType.Permission }
     * 
     */
    public SignerInfoType.Permission createSignerInfoTypePermission() {
        return new SignerInfoType.Permission();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber }
     * 
     */
    public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber createHVZOrderDetailsTypeFirstOrderInfoAccountInfoAccountNumber() {
        return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.AccountNumber();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber }
     * 
     */
    public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber createHVZOrderDetailsTypeFirstOrderInfoAccountInfoNationalAccountNumber() {
        return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalAccountNumber();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode }
     * 
     */
    public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode createHVZOrderDetailsTypeFirstOrderInfoAccountInfoBankCode() {
        return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.BankCode();
    }

    /**
     * Create an instance of {@link HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode }
     * 
     */
    public HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode createHVZOrderDetailsTypeFirstOrderInfoAccountInfoNationalBankCode() {
        return new HVZOrderDetailsType.FirstOrderInfo.AccountInfo.NationalBankCode();
    }

    /**
     * Create an instance of {@link HVTOrderInfoType.ExecutionDate }
     * 
     */
    public HVTOrderInfoType.ExecutionDate createHVTOrderInfoTypeExecutionDate() {
        return new HVTOrderInfoType.ExecutionDate();
    }

    /**
     * Create an instance of {@link HVTOrderInfoType.Amount }
     * 
     */
    public HVTOrderInfoType.Amount createHVTOrderInfoTypeAmount() {
        return new HVTOrderInfoType.Amount();
    }

    /**
     * Create an instance of {@link HVTOrderInfoType.Description }
     * 
     */
    public HVTOrderInfoType.Description createHVTOrderInfoTypeDescription() {
        return new HVTOrderInfoType.Description();
    }

    /**
     * Create an instance of {@link AttributedAccountType.AccountNumber }
     * 
     */
    public AttributedAccountType.AccountNumber createAttributedAccountTypeAccountNumber() {
        return new AttributedAccountType.AccountNumber();
    }

    /**
     * Create an instance of {@link AttributedAccountType.NationalAccountNumber }
     * 
     */
    public AttributedAccountType.NationalAccountNumber createAttributedAccountTypeNationalAccountNumber() {
        return new AttributedAccountType.NationalAccountNumber();
    }

    /**
     * Create an instance of {@link AttributedAccountType.BankCode }
     * 
     */
    public AttributedAccountType.BankCode createAttributedAccountTypeBankCode() {
        return new AttributedAccountType.BankCode();
    }

    /**
     * Create an instance of {@link AttributedAccountType.NationalBankCode }
     * 
     */
    public AttributedAccountType.NationalBankCode createAttributedAccountTypeNationalBankCode() {
        return new AttributedAccountType.NationalBankCode();
    }

    /**
     * Create an instance of {@link AttributedAccountType.AccountHolder }
     * 
     */
    public AttributedAccountType.AccountHolder createAttributedAccountTypeAccountHolder() {
        return new AttributedAccountType.AccountHolder();
    }

    /**
     * Create an instance of {@link HPDProtocolParamsType.Recovery }
     * 
     */
    public HPDProtocolParamsType.Recovery createHPDProtocolParamsTypeRecovery() {
        return new HPDProtocolParamsType.Recovery();
    }

    /**
     * Create an instance of {@link HPDProtocolParamsType.PreValidation }
     * 
     */
    public HPDProtocolParamsType.PreValidation createHPDProtocolParamsTypePreValidation() {
        return new HPDProtocolParamsType.PreValidation();
    }

    /**
     * Create an instance of {@link HPDProtocolParamsType.X509Data }
     * 
     */
    public HPDProtocolParamsType.X509Data createHPDProtocolParamsTypeX509Data() {
        return new HPDProtocolParamsType.X509Data();
    }

    /**
     * Create an instance of {@link HPDProtocolParamsType.ClientDataDownload }
     * 
     */
    public HPDProtocolParamsType.ClientDataDownload createHPDProtocolParamsTypeClientDataDownload() {
        return new HPDProtocolParamsType.ClientDataDownload();
    }

    /**
     * Create an instance of {@link HPDProtocolParamsType.DownloadableOrderData }
     * 
     */
    public HPDProtocolParamsType.DownloadableOrderData createHPDProtocolParamsTypeDownloadableOrderData() {
        return new HPDProtocolParamsType.DownloadableOrderData();
    }

    /**
     * Create an instance of {@link HPDAccessParamsType.URL }
     * 
     */
    public HPDAccessParamsType.URL createHPDAccessParamsTypeURL() {
        return new HPDAccessParamsType.URL();
    }

    /**
     * Create an instance of {@link DataTransferResponseType.DataEncryptionInfo }
     * 
     */
    public DataTransferResponseType.DataEncryptionInfo createDataTransferResponseTypeDataEncryptionInfo() {
        return new DataTransferResponseType.DataEncryptionInfo();
    }

    /**
     * Create an instance of {@link DataTransferResponseType.SignatureData }
     * 
     */
    public DataTransferResponseType.SignatureData createDataTransferResponseTypeSignatureData() {
        return new DataTransferResponseType.SignatureData();
    }

    /**
     * Create an instance of {@link DataTransferResponseType.OrderData }
     * 
     */
    public DataTransferResponseType.OrderData createDataTransferResponseTypeOrderData() {
        return new DataTransferResponseType.OrderData();
    }

    /**
     * Create an instance of {@link DataEncryptionInfoType.EncryptionPubKeyDigest }
     * 
     */
    public DataEncryptionInfoType.EncryptionPubKeyDigest createDataEncryptionInfoTypeEncryptionPubKeyDigest() {
        return new DataEncryptionInfoType.EncryptionPubKeyDigest();
    }

    /**
     * Create an instance of {@link DataTransferRequestType.OrderData }
     * 
     */
    public DataTransferRequestType.OrderData createDataTransferRequestTypeOrderData() {
        return new DataTransferRequestType.OrderData();
    }

    /**
     * Create an instance of {@link DataTransferRequestType.DataEncryptionInfo }
     * 
     */
    public DataTransferRequestType.DataEncryptionInfo createDataTransferRequestTypeDataEncryptionInfo() {
        return new DataTransferRequestType.DataEncryptionInfo();
    }

    /**
     * Create an instance of {@link DataTransferRequestType.SignatureData }
     * 
     */
    public DataTransferRequestType.SignatureData createDataTransferRequestTypeSignatureData() {
        return new DataTransferRequestType.SignatureData();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Body.ReturnCode }
     * 
     */
    public EbicsKeyManagementResponse.Body.ReturnCode createEbicsKeyManagementResponseBodyReturnCode() {
        return new EbicsKeyManagementResponse.Body.ReturnCode();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Body.TimestampBankParameter }
     * 
     */
    public EbicsKeyManagementResponse.Body.TimestampBankParameter createEbicsKeyManagementResponseBodyTimestampBankParameter() {
        return new EbicsKeyManagementResponse.Body.TimestampBankParameter();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo }
     * 
     */
    public EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo createEbicsKeyManagementResponseBodyDataTransferDataEncryptionInfo() {
        return new EbicsKeyManagementResponse.Body.DataTransfer.DataEncryptionInfo();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Body.DataTransfer.OrderData }
     * 
     */
    public EbicsKeyManagementResponse.Body.DataTransfer.OrderData createEbicsKeyManagementResponseBodyDataTransferOrderData() {
        return new EbicsKeyManagementResponse.Body.DataTransfer.OrderData();
    }

    /**
     * Create an instance of {@link EbicsKeyManagementResponse.Header.Static }
     * 
     */
    public EbicsKeyManagementResponse.Header.Static createEbicsKeyManagementResponseHeaderStatic() {
        return new EbicsKeyManagementResponse.Header.Static();
    }

    /**
     * Create an instance of {@link EbicsUnsignedRequest.Body.DataTransfer.SignatureData }
     * 
     */
    public EbicsUnsignedRequest.Body.DataTransfer.SignatureData createEbicsUnsignedRequestBodyDataTransferSignatureData() {
        return new EbicsUnsignedRequest.Body.DataTransfer.SignatureData();
    }

    /**
     * Create an instance of {@link EbicsUnsignedRequest.Body.DataTransfer.OrderData }
     * 
     */
    public EbicsUnsignedRequest.Body.DataTransfer.OrderData createEbicsUnsignedRequestBodyDataTransferOrderData() {
        return new EbicsUnsignedRequest.Body.DataTransfer.OrderData();
    }

    /**
     * Create an instance of {@link EbicsUnsecuredRequest.Body.DataTransfer.OrderData }
     * 
     */
    public EbicsUnsecuredRequest.Body.DataTransfer.OrderData createEbicsUnsecuredRequestBodyDataTransferOrderData() {
        return new EbicsUnsecuredRequest.Body.DataTransfer.OrderData();
    }

    /**
     * Create an instance of {@link EbicsResponse.Body.ReturnCode }
     * 
     */
    public EbicsResponse.Body.ReturnCode createEbicsResponseBodyReturnCode() {
        return new EbicsResponse.Body.ReturnCode();
    }

    /**
     * Create an instance of {@link EbicsResponse.Body.TimestampBankParameter }
     * 
     */
    public EbicsResponse.Body.TimestampBankParameter createEbicsResponseBodyTimestampBankParameter() {
        return new EbicsResponse.Body.TimestampBankParameter();
    }

    /**
     * Create an instance of {@link EbicsRequest.Body.TransferReceipt }
     * 
     */
    public EbicsRequest.Body.TransferReceipt createEbicsRequestBodyTransferReceipt() {
        return new EbicsRequest.Body.TransferReceipt();
    }

    /**
     * Create an instance of {@link EbicsRequest.Body.PreValidation }
     * 
     */
    public EbicsRequest.Body.PreValidation createEbicsRequestBodyPreValidation() {
        return new EbicsRequest.Body.PreValidation();
    }

    /**
     * Create an instance of {@link StandardOrderParamsType.DateRange }
     * 
     */
    public StandardOrderParamsType.DateRange createStandardOrderParamsTypeDateRange() {
        return new StandardOrderParamsType.DateRange();
    }

    /**
     * Create an instance of {@link HVTOrderParamsType.OrderFlags }
     * 
     */
    public HVTOrderParamsType.OrderFlags createHVTOrderParamsTypeOrderFlags() {
        return new HVTOrderParamsType.OrderFlags();
    }

    /**
     * Create an instance of {@link UserSignatureDataSigBookType.OrderSignature }
     * 
     */
    public UserSignatureDataSigBookType.OrderSignature createUserSignatureDataSigBookTypeOrderSignature() {
        return new UserSignatureDataSigBookType.OrderSignature();
    }

    /**
     * Create an instance of {@link BankSignatureDataSigBookType.OrderSignature }
     * 
     */
    public BankSignatureDataSigBookType.OrderSignature createBankSignatureDataSigBookTypeOrderSignature() {
        return new BankSignatureDataSigBookType.OrderSignature();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "EBICSOrderData")
    public JAXBElement<Object> createEBICSOrderData(Object value) {
        // This is the head of a substitution group. Its declared type is Object, so any value is
        // accepted. Every element annotated with substitutionHeadName "EBICSOrderData" may stand
        // in its place. A null scope makes the declaration global. The value is passed on
        // unchecked, including null.
        return new JAXBElement<Object>(_EBICSOrderData_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HAAResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HAAResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HAAResponseOrderDataType> createHAAResponseOrderData(HAAResponseOrderDataType value) {
        // This is a member of the EBICSOrderData group. The QName, the declared class and the
        // annotation must agree. The QName decides the tag that is written, while the annotation
        // is what JAXB reads when it builds the context. The null scope keeps the declaration
        // global, which a substitution-group member has to be.
        return new JAXBElement<HAAResponseOrderDataType>(_HAAResponseOrderData_QNAME, HAAResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HCARequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HCARequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HCARequestOrderDataType> createHCARequestOrderData(HCARequestOrderDataType value) {
        return new JAXBElement<HCARequestOrderDataType>(_HCARequestOrderData_QNAME, HCARequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HIARequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HIARequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HIARequestOrderDataType> createHIARequestOrderData(HIARequestOrderDataType value) {
        return new JAXBElement<HIARequestOrderDataType>(_HIARequestOrderData_QNAME, HIARequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HSARequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HSARequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HSARequestOrderDataType> createHSARequestOrderData(HSARequestOrderDataType value) {
        return new JAXBElement<HSARequestOrderDataType>(_HSARequestOrderData_QNAME, HSARequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HKDResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HKDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HKDResponseOrderDataType> createHKDResponseOrderData(HKDResponseOrderDataType value) {
        return new JAXBElement<HKDResponseOrderDataType>(_HKDResponseOrderData_QNAME, HKDResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HPBResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HPBResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HPBResponseOrderDataType> createHPBResponseOrderData(HPBResponseOrderDataType value) {
        return new JAXBElement<HPBResponseOrderDataType>(_HPBResponseOrderData_QNAME, HPBResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HPDResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HPDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HPDResponseOrderDataType> createHPDResponseOrderData(HPDResponseOrderDataType value) {
        return new JAXBElement<HPDResponseOrderDataType>(_HPDResponseOrderData_QNAME, HPDResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HTDReponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HTDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HTDReponseOrderDataType> createHTDResponseOrderData(HTDReponseOrderDataType value) {
        // The element is named "HTDResponseOrderData" while its value class is
        // HTDReponseOrderDataType. The tag that is written comes from the QName, not from the
        // class name, so renaming the class leaves the element name unchanged.
        return new JAXBElement<HTDReponseOrderDataType>(_HTDResponseOrderData_QNAME, HTDReponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVDResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVDResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVDResponseOrderDataType> createHVDResponseOrderData(HVDResponseOrderDataType value) {
        return new JAXBElement<HVDResponseOrderDataType>(_HVDResponseOrderData_QNAME, HVDResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVSRequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVSRequestOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVSRequestOrderDataType> createHVSRequestOrderData(HVSRequestOrderDataType value) {
        return new JAXBElement<HVSRequestOrderDataType>(_HVSRequestOrderData_QNAME, HVSRequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVTResponseOrderData }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVTResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVTResponseOrderData> createHVTResponseOrderData(HVTResponseOrderData value) {
        // The value class here is HVTResponseOrderData, not HVTResponseOrderDataType. The factory
        // can create both, but this element wraps only the former.
        return new JAXBElement<HVTResponseOrderData>(_HVTResponseOrderData_QNAME, HVTResponseOrderData.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVUResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVUResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVUResponseOrderDataType> createHVUResponseOrderData(HVUResponseOrderDataType value) {
        return new JAXBElement<HVUResponseOrderDataType>(_HVUResponseOrderData_QNAME, HVUResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVZResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVZResponseOrderData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVZResponseOrderDataType> createHVZResponseOrderData(HVZResponseOrderDataType value) {
        return new JAXBElement<HVZResponseOrderDataType>(_HVZResponseOrderData_QNAME, HVZResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "EBICSSignatureData")
    public JAXBElement<Object> createEBICSSignatureData(Object value) {
        // This is the head of the signature-data substitution group. In this registry,
        // BankSignatureData and UserSignatureData are its members. It has the same Object typing
        // and global scope as EBICSOrderData.
        return new JAXBElement<Object>(_EBICSSignatureData_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BankSignatureDataSigBookType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "BankSignatureData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSSignatureData")
    public JAXBElement<BankSignatureDataSigBookType> createBankSignatureData(BankSignatureDataSigBookType value) {
        return new JAXBElement<BankSignatureDataSigBookType>(_BankSignatureData_QNAME, BankSignatureDataSigBookType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UserSignatureDataSigBookType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "UserSignatureData", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "EBICSSignatureData")
    public JAXBElement<UserSignatureDataSigBookType> createUserSignatureData(UserSignatureDataSigBookType value) {
        return new JAXBElement<UserSignatureDataSigBookType>(_UserSignatureData_QNAME, UserSignatureDataSigBookType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "OrderParams")
    public JAXBElement<Object> createOrderParams(Object value) {
        // This is the head of the order-parameter substitution group. The eight ...OrderParams
        // elements below name it as their head, so any of them may appear where OrderParams is
        // expected. Like EBICSOrderData, it is typed as Object and declared globally.
        return new JAXBElement<Object>(_OrderParams_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVDOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVDOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<HVDOrderParamsType> createHVDOrderParams(HVDOrderParamsType value) {
        return new JAXBElement<HVDOrderParamsType>(_HVDOrderParams_QNAME, HVDOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVEOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVEOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<HVEOrderParamsType> createHVEOrderParams(HVEOrderParamsType value) {
        return new JAXBElement<HVEOrderParamsType>(_HVEOrderParams_QNAME, HVEOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVSOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVSOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<HVSOrderParamsType> createHVSOrderParams(HVSOrderParamsType value) {
        return new JAXBElement<HVSOrderParamsType>(_HVSOrderParams_QNAME, HVSOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVTOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVTOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<HVTOrderParamsType> createHVTOrderParams(HVTOrderParamsType value) {
        return new JAXBElement<HVTOrderParamsType>(_HVTOrderParams_QNAME, HVTOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVUOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVUOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<HVUOrderParamsType> createHVUOrderParams(HVUOrderParamsType value) {
        return new JAXBElement<HVUOrderParamsType>(_HVUOrderParams_QNAME, HVUOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVZOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "HVZOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<HVZOrderParamsType> createHVZOrderParams(HVZOrderParamsType value) {
        return new JAXBElement<HVZOrderParamsType>(_HVZOrderParams_QNAME, HVZOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StandardOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "StandardOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<StandardOrderParamsType> createStandardOrderParams(StandardOrderParamsType value) {
        return new JAXBElement<StandardOrderParamsType>(_StandardOrderParams_QNAME, StandardOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenericOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "GenericOrderParams", substitutionHeadNamespace = "http://www.ebics.org/H002", substitutionHeadName = "OrderParams")
    public JAXBElement<GenericOrderParamsType> createGenericOrderParams(GenericOrderParamsType value) {
        return new JAXBElement<GenericOrderParamsType>(_GenericOrderParams_QNAME, GenericOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProductElementType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "Product", scope = StaticHeaderBaseType.class)
    public JAXBElement<ProductElementType> createStaticHeaderBaseTypeProduct(ProductElementType value) {
        // Unlike the order-data and order-params elements, this declaration is local. The third
        // argument is the scope class, so it applies only where a StaticHeaderBaseType holds a
        // Product child. It shares its QName with the declaration scoped to StaticHeaderType
        // further down.
        return new JAXBElement<ProductElementType>(_StaticHeaderBaseTypeProduct_QNAME, ProductElementType.class, StaticHeaderBaseType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "SegmentNumber", scope = MutableHeaderType.class)
    public JAXBElement<MutableHeaderType.SegmentNumber> createMutableHeaderTypeSegmentNumber(MutableHeaderType.SegmentNumber value) {
        // This declaration is scoped to MutableHeaderType, so a SegmentNumber element under any
        // other type is not bound through it. The scope passed here must match the scope in the
        // annotation above.
        return new JAXBElement<MutableHeaderType.SegmentNumber>(_MutableHeaderTypeSegmentNumber_QNAME, MutableHeaderType.SegmentNumber.class, MutableHeaderType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StaticHeaderType.Product }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ebics.org/H002", name = "Product", scope = StaticHeaderType.class)
    public JAXBElement<StaticHeaderType.Product> createStaticHeaderTypeProduct(StaticHeaderType.Product value) {
        // This reuses the QName built for StaticHeaderBaseType's Product, so two declarations
        // share the name "Product" in the same namespace. JAXB tells them apart only by the scope
        // argument. Inside StaticHeaderType the element binds to StaticHeaderType.Product; inside
        // StaticHeaderBaseType it binds to ProductElementType. The scope class passed here must
        // stay equal to the scope in the annotation above, or the wrapper no longer matches its
        // own declaration.
        return new JAXBElement<StaticHeaderType.Product>(_StaticHeaderBaseTypeProduct_QNAME, StaticHeaderType.Product.class, StaticHeaderType.class, value);
    }

}
