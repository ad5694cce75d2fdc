/*
 * Builds an HVS upload job that carries a signature for an order already held by the bank. The
 * signed order is named by its partner id and order id, plus either an order type and optional
 * file format (H003/H004) or a Service (H005). Public create overloads check the arguments and the
 * server's EBICS version, then call one of two private constructors. Shorter overloads fill a
 * missing orderId or file format with null and forward to a longer one. Byte-array overloads first
 * turn A004 signature data into an OrderSignature. RuntimeExceptions go to ExceptionHandler, with
 * an EbicsInternalException as the fallback if the handler returns.
 */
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
 * <DE>
 * EBICS-Auftrag HVS (Verteilte Elektronische Unterschriften senden).
 * </DE>
 * <EN>
 * EBICS-Job HVS (Send Distributed Electronic Signatures).
 * </EN>
 */
public class HVS extends UploadBaseStd
{
    /**
     * Shared by all instances; only the public create overloads that log ENTER/LEAVE write to it.
     */
    private static final Log LOG = LogFactory.getLog(HVS.class);

    /**
     * Constructor for H003/H004. The base class gets the order signature to send. HVXOrderParams
     * gets the identity of the order being signed, which is validated after the base is built.
     */
    private HVS(ServerParameters serverParam,
                UserParameters userParams,
                String orderId,
                String signOrderId,
                String signOrderType,
                final FileFormat signFileFormat, String signPartnerId,
                OrderSignature orderSignature, Signer signer) throws EbicsTechnicalException
    {
        // Order type is fixed to "HVS" and the attribute is UZHNN's string form. The upload
        // controller is the factory's empty upload transaction controller for these server
        // parameters, built with the same signer the base receives.
        super(serverParam, userParams, "HVS", orderId, OrderAttribute.UZHNN.toString(),
                orderSignature, 
                ControllerFactory.getInstance(serverParam).getEmptyUploadTransactionController(serverParam, signer),
                signer);

        // signPartnerId may be at most User.MAX_PARTNERID_LEN long. create has already rejected
        // null, so this check is about content and length.
        TokenValue signPartner   = ParameterValidator.createTokenValueMaxLen("signPartnerId", signPartnerId, User.MAX_PARTNERID_LEN, true);
        // The order type string is turned into an OrderType here, so an unknown code fails during
        // construction, not when sending.
        OrderType  type = ParameterValidator.createOrderType("signOrderType", signOrderType);
        // Unlike the partner id, the order id must match Order.ORDERID_LEN exactly, not just stay
        // under a maximum.
        TokenValue signOrder   =  ParameterValidator.createTokenValueExactLen("signOrderId", signOrderId, Order.ORDERID_LEN, true);
        
        // signFileFormat can be null here, because the shorter create overload passes null for it.
        setOrderParams(new HVXOrderParams(signPartner, type, signFileFormat, signOrder));

    }

    /**
     * Constructor for H005. It takes no orderId and no order attribute. The Service stands in for
     * the order type and file format of the signed order.
     */
    private HVS(ServerParameters serverParam,
            UserParameters userParams,
            String signOrderid,
            Service service,
            String signPartnerId,
            OrderSignature orderSignature, Signer signer) throws EbicsTechnicalException
    {
        // This base constructor takes no order id or attribute string, unlike the H003/H004 path.
        super(serverParam, userParams, "HVS",
                orderSignature, 
                ControllerFactory.getInstance(serverParam).getEmptyUploadTransactionController(serverParam, signer),
                signer);
        
        TokenValue signPartner  = ParameterValidator.createTokenValueMaxLen("signPartnerId", signPartnerId, User.MAX_PARTNERID_LEN, true);
        TokenValue signOrder   = ParameterValidator.createTokenValueExactLen("signOrderId", signOrderid, Order.ORDERID_LEN, true);

        // The service is stored unchecked because the H005 create overload has already
        // null-checked it.
        setOrderParams(new HVXOrderParams(signPartner, service, signOrder));
    }

