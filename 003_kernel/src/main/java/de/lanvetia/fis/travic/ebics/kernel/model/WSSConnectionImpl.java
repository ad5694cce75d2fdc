/*
 * Wraps a Netty channel that carries a WebSocket connection and offers a blocking ping and a
 * close. ping registers a PongProcessor on a channel attribute, writes a ping frame and, once the
 * write completes, schedules a timeout on the channel's event loop that fails the processor and
 * closes the channel. The calling thread waits on the processor's promise and then cancels that
 * timeout. The pending timeout lives in a shared atomic reference, so close can cancel it as well.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSConnection;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.websockets.PongProcessor;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WebSocketPongHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.Promise;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Verbindungsobjekt für eine WebSocket-Verbindung.
 *
 */
public class WSSConnectionImpl implements WSSConnection {

    private static final Log LOG = LogFactory.getLog(WSSConnectionImpl.class);

    private final Channel channel;

    /**
     * Holds the timeout task of the latest ping; it is written from the event loop by the write
     * listener and cleared from the caller's thread.
     */
    private AtomicReference<ScheduledFuture<?>> pingTimeoutHandlerReference;

    /**
     * Konstruktor mit dem Channel der Verbindung.
     *
     * @param channel
     *            Der Channel zur Verbindung
     */
    public WSSConnectionImpl(final Channel channel) {
        this.channel = channel;
        this.pingTimeoutHandlerReference = new AtomicReference<>();
    }

    @Override
    public boolean ping() throws EbicsCommunicationException {
        // Uses the configured transmission timeout; a value of zero or less becomes 30 seconds in
        // the overload.
        return this.ping(KernelConfiguration.getInstance().getTransmissionTimeout());
    }

    @Override
    public boolean ping(final int timeout) throws EbicsCommunicationException {
        if (!channel.isActive()) {
            LOG.error("Channel inactive. Cannot send ping.");
            throw new EbicsCommunicationException("Error sending ping. Channel is inactive.");
        }
        // Each ping creates its own one-thread group to back the promise; the finally block shuts
        // it down again.
        final DefaultEventExecutorGroup pongGroup = new DefaultEventExecutorGroup(1);
        final Promise<Boolean> promise = pongGroup.next().<Boolean> newPromise();
        final PongProcessor pongProcessor = new PongProcessor(promise);
        // Replaces any processor a previous ping left on this channel attribute.
        channel.attr(WebSocketPongHandler.PONG_PROCESSOR).set(pongProcessor);
        final PingWebSocketFrame ping = new PingWebSocketFrame();
        // Example: 0 or -5 gives 30 seconds, 10 gives 10 seconds.
        final int transmissionTimeout = timeout > 0 ? timeout : 30;
        // Nach dem Senden des Pings wird ein Timeout gestartet, der den Channel schließt, wenn kein Pong eintrifft.
        final ChannelFutureListener timeoutListener = (future) -> {
            // Scheduling happens only once the write future completes, and it happens whether or
            // not the write succeeded.
            ScheduledFuture<?> sendTimeoutHandler = this.channel.eventLoop().schedule(() -> {
                LOG.error("Channel inactive. No Pong send within timeout.");
                pongProcessor.processError(new EbicsCommunicationException("No Pong send within timeout."));
                channel.close();
            } , transmissionTimeout, TimeUnit.SECONDS);
            pingTimeoutHandlerReference.set(sendTimeoutHandler);
        };
        this.channel.writeAndFlush(ping).addListener(timeoutListener);
        try {
            try {
                final Promise<Boolean> success = promise.sync();
                // Without this cancel, the timeout would still fire later and close a channel that
                // answered in time.
                cancelSendTimeout();
                if (!success.isSuccess()) {
                    throw new EbicsCommunicationException("Error sending ping.", success.cause());
                }
                return true;
            } catch (final InterruptedException e) {
                throw new EbicsCommunicationException("Error sending ping", e);
            }
        } finally {
            // The group is terminated on every exit path, including exceptions, before the method
            // returns.
            pongGroup.shutdownGracefully();
            pongGroup.terminationFuture().syncUninterruptibly();
        }
    }

    @Override
    public void close() {
        cancelSendTimeout();
        if (channel.isActive()) {
            channel.writeAndFlush(new CloseWebSocketFrame()).syncUninterruptibly();
        }
        channel.close();
    }

    private void cancelSendTimeout() {
        // Fetching and clearing in one atomic step means only one of two concurrent callers gets
        // the task to cancel.
        final ScheduledFuture<?> sendTimeoutHandler = this.pingTimeoutHandlerReference.getAndUpdate(x -> null);
        if (sendTimeoutHandler != null) {
            sendTimeoutHandler.cancel(true);
        }
    }
}
