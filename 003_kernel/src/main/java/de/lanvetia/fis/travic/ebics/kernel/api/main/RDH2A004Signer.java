/*
 * Signs data with the A004 procedure using the private sign key of an RDH2 disk. Each sign call
 * builds a fresh InternalA004Signer, so the object holds nothing but the disk reference. Unlike
 * the A005 and A006 signers, it passes runtime failures to ExceptionHandler.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalA004Signer;
import de.lanvetia.fis.travic.ebics.kernel.security.RDH2DiskImpl;

public class RDH2A004Signer implements Signer {

   private final RDH2DiskImpl disk;

   public RDH2A004Signer (RDH2Disk rdh2Disk)
      throws EbicsIllegalParameterException
   {
      if (rdh2Disk == null)
      {
         throw new EbicsParameterNullException ("disk");
      }

      // The null check runs first; any RDH2Disk that is not an RDH2DiskImpl then fails this cast
      // with ClassCastException.
      this.disk = (RDH2DiskImpl) rdh2Disk;
   }

   public final byte[] sign (byte[] data)
      throws EbicsTechnicalException
   {
      try
      {
         InternalA004Signer signer = new InternalA004Signer (this.disk.getPrivateSignKey());

         return signer.sign (data);
      }
      catch (RuntimeException ex)
      {
         // If handleException returns normally, the failure is rethrown as an
         // EbicsInternalException that keeps the original exception as its cause.
         ExceptionHandler.handleException (ex);

         throw new EbicsInternalException (Message.get ("FEHLER_IM_EXCEPTIONHANDLER_NIC"), ex);
      }
   }
}
