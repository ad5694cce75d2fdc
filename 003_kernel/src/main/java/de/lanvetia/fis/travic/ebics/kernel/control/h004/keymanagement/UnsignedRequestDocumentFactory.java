package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsignedRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UnsignedRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***
 * Creates a specific unsigned-request-document for sending a new user signature to the server. Due
 * to the status NOTINITIALIZED of the client, the user signatures are not signed.
 */
final class UnsignedRequestDocumentFactory extends KeyRequestDocumentFactory {

	private final Log log = LogFactory.getLog(UnsignedRequestDocumentFactory.class);

	private final EbicsTransaction transaction;
	private final Order order;

	/***
	 * Creates a new {@link UnsignedRequestDocumentFactory}-object.
	 *
	 * @param transaction the {@link EbicsTransaction}-object, which is the context of the request.
	 * @param order       the {@link Order}-object, which is the context of the request.
	 *
	 * @throws IllegalArgumentException if any parameter is {@code null}.
	 */
	protected UnsignedRequestDocumentFactory(final EbicsTransaction transaction, final Order order) {
		// Unlike the unsecured factory, an order that already has an order ID is accepted here.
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
	 * Creates the unsigned request document.
	 *
	 * @param orderData the Base64-encoded order data.
	 * @param encodedUserSigs the Base64-encoded user signatures.
	 *
	 * @return the created document.
	 */
	final EbicsUnsignedRequest createDocument(final String orderData, final String encodedUserSigs) {
		log.trace("createDocument() ENTER");

		// This uses the same sequence as the unsecured request: version, header with static part,
		// empty mutable header, then body.
		EbicsUnsignedRequest ebicsDocument = new ObjectFactory().createEbicsUnsignedRequest();
		ebicsDocument.setVersion(EbicsSchemaVersion.H004.getVersion());

		ebicsDocument.setHeader(new EbicsUnsignedRequest.Header());
		ebicsDocument.getHeader().setAuthenticate(true);

		// add static header
		addStaticHeader(ebicsDocument.getHeader());

		// add mutable header
		ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

		// add body
		addBody(ebicsDocument, orderData, encodedUserSigs);

		log.trace("createDocument() LEAVE");
		return ebicsDocument;
	}

	/***
	 * Adds the body. The body contains the order data and the user signatures in payload of the ebics-request.
	 *
	 * @param ebicsDocument the document to which the body is added.
	 * @param orderData the order-data.
	 * @param encodedUserSigs the encoded user signatures.
	 */
	private void addBody(final EbicsUnsignedRequest ebicsDocument, final String orderData, final String encodedUserSigs) {
		log.trace("addBody(EbicsUnsignedRequestDocument) ENTER");
		ebicsDocument.setBody(new EbicsUnsignedRequest.Body());

		final EbicsUnsignedRequest.Body.DataTransfer dataT = new EbicsUnsignedRequest.Body.DataTransfer();

		dataT.setOrderData(new EbicsUnsignedRequest.Body.DataTransfer.OrderData());
		// Both payloads arrive Base64-encoded and are stored as decoded bytes.
		dataT.getOrderData().setValue(Base64Converter.decode(orderData));

		dataT.setSignatureData(new EbicsUnsignedRequest.Body.DataTransfer.SignatureData());
		// The signature data carries its own authenticate flag, set to true just like the
		// header's.
		dataT.getSignatureData().setAuthenticate(true);
		dataT.getSignatureData().setValue(Base64Converter.decode(encodedUserSigs));

		ebicsDocument.getBody().setDataTransfer(new EbicsUnsignedRequest.Body.DataTransfer());
		ebicsDocument.getBody().setDataTransfer(dataT);
		log.trace("addBody(EbicsUnsignedRequestDocument) LEAVE");
	}

	/***
	 * Adds the static header. The static header contains specific data related to a special request.
	 * In addition, it contains data related to the hosting partner.
	 *
	 * @param header the header object to which the static header is added.
	 */
	private void addStaticHeader(final EbicsUnsignedRequest.Header header) {
		log.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");
		// UnsignedRequestStaticHeaderType makes createStandardStaticHeader choose
		// UnsignedReqOrderDetailsType. No nonce or timestamp is added.
		header.setStatic(new UnsignedRequestStaticHeaderType());
		createStandardStaticHeader(header.getStatic(), transaction, order);

		log.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
	}

}
