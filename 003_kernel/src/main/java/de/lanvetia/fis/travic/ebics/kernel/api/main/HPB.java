/*
 * Runs an HPB exchange as a signed dialog. It builds an HPBTransaction from the user, the simple
 * bank parameter and optional arrays of previously known authentication and encryption
 * certificates. It then executes that transaction through a controller that is given the signer
 * and decrypter, and returns the result cast to HPBResult. One create variant leaves the
 * certificate arrays null. The other first requires the server to be on H005 and then demands
 * non-null arrays. Each constructor rejects a null decrypter with a logged
 * EbicsParameterNullException.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPBResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.HPBTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HPB extends SecureDialog {

   private static final Log LOG = LogFactory.getLog(HPB.class);

   /**
    * Kept here rather than in SecureDialog and handed straight to the controller factory in send.
    */
   private final Decrypter decrypter;
   /**
    * Null when the minimal constructor was used; passed to HPBTransaction as is, either way.
    */
   private final String[] authenticationCerfificatesOld;
   private final String[] encryptionCerfificatesOld;

   /**
    * Constructs the minimal HPBDialogRequest
    */
   private HPB(ServerParameters server, UserParameters user, Signer signer, Decrypter decrypter)
         throws EbicsTechnicalException {
      // super must come first in Java, so SecureDialog's handling of server, user and signer
      // happens before the decrypter is checked.
      super(server, user, null, signer);

      if (decrypter == null) {
         EbicsParameterNullException ex = new EbicsParameterNullException("decrypter");
         LOG.error("HPB(ServerParameters, UserParameters, Signer, Decrypter)", ex);
         throw ex;
      }

      this.decrypter = decrypter;

      // Final fields must be assigned on every constructor path, so the arrays are set to null
      // explicitly.
      authenticationCerfificatesOld = null;
      encryptionCerfificatesOld = null;
   }

   /**
    * Constructs the HPBDialogRequest with the previously known certificates
    */
   private HPB(ServerParameters server, UserParameters user, Signer signer, Decrypter decrypter,
         String[] authenticationCertificates, String[] encryptionCertificates)
         throws EbicsTechnicalException {
      super(server, user, null, signer);

      if (decrypter == null) {
         EbicsParameterNullException ex = new EbicsParameterNullException("decrypter");
         LOG.error("HPB(ServerParameters, UserParameters, Signer, Decrypter, String[], String[])",
               ex);
         throw ex;
      }

      // Only null is rejected; empty arrays are accepted and stored unchanged.
      if (authenticationCertificates == null) {
         EbicsParameterNullException ex =
               new EbicsParameterNullException("authenticationCertificates");
         LOG.error("HPB(ServerParameters, UserParameters, Signer, Decrypter, String[], String[])",
               ex);
         throw ex;
      }

      if (encryptionCertificates == null) {
         EbicsParameterNullException ex = new EbicsParameterNullException("encryptionCertificates");
         LOG.error("HPB(ServerParameters, UserParameters, Signer, Decrypter, String[], String[])",
               ex);
         throw ex;
      }

      this.decrypter = decrypter;
      // The arrays are stored by reference, so later changes the caller makes to them are seen
      // when send builds the transaction.
      this.authenticationCerfificatesOld = authenticationCertificates;
      this.encryptionCerfificatesOld = encryptionCertificates;
   }

   /**
    * Unlike HIA, this variant calls no server-parameter validation of its own and relies on the
    * superclass and the constructor checks.
    */
   public static HPB create(ServerParameters server, UserParameters user, Signer signer,
         Decrypter decrypter) throws EbicsTechnicalException {
      LOG.info("create(...) ENTER");

      try {
         if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ServerParameters = " + server);
            LOG.info("PARAM UserParameters = " + user);
            LOG.info("PARAM signer = " + signer);
            LOG.info("PARAM decrypter = " + decrypter);
         }

         HPB returnHPB = new HPB(server, user, signer, decrypter);
         LOG.info("create(...) LEAVE");
         return returnHPB;
      } catch (RuntimeException e) {
         // this method did not throw an exception -> so we have to treat it!
         ExceptionHandler.handleException(e);
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }

   /**
    * The certificate arrays are not logged, only the four common parameters.
    */
   public static HPB create(ServerParameters server, UserParameters user, Signer signer,
         Decrypter decrypter, String[] authenticationCertificatesOld, String[] encryptionCertificatesOld)
         throws EbicsTechnicalException {
      LOG.info("create(...) ENTER");

      try {
         if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ServerParameters = " + server);
            LOG.info("PARAM UserParameters = " + user);
            LOG.info("PARAM signer = " + signer);
            LOG.info("PARAM decrypter = " + decrypter);
         }

         /*
          * HPB with previously known certificates is only accepted for H005
          */
         ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsSchemaVersion.H005 },
               server.getEbicsVersion());

         // The H005 check above runs first, so for any other version these certificate null checks
         // are never reached. A null server fails at getEbicsVersion() as a RuntimeException,
         // which is then caught below.
         HPB returnHPB = new HPB(server, user, signer, decrypter, authenticationCertificatesOld, encryptionCertificatesOld);
         LOG.info("create(...) LEAVE");
         return returnHPB;
      } catch (RuntimeException e) {
         // this method did not throw an exception -> so we have to treat it!
         ExceptionHandler.handleException(e);
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }

   public final HPBResult send() throws EbicsException, EbicsTechnicalException {
      try {
         LOG.info("send() ENTER");
         // Both certificate arrays may be null here, depending on which create was used.
         HPBTransaction transaction =
               new HPBTransaction(this.getUser(), this.getSimpleBankParameter(), authenticationCerfificatesOld, encryptionCerfificatesOld);

         // Get the concrete implementation of the transaction controller one will work with
         TransactionController controller =
               ControllerFactory.getInstance(this.getServerParameters()).getHPBTransactionController(
                     this.getServerParameters(), this.getSigner(), this.decrypter);

         // If execute returns a Result that is not an HPBResult, the cast throws
         // ClassCastException, which the catch below hands to ExceptionHandler.
         HPBResult result = (HPBResult) execute(controller, transaction);
         LOG.info("result = " + result);
         LOG.info("send() LEAVE");
         return result;
      } catch (RuntimeException e) {
         // this method did not throw an exception -> so we have to treat it!
         ExceptionHandler.handleException(e);
         // Reached only if ExceptionHandler returns without throwing, so send never returns
         // normally after a runtime error.
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }
}
