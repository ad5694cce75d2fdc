package de.lanvetia.fis.travic.ebics.kernel.api.crypt;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;

/**
 * Decrypter zur Entschlüsselung von Bankdaten.
 */
public interface Decrypter {
	
    /**
     * Entschlüsselt die übergebenen Bytes.
     * 
     * @param encrypted
	 *            Zu entschlüsselnde Bytes.
     * @return Entschlüsselte Bytes.
     * @throws EbicsSecurityException Bei technischen Fehlern bei der Entschlüsselung.
     */
    byte[] decrypt(final byte[] encrypted) throws EbicsSecurityException;
}
