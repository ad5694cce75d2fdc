/*
 * Runs a download transaction whose order data is a JSON document and turns it into a WSSResult.
 * On success, convertToFinalResult reads the whole order data stream into bytes, closes it, and
 * hands the bytes to createResult. createResult parses them with WSSParser and copies URL, token,
 * ott, validity, partner id and user id into a WSSResultImpl, together with the server result. A
 * failed server result is wrapped without reading any order data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.control.h004.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.WSSResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WSSParser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the transaction controller for the WSS service.
 */
public class WSSTransactionController extends DownloadTransactionControllerBase {
    /** Logging. */
    private static final Log    LOG = LogFactory.getLog(WSSTransactionController.class);

    /**
     * Konstruktor.
     *
     * @param tc
     *            ein Transportkanal
     * @param signer
     *            der Signer
     * @param decrypter
     *            der Decrypter
     * @param progress
     *            ProgressHandler für Fortschrittsinformationen
     */
    public WSSTransactionController(TransportChannel tc, Signer signer, Decrypter decrypter, ProgressHandler progress) {
        // No persister and no data file are passed, and order data is buffered in a fresh
        // MemoryDataStore created for each controller instance.
        super(tc, signer, decrypter, null, progress, new MemoryDataStore(), null);
        LOG.trace("WSSTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER");
        LOG.trace("WSSTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE");
    }

    /**
     * Wandelt das Ergebnis in ein endgültiges Ergebnis um.
     * 
     * @throws UnexpectedException
     *             wenn die Auftragsdaten nicht gelesen werden können.
     */
    @Override
    protected final ResultImpl convertToFinalResult(ResultImpl serverResult) {
        LOG.trace("convertToFinalResult(Result) ENTER");
        ResultImpl returnResult;
        if (serverResult.isSuccess()) {
            try {
                // read response order data
                InputStream inputStream = getOrderDataInputStream(serverResult);
                // The inner finally closes the stream even when parsing throws, so a
                // MessageFormatException from createResult does not leave it open.
                try {
                    byte[] json = StreamUtil.readStream(inputStream);
                    returnResult = createResult(serverResult, json);
                } finally {
                    inputStream.close();
                }

            } catch (IOException e) {
                // Only I/O failures while reading are wrapped here as UnexpectedException; a
                // parser error surfaces as MessageFormatException instead.
                throw new UnexpectedException(Message.get("UNMARSHALLING_HAA_RESPONSE"), e);
            }
        } else {
            // Callers receive a WSSResultImpl in both cases; on failure no order data is read and
            // the WSS fields come only from the single-argument constructor.
            returnResult = new WSSResultImpl(serverResult);
        }
        LOG.trace("convertToFinalResult(Result) LEAVE");
        return returnResult;
    }

    private ResultImpl createResult(ResultImpl result, byte[] wssJson) {
        LOG.trace("createResult(Result, WSSResponseOrderDataType) ENTER");
        WSSResult parsedJson;
        try {
            parsedJson = WSSParser.parse(wssJson);
        } catch (EbicsTechnicalException e) {
            // The error message includes the raw response text, decoded with the platform default
            // charset, together with the parser exception.
            throw new MessageFormatException(Message.get("FEHLER_BEIM_PARSEN_DER_JSON_NAC", new Object[] { new String(wssJson), e }), e);
        }
        
        // Values are copied from the parsed result as returned, with the server result passed
        // along as the base of the new result.
        WSSResultImpl wssResult = new WSSResultImpl(result, parsedJson.getUrl(), parsedJson.getToken(), parsedJson.getOtt(), 
                parsedJson.getValidity(), parsedJson.getPartnerId(), parsedJson.getUserId());
        LOG.trace("createResult(Result, WSSResponseOrderDataType) LEAVE");
        return wssResult;
    }

}
