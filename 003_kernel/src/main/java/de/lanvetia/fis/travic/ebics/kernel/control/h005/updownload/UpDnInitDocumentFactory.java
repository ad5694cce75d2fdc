/*
 * Assembles the initialisation-phase EbicsRequest for an H005 upload or download transaction. The
 * constructor checks and captures the transaction, nonce, timestamp, bank keys and optional
 * certificate digests. createEbicsRequest then builds the root and lets subclasses fill header and
 * body through two abstract hooks. A subclass header can use addCommonUpDnHeaderElements, which
 * creates the standard static header and then adds order details, bank key digests, the security
 * medium and the initialisation phase. addOrderParams chooses the order-parameter element by
 * comparing the order's admin order type with known order-type codes, and falls back to standard
 * parameters for all other codes.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.common.xmlh005.BTDParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.BTUParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ContainerFlagType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DateRangeType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVDOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVEOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVSOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVTOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVUOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.HVZOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MessageType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh005.Parameter;
import de.lanvetia.fis.travic.ebics.common.xmlh005.RestrictedServiceType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.SignatureFlagType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StandardOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.TransactionPhaseType;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.model.BTDOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.BTUOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVXOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderParamsBase;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class UpDnInitDocumentFactory extends StandardRequestDocumentFactory {

    private static final Log LOG = LogFactory.getLog(UpDnInitDocumentFactory.class);

    private final StandardTransaction transaction;
    private final byte[] nonce;
    private final Calendar timestamp;
    private final EbicsRsaPublicKey bankAuthenticationKey;
    private final EbicsRsaPublicKey bankEncryptionKey;
    /**
     * Both certificate digests may be null; when one is present, addBankPubKeyDigests writes it in
     * place of the SHA-256 digest of the matching bank key.
     */
    private final byte[] encryptionCertDigest;
    private final byte[] authenticationCertDigest;

    /**
     * The nonce must be non-null and exactly TransactionControllerBase.NONCE_LEN bytes long.
     * Timestamp, both bank keys and the order's admin order type must be non-null, while the
     * digests are not checked. The nonce passes through ArrayUtil.copyBytes; every other argument
     * is stored as given.
     */
    public UpDnInitDocumentFactory(StandardTransaction transaction, byte[] nonce, Calendar timestamp,
            EbicsRsaPublicKey bankEncryptionKey, EbicsRsaPublicKey bankAuthenticationKey, byte[] encryptionCertDigest,
            byte[] authenticationCertDigest) {
        LOG.trace("UpDnInitDocumentFactory(...) ENTER");
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (nonce == null) {
            throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
        }
        if (nonce.length != TransactionControllerBase.NONCE_LEN) {
            throw new IllegalArgumentException(Message.get("PARAM_NONCE_HAT_FALSCHE_L_NGE_",
                    Integer.toString(nonce.length)));
        }
        if (timestamp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
        }
        if (bankAuthenticationKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_BANKAUTHENTICATIONKEY_IS"));
        }
        if (bankEncryptionKey == null) {
            throw new IllegalArgumentException(Message.get("PARAM_BANKENCRYPTIONKEY_IST_NU"));
        }
        // The admin order type is checked here because addOrderDetails writes it into the header
        // and addOrderParams calls equals on it for every branch.
        if (transaction.getOrder().getAdminOrderType() == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ADMINORDERTYPE_IST_NULL"));
        }
        this.nonce = ArrayUtil.copyBytes(nonce);
        this.timestamp = timestamp;
        this.transaction = transaction;
        this.bankAuthenticationKey = bankAuthenticationKey;
        this.bankEncryptionKey = bankEncryptionKey;
        this.encryptionCertDigest = encryptionCertDigest;
        this.authenticationCertDigest = authenticationCertDigest;
        LOG.trace("DownloadInitDocumentFactory(...) LEAVE");
    }

    /**
     * Fixed order of steps: the root comes first, then the subclass header, then the subclass
     * body, all on the same document that is returned.
     */
    public final EbicsRequest createEbicsRequest() {
        LOG.trace("createEbicsRequestDocument() ENTER");
        EbicsRequest ebicsDocument = createEbicsDocument();
        addHeader(ebicsDocument);
        addBody(ebicsDocument);
        LOG.trace("createEbicsRequestDocument() LEAVE");
        return ebicsDocument;
    }

    protected abstract void addHeader(EbicsRequest ebicsDocument);

    protected abstract void addBody(EbicsRequest ebicsDocument);

    /**
     * The admin order type is wrapped in its own element before the order parameters are added,
     * and the finished details are attached to the static header last.
     */
    protected final void addOrderDetails(StaticHeaderType staticHeader) {
        LOG.trace("addOrderDetails(StaticHeaderType) ENTER");
        Order order = transaction.getOrder();
        StaticHeaderOrderDetailsType details = new StaticHeaderOrderDetailsType();
        details.setAdminOrderType(new StaticHeaderOrderDetailsType.AdminOrderType());
        details.getAdminOrderType().setValue(order.getAdminOrderType());
        addOrderParams(details);
        staticHeader.setOrderDetails(details);
        LOG.trace("addOrderDetails(StaticHeaderType) LEAVE");
    }

    /**
     * The admin order type is compared with the codes of HVU, HVZ, HVD, HVS, HVT, HVE, BTU and BTD
     * in that order, and the first match wins. Except for HVU and HVZ, each branch casts the
     * transaction's order params to the class its builder needs, so a params object of another
     * class ends in a ClassCastException. Example: an order whose admin type equals
     * OrderType.BTU's code goes to addBTUOrderParams with its params cast to BTUOrderParams.
     */
    protected final void addOrderParams(final StaticHeaderOrderDetailsType details) {
        if (transaction.getOrder().getAdminOrderType().equals(OrderType.HVU.getCode())) {
            addHVUOrderParams(details, transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.HVZ.getCode())) {
            addHVZOrderParams(details, transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.HVD.getCode())) {
            addHVDOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.HVS.getCode())) {
            addHVSOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.HVT.getCode())) {
            addHVTOrderParams(details, (HVTOrderParams) transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.HVE.getCode())) {
            addHVEOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.BTU.getCode())) {
            addBTUOrderParams(details, (BTUOrderParams) transaction.getOrderParams());
        } else if (transaction.getOrder().getAdminOrderType().equals(OrderType.BTD.getCode())) {
            addBTDOrderParams(details, (BTDOrderParams) transaction.getOrderParams());
        } else if (!transaction.hasOrderParams()) {
            details.setOrderParams(new ObjectFactory().createStandardOrderParams(new StandardOrderParamsType()));
            return;
        } else {
            // With params present, only StandardOrderParams produce an element; a params object of
            // any other class leaves the details without order params.
            OrderParamsBase orderParams = this.transaction.getOrderParams();
            if (orderParams instanceof StandardOrderParams) {
                addStandardOrderParams(details, orderParams);
            }
        }
    }

    /**
     * Both start and end date are taken and canonicalized before conversion; the cast relies on
     * the caller having checked the class, as addOrderParams does.
     */
    protected final void addStandardOrderParams(StaticHeaderOrderDetailsType details, OrderParamsBase orderParams) {
        StandardOrderParams params = (StandardOrderParams) orderParams;
        StandardOrderParamsType stdParams = new StandardOrderParamsType();
        StandardOrderParamsType.DateRange range = new StandardOrderParamsType.DateRange();
        try {
            range.setStart(DatatypeFactory.newInstance().newXMLGregorianCalendar(
                    ConversionUtil.canonicalize(params.getStartDate())));
            range.setEnd(DatatypeFactory.newInstance().newXMLGregorianCalendar(
                    ConversionUtil.canonicalize(params.getEndDate())));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }
        stdParams.setDateRange(range);
        details.setOrderParams(new ObjectFactory().createStandardOrderParams(stdParams));
    }

    /**
     * Null params are accepted here and yield an HVU element with an empty service-filter list;
     * otherwise every value of the HVUOrderParams is added as a filter.
     */
    protected final void addHVUOrderParams(final StaticHeaderOrderDetailsType details, final OrderParamsBase orderParams) {
        final HVUOrderParamsType params = new HVUOrderParamsType();
        if (orderParams != null) {
            params.getServiceFilters().addAll(((HVUOrderParams) orderParams).getValues());
        }
        details.setOrderParams(new ObjectFactory().createHVUOrderParams(params));
    }

    /**
     * Same pattern as HVU: null params give an empty filter list.
     */
    protected final void addHVZOrderParams(final StaticHeaderOrderDetailsType details, final OrderParamsBase orderParams) {
        final HVZOrderParamsType params = new HVZOrderParamsType();
        if (orderParams != null) {
            params.getServiceFilters().addAll(((HVZOrderParams) orderParams).getValues());
        }
        details.setOrderParams(new ObjectFactory().createHVZOrderParams(params));
    }

    /**
     * HVD, HVS and HVE build the same three fields from HVXOrderParams: the partner ID and order
     * ID as strings, and the service through fillServiceType.
     */
    protected final void addHVDOrderParams(final StaticHeaderOrderDetailsType details, final HVXOrderParams orderParams) {
        final HVDOrderParamsType hvdParams = new HVDOrderParamsType();
        hvdParams.setPartnerID(orderParams.getPartnerId().getString());
        hvdParams.setService(fillServiceType(orderParams.getService()));
        hvdParams.setOrderID(orderParams.getOrderId().getString());
        details.setOrderParams(new ObjectFactory().createHVDOrderParams(hvdParams));
    }

    protected final void addHVTOrderParams(final StaticHeaderOrderDetailsType details, final HVTOrderParams orderParams) {
        HVTOrderParamsType hvtParams = new HVTOrderParamsType();
        hvtParams.setPartnerID(orderParams.getPartnerId().getString());
        hvtParams.setService(fillServiceType(orderParams.getService()));
        hvtParams.setOrderID(orderParams.getOrderId().getString());

        // The flags object has to be attached before fetch limit and offset are written, because
        // those two calls go through getOrderFlags. Both values are wrapped in BigInteger.
        HVTOrderParamsType.OrderFlags flags = new HVTOrderParamsType.OrderFlags();
        flags.setCompleteOrderData(orderParams.isCompleteOrderData());
        hvtParams.setOrderFlags(flags);
        hvtParams.getOrderFlags().setFetchLimit(BigInteger.valueOf(orderParams.getFetchLimit()));
        hvtParams.getOrderFlags().setFetchOffset(BigInteger.valueOf(orderParams.getFetchOffset()));

        // Each entry from the iterator is cast to EbicsParameter and becomes a Parameter whose
        // value type is always the literal "string".
        for (Iterator<?> it = orderParams.getParamIterator(); it.hasNext();) {
            Parameter param = new Parameter();
            EbicsParameter entry = (EbicsParameter) it.next();
            param.setName(entry.getName());
            Parameter.Value value = new Parameter.Value();
            value.setValue(entry.getValue());
            value.setType("string");
            param.setValue(value);
            hvtParams.getParameters().add(param);
        }
        details.setOrderParams(new ObjectFactory().createHVTOrderParams(hvtParams));
    }

    protected final void addHVSOrderParams(final StaticHeaderOrderDetailsType details, final HVXOrderParams orderParams) {
        HVSOrderParamsType hvsParams = new HVSOrderParamsType();
        hvsParams.setPartnerID(orderParams.getPartnerId().getString());
        hvsParams.setService(fillServiceType(orderParams.getService()));
        hvsParams.setOrderID(orderParams.getOrderId().getString());
        details.setOrderParams(new ObjectFactory().createHVSOrderParams(hvsParams));
    }

    protected final void addHVEOrderParams(final StaticHeaderOrderDetailsType details, final HVXOrderParams orderParams) {
        HVEOrderParamsType hveParams = new HVEOrderParamsType();
        hveParams.setPartnerID(orderParams.getPartnerId().getString());
        hveParams.setService(fillServiceType(orderParams.getService()));
        hveParams.setOrderID(orderParams.getOrderId().getString());
        details.setOrderParams(new ObjectFactory().createHVEOrderParams(hveParams));
    }

    /**
     * The signature flag is written only when ES is enabled, and the requestEDS attribute is added
     * only inside that branch, so EDS enabled without ES yields no flag at all.
     */
    protected final void addBTUOrderParams(final StaticHeaderOrderDetailsType details, final BTUOrderParams orderParams) {
        BTUParamsType btuParams = new BTUParamsType();
        btuParams.setFileName(orderParams.getFileName());
        btuParams.setService(fillServiceType(orderParams.getService()));
        if (orderParams.isEsEnabled()) {
            btuParams.setSignatureFlag(new SignatureFlagType());
            if (orderParams.isEdsEnabled()) {
                btuParams.getSignatureFlag().getOtherAttributes().put(new QName("requestEDS"), "true");
            }
        }
        List<?> params = orderParams.getParameterNames();
        List<?> paramValues = orderParams.getParameterValues();
        List<?> paramTypes = orderParams.getParameterTypes();
        // Names, values and types are parallel lists read by position, and the name list sets the
        // loop count, so the other two lists need at least as many entries. Example: names [a, b]
        // with types [null, x] give a with no type attribute and b with type x.
        for (int i = 0; i < params.size(); i++) {
            Parameter par = new Parameter();
            par.setName((String) params.get(i));
            Parameter.Value value = new Parameter.Value();
            value.setValue(paramValues.get(i));
            String type = (String) paramTypes.get(i);
            if (type != null) {
                value.setType(type);
            }
            par.setValue(value);
            btuParams.getParameters().add(par);
        }
        details.setOrderParams(new ObjectFactory().createBTUOrderParams(btuParams));
    }

    protected final void addBTDOrderParams(final StaticHeaderOrderDetailsType details, final BTDOrderParams orderParams) {
        BTDParamsType btdParams = new BTDParamsType();
        btdParams.setService(fillServiceType(orderParams.getService()));
        // A date range is written when either date is set, but both dates are passed to
        // canonicalize, including one that is null.
        if (orderParams.getStartDate() != null || orderParams.getEndDate() != null) {
            DateRangeType dateRange = new DateRangeType();
            try {
                dateRange.setStart(DatatypeFactory.newInstance().newXMLGregorianCalendar(
                        ConversionUtil.canonicalize(orderParams.getStartDate())));
                dateRange.setEnd(DatatypeFactory.newInstance().newXMLGregorianCalendar(
                        ConversionUtil.canonicalize(orderParams.getEndDate())));
            } catch (DatatypeConfigurationException e) {
                throw new UnexpectedException(e);
            }
            btdParams.setDateRange(dateRange);
        }
        List<?> params = orderParams.getParameterNames();
        List<?> paramValues = orderParams.getParameterValues();
        List<?> paramTypes = orderParams.getParameterTypes();
        for (int i = 0; i < params.size(); i++) {
            Parameter par = new Parameter();
            par.setName((String) params.get(i));
            Parameter.Value value = new Parameter.Value();
            value.setValue(paramValues.get(i));
            // Unlike the BTU branch, each BTD value starts with the type "String" and keeps it
            // unless the list gives a non-null type.
            value.setType("String");
            String type = (String) paramTypes.get(i);
            if (type != null) {
                value.setType(type);
            }
            par.setValue(value);
            btdParams.getParameters().add(par);
        }
        details.setOrderParams(new ObjectFactory().createBTDOrderParams(btdParams));
    }

    /**
     * For authentication and for encryption, algorithm and version come from the H005 protocol
     * constants. The value is the certificate digest when one was given, otherwise the SHA-256
     * digest of the matching bank public key.
     */
    protected final void addBankPubKeyDigests(StaticHeaderType staticHeader) {
        LOG.trace("addBankPubKeyDigests(StaticHeaderType) ENTER");
        StaticHeaderType.BankPubKeyDigests bankPubKeyDigest = new StaticHeaderType.BankPubKeyDigests();
        StaticHeaderType.BankPubKeyDigests.Authentication auth = new StaticHeaderType.BankPubKeyDigests.Authentication();
        AuthenticationVersion authenticationVersion = EBICS_VERSION.getAuthenticationVersion();
        auth.setAlgorithm(authenticationVersion.getDigestVersion().getAlgorithm());
        auth.setVersion(authenticationVersion.getVersion());
        if (authenticationCertDigest != null) {
            auth.setValue(authenticationCertDigest);
        } else {
            auth.setValue(bankAuthenticationKey.getSha256Digest());
        }
        StaticHeaderType.BankPubKeyDigests.Encryption encrypt = new StaticHeaderType.BankPubKeyDigests.Encryption();
        EncryptionVersion encryptionVersion = EBICS_VERSION.getEncryptionVersion();
        encrypt.setAlgorithm(encryptionVersion.getDigestVersion().getAlgorithm());
        encrypt.setVersion(encryptionVersion.getVersion());
        if (encryptionCertDigest != null) {
            encrypt.setValue(encryptionCertDigest);
        } else {
            encrypt.setValue(bankEncryptionKey.getSha256Digest());
        }
        bankPubKeyDigest.setAuthentication(auth);
        bankPubKeyDigest.setEncryption(encrypt);
        staticHeader.setBankPubKeyDigests(bankPubKeyDigest);
        LOG.trace("addBankPubKeyDigests(StaticHeaderType) LEAVE");
    }

    protected final byte[] getNonce() {
        return nonce;
    }

    protected final Calendar getTimestamp() {
        return timestamp;
    }

    protected final StandardTransaction getTransaction() {
        return transaction;
    }

    protected final EbicsRsaPublicKey getBankEncryptionKey() {
        return bankEncryptionKey;
    }

    public byte[] getEncryptionCertDigest() {
        return encryptionCertDigest;
    }

    /**
     * The header is marked for authentication. The static header is built first, then order
     * details, bank key digests and the user's security medium code are added, and the mutable
     * part is set to the initialisation phase. The header is attached to the document, and the
     * static header is returned so the caller can add more elements.
     */
    protected final StaticHeaderType addCommonUpDnHeaderElements(EbicsRequest ebicsDocument) {
        final EbicsRequest.Header header = new EbicsRequest.Header();
        header.setAuthenticate(true);
        final StaticHeaderType staticHeader = createStandardStaticHeader(header, getTransaction(), getNonce(),
                getTimestamp());
        addOrderDetails(staticHeader);
        addBankPubKeyDigests(staticHeader);
        staticHeader.setSecurityMedium(getTransaction().getUser().getSecurityMedium().getCode());

        MutableHeaderType mutable = new MutableHeaderType();
        mutable.setTransactionPhase(TransactionPhaseType.INITIALISATION);
        header.setMutable(mutable);
        header.setStatic(staticHeader);
        ebicsDocument.setHeader(header);
        return staticHeader;
    }

    /**
     * A null service gives an empty RestrictedServiceType. Otherwise scope, name and option are
     * copied and the message name element is always built, while the container flag is added only
     * when a container is set, carried as the containerType attribute.
     */
    private final RestrictedServiceType fillServiceType(Service service) {
        RestrictedServiceType serviceType = new RestrictedServiceType();
        if (service != null) {
            serviceType.setScope(service.getServiceScope());
            serviceType.setServiceName(service.getServiceName());
            serviceType.setServiceOption(service.getServiceOption());
            if (service.getServiceContainer() != null) {
                serviceType.setContainer(new ContainerFlagType());
                serviceType.getContainer().getOtherAttributes()
                        .put(new QName("containerType"), service.getServiceContainer());
            }
            MessageType type = new MessageType();
            type.setFormat(service.getMsgNameFormat());
            type.setValue(service.getMsgNameValue());
            type.setVariant(service.getMsgNameVariant());
            type.setVersion(service.getMsgNameVersion());
            serviceType.setMsgName(type);
        }
        return serviceType;
    }

}
