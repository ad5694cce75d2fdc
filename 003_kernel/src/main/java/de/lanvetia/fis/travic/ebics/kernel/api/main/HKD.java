package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HKDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Download dialog for the HKD order type. Which constructor is used depends on the server's EBICS
 * version; instances come only from create.
 */
public class HKD extends DownloadBase {

   private static final Log LOG = LogFactory.getLog(HKD.class);

   /**
    * C'tor.
    * 
    * @param server
    *           Parameters of the server to communicate with
    * @param user
    *           Parameters of the user to communicate with
    * @param signer
    *           Delegate of the electronic signer of the client
    * @param decrypter
    *           Delegate to decrypt the received data
    */
   private HKD(ServerParameters server, UserParameters user, Signer signer, Decrypter decrypter)
         throws EbicsTechnicalException {
      // Pre-H005 form: the order type and the DZHNN attribute are passed as codes.
      super(server, user, OrderType.HKD.getCode(), OrderAttribute.DZHNN.getCode(), null, null,
            signer, decrypter);
   }

   /**
    * C'tor.
    * 
    * @param server
    *           Parameters of the server to communicate with
    * @param user
    *           Parameters of the user to communicate with
    * @param signer
    *           Delegate of the electronic signer of the client
    * @param decrypter
    *           Delegate to decrypt the received data
    */
   private HKD(ServerParameters server, Signer signer, Decrypter decrypter, UserParameters user)
         throws EbicsTechnicalException {
      // H005 and later: no order attribute. The cast selects the DownloadBase constructor taking a
      // Service in this position, and null is passed as that Service. The parameter order differs
      // from the other constructor only so both can coexist.
      super(server, user, OrderType.HKD.getCode(), (Service) null,
            null, null, signer, decrypter);
   }

   /**
    * Creates a new HKD-object
    * 
    * @param server
    *           Parameters of the server to communicate with
    * @param user
    *           Parameters of the user to communicate with
    * @param signer
    *           Delegate of the electronic signer of the client
    * @param decrypter
    *           Delegate to decrypt the received data
    * @return a new HKD-object
    */
   public static HKD create(ServerParameters server, UserParameters user, Signer signer,
         Decrypter decrypter) throws EbicsTechnicalException {
      LOG.info("create(...) ENTER");

      try {
         if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ServerParameters = " + server);
            LOG.info("PARAM UserParameters = " + user);
            LOG.info("PARAM signer = " + signer);
            LOG.info("PARAM decrypter = " + decrypter);
         }

         // Validated first because the version check below reads the EBICS version from server.
         ParameterValidator.ensureValidServerParameters(server);

         HKD returnHKD;
         
         // Below H005 the attribute-based constructor is used, otherwise the Service-based one.
         if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
            returnHKD = new HKD(server, user, signer, decrypter);
         } else {
            returnHKD = new HKD(server, signer, decrypter, user);
         }
         
         LOG.info("create(...) LEAVE");
         return returnHKD;
      } catch (RuntimeException e) {
         // this method did not throw an exception -> so we have to treat it!
         ExceptionHandler.handleException(e);
         // Reached only if the handler returns normally; the caller still never gets null.
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }

   /**
    * Sends the HKD request and receives the HKD response.
    * <p>
    * This transport function communicates with the server and returns a "protocol specific" data
    * structure of the library according to the order types definition.
    * 
    * @return The data structure of the library according to the order types definition, embedded in
    *         a data structure for results.
    * @throws EbicsException
    *            EBICS functional/technical error was returned by the server.
    * @throws EbicsTechnicalException
    *            A runtime exception occurred. No order has been placed.
    */
   public final HKDResult send() throws EbicsException, EbicsTechnicalException {
      LOG.info("send() ENTER");

      try {
         @SuppressWarnings("unchecked")
         HKDResult result = (HKDResult) download();

         LOG.info("result = " + result);
         LOG.info("send() LEAVE");
         return result;
      } catch (RuntimeException e) {
         // this method did not throw an exception -> so we have to treat it!
         ExceptionHandler.handleException(e);
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }

   /**
    * Supplies the controller for this dialog. HKD passes persister, data store and data file in
    * addition to signer, decrypter and progress handler.
    */
   @Override
   protected final DownloadTransactionController createDownloadTransactionController() {
      return ControllerFactory.getInstance(this.getServerParameters()).getHKDTransactionController(
            this.getServerParameters(), this.getSigner(), this.getDecrypter(), this.getPersister(),
            this.getProgressHandler(), this.getDataStore(), this.getDataFile());
   }
}
