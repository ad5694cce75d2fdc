/*
 * Fills the static header shared by the H005 key-management request documents; subclasses create a
 * concrete header type and pass it to createStandardStaticHeader. The three-argument form copies
 * host, partner, user, an optional system ID, product and security medium from the transaction. It
 * then picks the OrderDetails type from the header's class and sets the admin order type from the
 * order. The five-argument form does all that and also sets nonce and timestamp.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh005.NoPubKeyDigestsReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.NoPubKeyDigestsRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.OrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ProductElementType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderBaseType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UnsecuredReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UnsignedReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UnsignedRequestStaticHeaderType;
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
 * Erstellt das XML für Schlüsselverwaltungsanfragen.
 */
public abstract class KeyRequestDocumentFactory {

    /**
     * Public protocol version constant, fixed to H005 to match the H005 schema types used here.
     */
    public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H005;

    private static final Log LOG = LogFactory.getLog(KeyRequestDocumentFactory.class);

    protected final void addProduct(final StaticHeaderBaseType staticHeader, final EbicsTransaction transaction) {

        LOG.trace("addProduct(StaticHeaderBaseType, EbicsTransaction) ENTER");

        // Both arguments are checked before anything is written, so a null argument leaves the
        // header untouched.
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }

        // Das Product-Element im Header wird über die ProductInfo in der
        // Transaktion gefüllt. Steht keine ProductInfo
        // zur Verfügung wird das Produktelement nicht gefüllt.
        if (transaction.hasProductInfo()) {

            // A fresh Product element in the H005 namespace is set on the header; without product
            // info the header's product is not touched at all.
            staticHeader.setProduct(new JAXBElement<ProductElementType>( new QName(EbicsSchemaVersion.H005.getNameSpace(), "Product"), ProductElementType.class,  new ProductElementType() ) );

            if (staticHeader.getProduct() != null) {
                ProductElementType product = staticHeader.getProduct().getValue();
                final ProductInfo productInfo = transaction.getProductInfo();
                // The language code is always copied, the institute ID only when it is not null,
                // and the product name becomes the element's text content.
                product.setLanguage(productInfo.getLanguageCode());

                if (productInfo.getInstituteId() != null) {
                    product.setInstituteID(productInfo.getInstituteId());
                }
                product.setValue(productInfo.getProductname());
            }
        }

        LOG.trace("addProduct(StaticHeaderBaseType, EbicsTransaction) LEAVE");
    }

    /**
     * Erzeugt einen StandardStaticHeader mit Nonce und Zeitstempel.
     * 
     * @param staticHeader
     *            Der zu füllende StaticHeader.
     * @param transaction
     *            Die Transaktion, für welche der StaticHeader erzeugt wird.
     * @param order
     *            Der Auftrag, für welche der StaticHeader erzeugt wird.
     * @param nonce
     *            Das für die Anfrage erzeugte Zufallssalz.
     * @param timestamp
     *            Der Zeitstempel der Anfrage
     */
    protected final void createStandardStaticHeader(final StaticHeaderBaseType staticHeader, final EbicsTransaction transaction, final Order order,
            final byte[] nonce, final Calendar timestamp) {
        // Nonce and timestamp are checked before the base header is filled, so a null here throws
        // without changing the header.
        if (nonce == null) {
            throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
        }
        if (timestamp == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
        }
        createStandardStaticHeader(staticHeader, transaction, order);

        staticHeader.setNonce(nonce);
        try {
            // The timestamp passes through ConversionUtil.canonicalize before becoming an
            // XMLGregorianCalendar; a DatatypeConfigurationException from creating the
            // DatatypeFactory is wrapped as UnexpectedException.
            staticHeader.setTimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));
        } catch (DatatypeConfigurationException e) {
            throw new UnexpectedException(e);
        }
    }

    /**
     * Erzeugt einen StandardStaticHeader.
     * 
     * @param staticHeader
     *            Der zu füllende StaticHeader.
     * @param transaction
     *            Die Transaktion, für welche der StaticHeader erzeugt wird.
     * @param order
     *            Der Auftrag, für welche der StaticHeader erzeugt wird.
     */
    protected final void createStandardStaticHeader(final StaticHeaderBaseType staticHeader, final EbicsTransaction transaction, final Order order) {
        if (staticHeader == null) {
            throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
        }
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }
        // The host ID comes from the bank parameters, and the partner and user IDs from the
        // transaction's user; the system ID below is set only when present.
        staticHeader.setHostID(transaction.getSimpleBankParameter().getHostId());
        staticHeader.setPartnerID(transaction.getUser().getPartnerId());
        staticHeader.setUserID(transaction.getUser().getUserId());

        if (transaction.getSystemId() != null) {
            staticHeader.setSystemID(transaction.getSystemId());
        }

        // addProduct repeats the null checks done above and leaves the product out when the
        // transaction has no product info.
        addProduct(staticHeader, transaction);

        staticHeader.setSecurityMedium(transaction.getUser().getSecurityMedium().getCode());

        // Der Typ der OrderDetails richtet sich nach dem Typ des StaticHeaders
        if(staticHeader instanceof UnsignedRequestStaticHeaderType) {
            staticHeader.setOrderDetails(new UnsignedReqOrderDetailsType());
        }
        else if(staticHeader instanceof NoPubKeyDigestsRequestStaticHeaderType) {
            staticHeader.setOrderDetails(new NoPubKeyDigestsReqOrderDetailsType());
        }
        else {
            staticHeader.setOrderDetails(new UnsecuredReqOrderDetailsType());
        }

        // The order details are read back from the header just set, so the admin order type lands
        // on whichever subtype was chosen above.
        OrderDetailsType orderDetails = staticHeader.getOrderDetails();
        orderDetails.setAdminOrderType(order.getAdminOrderType());
    }   
}
