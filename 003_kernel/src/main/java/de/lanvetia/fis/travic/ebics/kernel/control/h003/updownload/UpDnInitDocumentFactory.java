/*
 * Builds the initialisation request of an EBICS H003 upload or download transaction from one
 * StandardTransaction, a nonce, a timestamp and the bank's two public keys, all fixed at
 * construction. createEbicsRequest is a template: it creates the versioned document and then calls
 * the subclass's addHeader and addBody in that order. addCommonUpDnHeaderElements supplies the
 * shared header. It builds the standard static header and adds the order details, whose order
 * params addOrderParams picks by order type. It then adds the digests of both bank keys and the
 * security medium, and marks the mutable header as the initialisation phase. Subclasses reach the
 * stored values through the protected getters.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.FDLOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.FULOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.FileFormatType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.GenericOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVDOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVEOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVSOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVTOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVUOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.HVZOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.OrderAttributeType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.Parameter;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StandardOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.TransactionPhaseType;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.h003.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.FDLOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.FULOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.GenericOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVXOrderParams;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class UpDnInitDocumentFactory extends StandardRequestDocumentFactory {
    private static final Log LOG = LogFactory.getLog(UpDnInitDocumentFactory.class);

    /**
     * Source of the host, user, order and order params that are read while the header is built.
     */
    private final StandardTransaction transaction;
    private final byte[] nonce;
    /**
     * Held by reference, so changes the caller makes to this Calendar before the header is built
     * show up in the request.
     */
    private final Calendar timestamp;

    private final EbicsRsaPublicKey bankAuthenticationKey;
    private final EbicsRsaPublicKey bankEncryptionKey;

    /**
     * Note the argument order: the encryption key comes before the authentication key. Every
     * argument is required, and the nonce must be exactly TransactionControllerBase.NONCE_LEN
     * bytes long. A nonce of the wrong length is rejected with its actual length in the message;
     * for example, a 20-byte nonce yields a message containing "20" unless NONCE_LEN is 20.
     */
    public UpDnInitDocumentFactory(final StandardTransaction transaction, final byte[] nonce, final Calendar timestamp,
                                   final EbicsRsaPublicKey bankEncryptionKey, final EbicsRsaPublicKey bankAuthenticationKey) {
        super();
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

        this.nonce = ArrayUtil.copyBytes(nonce);
        this.timestamp = timestamp;
        this.transaction = transaction;

        this.bankAuthenticationKey = bankAuthenticationKey;
        this.bankEncryptionKey = bankEncryptionKey;

        LOG.trace("DownloadInitDocumentFactory(...) LEAVE");
    }

    /**
     * The header is added before the body, so it is already on the document when the subclass's
     * addBody runs. Each call builds a new document from the same stored values.
     */
    public final EbicsRequest createEbicsRequest() {
        LOG.trace("createEbicsRequestDocument() ENTER");

        EbicsRequest ebicsDocument = createEbicsDocument();

        addHeader(ebicsDocument);
        addBody(ebicsDocument);

        LOG.trace("createEbicsRequestDocument() LEAVE");
        return ebicsDocument;
    }

    /**
     * Subclass hook that must set the request header; addCommonUpDnHeaderElements provides the
     * part shared by upload and download.
     */
    protected abstract void addHeader(EbicsRequest ebicsRequestDocument);

    /**
     * Subclass hook that fills the request body after the header is in place.
     */
    protected abstract void addBody(EbicsRequest ebicsRequestDocument);

    /**
     * The order ID is optional and only written when non-null. The order attribute string must
     * match an OrderAttributeType constant name, or valueOf throws an IllegalArgumentException.
     */
    protected final void addOrderDetails(final StaticHeaderType staticHeader) {
        LOG.trace("addOrderDetails(StaticHeaderType) ENTER");

        final Order order = transaction.getOrder();
        final StaticHeaderOrderDetailsType details = new StaticHeaderOrderDetailsType();

        if (order.getOrderId() != null) {
            details.setOrderID(order.getOrderId());
        }

        details.setOrderAttribute(OrderAttributeType.valueOf(order.getOrderAttribute()));

        final StaticHeaderOrderDetailsType.OrderType type = new StaticHeaderOrderDetailsType.OrderType();
        type.setValue(order.getOrderType());
        details.setOrderType(type);

        // The order params element is chosen from the transaction's order type after the type and
        // attribute are set on the details.
        addOrderParams(details);

        // the order type is set again after the order params have been added
        details.setOrderType(type);

        staticHeader.setOrderDetails(details);

        LOG.trace("addOrderDetails(StaticHeaderType) LEAVE");
    }

    /**
     * Compares the order type code against the listed codes in sequence, and the first match wins.
     * The order type must be non-null. Apart from HVU and HVZ, each of the eight named types needs
     * non-null params of the cast class, or a ClassCastException or NullPointerException follows.
     * Other order types fall through to the last branches.
     */
    protected final void addOrderParams(final StaticHeaderOrderDetailsType details) {
        if ((transaction.getOrder().getOrderType()).equals(OrderType.HVU.getCode())) {
            addHVUOrderParams(details, transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.HVZ.getCode())) {
            addHVZOrderParams(details, transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.HVD.getCode())) {
            addHVDOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.HVS.getCode())) {
            addHVSOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.HVT.getCode())) {
            addHVTOrderParams(details, (HVTOrderParams) transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.HVE.getCode())) {
            addHVEOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.FUL.getCode())) {
            addFULOrderParams(details, (FULOrderParams) transaction.getOrderParams());
        } else if ((transaction.getOrder().getOrderType()).equals(OrderType.FDL.getCode())) {
            addFDLOrderParams(details, (FDLOrderParams) transaction.getOrderParams());
        } else if (!transaction.hasOrderParams()) {
            details.setOrderParams(new ObjectFactory().createStandardOrderParams(new StandardOrderParamsType()));
        } else {
            final OrderParamsBase orderParams = transaction.getOrderParams();
            // Params that are neither StandardOrderParams nor GenericOrderParams leave the order
            // params of the details unset.
            if (orderParams instanceof StandardOrderParams) {
                addStandardOrderParams(details, orderParams);
            } else if (orderParams instanceof GenericOrderParams) {
                addGenericOrderParams(details, orderParams);
            }
        }
    }

    /**
     * Casts to StandardOrderParams, so the caller must have checked the class, as addOrderParams
     * does. Both dates go into one DateRange, and a DatatypeFactory failure becomes an
     * UnexpectedException.
     */
    protected final void addStandardOrderParams(final StaticHeaderOrderDetailsType details,
                                                final OrderParamsBase orderParams) {
        final StandardOrderParams params = (StandardOrderParams) orderParams;
        final StandardOrderParamsType stdParams = new StandardOrderParamsType();
        final StandardOrderParamsType.DateRange range = new StandardOrderParamsType.DateRange();

        // dates are canonicalized before they become XMLGregorianCalendars
        try {
            range.setStart(DatatypeFactory.newInstance()
                                          .newXMLGregorianCalendar(ConversionUtil.canonicalize(params.getStartDate())));
            range.setEnd(DatatypeFactory.newInstance()
                                        .newXMLGregorianCalendar(ConversionUtil.canonicalize(params.getEndDate())));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }

        stdParams.setDateRange(range);
        details.setOrderParams(new ObjectFactory().createStandardOrderParams(stdParams));
    }

    /**
     * Names, values and types are parallel lists walked by index up to names.size(). Values and
     * types must be at least as long as names, and names and types must hold strings. Example:
     * names [a, b], values [1, 2] and types ["string", null] yield two Parameters: a with type
     * "string", and b with no type set.
     */
    protected final void addGenericOrderParams(final StaticHeaderOrderDetailsType details,
                                               final OrderParamsBase orderParams) {
        final GenericOrderParamsType genParams = new GenericOrderParamsType();
        final GenericOrderParams params = ((GenericOrderParams) orderParams);

        final List<?> names = params.getParameterNames();
        final List<?> values = params.getParameterValues();
        final List<?> types = params.getParameterTypes();

        Parameter par;
        Parameter.Value value;

        String type;

        for (int i = 0; i < names.size(); i++) {
            par = new Parameter();
            par.setName((String) names.get(i));
            value = new Parameter.Value();
            value.setValue(values.get(i));

            type = (String) types.get(i);
            if (type != null) {
                value.setType(type);
            }

            par.setValue(value);
            genParams.getParameters()
                     .add(par);
        }
        details.setOrderParams(new ObjectFactory().createGenericOrderParams(genParams));
    }

    /**
     * With null params the element is still sent, with an empty order type list. Otherwise all
     * values of the params are appended in list order.
     */
    protected final void addHVUOrderParams(final StaticHeaderOrderDetailsType details,
                                           final OrderParamsBase orderParams) {
        final HVUOrderParamsType params = new HVUOrderParamsType();

        if (orderParams != null) {
            params.getOrderTypes()
                  .addAll(((HVUOrderParams) orderParams).getValues());
        }

        details.setOrderParams(new ObjectFactory().createHVUOrderParams(params));
    }

    /**
     * Same shape as addHVUOrderParams: null params give an empty order type list, and otherwise
     * the values are appended in order.
     */
    protected final void addHVZOrderParams(final StaticHeaderOrderDetailsType details,
                                           final OrderParamsBase orderParams) {
        final HVZOrderParamsType params = new HVZOrderParamsType();

        if (orderParams != null) {
            params.getOrderTypes()
                  .addAll(((HVUOrderParams) orderParams).getValues());
        }

        details.setOrderParams(new ObjectFactory().createHVZOrderParams(params));
    }

    /**
     * Copies the partner ID, order type code and order ID of the referenced order. All three
     * getters must return non-null values.
     */
    protected final void addHVDOrderParams(final StaticHeaderOrderDetailsType details,
                                           final HVXOrderParams orderParams) {
        final HVDOrderParamsType hvdParams = new HVDOrderParamsType();

        hvdParams.setPartnerID(orderParams.getPartnerId()
                                          .getString());
        hvdParams.setOrderType(orderParams.getOrderType()
                                          .getCode());
        hvdParams.setOrderID(orderParams.getOrderId()
                                        .getString());

        details.setOrderParams(new ObjectFactory().createHVDOrderParams(hvdParams));
    }

    /**
     * Besides the three order identifiers, the order flags carry the complete-order-data switch
     * and the fetch limit and offset, each converted to BigInteger by value. For example, a fetch
     * limit of 100 becomes BigInteger 100.
     */
    protected final void addHVTOrderParams(final StaticHeaderOrderDetailsType details,
                                           final HVTOrderParams orderParams) {
        final HVTOrderParamsType hvtParams = new HVTOrderParamsType();

        hvtParams.setPartnerID(orderParams.getPartnerId()
                                          .getString());
        hvtParams.setOrderType(orderParams.getOrderType()
                                          .getCode());
        hvtParams.setOrderID(orderParams.getOrderId()
                                        .getString());

        final HVTOrderParamsType.OrderFlags flags = new HVTOrderParamsType.OrderFlags();
        flags.setCompleteOrderData(orderParams.isCompleteOrderData());

        // The flags object must be attached here, because the next two calls reach it again
        // through getOrderFlags.
        hvtParams.setOrderFlags(flags);
        hvtParams.getOrderFlags()
                 .setFetchLimit(BigInteger.valueOf(orderParams.getFetchLimit()));
        hvtParams.getOrderFlags()
                 .setFetchOffset(BigInteger.valueOf(orderParams.getFetchOffset()));

        // all additional parameters are sent with type "string"
        Parameter param;

        final Iterator<?> it = orderParams.getParamIterator();

        EbicsParameter entry;
        Parameter.Value v;

        while (it.hasNext()) {
            param = new Parameter();

            // Each iterator element must be an EbicsParameter; the parameters keep the iterator's
            // order.
            entry = (EbicsParameter) it.next();
            param.setName(entry.getName());
            v = new Parameter.Value();
            v.setValue(entry.getValue());
            v.setType("string");
            param.setValue(v);

            hvtParams.getParameters()
                     .add(param);
        }
        details.setOrderParams(new ObjectFactory().createHVTOrderParams(hvtParams));
    }

    /**
     * Same three identifiers as addHVDOrderParams, wrapped as an HVS params element.
     */
    protected final void addHVSOrderParams(final StaticHeaderOrderDetailsType details,
                                           final HVXOrderParams orderParams) {
        final HVSOrderParamsType hvsParams = new HVSOrderParamsType();

        hvsParams.setPartnerID(orderParams.getPartnerId()
                                          .getString());
        hvsParams.setOrderType(orderParams.getOrderType()
                                          .getCode());
        hvsParams.setOrderID(orderParams.getOrderId()
                                        .getString());

        details.setOrderParams(new ObjectFactory().createHVSOrderParams(hvsParams));
    }

    /**
     * Same three identifiers as addHVDOrderParams, wrapped as an HVE params element.
     */
    protected final void addHVEOrderParams(final StaticHeaderOrderDetailsType details,
                                           final HVXOrderParams orderParams) {
        final HVEOrderParamsType hveParams = new HVEOrderParamsType();

        hveParams.setPartnerID(orderParams.getPartnerId()
                                          .getString());
        hveParams.setOrderType(orderParams.getOrderType()
                                          .getCode());
        hveParams.setOrderID(orderParams.getOrderId()
                                        .getString());

        details.setOrderParams(new ObjectFactory().createHVEOrderParams(hveParams));
    }

    /**
     * The file format value is always set, and the country code only when the params report it as
     * defined. Extra parameters follow the same parallel-list rules as addGenericOrderParams.
     */
    protected final void addFULOrderParams(final StaticHeaderOrderDetailsType details,
                                           final FULOrderParams orderParams) {
        final FULOrderParamsType fulParams = new FULOrderParamsType();

        final FileFormatType fileFormat = new FileFormatType();
        fileFormat.setValue(orderParams.getFileFormat());
        if (orderParams.getCountryCode()
                       .isDefined()) {
            fileFormat.setCountryCode(orderParams.getCountryCode()
                                                 .getString());
        }

        fulParams.setFileFormat(fileFormat);

        final List<?> names = orderParams.getParameterNames();
        final List<?> values = orderParams.getParameterValues();
        final List<?> types = orderParams.getParameterTypes();

        Parameter par;
        Parameter.Value value;

        String type;

        for (int i = 0; i < names.size(); i++) {
            par = new Parameter();
            par.setName((String) names.get(i));
            value = new Parameter.Value();
            value.setValue(values.get(i));

            type = (String) types.get(i);
            if (type != null) {
                value.setType(type);
            }

            par.setValue(value);
            fulParams.getParameters()
                     .add(par);
        }
        details.setOrderParams(new ObjectFactory().createFULOrderParams(fulParams));
    }

    /**
     * Works like addFULOrderParams, with an optional date range added.
     */
    protected final void addFDLOrderParams(final StaticHeaderOrderDetailsType details,
                                           final FDLOrderParams orderParams) {
        final FDLOrderParamsType fdlParams = new FDLOrderParamsType();

        final FileFormatType fileFormat = new FileFormatType();
        fileFormat.setValue(orderParams.getFileFormat());
        if (orderParams.getCountryCode()
                       .isDefined()) {
            fileFormat.setCountryCode(orderParams.getCountryCode()
                                                 .getString());
        }

        // A DateRange is added when at least one date is set, and it is filled from both dates.
        // When neither date is set, the element is omitted.
        if (orderParams.getStartDate() != null || orderParams.getEndDate() != null) {
            final FDLOrderParamsType.DateRange dateRange = new FDLOrderParamsType.DateRange();

            // dates are canonicalized before they become XMLGregorianCalendars
            try {
                dateRange.setStart(DatatypeFactory.newInstance()
                                                  .newXMLGregorianCalendar(ConversionUtil.canonicalize(orderParams.getStartDate())));
                dateRange.setEnd(DatatypeFactory.newInstance()
                                                .newXMLGregorianCalendar(ConversionUtil.canonicalize(orderParams.getEndDate())));
            } catch (DatatypeConfigurationException e) {
                throw new UnexpectedException(e);
            }

            fdlParams.setDateRange(dateRange);
        }

        fdlParams.setFileFormat(fileFormat);

        final List<?> names = orderParams.getParameterNames();
        final List<?> values = orderParams.getParameterValues();
        final List<?> types = orderParams.getParameterTypes();

        Parameter par;
        Parameter.Value value;

        String type;

        for (int i = 0; i < names.size(); i++) {
            par = new Parameter();
            par.setName((String) names.get(i));
            value = new Parameter.Value();
            value.setValue(values.get(i));

            type = (String) types.get(i);
            if (type != null) {
                value.setType(type);
            }

            par.setValue(value);
            fdlParams.getParameters()
                     .add(par);
        }
        details.setOrderParams(new ObjectFactory().createFDLOrderParams(fdlParams));
    }

    /**
     * Each digest pairs the SHA-256 digest of one bank key with the algorithm and version that
     * EBICS_VERSION prescribes for authentication and for encryption respectively.
     */
    protected final void addBankPubKeyDigests(final StaticHeaderType staticHeader) {
        LOG.trace("addBankPubKeyDigests(StaticHeaderType) ENTER");

        final StaticHeaderType.BankPubKeyDigests bankPubKeyDigest = new StaticHeaderType.BankPubKeyDigests();

        final StaticHeaderType.BankPubKeyDigests.Authentication auth = new StaticHeaderType.BankPubKeyDigests.Authentication();
        // Algorithm and version come from the protocol version, not from the key itself.
        final AuthenticationVersion authenticationVersion = EBICS_VERSION.getAuthenticationVersion();
        auth.setAlgorithm(authenticationVersion.getDigestVersion()
                                               .getAlgorithm());
        auth.setVersion(authenticationVersion.getVersion());
        auth.setValue(bankAuthenticationKey.getSha256Digest());

        final StaticHeaderType.BankPubKeyDigests.Encryption encrypt = new StaticHeaderType.BankPubKeyDigests.Encryption();
        final EncryptionVersion encryptionVersion = EBICS_VERSION.getEncryptionVersion();
        encrypt.setAlgorithm(encryptionVersion.getDigestVersion()
                                              .getAlgorithm());
        encrypt.setVersion(encryptionVersion.getVersion());
        encrypt.setValue(bankEncryptionKey.getSha256Digest());

        bankPubKeyDigest.setAuthentication(auth);
        bankPubKeyDigest.setEncryption(encrypt);

        staticHeader.setBankPubKeyDigests(bankPubKeyDigest);
        LOG.trace("addBankPubKeyDigests(StaticHeaderType) LEAVE");
    }

    /**
     * Returns the stored array itself, so callers must not modify it.
     */
    protected final byte[] getNonce() {
        return nonce;
    }

    /**
     * Returns the same Calendar instance that was passed to the constructor.
     */
    protected final Calendar getTimestamp() {
        return timestamp;
    }

    protected final StandardTransaction getTransaction() {
        return transaction;
    }

    protected final EbicsRsaPublicKey getBankEncryptionKey() {
        return bankEncryptionKey;
    }

    /**
     * Shared header for the subclasses. It sets the authenticate flag to true, builds the static
     * header with createStandardStaticHeader, then adds the order details, the bank key digests
     * and the security medium code. The mutable header is put in the INITIALISATION phase. The
     * header is attached to the document here, and the static header is returned so the caller can
     * add further elements to it.
     */
    protected final StaticHeaderType addCommonUpDnHeaderElements(final EbicsRequest ebicsDocument) {
        final EbicsRequest.Header header = new EbicsRequest.Header();
        header.setAuthenticate(true);

        final StaticHeaderType staticHeader = createStandardStaticHeader(header, getTransaction(), getNonce(),
                                                                         getTimestamp());
        addOrderDetails(staticHeader);
        addBankPubKeyDigests(staticHeader);
        // The user and its security medium must be non-null; only the medium's code is written.
        staticHeader.setSecurityMedium(getTransaction().getUser()
                                                       .getSecurityMedium()
                                                       .getCode());

        final MutableHeaderType mutable = new MutableHeaderType();
        mutable.setTransactionPhase(TransactionPhaseType.INITIALISATION);

        header.setMutable(mutable);
        header.setStatic(staticHeader);

        ebicsDocument.setHeader(header);

        return staticHeader;
    }
}
