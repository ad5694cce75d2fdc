package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;

import io.netty.channel.ChannelPipeline;

/**
 * The concrete implementation to add stuff to the pipeline
 * for the specific operation
 */
public interface WssChannelSpecificHandlerInitializer {
    /**
     * Adds concrete handlers to the pipeline
     * @param paramters all current wss parameters
     * @param pipeline to add to
     */
    void addSpecificHandlersToPipeline(WSSParameter paramters, ChannelPipeline pipeline);    
}
