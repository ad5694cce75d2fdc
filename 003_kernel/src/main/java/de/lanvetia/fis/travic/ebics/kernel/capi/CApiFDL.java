package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.FDL;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements of the C-API for the FDL order.
 *
 */
public final class CApiFDL extends CApiBase {
  private static final Log LOG = LogFactory.getLog(CApiFDL.class);

  /**
   * Prevent creation of instances of utility class.
   */
  private CApiFDL() {
  }

  /**
   * Sends FDL order to the server.
   *
   * @param dialog      information about the dialog.
   * @param parameter   order parameter.
   * @param fileFormat the requested format of the downloaded data.
   * @param countryCode the first two letters of the country code of the debit account.
   * @param order       the order of to be downloaded.
   * @param outResult   object to store result of operation.
   * @param context     field to be stored in the result. It also used to
   *                    identify callback which is bound to the current operation.
   * @return result code of operation.
   */
  public static int send(final CApiDialog dialog, final CApiOrderParameters parameter,
                         final String fileFormat, final String countryCode, final CApiOrder order,
                         final DownloadFileInfo fileInfo, final CApiResult[] outResult, final long context) {
    LOG.trace("send(...) [C-Stil] ENTER");
    if (LOG.isDebugEnabled()) {
      LOG.debug("send(...): dialog: " + dialog + "\norderParameters: " + parameter + "\norder: " + order +
                          "\noutResult: " + outResult + "\ncontext: " + context);
    }

    ServerParameters server = dialog.getServer();
    UserParameters user = dialog.getUser();
    CApiCallbacks callback = dialog.getCallbacks();
    String systemId = dialog.getSystemId();
    CApiProduct product = dialog.getProduct();
    // The four adapters share the dialog's callbacks and the given context, as in CApiDownload, so
    // native callbacks can find this FDL operation.
    Persister persister = NativeCallbacks.createPersister(callback, context);
    ProgressHandler progressHandler = NativeCallbacks.createProgressHandler(callback, context);
    Signer signer = NativeCallbacks.createSigner(callback, context);
    Decrypter decrypter = NativeCallbacks.createDecrypter(callback, context);

    int result = send(server, user, systemId, product, parameter, fileFormat, countryCode, order, persister,
            progressHandler, signer, decrypter, fileInfo, outResult);

    LOG.trace("send(...) [C-Stil] LEAVE");
    return result;
  }

  /**
   * Starts sending of FDL order to the server. It it not implements C-API for the
   * kernel.
   *
   * @param server            server parameters.
   * @param user              user parameters.
   * @param systemId          id of the system.
   * @param product           description of the product.
   * @param orderParameters   order parameters.
   * @param fileFormat the requested format of the downloaded data.
   * @param countryCode the first two letters of the country code of the debit account.
   * @param persister         the persister to be used for data storing.
   * @param progressHandler   the progress handler.
   * @param outResult         out parameter for result.
   * @return result code.
   */
  protected static int send(final ServerParameters server, final UserParameters user, final String systemId,
                            final CApiProduct product, final CApiOrderParameters orderParameters,
                            final String fileFormat, final String countryCode, final CApiOrder order, final Persister persister,
                            final ProgressHandler progressHandler, final Signer signer, final Decrypter decrypter,
                            final DownloadFileInfo fileInfo, final CApiResult[] outResult) {
    LOG.trace("send(...) [Java-Stil] ENTER");
    // Return codes: 0 means success, 1 an EbicsException, 2 an EbicsTechnicalException and 3 any
    // other Throwable. outResult[0] is always set, so outResult needs at least one slot.
    int result = CApiConstants.SENDRESULT_OK;
    try {
      // Unlike Download.create, no order type is passed, only the order attributes. fileFormat and
      // countryCode are handed over unchecked.
      FDL fdl  = FDL.create(
              server, user, order.getAttributes(), fileFormat, countryCode, persister, progressHandler, signer, decrypter);
      // The system id, product, order parameters and file info are set before send so that they
      // apply to this request.
      setSystemId(fdl, systemId);
      setProduct(fdl, product);
      setOrderParameters(fdl, orderParameters);
      setDownloadFileInfo(fdl, fileInfo);

      Result sendResult = fdl.send();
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
      LOG.fatal(Message.get("SEND_THROWABLE_AUFGETRETEN"), t);
      outResult[0] = CApiResult.create(t);
      result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
    }
    LOG.trace("send(...) [Java-Stil] LEAVE");
    return result;
  }
}
