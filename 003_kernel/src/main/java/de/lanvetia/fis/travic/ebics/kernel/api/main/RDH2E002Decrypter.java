/*
 * Decrypts data with the RDH2 disk's private decryption key. Each decrypt call turns that key into
 * an EX00 private key through CryptoServiceFactory and hands it to a new InternalE00Decrypter.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RDH2Disk;
import de.lanvetia.fis.travic.ebics.kernel.control.base.InternalE00Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.security.RDH2DiskImpl;

public final class RDH2E002Decrypter implements Decrypter {

   public RDH2E002Decrypter (RDH2Disk disk)
      throws EbicsIllegalParameterException
   {
      // Casting null succeeds in Java, so a null disk still reaches the check below. A
      // non-RDH2DiskImpl disk fails first with ClassCastException.
      this.disk = (RDH2DiskImpl) disk;

      if (disk == null)
      {
         throw new EbicsParameterNullException ("disk");
      }
   }

   public byte[] decrypt (byte[] encryptedData)
      throws EbicsSecurityException
   {
      InternalE00Decrypter decrypter =
         new InternalE00Decrypter (CryptoServiceFactory.getInstance().createEX00PrivateKey (this.disk.getPrivateDecryptionKey()));

      return decrypter.decrypt (encryptedData);
   }

   private final RDH2DiskImpl disk;
}
