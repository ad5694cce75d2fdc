/*
 * Completes a Netty promise when a pong arrives, or fails it. WebSocketPongHandler takes this
 * processor from a channel attribute.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;

import io.netty.util.concurrent.Promise;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Anzeige eines empfangenen Pong.
 *
 */
public class PongProcessor {

    private static final Log LOG = LogFactory.getLog(PongProcessor.class);

    private final Promise<Boolean> promise;

    public PongProcessor(final Promise<Boolean> promise) {
        this.promise = promise;
    }

    public void proccessSuccess() {
        LOG.debug("Pong sucessful");

        // trySuccess, unlike setSuccess, does not throw if the promise is already done. Only the
        // first completion has any effect.
        this.promise.trySuccess(Boolean.TRUE);
    }

    /**
     * tryFailure is ignored if the promise was already completed, for example by an earlier pong.
     */
    public void processError(final EbicsCommunicationException e) {
        LOG.debug("Pong error");
        this.promise.tryFailure(e);
    }
}
