package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.HVXOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class uploads the signature for an order which is in the waiting state for signatures
 * (HVE).
 */
public class HVE extends UploadBaseStd {

  /**
   * Log
   */
  private static final Log LOG = LogFactory.getLog(HVE.class);

  /**
   * Constructor for H003/H004
   * 
   * @param serverParams
   * @param userParams
   * @param orderId
   * @param signOrderId
   * @param signOrderType
   * @param signFileFormat
   * @param signPartnerId
   * @param orderSignature
   * @param signer
   * @throws EbicsTechnicalException
   */
  private HVE(final ServerParameters serverParams, final UserParameters userParams,
              final String orderId, final String signOrderId,
              final String signOrderType, final FileFormat signFileFormat,
              final String signPartnerId, final OrderSignature orderSignature,
              final Signer signer) throws EbicsTechnicalException {

    // The upload carries the order signature under order type "HVE" and attribute UZHNN. The
    // transfer uses the factory's empty-upload controller for these server parameters and the same
    // signer. The order to be signed is described only by the order parameters set below.
    super(serverParams, userParams, "HVE", orderId, OrderAttribute.UZHNN.toString(), orderSignature,
          ControllerFactory.getInstance(serverParams).getEmptyUploadTransactionController(serverParams,
                                                                                          signer),
          signer);

    // Partner ID of the order being signed: at most 35 characters.
    final TokenValue signPartner = ParameterValidator.createTokenValueMaxLen("signPartnerId", signPartnerId,
                                                                     User.MAX_PARTNERID_LEN, true);
    // The order type string of the signed order is validated and converted here, so an invalid
    // type fails during construction.
    final OrderType type = ParameterValidator.createOrderType("signOrderType", signOrderType);
    // Order ID of the order being signed: exactly 4 characters, e.g. "A001". orderId above is the
    // ID of this HVE upload itself.
    final TokenValue signOrder = ParameterValidator.createTokenValueExactLen("signOrderId", signOrderId,
                                                                      Order.ORDERID_LEN, true);
    // signFileFormat may be null; the overload without a file format passes null.
    setOrderParams(new HVXOrderParams(signPartner, type, signFileFormat, signOrder));
  }

  /**
   * Constructor for H005
   * 
   * @param serverParams
   * @param userParams
   * @param signOrderId
   * @param signService
   * @param signPartnerId
   * @param orderSignature
   * @param signer
   * @throws EbicsTechnicalException 
   */
  private HVE(final ServerParameters serverParams, final UserParameters userParams,
              final String signOrderId, final Service signService,
              final String signPartnerId, final OrderSignature orderSignature,
              final Signer signer) throws EbicsTechnicalException {

    // The H005 super call takes neither an orderId nor an order attribute.
    super(serverParams, userParams, "HVE", orderSignature,
          ControllerFactory.getInstance(serverParams).getEmptyUploadTransactionController(serverParams,
                                                                                          signer),
          signer);

    // Same 35-character limit on the partner ID as in the H003/H004 form.
    final TokenValue signPartner = ParameterValidator.createTokenValueMaxLen("signPartnerId", signPartnerId,
                                                                     User.MAX_PARTNERID_LEN, true);

    final TokenValue signOrder = ParameterValidator.createTokenValueExactLen("signOrderId", signOrderId,
                                                                      Order.ORDERID_LEN, true);
    // The Service replaces order type and file format of the order being signed.
    setOrderParams(new HVXOrderParams(signPartner, signService, signOrder));
  }

  /**
   * Creates an HVE for H003/H004 for the given parameters.
   * 
   * @param serverParams
   * @param userParams
   * @param orderId the ID of the order
   * @param signOrderId the ID (number) for signing another (uploaded) order
   * @param signOrderType the order type string of the order to be signed
   * @param signPartnerId the partner ID as string of the order to be signed
   * @param orderSignature the signature for the order
   * @param signer
   * @return the created instance
   * @throws EbicsTechnicalException
   */
  public final static HVE create(final ServerParameters serverParams,
                                 final UserParameters userParams, final String orderId,
                                 final String signOrderId, final String signOrderType,
                                 final String signPartnerId, final OrderSignature orderSignature,
                                 final Signer signer) throws EbicsTechnicalException {

    // Delegates with a null signFileFormat to the full H003/H004 overload.
    return create(serverParams, userParams, orderId, signOrderId, signOrderType, null, signPartnerId,
                  orderSignature, signer);
  }

