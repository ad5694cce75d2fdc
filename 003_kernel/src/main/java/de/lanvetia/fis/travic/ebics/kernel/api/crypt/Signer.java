package de.lanvetia.fis.travic.ebics.kernel.api.crypt;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;

/**
 * Signer zum Erzeugen elektronischer Unterschriften.
 */
public interface Signer {

    /**
     * Erzeugt die elektronische Unterschrift unter die übergebenen Bytes.
     * 
     * @param bytes
	 *            Zu unterschreibende Bytes.
     * @return Elektronische Unterschrift.
     * @throws EbicsTechnicalException Bei technischen Fehlern bei der Signaturbildung.
     */
    byte[] sign(final byte[] bytes) throws EbicsTechnicalException;
}
