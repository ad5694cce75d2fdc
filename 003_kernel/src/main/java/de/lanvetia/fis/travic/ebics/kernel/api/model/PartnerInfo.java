/*
 * Groups address, bank info, customer account infos and AuthOrderInfo entries.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface PartnerInfo {

	AdressInfo getAdressInfo(); 
	
	BankInfo getBankInfo();
	
	CustomerAccountInfo[] getAccountInfos();
	
	AuthOrderInfo[] getOrderInfos();
	
}
