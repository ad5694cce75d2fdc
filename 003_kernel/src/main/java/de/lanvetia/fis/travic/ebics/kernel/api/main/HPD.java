package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HPDResult;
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
 * Download dialog for the HPD order type. Below H005 the attribute-based constructor is used,
 * otherwise the Service-based one; instances come only from create.
 */
public class HPD extends DownloadBase {

   private static final Log LOG = LogFactory.getLog(HPD.class);

   private HPD(ServerParameters server, UserParameters user, Signer signer, Decrypter decrypter)
         throws EbicsTechnicalException {
      // Pre-H005 form: passes the DZHNN attribute code.
      super(server, user, OrderType.HPD.getCode(), OrderAttribute.DZHNN.getCode(), null,
            null, signer, decrypter);
   }
   
   private HPD(ServerParameters server, Signer signer, Decrypter decrypter, UserParameters user)
         throws EbicsTechnicalException {
      // H005 and later: the cast selects the DownloadBase constructor taking a Service, and null
      // is passed as it. Parameter order differs only so both constructors can coexist.
      super(server, user, OrderType.HPD.getCode(), (Service)null, null,
            null, signer, decrypter);
   }

   /**
    * Creates a new HPD-object
    * 
    * @param server
    *           Parameters of the server to communicate with
    * @param user
    *           Parameters of the user to communicate with
    * @param signer
    *           Delegate of the electronic signer of the client
    * @param decrypter
    *           Delegate to decrypt the received data
    * @return a new HPD-object
    */
   public final static HPD create(ServerParameters server, UserParameters user, Signer signer,
         Decrypter decrypter) throws EbicsTechnicalException {

      final String methodSignature = "create(...)";
      LOG.info("create(...) ENTER");

      try {
         if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ServerParameters = " + server);
            LOG.info("PARAM UserParameters = " + user);
            LOG.info("PARAM signer = " + signer);
            LOG.info("PARAM decrypter = " + decrypter);
         }

         HPD returnHPD = null;
         
         // server is not validated before this call; a null server gives a NullPointerException
         // here, which is routed through the handler like any other runtime exception.
         if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
            returnHPD = new HPD(server, user, signer, decrypter);
         } else {
            returnHPD = new HPD(server, signer, decrypter, user);
         }
         
         LOG.info("create(...) LEAVE");
         return returnHPD;
      } catch (RuntimeException e) {
         ExceptionHandler.handleException(e);
         // Reached only if the handler returns normally; the caller still never gets null.
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }

   /**
    * Sends the HPD request and receives the HPD response.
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
   public final HPDResult send() throws EbicsException, EbicsTechnicalException {
      final String methodSignature = "send()";
      LOG.info("send() ENTER");

      try {
         @SuppressWarnings("unchecked")
         HPDResult result = (HPDResult) download();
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
    * Unlike HKD, only signer, decrypter and progress handler are passed; no persister, data store
    * or data file.
    */
   @Override
   protected final DownloadTransactionController createDownloadTransactionController() {
      return ControllerFactory.getInstance(this.getServerParameters()).getHPDTransactionController(
            this.getServerParameters(), this.getSigner(), this.getDecrypter(),
            this.getProgressHandler());
   }
}
