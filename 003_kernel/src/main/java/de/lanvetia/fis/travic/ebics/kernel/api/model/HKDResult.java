/*
 * Extends Result with one PartnerInfo and an array of UserInfo entries.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface HKDResult extends Result {

	PartnerInfo getPartnerInfo();
	
	UserInfo[] getUserInfos(); 
	
}