    /**
    * Creates an HVS object
    * @param serverParam
    * @param userParams
    * @param orderId
    * @param signOrderid
    * @param signOrderType
    * @param signPartnerId
    * @param orderSignature
    * @param signer
    * @return HVS-Objekt
    * @throws EbicsTechnicalException
    */
    public static final HVS create(ServerParameters serverParam,
                                   UserParameters userParams, String orderId,
                                   String signOrderid, String signOrderType, String signPartnerId,
                                   OrderSignature orderSignature, Signer signer) throws EbicsTechnicalException
    {
        // Same as the overload below with signFileFormat set to null, so no file format goes into
        // HVXOrderParams.
        return create(serverParam, userParams, orderId, signOrderid, signOrderType, null, signPartnerId, orderSignature, signer);
    }
    
    /**
    * Creates an HVS object
    * @param serverParam
    * @param userParams
    * @param orderId
    * @param signOrderid
    * @param signOrderType
    * @param signFileFormat
    * @param signPartnerId
    * @param orderSignature
    * @param signer
    * @return HVS-Objekt
    * @throws EbicsTechnicalException
    */
    public static final HVS create(ServerParameters serverParam,
                                   UserParameters userParams, String orderId,
                                   String signOrderid, String signOrderType, final FileFormat signFileFormat, String signPartnerId,
                                   OrderSignature orderSignature, Signer signer) throws EbicsTechnicalException
    {
        // Serves both as the log prefix and as the method label in ParameterValidator's null-check
        // messages.
        final String methodSignature = "create(...)";
        
        LOG.info(methodSignature + " ENTER");
        
        try
        {
            // Each parameter is logged only when info logging is on, so the string concatenations
            // cost nothing otherwise.
            if(LOG.isInfoEnabled())
            {
                LOG.info("PARAM ServerParameters = " + serverParam);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM orderId = " + orderId);
                LOG.info("PARAM signOrderid = " + signOrderid);
                LOG.info("PARAM signOrderType = " + signOrderType);
                LOG.info("PARAM signFileFormat = " + signFileFormat);
                LOG.info("PARAM signPartnerId = " + signPartnerId);
                LOG.info("PARAM orderSignature = " + orderSignature);
                LOG.info("PARAM signer = " + signer);
            }
            
            // Only the server parameters, signer and signPartnerId are checked here. The signed
            // order's id and type are checked in the constructor as they are converted.
            ParameterValidator.ensureValidServerParameters(serverParam);
            ParameterValidator.ensureNotNull(methodSignature, "signer", signer);
            ParameterValidator.ensureNotNull(methodSignature, "signPartnerId", signPartnerId);

            // Only H003 and H004 are accepted. An H005 server must use the Service overload, which
            // in turn accepts only H005.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsSchemaVersion.H003,
                                                                           EbicsSchemaVersion.H004},
                                                                           serverParam.getEbicsVersion());
            
            // Built only after the version check, so a server with the wrong version never gets a
            // controller from the factory.
            final HVS hvs = new HVS(serverParam, userParams, orderId,
                         signOrderid, signOrderType, signFileFormat, signPartnerId,
                                                               orderSignature, signer);
            
            LOG.info(methodSignature + " LEAVE");
            
