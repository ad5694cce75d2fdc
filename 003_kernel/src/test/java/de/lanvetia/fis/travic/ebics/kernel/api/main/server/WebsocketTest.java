/*
 * Gets websocket credentials with the WSS order and uses them in two ways: a WSSClient connection
 * that delivers notifications, and uploads sent over the websocket. Events turns each callback
 * into one string in a blocking queue, so a test can write a file into the server's outbox or info
 * directory and wait with a timeout for the matching notification. The WSSClient is shut down in a
 * finally block, so it is released even when an assertion fails.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTUWebsocket;
import de.lanvetia.fis.travic.ebics.kernel.api.main.UploadWebsocket;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WSS;
import de.lanvetia.fis.travic.ebics.kernel.api.main.WSSClient;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSConnection;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WebSocketEventHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.EbicsBankParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** WSS credentials, the notification websocket (WSSClient) and uploads over the websocket. */
class WebsocketTest extends BankTestBase {

    /** Collects what the websocket delivers. */
    private static final class Events implements WebSocketEventHandler {
        /**
         * A blocking queue lets the test wait for an event with a timeout, and it accepts adds
         * from whichever thread delivers the callbacks.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        @Override
        public void onEbicsHAAMessage(Instant time, String bankId, String text, Service[] services, String[] orderTypes) {
            // Becomes for example "HAA [C53] [camt.053]"; with no services the list part is empty.
            received.add("HAA " + Arrays.toString(orderTypes) + " "
                + (services == null ? "" : Arrays.stream(services).map(Service::getMsgNameValue).toList()));
        }

        @Override
        public void onInfoMessage(Instant time, String[] text, String[] orderIds) {
            // Both arrays are printed in full, for example "INFO [EN] [Maintenance tonight]".
            received.add("INFO " + Arrays.toString(text) + " " + Arrays.toString(orderIds));
        }

        @Override
        public void onError(EbicsMessageFormatException cause) {
            received.add("ERROR " + cause.getMessage());
        }

        /**
         * Closing is not recorded, so close() puts nothing in the queue.
         */
        @Override
        public void onClose(EbicsCommunicationException cause) {
        }
    }

    /**
     * WSS fetches the credentials, the user id echoed back must be this subscriber's, and the
     * result plus the handler and tls() make up the connection parameters.
     */
    private static WSSParameter credentials(Subscriber s, WebSocketEventHandler events) throws Exception {
        WSSResult result = WSS.create(s.bank(), s.user, null, s.x002(), s.e002()).send();
        assertEquals(s.user.getUserId(), result.getUserId());
        return new WSSParameter(result, events, tls(), false, null, 0, null, null);
    }

    /** The client connects with the credentials of WSS, pings, and is told of new download data and of messages. */
    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void notificationsArrive(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 1).initialise();
        Events events = new Events();
        WSSClient client = WSSClient.create();
        try {
            WSSConnection connection = client.connect(credentials(s, events));
            assertTrue(connection.ping());

            // Writing a file into outbox/C53 must trigger an HAA; poll returns null after 10
            // seconds without one, which fails the comparison.
            Files.writeString(Files.createDirectories(server.dir().resolve("outbox/C53")).resolve(version + ".zip"), "statement");
            String haa = events.received.poll(10, TimeUnit.SECONDS);
            assertEquals("HAA [C53] [camt.053]", haa);

            // A file in the info directory becomes an info message.
            Files.writeString(server.dir().resolve("info").resolve(version + ".txt"), "Maintenance tonight");
            assertEquals("INFO [EN] [Maintenance tonight]", events.received.poll(10, TimeUnit.SECONDS));
            connection.close();
        } finally {
            client.shutdown();
        }
    }

    /** UploadWebsocket (H004) or BTUWebsocket (H005): the order goes over the websocket and its report comes back. */
    @ParameterizedTest
    @ValueSource(strings = {"H004", "H005"})
    void uploadOverTheWebsocket(String version) throws Exception {
        Subscriber s = new Subscriber(version, "E", 2).initialise();
        byte[] data = ("<Document>websocket " + version + "</Document>").getBytes(StandardCharsets.UTF_8);
        // The handler's events are never read here; the credentials are what the upload needs.
        WSSParameter socket = credentials(s, new Events());

        Result result;
        if ("H004".equals(version)) {
            // H004 bank parameters take the public keys from HPB, while H005 takes the first
            // authentication and encryption certificates.
            UploadWebsocket upload = UploadWebsocket.create(socket, new EbicsBankParameters(version, HOST,
                s.bankKeys.getAuthenticationKey(), s.bankKeys.getEncryptionKey()), "MSG1", "CCT", "OZHNN", s.sign(data), null,
                s.x002(), s.e002(), 10);
            upload.setData(data);
            result = upload.send();
        } else {
            BTUWebsocket upload = BTUWebsocket.create(socket, new EbicsBankParameters(version, HOST,
                s.bankKeys.getAuthenticationCertificates()[0], s.bankKeys.getEncryptionCertificates()[0]), "MSG2",
                SCT, s.sign(data), null, s.x002(), s.e002(), 10);
            upload.setData(data);
            result = upload.send();
        }

        assertArrayEquals(data, Files.readAllBytes(received(result.getOrderId())));
        // The report returned over the websocket must mention the order id the bank assigned.
        assertTrue(new String(result.getData(), StandardCharsets.UTF_8).contains(result.getOrderId()));
    }
}
