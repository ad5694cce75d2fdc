/*
 * Builds the init request for a download, where data goes from the EBICS host to the client
 * system. The constructor passes the transaction, nonce, timestamp and the two bank keys straight
 * to UpDnInitDocumentFactory. This subclass fills in only the header and body hooks.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.xmlh004.EbicsRequest;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Init-Request für eine Datenübertragung vom EBICS-Host zum Teilnehmersystem.
 */
public class DownloadInitDocumentFactory extends UpDnInitDocumentFactory {
    private static final Log LOG = LogFactory
	    .getLog(DownloadInitDocumentFactory.class);

    /**
     * Konstruktor.
     * @param transaction Transaktion
     * @param nonce Nonce
     * @param timestamp Zeit des Auftrags
     * @param bankEncryptionKey Verschlüsselungsschlüssel der Bank
     * @param bankAuthenticationKey Authentifikationsschlüssel der Bank
     */
    public DownloadInitDocumentFactory(StandardTransaction transaction,
	    byte[] nonce, Calendar timestamp,
	    EbicsRsaPublicKey bankEncryptionKey,
	    EbicsRsaPublicKey bankAuthenticationKey) {
	super(transaction, nonce, timestamp, bankEncryptionKey,
		bankAuthenticationKey);
    }

    /**
     * Final, so no further subclass can change how a download init header is built.
     */
    @Override
    protected final void addHeader(EbicsRequest ebicsDocument) {
	LOG.trace("addHeader(EbicsRequestDocument) ENTER");
	// The download init adds no header elements of its own beyond those shared by upload and
	// download.
	addCommonUpDnHeaderElements(ebicsDocument);
	LOG.trace("addHeader(EbicsRequestDocument) LEAVE");
    }

    @Override
    protected final void addBody(EbicsRequest ebicsDocument) {
	LOG.trace("addBody(EbicsRequestDocument) ENTER");
	// The body is set but left empty, so the request still has a Body element even though no order
	// data is sent in it.
	ebicsDocument.setBody(new EbicsRequest.Body());
	LOG.trace("addBody(EbicsRequestDocument) LEAVE");
    }

}
