/*
 * Read-only view of one order in an HVZResult, holding the HVUOrderDetails fields plus a digest,
 * signature version, amount data, availability flags and first-party details.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

public interface HVZOrderDetails {

	String getOrderType();
	
	FileFormat getFileFormat();
	
	String getOrderId();
	
	byte[] getDataDigest();
	
	String getSignatureVersion();
	
	long getOrderDataSize();
	
	boolean isReadyToBeSigned();
	
	int getNumSigRequired();
	
	int getNumSigDone();
	
	SignerInfo[] getSignerInfo();
	
	String getOriginatorPartnerId();
	
	String getOriginatorUserId();
	
	String getOriginatorName();
	
	Calendar getOriginatorTimeStamp();
	
	String getCurrency();
	
	/**
	 * Amount, credit flag and order total use boxed types, so these getters may return null where
	 * int or boolean getters cannot, and unboxing them needs a null check.
	 */
	Double getTotalAmount();
	
	Boolean isCredit();

	Long getTotalOrders();
	
	boolean isDataAvailable();
	
	boolean isDetailAvailable();
	
	String getFirstOrderPartyInfo();
	
	AccountInfo getFirstOrderAccountInfo();

	String getAdditionalOrderInfo();
	
	Service getService();
	
}
