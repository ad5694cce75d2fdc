package de.lanvetia.fis.travic.ebics.kernel.control.h003.updownload;

import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.xmlh003.EbicsRequest;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt Download-Initialisierungsdokumente für EBICS H003.
 *
 */
public class DownloadInitDocumentFactory extends UpDnInitDocumentFactory {
    private static final Log LOG = LogFactory
            .getLog(DownloadInitDocumentFactory.class);

    /**
     * Konstruiert ein Fabrik-Objekt, welches das Erstellen von Download-
     * Initialisierungsdokumenten durchführt.
     *
     * @param transaction Die Transaktion, die mithilfe des erzeugten
     *                    Dokuments begonnen werden soll.
     * @param nonce Eine Zufallszahl, die im Dokument verwendet wird.
     * @param timestamp Der Zeitstempel, der im Dokument verwendet wird.
     * @param bankEncryptionKey Der öffentliche Verschlüsselungsschlüssel des
     *                         Kreditinstituts.
     * @param bankAuthenticationKey Der öffentliche Authentifikationsschlüssel
     *                              des Kreditinstituts.
     *
     * @see #createEbicsRequest()
     */
    public DownloadInitDocumentFactory(
            final StandardTransaction transaction,
            final byte[] nonce,
            final Calendar timestamp,
            final EbicsRsaPublicKey bankEncryptionKey,
            final EbicsRsaPublicKey bankAuthenticationKey) {
        // All five values go unchanged to the shared up/download factory; this class adds no state
        // of its own.
        super(transaction, nonce, timestamp,
                bankEncryptionKey, bankAuthenticationKey);
    }

    /**
     * Fügt einen Header zum gegebenen Dokument hinzu.
     *
     * @param ebicsDocument Das Dokument, zu dem der Header hinzugefügt
     *                      werden soll.
     */
    @Override
    protected final void addHeader(final EbicsRequest ebicsDocument) {
        LOG.trace("addHeader(EbicsRequestDocument) ENTER");

        // The header comes entirely from the shared up/download helper, so a download init header
        // differs from an upload one only by what that helper sets.
        addCommonUpDnHeaderElements(ebicsDocument);

        LOG.trace("addHeader(EbicsRequestDocument) LEAVE");
    }

    /**
     * Fügt einen Body zum gegebenen Dokument hinzu.
     *
     * @param ebicsDocument Das Dokument, zu dem der Body hinzugefügt
     *                      werden soll.
     */
    @Override
    protected final void addBody(final EbicsRequest ebicsDocument) {
        LOG.trace("addBody(EbicsRequestDocument) ENTER");

        // The body is deliberately left empty but still set, so the request always carries a body
        // element. Both hooks are final, so subclasses cannot add body content.
        ebicsDocument.setBody(new EbicsRequest.Body());

        LOG.trace("addBody(EbicsRequestDocument) LEAVE");
    }
}
