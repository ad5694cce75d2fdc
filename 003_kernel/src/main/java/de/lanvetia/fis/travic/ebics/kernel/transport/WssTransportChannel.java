package de.lanvetia.fis.travic.ebics.kernel.transport;

import de.lanvetia.fis.travic.ebics.kernel.model.WssReportData;

/**
 * Transport channel for the EBICS RT communication
 * over WebSockets.
 */
public interface WssTransportChannel extends TransportChannel {


    /**
     * Receives a message from the server.
     * @return the received report data
     */
    WssReportData receiveReport();

    /**
     * Connect
     */
    void connect();
    
    /**
     * close connection
     */
    void close();    
    
}
