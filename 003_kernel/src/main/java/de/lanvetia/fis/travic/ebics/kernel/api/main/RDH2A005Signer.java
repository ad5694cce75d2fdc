/*
 * Signs data with the A005 procedure using the RDH2 disk's private sign key, building a new
 * InternalA005Signer on every call. Runtime failures are not wrapped and pass through unchanged,
 * and only EbicsSecurityException is declared.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA005Signer;
import de.lanvetia.fis.travic.ebics.kernel.security.RDH2DiskImpl;

public class RDH2A005Signer implements Signer {
	   private final RDH2DiskImpl disk;

	   public RDH2A005Signer (RDH2Disk rdh2Disk)
	   throws EbicsIllegalParameterException
	   {
	      if (rdh2Disk == null)
	      {
		 throw new EbicsParameterNullException ("disk");
	      }

	      // Null is rejected before this cast; any other RDH2Disk implementation fails here with
	      // ClassCastException.
	      this.disk = (RDH2DiskImpl) rdh2Disk;
	   }

	   public final byte[] sign (byte[] data)
	   throws EbicsSecurityException
	   {
	      InternalA005Signer signer = new InternalA005Signer (this.disk.getPrivateSignKey());

	      return signer.sign (data);
	   }
}
