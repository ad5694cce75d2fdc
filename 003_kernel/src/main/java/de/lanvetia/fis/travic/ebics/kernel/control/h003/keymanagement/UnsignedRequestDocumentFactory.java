package de.lanvetia.fis.travic.ebics.kernel.control.h003.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsUnsignedRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh003.UnsignedRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse erzeugt ein EbicsUnsignedRequest Dokument.
 *
 */
final class UnsignedRequestDocumentFactory extends KeyRequestDocumentFactory {

    private final Log log = LogFactory.getLog(UnsignedRequestDocumentFactory.class);

    private final EbicsTransaction transaction;

    private final Order order;

    /**
     * Erzeugt eine UnsignedRequestDocumentFactory.
     *
     * @param transaction
     *            Die Transaktion, in die das Request-Dokument verwendet wird.
     * @param order
     *            Der Auftrag, für den das EBICS-Request-Dokument verwendet wird.
     */
    protected UnsignedRequestDocumentFactory(EbicsTransaction transaction, Order order) {
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }
        // An order ID is required here as well, so OrderID is always written into the order
        // details.
        if (order.getOrderId() == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_GETORDERID_IST_NUL"));
        }

        this.order = order;
        this.transaction = transaction;
    }

    /**
     * Erzeugt ein neues EbicsUnsignedRequest-Dokument.
     *
     * @param orderData
     *            Die Auftragsdaten.
     * @param encodedUserSigs
     *            User Signature data
     * @return Das erzeugte EbicsUnsignedRequest-Dokument.
     */
    final EbicsUnsignedRequest createDocument(String orderData, String encodedUserSigs) {
        log.trace("createDocument() ENTER");

        EbicsUnsignedRequest ebicsDocument = new ObjectFactory().createEbicsUnsignedRequest();
        ebicsDocument.setVersion(EbicsSchemaVersion.H003.getVersion());
        ebicsDocument.setHeader(new EbicsUnsignedRequest.Header());
        ebicsDocument.getHeader().setAuthenticate(true);

        addStaticHeader(ebicsDocument.getHeader());

        // the mutable header stays empty
        ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

        // Both orderData and encodedUserSigs must be Base64 text, because each is decoded to bytes
        // before being stored.
        addBody(ebicsDocument, orderData, encodedUserSigs);

        log.trace("createDocument() LEAVE");

        return ebicsDocument;
    }

    /**
     * Konstruiert den Body des EbicsUnsignedRequest-Dokuments.
     *
     * @param ebicsDocument
     *            Das JAXB-Objekt, welches das EbicsUnsignedRequest-Dokument darstellt, das gerade
     *            erzeugt wird. Das Dokument wird in dieser Klasse instanziiert.
     * @param orderData
     *            Die Auftragsdaten, die in den Body eingetragen werden sollen.
     * @param encodedUserSigs
     *            Signature data
     */
    private void addBody(EbicsUnsignedRequest ebicsDocument, String orderData,
      String encodedUserSigs) {
        log.trace("addBody(EbicsUnsignedRequestDocument) ENTER");

        // create DataTransfer Data
        ebicsDocument.setBody(new EbicsUnsignedRequest.Body());

        EbicsUnsignedRequest.Body.DataTransfer dataT = new EbicsUnsignedRequest.Body.DataTransfer();

        dataT.setOrderData(new EbicsUnsignedRequest.Body.DataTransfer.OrderData());
        dataT.getOrderData().setValue(Base64Converter.decode(orderData));

        dataT.setSignatureData(new EbicsUnsignedRequest.Body.DataTransfer.SignatureData());
        // SignatureData is flagged authenticate=true, like the header.
        dataT.getSignatureData().setAuthenticate(true);
        // The user signatures are stored as the bytes decoded from encodedUserSigs.
        dataT.getSignatureData().setValue(Base64Converter.decode(encodedUserSigs));

        // The second call replaces this empty DataTransfer, so only dataT, holding order and
        // signature data, ends up in the body.
        ebicsDocument.getBody().setDataTransfer(new EbicsUnsignedRequest.Body.DataTransfer());
        ebicsDocument.getBody().setDataTransfer(dataT);

        log.trace("addBody(EbicsUnsignedRequestDocument) LEAVE");
    }

    /**
     * Add the static EBICS-Header.
     *
     * @param header
     *            JAXB instance to be filled.
     */
    private void addStaticHeader(EbicsUnsignedRequest.Header header) {
        log.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");
        // With an UnsignedRequestStaticHeaderType the base class sets UnsignedReqOrderDetailsType.
        // The three-argument variant below adds no nonce and no timestamp.
        header.setStatic(new UnsignedRequestStaticHeaderType());

        // use base functions and fill static header
        createStandardStaticHeader(header.getStatic(), transaction, order);

        log.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
    }

}
