/*
 * Builds and sends a key-initialisation upload order that carries the user's authentication (x00)
 * and encryption (e00) public keys, then wraps the server's answer together with those keys and
 * their fingerprints. The byte-array and certificate-string overloads of create validate their raw
 * input, wrap it in PublicKeyContainer objects and delegate to the container overload, which
 * checks the server parameters and runs the private constructor. The two containers are kept as
 * the object's state: the optional timestamp setters change them, send turns them into order data,
 * and createHIAResult reads them again to build the result. Timestamps therefore only take effect
 * if set before send.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.CryptoServiceFactory;
import de.lanvetia.fis.travic.ebics.common.crypt.EbicsRsaPublicKey;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HIAResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.PublicKeyContainer;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.orderdata.OrderDataFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.HIAResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.KeyInitialisationTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HIA extends Dialog {

   private static final Log LOG = LogFactory.getLog(HIA.class);

   /**
    * Holds the caller's container by reference, so setUserAuthenticationKeyCreationTimestamp also
    * changes an object the caller passed in directly.
    */
   private final PublicKeyContainer x00KeyContainer;
   private final PublicKeyContainer e00KeyContainer;
   /**
    * Built once, at construction, so an invalid order id fails in create rather than later in
    * send.
    */
   private final TokenValue orderIdToken;

   private HIA(ServerParameters server, UserParameters user, String orderId,
         PublicKeyContainer userAuthenticationKey, PublicKeyContainer userEncryptionKey)
         throws EbicsTechnicalException {
      // Java requires this call to come first, so Dialog's own handling of server and user runs
      // before any field here is set.
      super(server, user, null);

      this.x00KeyContainer = userAuthenticationKey;
      this.e00KeyContainer = userEncryptionKey;

      // The token is created with attribute DZHNN, while send builds the pre-H005 order with
      // DZNNN. The four-argument create passes a null orderId; how null is treated is left to
      // ParameterValidator.
      this.orderIdToken =
            ParameterValidator.createUploadOrderid("orderId", orderId, server.getEbicsVersion(),
                  OrderType.HIA, OrderAttribute.DZHNN);
   }

   public static HIA create(ServerParameters server, UserParameters user, String orderId,
         PublicKeyContainer userAuthenticationKey, PublicKeyContainer userEncryptionKey)
         throws EbicsTechnicalException {
      LOG.info("create(...) [Keys] ENTER");

      try {
         if (LOG.isInfoEnabled()) {
            LOG.info("PARAM ServerParameters = " + server);
            LOG.info("PARAM UserParameters = " + user);
            LOG.info("PARAM OrderId = " + orderId);
            LOG.info("PARAM userAuthenticationKey = " + userAuthenticationKey);
            LOG.info("PARAM userEncryptionKey = " + userEncryptionKey);
         }

         // Must run before the constructor, because the constructor immediately calls
         // server.getEbicsVersion().
         ParameterValidator.ensureValidServerParameters(server);

         HIA hiaObject =
               new HIA(server, user, orderId, userAuthenticationKey, userEncryptionKey);

         LOG.info("create(...) [Keys] LEAVE");
         return hiaObject;
      } catch (RuntimeException e) {
         // A runtime failure goes to ExceptionHandler. If the handler returns without throwing,
         // the EbicsInternalException below still stops the call, so create never returns normally
         // after a runtime error.
         ExceptionHandler.handleException(e);
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }

   }

   public static HIA create(ServerParameters server, UserParameters user, String orderId,
         byte[] userAuthenticationKey, byte[] userEncryptionKey) throws EbicsTechnicalException {
      // These checks run outside any try block, so their exceptions reach the caller directly and
      // do not pass through ExceptionHandler.
      ParameterValidator
            .ensureValidKeyOrCertificate("userAuthenticationKey", userAuthenticationKey);
      ParameterValidator.ensureValidKeyOrCertificate("userEncryptionKey", userEncryptionKey);


      return HIA.create(server, user, orderId,
            new PublicKeyContainer(userAuthenticationKey),
            new PublicKeyContainer(userEncryptionKey));
   }

   public static HIA create(ServerParameters server, UserParameters user, String orderId,
         String userAuthenticationCertificate, String userEncryptionCertificate)
         throws EbicsTechnicalException {

      ParameterValidator.ensureValidX509Certificate("userAuthenticationCertificate",
            userAuthenticationCertificate);
      ParameterValidator.ensureValidX509Certificate("userEncryptionCertificate",
            userEncryptionCertificate);

      return HIA.create(server, user, orderId,
            new PublicKeyContainer(userAuthenticationCertificate),
            new PublicKeyContainer(userEncryptionCertificate));
   }

   public static HIA create(ServerParameters server, UserParameters user,
         PublicKeyContainer userAuthenticationKey, PublicKeyContainer userEncryptionKey)
         throws EbicsTechnicalException {

      // Passes a null order id, leaving the token to be derived from null inside the constructor.
      return HIA.create(server, user, null, userAuthenticationKey,
            userEncryptionKey);
   }


   public final HIAResult send() throws EbicsException, EbicsTechnicalException {
      LOG.info("send() ENTER");

      try {
         OrderDataFactory factory =
               OrderDataFactory.createOrderDataFactory(this.getServerParameters()
                     .getEbicsVersion());
         String orderData =
               factory.createHIARequestOrderData(this.x00KeyContainer, this.e00KeyContainer,
                     this.getUser());

         UploadOrder order = null;

         // Versions below H005 get an order with attribute DZNNN and the order id token. Later
         // versions use the four-argument UploadOrder with neither.
         if (ParameterValidator.ebicsVersionLowerH005(this.getServerParameters().getEbicsVersion())) {
            order =
                  new UploadOrder(OrderType.HIA, OrderAttribute.DZNNN, this.orderIdToken, null,
                        orderData.getBytes());
         } else {
            // getBytes() with no argument encodes the order data using the platform default
            // charset.
            order = new UploadOrder(OrderType.HIA, null, orderData.getBytes(), null);
         }



         // Bundles the user, the order and the simple bank parameter inherited from Dialog into
         // the unit the controller processes.
         KeyInitialisationTransaction transaction =
               new KeyInitialisationTransaction(this.getUser(), order, this.getSimpleBankParameter());

         // Get the concrete implementation of the transaction controller one will work with
         TransactionController controller =
               ControllerFactory.getInstance(this.getServerParameters()).getHIATransactionController(
                     this.getServerParameters());

         // execute is inherited from Dialog and returns the generic Result, which createHIAResult
         // then enriches with key data.
         Result result = execute(controller, transaction);

         if (LOG.isInfoEnabled()) {
            LOG.info("result = " + result);
            LOG.info("send() LEAVE");
         }

         return createHIAResult(result);
      } catch (RuntimeException e) {
         ExceptionHandler.handleException(e);
         throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
      }
   }

   /**
    * A null timestamp is logged and rejected before the container is touched, so the earlier
    * timestamp survives a failed call.
    */
   public final void setUserAuthenticationKeyCreationTimestamp(
         Calendar userAuthenticationKeyCreationTimestamp) throws EbicsParameterNullException {
      final String methodSignature = "setUserAuthenticationKeyCreationTimestamp(Calendar)";
      LOG.info("setUserAuthenticationKeyCreationTimestamp(Calendar) ENTER");
      LOG.info("userAuthenticationKeyCreationTimestamp = "
            + userAuthenticationKeyCreationTimestamp);

      if (userAuthenticationKeyCreationTimestamp == null) {
         EbicsParameterNullException ex =
               new EbicsParameterNullException("userAuthenticationKeyCreationTimestamp");
         LOG.error(methodSignature, ex);
         throw ex;
      }

      // Changes the same container that send serialises, so the new value only reaches the server
      // if set before send.
      this.x00KeyContainer.setCreationTimestamp(userAuthenticationKeyCreationTimestamp);
      LOG.info("setUserAuthenticationKeyCreationTimestamp(Calendar) LEAVE");
   }

   public final void setUserEncryptionKeyCreationTimestamp(
         Calendar userEncryptionKeyCreationTimestamp) throws EbicsParameterNullException {
      final String methodSignature = "setUserEncryptionKeyCreationTimestamp(Calendar)";
      LOG.info("setUserEncryptionKeyCreationTimestamp(Calendar) ENTER");
      LOG.info("userEncryptionKeyCreationTimestamp = " + userEncryptionKeyCreationTimestamp);

      if (userEncryptionKeyCreationTimestamp == null) {
         EbicsParameterNullException ex =
               new EbicsParameterNullException("userEncryptionKeyCreationTimestamp");
         LOG.error(methodSignature, ex);
         throw ex;
      }

      this.e00KeyContainer.setCreationTimestamp(userEncryptionKeyCreationTimestamp);
      LOG.info("setUserEncryptionKeyCreationTimestamp(Calendar) LEAVE");
   }

   /**
    * Both containers' encoded forms are parsed with createEX00PublicKey. Only the authentication
    * container decides the branch. If it has certificates, each fingerprint is taken from the
    * first certificate of its own container. Otherwise each fingerprint is the SHA-256 digest of
    * the parsed key. The result is timestamped with the current time, not the key creation time.
    */
   private HIAResult createHIAResult(Result result) {
      try {
         LOG.trace("createHIAResult(Result) ENTER");

         CryptoServiceFactory cs = CryptoServiceFactory.getInstance();

         EbicsRsaPublicKey x00Key = cs.createEX00PublicKey(this.x00KeyContainer.getEncoded());
         EbicsRsaPublicKey e00Key = cs.createEX00PublicKey(this.e00KeyContainer.getEncoded());

         if (this.x00KeyContainer.hasCertificates()) {
            return new HIAResultImpl(result, this.getUser().getUserId(), this.getUser()
                  .getPartnerId(), Calendar.getInstance(), EbicsSchemaVersion
                  .valueOf(this.getServerParameters().getEbicsVersion()), x00Key,
                  cs.getFingerprint(this.x00KeyContainer.getCertificates()[0]), e00Key,
                  cs.getFingerprint(this.e00KeyContainer.getCertificates()[0]));
         } else {
            return new HIAResultImpl(result, this.getUser().getUserId(), this.getUser()
                  .getPartnerId(), Calendar.getInstance(), EbicsSchemaVersion
                  .valueOf(this.getServerParameters().getEbicsVersion()), x00Key,
                  x00Key.getSha256Digest(), e00Key, e00Key.getSha256Digest());
         }
      } finally {
         // Sits in finally, so the leave trace is written even when parsing a key or computing a
         // fingerprint throws.
         LOG.trace("createHIAResult(Result) LEAVE");
      }
   }
}
