/*
 * Builds and runs an HVT download job, which fetches transaction details of an order named by
 * originator partner id and order id. The order is also named by either an order type and optional
 * file format (H003/H004) or a Service (H005). The create overloads log their inputs and call a
 * private constructor. That constructor passes the HVT order type to DownloadBase and collects the
 * validated ids, fetch limit and offset, and any extra EbicsParameters into HVTOrderParams. send()
 * runs the inherited download(), which gets its controller from
 * createDownloadTransactionController. That method passes completeOrderData and the
 * returnResponseOrderDataXml flag to the factory. The static checkRestart and restart methods work
 * only from a RecoveryPoint. restart turns error return codes into exceptions.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.EbicsParameter;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVTResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.HVTOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Instances hold request settings; the transfer itself happens in send() through the DownloadBase
 * machinery.
 */
public class HVT extends DownloadBase
{
    /**
     * Standard LOGGER
     */
    private static final Log LOG = LogFactory.getLog(HVT.class);

    /**
     * Flag CompleteOrderData
     */
    private final boolean   completeOrderData;

    /**
     * Flag Rückgabe ResponseOrderDataXml<br>
     * Default: false
     */
    private boolean returnResponseOrderDataXml = false;

    /**
     * Constructor
     * @param serverParam
     * @param userParams
     * @param originatorPartnerId
     * @param orderType
     * @param fileFormat
     * @param orderId
     * @param completeOrderData
     * @param fetchLimit
     * @param fetchOffset
     * @param parameters
     * @param persister
     * @param progress
     * @param signer
     * @param decrypter
     * @throws EbicsTechnicalException
     */
    private HVT(ServerParameters serverParam,
                UserParameters userParams,
                String  originatorPartnerId,
                String  orderType,
                FileFormat fileFormat,
                String  orderId,
                boolean completeOrderData,
                long fetchLimit, long fetchOffset, EbicsParameter[] parameters,
                Persister persister,
                ProgressHandler progress,
                Signer signer,
                Decrypter decrypter) throws EbicsTechnicalException
    {
        // The order type is HVT's code and the attribute is DZHNN's code, both given as code
        // strings.
        super(serverParam, userParams, OrderType.HVT.getCode(), OrderAttribute.DZHNN.getCode(),
              persister,
              progress,
              signer,
              decrypter);

        // Originator partner id is checked against User.MAX_PARTNERID_LEN, order type is parsed,
        // and the order id must have exactly Order.ORDERID_LEN characters. A failure in any of
        // them stops construction before setOrderParams runs.
        TokenValue opid = ParameterValidator.createTokenValueMaxLen("originatorPartnerId", originatorPartnerId, User.MAX_PARTNERID_LEN, true);
        OrderType  ot   = ParameterValidator.createOrderType("orderType", orderType);
        TokenValue oid  = ParameterValidator.createTokenValueExactLen("orderId", orderId, Order.ORDERID_LEN, true);

        // fetchLimit and fetchOffset are passed through unchanged; this constructor does not check
        // their range.
        HVTOrderParams params = new HVTOrderParams(opid, ot, fileFormat, oid, completeOrderData, fetchLimit, fetchOffset);

        // A null array means no extra parameters. Otherwise each element is added in array order,
        // including any null element, which goes to addParameter as is.
        if (parameters != null)
        {
            for (int i = 0; i < parameters.length; i++)
            {
                params.addParameter(parameters[i]);
            }
        }

        // Must run before send(), because the download reads the order parameters from the base.
        setOrderParams(params);

        // Kept in a field as well as in the order parameters because
        // createDownloadTransactionController passes it directly to the factory.
        this.completeOrderData = completeOrderData;
    }

    
    /**
     * Constructor<br>
     * EBICS-Version: H005
     *
     * @param serverParam
     * @param userParams
     * @param originatorPartnerId
     * @param service
     * @param orderId
     * @param completeOrderData
     * @param fetchLimit
     * @param fetchOffset
     * @param parameters
     * @param persister
     * @param progress
     * @param signer
     * @param decrypter
     * @throws EbicsTechnicalException
     */
    private HVT(ServerParameters serverParam,
                UserParameters userParams,
                String originatorPartnerId,
                Service  service,
                String orderId,
                boolean completeOrderData,
                long fetchLimit,
                long fetchOffset, 
                EbicsParameter[] parameters,
                Persister persister,
                ProgressHandler progress,
                Signer signer,
                Decrypter decrypter) throws EbicsTechnicalException
    {
        // The H005 base constructor takes the Service instead of an order attribute code.
        super(serverParam, userParams, OrderType.HVT.getCode(), 
              service,
              persister,
              progress,
              signer,
              decrypter);

        // Same id checks as the H003/H004 constructor. The order type is gone because the service
        // names the order kind.
        TokenValue opid = ParameterValidator.createTokenValueMaxLen("originatorPartnerId", originatorPartnerId, User.MAX_PARTNERID_LEN, true);
        TokenValue oid  = ParameterValidator.createTokenValueExactLen("orderId", orderId, Order.ORDERID_LEN, true);

        // This HVTOrderParams form has no file format; the service takes its place.
        HVTOrderParams params = new HVTOrderParams(opid, service, oid, completeOrderData, fetchLimit, fetchOffset);

        // Same handling as above: a null array adds nothing, and elements are added in order.
        if (parameters != null)
        {
            for (int i = 0; i < parameters.length; i++)
            {
                params.addParameter(parameters[i]);
            }
        }

        setOrderParams(params);

        this.completeOrderData = completeOrderData;
    }
    
