/*
 * Extends Result with an array of HVZOrderDetails entries.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface HVZResult extends Result {

	HVZOrderDetails[] getOrderDetails();
	
}
