package de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsUnsecuredRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UnsecuredRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse erzeugt ein EbicsUnsecuredRequest Dokument.
 *
 */
final class UnsecuredRequestDocumentFactory extends KeyRequestDocumentFactory {

    private static final Log LOG = LogFactory.getLog(UnsecuredRequestDocumentFactory.class);

    private final EbicsTransaction transaction;

    private final Order order;

    /**
     * Erzeugt eine UnsecuredRequestDocumentFactory.
     *
     * @param transaction
     *            Die Transaktion, in die das Request-Dokument verwendet wird.
     * @param order
     *            Der Auftrag, für den das EBICS-Request-Dokument verwendet wird.
     */
    protected UnsecuredRequestDocumentFactory(EbicsTransaction transaction, Order order) {
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }
        // This factory requires an order ID, although the base class treats it as optional. This
        // guarantees the header carries OrderID.
        if (order.getOrderId() == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_GETORDERID_IST_NUL"));
        }

        // Transaction and order are kept by reference. Changes made to them before createDocument
        // show up in the document.
        this.transaction = transaction;
        this.order = order;
    }

    /**
     * Erzeugt ein neues EbicsUnsecuredRequest-Dokument.
     *
     * @param orderData
     *            Die Auftragsdaten.
     * @return Das erzeugte EbicsUnsecuredRequest-Dokument.
     */
    protected final EbicsUnsecuredRequest createDocument(String orderData) {
        LOG.trace("createDocument() ENTER");

        EbicsUnsecuredRequest ebicsDocument = new ObjectFactory().createEbicsUnsecuredRequest();
        // The version comes from the H003 schema, matching EBICS_VERSION.
        ebicsDocument.setVersion(EbicsSchemaVersion.H003.getVersion());
        ebicsDocument.setHeader(new EbicsUnsecuredRequest.Header());
        ebicsDocument.getHeader().setAuthenticate(true);

        // The three-argument variant is used, so this header gets no nonce and no timestamp.
        addStaticHeader(ebicsDocument.getHeader());

        // the mutable header stays empty
        ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

        // orderData must be Base64 text. It is decoded, and the resulting bytes go into OrderData.
        addBody(ebicsDocument, orderData);

        LOG.trace("createDocument() LEAVE");

        return ebicsDocument;
    }

    /**
     * Konstruiert den Body des EbicsUnsecuredRequest-Dokuments.
     *
     * @param ebicsDocument
     *            Das JAXB-Objekt, welches das EbicsUnsecuredRequest-Dokument darstellt, das gerade
     *            erzeugt wird. Das Dokument wird in dieser Klasse instanziiert.
     * @param orderData
     *            Die Auftragsdaten, die in den Body eingetragen werden sollen.
     */
    private void addBody(EbicsUnsecuredRequest ebicsDocument, String orderData) {
        LOG.trace("addBody(EbicsDocument) ENTER");

        ebicsDocument.setBody(new EbicsUnsecuredRequest.Body());
        EbicsUnsecuredRequest.Body body = ebicsDocument.getBody();

        body.setDataTransfer(new EbicsUnsecuredRequest.Body.DataTransfer());
        body.getDataTransfer().setOrderData(new EbicsUnsecuredRequest.Body.DataTransfer.OrderData());
        body.getDataTransfer().getOrderData().setValue(Base64Converter.decode(orderData));

        LOG.trace("addBody(EbicsDocument) LEAVE");
    }

    /**
     * Fill the EBICS-Document with the static Header information.
     *
     * @param header
     *            JAXB instance to fill.
     */
    private void addStaticHeader(EbicsUnsecuredRequest.Header header) {
        LOG.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");

        header.setStatic(new UnsecuredRequestStaticHeaderType());
        UnsecuredRequestStaticHeaderType staticHeader = header.getStatic();

        // Because this is an UnsecuredRequestStaticHeaderType, the base class takes its else
        // branch and sets UnsecuredReqOrderDetailsType.
        createStandardStaticHeader(staticHeader, transaction, order);

        LOG.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
    }

}