  /**
   * Creates an HVE for H003/H004 for the given parameters.
   * 
   * @param serverParams
   * @param userParams
   * @param orderId the ID of the order
   * @param signOrderId the ID (number) for signing another (uploaded) order
   * @param signOrderType the order type string of the order to be signed
   * @param signFileFormat the file format of the data of the order to be signed
   * @param signPartnerId the partner ID as string of the order to be signed
   * @param orderSignature the signature for the order
   * @param signer
   * @return the created instance
   * @throws EbicsTechnicalException 
   */
  public final static HVE create(final ServerParameters serverParams,
                                 final UserParameters userParams, final String orderId,
                                 final String signOrderId, final String signOrderType,
                                 final FileFormat signFileFormat,
                                 final String signPartnerId, final OrderSignature orderSignature,
                                 final Signer signer) throws EbicsTechnicalException {

    final String methodSignature = "create(...)";

    LOG.info("create(...) ENTER");

    try {
      if (LOG.isInfoEnabled()) {
        LOG.info("PARAM ServerParameters = " + serverParams);
        LOG.info("PARAM UserParameters = " + userParams);
        LOG.info("PARAM orderId = " + orderId);
        LOG.info("PARAM signOrderid = " + signOrderId);
        LOG.info("PARAM signOrderType = " + signOrderType);
        LOG.info("PARAM signFileFormat = " + signFileFormat);
        LOG.info("PARAM signPartnerId = " + signPartnerId);
        LOG.info("PARAM orderSignature = " + orderSignature);
        LOG.info("PARAM signer = " + signer);
      }

      // check that the parameters are ok
      ParameterValidator.ensureNotNull(methodSignature, "serverParams", serverParams);
      // serverParams is checked first, so reading its server URL cannot throw a
      // NullPointerException here.
      ParameterValidator.ensureNotNull(methodSignature, "serverParams.serverUrl",
                                       serverParams.getServerUrl());
      ParameterValidator.ensureNotNull(methodSignature, "orderSignature", orderSignature);      
      ParameterValidator.ensureNotNull(methodSignature, "signer", signer);

      // check the EBICS version
      ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] {EbicsSchemaVersion.H003,
          EbicsSchemaVersion.H004}, serverParams.getEbicsVersion());

      // The constructor validates signPartnerId, signOrderType and signOrderId. Their errors arise
      // only after the null and version checks above have passed.
      final HVE hve = new HVE(serverParams, userParams, orderId, signOrderId, signOrderType,
                              signFileFormat, signPartnerId, orderSignature, signer);

      LOG.info("create(...) LEAVE");

