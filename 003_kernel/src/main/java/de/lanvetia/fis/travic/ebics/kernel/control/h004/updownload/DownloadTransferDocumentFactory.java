package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import java.math.BigInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Die Klasse bietet eine Factory-Methode zum Erzeugen
 * von DownloadTransferDocuments.
 * 
 */
public final class DownloadTransferDocumentFactory 
        extends UpDnTRansferDocumentFactory {

    /**
     * Der Logger.
     */
    private static final Log LOG = LogFactory.getLog(
            DownloadTransferDocumentFactory.class);

    /**
     * Die Segmentnummer.
     */
    private final long segment;

    /**
     * Dieser Konstruktor erzeuegt ein DownloadTransferDocumentFactory-Objekt.
     * 
     * @param transactionId
     *          Die Transaction-ID.
     * 
     * @param segment
     *          Die Segmentnummer.
     *          
     * @param bankParameter
     *          Die Bankparameter (enth&auml;lt den Namen der Partner-Bank).
     */
    protected DownloadTransferDocumentFactory(final byte[] transactionId, final long segment,
    		SimpleBankParameter bankParameter) {
        // The transaction ID and bank parameters are handed to the base factory. Only the segment
        // number is kept here.
        super(transactionId, bankParameter);
        LOG.trace("DownloadTransferDocumentFactory(byte[], long)" //$NON-NLS-1$
                + " ENTER"); //$NON-NLS-1$
        this.segment = segment;
        LOG.trace("DownloadTransferDocumentFactory(byte[], long)"
                + " LEAVE"); //$NON-NLS-1$
    }

    /**
     * Diese Methode fuegt die SegmentNumber hinzu.
     * 
     * @param segmentNumber
     *          Die SegmentNumber.
     */
    protected void initSegmentNumber(final MutableHeaderType.SegmentNumber segmentNumber) {
        LOG.trace("initSegmentNumber(SegmentNumber) ENTER"); //$NON-NLS-1$
        // This is the segment being asked for, one past the last segment the controller stored.
        segmentNumber.setValue(BigInteger.valueOf(segment));
        // Requests never mark the last segment. The bank reports it in the response's
        // SegmentNumber.
        segmentNumber.setLastSegment(false);
        LOG.trace("initSegmentNumber(SegmentNumber) LEAVE"); //$NON-NLS-1$
    }

    /**
     * Diese Methode fuegt den Body hinzu.
     * 
     * @param ebicsDocument
     *          Das EbicsDocument.
     */
    protected final void addBody(final EbicsRequest ebicsDocument) {
        LOG.trace("addBody(EbicsDocument) ENTER"); //$NON-NLS-1$

        // The body stays empty. The segment to fetch is set only through initSegmentNumber().
        final EbicsRequest.Body body = new EbicsRequest.Body();
        ebicsDocument.setBody(body);

        LOG.trace("addBody(EbicsDocument) LEAVE"); //$NON-NLS-1$
    }
}
