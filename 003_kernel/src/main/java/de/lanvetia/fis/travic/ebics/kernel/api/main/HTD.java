package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HTDResult;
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
 * This class implements the EBICS-Auftrag HTD (retrieve bank customer information), which is used to retrieve user
 * information from the bank server.
 */
public class HTD extends DownloadBase {

  /**
   * Log
   */
  private static final Log LOG = LogFactory.getLog(HTD.class);
  
  /**
   * Constructor for H003/H004
   * 
   * @param serverParams
   * @param userParams
   * @param signer
   * @param decrypter
   * @throws EbicsTechnicalException
   */
  private HTD(final ServerParameters serverParams, final UserParameters userParams,
      final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {
    // Versions below H005 identify the order by an order attribute, DZHNN here, and pass no
    // Service.
    super(serverParams, userParams, OrderType.HTD.getCode(), OrderAttribute.DZHNN.getCode(),
        null, null, signer, decrypter);
  }

  /**
   * Constructor for H005
   * 
   * @param serverParams
   * @param signer
   * @param decrypter
   * @param userParams
   * @throws EbicsTechnicalException
   */
  private HTD(final ServerParameters serverParams, final Signer signer, final Decrypter decrypter,
      final UserParameters userParams) throws EbicsTechnicalException {
    // The cast picks the super constructor that takes a Service instead of a String order
    // attribute. A bare null would make the call ambiguous. H005 sends no Service for HTD.
    super(serverParams, userParams, OrderType.HTD.getCode(), (Service)null, null, null, signer,
        decrypter);
  }

  /**
   * Creates an HTD for the given server parameters, user parameters, signer, and decrypter.
   * 
   * @param serverParams the server parameters
   * @param userParams the user parameters
   * @param signer the signer for authentication
   * @param decrypter the decrypter for decrypting the transaction keys
   * @return the created instance
   * @throws EbicsTechnicalException
   */
  public static HTD create(final ServerParameters serverParams, final UserParameters userParams,
      final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {

    final String methodSignature = "create(...)";

    LOG.info("create(...) ENTER");

    try {

      if (LOG.isInfoEnabled()) {
        LOG.info("PARAM ServerParameters = " + serverParams);
        LOG.info("PARAM UserParameters = " + userParams);
        LOG.info("PARAM Signer = " + signer);
        LOG.info("PARAM Decrypter = " + decrypter);
      }

      // check that the server parameters are ok
      ParameterValidator.ensureValidServerParameters(serverParams);
      HTD htd;
      // Server parameters are validated just above, before the version is read from them. Below
      // H005 the order-attribute constructor is used, otherwise the Service one. The two private
      // constructors differ only in parameter order, and that order alone selects between them.
      if (ParameterValidator.ebicsVersionLowerH005(serverParams.getEbicsVersion())) {
        htd = new HTD(serverParams, userParams, signer, decrypter);

      }
      else {
        htd = new HTD(serverParams, signer, decrypter, userParams);
      }
      LOG.info("create(...) LEAVE");

      return htd;

    } catch (final RuntimeException e) {
      // If handleException returns instead of throwing, the RuntimeException still ends as an
      // EbicsInternalException. create never returns normally after a runtime failure.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Sends the user information retrieval request and returns an instance of {@link HTDResult} if
   * successful. Throws {@link EbicsException} if the EBICS server reports an EBICS-specific error
   * or a {@link EbicsTechnicalException} or {@link EbicsInternalException} in case of a
   * communication, instance validation problem etc.
   * 
   * @return the result, or throws an exception if an error has occurred
   * @throws EbicsException
   * @throws EbicsTechnicalException
   */
  public final HTDResult send() throws EbicsException, EbicsTechnicalException {

    final String methodSignature = "send()";

    LOG.info("send() ENTER");

    try {
      // The cast relies on the HTD controller yielding an HTDResult. A ClassCastException lands in
      // the catch below like any other runtime failure.
      final HTDResult result = (HTDResult) download();
      LOG.info("result = " + result);
      LOG.info("send() LEAVE");
      return result;
    } catch (final RuntimeException e) {
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see DownloadBase#createDownloadTransactionController()
   */
  @Override
  protected final DownloadTransactionController createDownloadTransactionController() {
    // A controller is built from the current getters each time it is requested. HTD hands over
    // persister, data store and data file, which the HVD controller does not get.
    return ControllerFactory.getInstance(getServerParameters()).getHTDTransactionController(
        getServerParameters(), getSigner(), getDecrypter(), getPersister(), getProgressHandler(),
        getDataStore(), getDataFile());
  }
}
