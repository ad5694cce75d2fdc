/*
 * Holds one free-text entry with its language, taken from the INFO array of an INFO websocket
 * message. WebSocketMessageHandler splits these entries into parallel lang and free arrays.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;

/**
 * Freitext-Information mit Sprachangabe.
 *
 */
public class InfoData {
    private String LANG;
    private String FREE;

    public InfoData(final String lang, final String free) {
        super();
        this.LANG = lang;
        this.FREE = free;
    }

    /**
     * Both fields are required. The error message names the missing JSON key, LANG being checked
     * before FREE.
     */
    public void validate() throws EbicsMessageFormatException {
        if (LANG == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "LANG"));
        }
        if (FREE == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "FREE"));
        }
    }

    public String getFree() {
        return FREE;
    }

    public String getLang() {
        return LANG;
    }
}
