/*
 * Extends Result with host capability flags as plain boolean getters, plus the host ID, institute,
 * an EbicsURL array and one EbicsVersion.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface HPDResult extends Result {

	boolean isClientDataDownloadSupported();
	
	boolean isDownloadableOrderDataSupported();
	
	String getHostID();
	
	String getInstitute();
	
	boolean isPreValidationSupported();
	
	boolean isRecoverySupported();
	
	EbicsURL[] getURLs();
	
	EbicsVersion getVersion();
	
	boolean isX509DataPersistent();
	
	boolean isX509DataSupported();
	
}
