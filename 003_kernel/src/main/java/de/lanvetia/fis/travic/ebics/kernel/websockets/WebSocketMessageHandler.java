/*
 * Netty inbound handler that turns text websocket frames into WebSocketEventHandler callbacks.
 * Each frame is parsed with JSONTransformer, checked with WebSocketJsonData.validate, then
 * dispatched by MClass NAME: EBICS_HAA goes to onEbicsHAAMessage, INFO to onInfoMessage, and other
 * names are dropped. A parse, empty or validation failure goes to onError, and the connection
 * stays open. An EbicsDisconnectingWebSocketClientException in the pipeline triggers onClose and
 * sets the shutdown flag, which callers read through getShutdown.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsDisconnectingWebSocketClientException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WebSocketEventHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WebSocketMessageHandler ist handler für JSON Meldungen.
 *
 */
public class WebSocketMessageHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    private static final Log LOG = LogFactory.getLog(WebSocketMessageHandler.class);

    private WebSocketEventHandler handler;

    /**
     * Set to true only by exceptionCaught on a disconnecting-client exception, and never reset
     * here.
     */
    private AtomicBoolean shutdown;

    public WebSocketMessageHandler(final WebSocketEventHandler handler) {
        super();
        this.handler = handler;
        this.shutdown = new AtomicBoolean(false);
    }

    /**
     * Each early return flushes before leaving, so every exit path, including errors, flushes the
     * context. SimpleChannelInboundHandler releases the frame after this method returns.
     */
    @Override
    protected void channelRead0(final ChannelHandlerContext ctx, final TextWebSocketFrame msg) throws Exception {
        final String jsonMessage = msg.text();
        LOG.trace("Received JSON message: " + jsonMessage);
        WebSocketJsonData webSocketJsonData = null;
        // Catches Gson syntax errors and DateTimeParseException from the Instant deserializer
        // alike.
        try {
            webSocketJsonData = JSONTransformer.getInstance().deserialize(jsonMessage, WebSocketJsonData.class);
        } catch (final RuntimeException e) {
            handler.onError(new EbicsMessageFormatException("Error parsing JSON", e));
            ctx.flush();
            return;
        }
        // Gson returns null when the frame text is empty.
        if (webSocketJsonData == null) {
            handler.onError(new EbicsMessageFormatException("Empty Request. No websocket data available"));
            ctx.flush();
            return;
        }

        try {
            webSocketJsonData.validate();
        } catch (final EbicsMessageFormatException e) {
            handler.onError(e);
            ctx.flush();
            return;
        }

        // EBICS_UPLOAD and EBICS_REPORT messages pass validation but match neither branch, so no
        // callback runs for them.
        if (webSocketJsonData.getMclass().getNAME() == MName.EBICS_HAA) {
            // BTF entries are converted to Service objects. A null BTF reaches the handler as a
            // null array.
            handler.onEbicsHAAMessage(webSocketJsonData.getMclass().getTIMESTAMP(), webSocketJsonData.getPartnerId(),
                    webSocketJsonData.getUserId(), convertBtf(webSocketJsonData.getBtf()),
                    webSocketJsonData.getOrderType());
        } else if (webSocketJsonData.getMclass().getNAME() == MName.INFO) {
            // Splits the entries into two parallel arrays, so lang[i] and free[i] come from the
            // same INFO entry. Validation has guaranteed that the INFO array is non-null.
            final int size = webSocketJsonData.getInfo().length;
            final String[] lang = new String[size];
            final String[] free = new String[size];
            for (int i = 0; i < size; i++) {
                lang[i] = webSocketJsonData.getInfo()[i].getLang();
                free[i] = webSocketJsonData.getInfo()[i].getFree();
            }
            handler.onInfoMessage(webSocketJsonData.getMclass().getTIMESTAMP(), lang, free);
        }

        ctx.flush();
    }

    /**
     * Only the disconnecting-client exception is reported to the handler. All exceptions are
     * logged, and the finally block closes the channel in every case, even if onClose throws.
     */
    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) throws Exception {
        LOG.error("Exception caught: ", cause);
        try {
            if (cause instanceof EbicsDisconnectingWebSocketClientException) {
                this.handler
                        .onClose(new EbicsCommunicationException(
                                "Shutdown initiated via EbicsDisconnectingWebSocketClientException", cause));
                shutdown.getAndSet(true);
            }
        } finally {
            ctx.channel().close();
        }
    }

    /**
     * Produces one Service per BtfData in the same order, passing the eight strings in constructor
     * order. A null array returns null, and an empty array returns an empty one.
     */
    private Service[] convertBtf(final BtfData[] btfs) {
        if (btfs == null) {
            return null;
        }
        final Service[] services = new Service[btfs.length];
        for (int i = 0; i < btfs.length; i++) {
            final Service s = new Service(btfs[i].getService(), btfs[i].getScope(), btfs[i].getOption(), btfs[i].
                    getConttype(), btfs[i].getMsgName(), btfs[i].getVariant(), btfs[i].getVersion(), btfs[i].
                    getFormat());
            services[i] = s;
        }
        return services;
    }

    public AtomicBoolean getShutdown() {
        return shutdown;
    }
}