      return hve;

    } catch (final RuntimeException e) {
      // If handleException returns, the failure is still reported as an EbicsInternalException.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Creates an HVE for H005 for the given parameters.
   * 
   * @param serverParams
   * @param userParams
   * @param signOrderId the ID (number) for signing another (uploaded) order
   * @param signService the service of the order to be signed
   * @param signPartnerId the partner ID as string of the order to be signed
   * @param orderSignature the signature for the order
   * @param signer
   * @return the created instance
   * @throws EbicsTechnicalException 
   */
  public final static HVE create(final ServerParameters serverParams,
                                 final UserParameters userParams, final String signOrderId,
                                 final Service signService, final String signPartnerId,
                                 final OrderSignature orderSignature,
                                 final Signer signer) throws EbicsTechnicalException {

    final String methodSignature = "create(...)";

    LOG.info("create(...) ENTER");

    try {
      if (LOG.isInfoEnabled()) {
        LOG.info("PARAM ServerParameters = " + serverParams);
        LOG.info("PARAM UserParameters = " + userParams);
        LOG.info("PARAM signOrderid = " + signOrderId);
        LOG.info("PARAM service = " + signService);
        LOG.info("PARAM signPartnerId = " + signPartnerId);
        LOG.info("PARAM orderSignature = " + orderSignature);
        LOG.info("PARAM signer = " + signer);
      }

      // check that the parameters are ok
      ParameterValidator.ensureNotNull(methodSignature, "serverParams", serverParams);
      ParameterValidator.ensureNotNull(methodSignature, "serverParams.serverUrl",
                                       serverParams.getServerUrl());
      ParameterValidator.ensureNotNull(methodSignature, "orderSignature", orderSignature);
      ParameterValidator.ensureNotNull(methodSignature, "signer", signer);
      // The Service is required here, because for H005 it is the only description of the signed
      // order's kind.
      ParameterValidator.ensureNotNull(methodSignature, "service", signService);

      // Only H005 is accepted; the null checks above guarantee serverParams exists when its
      // version is read.
      ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] {EbicsSchemaVersion.H005},
                                            serverParams.getEbicsVersion());

      final HVE hve = new HVE(serverParams, userParams, signOrderId, signService, signPartnerId,
                              orderSignature, signer);

      LOG.info("create(...) LEAVE");

      return hve;

    } catch (final RuntimeException e) {
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Creates an HVE (signature for a previous order upload using an orderId)
   * 
   * @param serverParams
   * @param userParams
   * @param signOrderId
   * @param signOrderType
   * @param signPartnerId
   * @param orderSignature
   * @param signer
   * @return the created instance
   * @throws EbicsTechnicalException 
   */
  public final static HVE create(final ServerParameters serverParams,
                                 final UserParameters userParams, final String signOrderId,
                                 final String signOrderType, final String signPartnerId,
                                 final OrderSignature orderSignature,
                                 final Signer signer) throws EbicsTechnicalException {
    // Delegates with a null orderId for this HVE upload.
    return create(serverParams, userParams, null, signOrderId, signOrderType, signPartnerId,
                  orderSignature, signer);
  }

  /**
   * Creates an HVE (signature for a previous order upload using an orderId).
   * 
   * @param serverParams
   * @param userParams
   * @param orderId
   * @param signOrderId
   * @param signOrderType
   * @param signPartnerId
   * @param signData
   * @param signer
   * @return the created instance
   * @throws EbicsTechnicalException 
   */
  public final static HVE create(final ServerParameters serverParams,
                                 final UserParameters userParams, final String orderId,
                                 final String signOrderId, final String signOrderType,
                                 final String signPartnerId, final byte[] signData,
                                 final Signer signer) throws EbicsTechnicalException {

    final String methodSignature = "create(...)";

    try {
      // ensure that the server parameters are ok
      ParameterValidator.ensureValidServerParameters(serverParams);
      // userParams must be non-null before its partner ID is read two statements below.
      ParameterValidator.ensureNotNull(methodSignature, "signer", signer);
      ParameterValidator.ensureNotNull(methodSignature, "signPartnerId", signPartnerId);
      ParameterValidator.ensureNotNull(methodSignature, "signData", signData);
      ParameterValidator.ensureNotNull(methodSignature, "userParams", userParams);

      // The partner ID comes from userParams, not signPartnerId. It must have at most 35
      // characters and is used when the signature is built from the signature data.
      final TokenValue partnerId = ParameterValidator.createTokenValueMaxLen("userParams.partnerId",
                                                                             userParams.getPartnerId(),
                                                                             User.MAX_PARTNERID_LEN, true);

      // signData is parsed as A004 signature data according to the server's EBICS version. The
      // call then goes through the OrderSignature overload with no file format. That path accepts
      // only H003 and H004, so this byte-array route ends in the version check for H005 servers.
      final OrderSignature orderSignature = OrderSignatureFactory.createSignatureOrderFromA004File(serverParams.getEbicsVersion(),
                                                                                                   signData,
                                                                                                   partnerId.getString());

      return create(serverParams, userParams, orderId, signOrderId, signOrderType,
                    signPartnerId, orderSignature, signer);

    } catch (final RuntimeException e) {
      // Runtime failures from the parsing above and from the nested create both end here or in the
      // nested catch. Either way they surface as handled exceptions, never as a normal return.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Creates an HVE (signature for a previous order upload using an orderId).
   * 
   * @param serverParams
   * @param userParams
   * @param signOrderId
   * @param signOrderType
   * @param signPartnerId
   * @param signData
   * @param signer
   * @return the created instance
   * @throws EbicsTechnicalException 
   */
  public final static HVE create(final ServerParameters serverParams,
                                 final UserParameters userParams, final String signOrderId,
                                 final String signOrderType, final String signPartnerId,
                                 final byte[] signData, final Signer signer) throws EbicsTechnicalException {

    // Delegates with a null orderId for this HVE upload.
    return create(serverParams, userParams, null, signOrderId, signOrderType, signPartnerId,
                  signData, signer);
  }
}
