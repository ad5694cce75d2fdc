/*
 * Completes the pending ping of a channel when a pong frame arrives. The PongProcessor waiting for
 * the pong is stored in a channel attribute under PONG_PROCESSOR. Each event handler here removes
 * it atomically with getAndSet(null), so the pong, an exception or channel inactivity completes it
 * at most once. Events with no processor waiting are passed down the pipeline, except pong frames,
 * which are dropped.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.util.AttributeKey;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ping/Pong gegen Timeout.
 *
 */
public class WebSocketPongHandler extends SimpleChannelInboundHandler<PongWebSocketFrame> {

    private static final Log LOG = LogFactory.getLog(WebSocketPongHandler.class);

    /**
     * Channel attribute where the sender of a ping places the PongProcessor that waits for the
     * pong.
     */
    public static final AttributeKey<PongProcessor> PONG_PROCESSOR = AttributeKey.valueOf("pongProcessor");

    public WebSocketPongHandler() {
        super();
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext ctx, final PongWebSocketFrame frame) {
        LOG.debug("PongWebSocketFrame received");

        // The processor is removed before the fragment check, so a non-final pong fragment
        // consumes it without completing its promise.
        final PongProcessor pongProcessor = ctx.channel().attr(PONG_PROCESSOR).getAndSet(null);
        if (frame.isFinalFragment() && pongProcessor != null) {
            pongProcessor.proccessSuccess();
        }
    }

    /**
     * With a pong pending, the error fails that promise and the exception goes no further.
     * Otherwise it is logged a second time and forwarded to the next handler.
     */
    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
        LOG.error("Exception caught: ", cause);

        final PongProcessor pongProcessor = ctx.channel().attr(PONG_PROCESSOR).getAndSet(null);
        if (pongProcessor != null) {
            pongProcessor.processError(new EbicsCommunicationException("Error receiving ping", cause));
        } else {
            LOG.error("Exception caught: ", cause);
            ctx.fireExceptionCaught(cause);
        }
    }

    /**
     * A channel that closes while a pong is pending fails the promise as a timeout and does not
     * forward the event. Otherwise inactivity is forwarded.
     */
    @Override
    public void channelInactive(final ChannelHandlerContext ctx) {

        final PongProcessor pongProcessor = ctx.channel().attr(PONG_PROCESSOR).getAndSet(null);
        if (pongProcessor != null) {
            LOG.error("Channel inactive. No Pong send within timeout.");
            pongProcessor.processError(new EbicsCommunicationException("No Pong send within timeout."));
        } else {
            ctx.fireChannelInactive();
        }
    }
}
