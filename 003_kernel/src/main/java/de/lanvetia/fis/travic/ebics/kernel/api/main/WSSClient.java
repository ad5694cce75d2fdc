/*
 * Opens secure WebSocket connections that share one connection timeout and one pool of
 * message-handler threads. create checks the WebSocket license and the configured values before
 * building the client. connect validates the parameters, has WssChannelFactory connect a channel
 * whose pipeline ends in a WebSocketMessageHandler, and tracks that channel in a shared group. A
 * close listener removes each channel again and reports unexpected closes to the event handler,
 * while shutdown sets a flag so that closes it causes are only logged.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSConnection;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.WSSConnectionImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.WssChannelFactory;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;
import de.lanvetia.fis.travic.ebics.kernel.websockets.WebSocketMessageHandler;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.EventExecutorGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A WSSClient is used to create wss connections.
 * 
 */
public class WSSClient {

	private static final Log LOG = LogFactory.getLog(WSSClient.class);

	/**
	 * Set by shutdown on the caller's thread and read in handleClose on a Netty thread, hence
	 * volatile.
	 */
	private volatile boolean isShuttingDown = false;

	/**
	 * Maps the incoming messages to different threads
	 */
	private final EventExecutorGroup messageHandlerGroup;
	/**
	 * Holds the open channels; connect adds to it, handleClose removes from it, and shutdown polls
	 * it to see when all closes are done.
	 */
	private final ChannelGroup channels;

	private final WssChannelFactory channelFactory;

	/**
	 * Initializes a new WebSocket Client
	 * 
	 * @param connectionTimeoutMillis the connection timeout in milliseconds
	 * @param clientExecutorThreads the number of message handler threads
	 */
	private WSSClient(int connectionTimeoutMillis, int clientExecutorThreads) {
		// Handlers added with this group run on its threads instead of the channel's I/O event
		// loop, so a slow event handler does not stall network I/O.
		this.messageHandlerGroup = new DefaultEventExecutorGroup(clientExecutorThreads);
		this.channels = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
		this.channelFactory = new WssChannelFactory(connectionTimeoutMillis, false);

	}

	/**
	 * Creates a new client after checking the license and the configured settings.
	 * @throws EbicsTechnicalException 
	 */
	public static WSSClient create() throws EbicsTechnicalException {
		try {
			KernelConfiguration.getInstance().getLicenseManager().checkWebSocketLicense();
		} catch (RuntimeException ex) {
			ExceptionHandler.handleException(ex);
		}

		int wssClientConnectionTimeOutMillis = KernelConfiguration.getInstance()
				.getWssClientConnectionTimeOutMillis();
		int wssClientExecutorThreads = KernelConfiguration.getInstance().getWssClientExecutorThreads();

		// Only negative timeouts are rejected, so zero is passed on to the channel factory.
		if (wssClientConnectionTimeOutMillis < 0) {
			throw new EbicsIllegalParameterException("connectionTimeoutSec",
					"The connection timeout must be greater 0", String.valueOf(wssClientConnectionTimeOutMillis));
		}
		// At least one message-handler thread is required.
		if (wssClientExecutorThreads <= 0) {
			throw new EbicsIllegalParameterException("wssClientExecutorThreads",
					"The number of executor threads must be greater or equal 0",
					String.valueOf(wssClientExecutorThreads));
		}

		return new WSSClient(wssClientConnectionTimeOutMillis, wssClientExecutorThreads);
	}

	/**
	 * Opens a new wss connection.
	 * @throws EbicsTechnicalException 
	 */
	public WSSConnection connect(WSSParameter params) throws EbicsTechnicalException {
		ParameterValidator.ensureValidWSSParameters("connect", params);
		ParameterValidator.ensureNotNull("connect", "params.eventHandler", params.getEventHandler());

		try {
			WebSocketMessageHandler messageHandler = new WebSocketMessageHandler(params.getEventHandler());
			// The lambda appends the message handler as the last pipeline stage and binds it to
			// messageHandlerGroup.
			Channel channel = channelFactory
					.createChannelAndConnect(params,
							(p, pipeline) -> pipeline.addLast(messageHandlerGroup, "messageHandler", messageHandler));
			channels.add(channel);

			// Runs once when the channel closes, whatever caused the close.
			channel.closeFuture().addListener(x -> handleClose(params, messageHandler, channel));
			return new WSSConnectionImpl(channel);
		} catch (RuntimeException ex) {
			ExceptionHandler.handleException(ex);
			// Reached only if handleException returns without throwing; the method must still end
			// by returning or throwing.
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		}
	}

	private void handleClose(WSSParameter connector, WebSocketMessageHandler messageHandler, Channel ch) {
		channels.remove(ch);
		// Closes during client shutdown, or after the handler's own shutdown flag is set, are
		// expected and only logged at debug level.
		if (isShuttingDown || messageHandler.getShutdown().get()) {
			LOG.debug("Shutdown called. Connection closed");
		} else {
			connector.getEventHandler()
					.onClose(new EbicsCommunicationException("Connection closed"));
		}

	}

	/**
	 * Closes all connections and stops the message handler threads.
	 */
	public void shutdown() {
		isShuttingDown = true;
		// ask all active channels to close
		channels.forEach(ch -> {
			if (ch.isActive()) {
				ch.writeAndFlush(new CloseWebSocketFrame());
			}
		});
		// Waits at most 12 rounds of 50 ms, about 600 ms, for peers to answer the close frames;
		// handleClose empties the group as each channel closes.
		int waitingCount = 0;
		while (waitingCount < 12 && !channels.isEmpty()) {
			try {
				waitingCount++;
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once, and any remaining channels are closed below.
				waitingCount = 12;
			}
		}

		if (!channels.isEmpty()) {
			// Channels still open after the wait are closed from this side, and the call blocks
			// until they are.
			channels.close().syncUninterruptibly();
		}

		messageHandlerGroup.shutdownGracefully();
		// Blocks until all handler threads have stopped, so the listener added next fires at once
		// on the completed future.
		messageHandlerGroup.terminationFuture().syncUninterruptibly();
		messageHandlerGroup.terminationFuture().addListener(e -> LOG.info("MessageHandler is down"));
		channelFactory.shutdown();

	}

}
