/*
 * Read-only description of one order, covering format, account infos, execution date, amount,
 * descriptions and the four message-name parts that Service also holds.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

public interface OrderInfo {

	String getOrderFormat();
	
	TransactionAccountInfo[] getAccountInfos();
	
	Calendar getExecutionDate();
	
	TransactionAmount getAmount();
	
	Description[] getDescriptions();
	
	String getMsgNameValue();
	
	String getMsgNameVariant();
	
	String getMsgNameVersion();
	
	String getMsgNameFormat();
	
}
