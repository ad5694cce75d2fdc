/*
 * Extends Result with user and partner IDs, a timestamp in two forms, and a signature version.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

public interface INIResult extends Result {

	String getUserId();
	
	String getPartnerId();
	
	Calendar getTimestamp();
	
	long getTimestampAsLong(); 
	
	String getVersionSignature(); 
	
	
}
