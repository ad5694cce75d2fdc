/*
 * Acts as a Netty inbound handler that drives a client-side WebSocket upgrade. When the channel
 * becomes active, it sends the upgrade request. The first inbound message it reads must be the
 * server's full HTTP response, which completes or fails handshakeFuture. After the handshake, a
 * close frame closes the channel, data frames pass down the pipeline, and anything else is logged
 * and dropped. Because automatic release is off, every path either releases the message or hands
 * it on.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.util.ReferenceCountUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Performs the WebSocket opening handshake of a client channel and then hands every data frame on
 * to the handlers behind it (pong handler and the operation handlers).
 */
public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {

    private static final Log LOG = LogFactory.getLog(WebSocketClientHandler.class);

    private final WebSocketClientHandshaker handshaker;

    private ChannelPromise handshakeFuture;

    public WebSocketClientHandler(final WebSocketClientHandshaker handshaker) {
        // Frames passed on are released by the handlers that consume them, not here.
        super(false);
        // With auto-release off, each branch of channelRead0 that does not forward a message must
        // release it, or the buffer leaks.
        this.handshaker = handshaker;
    }

    /**
     * Completes when the server has accepted the upgrade, or fails with the reason it did not.
     */
    public ChannelFuture handshakeFuture() {
        // This returns null until the handler has been added to a pipeline, because handlerAdded
        // creates the promise.
        return handshakeFuture;
    }

    @Override
    public void handlerAdded(final ChannelHandlerContext ctx) {
        // The promise is created when the handler is added, before any channel event, so
        // channelInactive, channelRead0 and exceptionCaught always find it.
        handshakeFuture = ctx.newPromise();
    }

    @Override
    public void channelActive(final ChannelHandlerContext ctx) {
        // The upgrade request is sent as soon as the connection is up. The response then arrives
        // in channelRead0.
        handshaker.handshake(ctx.channel());
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(final ChannelHandlerContext ctx) {
        LOG.debug("WebSocket client disconnected");
        // If the connection drops before the server answers, failing the promise here means a
        // caller waiting on it is not left blocked.
        if (!handshakeFuture.isDone()) {
            handshakeFuture.tryFailure(new IllegalStateException("Channel closed before the WebSocket handshake"));
        }
        ctx.fireChannelInactive();
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext ctx, final Object msg) {
        if (!handshaker.isHandshakeComplete()) {
            try {
                // The HTTP response must arrive as a single FullHttpResponse, because
                // finishHandshake needs the whole response at once.
                if (!(msg instanceof FullHttpResponse)) {
                    throw new IllegalStateException("Unexpected message before the WebSocket handshake: " + msg);
                }
                // finishHandshake throws when the server does not accept the upgrade, and the
                // catch below turns that into a failed promise.
                handshaker.finishHandshake(ctx.channel(), (FullHttpResponse) msg);
                LOG.debug("WebSocket client connected");
                handshakeFuture.setSuccess();
            } catch (RuntimeException e) {
                LOG.debug("WebSocket handshake failed", e);
                handshakeFuture.tryFailure(e);
            } finally {
                // The handshake response is consumed here and never forwarded, so it must be
                // released in every outcome.
                ReferenceCountUtil.release(msg);
            }
            return;
        }

        if (msg instanceof CloseWebSocketFrame) {
            LOG.debug("WebSocket client received closing");
            ReferenceCountUtil.release(msg);
            // The close frame is not forwarded, so it is released first and the channel is then
            // closed. Closing in turn triggers channelInactive.
            ctx.channel().close();
        } else if (msg instanceof WebSocketFrame) {
            // Ownership of the frame passes to the next handler, which must release it.
            ctx.fireChannelRead(msg);
        } else {
            LOG.warn("Unexpected message after the WebSocket handshake: " + msg);
            ReferenceCountUtil.release(msg);
        }
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
        // A failure during the handshake fails the promise and closes the connection. After the
        // handshake, errors are left to the handlers further down the pipeline.
        if (!handshakeFuture.isDone()) {
            LOG.error("Exception during the WebSocket handshake", cause);
            handshakeFuture.tryFailure(cause);
            ctx.close();
        } else {
            ctx.fireExceptionCaught(cause);
        }
    }
}
