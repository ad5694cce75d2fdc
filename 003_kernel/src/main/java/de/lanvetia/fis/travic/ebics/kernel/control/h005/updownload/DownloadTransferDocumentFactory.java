/*
 * Builds the transfer-phase request of a download, which asks the bank for one numbered segment of
 * an existing transaction. The base factory supplies the transaction id and bank parameters, while
 * this class supplies only the segment number and an empty body.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import java.math.BigInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory for DownloadTransferDocuments.
 */
public final class DownloadTransferDocumentFactory extends UpDnTRansferDocumentFactory {

    private static final Log LOG = LogFactory.getLog(DownloadTransferDocumentFactory.class);
    private final long segment;

    protected DownloadTransferDocumentFactory(byte[] transactionId, long segment, SimpleBankParameter bankParameter) {
        super(transactionId, bankParameter);
        LOG.trace("DownloadTransferDocumentFactory(byte[], long) ENTER");
        // The segment is kept as given and written to each request this factory creates.
        this.segment = segment;
        LOG.trace("DownloadTransferDocumentFactory(byte[], long) LEAVE");
    }

    /**
     * Initialize the subElements <code>segmentNumber</code> of
     * <code>mutableHeaderTyp</code> using <code>segment</code> for the
     * segment number.
     * @param segmentNumber
     *            object to init.
     */
    @Override
    protected void initSegmentNumber(MutableHeaderType.SegmentNumber segmentNumber) {
        LOG.trace("initSegmentNumber(SegmentNumber) ENTER");
        // The segment number is the only mutable header value this class sets; the lastSegment
        // flag is always false, since only the bank's response decides the last segment.
        segmentNumber.setValue(BigInteger.valueOf(segment));
        segmentNumber.setLastSegment(false);
        LOG.trace("initSegmentNumber(SegmentNumber) LEAVE");
    }

    /**
     * Add the subElement <code>body</code> to <code>ebicsDocument</code>.
     * 
     * @param ebicsDocument
     *            document to init.
     */
    @Override
    protected final void addBody(EbicsRequest ebicsDocument) {
        LOG.trace("addBody(EbicsDocument) ENTER");
        // The body is left empty, because a download transfer request sends no order data.
        EbicsRequest.Body body = new EbicsRequest.Body();

        ebicsDocument.setBody(body);
        LOG.trace("addBody(EbicsDocument) LEAVE");
    }

}
