package de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh005.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh005.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh005.TransactionPhaseType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse dient zum Erzeugen eines {@link EbicsRequest}s für das Quittieren eines
 * Downloads, das abschließende Dokument der Transaktion.
 */
public class DownloadReceiptDocumentFactory extends StandardRequestDocumentFactory {

    private static final Log LOG = LogFactory.getLog(DownloadReceiptDocumentFactory.class);

    private final byte[] transactionId;
    private final int receiptCode;
    private final String hostId;

    /**
     * Factory für das Quittieren eines Downloads.
     * 
     * @param transactionId ist die Kennung, die zuvor vom Banksystem zurückgegeben wurde.
     * @param receiptCode Quittungscode der gesamten Transaktion
     * @param hostId Kennung des Banksystems
     */
    public DownloadReceiptDocumentFactory(final byte[] transactionId, final int receiptCode, final String hostId) {
        super();
        LOG.trace("DownloadReceiptDocumentFactory(byte[], int, String) ENTER"); //$NON-NLS-1$
        // Null checks run in the constructor so that createEbicsRequest can never build a header
        // without host or transaction ID; receiptCode is not range-checked and is passed through
        // as given.
        if (transactionId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TRANSACTIONID_IST_NULL")); //$NON-NLS-1$
        }
        if (hostId == null) {
            throw new IllegalArgumentException(Message.get("PARAM_HOSTID_IST_NULL")); //$NON-NLS-1$
        }
        // The array reference is stored, not copied, so changes the caller makes to it after
        // construction appear in every later request.
        this.transactionId = transactionId;
        this.receiptCode = receiptCode;
        this.hostId = hostId;
        LOG.trace("DownloadReceiptDocumentFactory(byte[], int, String) LEAVE"); //$NON-NLS-1$
    }

    /**
     * Erstellt ein neues {@link EbicsRequest} für das Quittieren einer Transaktion.
     * 
     * @return the request to be sent to the server
     */
    public final EbicsRequest createEbicsRequest() {

        LOG.trace("createEbicsRequestDocument() ENTER"); //$NON-NLS-1$

        // Erstellen des Dokuments.
        final EbicsRequest ebicsDocument = createEbicsDocument();
        // Kopf hinzufügen
        addHeader(ebicsDocument);
        // Koerper hinzufügen.
        addBody(ebicsDocument);

        LOG.trace("createEbicsRequestDocument() LEAVE"); //$NON-NLS-1$
        return ebicsDocument;
    }

    /**
     * Erstellt den Kopf des EbicsRequestDocument.
     * @param ebicsDocument the XML document to be extended
     */
    private final void addHeader(final EbicsRequest ebicsDocument) {
        // The receipt header carries only host ID and transaction ID in its static part and the
        // phase RECEIPT in its mutable part; the transaction ID must be the one the bank returned
        // earlier, or the receipt refers to no open transaction.
        LOG.trace("addHeader(EbicsRequestDocument) ENTER"); //$NON-NLS-1$

        // header element
        final EbicsRequest.Header header = new EbicsRequest.Header();
        // fill element attribute
        header.setAuthenticate(true);
        // add <static> element
        final StaticHeaderType staticHeader = new StaticHeaderType();
        // set hostId
        staticHeader.setHostID(hostId);
        // set transactionId
        staticHeader.setTransactionID(transactionId);
        // fill element
        header.setStatic(staticHeader);
        // add <mutable> element
        final MutableHeaderType mutable = new MutableHeaderType();
        // set phase
        mutable.setTransactionPhase(TransactionPhaseType.RECEIPT);
        // fill element
        header.setMutable(mutable);

        ebicsDocument.setHeader(header);

        LOG.trace("addHeader(EbicsRequestDocument) LEAVE"); //$NON-NLS-1$
    }

    /**
     * Erstellt den Body des EbicsRequestDocument für diese Transaktion.
     * @param ebicsDocument the XML document to be extended
     */
    private final void addBody(final EbicsRequest ebicsDocument) {
        // The receipt code applies to the whole transaction, not to a single segment, and both the
        // header and the TransferReceipt are flagged for authentication.
        LOG.trace("addBody(EbicsRequestDocument) ENTER"); //$NON-NLS-1$
        final EbicsRequest.Body body = new EbicsRequest.Body();
        final EbicsRequest.Body.TransferReceipt receipt = new EbicsRequest.Body.TransferReceipt();
        // set authentication state
        receipt.setAuthenticate(true);
        // set code
        receipt.setReceiptCode(receiptCode);
        // fill receipt
        body.setTransferReceipt(receipt);
        // fill body
        ebicsDocument.setBody(body);
        LOG.trace("addBody(EbicsRequestDocument) LEAVE"); //$NON-NLS-1$
    }

}
