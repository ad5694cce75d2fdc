/*
 * Builds the EbicsUnsignedRequest for a key-management order, whose body carries both order data
 * and the user's signature data. The constructor only checks that transaction and order are not
 * null and puts no condition on the order ID. createDocument sets the version and an authenticated
 * header whose static part comes from the inherited createStandardStaticHeader. It then adds an
 * empty mutable header and the body. Both orderData and encodedUserSigs arrive as Base64 text and
 * are decoded to bytes before they are stored.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsUnsignedRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh005.UnsignedRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt das XML für Anfragen ohne Signatur.
 */
final class UnsignedRequestDocumentFactory extends KeyRequestDocumentFactory {

	/**
	 * Per-instance logger, unlike the static loggers of the other classes here.
	 */
	private final Log log = LogFactory.getLog(UnsignedRequestDocumentFactory.class);

    private final EbicsTransaction transaction;

    private final Order order;

    protected UnsignedRequestDocumentFactory(final EbicsTransaction transaction, final Order order) {
        super();
        if (transaction == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
        }
        if (order == null) {
            throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
        }
        this.order = order;
        this.transaction = transaction;
    }

    /**
     * Erzeugt das XML-Dokument für den Request.
     * 
     * @param orderData
     *            Die Base64-kodierten Auftragsdaten.
     * @param encodedUserSigs
     *            Die Base64-kodierte Signatur des Users.
     * @return Das Dokument für den Request.
     */
    final EbicsUnsignedRequest createDocument(final String orderData, final String encodedUserSigs) {
        log.trace("createDocument() ENTER");

        EbicsUnsignedRequest ebicsDocument = new ObjectFactory().createEbicsUnsignedRequest();
        ebicsDocument.setVersion(EbicsSchemaVersion.H005.getVersion());
        ebicsDocument.setHeader(new EbicsUnsignedRequest.Header());
        // The static header is filled before the empty mutable header is attached, and the body,
        // which needs both input strings, comes last.
        ebicsDocument.getHeader().setAuthenticate(true);
        addStaticHeader(ebicsDocument.getHeader());
        ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());
        addBody(ebicsDocument, orderData, encodedUserSigs);

        log.trace("createDocument() LEAVE");
        return ebicsDocument;
    }

    private void addBody(final EbicsUnsignedRequest ebicsDocument, final String orderData, final String encodedUserSigs) {
        log.trace("addBody(EbicsUnsignedRequestDocument) ENTER");
        ebicsDocument.setBody(new EbicsUnsignedRequest.Body());
        
        // The DataTransfer is built in full, order data first and then signature data, before it
        // is attached to the body.
        EbicsUnsignedRequest.Body.DataTransfer dataT = new EbicsUnsignedRequest.Body.DataTransfer();
        dataT.setOrderData(new EbicsUnsignedRequest.Body.DataTransfer.OrderData());
        dataT.getOrderData().setValue(Base64Converter.decode(orderData));
        dataT.setSignatureData(new EbicsUnsignedRequest.Body.DataTransfer.SignatureData());
        // The signature data is flagged for authentication just as the header is, and holds the
        // decoded signature bytes as its value.
        dataT.getSignatureData().setAuthenticate(true);
        dataT.getSignatureData().setValue(Base64Converter.decode(encodedUserSigs));
        
        ebicsDocument.getBody().setDataTransfer(new EbicsUnsignedRequest.Body.DataTransfer());
        ebicsDocument.getBody().setDataTransfer(dataT);
        log.trace("addBody(EbicsUnsignedRequestDocument) LEAVE");
    }

    private void addStaticHeader(final EbicsUnsignedRequest.Header header) {
        log.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");
        header.setStatic(new UnsignedRequestStaticHeaderType());

        // The header is an UnsignedRequestStaticHeaderType, so createStandardStaticHeader gives it
        // UnsignedReqOrderDetailsType; the three-argument form sets no nonce or timestamp.
        createStandardStaticHeader(header.getStatic(), this.transaction, this.order);

        log.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
    }
}
