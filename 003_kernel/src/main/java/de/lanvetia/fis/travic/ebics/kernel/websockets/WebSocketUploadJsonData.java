/*
 * Carries a message's class array, partner, user and message IDs, order data, and an optional AES
 * key and response code. validate checks these fields, and the getters hand them out; getMclass
 * reads only the first class entry, so callers should call validate first.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsMessageFormatException;

public class WebSocketUploadJsonData {
	private MClass[] MCLASS;
	private String PARTNERID;
	private String USERID;
	private String MSGID;
	private String ORDERDATA;
	private String AESKEY;
	private String RSCODE;

	/**
	 * Leaves AESKEY and RSCODE null, so an instance built here fails validate(true).
	 */
	public WebSocketUploadJsonData(MClass[] mClass, String p_partnerId, String p_userId,
			String p_msgId, String p_orderData) {
		MCLASS = mClass;
		PARTNERID = p_partnerId;
		USERID = p_userId;
		MSGID = p_msgId;
		ORDERDATA = p_orderData;
		AESKEY = null;
		RSCODE = null;
	}
	

	public WebSocketUploadJsonData(MClass[] mClass, String p_partnerId, String p_userId,
			String p_msgId, String p_orderData, String p_aesKey, String p_rsCode) {
		MCLASS = mClass;
		PARTNERID = p_partnerId;
		USERID = p_userId;
		MSGID = p_msgId;
		ORDERDATA = p_orderData;
		AESKEY = p_aesKey;
		RSCODE = p_rsCode;
	}


	/**
	 * Checks run in order and the first failure throws; ORDERDATA and AESKEY are never checked and
	 * may be null.
	 */
	public void validate(boolean response) throws EbicsMessageFormatException {
		if (MCLASS == null) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "MCLASS"));
		}
		// Exactly one class entry is accepted, so an empty array and a two-entry array both fail
		// here.
		if (MCLASS.length != 1) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "MCLASS"));
		}
		// Validates the single entry itself before its name is compared, so that entry's own
		// errors surface first.
		MCLASS[0].validate();
		if( MCLASS[0].getNAME() != MName.EBICS_UPLOAD && MCLASS[0].getNAME() != MName.EBICS_REPORT ) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS_KLASSE", MCLASS[0].getNAME().getValue()));			
		}
		if (PARTNERID == null) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "PARTNERID"));
		}
		if (USERID == null) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "USERID"));
		}
		if (MSGID == null) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "MSGID"));
		}
		
		// RSCODE is required only when response is true.
		if (response && RSCODE == null) {
			throw new EbicsMessageFormatException(Message.get("FEHLER_VALIDIERUNG_WSS", "RSCODE"));
		}
	}

	/**
	 * Throws NullPointerException if MCLASS is null and ArrayIndexOutOfBoundsException if it is
	 * empty, both of which validate rules out.
	 */
	public MClass getMclass() {
		return MCLASS[0];
	}

	public String getPartnerId() {
		return PARTNERID;
	}

	public String getUserId() {
		return USERID;
	}

	public String getMsgId() {
		return MSGID;
	}

	public String getOrderData() {
		return ORDERDATA;
	}

	public String getRsCode() {
		return RSCODE;
	}

	public String getAesKey() {
		return AESKEY;
	}
}
