package de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh003.NoPubKeyDigestsReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.NoPubKeyDigestsRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.OrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ProductElementType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderBaseType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UnsecuredReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UnsignedReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UnsignedRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import jakarta.xml.bind.JAXBElement;

import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse ist eine Factory für EbicsRequests, die keine verschl. technischen Daten enthalten.
 *
 */
public abstract class KeyRequestDocumentFactory {

    /**
     * Die EBICS-Version dieser Factory.
     */
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H003;
    private static final Log LOG = LogFactory.getLog(KeyRequestDocumentFactory.class);

    /**
     * Adds the product to the Header, if the transaction has product information.
     *
     * @param staticHeader
     *            Der Requestheader des Order-Dokuments.
     * @param transaction
     *            Die Transaktion, in der das zu sendende Dokument verwendet wird.
     */
    protected final void addProduct(StaticHeaderBaseType staticHeader, EbicsTransaction transaction) {
        LOG.trace("addProduct(StaticHeaderBaseType, EbicsTransaction) ENTER");

        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }
        // Without product info the header gets no Product element at all.
        if (transaction.hasProductInfo()) {
            // The JAXBElement gives the value the element name "Product" in the H003 namespace,
            // which is needed for it to marshal under that name.
            staticHeader.setProduct(new JAXBElement(new QName(EbicsSchemaVersion.H003.getNameSpace(), "Product"),
                    ProductElementType.class, new ProductElementType()));

            // This reads back the ProductElementType that was just wrapped, so the fields below
            // fill that instance.
            ProductElementType product = staticHeader.getProduct().getValue();
            ProductInfo productInfo = transaction.getProductInfo();
            product.setLanguage(productInfo.getLanguageCode());
            // InstituteID is optional and is left out when null. Language and product name are
            // always set.
            if (productInfo.getInstituteId() != null) {
                product.setInstituteID(productInfo.getInstituteId());
            }
            product.setValue(productInfo.getProductname());
        }

        LOG.trace("addProduct(StaticHeaderBaseType, EbicsTransaction) LEAVE");
    }

    /**
     * Fill the Header of an order document. The values are read according to the transaction and
     * order argument, nonce and timestamp are set additionally.
     *
     * @param staticHeader
     *            The header of the order document to fill
     * @param transaction
     *            The transaction associated with the order document
     * @param order
     *            The order document
     * @param nonce
     *            The Nonce used within the request
     * @param timestamp
     *            The timestamp to set
     */
    protected final void createStandardStaticHeader(StaticHeaderBaseType staticHeader, EbicsTransaction transaction,
            Order order, byte[] nonce, Calendar timestamp) {
        // Precondition
        if (nonce == null) {
            // Nonce and timestamp are checked before any header field is written, so a rejected
            // call leaves the header untouched.
            throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
        }
        if (timestamp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
        }

        // Main
        createStandardStaticHeader(staticHeader, transaction, order);
        // The delegate above has already rejected a null header, transaction or order. Nonce and
        // timestamp are added on top of its fields.
        staticHeader.setNonce(nonce);
        try {
            // The timestamp passes through ConversionUtil.canonicalize before conversion. A
            // DatatypeFactory that cannot be created is a setup failure and is wrapped in
            // UnexpectedException.
            staticHeader.setTimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(
                    ConversionUtil.canonicalize(timestamp)));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Fill the Header of an order document. The values are read accordingly to transaction and
     * order.
     *
     * @param staticHeader
     *            The header of the order document to fill
     * @param transaction
     *            The transaction associated with the order document
     * @param order
     *            The order document
     */
    protected final void createStandardStaticHeader(StaticHeaderBaseType staticHeader, EbicsTransaction transaction,
            Order order) {
        if (staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }

        // The bank parameters, the user and its security medium are dereferenced without null
        // checks.
        staticHeader.setHostID(transaction.getSimpleBankParameter().getHostId());
        staticHeader.setPartnerID(transaction.getUser().getPartnerId());
        staticHeader.setUserID(transaction.getUser().getUserId());
        // SystemID is optional and is set only when the transaction has one.
        if (transaction.getSystemId() != null) {
            staticHeader.setSystemID(transaction.getSystemId());
        }

        // addProduct repeats the non-null checks on header and transaction, and these already hold
        // here.
        addProduct(staticHeader, transaction);

        staticHeader.setSecurityMedium(transaction.getUser().getSecurityMedium().getCode());

        // The runtime type of the header picks the order-details type. Any header that is neither
        // unsigned nor NoPubKeyDigests, including the unsecured one, falls into the else branch. A
        // new header type needs its own branch here.
        if (staticHeader instanceof UnsignedRequestStaticHeaderType) {
            staticHeader.setOrderDetails(new UnsignedReqOrderDetailsType());
        } else if (staticHeader instanceof NoPubKeyDigestsRequestStaticHeaderType) {
            staticHeader.setOrderDetails(new NoPubKeyDigestsReqOrderDetailsType());
        } else {
            staticHeader.setOrderDetails(new UnsecuredReqOrderDetailsType());
        }

        OrderDetailsType orderDetails = staticHeader.getOrderDetails();
        orderDetails.setOrderType(order.getOrderType());
        orderDetails.setOrderAttribute(order.getOrderAttribute());

        // OrderID is optional here. Both request factories reject orders without an ID, so their
        // headers always carry one.
        if (order.getOrderId() != null) {
            orderDetails.setOrderID(order.getOrderId());
        }
    }
}
