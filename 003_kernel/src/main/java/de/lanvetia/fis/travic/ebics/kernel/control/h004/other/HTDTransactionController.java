/*
 * Runs a download through HxDTransactionControllerBase and, on success, builds an HTDResultImpl
 * holding the partner information and one user information read from the order data. The
 * overridden convertToFinalResult reads the order data stream, unmarshals it against the H004
 * orders schema into HTDReponseOrderDataType, closes the stream on every path and passes the
 * document to createResult. createResult uses the inherited createPartnerInfo and createUserInfo
 * converters. A failed server result is wrapped without reading any order data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HTDReponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.HTDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HTDTransactionController extends HxDTransactionControllerBase {

   private static final Log LOG = LogFactory
      .getLog(HTDTransactionController.class);

   /**
    * Starts a new transaction with the caller's persister, data store and data file, all given to
    * the base unchanged.
    */
   public HTDTransactionController(TransportChannel tc,
      Signer signer,
      Decrypter decrypter,
      Persister persister,
      ProgressHandler progress,
      DataStore dataStore,
      File dataFile) {
      super(tc, signer, decrypter, persister, progress, dataStore, dataFile);

   }

   /**
    * Builds the controller from a RecoveryPoint rather than from a transport channel, data store
    * and file.
    */
   public HTDTransactionController(RecoveryPoint recoveryPoint,
      Signer signer,
      Decrypter decrypter,
      Persister persister,
      ProgressHandler progressHandler) {
      super(recoveryPoint, signer, decrypter, persister, progressHandler);
   }

   /**
    * Final, so subclasses keep this result type. Any IOException, including one from close in the
    * finally block, becomes an UnexpectedException with the UNMARSHALLING_HTD_RESPONSE message.
    */
   @Override
   final protected ResultImpl convertToFinalResult(ResultImpl serverResult) {
      LOG.trace("convertToFinalResult(Result) ENTER");
      ResultImpl returnResult;
      if (serverResult.isSuccess()) {
         try {
            InputStream inputStream = getOrderDataInputStream(serverResult);
            try {
               HTDReponseOrderDataType doc = (HTDReponseOrderDataType) new EbicsXmlObjectUnmarshaller()
                  .unmarshall(inputStream, HTDReponseOrderDataType.class,
                     true, EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
               returnResult = createResult(serverResult, doc);
            } finally {
               // Runs on both the normal and the throwing path, so the stream never stays open
               // after this method.
               inputStream.close();
            }
         } catch (IOException e) {
            throw new UnexpectedException(Message
               .get("UNMARSHALLING_HTD_RESPONSE"), e);
         }
      } else {
         // On failure only the server result is kept, with no partner or user data.
         returnResult = new HTDResultImpl(serverResult);
      }
      LOG.trace("convertToFinalResult(Result) LEAVE");
      return returnResult;
   }

   /**
    * Reads a single user info element, so the result carries one UserInfo where the HKD controller
    * carries an array.
    */
   private HTDResultImpl createResult(ResultImpl serverResult,
      HTDReponseOrderDataType rod) {
      LOG.trace("createResult(Result, HTDReponseOrderDataType) ENTER");
      PartnerInfo pi = createPartnerInfo(rod.getPartnerInfo());
      UserInfo ui = createUserInfo(rod.getUserInfo());
      HTDResultImpl result = new HTDResultImpl(serverResult, pi, ui);
      LOG.trace("createResult(Result, HTDReponseOrderDataType) LEAVE");
      return result;
   }

}
