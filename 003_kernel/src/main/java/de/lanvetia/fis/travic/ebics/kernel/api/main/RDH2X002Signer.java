/*
 * Makes X002 signatures from an RDH2 disk using the disk's private decryption key, converted to an
 * EX00 private key, and not the private sign key that the A00x signers use.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalX002Signer;
import de.lanvetia.fis.travic.ebics.kernel.security.RDH2DiskImpl;

public class RDH2X002Signer implements Signer {
	private final RDH2DiskImpl disk;

	public RDH2X002Signer (RDH2Disk rdh2Disk)
		throws EbicsIllegalParameterException
	{
		if (rdh2Disk == null)
		{
			throw new EbicsParameterNullException ("disk");
		}

		// Null is rejected before the cast; other RDH2Disk implementations fail here with
		// ClassCastException.
		this.disk = (RDH2DiskImpl) rdh2Disk;
	}

	public final byte[] sign (byte[] data) throws EbicsSecurityException
	{
		// A new key object and InternalX002Signer are created on every call, so the disk is asked
		// for the key each time and nothing is kept between calls.
		InternalX002Signer signer = new InternalX002Signer (CryptoServiceFactory.getInstance().createEX00PrivateKey (this.disk.getPrivateDecryptionKey()));

		return signer.sign (data);
	}
}
