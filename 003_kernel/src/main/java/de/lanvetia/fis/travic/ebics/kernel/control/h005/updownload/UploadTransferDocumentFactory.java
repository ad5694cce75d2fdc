/*
 * Builds the transfer request for a single upload segment by overriding two hooks of
 * UpDnTRansferDocumentFactory. The constructor keeps the segment, and the hooks copy its number,
 * its last flag and its data into the request. The transaction ID and bank parameters are handled
 * by the base class constructor.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh005.DataTransferRequestType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.Segment;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt Uebertragungsdokumente fuer eine EBICS-Hochladetransaktion.
 * 
 */
public final class UploadTransferDocumentFactory extends
		UpDnTRansferDocumentFactory
{
	private static final Log LOG = LogFactory
			.getLog(UploadTransferDocumentFactory.class);

	// Gibt an, welches Segment zu uebertragen ist:
	private Segment segment = null;

	/**
	 * Erzeugt einen Dokumentenerzeuger.
	 */
	protected UploadTransferDocumentFactory(final byte[] transactionId,
			final Segment segment, final SimpleBankParameter simpleBankParameter)
	{
		super(transactionId, simpleBankParameter);

		LOG.trace("UploadTransferDocumentFactory(EbicsUploadTransaction, byte[], E002TransactionKey) ENTER"); //$NON-NLS-1$

		// Rejecting null here means neither hook needs its own null check.
		if (segment == null)
		{
			throw new IllegalArgumentException(Message
					.get("PARAM_SEGMENT_IST_NULL")); //$NON-NLS-1$
		}

		this.segment = segment;

		LOG.trace("UploadTransferDocumentFactory(EbicsUploadTransaction, byte[], E002TransactionKey) LEAVE"); //$NON-NLS-1$
	}

	@Override
	protected void initSegmentNumber(final MutableHeaderType.SegmentNumber segmentNumber)
	{
		LOG.trace("initSegmentNumber(SegmentNumber) ENTER"); //$NON-NLS-1$

		// The header carries the segment's own number and last flag, so a resent segment keeps its
		// original position.
		segmentNumber.setValue(BigInteger.valueOf(segment.getNumber()));
		segmentNumber.setLastSegment(segment.isLast());

		LOG.trace("initSegmentNumber(SegmentNumber) LEAVE"); //$NON-NLS-1$
	}

	@Override
	public final void addBody(final EbicsRequest ebicsDocument)
	{
		LOG.trace("addBody(EbicsDocument, SegmentNumber) ENTER"); //$NON-NLS-1$

		EbicsRequest.Body body = new EbicsRequest.Body();
		DataTransferRequestType dataTransfer = new DataTransferRequestType();
		DataTransferRequestType.OrderData orderData = new DataTransferRequestType.OrderData();
		// The segment bytes are read as UTF-8 Base64 text and decoded back to raw bytes before
		// being set as the order data.
		orderData.setValue(Base64Converter.decode(new String(segment.getData(),
				StandardCharsets.UTF_8)));
		dataTransfer.setOrderData(orderData);
		body.setDataTransfer(dataTransfer);
		ebicsDocument.setBody(body);

		LOG.trace("addBody(EbicsDocument, SegmentNumber) LEAVE"); //$NON-NLS-1$
	}
}
