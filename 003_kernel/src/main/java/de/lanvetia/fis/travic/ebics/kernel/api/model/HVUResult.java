/*
 * Extends Result with an array of HVUOrderDetails entries.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface HVUResult extends Result {

	HVUOrderDetails[] getOrderDetails();
}
