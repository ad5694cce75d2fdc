/*
 * Upload transaction that keeps an UploadOrder and the current upload step. The step stays null
 * until setUploadStep is called.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.UploadStep;

public final class EbicsUploadTransaction extends StandardTransaction {

   private UploadStep uploadStep;

   public EbicsUploadTransaction (User user, BankParameter bankParameters,
                                  UploadOrder order) {
      super (user, bankParameters, order);
   }

   public UploadOrder getUploadOrder () {
      // Relies on the order having been given as an UploadOrder at construction.
      return (UploadOrder) getOrder ();
   }

   public UploadStep getUploadStep () {
      return this.uploadStep;
   }

   public void setUploadStep (UploadStep uploadStep) {
      this.uploadStep = uploadStep;
   }
}
