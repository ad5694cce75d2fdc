/*
 * Abstraction for sending one EBICS request stream to the server and getting back the response
 * stream; implementations must be Serializable.
 */
package de.lanvetia.fis.travic.ebics.kernel.transport;

import java.io.InputStream;
import java.io.Serializable;

public interface TransportChannel extends Serializable {

    /**
     * Sends an EBICS client message to the server and returns the response.
     * 
     * @param requestMessage request message to be sent to the EBICS server.
     * @return response message from the EBICS server.
     */
    public InputStream send(InputStream requestMessage);

}
