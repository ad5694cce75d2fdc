/*
 * Runs a download transaction whose order data is a JSON document, and turns it into a WSSResult
 * carrying a URL, a token, an ott, a validity, a partner id and a user id. The constructor gives
 * the base class an in-memory data store and no persister or data file. After the download, the
 * overridden convertToFinalResult reads the whole order data stream and hands the bytes to
 * createResult for parsing. Unsuccessful server results are wrapped as they are, without order
 * data being read.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.StreamUtil;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.updownload.DownloadTransactionControllerBase;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.WSSResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WSSParser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSSTransactionController extends DownloadTransactionControllerBase
{
    private static final Log LOG = LogFactory.getLog(WSSTransactionController.class);

    /**
     * Persister and data file are passed as null and a fresh MemoryDataStore is used, so the
     * downloaded order data is held in memory only.
     */
    public WSSTransactionController(TransportChannel tc, Signer signer,
                                        Decrypter decrypter,
                                        ProgressHandler progress)
    {
        super(tc, signer, decrypter, null, progress, new MemoryDataStore(),null);
        LOG.trace("WSSTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) ENTER");
        LOG.trace("WSSTransactionController(TransportChannel, CryptoServiceFactory, Signer, Decrypter, ProgressHandler) LEAVE");
    }

    /**
     * For a successful result, the full order data is read into a byte array and parsed into a
     * WSSResultImpl. For an unsuccessful one, only the server result is wrapped, so the connection
     * fields stay unset. An IOException while reading is rethrown as an unchecked
     * UnexpectedException.
     */
    @Override
    protected final ResultImpl convertToFinalResult(ResultImpl serverResult)
    {
        LOG.trace("convertToFinalResult(Result) ENTER");
        ResultImpl returnResult;
        if ( serverResult.isSuccess() )
        {
            try
            {
                InputStream inputStream = getOrderDataInputStream( serverResult );
                try
                {
                    byte[] json=StreamUtil.readStream(inputStream);
                    returnResult= createResult(serverResult, json);
                }
                finally
                {
                    // Closing in finally releases the stream even when reading or parsing throws.
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                throw new UnexpectedException(Message.get("UNMARSHALLING_HAA_RESPONSE"), e);
            }
        }
        else
        {
            returnResult = new WSSResultImpl(serverResult);
        }
        LOG.trace("convertToFinalResult(Result) LEAVE");
        return returnResult;
    }

    /**
     * A parse failure surfaces as a MessageFormatException whose message includes the raw JSON
     * bytes and the cause. On success, the base result is copied together with the six parsed
     * fields into a WSSResultImpl.
     */
    private ResultImpl createResult(ResultImpl result, byte [] wssJson)
    {
        LOG.trace("createResult(Result, WSSResponseOrderDataType) ENTER");

        // The order data is JSON and is parsed directly
        WSSResult parsedJson;
        try
        {
            parsedJson = WSSParser.parse( wssJson );
        }
        catch( EbicsTechnicalException etexc )
        {
            throw new MessageFormatException(Message.get("FEHLER_BEIM_PARSEN_DER_JSON_NAC", wssJson, etexc), etexc);
        }

        WSSResultImpl wssResult = new WSSResultImpl(result, parsedJson.getUrl(), parsedJson.getToken(),
                parsedJson.getOtt(), parsedJson.getValidity(), parsedJson.getPartnerId(),
                parsedJson.getUserId() );
        LOG.trace("createResult(Result, WSSResponseOrderDataType) LEAVE");
        return wssResult;


    }
}
