/*
 * Builds the EBICS H004 request document for the initialisation phase of an upload or download
 * transaction. createEbicsRequest creates the empty document and then calls the subclass hooks
 * addHeader and addBody, in that order. For the header, subclasses get
 * addCommonUpDnHeaderElements, which builds the static header from the transaction, nonce and
 * timestamp. It then adds order details and bank key digests, sets the security medium and marks
 * the mutable phase INITIALISATION. Order parameters are picked by order-type code, with a
 * fallback on the runtime class of the parameters. All state is set once in the constructor and
 * only read afterwards.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.AuthenticationVersion;
import de.lanvetia.fis.travic.ebics.common.protocol.EncryptionVersion;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.FDLOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.FULOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.FileFormatType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.GenericOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVDOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVEOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVSOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVTOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVUOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HVZOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.OrderAttributeType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.Parameter;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StandardOrderParamsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderOrderDetailsType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.TransactionPhaseType;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.base.TransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.FDLOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.FULOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.GenericOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVUOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVXOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.HVZOrderParams;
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

	private final StandardTransaction transaction;

	private final byte[] nonce;

	private final Calendar timestamp;

	private final EbicsRsaPublicKey bankAuthenticationKey;

	private final EbicsRsaPublicKey bankEncryptionKey;

	/**
	 * Checks every argument before assigning any field, so no half-built factory exists. A null
	 * argument, or a nonce whose length differs from TransactionControllerBase.NONCE_LEN, raises
	 * IllegalArgumentException. Note that the encryption key comes before the authentication key
	 * in the parameter list.
	 */
	public UpDnInitDocumentFactory(final StandardTransaction transaction,
			final byte[] nonce,
			final Calendar timestamp,
			final EbicsRsaPublicKey bankEncryptionKey,
			final EbicsRsaPublicKey bankAuthenticationKey) {
		LOG.trace("UpDnInitDocumentFactory(...) ENTER");
		if (transaction == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSACTION_IST_NULL"));
		}
		if (nonce == null) {
			throw new IllegalArgumentException(Message.get("PARAM_NONCE_IST_NULL"));
		}
		if (nonce.length != TransactionControllerBase.NONCE_LEN) {
			// The actual nonce length is passed into the message, so a 12-byte nonce would report
			// "12".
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
	 * Final, so subclasses cannot change the order: the header is always built before the body.
	 */
	@Override
	public final EbicsRequest createEbicsRequest() {
		LOG.trace("createEbicsRequestDocument() ENTER");
		final EbicsRequest ebicsDocument = createEbicsDocument();
		addHeader(ebicsDocument);
		addBody(ebicsDocument);
		LOG.trace("createEbicsRequestDocument() LEAVE");
		return ebicsDocument;
	}

	/**
	 * Subclass hook for the header; it runs before addBody on the same document.
	 */
	protected abstract void addHeader(final EbicsRequest ebicsDocument);

	protected abstract void addBody(EbicsRequest ebicsDocument);

	/**
	 * Fills the static header's OrderDetails from the transaction's order. The order ID is set
	 * only when present and otherwise left out. The attribute string is turned into an
	 * OrderAttributeType by name. The order-type code is wrapped in its own element, and the
	 * parameters are chosen by addOrderParams.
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

		addOrderParams(details);

		details.setOrderType(type);

		staticHeader.setOrderDetails(details);
		LOG.trace("addOrderDetails(StaticHeaderType) LEAVE");
	}

	/**
	 * Dispatches on the order-type code string, and the first matching branch wins. HVU and HVZ
	 * pass the parameters uncast, because their builders accept null. HVD, HVS and HVE cast to
	 * HVXOrderParams, HVT to HVTOrderParams, and FUL and FDL to their own classes, so mismatched
	 * parameter objects fail with ClassCastException. Any other code with parameters is handled by
	 * runtime class. If those parameters are neither standard nor generic, no OrderParams element
	 * is set at all.
	 */
	protected final void addOrderParams(final StaticHeaderOrderDetailsType details) {
		if (transaction.getOrder().getOrderType().equals(OrderType.HVU.getCode())) {
			addHVUOrderParams(details, transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.HVZ.getCode())) {
			addHVZOrderParams(details, transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.HVD.getCode())) {
			addHVDOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.HVS.getCode())) {
			addHVSOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.HVT.getCode())) {
			addHVTOrderParams(details, (HVTOrderParams) transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.HVE.getCode())) {
			addHVEOrderParams(details, (HVXOrderParams) transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.FUL.getCode())) {
			addFULOrderParams(details, (FULOrderParams) transaction.getOrderParams());
		} else if (transaction.getOrder().getOrderType().equals(OrderType.FDL.getCode())) {
			addFDLOrderParams(details, (FDLOrderParams) transaction.getOrderParams());
		} else if (!transaction.hasOrderParams()) {
			details.setOrderParams(new ObjectFactory().createStandardOrderParams(new StandardOrderParamsType()));
		} else {
			final OrderParamsBase orderParams = transaction.getOrderParams();
			if (orderParams instanceof StandardOrderParams) {
				addStandardOrderParams(details, orderParams);
			} else if (orderParams instanceof GenericOrderParams) {
				addGenericOrderParams(details, orderParams);
			}
		}
	}

	/**
	 * Builds a DateRange from the start and end dates. Each date is canonicalised by
	 * ConversionUtil and converted to an XMLGregorianCalendar. A DatatypeConfigurationException is
	 * rethrown wrapped in UnexpectedException, which callers do not have to declare.
	 */
	protected final void addStandardOrderParams(final StaticHeaderOrderDetailsType details,
			final OrderParamsBase orderParams) {
		final StandardOrderParams params = (StandardOrderParams) orderParams;
		final StandardOrderParamsType stdParams = new StandardOrderParamsType();
		final StandardOrderParamsType.DateRange range = new StandardOrderParamsType.DateRange();
		try {
			range.setStart(DatatypeFactory.newInstance()
					.newXMLGregorianCalendar(ConversionUtil.canonicalize(params.getStartDate())));
			range.setEnd(DatatypeFactory.newInstance()
					.newXMLGregorianCalendar(ConversionUtil.canonicalize(params.getEndDate())));
		} catch (final DatatypeConfigurationException e) {
			throw new UnexpectedException(e);
		}
		stdParams.setDateRange(range);

		details.setOrderParams(new ObjectFactory().createStandardOrderParams(stdParams));
	}

	/**
	 * Name, value and type come from three parallel lists read at the same index, and the names
	 * list sets the count. The value and type lists must therefore be at least as long. Example:
	 * names [a, b], values [x, y], types [null, "string"] give two Parameter entries, and only the
	 * second carries a type.
	 */
	protected final void addGenericOrderParams(final StaticHeaderOrderDetailsType details,
			final OrderParamsBase orderParams) {
		final GenericOrderParamsType genParams = new GenericOrderParamsType();
		final GenericOrderParams params = (GenericOrderParams) orderParams;
		final List<?> names = params.getParameterNames();
		final List<?> values = params.getParameterValues();
		final List<?> types = params.getParameterTypes();
		for (int i = 0; i < names.size(); i++) {
			final Parameter par = new Parameter();
			par.setName((String) names.get(i));
			final Parameter.Value value = new Parameter.Value();
			value.setValue(values.get(i));
			final String type = (String) types.get(i);
			// A null type leaves the type attribute unset instead of writing an empty one.
			if (type != null) {
				value.setType(type);
			}
			par.setValue(value);
			genParams.getParameters().add(par);
		}

		details.setOrderParams(new ObjectFactory().createGenericOrderParams(genParams));
	}

	/**
	 * Null parameters yield an HVUOrderParams element with an empty order-type list.
	 */
	protected final void addHVUOrderParams(final StaticHeaderOrderDetailsType details,
			final OrderParamsBase orderParams) {
		final HVUOrderParamsType params = new HVUOrderParamsType();
		if (orderParams != null) {
			params.getOrderTypes().addAll(((HVUOrderParams) orderParams).getValues());
		}
		details.setOrderParams(new ObjectFactory().createHVUOrderParams(params));
	}

	/**
	 * Same as the HVU case: null parameters produce an element without order types.
	 */
	protected final void addHVZOrderParams(final StaticHeaderOrderDetailsType details,
			final OrderParamsBase orderParams) {
		final HVZOrderParamsType params = new HVZOrderParamsType();
		if (orderParams != null) {
			params.getOrderTypes().addAll(((HVZOrderParams) orderParams).getValues());
		}
		details.setOrderParams(new ObjectFactory().createHVZOrderParams(params));
	}

	/**
	 * Copies the partner ID, order-type code and order ID. Each getter must return a non-null
	 * object, since its string form is read directly.
	 */
	protected final void addHVDOrderParams(final StaticHeaderOrderDetailsType details,
			final HVXOrderParams orderParams) {
		final HVDOrderParamsType hvdParams = new HVDOrderParamsType();
		hvdParams.setPartnerID(orderParams.getPartnerId().getString());
		hvdParams.setOrderType(orderParams.getOrderType().getCode());
		hvdParams.setOrderID(orderParams.getOrderId().getString());

		details.setOrderParams(new ObjectFactory().createHVDOrderParams(hvdParams));
	}

	/**
	 * Beyond the partner, type and ID fields shared with HVD, it adds OrderFlags for complete
	 * order data and the fetch window.
	 */
	protected final void addHVTOrderParams(final StaticHeaderOrderDetailsType details,
			final HVTOrderParams orderParams) {
		final HVTOrderParamsType hvtParams = new HVTOrderParamsType();
		hvtParams.setPartnerID(orderParams.getPartnerId().getString());
		hvtParams.setOrderType(orderParams.getOrderType().getCode());
		hvtParams.setOrderID(orderParams.getOrderId().getString());

		final HVTOrderParamsType.OrderFlags flags = new HVTOrderParamsType.OrderFlags();
		flags.setCompleteOrderData(orderParams.isCompleteOrderData());
		hvtParams.setOrderFlags(flags);
		// The flags object was attached on the line above, so getOrderFlags returns it. The
		// numeric limit and offset are widened to BigInteger, for example 50 becomes BigInteger
		// 50.
		hvtParams.getOrderFlags().setFetchLimit(BigInteger.valueOf(orderParams.getFetchLimit()));
		hvtParams.getOrderFlags().setFetchOffset(BigInteger.valueOf(orderParams.getFetchOffset()));

		// Each EbicsParameter from the iterator becomes a Parameter in iteration order. The type
		// is always "string", whatever the value holds.
		for (final Iterator<?> it = orderParams.getParamIterator(); it.hasNext();) {
			final Parameter param = new Parameter();
			final EbicsParameter entry = (EbicsParameter) it.next();
			param.setName(entry.getName());
			final Parameter.Value v = new Parameter.Value();
			v.setValue(entry.getValue());
			v.setType("string");
			param.setValue(v);
			hvtParams.getParameters().add(param);
		}

		details.setOrderParams(new ObjectFactory().createHVTOrderParams(hvtParams));
	}

	protected final void addHVSOrderParams(final StaticHeaderOrderDetailsType details,
			final HVXOrderParams orderParams) {
		final HVSOrderParamsType hvsParams = new HVSOrderParamsType();
		hvsParams.setPartnerID(orderParams.getPartnerId().getString());
		hvsParams.setOrderType(orderParams.getOrderType().getCode());
		hvsParams.setOrderID(orderParams.getOrderId().getString());
		// Only a null file-format object is skipped here. A present object with a null format
		// string still produces a FileFormat element.
		if (orderParams.getFileFormat() != null) {
			final FileFormatType fileFormat = new FileFormatType();
			fileFormat.setValue(orderParams.getFileFormat().getFileFormat());
			fileFormat.setCountryCode(orderParams.getFileFormat().getCountryCode());
			hvsParams.setFileFormat(fileFormat);
		}

		details.setOrderParams(new ObjectFactory().createHVSOrderParams(hvsParams));
	}

	protected final void addHVEOrderParams(final StaticHeaderOrderDetailsType details,
			final HVXOrderParams orderParams) {
		final HVEOrderParamsType hveParams = new HVEOrderParamsType();
		hveParams.setPartnerID(orderParams.getPartnerId().getString());
		hveParams.setOrderType(orderParams.getOrderType().getCode());
		hveParams.setOrderID(orderParams.getOrderId().getString());
		// Stricter than HVS: the FileFormat element is added only when the inner format string is
		// also non-null.
		if ((orderParams.getFileFormat() != null) && (orderParams.getFileFormat().getFileFormat() != null)) {
			final FileFormatType fileFormat = new FileFormatType();
			fileFormat.setValue(orderParams.getFileFormat().getFileFormat());
			fileFormat.setCountryCode(orderParams.getFileFormat().getCountryCode());
			hveParams.setFileFormat(fileFormat);
		}

		details.setOrderParams(new ObjectFactory().createHVEOrderParams(hveParams));
	}

	/**
	 * The file format value is always written. The country code is written only when
	 * getCountryCode reports it as defined. Extra parameters follow the same parallel-list pattern
	 * as addGenericOrderParams.
	 */
	protected final void addFULOrderParams(final StaticHeaderOrderDetailsType details,
			final FULOrderParams orderParams) {
		final FULOrderParamsType fulParams = new FULOrderParamsType();
		final FileFormatType fileFormat = new FileFormatType();
		fileFormat.setValue(orderParams.getFileFormat());
		if (orderParams.getCountryCode().isDefined()) {
			fileFormat.setCountryCode(orderParams.getCountryCode().getString());
		}
		fulParams.setFileFormat(fileFormat);

		final List<?> names = orderParams.getParameterNames();
		final List<?> values = orderParams.getParameterValues();
		final List<?> types = orderParams.getParameterTypes();
		for (int i = 0; i < names.size(); i++) {
			final Parameter par = new Parameter();
			par.setName((String) names.get(i));
			final Parameter.Value value = new Parameter.Value();
			value.setValue(values.get(i));
			final String type = (String) types.get(i);
			if (type != null) {
				value.setType(type);
			}
			par.setValue(value);
			fulParams.getParameters().add(par);
		}

		details.setOrderParams(new ObjectFactory().createFULOrderParams(fulParams));
	}

	/**
	 * Like FUL, but it may also carry a DateRange. Parameters are copied from the same three
	 * parallel lists.
	 */
	protected final void addFDLOrderParams(final StaticHeaderOrderDetailsType details,
			final FDLOrderParams orderParams) {
		final FDLOrderParamsType fdlParams = new FDLOrderParamsType();
		final FileFormatType fileFormat = new FileFormatType();
		fileFormat.setValue(orderParams.getFileFormat());
		if (orderParams.getCountryCode().isDefined()) {
			fileFormat.setCountryCode(orderParams.getCountryCode().getString());
		}

		// handling of start and end date
		if ((orderParams.getStartDate() != null) || (orderParams.getEndDate() != null)) {
			final FDLOrderParamsType.DateRange dateRange = new FDLOrderParamsType.DateRange();
			try {
				dateRange.setStart(DatatypeFactory.newInstance()
						.newXMLGregorianCalendar(ConversionUtil.canonicalize(orderParams.getStartDate())));
				dateRange.setEnd(DatatypeFactory.newInstance()
						.newXMLGregorianCalendar(ConversionUtil.canonicalize(orderParams.getEndDate())));
			} catch (final DatatypeConfigurationException e) {
				throw new UnexpectedException(e);
			}
			fdlParams.setDateRange(dateRange);
		}

		fdlParams.setFileFormat(fileFormat);

		final List<?> names = orderParams.getParameterNames();
		final List<?> values = orderParams.getParameterValues();
		final List<?> types = orderParams.getParameterTypes();
		for (int i = 0; i < names.size(); i++) {
			final Parameter par = new Parameter();
			par.setName((String) names.get(i));
			final Parameter.Value value = new Parameter.Value();
			value.setValue(values.get(i));
			final String type = (String) types.get(i);
			if (type != null) {
				value.setType(type);
			}
			par.setValue(value);
			fdlParams.getParameters().add(par);
		}

		details.setOrderParams(new ObjectFactory().createFDLOrderParams(fdlParams));
	}

	/**
	 * Writes one digest for the bank authentication key and one for the bank encryption key.
	 * Algorithm and version come from EBICS_VERSION's authentication and encryption versions, and
	 * the value is the key's SHA-256 digest.
	 */
	protected final void addBankPubKeyDigests(final StaticHeaderType staticHeader) {
		LOG.trace("addBankPubKeyDigests(StaticHeaderType) ENTER");
		final StaticHeaderType.BankPubKeyDigests bankPubKeyDigest = new StaticHeaderType.BankPubKeyDigests();
		final StaticHeaderType.BankPubKeyDigests.Authentication auth = new StaticHeaderType.BankPubKeyDigests.Authentication();
		final AuthenticationVersion authenticationVersion = EBICS_VERSION.getAuthenticationVersion();
		auth.setAlgorithm(authenticationVersion.getDigestVersion().getAlgorithm());
		auth.setVersion(authenticationVersion.getVersion());
		auth.setValue(bankAuthenticationKey.getSha256Digest());
		final StaticHeaderType.BankPubKeyDigests.Encryption encrypt = new StaticHeaderType.BankPubKeyDigests.Encryption();
		final EncryptionVersion encryptionVersion = EBICS_VERSION.getEncryptionVersion();
		encrypt.setAlgorithm(encryptionVersion.getDigestVersion().getAlgorithm());
		encrypt.setVersion(encryptionVersion.getVersion());
		encrypt.setValue(bankEncryptionKey.getSha256Digest());
		bankPubKeyDigest.setAuthentication(auth);
		bankPubKeyDigest.setEncryption(encrypt);
		staticHeader.setBankPubKeyDigests(bankPubKeyDigest);
		LOG.trace("addBankPubKeyDigests(StaticHeaderType) LEAVE");
	}

	protected final byte[] getNonce() {
		return nonce;
	}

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
	 * Shared header assembly for init requests: authenticate is set to true, and the static header
	 * is created by createStandardStaticHeader. Order details, bank key digests and the user's
	 * security-medium code are added to it, and the mutable phase is INITIALISATION. The header is
	 * attached to the document only after it is complete. The static header is returned so that
	 * subclasses can add further elements to it.
	 */
	protected final StaticHeaderType addCommonUpDnHeaderElements(final EbicsRequest ebicsDocument) {
		final EbicsRequest.Header header = new EbicsRequest.Header();
		header.setAuthenticate(true);
		final StaticHeaderType staticHeader = createStandardStaticHeader(header, getTransaction(), getNonce(),
				getTimestamp());
		addOrderDetails(staticHeader);
		addBankPubKeyDigests(staticHeader);
		staticHeader.setSecurityMedium(getTransaction().getUser().getSecurityMedium().getCode());
		final MutableHeaderType mutable = new MutableHeaderType();
		mutable.setTransactionPhase(TransactionPhaseType.INITIALISATION);
		header.setMutable(mutable);
		header.setStatic(staticHeader);
		ebicsDocument.setHeader(header);
		return staticHeader;
	}
}
