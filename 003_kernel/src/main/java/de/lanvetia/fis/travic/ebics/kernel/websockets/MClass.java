/*
 * Holds the single MCLASS entry of a websocket message: its type, version and timestamp.
 * WebSocketJsonData.validate requires exactly one such entry, and its NAME decides which further
 * fields are checked and which handler callback runs.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;

import java.time.Instant;

/**
 * JSON Werte der WebSocketData.
 *
 */
public class MClass {
    /**
     * NAME is null both when the key is absent and when the JSON deserializer does not recognize
     * the name.
     */
    private MName NAME;
    private String VERS;
    private Instant TIMESTAMP;

    public MClass(final MName name, final String vers, final Instant timeStamp) {
        super();
        this.NAME = name;
        this.VERS = vers;
        this.TIMESTAMP = timeStamp;
    }

    /**
     * All three values are required. They are checked in the order NAME, VERS, TIMESTAMP, so only
     * the first one missing is reported.
     */
    public void validate() throws EbicsMessageFormatException {
        if (NAME == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "NAME"));
        }
        if (VERS == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "VERS"));
        }
        if (TIMESTAMP == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "TIMESTAMP"));
        }
    }

    public MName getNAME() {
        return NAME;
    }

    public String getVERS() {
        return VERS;
    }

    public Instant getTIMESTAMP() {
        return TIMESTAMP;
    }
}
