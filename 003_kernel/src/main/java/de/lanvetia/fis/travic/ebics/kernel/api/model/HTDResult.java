/*
 * Extends Result with one PartnerInfo and a single UserInfo, unlike HKDResult's array.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface HTDResult extends Result {

	PartnerInfo getPartnerInfo();
	
	UserInfo getUserInfo(); 
	
}
