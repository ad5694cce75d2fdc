/*
 * Builds the receipt request that closes a download transaction. The constructor rejects a null
 * transaction ID or host ID and stores the three values. createEbicsRequest then creates the
 * document and fills the header, followed by the body. The host ID and transaction ID go into the
 * static header, the RECEIPT phase into the mutable header, and the receipt code into a
 * TransferReceipt element of the body.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.common.xmlh004.MutableHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.StaticHeaderType;
import de.lanvetia.fis.travic.ebics.common.xmlh004.TransactionPhaseType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Receipt-Request für Datenübertragung vom EBICS-Host.
 */
public class DownloadReceiptDocumentFactory extends
	StandardRequestDocumentFactory {

    private static final Log LOG = LogFactory
	.getLog(DownloadReceiptDocumentFactory.class);

    /**
     * Kept as the caller's array reference, so changes the caller makes later appear in requests
     * built afterwards.
     */
    private final byte[] transactionId;

    /**
     * Not range-checked here; any int is passed on into the receipt unchanged.
     */
    private final int receiptCode;

    private final String hostId;

    /**
     * Konstruktor.
     * @param transactionId Transaktions-ID, die vom EBICS-Host beim Init-Request
     * für diesen Ladevorgang vergeben wurde.
     * @param receiptCode das Receipt-Code.
     * @param hostId Host-ID des EBICS-Hosts.
     */
    public DownloadReceiptDocumentFactory(final byte[] transactionId,
	    final int receiptCode, final String hostId) {
	LOG.trace("DownloadReceiptDocumentFactory(byte[], int, String) ENTER");
	// Both checks run before any field is set, so a rejected call leaves no half-built factory.
	// The receipt code is a primitive int and cannot be null.
	if (transactionId == null) {
	    throw new IllegalArgumentException(Message
		    .get("PARAM_TRANSACTIONID_IST_NULL"));
	}
	if (hostId == null) {
	    throw new IllegalArgumentException(Message
		    .get("PARAM_HOSTID_IST_NULL"));
	}
	this.transactionId = transactionId;
	this.receiptCode = receiptCode;
	this.hostId = hostId;
	LOG.trace("DownloadReceiptDocumentFactory(byte[], int, String) LEAVE");
    }

    /**
     * Erzeugt den Request.
     * @return Request
     */
    public final EbicsRequest createEbicsRequest() {
	LOG.trace("createEbicsRequestDocument() ENTER");
	// The base class creates the empty request, and the two private steps then set header and body
	// on it.
	final EbicsRequest ebicsDocument = createEbicsDocument();
	addHeader(ebicsDocument);
	addBody(ebicsDocument);
	LOG.trace("createEbicsRequestDocument() LEAVE");
	return ebicsDocument;
    }

    private final void addHeader(final EbicsRequest ebicsDocument) {
	LOG.trace("addHeader(EbicsRequestDocument) ENTER");
	final EbicsRequest.Header header = new EbicsRequest.Header();
	// Both the header and the TransferReceipt carry authenticate=true, which marks them as the
	// parts covered by the EBICS authentication signature.
	header.setAuthenticate(true);
	final StaticHeaderType staticHeader = new StaticHeaderType();
	staticHeader.setHostID(hostId);
	// Must be the ID the host assigned in the init response, so the host can match this receipt to
	// its transaction.
	staticHeader.setTransactionID(transactionId);
	header.setStatic(staticHeader);
	final MutableHeaderType mutable = new MutableHeaderType();
	mutable.setTransactionPhase(TransactionPhaseType.RECEIPT);
	header.setMutable(mutable);
	ebicsDocument.setHeader(header);
	LOG.trace("addHeader(EbicsRequestDocument) LEAVE");
    }

    /**
     * Fuegt dem Body das Receipt-Element hinzu.
     *
     * @param ebicsDocument EBICS-Document.
     */
    private final void addBody(final EbicsRequest ebicsDocument) {
	LOG.trace("addBody(EbicsRequestDocument) ENTER");
	final EbicsRequest.Body body = new EbicsRequest.Body();
	final EbicsRequest.Body.TransferReceipt receipt = new EbicsRequest.Body.TransferReceipt();
	receipt.setAuthenticate(true);
	// The receipt code is written as given.
	receipt.setReceiptCode(receiptCode);
	body.setTransferReceipt(receipt);
	ebicsDocument.setBody(body);
	LOG.trace("addBody(EbicsRequestDocument) LEAVE");
    }

}
