package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WSSClient;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSConnection;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WebSocketEventHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.WSSResultImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse entspricht den C-Callbacks fuer den WSS-Client. Als
 * Uebergabeparameter werden lediglich natuerlichsprachliche, ganzzahlige und
 * Boole'sche Datentypen bzw. deren Felder verwendet, ebenso natuerlichsprachliche
 * Arten von EBICS-Nachrichten, Fehlern und die Freigabe von dynamischem Speicher
 * und transienten Dateien. In den die EBICS-Parameter und Schluessel beinhaltenden
 * Uebergabeparametern werden jeweils Felder von Wertepaaren uebergeben, damit im
 * kompilierten Kernel das Feld der Versionen fuer EBICS-Nachrichten genutzt werden
 * kann, welches keine Strukturen zulaesst.
 */
public final class CApiWSSClient extends CApiBase {
    /**
     * Instanz der Log-Datei.
     */
    private static final Log LOG = LogFactory.getLog(CApiWSSClient.class);

    /**
     * CApiWebSocketClient Singleton Instanz.
     */
    private static WSSClient client;

    /**
     * Map of all CApi {@link WSSConnection}s indexed by its connection number.
     */
    private static HashMap<Long, WSSConnection> cApiConnectionMap;

    /**
     * Counter for the connection numbers.
     */
    private static AtomicLong connectionKey = new AtomicLong(1L);

    /**
     * Privater CTor, um zu verhindern, <br>
     * dass diese Klasse instanziert wird.
     */
    private CApiWSSClient() {
    }

    /**
     * Retuns the single wss client instance.
     * 
     * @return the wss client instance
     * @throws EbicsTechnicalException
     */
    private static WSSClient getClient() throws EbicsTechnicalException {
        // Created on first use, and again after shutdown() has reset it to null. If create()
        // throws, client stays null and the next call tries again.
        if (client == null) {
            client = WSSClient.create();
        }
        return client;
    }

    /**
     * Returns the connection map containing all websocket connections.
     * 
     * @return the connection map
     */
    private static HashMap<Long, WSSConnection> getConnectionMap() {
        // Recreated on demand after shutdown() has set the map to null.
        if (cApiConnectionMap == null) {
            cApiConnectionMap = new HashMap<>();
        }
        return cApiConnectionMap;
    }

    /**
     * Establishes a WSS connection with the given server to facilitate EBICS order downloads.
     *
     * @param parameter             specifies the generel parameters of the client, local and remot
     *                              addresses, proxy parameters,...
     * @param connectionId          if successful, contains the connection handle that identifies this connection in future calls
     * @param returnCode            the return code
     * @param context               the context id
     * @return {@link EbicsResultMapper#EBICS_OK} (= 0) if no error occurred. For further error
     * values see {@link EbicsResultMapper}.
     */
    public static int connect(final CApiWSSParameter parameter, final long[] connectionId,
        final CApiReturnCode[] returnCode, final long context) {
        LOG.trace("connect(...) [C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("connect(...): WSSParameter: " + parameter + "\nreturnCode: " + returnCode
                + "\ncontext: " + context);
        }

        // The counter starts at 1 and is incremented before use, so the first handle is 2 and 0 or
        // 1 are never handed out. The number is drawn before connecting, so a failed connect uses
        // up a handle that is never reused.
        long connKey = connectionKey.incrementAndGet();
        LOG.debug("new connection id: " + connKey);

        WSSResultImpl wssResult = parameter.getResult();
        // The event handler gets this connection's handle and a callback that removes an entry
        // from the connection map, so entries can be dropped from the event side as well as by
        // close().
        WebSocketEventHandler webSocketEventHandler = NativeCallbacks.createWebSocketEventHandler(parameter.getEventHandler(), context,
            conn -> getConnectionMap().remove(conn), connKey);
        String[] trustedSSLCertificates = parameter.getTrustedSSLCertificates();
        String proxyHost = parameter.getProxyHost();
        int proxyPort = parameter.getProxyPort();
        String proxyUserName = parameter.getProxyUserName();
        String proxyPassword = parameter.getProxyPassword();
        boolean httpProxy = parameter.isHttpProxy();
        WSSParameter params = new WSSParameter(wssResult, webSocketEventHandler, trustedSSLCertificates, httpProxy, proxyHost, proxyPort,
            proxyUserName, proxyPassword);
        int result = EbicsResultMapper.EBICS_OK;
        try {
            // The map entry and connectionId[0] are written only after connect succeeds; on
            // failure neither is touched.
            WSSConnection connection = getClient().connect(params);
            getConnectionMap().put(connKey, connection);
            connectionId[0] = connKey;
        }
        catch (EbicsTechnicalException ex) {
            // Both failure paths return early and skip the OK return code below.
            LOG.debug("Connection could not be established.", ex);
            returnCode[0] = CApiReturnCode.create(ex);
            result = EbicsResultMapper.EBICS_TECHNICAL_EXCEPTION;
            return result;
        }
        catch (Throwable throwable) {
            // Only the stack trace elements are logged, not the throwable's message.
            LOG.fatal("Internal error: " + Arrays.asList(throwable.getStackTrace()));
            returnCode[0] = CApiReturnCode.create(throwable);
            result = EbicsResultMapper.EBICS_INTERNAL_EXCEPTION;
            return result;
        }