    /**
     * Creates an HVT object
     * @param serverParam
     * @param userParams
     * @param originatorPartnerId
     * @param orderType
     * @param orderId
     * @param completeOrderData
     * @param fetchLimit
     * @param fetchOffset
     * @param parameters
     * @param persister
     * @param progress
     * @param signer
     * @param decrypter
     * @return HVT-Object
     * @throws EbicsTechnicalException
     */
    public static HVT create(ServerParameters serverParam,
                             UserParameters userParams,
                             String originatorPartnerId,
                             String orderType,
                             String orderId,
                             boolean completeOrderData,
                             long fetchLimit, long fetchOffset, EbicsParameter[] parameters,
                             Persister persister,
                             ProgressHandler progress,
                             Signer signer,
                             Decrypter decrypter) throws EbicsTechnicalException
    {
        // Passes null for fileFormat, so HVTOrderParams gets no file format.
        return create(serverParam, userParams, originatorPartnerId, orderType, null, orderId, completeOrderData, fetchLimit, fetchOffset, parameters, persister, progress, signer, decrypter);
    }
    
    /**
     * Creates an HVT object
     * @param serverParam
     * @param userParams
     * @param originatorPartnerId
     * @param orderType
     * @param fileFormat
     * @param orderId
     * @param completeOrderData
     * @param fetchLimit
     * @param fetchOffset
     * @param parameters
     * @param persister
     * @param progress
     * @param signer
     * @param decrypter
     * @return HVT-Object
     * @throws EbicsTechnicalException
     */
    public static HVT create(ServerParameters serverParam,
                             UserParameters userParams,
                             String originatorPartnerId,
                             String orderType,
                             FileFormat fileFormat,
                             String orderId,
                             boolean completeOrderData,
                             long fetchLimit, long fetchOffset,
                             EbicsParameter[] parameters,
                             Persister persister,
                             ProgressHandler progress,
                             Signer signer,
                             Decrypter decrypter) throws EbicsTechnicalException
    {
        // Used as the log prefix for ENTER and LEAVE.
        final String methodSignature = "create(...)";
        
        LOG.info(methodSignature + " ENTER");
        
        try
        {
            // Parameters are logged only at info level. The EbicsParameter array is formatted
            // through getLogString, not printed as an array reference.
            if(LOG.isInfoEnabled())
            {
                LOG.info("PARAM ServerParameters = " + serverParam);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM OriginatorPartnerId = " + originatorPartnerId);
                LOG.info("PARAM OrderType = " + orderType);
                LOG.info("PARAM FileFormat = " + fileFormat);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM CompleteOrderData = " + completeOrderData);
                // fetchLimit and fetchOffset are not among the logged values.
                LOG.info("PARAM Parameters = " + getLogString(parameters));
                LOG.info("PARAM Persister = " + persister);
                LOG.info("PARAM Progress = " + progress);
                LOG.info("PARAM Signer = " + signer);
                LOG.info("PARAM Decrypter = " + decrypter);
            }
            
            // No server-parameter or version check runs before construction on this path. Invalid
            // ids fail in the constructor and reach the catch below.
            final HVT hvt = new HVT(serverParam, userParams, originatorPartnerId, orderType, fileFormat, orderId, completeOrderData, fetchLimit, fetchOffset, parameters, persister, progress, signer, decrypter);
            
            
            LOG.info(methodSignature + " LEAVE");
            
            return hvt;
            
        }
        catch(final RuntimeException e)
        {
            // Any RuntimeException from construction is routed through the shared handler.
            ExceptionHandler.handleException(e);
            
            // Reached only if handleException returns instead of throwing.
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }
    
    
    /**
     * Creates an HVT object<br>
     * EBICS-Version: H005
     *
     * @param serverParam
     * @param userParams
     * @param originatorPartnerId
     * @param service
     * @param orderId
     * @param completeOrderData
     * @param fetchLimit
     * @param fetchOffset
     * @param parameters
     * @param persister
     * @param progress
     * @param signer
     * @param decrypter
     * @return HVT-Object
     * @throws EbicsTechnicalException
     */
    public static HVT create(ServerParameters serverParam,
                             UserParameters userParams,
                             String originatorPartnerId,
                             Service service,
                             String orderId,
                             boolean completeOrderData,
                             long fetchLimit, long fetchOffset, EbicsParameter[] parameters,
                             Persister persister,
                             ProgressHandler progress,
                             Signer signer,
                             Decrypter decrypter) throws EbicsTechnicalException
    {
        final String methodSignature = "create(...)";
        
        LOG.info(methodSignature + " ENTER");
        
        try
        {
            if(LOG.isInfoEnabled())
            {
                LOG.info("PARAM ServerParameters = " + serverParam);
                LOG.info("PARAM UserParameters = " + userParams);
                LOG.info("PARAM OriginatorPartnerId = " + originatorPartnerId);
                LOG.info("PARAM Service = " + service);
                LOG.info("PARAM OrderId = " + orderId);
                LOG.info("PARAM CompleteOrderData = " + completeOrderData);
                LOG.info("PARAM Parameters = " + getLogString(parameters));
                LOG.info("PARAM Persister = " + persister);
                LOG.info("PARAM Progress = " + progress);
                LOG.info("PARAM Signer = " + signer);
                LOG.info("PARAM Decrypter = " + decrypter);
            }
            
            // service is checked before construction because the constructor hands it to both
            // DownloadBase and HVTOrderParams.
            ParameterValidator.ensureNotNull(methodSignature, "service", service);
            
            // Built after the service check, so a null service is reported by the validator, not
            // by the base class.
            HVT hvt = new HVT(serverParam, userParams, originatorPartnerId, service, orderId, completeOrderData, fetchLimit, fetchOffset, parameters, persister, progress, signer, decrypter);
            
            LOG.info(methodSignature + " LEAVE");
            
            return hvt;
        }
        catch(final RuntimeException e)
        {
            // Same fallback as the other overloads, with the same message key.
            ExceptionHandler.handleException(e);
            
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }


    /**
     * Erzeugen und senden HVT Auftrag.<br>
     * @return HVTResult
     * @throws EbicsException
     * @throws EbicsTechnicalException
     */
    public final HVTResult send() throws EbicsException, EbicsTechnicalException
    {
        // Label for the ENTER and LEAVE lines of this call.
        final String methodSignature = "send()";
        
        LOG.info(methodSignature + " ENTER");

        try
        {
            // The cast depends on the HVT transaction controller returning an HVTResult. Any other
            // result type would raise a ClassCastException, which goes to the catch below.
            final HVTResult result = (HVTResult) download();
            
            // The full result is logged at info level before it is returned.
            LOG.info("result = " + result);
            
            LOG.info(methodSignature + " LEAVE");
            
            return result;
        }
        catch(final RuntimeException e)
        {
            // Checked exceptions from download() pass through unchanged; only runtime failures are
            // routed through the handler.
            ExceptionHandler.handleException(e);
            
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * @see de.lanvetia.fis.travic.ebics.kernel.api.main.DownloadBase#createDownloadTransactionController()
     */
    @Override
    protected final DownloadTransactionController createDownloadTransactionController()
    {
        // The factory is picked by server parameters. The controller gets the signer, decrypter,
        // persister, progress handler, data store and data file from the base. It also gets this
        // object's completeOrderData and returnResponseOrderDataXml values as they are at the
        // moment of the call.
        return ControllerFactory.getInstance(getServerParameters()).getHVTTransactionController(getServerParameters(),
                                                 getSigner(),
                                                 getDecrypter(),
                                                 completeOrderData,
                                                 getPersister(),
                                                 getProgressHandler(),
                                                 getDataStore(),
                                                 getDataFile(),
                                                 returnResponseOrderDataXml);
    }

    /**
     * Prüft recoveryPoint ob Restart überhaupt Sinn macht
     * 
     * @param recoveryPoint
     * @throws EbicsTechnicalException
     */
    public static final void checkRestart(final RecoveryPoint recoveryPoint) throws EbicsTechnicalException
    {
        try
        {
            // Whether a restart is possible is decided entirely by RecoveryUtil from the recovery
            // point's contents.
            RecoveryUtil.checkHVTRecoverable(recoveryPoint);
        }
        catch (final RuntimeException e)
        {
            // Uses silentHandleException rather than handleException, unlike every other catch in
            // these classes.
            ExceptionHandler.silentHandleException(e);
            
            // Thrown only if the silent handler returns without throwing.
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }
    
    /**
     * Restart eines HVT-Auftrags anhand des RecoveryPoint
     * 
     * @param recoveryPoint
     * @param persister
     * @param progress
     * @param signer
     * @param decrypter
     * @return HVTResult
     * @throws EbicsException
     * @throws EbicsTechnicalException
     */
    public static HVTResult restart(final RecoveryPoint recoveryPoint, final Persister persister, ProgressHandler progress, final Signer signer, final Decrypter decrypter) throws EbicsException, EbicsTechnicalException
    {
        // No RecoveryPoint, persister or signer is null-checked here before use.
        LOG.info("restart(...) ENTER");
        
        // The stored version bytes are turned into a String with the platform default charset.
        // This line and the version check are outside the try, so their failures skip
        // ExceptionHandler.
        final String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION"));
        
        // An unsupported stored version stops the restart before any controller is created.
        if(!ServerParameters.isSupportedEbicsVersion(ebicsVersion))
            throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT",ebicsVersion));
        
        // The factory is keyed by the version string taken from the recovery point, since no
        // ServerParameters exist on this path. The controller rebuilds the transfer from the
        // recovery point.
        final RestartController controller = ControllerFactory.getInstance(ebicsVersion).getHVTTransactionController(recoveryPoint, signer, decrypter, persister, progress);
        
        try
        {
            // As in send(), the cast depends on the HVT restart controller returning an HVTResult.
            final HVTResult result = (HVTResult) controller.restart();
            
            // The technical return code is checked first, so if both codes are errors the caller
            // gets EbicsTechnicalReturnCodeException.
            if(result.getTechnicalReturnCode().isError())
            {
                // Each error exception is logged here before it is thrown, so the caller does not
                // need to log it again.
                final EbicsTechnicalReturnCodeException ex = new EbicsTechnicalReturnCodeException(result.getTechnicalReturnCode());
                
                LOG.error("restart(...)", ex);
                
                throw ex;
            }
            
            // Checked only after a non-error technical code; a bank-side error becomes an
            // EbicsException carrying that code.
            if(result.getBankReturnCode().isError())
            {
                final EbicsException ex = new EbicsException(result.getBankReturnCode());
                
                LOG.error("restart(...)", ex);
                
                throw ex;
            }
            
            // Reached only when neither return code is an error.
            LOG.info("result: " + result);
            LOG.info("restart(...) LEAVE");
            
            return result;
        }
        catch (final RuntimeException ere)
        {
            // Only RuntimeExceptions are caught here. The exceptions thrown above for error return
            // codes pass straight to the caller.
            ExceptionHandler.handleException(ere);
            
            // Uses a different message key from the other catches in these classes.
            throw new EbicsInternalException(Message.get("DIESER_FALL_DARF_NICHT_AUFTRET"));
        }
    }
    
    /**
     * Getter für returnResponseOrderDataXml
     * 
     * @return returnResponseOrderDataXml
     */
    public final boolean isReturnResponseOrderDataXml()
    {
        // Returns the flag that createDownloadTransactionController will pass to the factory; it
        // defaults to false.
        return returnResponseOrderDataXml;
    }
    
    /**
     * Setter für returnResponseOrderDataXml
     * 
     * @param returnResponseOrderDataXml the returnResponseOrderDataXml to set
     */
    public final void setReturnResponseOrderDataXml(final boolean returnResponseOrderDataXml)
    {
        // The flag is read whenever createDownloadTransactionController runs, so it must be set
        // before that call to affect the controller it builds.
        this.returnResponseOrderDataXml = returnResponseOrderDataXml;
    }
}
