/*
 * Top-level shape of an incoming websocket JSON message, filled by Gson and then checked by
 * validate before WebSocketMessageHandler dispatches it. MCLASS must hold exactly one entry. Its
 * NAME decides the further rules: EBICS_HAA needs PARTNERID, INFO needs INFO entries, and other
 * names need nothing more.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;

/**
 * WebSocketData, die sich im JSON-Format darstellen lassen.
 *
 */
public class WebSocketJsonData {

    /**
     * Field names are the JSON keys. MCLASS is a JSON array even though only one element is
     * accepted.
     */
    private MClass[] MCLASS;
    private String PARTNERID;
    private String USERID;
    private BtfData[] BTF;
    private String[] ORDERTYPE;
    private InfoData[] INFO;

    public WebSocketJsonData(final MClass[] mClass, final String partnerId, final String userId, final BtfData[] btf,
            final String[] orderType, final InfoData[] info) {
        super();
        this.MCLASS = mClass;
        this.PARTNERID = partnerId;
        this.USERID = userId;
        this.BTF = btf;
        this.ORDERTYPE = orderType;
        this.INFO = info;
    }

    /**
     * The checks run in this order: MCLASS present, exactly one MCLASS entry, then that entry's
     * own fields, then type-specific fields. An empty array or two entries both fail with the
     * MCLASS key.
     */
    public void validate() throws EbicsMessageFormatException {
        if (MCLASS == null) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "MCLASS"));
        }
        if (MCLASS.length != 1) {
            throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "MCLASS"));
        }
        getMclass().validate();
        if (getMclass().getNAME() == MName.EBICS_HAA) {
            if (PARTNERID == null) {
                throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "PARTNERID"));
            }
            // BTF is optional for EBICS_HAA, but when present each element must pass
            // BtfData.validate.
            if (BTF != null) {
                for (final BtfData btfData : BTF) {
                    btfData.validate();
                }
            }
        } else if (getMclass().getNAME() == MName.INFO) {
            if (INFO == null) {
                throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "INFO"));
            }
            for (final InfoData i : INFO) {
                i.validate();
            }
        }
    }

    /**
     * Returns the first MCLASS entry. This relies on validate having confirmed exactly one entry,
     * because a null or empty array would throw here.
     */
    public MClass getMclass() {
        return MCLASS[0];
    }

    public BtfData[] getBtf() {
        return BTF;
    }

    public String[] getOrderType() {
        return ORDERTYPE;
    }

    public String getPartnerId() {
        return PARTNERID;
    }

    public String getUserId() {
        return USERID;
    }

    public InfoData[] getInfo() {
        return INFO;
    }
}