        // returnCode is set to OK only on success; on failure it holds the exception.
        returnCode[0] = CApiReturnCode.getOK();
        LOG.trace("connect(...) [C-Stil] LEAVE");
        return result;
    }

    /**
     * Sends a websocket ping to the server to keep connection alive.
     *
     * @param connection the connection handle
     * @param returnCode the current return code (could contain an error)
     * @param context    the context id
     * @return {@link EbicsResultMapper#EBICS_OK} (= 0) if no error occured.
     */
    public static int ping(long connection, CApiReturnCode[] returnCode,
        long context) {
        LOG.debug("ConnectionId: " + connection + " Größe Connections: " + getConnectionMap().size());
        WSSConnection wssConnection = getConnectionMap().get(connection);
        int result = EbicsResultMapper.EBICS_OK;

        // An unknown or already closed handle yields EBICS_EXCEPTION and leaves returnCode as
        // passed in.
        if (wssConnection == null) {
            LOG.debug("Error no Connection found with id " + connection);
            result = EbicsResultMapper.EBICS_EXCEPTION;
        } else {
            try {
                boolean pingOk = wssConnection.ping();
                // A ping answered with false is reported as EBICS_EXCEPTION but does not fill
                // returnCode; only a thrown EbicsCommunicationException does.
                if (!pingOk) {
                    result = EbicsResultMapper.EBICS_EXCEPTION;
                }
            }
            catch (EbicsCommunicationException e) {
                LOG.debug("Error sending ping: ", e);
                result = EbicsResultMapper.EBICS_EXCEPTION;
                returnCode[0] = CApiReturnCode.create(e);
            }

        }
        return result;
    }

    /**
     * Closes the WSSConnection gently. Delete connection also if the closing was not
     * successful.
     *
     * @param connection the connection handle
     * @param returnCode the current return code (could contain an error)
     * @param context    the context id
     * @return {@link EbicsResultMapper#EBICS_OK} (= 0) if no error occured.
     */
    public static int close(long connection, CApiReturnCode[] returnCode,
        long context) {
        WSSConnection wssConnection = getConnectionMap().get(connection);
        int result = EbicsResultMapper.EBICS_OK;

        if (wssConnection == null) {
            LOG.debug("Error no Connection found with id " + connection);
            result = EbicsResultMapper.EBICS_EXCEPTION;
        } else {
            try {
                wssConnection.close();
            }
            catch (EbicsCommunicationException e) {
                LOG.debug("Error sending ping: ", e);
                result = EbicsResultMapper.EBICS_EXCEPTION;
                returnCode[0] = CApiReturnCode.create(e);
            }
            finally {
                // Removed in finally, so the handle is invalid afterwards even when close()
                // throws; a later ping or close with it returns EBICS_EXCEPTION.
                getConnectionMap().remove(connection);
            }

        }
        return result;
    }

    /**
     * Shuts down the whole CAPI WebSocket Client and delete all open connections.
     * A new client is created on the next use.
     *
     * @param returnCode the current return code (could contain an error)
     * @param context    the context id
     * @return {@link EbicsResultMapper#EBICS_OK} (= 0) if no error occured.
     */
    public static int shutdown(CApiReturnCode[] returnCode, long context) {
        int result = EbicsResultMapper.EBICS_OK;

        try {
            // If no client exists yet, getClient() creates one just so it can be shut down.
            getClient().shutdown();
        }
        catch (Exception e) {
            LOG.debug("Error during shutdown: ", e);
            result = EbicsResultMapper.EBICS_INTERNAL_EXCEPTION;
            returnCode[0] = CApiReturnCode.create(e);
        }

        // clean up connections and wss client
        client = null;
        // This runs even when shutdown failed, so the next connect() starts with a new client and
        // an empty map. connectionKey is not reset, so new handles never repeat old ones.
        getConnectionMap().clear();
        cApiConnectionMap = null;

        return result;
    }

}