            return hvs;
        }
        catch(final RuntimeException e)
        {
            // Any RuntimeException from validation, the factory or construction ends up here.
            ExceptionHandler.handleException(e);
            
            // Reached only if handleException returns without throwing itself.
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }
    
    /**
     * Creates an HVS object<br>
     * EBICS-Version: H005
     *
     * @param serverParam
     * @param userParams
     * @param service
     * @param signOrderid
     * @param signPartnerId
     * @param orderSignature
     * @param signer
     * @return HVS-Object
     * @throws EbicsTechnicalException
     */ 
    public static final HVS create(ServerParameters serverParam,
                                   UserParameters userParams, Service service, 
                                   String signOrderid, String signPartnerId,
                                   OrderSignature orderSignature, Signer signer) throws EbicsTechnicalException
    {
        // The same label as the other overloads, so log lines and validator messages do not show
        // which create was called.
        final String methodSignature = "create(...)";
        
        LOG.info(methodSignature + " ENTER");
        
        try
        {
            if(LOG.isInfoEnabled())
            {
                LOG.info("PARAM ServerParameters = " + serverParam);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM signOrderid = " + signOrderid);
                LOG.info("PARAM service = " + service);
                LOG.info("PARAM signPartnerId = " + signPartnerId);
                LOG.info("PARAM orderSignature = " + orderSignature);
                LOG.info("PARAM signer = " + signer);
            }
            
            // The checks run in this order: server parameters, signer, partner id, service, and
            // then the version. The first one that fails decides which error is reported.
            ParameterValidator.ensureValidServerParameters(serverParam);
            ParameterValidator.ensureNotNull(methodSignature, "signer", signer);
            ParameterValidator.ensureNotNull(methodSignature, "signPartnerId", signPartnerId);

            ParameterValidator.ensureNotNull(methodSignature, "service", service);
            // Only H005 is allowed on this path; H003 and H004 need the order-type overloads.
            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsSchemaVersion.H005},
                                                                          serverParam.getEbicsVersion());
            
            // No orderId is passed; the H005 constructor has no way to take one.
            final HVS hvs = new HVS(serverParam, userParams, signOrderid, 
                                    service, signPartnerId, orderSignature, signer);
            
            LOG.info(methodSignature + " LEAVE");
            
            return hvs;
        }
        catch(final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates an HVS object
     * @param serverParam
     * @param userParams
     * @param signOrderId
     * @param signOrderType
     * @param signPartnerId
     * @param orderSignature
     * @param signer
     * @return HVS-Object
     * @throws EbicsTechnicalException
     */ 
    public static final HVS create(ServerParameters serverParam,
                                   UserParameters userParams, String signOrderId,
                                   String signOrderType, String signPartnerId,
                                   OrderSignature orderSignature, Signer signer) throws EbicsTechnicalException
    {
        return create(serverParam, userParams, null, signOrderId, signOrderType, signPartnerId, orderSignature, signer);
    }
    
    /**
     * Creates an HVS object from A004 signature data
     * @param serverParam
     * @param params
     * @param orderId
     * @param signOrderid
     * @param signOrderType
     * @param signPartnerId
     * @param signData
     * @param signer
     * @return HVS-Object
     * @throws EbicsTechnicalException
     */
    public static final HVS create(ServerParameters serverParam,
                                   UserParameters params, String orderId,
                                   String signOrderid, String signOrderType, String signPartnerId,
                                   byte[] signData, Signer signer) throws EbicsTechnicalException
    {
        // This overload writes no ENTER/LEAVE log of its own. The delegated create at the end logs
        // all the parameters.
        final String methodSignature = "create(...)";
        
        try
        {
            ParameterValidator.ensureValidServerParameters(serverParam);
            ParameterValidator.ensureNotNull(methodSignature, "signer", signer);
            ParameterValidator.ensureNotNull(methodSignature, "signPartnerId", signPartnerId);
            // signData and params are null-checked here because both are read before delegating:
            // signData for parsing and params for its partner id.
            ParameterValidator.ensureNotNull(methodSignature, "signData", signData);
            ParameterValidator.ensureNotNull(methodSignature, "userParams", params);

            ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsSchemaVersion.H003,
                                                                           EbicsSchemaVersion.H004},
                                                                           serverParam.getEbicsVersion());
            // The signing user's own partner id, not signPartnerId, is validated against the same
            // maximum length and passed to the A004 parser.
            final TokenValue partnerId = ParameterValidator.createTokenValueMaxLen("userParams.partnerId", params.getPartnerId(), User.MAX_PARTNERID_LEN, true);
            // The A004 bytes are parsed for the server's EBICS version. That version has already
            // been limited to H003 or H004 two lines earlier.
            final OrderSignature orderSignature = OrderSignatureFactory.createSignatureOrderFromA004File(serverParam.getEbicsVersion(), signData, partnerId.getString());
            
            // The delegate runs the server, signer and version checks again and logs the
            // parameters. A RuntimeException thrown inside it is handled by the delegate's own
            // catch.
            return create(serverParam, params, orderId, signOrderid, signOrderType, signPartnerId, orderSignature, signer);
        }
        catch(final RuntimeException e)
        {
            ExceptionHandler.handleException(e);
            
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Creates an HVS object from A004 signature data
     * @param serverParam
     * @param params
     * @param signOrderid
     * @param signOrderType
     * @param signPartnerId
     * @param signData
     * @param signer
     * @return HVS-Object
     * @throws EbicsTechnicalException
     */
    public static final HVS create(ServerParameters serverParam,
                                   UserParameters params, String signOrderid,
                                   String signOrderType, String signPartnerId,
                                   byte[] signData, Signer signer) throws EbicsTechnicalException
    {
        // Passes null as orderId and delegates to the byte-array overload above.
        return create(serverParam, params, null, signOrderid, signOrderType, signPartnerId, signData, signer);
    }
    
  }
