package de.lanvetia.fis.travic.ebics.kernel.api.model;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;

/**
 * A live WebSocket connection; every operation, including close, may throw
 * EbicsCommunicationException.
 */
public interface WSSConnection {

  /**
   * Close the open WebSocket connection.
   * @throws EbicsCommunicationException
   */
  void close() throws EbicsCommunicationException;

  /**
   * Check if client has received a Pong message from the server.
   * @return true if client has received a Pong message after posting the Ping
   * message, otherwise false.
   */
  boolean ping() throws EbicsCommunicationException;

  /**
   * Like {@link #ping()} but wait at most timeout ms for the Pong message.
   * @return true if client has received a Pong message within timeout ms after
   * posting the Ping message, otherwise false.
   */
  boolean ping(int timeout) throws EbicsCommunicationException;

}
