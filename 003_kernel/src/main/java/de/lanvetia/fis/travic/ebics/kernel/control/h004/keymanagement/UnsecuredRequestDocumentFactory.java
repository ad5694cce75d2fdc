package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsUnsecuredRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EmptyMutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UnsecuredRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***
 * Creates a specific unsecured-request-document.
 */
final class UnsecuredRequestDocumentFactory extends KeyRequestDocumentFactory {

	private static final Log LOG = LogFactory.getLog(UnsecuredRequestDocumentFactory.class);

	private final EbicsTransaction transaction;
	private final Order order;

	/***
	 * Creates a new {@link UnsecuredRequestDocumentFactory}-object.
	 *
	 * @param transaction the {@link EbicsTransaction}-object, which is the context of the request.
	 * @param order       the {@link Order}-object, which is the context of the request.
	 *
	 * @throws IllegalArgumentException if any parameter is {@code null} or an order id is not {@code null}.
	 */
	protected UnsecuredRequestDocumentFactory(final EbicsTransaction transaction, final Order order) {
		if (transaction == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
		}
		if (order == null) {
			throw new IllegalArgumentException(Message.get("PARAM_ORDER_IST_NULL"));
		}
		// An order passed to this factory must not have an order ID yet; the error message names
		// the order type.
		if (order.getOrderId() != null) {
			throw new IllegalArgumentException(Message.get("WRONG_ORDERID_H004", order.getOrderType()));
		}
		this.transaction = transaction;
		this.order = order;
	}

	/**
	 * Creates the unsecured request document.
	 *
	 * @param orderData the Base64-encoded order data.
	 *
	 * @return the created document.
	 */
	protected final EbicsUnsecuredRequest createDocument(final String orderData) {
		LOG.trace("createDocument() ENTER");
		// The document is built in a fixed sequence: version, header with static part, empty
		// mutable header, then body.
		EbicsUnsecuredRequest ebicsDocument = new ObjectFactory().createEbicsUnsecuredRequest();
		ebicsDocument.setVersion(EbicsSchemaVersion.H004.getVersion());
		
		ebicsDocument.setHeader(new EbicsUnsecuredRequest.Header());
		ebicsDocument.getHeader().setAuthenticate(true);

		// add static header
		addStaticHeader(ebicsDocument.getHeader());

		// add mutable header
		ebicsDocument.getHeader().setMutable(new EmptyMutableHeaderType());

		// add body
		addBody(ebicsDocument, orderData);

		LOG.trace("createDocument() LEAVE");
		return ebicsDocument;
	}

	/***
	 * Adds the body. The body contains the order data in payload of the ebics-request.
	 *
	 * @param ebicsDocument the document to which the body is added.
	 * @param orderData the Base64-encoded order data.
	 */
	private void addBody(final EbicsUnsecuredRequest ebicsDocument, final String orderData) {
		LOG.trace("addBody(EbicsDocument) ENTER");

		ebicsDocument.setBody(new EbicsUnsecuredRequest.Body());

		final EbicsUnsecuredRequest.Body body = ebicsDocument.getBody();
		body.setDataTransfer(new EbicsUnsecuredRequest.Body.DataTransfer());
		body.getDataTransfer().setOrderData(new EbicsUnsecuredRequest.Body.DataTransfer.OrderData());
		// orderData arrives Base64-encoded (see encodeEmbeddedOrder) and is stored as decoded
		// bytes, not as the encoded string.
		body.getDataTransfer().getOrderData().setValue(Base64Converter.decode(orderData));

		LOG.trace("addBody(EbicsDocument) LEAVE");
	}

	/***
	 * Adds the static header. The static header contains specific data related to a special request.
	 * In addition, it contains data related to the hosting partner.
	 *
	 * @param header the header object to which the static header is added.
	 */
	private void addStaticHeader(final EbicsUnsecuredRequest.Header header) {
		LOG.trace("addStaticHeader(EbicsDocument.Ebics.Header) ENTER");
		// The static header is attached before it is filled. Its UnsecuredRequestStaticHeaderType
		// makes createStandardStaticHeader pick UnsecuredReqOrderDetailsType.
		header.setStatic(new UnsecuredRequestStaticHeaderType());
		final UnsecuredRequestStaticHeaderType staticHeader = header.getStatic();

		// No nonce or timestamp goes into this header; the three-argument variant is used.
		createStandardStaticHeader(staticHeader, transaction, order);
		LOG.trace("addStaticHeader(EbicsDocument.Ebics.Header) LEAVE");
	}
}
