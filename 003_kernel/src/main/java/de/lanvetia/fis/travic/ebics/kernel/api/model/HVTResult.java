/*
 * Extends Result with an OrderInfo array and a separate long count of order infos.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface HVTResult extends Result {

	OrderInfo[] getOrderInfos();
	
	long getNumOrderInfos();
	
}
