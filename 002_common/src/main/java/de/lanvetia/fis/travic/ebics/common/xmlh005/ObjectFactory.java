package de.lanvetia.fis.travic.ebics.common.xmlh005;

import de.lanvetia.fis.travic.ebics.common.xmldsig.SignatureType;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.lanvetia.fis.travic.ebics.common.xmlh005
 * package.
 * <p>An ObjectFactory allows you to programmatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _AuthSignature_QNAME = new QName("urn:org:ebics:H005", "AuthSignature");
    /**
     * EBICSOrderData is the substitution head for the thirteen *OrderData elements below that name
     * it in substitutionHeadName. Any of those elements may appear wherever EBICSOrderData is
     * allowed.
     */
    private final static QName _EBICSOrderData_QNAME = new QName("urn:org:ebics:H005", "EBICSOrderData");
    private final static QName _HAAResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HAAResponseOrderData");
    private final static QName _HCARequestOrderData_QNAME = new QName("urn:org:ebics:H005", "HCARequestOrderData");
    private final static QName _HCSRequestOrderData_QNAME = new QName("urn:org:ebics:H005", "HCSRequestOrderData");
    private final static QName _HIARequestOrderData_QNAME = new QName("urn:org:ebics:H005", "HIARequestOrderData");
    private final static QName _HKDResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HKDResponseOrderData");
    private final static QName _HPBResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HPBResponseOrderData");
    private final static QName _HPDResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HPDResponseOrderData");
    private final static QName _HTDResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HTDResponseOrderData");
    private final static QName _HVDResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HVDResponseOrderData");
    private final static QName _HVSRequestOrderData_QNAME = new QName("urn:org:ebics:H005", "HVSRequestOrderData");
    private final static QName _HVTResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HVTResponseOrderData");
    private final static QName _HVUResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HVUResponseOrderData");
    private final static QName _HVZResponseOrderData_QNAME = new QName("urn:org:ebics:H005", "HVZResponseOrderData");
    /**
     * EBICSSignatureData heads its own substitution group, and BankSignatureData is the only
     * member declared in this class.
     */
    private final static QName _EBICSSignatureData_QNAME = new QName("urn:org:ebics:H005", "EBICSSignatureData");
    private final static QName _BankSignatureData_QNAME = new QName("urn:org:ebics:H005", "BankSignatureData");
    /**
     * OrderParams heads a separate group of nine parameter elements, from HVDOrderParams to
     * BTUOrderParams.
     */
    private final static QName _OrderParams_QNAME = new QName("urn:org:ebics:H005", "OrderParams");
    private final static QName _HVDOrderParams_QNAME = new QName("urn:org:ebics:H005", "HVDOrderParams");
    private final static QName _HVEOrderParams_QNAME = new QName("urn:org:ebics:H005", "HVEOrderParams");
    private final static QName _HVSOrderParams_QNAME = new QName("urn:org:ebics:H005", "HVSOrderParams");
    private final static QName _HVTOrderParams_QNAME = new QName("urn:org:ebics:H005", "HVTOrderParams");
    private final static QName _HVUOrderParams_QNAME = new QName("urn:org:ebics:H005", "HVUOrderParams");
    private final static QName _HVZOrderParams_QNAME = new QName("urn:org:ebics:H005", "HVZOrderParams");
    private final static QName _StandardOrderParams_QNAME = new QName("urn:org:ebics:H005", "StandardOrderParams");
    private final static QName _BTDOrderParams_QNAME = new QName("urn:org:ebics:H005", "BTDOrderParams");
    private final static QName _BTUOrderParams_QNAME = new QName("urn:org:ebics:H005", "BTUOrderParams");
    /**
     * This constant serves two declarations of the local name Product: one scoped to
     * StaticHeaderBaseType with value type ProductElementType, and one scoped to StaticHeaderType
     * with value type StaticHeaderType.Product. The scope, not the QName, decides which Java type
     * a Product element maps to, and editing this constant renames both.
     */
    private final static QName _StaticHeaderBaseTypeProduct_QNAME = new QName("urn:org:ebics:H005", "Product");
    /**
     * Used only by the SegmentNumber declaration scoped to MutableHeaderType at the end of this
     * class.
     */
    private final static QName _MutableHeaderTypeSegmentNumber_QNAME = new QName("urn:org:ebics:H005", "SegmentNumber");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.lanvetia.fis.travic.ebics.common.xmlh005
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Parameter }
     * 
     */
    public Parameter createParameter() {
        // Every create method builds a new instance per call and keeps no reference to it, so the
        // caller owns the result and may change it freely.
        return new Parameter();
    }

    /**
     * Create an instance of {@link EbicsRequest }
     * 
     */
    public EbicsRequest createEbicsRequest() {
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
        // Nested XML content is bound to Java inner classes. The factory method names join the
        // outer class names, so equal inner names such as BankCode under AccountType and under
        // HVZOrderDetailsType.FirstOrderInfo.AccountInfo get distinct methods.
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
     * Create an instance of {@link HCSRequestOrderDataType }
     * 
     */
    public HCSRequestOrderDataType createHCSRequestOrderDataType() {
        return new HCSRequestOrderDataType();
    }

    /**
     * Create an instance of {@link HIARequestOrderDataType }
     * 
     */
    public HIARequestOrderDataType createHIARequestOrderDataType() {
        return new HIARequestOrderDataType();
    }

    /**
     * Create an instance of {@link H3KRequestOrderData }
     * 
     */
    public H3KRequestOrderData createH3KRequestOrderData() {
        // Only a plain create method exists for this class; no QName constant or JAXBElement
        // factory for it appears here.
        return new H3KRequestOrderData();
    }

    /**
     * Create an instance of {@link SignatureCertificateInfoType }
     * 
     */
    public SignatureCertificateInfoType createSignatureCertificateInfoType() {
        return new SignatureCertificateInfoType();
    }

    /**
     * Create an instance of {@link AuthenticationCertificateInfoType }
     * 
     */
    public AuthenticationCertificateInfoType createAuthenticationCertificateInfoType() {
        return new AuthenticationCertificateInfoType();
    }

    /**
     * Create an instance of {@link EncryptionCertificateInfoType }
     * 
     */
    public EncryptionCertificateInfoType createEncryptionCertificateInfoType() {
        return new EncryptionCertificateInfoType();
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
        // The class name is spelled differently from the element HTDResponseOrderData it is
        // wrapped in. The XML name comes only from _HTDResponseOrderData_QNAME, so renaming the
        // class does not change the output, and the constant must not be edited to follow the
        // class name.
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
        // This is the class the HVTResponseOrderData element factory wraps.
        // HVTResponseOrderDataType, created further down, is a separate class that the element
        // factory does not accept.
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
     * Create an instance of {@link BTDParamsType }
     * 
     */
    public BTDParamsType createBTDParamsType() {
        return new BTDParamsType();
    }

    /**
     * Create an instance of {@link BTUParamsType }
     * 
     */
    public BTUParamsType createBTUParamsType() {
        return new BTUParamsType();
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
     * Create an instance of {@link DataDigestType }
     * 
     */
    public DataDigestType createDataDigestType() {
        return new DataDigestType();
    }

    /**
     * Create an instance of {@link PubKeyDigestType }
     * 
     */
    public PubKeyDigestType createPubKeyDigestType() {
        return new PubKeyDigestType();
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
     * Create an instance of {@link CertificateInfoType }
     * 
     */
    public CertificateInfoType createCertificateInfoType() {
        return new CertificateInfoType();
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
        // A separate class from HVTResponseOrderData. Only HVTResponseOrderData is accepted by
        // createHVTResponseOrderData.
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
     * Create an instance of {@link DateRangeType }
     * 
     */
    public DateRangeType createDateRangeType() {
        return new DateRangeType();
    }

    /**
     * Create an instance of {@link FlagAttribType }
     * 
     */
    public FlagAttribType createFlagAttribType() {
        return new FlagAttribType();
    }

    /**
     * Create an instance of {@link MessageType }
     * 
     */
    public MessageType createMessageType() {
        return new MessageType();
    }

    /**
     * Create an instance of {@link ServiceType }
     * 
     */
    public ServiceType createServiceType() {
        return new ServiceType();
    }

    /**
     * Create an instance of {@link RestrictedServiceType }
     * 
     */
    public RestrictedServiceType createRestrictedServiceType() {
        return new RestrictedServiceType();
    }

    /**
     * Create an instance of {@link ContainerFlagType }
     * 
     */
    public ContainerFlagType createContainerFlagType() {
        return new ContainerFlagType();
    }

    /**
     * Create an instance of {@link SignatureFlagType }
     * 
     */
    public SignatureFlagType createSignatureFlagType() {
        return new SignatureFlagType();
    }

    /**
     * Create an instance of {@link UsageOrderType }
     * 
     */
    public UsageOrderType createUsageOrderType() {
        return new UsageOrderType();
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
        // ProductElementType is the value type of Product only within the StaticHeaderBaseType
        // scope. Within StaticHeaderType the same element name maps to StaticHeaderType.Product.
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
        // ResponseMutableHeaderType.SegmentNumber is a different class from
        // MutableHeaderType.SegmentNumber. Only the latter has a scoped JAXBElement factory in
        // this class.
        return new ResponseMutableHeaderType.SegmentNumber();
    }

    /**
     * Create an instance of {@link StaticHeaderOrderDetailsType.AdminOrderType }
     * 
     */
    public StaticHeaderOrderDetailsType.AdminOrderType createStaticHeaderOrderDetailsTypeAdminOrderType() {
        return new StaticHeaderOrderDetailsType.AdminOrderType();
    }

    /**
     * Create an instance of {@link MutableHeaderType.SegmentNumber }
     * 
     */
    public MutableHeaderType.SegmentNumber createMutableHeaderTypeSegmentNumber() {
        // Pass this object to createMutableHeaderTypeSegmentNumber when the element has to be
        // built as a JAXBElement scoped to MutableHeaderType.
        return new MutableHeaderType.SegmentNumber();
    }

    /**
     * Create an instance of {@link StaticHeaderType.Product }
     * 
     */
    public StaticHeaderType.Product createStaticHeaderTypeProduct() {
        // This is the value type for Product in the StaticHeaderType scope, wrapped by
        // createStaticHeaderTypeProduct. It is a different class from ProductElementType.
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
     * Create an instance of {@link HVZOrderDetailsType.TotalAmount }
     * 
     */
    public HVZOrderDetailsType.TotalAmount createHVZOrderDetailsTypeTotalAmount() {
        return new HVZOrderDetailsType.TotalAmount();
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
     * Create an instance of {@link BankSignatureDataSigBookType.OrderSignature }
     * 
     */
    public BankSignatureDataSigBookType.OrderSignature createBankSignatureDataSigBookTypeOrderSignature() {
        return new BankSignatureDataSigBookType.OrderSignature();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignatureType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "AuthSignature")
    public JAXBElement<SignatureType> createAuthSignature(SignatureType value) {
        // The null third argument makes this a global element declaration, matching the
        // annotation, which has no scope. SignatureType comes from the xmldsig package, but the
        // element is still named AuthSignature in the H005 namespace. A null value gives a
        // JAXBElement whose isNil() returns true.
        return new JAXBElement<SignatureType>(_AuthSignature_QNAME, SignatureType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "EBICSOrderData")
    public JAXBElement<Object> createEBICSOrderData(Object value) {
        // The declared type is Object, so the compiler accepts any value here. A value whose class
        // the JAXB context does not know is rejected only when marshalling. The typed member
        // factories below write the member's own element name instead of EBICSOrderData.
        return new JAXBElement<Object>(_EBICSOrderData_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HAAResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HAAResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HAAResponseOrderDataType> createHAAResponseOrderData(HAAResponseOrderDataType value) {
        // With the substitutionHead attributes, an HAAResponseOrderData element may stand where
        // EBICSOrderData is expected. Unmarshalling it there yields a JAXBElement carrying this
        // QName and HAAResponseOrderDataType, so a reader of that slot has to check getName() or
        // the value class rather than assume the head's name.
        return new JAXBElement<HAAResponseOrderDataType>(_HAAResponseOrderData_QNAME, HAAResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HCARequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HCARequestOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HCARequestOrderDataType> createHCARequestOrderData(HCARequestOrderDataType value) {
        return new JAXBElement<HCARequestOrderDataType>(_HCARequestOrderData_QNAME, HCARequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HCSRequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HCSRequestOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HCSRequestOrderDataType> createHCSRequestOrderData(HCSRequestOrderDataType value) {
        return new JAXBElement<HCSRequestOrderDataType>(_HCSRequestOrderData_QNAME, HCSRequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HIARequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HIARequestOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HIARequestOrderDataType> createHIARequestOrderData(HIARequestOrderDataType value) {
        return new JAXBElement<HIARequestOrderDataType>(_HIARequestOrderData_QNAME, HIARequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HKDResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HKDResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HKDResponseOrderDataType> createHKDResponseOrderData(HKDResponseOrderDataType value) {
        return new JAXBElement<HKDResponseOrderDataType>(_HKDResponseOrderData_QNAME, HKDResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HPBResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HPBResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HPBResponseOrderDataType> createHPBResponseOrderData(HPBResponseOrderDataType value) {
        return new JAXBElement<HPBResponseOrderDataType>(_HPBResponseOrderData_QNAME, HPBResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HPDResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HPDResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HPDResponseOrderDataType> createHPDResponseOrderData(HPDResponseOrderDataType value) {
        return new JAXBElement<HPDResponseOrderDataType>(_HPDResponseOrderData_QNAME, HPDResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HTDReponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HTDResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HTDReponseOrderDataType> createHTDResponseOrderData(HTDReponseOrderDataType value) {
        // The annotation and the QName both use the spelling HTDResponseOrderData, while the Java
        // class is HTDReponseOrderDataType. Keep the two element names in step with each other,
        // not with the class name.
        return new JAXBElement<HTDReponseOrderDataType>(_HTDResponseOrderData_QNAME, HTDReponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVDResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVDResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVDResponseOrderDataType> createHVDResponseOrderData(HVDResponseOrderDataType value) {
        // HVD appears in two groups: this element belongs to EBICSOrderData, while HVDOrderParams
        // below belongs to OrderParams. The two groups use different value classes.
        return new JAXBElement<HVDResponseOrderDataType>(_HVDResponseOrderData_QNAME, HVDResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVSRequestOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVSRequestOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVSRequestOrderDataType> createHVSRequestOrderData(HVSRequestOrderDataType value) {
        return new JAXBElement<HVSRequestOrderDataType>(_HVSRequestOrderData_QNAME, HVSRequestOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVTResponseOrderData }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVTResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVTResponseOrderData> createHVTResponseOrderData(HVTResponseOrderData value) {
        // The wrapped class is HVTResponseOrderData, not HVTResponseOrderDataType. Changing the
        // declared type here changes what unmarshalling returns for this element, and it has to
        // agree with the annotated method's parameter type.
        return new JAXBElement<HVTResponseOrderData>(_HVTResponseOrderData_QNAME, HVTResponseOrderData.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVUResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVUResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVUResponseOrderDataType> createHVUResponseOrderData(HVUResponseOrderDataType value) {
        return new JAXBElement<HVUResponseOrderDataType>(_HVUResponseOrderData_QNAME, HVUResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVZResponseOrderDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVZResponseOrderData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSOrderData")
    public JAXBElement<HVZResponseOrderDataType> createHVZResponseOrderData(HVZResponseOrderDataType value) {
        return new JAXBElement<HVZResponseOrderDataType>(_HVZResponseOrderData_QNAME, HVZResponseOrderDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "EBICSSignatureData")
    public JAXBElement<Object> createEBICSSignatureData(Object value) {
        // Object-typed for the same reason as EBICSOrderData: the compiler checks nothing, and an
        // unknown value class fails at marshal time.
        return new JAXBElement<Object>(_EBICSSignatureData_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BankSignatureDataSigBookType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "BankSignatureData", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "EBICSSignatureData")
    public JAXBElement<BankSignatureDataSigBookType> createBankSignatureData(BankSignatureDataSigBookType value) {
        // The element name BankSignatureData and the class name BankSignatureDataSigBookType
        // differ, so _BankSignatureData_QNAME alone fixes the XML name.
        return new JAXBElement<BankSignatureDataSigBookType>(_BankSignatureData_QNAME, BankSignatureDataSigBookType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "OrderParams")
    public JAXBElement<Object> createOrderParams(Object value) {
        // This has the same Object-typed head pattern as EBICSOrderData, and the nine elements
        // below may replace OrderParams.
        return new JAXBElement<Object>(_OrderParams_QNAME, Object.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVDOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVDOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<HVDOrderParamsType> createHVDOrderParams(HVDOrderParamsType value) {
        return new JAXBElement<HVDOrderParamsType>(_HVDOrderParams_QNAME, HVDOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVEOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVEOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<HVEOrderParamsType> createHVEOrderParams(HVEOrderParamsType value) {
        return new JAXBElement<HVEOrderParamsType>(_HVEOrderParams_QNAME, HVEOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVSOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVSOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<HVSOrderParamsType> createHVSOrderParams(HVSOrderParamsType value) {
        return new JAXBElement<HVSOrderParamsType>(_HVSOrderParams_QNAME, HVSOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVTOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVTOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<HVTOrderParamsType> createHVTOrderParams(HVTOrderParamsType value) {
        return new JAXBElement<HVTOrderParamsType>(_HVTOrderParams_QNAME, HVTOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVUOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVUOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<HVUOrderParamsType> createHVUOrderParams(HVUOrderParamsType value) {
        return new JAXBElement<HVUOrderParamsType>(_HVUOrderParams_QNAME, HVUOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HVZOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "HVZOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<HVZOrderParamsType> createHVZOrderParams(HVZOrderParamsType value) {
        return new JAXBElement<HVZOrderParamsType>(_HVZOrderParams_QNAME, HVZOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StandardOrderParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "StandardOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<StandardOrderParamsType> createStandardOrderParams(StandardOrderParamsType value) {
        return new JAXBElement<StandardOrderParamsType>(_StandardOrderParams_QNAME, StandardOrderParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BTDParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "BTDOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<BTDParamsType> createBTDOrderParams(BTDParamsType value) {
        // The element is BTDOrderParams but the value class is BTDParamsType. The XML name comes
        // from _BTDOrderParams_QNAME only.
        return new JAXBElement<BTDParamsType>(_BTDOrderParams_QNAME, BTDParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BTUParamsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "BTUOrderParams", substitutionHeadNamespace = "urn:org:ebics:H005", substitutionHeadName = "OrderParams")
    public JAXBElement<BTUParamsType> createBTUOrderParams(BTUParamsType value) {
        // As for BTD, the element BTUOrderParams wraps the class BTUParamsType, and
        // _BTUOrderParams_QNAME alone fixes the XML name.
        return new JAXBElement<BTUParamsType>(_BTUOrderParams_QNAME, BTUParamsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProductElementType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "Product", scope = StaticHeaderBaseType.class)
    public JAXBElement<ProductElementType> createStaticHeaderBaseTypeProduct(ProductElementType value) {
        // The third constructor argument is the scope. It must equal the annotation's scope,
        // StaticHeaderBaseType, so that this Product declaration is the one applied inside that
        // type. With a different scope, the JAXBElement would not match the registered
        // declaration.
        return new JAXBElement<ProductElementType>(_StaticHeaderBaseTypeProduct_QNAME, ProductElementType.class, StaticHeaderBaseType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MutableHeaderType.SegmentNumber }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "SegmentNumber", scope = MutableHeaderType.class)
    public JAXBElement<MutableHeaderType.SegmentNumber> createMutableHeaderTypeSegmentNumber(MutableHeaderType.SegmentNumber value) {
        // Scoped to MutableHeaderType, so this declaration applies where that type encloses
        // SegmentNumber. The value is the nested MutableHeaderType.SegmentNumber, not
        // ResponseMutableHeaderType.SegmentNumber.
        return new JAXBElement<MutableHeaderType.SegmentNumber>(_MutableHeaderTypeSegmentNumber_QNAME, MutableHeaderType.SegmentNumber.class, MutableHeaderType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StaticHeaderType.Product }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:org:ebics:H005", name = "Product", scope = StaticHeaderType.class)
    public JAXBElement<StaticHeaderType.Product> createStaticHeaderTypeProduct(StaticHeaderType.Product value) {
        // This shares _StaticHeaderBaseTypeProduct_QNAME with the declaration scoped to
        // StaticHeaderBaseType. The two differ only by scope class and value type, so the scope
        // argument here must stay StaticHeaderType.class to match the annotation.
        return new JAXBElement<StaticHeaderType.Product>(_StaticHeaderBaseTypeProduct_QNAME, StaticHeaderType.Product.class, StaticHeaderType.class, value);
    }

}
