/*
 * Read-only view of one order in an HVUResult, covering type, format, ID, size, signing state and
 * counts, signer infos, originator details, extra order text and its Service.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

public interface HVUOrderDetails {

	String getOrderType();
	
	FileFormat getFileFormat();
	
	String getOrderId();
	
	long getOrderDataSize();
	
	boolean isReadyToBeSigned();
	
	int getNumSigRequired();
	
	int getNumSigDone();
	
	SignerInfo[] getSignerInfo();
	
	String getOriginatorPartnerId();
	
	String getOriginatorUserId();
	
	String getOriginatorName();
	
	Calendar getOriginatorTimeStamp();
	
	String getAdditionalOrderInfo();
	
	Service getService();
	
}
