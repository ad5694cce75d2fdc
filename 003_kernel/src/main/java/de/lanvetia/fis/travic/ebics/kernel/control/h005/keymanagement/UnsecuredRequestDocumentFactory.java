/*
 * Builds the EbicsUnsecuredRequest for a key-management order. The constructor takes the
 * transaction and order and requires that the order has no order ID yet, and createDocument
 * assembles version, header and body. The static header is filled through the inherited
 * createStandardStaticHeader without nonce or timestamp. The mutable header stays empty, and the
 * body carries the order data after Base64 decoding.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsecuredRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UnsecuredRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt das XML für Anfragen ohne Verschlüsselung und Signatur
 */
final class UnsecuredRequestDocumentFactory extends KeyRequestDocumentFactory {

    private static final Log LOG = LogFactory.getLog(UnsecuredRequestDocumentFactory.class);

    private final EbicsTransaction transaction;

    private final Order order;

    protected UnsecuredRequestDocumentFactory(final EbicsTransaction transaction, final Order order) {
        super();
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }
        // An order ID must not be set for this request; any non-null ID makes the constructor
        // throw, and the message names the order type.
        if (order.getOrderId() != null) {
            throw new IllegalArgumentException(Message.get("WRONG_ORDERID_H004", order.getOrderType()));
        }
        this.transaction = transaction;
        this.order = order;
    }

    protected final EbicsUnsecuredRequest createDocument(final String orderData) {
        LOG.trace("createDocument() ENTER");
        
        EbicsUnsecuredRequest ebicsDocument = new ObjectFactory().createEbicsUnsecuredRequest();
        ebicsDocument.setVersion(EbicsSchemaVersion.H005.getVersion());
        ebicsDocument.setHeader(new EbicsUnsecuredRequest.Header());
        // The authenticate flag is set to true; the static header is filled before the empty
        // mutable header is attached, and the body comes last.
        ebicsDocument.getHeader().setAuthenticate(true);
        addStaticHeader(ebicsDocument.getHeader());
        ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());
        addBody(ebicsDocument, orderData);

        LOG.trace("createDocument() LEAVE");
        return ebicsDocument;
    }

    private void addBody(final EbicsUnsecuredRequest ebicsDocument, final String orderData) {
        LOG.trace("addBody(EbicsDocument) ENTER");
        
        ebicsDocument.setBody(new EbicsUnsecuredRequest.Body());
        
        EbicsUnsecuredRequest.Body body = ebicsDocument.getBody();
        body.setDataTransfer(new EbicsUnsecuredRequest.Body.DataTransfer());
        body.getDataTransfer().setOrderData(new EbicsUnsecuredRequest.Body.DataTransfer.OrderData());
        // orderData must be Base64 text, such as the result of encodeEmbeddedOrder; the decoded
        // bytes, not the string, are stored as the OrderData value.
        body.getDataTransfer().getOrderData().setValue(Base64Converter.decode(orderData));

        LOG.trace("addBody(EbicsDocument) LEAVE");
    }

    private void addStaticHeader(final EbicsUnsecuredRequest.Header header) {
        LOG.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");
        header.setStatic(new UnsecuredRequestStaticHeaderType());
        UnsecuredRequestStaticHeaderType staticHeader = header.getStatic();
        // Uses the three-argument header form, so this request gets no nonce and no timestamp; its
        // order details type follows from the class check in createStandardStaticHeader.
        createStandardStaticHeader(staticHeader, this.transaction, this.order);

        LOG.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
    }
}
