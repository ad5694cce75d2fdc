/*
 * Base for every result interface here, giving return codes, a success flag, data as bytes or
 * file, and transaction and order IDs.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.io.File;
import java.util.Calendar;

public interface Result {

	TechnicalReturnCode getTechnicalReturnCode();
	
	BankReturnCode getBankReturnCode();
	
	boolean isSuccess();
	
	byte[] getData();
	
	Calendar getTimestampBankParameter();
	
	/**
	 * The only setter in the interface, so the bank parameter timestamp is the one value callers
	 * can change after creation.
	 */
	void setTimestampBankParameter(Calendar cal);
	
	File getDataFile();

	byte[] getTransactionId(); 
	
	String getOrderId();
	
}
