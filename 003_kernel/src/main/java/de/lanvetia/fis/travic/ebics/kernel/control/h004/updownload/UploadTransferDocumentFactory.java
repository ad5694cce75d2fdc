/*
 * Builds the transfer-phase request for one upload segment. The transaction id and bank parameters
 * go to the superclass, while this class fills the segment-number header and a body holding the
 * segment's order data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.transform.Base64Converter;
import de.lanvetia.fis.travic.ebics.common.xmlh004.DataTransferRequestType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.Segment;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory zum Produzieren von {@link EbicsRequest}-Dokumenten.
 */
public final class UploadTransferDocumentFactory extends UpDnTRansferDocumentFactory {

    /**
     * Logger.
     */
    private static final Log LOG = LogFactory.getLog(UploadTransferDocumentFactory.class);

    /**
     * Das Segment, für das ein Bestellungsdokument erzeugt werden soll.
     */
    private Segment segment = null;

    /**
     * Konstruktor.
     *
     * @param transactionId  Transaktionsid
     * @param segment  Segment
     * @param bankParameter  Banken-Parameter
     */
    protected UploadTransferDocumentFactory(byte[] transactionId, Segment segment, SimpleBankParameter bankParameter) {
        super(transactionId, bankParameter);
        LOG.trace("UploadTransferDocumentFactory(EbicsUploadTransaction, byte[], E002TransactionKey) ENTER");

        // A null segment is rejected here because both overrides dereference it.
        if (segment == null) {
            throw new IllegalArgumentException(Message.get("PARAM_SEGMENT_IST_NULL"));
        }
        this.segment = segment;
        LOG.trace("UploadTransferDocumentFactory(EbicsUploadTransaction, byte[], E002TransactionKey) LEAVE");
    }

    @Override
    protected void initSegmentNumber(MutableHeaderType.SegmentNumber segmentNumber) {
        LOG.trace("initSegmentNumber(SegmentNumber) ENTER");
        // The header carries the segment's own number and its last flag, not a counter kept by the
        // factory.
        segmentNumber.setValue(BigInteger.valueOf(segment.getNumber()));
        segmentNumber.setLastSegment(segment.isLast());
        LOG.trace("initSegmentNumber(SegmentNumber) LEAVE");
    }


    @Override
    public final void addBody(EbicsRequest ebicsDocument) {
        LOG.trace("addBody(EbicsDocument, SegmentNumber) ENTER");

        EbicsRequest.Body body = new EbicsRequest.Body();

        DataTransferRequestType dataTransfer = new DataTransferRequestType();
        DataTransferRequestType.OrderData orderData = new DataTransferRequestType.OrderData();

        // The segment bytes are read as UTF-8 text and Base64-decoded, so the OrderData element
        // receives the decoded bytes.
        orderData.setValue(Base64Converter.decode(new String(segment.getData(), StandardCharsets.UTF_8)));
        dataTransfer.setOrderData(orderData);
        body.setDataTransfer(dataTransfer);
        // Replaces any body the document already had with one that holds only the data transfer.
        ebicsDocument.setBody(body);

        LOG.trace("addBody(EbicsDocument, SegmentNumber) LEAVE");
    }
}
