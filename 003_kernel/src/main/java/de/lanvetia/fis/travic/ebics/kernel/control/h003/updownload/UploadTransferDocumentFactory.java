/*
 * Builds the transfer-phase request for one upload segment by overriding the initSegmentNumber and
 * addBody hooks of its base factory, which receives the transaction ID and bank parameter. Both
 * overrides take everything they write from the single segment passed in.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh003.DataTransferRequestType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.Segment;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates an EBICS upload transfer phase document.
 */
public final class UploadTransferDocumentFactory extends UpDnTRansferDocumentFactory {

    private static final Log LOG = LogFactory.getLog(UploadTransferDocumentFactory.class);

    /**
     * Set once in the constructor and non-null from then on; both overrides read its number, last
     * flag and data.
     */
    private Segment segment = null;

    /**
     * Creates an instance.
     * @param transactionId the transaction ID returned by the bank
     * @param segment the segment to send
     * @param bankParameter the bank parameter
     */
    protected UploadTransferDocumentFactory(final byte[] transactionId, final Segment segment,
            final SimpleBankParameter bankParameter) {
        super(transactionId, bankParameter);
        LOG.trace("UploadTransferDocumentFactory(EbicsUploadTransaction, byte[], E002TransactionKey) ENTER");

        // Rejected here so that neither override ever works on a null segment.
        if (segment == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SEGMENT_IST_NULL"));
        }
        this.segment = segment;

        LOG.trace("UploadTransferDocumentFactory(EbicsUploadTransaction, byte[], E002TransactionKey) LEAVE");
    }

    /**
     * initializes segment number
     */
    @Override
    protected void initSegmentNumber(final MutableHeaderType.SegmentNumber segmentNumber) {
        LOG.trace("initSegmentNumber(SegmentNumber) ENTER");

        // The header uses the segment's own number and last flag, so it matches whichever segment
        // the controller read, including one read again after recovery sync.
        segmentNumber.setValue(BigInteger.valueOf(segment.getNumber()));
        segmentNumber.setLastSegment(segment.isLast());

        LOG.trace("initSegmentNumber(SegmentNumber) LEAVE");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addBody(final EbicsRequest ebicsDocument) {
        LOG.trace("addBody(EbicsDocument, SegmentNumber) ENTER");

        final EbicsRequest.Body body = new EbicsRequest.Body();
        final DataTransferRequestType dataTransfer = new DataTransferRequestType();
        final DataTransferRequestType.OrderData orderData = new DataTransferRequestType.OrderData();

        // The segment data holds Base64 text; it is read as UTF-8 and decoded back into the raw
        // bytes that the order data element takes.
        orderData.setValue(Base64Converter.decode(new String(segment.getData(), StandardCharsets.UTF_8)));
        dataTransfer.setOrderData(orderData);
        body.setDataTransfer(dataTransfer);
        ebicsDocument.setBody(body);

        LOG.trace("addBody(EbicsDocument, SegmentNumber) LEAVE");
    }
}
