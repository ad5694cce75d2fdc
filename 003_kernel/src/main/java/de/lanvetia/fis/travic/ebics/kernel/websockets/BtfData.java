/*
 * Holds one Business Transaction Format entry from a websocket JSON message. Gson fills it as an
 * element of the BTF array in WebSocketJsonData. WebSocketMessageHandler later copies its eight
 * strings, in constructor order, into a Service. Only SERVICE and MSGNAME are checked by validate.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;

/**
 * Business Transaction Format (BTF) einer Nachricht.
 *
 */
public class BtfData {
    /**
     * The upper-case field names are the JSON keys. Gson maps fields by their exact names, so
     * renaming a field breaks parsing of that key.
     */
    String SERVICE;
    String SCOPE;
    String OPTION;
    String CONTTYPE;
    String MSGNAME;
    String VARIANT;
    String VERSION;
    String FORMAT;

    public BtfData(final String service, final String scope, final String option, final String conttype,
            final String msgName, final String variant, final String version, final String format) {
        super();
        this.SERVICE = service;
        this.SCOPE = scope;
        this.OPTION = option;
        this.CONTTYPE = conttype;
        this.MSGNAME = msgName;
        this.VARIANT = variant;
        this.VERSION = version;
        this.FORMAT = format;
    }

    /**
     * Only SERVICE and MSGNAME are required. SCOPE, OPTION, CONTTYPE, VARIANT, VERSION and FORMAT
     * may stay null. A missing field is reported by its JSON key name through the
     * FEHLER_VALIDIERUNG_WSS message.
     */
    public void validate() throws EbicsMessageFormatException {
        if (SERVICE == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "SERVICE"));
        }
        if (MSGNAME == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "MSGNAME"));
        }
    }

    public String getService() {
        return SERVICE;
    }

    public String getScope() {
        return SCOPE;
    }

    public String getOption() {
        return OPTION;
    }

    public String getConttype() {
        return CONTTYPE;
    }

    public String getMsgName() {
        return MSGNAME;
    }

    public String getVariant() {
        return VARIANT;
    }

    public String getVersion() {
        return VERSION;
    }

    public String getFormat() {
        return FORMAT;
    }
}
