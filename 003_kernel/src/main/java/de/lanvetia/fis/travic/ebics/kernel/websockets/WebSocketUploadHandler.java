/*
 * Collects the JSON replies to an EBICS upload in a blocking queue, one ReadResult per received
 * frame or pipeline exception, for a consumer that takes them through getQueue. A successful parse
 * queues the data, and an empty reply queues a WssCommunicationException. Invalid JSON queues a
 * MessageFormatException and keeps the channel open. Any other runtime failure or pipeline
 * exception is queued as it is, and the channel is closed.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import com.google.gson.JsonSyntaxException;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.xml.MessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.transport.WssCommunicationException;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handler für JSON-Antworten beim EBICS-Upload.
 *
 */
public class WebSocketUploadHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    private static final Log LOG = LogFactory.getLog(WebSocketUploadHandler.class);

    /**
     * Unbounded queue, so add never blocks or fails for capacity. Results are kept in arrival
     * order until taken.
     */
    private final BlockingQueue<ReadResult> queue = new LinkedBlockingQueue<>();

    public WebSocketUploadHandler() {
        super();
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext ctx, final TextWebSocketFrame msg) {

        final String methodSignature = "channelRead0(ChannelHandlerContext, TextWebSocketFrame) "; //$NON-NLS-1$
        LOG.trace(methodSignature + "ENTER"); //$NON-NLS-1$
        final String jsonMessage = msg.text();
        LOG.debug(methodSignature + "Received JSON response: " + jsonMessage);
        try {
            WebSocketUploadJsonData webSocketJsonData;

            webSocketJsonData = JSONTransformer.getInstance().deserialize(jsonMessage, WebSocketUploadJsonData.class);

            // Gson returns null for an empty frame, and this is queued as a failure rather than as
            // data.
            if (webSocketJsonData == null) {
                queue.add(new ReadResult(new WssCommunicationException(Message.get("RESPONSE_IS_NULL"))));
            } else {
                queue.add(new ReadResult(webSocketJsonData));
            }
        } catch (final JsonSyntaxException e) {
            queue.add(new ReadResult(new MessageFormatException(e)));
        } catch (final RuntimeException e) {
            queue.add(new ReadResult(e));
            LOG.error(methodSignature + "Error parsing JSON response", e);
            ctx.close();
        } finally {

            LOG.trace(methodSignature + "LEAVE"); //$NON-NLS-1$
        }
    }

    /**
     * The cause is queued before the close, and the finally block closes the channel even if
     * queuing throws.
     */
    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
        LOG.error("Exception caught: ", cause);
        try {
            queue.add(new ReadResult(cause));
        } finally {
            ctx.close();
        }
    }

    /**
     * Either success with data and a null cause, or failure with a cause and null data. success is
     * fixed by which constructor was used.
     */
    public static final class ReadResult {
        private final boolean success;
        private WebSocketUploadJsonData data;
        private Throwable cause;

        public ReadResult(final WebSocketUploadJsonData data) {
            super();
            this.data = data;
            this.success = true;
        }

        public ReadResult(final Throwable cause) {
            super();
            this.cause = cause;
            this.success = false;
        }

        public boolean isSuccess() {
            return success;
        }

        public WebSocketUploadJsonData getData() {
            return data;
        }

        public Throwable getCause() {
            return cause;
        }
    }

    public BlockingQueue<ReadResult> getQueue() {
        return queue;
    }
}
