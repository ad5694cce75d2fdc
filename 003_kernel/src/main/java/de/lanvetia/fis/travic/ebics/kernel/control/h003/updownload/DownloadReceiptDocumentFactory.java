package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh003.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh003.TransactionPhaseType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt Receipt-Dokumente für Downloads.
 *
 */
public class DownloadReceiptDocumentFactory extends StandardRequestDocumentFactory {
    private static final Log LOG = LogFactory
            .getLog(DownloadReceiptDocumentFactory.class);

    private final byte[] transactionId;
    private final int receiptCode;
    private final String hostId;

    /**
     * Konstruiert ein neues Fabrikobjekt für Quittungsdokumente.
     *
     * @param transactionId Die Transaktionsnummer der Transaktion, die
     *                      quittiert werden soll.
     * @param receiptCode Quittierungscode.
     * @param hostId Hostname, für den das Dokument erstellt werden soll.
     */
    public DownloadReceiptDocumentFactory(
            final byte[] transactionId,
            final int receiptCode,
            final String hostId) {
        LOG.trace("DownloadReceiptDocumentFactory(byte[], int, String) ENTER");

        // The transaction id is checked first, so when both arguments are null the error names the
        // transaction id. An empty array and any receipt code value are accepted unchecked.
        if (transactionId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONID_IST_NULL")); // NOI18N
        } else if (hostId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_HOSTID_IST_NULL")); // NOI18N
        }

        // The array is kept as given, so the caller must not change it while documents are still
        // being created.
        this.transactionId = transactionId;
        this.receiptCode = receiptCode;
        this.hostId = hostId;

        LOG.trace("DownloadReceiptDocumentFactory(byte[], int, String) LEAVE"); // NOI18N
    }

    /**
     * Each call builds a new document from the stored values, so one factory can produce several
     * identical receipts.
     */
    public final EbicsRequest createEbicsRequest() {
        LOG.trace("createEbicsRequestDocument() ENTER");

        final EbicsRequest ebicsDocument = createEbicsDocument();

        addHeader(ebicsDocument);
        addBody(ebicsDocument);

        LOG.trace("createEbicsRequestDocument() LEAVE");
        return ebicsDocument;
    }

    /**
     * Fügt einen Header zum gegebenen Dokument hinzu.
     *
     * @param ebicsDocument Das Dokument, zu dem der Header hinzugefügt
     *                      werden soll.
     */
    private final void addHeader(final EbicsRequest ebicsDocument) {
        LOG.trace("addHeader(EbicsRequestDocument) ENTER");

        final EbicsRequest.Header header = new EbicsRequest.Header();

        // Marks the header as part of the authenticated content of the request.
        header.setAuthenticate(true);

        final StaticHeaderType staticHeader = new StaticHeaderType();

        staticHeader.setHostID(hostId);
        // In the receipt phase the static header carries only the host and transaction ids; the
        // transaction id alone identifies the download being acknowledged.
        staticHeader.setTransactionID(transactionId);
        header.setStatic(staticHeader);

        final MutableHeaderType mutable = new MutableHeaderType();

        mutable.setTransactionPhase(TransactionPhaseType.RECEIPT);
        header.setMutable(mutable);

        ebicsDocument.setHeader(header);

        LOG.trace("addHeader(EbicsRequestDocument) LEAVE");
    }

    /**
     * Fügt einen Body zum gegebenen Dokument hinzu.
     *
     * @param ebicsDocument Das Dokument, zu dem der Body hinzugefügt
     *                      werden soll.
     */
    private final void addBody(final EbicsRequest ebicsDocument) {
        LOG.trace("addBody(EbicsRequestDocument) ENTER");

        final EbicsRequest.Body body = new EbicsRequest.Body();

        final EbicsRequest.Body.TransferReceipt receipt = new EbicsRequest.Body.TransferReceipt();
        // Also marked authenticated, so the receipt code is covered together with the header.
        receipt.setAuthenticate(true);
        receipt.setReceiptCode(receiptCode);

        body.setTransferReceipt(receipt);

        ebicsDocument.setBody(body);

        LOG.trace("addBody(EbicsRequestDocument) LEAVE");
    }
}
