/*
 * Builds the EBICS H004 request document for the transfer phase of an upload or download.
 * createEbicsRequest creates the document, adds the header and then calls the subclass addBody.
 * The header carries only the host ID and transaction ID, and sets the phase to TRANSFER. Its
 * segment number is filled in by the subclass through initSegmentNumber.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.ObjectFactory;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.TransactionPhaseType;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import jakarta.xml.bind.JAXBElement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class UpDnTRansferDocumentFactory extends StandardRequestDocumentFactory {
	private static final Log LOG = LogFactory.getLog(UpDnTRansferDocumentFactory.class);

	private final byte[] transactionId;

	private final SimpleBankParameter bankParameter;

	/**
	 * Both arguments must be non-null, otherwise IllegalArgumentException is thrown. The
	 * transaction ID array is stored as passed in.
	 */
	public UpDnTRansferDocumentFactory(final byte[] transactionId, final SimpleBankParameter bankParameter) {

		if (transactionId == null) {
			throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONID_IST_NULL"));
		}

		if (bankParameter == null) {
			throw new IllegalArgumentException(Message.get("PARAM_BANKPARAMETER_IST_NULL"));
		}

		this.transactionId = transactionId;
		this.bankParameter = bankParameter;
	}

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
	 * The static header holds only the host ID and transaction ID, with no order details or key
	 * digests. The subclass fills the segment number, which is then wrapped in a JAXBElement
	 * through ObjectFactory before it is set on the mutable header.
	 */
	protected final void addHeader(final EbicsRequest ebicsDocument) {
		LOG.trace("addHeader(EbicsDocument) ENTER");
		final EbicsRequest.Header header = new EbicsRequest.Header();
		header.setAuthenticate(true);

		final StaticHeaderType staticHeader = new StaticHeaderType();
		staticHeader.setHostID(bankParameter.getHostId());
		staticHeader.setTransactionID(transactionId);
		header.setStatic(staticHeader);

		final MutableHeaderType mutable = new MutableHeaderType();
		mutable.setTransactionPhase(TransactionPhaseType.TRANSFER);

		final MutableHeaderType.SegmentNumber segmentNumber = new MutableHeaderType.SegmentNumber();
		initSegmentNumber(segmentNumber);
		final JAXBElement<MutableHeaderType.SegmentNumber> j = new ObjectFactory()
				.createMutableHeaderTypeSegmentNumber(segmentNumber);
		mutable.setSegmentNumber(j);
		header.setMutable(mutable);

		ebicsDocument.setHeader(header);
		LOG.trace("addHeader(EbicsDocument) LEAVE");
	}

	protected abstract void addBody(EbicsRequest ebicsDocument);

	protected abstract void initSegmentNumber(MutableHeaderType.SegmentNumber segmentNumber);
}
