package de.lanvetia.fis.travic.ebics.kernel.control.h004.keymanagement;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xmlh004.NoPubKeyDigestsReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.NoPubKeyDigestsRequestStaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.OrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ProductElementType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderBaseType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UnsecuredReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UnsignedReqOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.UnsignedRequestStaticHeaderType;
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

/***
 * Basic factory class for creating ebics key-request-documents.
 *
 */
public abstract class KeyRequestDocumentFactory {
	public static final EbicsProtocolVersion EBICS_VERSION = EbicsProtocolVersion.H004;

	private static final Log LOG = LogFactory.getLog(KeyRequestDocumentFactory.class);

	/**
	 * Adds the product to the static header.
	 *
	 * @param staticHeader the static header-object to add the product to.
	 * @param transaction
	 *             the {@link EbicsTransaction}-object containing a special product.
	 *
	 * @throws IllegalArgumentException if the static header or the transaction is {@code null}.
	 */
	protected final void addProduct(final StaticHeaderBaseType staticHeader, final EbicsTransaction transaction) {
		LOG.trace("addProduct(StaticHeaderBaseType, EbicsTransaction) ENTER");

		if (transaction == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
		}
		if (staticHeader == null) {
			throw new IllegalArgumentException(Message.get("PARAM_STATICHEADER_IST_NULL"));
		}

		// The Product element is written only when the transaction has product info; otherwise the
		// header is left as it was.
		if (transaction.hasProductInfo()) {
			// Wrapping the element in a JAXBElement with the H004 namespace and local name
			// "Product" fixes its marshalled name. The wrapped value is then filled in place
			// below.
			staticHeader.setProduct(new JAXBElement<ProductElementType>(new QName(EbicsSchemaVersion.H004.getNameSpace(), "Product"), ProductElementType.class, new ProductElementType()));
			final ProductElementType product = staticHeader.getProduct().getValue();

			final ProductInfo productInfo = transaction.getProductInfo();
			// Language and product name are set even when null; only the institute ID is skipped
			// when null.
			product.setLanguage(productInfo.getLanguageCode());
			if (productInfo.getInstituteId() != null) {
				product.setInstituteID(productInfo.getInstituteId());
			}
			product.setValue(productInfo.getProductname());
		}

		LOG.trace("addProduct(StaticHeaderBaseType, EbicsTransaction) LEAVE");
	}

	/**
	 * Creates and adds the standard-static-header-objects for the ebics-key-requests.
	 *
	 * @param staticHeader the header object to which to add the standard static specification.
	 * @param transaction  the {@link EbicsTransaction} to extract the transaction specific data.
	 * @param order        the {@link Order} to extract the order specific data.
	 * @param nonce        the nonce to add.
	 * @param timestamp    the timestamp to add.
	 *
	 * @throws IllegalArgumentException if the static header or the transaction object is {@code null}.
	 */
	protected final void createStandardStaticHeader(final StaticHeaderBaseType staticHeader, final EbicsTransaction transaction, final Order order, final byte[] nonce, final Calendar timestamp) {
		// Nonce and timestamp are checked before the shared header is filled, so a missing one
		// leaves staticHeader untouched.
		if (nonce == null) {
			throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
		}
		if (timestamp == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TIMESTAMP_IST_NULL"));
		}

		createStandardStaticHeader(staticHeader, transaction, order);
		staticHeader.setNonce(nonce);
		try {
			// The timestamp is canonicalized by ConversionUtil before conversion. A
			// DatatypeConfigurationException means no DatatypeFactory implementation is available,
			// and it is reported as UnexpectedException.
			staticHeader.setTimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(ConversionUtil.canonicalize(timestamp)));
		} catch (DatatypeConfigurationException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Creates and adds the standard-static-header-objects for the ebics-key-requests.
	 *
	 * @param staticHeader the header object to which to add the standard static specification.
	 * @param transaction  the {@link EbicsTransaction} to extract the transaction specific data.
	 * @param order        the {@link Order} to extract the order specific data.
	 *
	 * @throws IllegalArgumentException if the static header or the transaction object is {@code null}.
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

		// Host, partner and user IDs are read without null checks. A transaction lacking bank
		// parameters or a user fails here with NullPointerException.
		staticHeader.setHostID(transaction.getSimpleBankParameter().getHostId());
		staticHeader.setPartnerID(transaction.getUser().getPartnerId());
		staticHeader.setUserID(transaction.getUser().getUserId());
		// The SystemID is optional and is left unset when the transaction has none.
		if (transaction.getSystemId() != null) {
			staticHeader.setSystemID(transaction.getSystemId());
		}
		addProduct(staticHeader, transaction);
		// The user's security medium must be present; its code is read directly.
		staticHeader.setSecurityMedium(transaction.getUser().getSecurityMedium().getCode());

		// type of StaticHeader depends on actual request
		if (staticHeader instanceof UnsignedRequestStaticHeaderType) {
			// The order-details subtype must match the static header subclass. Any header other
			// than the unsigned or no-pub-key-digests types, the unsecured one included, falls
			// through to UnsecuredReqOrderDetailsType.
			staticHeader.setOrderDetails(new UnsignedReqOrderDetailsType());
		} else if (staticHeader instanceof NoPubKeyDigestsRequestStaticHeaderType) {
			staticHeader.setOrderDetails(new NoPubKeyDigestsReqOrderDetailsType());
		} else {
			staticHeader.setOrderDetails(new UnsecuredReqOrderDetailsType());
		}
		// Only order type and attribute are copied. The order ID is never written by this method.
		final OrderDetailsType orderDetails = staticHeader.getOrderDetails();
		orderDetails.setOrderType(order.getOrderType());
		orderDetails.setOrderAttribute(order.getOrderAttribute());
	}
}
