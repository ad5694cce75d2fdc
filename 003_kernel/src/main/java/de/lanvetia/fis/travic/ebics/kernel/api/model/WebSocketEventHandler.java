/*
 * Callbacks for a WebSocket client: two kinds of incoming message, a message format error and
 * closing. Both message callbacks receive the ping timestamp as an Instant. The first three
 * callbacks may throw EbicsDisconnectingWebSocketClientException. onClose declares no checked
 * exception and receives the communication exception as its cause.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsDisconnectingWebSocketClientException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;

import java.time.Instant;

public interface WebSocketEventHandler {

  void onEbicsHAAMessage(Instant pingTimestamp, String bankID,
      String reportText, Service[] service, String[] orderType)
      throws EbicsDisconnectingWebSocketClientException;

  void onInfoMessage(Instant pingTimestamp, String[] reportText,
      String[] orderID) throws EbicsDisconnectingWebSocketClientException;

  void onError(EbicsMessageFormatException cause)
      throws EbicsDisconnectingWebSocketClientException;

  void onClose(EbicsCommunicationException cause);

}
