package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsWebsocketTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UploadStep;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.CoreAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.EbicsBankParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.GermanAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.WSSParameter;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountAuthorisation;
import de.lanvetia.fis.travic.ebics.kernel.model.BTUOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BTU upload via websocket (H005 only)
 */
public class BTUWebsocket extends UploadBase {

    private static final Log LOG = LogFactory.getLog(BTUWebsocket.class);

    /**
     * Stays null until a pre-validation digest or account is added.
     */
    private PreValidation preValidation = null;

    /**
     * Null until setAdditionalOrderInfo succeeds.
     */
    private TokenValue additionalOrderInfo;

    /**
     * Constructor of the BTUWebsocket
     * 
     * @param params parameters for the wss connection
     * @param server data of the EBICS server
     * @param user data of the EBICS abonnee
     * @param msgId the msgId parameter
     * @param service service of the order
     * @param fileName file basename
     * @param orderSignature OrderSignature of the btu order
     * @param progress the progress handler
     * @param signer signer of the BTUWebsocket
     * @param decrypter decrypter of the BTUWebsocket
     * @param esEnabled esEnabled setting
     * @param edsEnabled edsEnabled setting
     * @param timeoutSeconds timeout of the websocket session in seconds
     * @throws EbicsTechnicalException 
     */
    private BTUWebsocket(WSSParameter params, ServerParameters server, UserParameters user, String msgId, Service service,
            String fileName, OrderSignature orderSignature, ProgressHandler progress, Signer signer, Decrypter decrypter,
            boolean esEnabled, boolean edsEnabled, int timeoutSeconds) throws EbicsTechnicalException {
        // Java requires super() to come first, so the websocket controller is built from the
        // server's EBICS version before the H005 check below runs.
        super(server, user, "BTU", service, orderSignature,
                ControllerFactory.getInstance(server.getEbicsVersion()).getUploadWebsocketTransactionController(params, msgId,
                        signer, null, progress, decrypter, timeoutSeconds), null, progress, signer);

        ParameterValidator
                .ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsXmlConstants.H005}, server.getEbicsVersion());

        // Order params are set last, after the version check, with the file name and the ES/EDS
        // flags passed through unchanged.
        setOrderParams(new BTUOrderParams(fileName, service, esEnabled, edsEnabled));
    }

    /**
     * Creating a new BTUWebsocket.
     * 
     * @param params wss parameter
     * @param bankParameters bank parameters
     * @param msgId the msgId parameter
     * @param service service of the order
     * @param fileName file basename
     * @param orderSignature OrderSignature of the btu order
     * @param progress the progress handler
     * @param signer signer of the BTUWebsocket
     * @param decrypter decrypter of the BTUWebsocket
     * @param esEnabled esEnabled setting
     * @param edsEnabled edsEnabled setting
     * @param timeoutSeconds timeout of the websocket session in seconds
     * @return BTUWebsocket instance
     * @throws EbicsInternalException if an unexpected internal exception occured
     * @throws EbicsTechnicalException
     */
    public static BTUWebsocket create(WSSParameter params, EbicsBankParameters bankParameters, String msgId, 
            Service service, String fileName, OrderSignature orderSignature, ProgressHandler progress, Signer signer,
            Decrypter decrypter, boolean esEnabled, boolean edsEnabled, int timeoutSeconds) throws EbicsTechnicalException {
        LOG.trace("create(...) ENTER");

        try {
            // The websocket upload licence is checked before any parameter is used; a
            // RuntimeException from it goes through ExceptionHandler.
            KernelConfiguration.getInstance().getLicenseManager().checkWebSocketUploadLicense();
        } catch (RuntimeException e1) {
            ExceptionHandler.handleException(e1);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("create(...): --- Parameters ---" + "\nparams: " + params + "\nbankParameters: " + bankParameters
                    + "\nmsgId: " + msgId + "\nservice: " + service + "\nfileName: " + fileName + "\norderSignature: " 
                    + orderSignature + "\nprogress: " + progress + "\nsigner: " + signer + "\ndecrypter: " + decrypter
                    + "\ntimeoutSeconds: " + timeoutSeconds);
        }

        final String methodSignature = "create(...)";

        ParameterValidator.ensureNotNull(methodSignature, "service", service);
        
        // A null params or bankParameters fails inside this try as a RuntimeException, and so goes
        // through ExceptionHandler as well.
        try {
            /*
             * Objekt UserParameter.
             */
            UserParameters user
                    = new UserParameters(params.getWssResult().getUserId(), params.getWssResult().getPartnerId(), null);

            // We need the ebicsVersion from bankParameter
            ServerParameters server = new ServerParameters(bankParameters.getEbicsVersion(), 
                    params.getWssResult().getUrl(), TlsVersion.AUTOMATIC, false,
                    null, bankParameters.getHostId(), bankParameters.getAuthenticationKey(), 
                    bankParameters.getEncryptionKey(), null, 0, null, null, "",
                    "", true, null, bankParameters.getEncryptionCert(), bankParameters.getAuthenticationCert());

            // Server and user come from two sources: user id, partner id and URL from the WSS
            // result, version, host id, keys and certificates from the bank parameters.
            BTUWebsocket btu =
                    new BTUWebsocket(params, server, user, msgId, service, fileName, orderSignature,
                            progress, signer, decrypter, esEnabled, edsEnabled, timeoutSeconds);

            LOG.trace("create(...) LEAVE");
            return btu;
        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);

            // Reached only if handleException returns without throwing; create then fails with an
            // internal exception instead of returning null.
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Variant without file name, with ES and EDS both disabled.
     */
    public static BTUWebsocket create(WSSParameter params, EbicsBankParameters bankParameters, String msgId,
            Service service, OrderSignature orderSignature, ProgressHandler progress, Signer signer,
            Decrypter decrypter, int timeoutSeconds) throws EbicsTechnicalException {
        return create(params, bankParameters, msgId, service, null, orderSignature, progress, signer, decrypter, false, false,
                timeoutSeconds);
    }
    
    @Override
    public Result send()
            throws EbicsException, EbicsTechnicalReturnCodeException, EbicsWebsocketTechnicalException
    {
        try {
            return super.send();
        } catch (EbicsTechnicalReturnCodeException e) {
            throw e;
        } catch (EbicsTechnicalException e) {
            
            // Every other technical failure leaves send() as an EbicsWebsocketTechnicalException,
            // wrapped if needed, so the caller always gets a double-submission verdict.
            EbicsWebsocketTechnicalException ex;
            if (e instanceof EbicsWebsocketTechnicalException) {
                ex = (EbicsWebsocketTechnicalException) e;
            } else {
                ex = new EbicsWebsocketTechnicalException(e);
            }
            
            // The step is read again for the verdict below, so it must still be the step in which
            // the failure happened.
            LOG.error("send() upload failed in step: " + getUploadStep());
            
            // EbicsIllegalStateException is checked before the upload step, so it always yields
            // UNKNOWN, whatever step was reached.
            if (e instanceof EbicsIllegalStateException) {
                ex.setPossibleDoubleSubmission(EbicsWebsocketTechnicalException.PossibleDoubleSubmission.UNKNOWN);
            } else if (UploadStep.REPORT == getUploadStep()) {
                ex.setPossibleDoubleSubmission(EbicsWebsocketTechnicalException.PossibleDoubleSubmission.YES);
            } else if (UploadStep.LAST_SEGMENT == getUploadStep()) {
                ex.setPossibleDoubleSubmission(EbicsWebsocketTechnicalException.PossibleDoubleSubmission.UNKNOWN);
            } else {
                ex.setPossibleDoubleSubmission(EbicsWebsocketTechnicalException.PossibleDoubleSubmission.NO);
            }
            
            throw ex;
        }
    }

    /**
     * A null signature is rejected here before it reaches the base class.
     */
    public final void addOrderSignature(OrderSignature orderSignature) throws EbicsIllegalParameterException {
        if (orderSignature == null) {
            throw new EbicsParameterNullException("orderSignature");
        }

        super.addSignature(orderSignature);
    }

    /**
     * Method sets the dataDigest for the PreValidation feature.
     * <p>
     * To set the dataDigest, the digest must be calculated from the unencrypted order data with the
     * java.security.MessageDigest object with the algorithm which you will use for the electronic signature of
     * this order.
     * 
     * @param signatureVersion Signaturversion
     * @param dataDigest value of the Digest
     */
    public final void setPreValidationDataDigest(SignatureVersion signatureVersion, byte[] dataDigest) {
        LOG.trace("setPreValidationDataDigest(byte[]) ENTER");
        // PreValidation is created on first use and shared with the account calls, so digest and
        // accounts may be added in any order.
        if (getPreValidation() == null) {
            setPreValidation(new PreValidation());
        }
        getPreValidation().setDataDigest(signatureVersion, dataDigest);

        LOG.trace("setPreValidationDataDigest(byte[]) LEAVE");
    }

    /**
     * Method adds a German account to the PreValidation data of this order.
     * 
     * @param german GermanAccountParameters Object
     * @param account the core account parameters
     * @throws EbicsTechnicalException
     */
    public final void addPreValidationGermanAccount(GermanAccountParameters german, CoreAccountParameters account)
            throws EbicsTechnicalException {

        // Each typed variant passes UNDEFINED for the two account kinds it does not carry.
        addPreValidationAccount(german, NationalAccountParameters.UNDEFINED,
                InternationalAccountParameters.UNDEFINED, account);
    }

    /**
     * Method adds a national account to the PreValidation data of this order.
     * 
     * @param national NationalAccountParameters Object
     * @param account the core account parameters
     * @throws EbicsTechnicalException
     */
    public final void addPreValidationNationalAccount(NationalAccountParameters national, CoreAccountParameters account)
            throws EbicsTechnicalException {
        addPreValidationAccount(GermanAccountParameters.UNDEFINED, national,
                InternationalAccountParameters.UNDEFINED, account);
    }

    /**
     * Method adds an international account to the PreValidation data of this order.
     * 
     * @param international
     *            Objekt der Klasse <code>InternationalAccountParameters</code>
     * @param account the core account parameters
     * @throws EbicsTechnicalException
     */
    public final void addPreValidationInternationalAccount(InternationalAccountParameters international,
            CoreAccountParameters account) throws EbicsTechnicalException {
        LOG.trace("addPreValidationInternationalAccount() ENTER");
        addPreValidationAccount(GermanAccountParameters.UNDEFINED, NationalAccountParameters.UNDEFINED,
                international, account);

        LOG.trace("addPreValidationInternationalAccount() LEAVE");
    }

    /**
     * Method adds an account authorisation to the PreValidation data of this order.
     * 
     * @param german GermanAccountParameters Object
     * @param national NationalAccountParameters Object
     * @param international
     *            Objekt der Klasse <code>InternationalAccountParameters</code>
     * @param account the core account parameters
     * @throws EbicsTechnicalException
     */
    public final void addPreValidationAccount(GermanAccountParameters german, NationalAccountParameters national,
            InternationalAccountParameters international, CoreAccountParameters account) throws EbicsTechnicalException {
        LOG.trace("addPreValidationAccount() ENTER");

        if (getPreValidation() == null) {
            setPreValidation(new PreValidation());
        }
        // Building the authorisation may throw before anything is added, so a failed call leaves
        // the PreValidation data unchanged.
        AccountAuthorisation aut = ParameterValidator.createAccountAuthorisation(german, national, international, account);
        getPreValidation().addAccountAuthorisation(aut);

        LOG.trace("addPreValidationAccount() LEAVE");
    }

    public final void setData(File file) throws EbicsIllegalParameterException {
        LOG.trace("setData(File) ENTER");

        if (file == null) {
            throw new EbicsParameterNullException("file");
        }

        // Checks run in this order, null, missing, directory and empty, each with its own message
        // and with the path as the rejected value.
        if (!file.exists()) {
            throw new EbicsIllegalParameterException("file",
                    Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file),
                    file.toString());
        }

        if (file.isDirectory()) {
            throw new EbicsIllegalParameterException("file",
                    Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file),
                    file.toString());
        }

        // A zero-length file is rejected, so the data source is never set to an empty file.
        if (file.length() == 0) {
            throw new EbicsIllegalParameterException("file",
                    Message.get("DIE_DATEI_0_IST_LEER", file),
                    file.toString());
        }
        super.setDataSource(file);
        LOG.trace("setData(File) LEAVE");
    }

    /**
     * Setting the zipped file which contains the order data.
     * 
     * @param file the file
     * @throws EbicsIllegalParameterException if the file is null, missing, a directory or empty
     */
    public final void setZippedData(File file) throws EbicsIllegalParameterException {
        LOG.trace("setZippedData(File) ENTER");

        if (file == null) {
            throw new EbicsParameterNullException("file");
        }

        if (!file.exists()) {
            throw new EbicsIllegalParameterException("file",
                    Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file),
                    file.toString());
        }

        if (file.isDirectory()) {
            throw new EbicsIllegalParameterException("file",
                    Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file),
                    file.toString());
        }

        if (file.length() == 0) {
            throw new EbicsIllegalParameterException("file",
                    Message.get("DIE_DATEI_0_IST_LEER", file),
                    file.toString());
        }
        // The true flag marks the source as already zipped, unlike setData(File).
        super.setDataSource(file, true);
        LOG.trace("setZippedData(File) LEAVE");
    }

    /**
     * Method to reference a byte[] as the data source.
     * 
     * @param bytes the referenced data byte array
     * @throws EbicsIllegalParameterException if the array is null or empty
     */
    public final void setData(byte[] bytes) throws EbicsIllegalParameterException {
        LOG.trace("setData(byte[]) ENTER");

        if (bytes == null) {
            throw new EbicsParameterNullException("bytes");
        }

        // An empty array is rejected, and "0" is reported as the value.
        if (bytes.length == 0) {
            throw new EbicsIllegalParameterException("bytes.length",
                    Message.get("PARAMETER_BYTES_IST_LEER"),
                    "0");
        }

        super.setDataSource(bytes);
        LOG.trace("setData(byte[]) LEAVE");
    }

    /**
     * Method to reference a byte[] with zipped data as the data source.
     * 
     * @param bytes the referenced zipped data byte array
     * @throws EbicsIllegalParameterException if the array is null or empty
     */
    public final void setZippedData(byte[] bytes) throws EbicsIllegalParameterException {
        LOG.trace("setZippedData(byte[]) ENTER");

        if (bytes == null) {
            throw new EbicsParameterNullException("bytes");
        }

        if (bytes.length == 0) {
            throw new EbicsIllegalParameterException("bytes.length",
                    Message.get("PARAMETER_BYTES_IST_LEER"),
                    "0");
        }

        // Same checks as setData(byte[]), with the source marked as zipped.
        super.setDataSource(bytes, true);
        LOG.trace("setZippedData(byte[]) LEAVE");
    }

    /**
     * Method to reference an InputStream with zipped data as the data source.
     * 
     * @param stream the input stream
     * @param compressedSize the size of the zipped data
     * @param digest the digest of the data
     * @throws EbicsTechnicalException if a parameter is null or compressedSize is zero
     */
    public final void setZippedData(InputStream stream, long compressedSize, byte[] digest)
            throws EbicsTechnicalException {
        LOG.trace("setZippedData(byte[]) ENTER");

        if (stream == null) {
            throw new EbicsParameterNullException("stream");
        }

        if (digest == null) {
            throw new EbicsParameterNullException("digest");
        }

        // Only zero is rejected here, and the digest must be given with the stream.
        if (compressedSize == 0) {
            throw new EbicsIllegalParameterException("compressedSize",
                    Message.get("PARAM_COMPRESSEDSIZE_IST_NICHT_POSITIV"),
                    "0");
        }

        super.setDataSource(stream, compressedSize, digest);
        LOG.trace("setZippedData(byte[]) LEAVE");
    }

    @Override
    protected final UploadOrder createUploadOrder() {
        // This non-H005 variant returns null and builds no order.
        return null;
    }

    @Override
    protected final UploadOrder createUploadOrderH005() {
        // A null preValidation or additionalOrderInfo is passed on as null, so an order with no
        // pre-validation call and no extra info is still built.
        return new UploadOrder(getOrderType(), getService(), getSignatures(), preValidation,
                getDataSource(), additionalOrderInfo != null ? additionalOrderInfo.getString() : null);
    }

    // No validation of the server parameters.
    @Override
    protected void validateServerParameters(ServerParameters server) {
    }


    /**
     * @return the preValidation
     */
    protected final PreValidation getPreValidation() {
        return preValidation;
    }

    /**
     * Method to set the PreValidation object.
     * 
     * @param preValidation the preValidation to set
     */
    protected final void setPreValidation(PreValidation preValidation) {
        this.preValidation = preValidation;
    }

    /**
     * The value may have at most 255 characters and must not be empty after token validation.
     */
    public void setAdditionalOrderInfo(String additionalOrderInfo) throws EbicsIllegalParameterException {
        final String methodSignature = "setAdditionalOrderInfo(String)";

        TokenValue value =
                ParameterValidator.createTokenValueMaxLen("additionalOrderInfo", additionalOrderInfo, EbicsTransaction.MAX_ADDITIONALORDERINFO, true);
        if (value.getString().length() <= 0) {
            EbicsIllegalParameterException ex =
                    new EbicsIllegalParameterException("additionalOrderInfo", Message.get("WERT_IST_LEER"),
                            additionalOrderInfo);
            // The error is logged here before it is thrown to the caller.
            LOG.error(methodSignature, ex);
            throw ex;
        }
        // The field changes only after validation passes; on failure the previous value stays.
        this.additionalOrderInfo = value;
    }

    /**
     * Returns the additionalOrderInfo.
     * @return the additionalOrderInfo
     */
    protected final TokenValue getAdditionalOrderInfo() {
        return additionalOrderInfo;
    }
}
