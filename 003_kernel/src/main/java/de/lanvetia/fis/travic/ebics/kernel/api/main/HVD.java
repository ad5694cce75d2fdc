package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.HVXOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class retrieves the VEU (Verteilte Electronische Unterschrift = distributed electronic
 * signature) status (HVD) of an order from the bank.
 */
public class HVD extends DownloadBase {

  /**
   * Log
   */
  private static final Log LOG = LogFactory.getLog(HVD.class);

  /**
   * H003/H004 form: the order is identified by order type, optional file format and order ID under
   * order attribute DZHNN. The inputs are validated only after super has run.
   */
  private HVD(final ServerParameters serverParams, final UserParameters userParams,
              final String originatorPartnerId, final String orderType,
              final FileFormat fileFormat, final String orderId,
              final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {

    super(serverParams, userParams, OrderType.HVD.getCode(), OrderAttribute.DZHNN.getCode(),
          null, null, signer, decrypter);

    // The originator partner ID may have at most 35 characters. Validation errors report it under
    // the label "userId".
    final TokenValue originatorPartner = ParameterValidator.createTokenValueMaxLen("userId", originatorPartnerId,
                                                                     User.MAX_PARTNERID_LEN, true);
    // The order type string is validated and converted here, so an invalid type fails during
    // construction, not at send time.
    final OrderType ot = ParameterValidator.createOrderType("orderType", orderType);
    // The order ID must have exactly 4 characters: "A001" passes, while "A01" or "A0001" fail.
    final TokenValue oid = ParameterValidator.createTokenValueExactLen("orderId", orderId, Order.ORDERID_LEN, true);
    // fileFormat is passed on unchecked and is null when the create overload without a file format
    // was used.
    setOrderParams(new HVXOrderParams(originatorPartner, ot, fileFormat, oid));
  }

  private HVD(final ServerParameters serverParams, final UserParameters userParams,
              final String originatorPartnerId, final Service service,
              final String orderId, final Signer signer,
              final Decrypter decrypter) throws EbicsTechnicalException {

    // H005 form: the Service is passed to super and also into the order parameters.
    super(serverParams, userParams, OrderType.HVD.getCode(), service,
          null, null, signer, decrypter);

    final TokenValue originatorPartner = ParameterValidator.createTokenValueMaxLen("userId", originatorPartnerId,
                                                                     User.MAX_PARTNERID_LEN, true);
    final TokenValue oid = ParameterValidator.createTokenValueExactLen("orderId", orderId, Order.ORDERID_LEN, true);
    // With H005 the Service takes the place of order type and file format in the order parameters.
    setOrderParams(new HVXOrderParams(originatorPartner, service, oid));
  }

  /**
   * Creates an HVD for H003/H004 for the given server parameters, user parameters, partner ID,
   * signer, and decrypter.
   * 
   * @param serverParams the server parameters
   * @param userParams the user parameters for the partner ID
   * @param originatorPartnerId the partner ID for which data is to be received
   * @param orderType the order type
   * @param orderId the order ID of the undone file upload
   * @param signer the signer for authentication and signing the order
   * @param decrypter the decrypter for decrypting the transaction keys with the given user
   * @return the created instance
   * @throws EbicsTechnicalException
   */
  public final static HVD create(final ServerParameters serverParams,
                                 final UserParameters userParams,
                                 final String originatorPartnerId,
                                 final String orderType, final String orderId,
                                 final Signer signer,
                                 final Decrypter decrypter) throws EbicsTechnicalException {

    // Delegates with a null file format, so both H003/H004 overloads share one validation path.
    return create(serverParams, userParams, originatorPartnerId, orderType, null, orderId,
                  signer, decrypter);
  }

  /**
   * Creates an HVD for H003/H004 for the given server parameters, user parameters, partner ID,
   * signer, and decrypter.
   * 
   * @param serverParams the server parameters
   * @param userParams the user parameters for the partner ID
   * @param originatorPartnerId the partner ID for which data is to be received
   * @param orderType the order type
   * @param fileFormat the file format
   * @param orderId the order ID of the undone file upload
   * @param signer the signer for authentication and signing the order
   * @param decrypter the decrypter for decrypting the transaction keys with the given user
   * @return the created instance
   * @throws EbicsTechnicalException
   */
  public final static HVD create(final ServerParameters serverParams,
                                 final UserParameters userParams,
                                 final String originatorPartnerId,
                                 final String orderType, final FileFormat fileFormat,
                                 final String orderId, final Signer signer,
                                 final Decrypter decrypter) throws EbicsTechnicalException {

    final String methodSignature = "create(...)";

    LOG.info("create(...) ENTER");

    try {
      if (LOG.isInfoEnabled()) {
        LOG.info("PARAM ServerParameters = " + serverParams);
        LOG.info("PARAM UserParameters = " + userParams);
        LOG.info("PARAM OriginatorPartnerId = " + originatorPartnerId);
        LOG.info("PARAM OrderType = " + orderType);
        LOG.info("PARAM FileFormat = " + fileFormat);
        LOG.info("PARAM OrderId = " + orderId);
        LOG.info("PARAM Signer = " + signer);
        LOG.info("PARAM Decrypter = " + decrypter);
      }

      // check server parameters
      ParameterValidator.ensureValidServerParameters(serverParams);

      // Only H003 and H004 are accepted; H005 callers must use the Service overload. This check
      // runs after server parameter validation, so the version is read from validated parameters.
      ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] {EbicsSchemaVersion.H003,
          EbicsSchemaVersion.H004}, serverParams.getEbicsVersion());

      final HVD hvd = new HVD(serverParams, userParams, originatorPartnerId, orderType, fileFormat,
                              orderId, signer, decrypter);

      LOG.info("create(...) LEAVE");

      return hvd;

    } catch (final RuntimeException e) {
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Creates an HVD for H005 for the given server parameters, user parameters, partner ID, signer,
   * and decrypter.
   * 
   * @param serverParams the server parameters
   * @param userParams the user parameters for the partner ID
   * @param originatorPartnerId the partner ID for which data is to be received
   * @param service the service of the order
   * @param orderId the order ID of the undone file upload
   * @param signer the signer for authentication and signing the order
   * @param decrypter the decrypter for decrypting the transaction keys with the given user
   * @return the created instance
   * @throws EbicsTechnicalException
   */
  public final static HVD create(final ServerParameters serverParams,
                                 final UserParameters userParams,
                                 final String originatorPartnerId,
                                 final Service service, final String orderId,
                                 final Signer signer,
                                 final Decrypter decrypter) throws EbicsTechnicalException {

    final String methodSignature = "create(...)";

    LOG.info("create(...) ENTER");

    try {
      if (LOG.isInfoEnabled()) {
        LOG.info("PARAM ServerParameters = " + serverParams);
        LOG.info("PARAM UserParameters = " + userParams);
        LOG.info("PARAM OriginatorPartnerId = " + originatorPartnerId);
        LOG.info("PARAM Service = " + service);
        LOG.info("PARAM OrderId = " + orderId);        
        LOG.info("PARAM Signer = " + signer);
        LOG.info("PARAM Decrypter = " + decrypter);
      }

      // Here the version check runs before ensureValidServerParameters. A null serverParams
      // therefore fails with a NullPointerException at getEbicsVersion, which the catch below
      // passes to the exception handler.
      ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] {EbicsSchemaVersion.H005},
                                            serverParams.getEbicsVersion());

      // check server parameters
      ParameterValidator.ensureValidServerParameters(serverParams);
      
      // service is passed on as given; this method does not null-check it.
      final HVD hvd = new HVD(serverParams, userParams, originatorPartnerId, service,
                              orderId, signer, decrypter);

      LOG.info("create(...) LEAVE");

      return hvd;

    } catch (final RuntimeException e) {
      // If handleException returns, an EbicsInternalException is thrown, so no runtime exception
      // escapes unwrapped.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Sends the VEU status request (HVD) and returns an instance of {@link HVDResult} if successful.
   * Throws {@link EbicsException} if the EBICS server reports an EBICS-specific error or a
   * {@link EbicsTechnicalException} or {@link EbicsInternalException} in case of a communication,
   * instance validation problem etc.
   * @return the result of the request
   * @throws EbicsException
   * @throws EbicsTechnicalException
   */
  public final HVDResult send() throws EbicsException, EbicsTechnicalException {

    final String methodSignature = "send()";

    LOG.info("send() ENTER");

    try {
      // The cast relies on the HVD controller yielding an HVDResult. A mismatch surfaces as a
      // ClassCastException handled by the catch.
      final HVDResult result = (HVDResult) download();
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
    // The HVD controller receives only server parameters, signer, decrypter and progress handler.
    // There is no persister, data store or data file.
    return ControllerFactory.getInstance(getServerParameters())
        .getHVDTransactionController(getServerParameters(), getSigner(), getDecrypter(),
                                     getProgressHandler());
  }
}
