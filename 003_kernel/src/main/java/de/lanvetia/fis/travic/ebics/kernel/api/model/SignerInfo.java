package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.util.Calendar;

/**
 * Read-only data for one signer, holding partner and user IDs, a name, a timestamp and an
 * authorisation level string.
 */
public interface SignerInfo {

	/**
	 * The four single-letter level constants are plain Strings, and getAuthorisationLevel returns
	 * a String that its type does not limit to them.
	 */
	public static final String AUTHORISATION_LEVEL_E = "E";
	
	public static final String AUTHORISATION_LEVEL_A = "A";
	
	public static final String AUTHORISATION_LEVEL_B = "B";
	
	public static final String AUTHORISATION_LEVEL_T = "T";
	
	String getPartnerId();
	
	String getUserId();
	
	String getName();
	
	Calendar getTimestamp();
	
	String getAuthorisationLevel();
	
}
