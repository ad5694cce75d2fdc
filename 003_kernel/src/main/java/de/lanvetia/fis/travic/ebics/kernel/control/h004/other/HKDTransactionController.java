/*
 * Runs a download through HxDTransactionControllerBase and, on success, builds an HKDResultImpl
 * holding the partner information and an array of user informations read from the order data. The
 * overridden convertToFinalResult reads the order data stream, unmarshals it against the H004
 * orders schema, closes the stream on every path and passes the document to createResult.
 * createResult relies on the inherited createPartnerInfo and createUserInfos converters. A failed
 * server result is wrapped without reading any order data.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.other;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlObjectUnmarshaller;
import de.lanvetia.fis.travic.ebics.common.xmlh004.HKDResponseOrderDataType;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.model.PartnerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.HKDResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.model.ResultImpl;
import de.lanvetia.fis.travic.ebics.kernel.transport.TransportChannel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HKDTransactionController extends HxDTransactionControllerBase {

   private static final Log LOG = LogFactory
      .getLog(HKDTransactionController.class);

   /**
    * Starts a new transaction with the caller's own persister, data store and data file, all
    * handed to the base unchanged.
    */
   public HKDTransactionController(TransportChannel tc,
      Signer signer,
      Decrypter decrypter,
      Persister persister,
      ProgressHandler progress,
      DataStore dataStore,
      File dataFile) {
      super(tc, signer, decrypter, persister, progress, dataStore, dataFile);

   }

   /**
    * Builds the controller from a RecoveryPoint instead of a transport channel, data store and
    * data file.
    */
   public HKDTransactionController(RecoveryPoint recoveryPoint,
      Signer signer,
      Decrypter decrypter,
      Persister persister,
      ProgressHandler progressHandler) {
      super(recoveryPoint, signer, decrypter, persister, progressHandler);
   }

   /**
    * Final, so the result type cannot be changed by subclasses. Any IOException, including one
    * thrown by close in the finally block, becomes an UnexpectedException with the
    * UNMARSHALLING_HKD_RESPONSE message.
    */
   @Override
   final protected ResultImpl convertToFinalResult(ResultImpl serverResult) {
      LOG.trace("convertToFinalResult(Result) ENTER");
      ResultImpl returnResult;
      if (serverResult.isSuccess()) {
         try {
            InputStream inputStream = getOrderDataInputStream(serverResult);
            try {
               HKDResponseOrderDataType doc = (HKDResponseOrderDataType) new EbicsXmlObjectUnmarshaller()
                  .unmarshall(inputStream, HKDResponseOrderDataType.class,
                     true, EbicsSchemaVersion.H004.getEbicsOrdersSchemaXSD());
               returnResult = createResult(serverResult, doc);
            } finally {
               // Runs whether unmarshalling succeeds or throws, so the order data stream is always
               // released.
               inputStream.close();
            }
         } catch (IOException e) {
            throw new UnexpectedException(Message
               .get("UNMARSHALLING_HKD_RESPONSE"), e);
         }
      } else {
         // On failure the server result is kept without partner or user data.
         returnResult = new HKDResultImpl(serverResult);
      }
      LOG.trace("convertToFinalResult(Result) LEAVE");
      return returnResult;
   }

   /**
    * Takes the whole user info list, so the result carries a UserInfo array. The partner and user
    * conversions both come from the base class.
    */
   private HKDResultImpl createResult(ResultImpl serverResult,
      HKDResponseOrderDataType rod) {
      LOG.trace("createResult(Result, HKDResponseOrderDataType) ENTER");
      PartnerInfo pi = createPartnerInfo(rod.getPartnerInfo());
      UserInfo[] ui = createUserInfos(rod.getUserInfos());
      HKDResultImpl result = new HKDResultImpl(serverResult, pi, ui);
      LOG.trace("createResult(Result, HKDResponseOrderDataType) LEAVE");
      return result;
   }

}
