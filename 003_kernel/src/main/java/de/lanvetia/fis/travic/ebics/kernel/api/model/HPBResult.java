/*
 * Extends Result with the authentication and encryption keys as bytes, a timestamp for each,
 * certificate strings for each, and a trustworthiness flag.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

public interface HPBResult extends Result {

	byte[] getAuthenticationKey();
	
	byte[] getEncryptionKey();
	
	Calendar getTimestampAuthenticationKey();
	
	Calendar getTimestampEncryptionKey();
	
	String[] getAuthenticationCertificates();
	
	String[] getEncryptionCertificates();
	
	boolean isTrustworthy();
	
}
