/*
 * Extends SecurityCallback with securePinCallback, which returns the PIN for a medium as encrypted
 * bytes instead of a String. It redeclares every constant with the same value, so these fields
 * hide the inherited ones while both names resolve to equal numbers.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface SecureCallback extends SecurityCallback {

	// mögliche Stati
    int STATUS_READ                     = 0;
    int STATUS_WRITE                    = 1;
    int STATUS_ACCESS                   = 2;
    
    int STATUS_INIPIN_CHANGED           = 3;
    
    int STATUS_BEGIN_VERIFY_PIN         = 4;
    int STATUS_END_VERIFY_PIN           = 5;
    
    int STATUS_BEGIN_GENERATING_KEY     = 6;
    int STATUS_END_GENERATING_KEY       = 7;
    
    int STATUS_BEGIN_VERIFY_DIGITAL_PIN = 8; 
    int STATUS_END_VERIFY_DIGITAL_PIN   = 9; 
    
    // Anforderungen f\u00fcr Media PIN
    int MEDIA_PIN_ENTER                 = 0;
    int MEDIA_PIN_REENTER               = 1;
	int MEDIA_NEWPIN_REENTER            = 2;
	int MEDIA_NEWPIN_ENTER              = 3;

	int MEDIA_PIN_ENTER_DIGITAL_PIN     = 4;
	int MEDIA_PIN_REENTER_DIGITAL_PIN   = 5;
	int MEDIA_NEWPIN_ENTER_DIGITAL_PIN  = 6;
			
	int MEDIA_PIN_ENTER_INIPIN          = 7;

	int MEDIA_PIN_ENTER_MEDIUM          = 9;
	
	/**
	 * These overrides only restate the inherited signatures and add no behaviour.
	 */
	@Override
	void statusCallback(long status);

	@Override
	void mediaCallback(long medium);
	
	@Override
	String pinCallback(long medium);
	
	/**
	 * Liefert für den Zugriff auf das Medium einen verschlüsselten PIN.
	 */
	byte[] securePinCallback(long medium);
}
