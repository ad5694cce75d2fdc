package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Download;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements C-API for the kernel.
 *
 */
public final class CApiDownload extends CApiBase {
  private static final Log LOG = LogFactory.getLog(CApiDownload.class);

  /**
   * Prevent creation of instances of utility class.
   */
  private CApiDownload() {
    // empty
  }

  /**
   * Sends order to the server.
   *
   * @param dialog      information about the dialog.
   * @param orderParameter       order parameters.
   * @param order       the order of to be downloaded.
   * @param outResult   object to store result of operation.
   * @param context     field to be stored in the result. It also used to
   *                    identify callback which is bound to the current operation.
   * @return result code of operation.
   */
  public static int send(final CApiDialog dialog, final CApiOrderParameters orderParameter, final CApiOrder order, final DownloadFileInfo fileInfo,
                         final CApiResult[] outResult, final long context) {
    LOG.trace("send(...) [C-Stil] ENTER");
    // The guard avoids building the long debug string when debug logging is off.
    if (LOG.isDebugEnabled()) {
      LOG.debug("send(...): dialog: " + dialog + "\norderParameters: " + orderParameter + "\norder: " + order +
                          "\noutResult: " + outResult + "\ncontext: " + context);
    }

    ServerParameters server = dialog.getServer();
    UserParameters user = dialog.getUser();
    CApiCallbacks callback = dialog.getCallbacks();
    String systemId = dialog.getSystemId();
    CApiProduct product = dialog.getProduct();

    // All four adapters are bound to the same callbacks and context. The context tells the native
    // side which operation a callback belongs to.
    Persister persister = NativeCallbacks.createPersister(callback, context);
    ProgressHandler progressHandler = NativeCallbacks.createProgressHandler(callback, context);
    Signer signer = NativeCallbacks.createSigner(callback, context);
    Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);

    int result = send(server, user, systemId, product, orderParameter, order, persister, progressHandler, signer, decrypter, fileInfo, outResult);

    LOG.trace("send(...) [C-Stil] LEAVE");
    return result;
  }

  /**
   * Starts sending of order to the server. It it not implements C-API for the
   * kernel.
   *
   * @param server            server parameters.
   * @param user              user parameters.
   * @param systemId          id of the system.
   * @param product           description of the product.
   * @param orderParameters   order parameters.
   * @param order             kind of order.
   * @param persister         the persister to be used for data storing.
   * @param progressHandler   the progress handler.
   * @param outResult         out parameter for result.
   * @return result code.
   */
  protected static int send(final ServerParameters server, final UserParameters user, final String systemId,
                            final CApiProduct product, final CApiOrderParameters orderParameters,
                            final CApiOrder order, final Persister persister, final ProgressHandler progressHandler,
                            final Signer signer, final Decrypter decrypter, final DownloadFileInfo fileInfo,
                            final CApiResult[] outResult) {
    LOG.trace("send(...) [Java-Stil] ENTER");
    // Return codes: 0 means success, 1 an EbicsException, 2 an EbicsTechnicalException and 3 any
    // other Throwable. outResult[0] is set in every branch, so the caller always gets a result
    // object, and outResult needs at least one slot.
    int result = CApiConstants.SENDRESULT_OK;
    try {
      Download download  = Download.create(
              server, user, order.getType(), order.getAttributes(), persister, progressHandler, signer, decrypter);
      // These settings are applied after create and before send, so they take effect for this
      // transfer.
      setSystemId(download, systemId);
      setProduct(download, product);
      setOrderParameters(download, orderParameters);
      setDownloadFileInfo(download, fileInfo);

      Result sendResult = download.send();
      outResult[0] = new CApiResult(sendResult);
    } catch (EbicsException e) {
      LOG.debug(Message.get("SEND_EBICSEXCEPTION_AUFGETRETE"), e);
      outResult[0] = CApiResult.create(e);
      result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
    } catch (EbicsTechnicalException e) {
      LOG.debug(Message.get("SEND_EBICSTECHNICALEXCEPTION_A"), e);
      outResult[0] = CApiResult.create(e);
      result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
    } catch (Throwable t) {
      // Anything other than the two Ebics exceptions is logged as fatal and reported as code 3.
      LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), t);
      outResult[0] = CApiResult.create(t);
      result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
    }
    LOG.trace("send(...) [Java-Stil] LEAVE");
    return result;
  }

  /**
   * Restarts operation.
   * For information about parameters see C-API description.
   */
  public static int restart(final CApiCallbacks callbacks, final long retrieveAddress,
                            final CApiResult[] outResult, final long context) {
      LOG.trace("restart(...) [C-Stil] ENTER");
    if (LOG.isDebugEnabled()) {
      LOG.debug("restart(...): \ncallbacks: " + callbacks + "\nretrieveAddress: 0x" + Long.toHexString(retrieveAddress) +
                            "\noutResult: " + outResult + "\ncontext: " + context);
    }

    // The recovery point is rebuilt from the native address. The handlers use the same context, so
    // callbacks during the restart map to this operation.
    RecoveryPoint retrieve = NativeCallbacks.createRecoveryPoint(retrieveAddress, context);
    ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, context);
    Persister persister = NativeCallbacks.createPersister(callbacks, context);

    Signer signer = NativeCallbacks.createSigner(callbacks, context);
    Decrypter decrypter = NativeCallbacks.createDecrypter(callbacks, context);

    int result = restart(retrieve, persister, progress, signer, decrypter, outResult);
    LOG.trace("restart(...) [C-Stil] LEAVE");
    return result;
  }

  /**
   * Starts restart of order. It it not implements C-API for the kernel.
   *
   * @param recovery      the recovery point to be used.
   * @param persister     the persister to be used.
   * @param progress the progress handler
   * @param signer the signer
   * @param decrypter the decrypter
   * @param outResult     out parameter for result.
   * @return result code.
   */
  protected static int restart(final RecoveryPoint recovery, final Persister persister,
                               final ProgressHandler progress, final Signer signer, final Decrypter decrypter,
                               final CApiResult[] outResult) {
    LOG.trace("restart(...) [Java-Stil] ENTER");
    // Uses the same return codes and outResult rule as send: 0 success, 1 EbicsException, 2
    // EbicsTechnicalException, 3 anything else.
    int result = CApiConstants.SENDRESULT_OK;
    try {
      Result sendResult = Download.restart(recovery, persister, progress, signer, decrypter);
      outResult[0] = new CApiResult(sendResult);
    } catch (EbicsException e) {
      LOG.debug(Message.get("RESTART_EBICSEXCEPTION_AUFGETR"), e);
      outResult[0] = CApiResult.create(e);
      result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
    } catch (EbicsTechnicalException e) {
      LOG.debug(Message.get("RESTART_EBICSTECHNICALEXCEPTIO"), e);
      outResult[0] = CApiResult.create(e);
      result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
    } catch (Throwable t) {
      LOG.fatal(Message.get("RESTART_THROWABLE_AUFGETRETEN"), t);
      outResult[0] = CApiResult.create(t);
      result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
    }
    LOG.trace("restart(...) [Java-Stil] LEAVE");
    return result;

  }
}
