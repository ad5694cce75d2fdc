package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import java.math.BigInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse ist eine DocumentFactory für den Transfer eines Download.
 *
 */
public final class DownloadTransferDocumentFactory
    extends UpDnTRansferDocumentFactory {

    private static final Log LOG = LogFactory.getLog(DownloadTransferDocumentFactory.class);

    private final long segment;

    /**
     * Erstellt eine DocumenentFactory für den Transfer eines Download
     *
     * @param transactionId die <code>transactionId</code>
     * @param segment die Segmentnummer
     * @param bankParameter die Bankparameter
     */
    protected DownloadTransferDocumentFactory(
            final byte[] transactionId,
            final long segment,
            final SimpleBankParameter bankParameter) {
        super(transactionId, bankParameter);
        LOG.trace("DownloadTransferDocumentFactory(byte[], long) ENTER");
        this.segment = segment;
        LOG.trace("DownloadTransferDocumentFactory(byte[], long) LEAVE");
    }

    /**
     * {@inheritDoc}
     * @see de.lanvetia.fis.travic.ebics.kernel.control.h003
     * .updownload.UpDnTRansferDocumentFactory#initSegmentNumber(SegmentNumber)
     */
    @Override
    protected void initSegmentNumber(final MutableHeaderType.SegmentNumber segmentNumber) {
        LOG.trace("initSegmentNumber(SegmentNumber) ENTER");
        // The request always reports lastSegment false. The end of a download is taken from the
        // bank's response.
        segmentNumber.setValue(BigInteger.valueOf(segment));
        segmentNumber.setLastSegment(false);
        LOG.trace("initSegmentNumber(SegmentNumber) LEAVE");
    }

    /**
     * DownloadTransfer sendet einen leeren Body
     *
     * @param ebicsDocument das EbicsDokument
     */
    @Override
    protected final void addBody(final EbicsRequest ebicsDocument) {
        // A download transfer request only names the transaction and segment, so the body is
        // empty.
        LOG.trace("addBody(EbicsDocument) ENTER");
        EbicsRequest.Body body = new EbicsRequest.Body();
        ebicsDocument.setBody(body);
        LOG.trace("addBody(EbicsDocument) LEAVE");
    }
}
