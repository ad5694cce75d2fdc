package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTD;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * C-API Transportschicht-Operationen
 */
public final class CApiBTD extends CApiBase {
   /**
    * Log fuer diese Klasse
    */
   private static final Log LOG = LogFactory.getLog(CApiBTD.class);

   /**
    * Konstruktor zum verhindern der Instanziierung.
    */
   private CApiBTD() {
   }
 
   /**
    * C-API Operation - Führe eine EBICS BTD Transaktion durch.
    * @param dialog Dialog
    * @param orderParameters Auftragsparameter
    * @param service Service
    * @param info downloadFileInfo
    * @param outResult das Resultat.
    * @param context Zeiger auf Kontext
    * @return ein Errorcode.
    */
   public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, Service service, 
           DownloadFileInfo info, CApiResult[] outResult, long context) {
      LOG.trace("send(...) [C-Stil] ENTER");
      if (LOG.isDebugEnabled()) {
         LOG.debug("send(...): dialog: " + dialog + "\norderParameters: " + orderParameters
            + "\nservice: " + service + "\noutResult: " + outResult + "\ncontext: " + context);
      }
      // dialog is dereferenced before any try block, so a null dialog throws instead of producing
      // an error code.
      ServerParameters server = dialog.getServer();
      UserParameters user = dialog.getUser();
      CApiCallbacks callback = dialog.getCallbacks();
      String systemId = dialog.getSystemId();
      CApiProduct product = dialog.getProduct();
      // Persister, progress handler, signer and decrypter are all built from the same callback set
      // and context.
      Persister persister = NativeCallbacks.createPersister(callback, context);
      ProgressHandler progressHandler = NativeCallbacks.createProgressHandler(callback, context);
      Signer signer = NativeCallbacks.createSigner(callback, context);
      Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);
      int result = send(server, user, systemId, product, orderParameters, service, persister,
         progressHandler, signer, decrypter, info, outResult);
      LOG.trace("send(...) [C-Stil] LEAVE");
      return result;
   }

   /**
    * Implementierung der Operation - Führe eine EBICS BTD Transaktion durch.
    * @param server Server-Parameter
    * @param user User-Parameter
    * @param systemId Systemkennung für diesen Dialog.
    * @param orderParameters Auftragsparameter
    * @param product product
    * @param service Service
    * @param persister Persister
    * @param progressHandler progressHandler
    * @param signer Sicherungsobjekt fuer zu uebertragende Daten
    * @param decrypter Entschlüsselungsobjekt fuer die empfangenen Daten
    * @param info downloadFileInfo
    * @param outResult das Resultat.
    * @return ein Errorcode.
    */
   protected static int send(ServerParameters server, UserParameters user, String systemId,
      CApiProduct product, CApiOrderParameters orderParameters, Service service,
      Persister persister, ProgressHandler progressHandler, Signer signer, Decrypter decrypter,
      DownloadFileInfo info, CApiResult[] outResult) {
      LOG.trace("send(...) [Java-Stil] ENTER");
      int result = CApiConstants.SENDRESULT_OK;
      try {
         BTD btd = BTD.create(server, user, service, persister, progressHandler, signer, decrypter);
         // System ID, product, order parameters and download info are all applied before send().
         // Everything here is inside the try, so setter failures also map to the codes below.
         setSystemId(btd, systemId);
         setProduct(btd, product);
         setOrderParameters(btd, orderParameters);
         setDownloadFileInfo(btd, info);
         Result sendResult = btd.send();
         outResult[0] = new CApiResult(sendResult);
      } catch (EbicsException e) {
         LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"), e);
         // outResult[0] is filled on every path, so the caller always receives a result object
         // alongside the code. outResult must have at least one element.
         outResult[0] = CApiResult.create(e);
         result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
      } catch (EbicsTechnicalException e) {
         LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), e);
         outResult[0] = CApiResult.create(e);
         result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
      } catch (Throwable t) {
         LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), t);
         outResult[0] = CApiResult.create(t);
         result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
      }
      LOG.trace("send(...) [Java-Stil] LEAVE");
      return result;
   }
}
