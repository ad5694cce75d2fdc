/*
 * Builds the transfer-phase request for one segment of an EBICS up- or download transaction.
 * createEbicsRequest gets an empty document from the inherited createEbicsDocument, fills in the
 * header and then hands the body to the subclass. The header carries the bank's host ID and the
 * transaction ID, and it fixes the phase to TRANSFER. The subclass fills the segment number before
 * it is wrapped as a JAXB element. Because createEbicsRequest and addHeader are final, subclasses
 * supply only addBody and initSegmentNumber and cannot change the header layout or the order of
 * the steps.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.TransactionPhaseType;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import jakarta.xml.bind.JAXBElement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class UpDnTRansferDocumentFactory extends StandardRequestDocumentFactory {

	private static final Log LOG = LogFactory.getLog(UpDnTRansferDocumentFactory.class);

	private final byte[] transactionId;
	private final SimpleBankParameter bankParameter;

	/**
	 * Both arguments are required, and null throws IllegalArgumentException. The transaction ID
	 * array is kept by reference, so every request built by this factory uses the same ID bytes.
	 */
	public UpDnTRansferDocumentFactory(byte[] transactionId, SimpleBankParameter bankParameter) {
		super();
		if (transactionId == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONID_IST_NULL"));
		}
		if (bankParameter == null) {
			throw new IllegalArgumentException(Message.get("PARAM_BANKPARAMETER_IST_NULL"));
		}
		this.transactionId = transactionId;
		this.bankParameter = bankParameter;
	}

	public final EbicsRequest createEbicsRequest() {
		LOG.trace("createEbicsRequestDocument() ENTER");
		EbicsRequest ebicsDocument = createEbicsDocument();
		addHeader(ebicsDocument);
		addBody(ebicsDocument);
		LOG.trace("createEbicsRequestDocument() LEAVE");
		return ebicsDocument;
	}

	protected final void addHeader(EbicsRequest ebicsDocument) {
		LOG.trace("addHeader(EbicsDocument) ENTER");

		EbicsRequest.Header header = new EbicsRequest.Header();
		// In EBICS, authenticate=true marks the header as covered by the request's authentication
		// signature.
		header.setAuthenticate(true);

		StaticHeaderType staticHeader = new StaticHeaderType();
		staticHeader.setHostID(this.bankParameter.getHostId());

		staticHeader.setTransactionID(this.transactionId);

		header.setStatic(staticHeader);

		MutableHeaderType mutable = new MutableHeaderType();
		mutable.setTransactionPhase(TransactionPhaseType.TRANSFER);
		MutableHeaderType.SegmentNumber segmentNumber = new MutableHeaderType.SegmentNumber();
		// The subclass must set the segment's value, and any last-segment flag, on this
		// still-empty element before it is wrapped and attached to the mutable header.
		initSegmentNumber(segmentNumber);
		ObjectFactory factory = new ObjectFactory();
		JAXBElement<MutableHeaderType.SegmentNumber> segmentNumberElement = factory
				.createMutableHeaderTypeSegmentNumber(segmentNumber);
		mutable.setSegmentNumber(segmentNumberElement);
		header.setMutable(mutable);

		ebicsDocument.setHeader(header);

		LOG.trace("addHeader(EbicsDocument) LEAVE");
	}

	protected abstract void addBody(EbicsRequest response);

	protected abstract void initSegmentNumber(MutableHeaderType.SegmentNumber element);

}
