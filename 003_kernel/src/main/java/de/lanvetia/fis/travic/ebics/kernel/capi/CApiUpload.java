package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Upload;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains the C-API functions for uploading files via EBICS.
 * <p>
 * '{@link #send(CApiDialog, CApiOrderParameters, String, CApiOrder, CApiOrderSignature[], CApiPrevalidationDataDigest[], CApiAccountParameters[], CApiResult[], long)}' - uploads a file to
 * the EBICS-Server. <br>
 * 
 * '{@link #send(CApiDialog, CApiOrderParameters, byte[], CApiOrder, CApiOrderSignature[], CApiPrevalidationDataDigest[], CApiAccountParameters[], CApiResult[], long)}' - uploads an array of
 * bytes to the EBICS-Server. <br>
 * 
 * '{@link #restart(CApiCallbacks, long, CApiResult[], long)}' - restarts an aborted upload. <br>
 */
public final class CApiUpload extends CApiBase {
    /**
     * The logger for this class.
     */
    private static final Log LOG = LogFactory.getLog(CApiUpload.class);

    /**
     * This class cannot be instantiated.
     */
    private CApiUpload() {
    }

    /**
     * This is the C-API function that sends the specified file to the server.
     * <p>
     * 
     * @param dialog
     *            The EBICS Dialog is prepared - all information required for the EBICS is set.
     * @param orderParameters
     *            The parameters required for the upload (start and end date, and generic parameters).
     * @param dataFilename
     *            is the filename of the data to be uploaded.
     * @param order
     *            The order to be uploaded.
     * @param orderSignatures
     *            are the authorising signatures for the file to be uploaded. Usually there is one signature; every further signature is added to the upload.
     * @param prevalidationdatadigests
     *            Method to set the data digest, as input to the 2-phase prevalidation.
     * @param prevalidationaccounts
     *            Add account information to a prevalidation.
     * @param ctx
     *            A pointer to a user provided context. This is passed via callbacks to all functions provided by the user. Can be {@code 0} if not used.
     * @param outResult
     *            The result of the operation. It is filled out in OUT parameters. The caller takes ownership of the results and must manage their lifetime.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, String dataFilename, CApiOrder order,
                           CApiOrderSignature[] orderSignatures, CApiPrevalidationDataDigest[] prevalidationdatadigests,
                           CApiAccountParameters[] prevalidationaccounts, CApiResult[] outResult, long ctx) {
        // C-API entry point for a file path. dialog must not be null. It is read before the
        // guarded inner send, so a NullPointerException there leaves this method without a result
        // code or an outResult entry.
        LOG.trace("send(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...)" + " dialog: " + dialog + "\norderParameters: " + orderParameters + "\ndataFilename: '"
                    + dataFilename + "'\norder: " + order + "\norderSignatures: " + orderSignatures + "\nprevalidationDataDigests: "
                    + prevalidationdatadigests + "\nprevalidationAccounts: " + prevalidationaccounts + "\noutResult: "
                    + outResult + "\ncontext: " + ctx);
        }
        // A. Extrahiere alle benötigen Informationen aus den Parametern (incl. der Struct).
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        CApiCallbacks callbacks = dialog.getCallbacks();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();
        // All three callback adapters receive ctx, so every user callback invoked during the
        // upload gets the same context value (0 when unused).
        Persister persister = NativeCallbacks.createPersister(callbacks, ctx);
        ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, ctx);
        Signer signer = NativeCallbacks.createSigner(callbacks, ctx);
        // orderParameters is optional. When it is null, both dates and all three generic arrays
        // are passed on as null instead of being read from it.
        Calendar startDate = orderParameters == null ? null : ConversionUtil.toCalendar(orderParameters.getStartDate());
        Calendar endDate = orderParameters == null ? null : ConversionUtil.toCalendar(orderParameters.getEndDate());
        String[] genericOrderParamNames = orderParameters == null ? null : orderParameters.getGenericNames();
        String[] genericOrderParamValues = orderParameters == null ? null : orderParameters.getGenericValues();
        String[] genericOrderParamTypes = orderParameters == null ? null : orderParameters.getGenericTypes();

        // The result code of the inner send is returned unchanged. All exception handling and the
        // filling of outResult happen there.
        int result = send(server, user, progress, persister, signer, systemId, product, startDate, endDate,
                genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes, dataFilename, order, orderSignatures,
                prevalidationdatadigests, prevalidationaccounts, outResult);
        LOG.trace("send(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * This is the C-API function that sends the specified data to the server.
     * <p>
     * 
     * @param dialog
     *            The EBICS Dialog is prepared - all information required for the EBICS is set.
     * @param orderParameters
     *            The parameters required for the upload (start and end date, and generic parameters).
     * @param data
     *            is the data to be uploaded.
     * @param order
     *            The order to be uploaded.
     * @param orderSignatures
     *            are the authorising signatures for the file to be uploaded. Usually there is one signature; every further signature is added to the upload.
     * @param prevalidationdatadigests
     *            Method to set the data digest, as input to the 2-phase prevalidation.
     * @param prevalidationaccounts
     *            Add account information to a prevalidation.
     * @param ctx
     *            A pointer to a user provided context. This is passed via callbacks to all functions provided by the user. Can be {@code 0} if not used.
     * @param outResult
     *            The result of the operation. It is filled out in OUT parameters. The caller takes ownership of the results and must manage their lifetime.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    public static int send(CApiDialog dialog, CApiOrderParameters orderParameters, byte[] data, CApiOrder order,
                           CApiOrderSignature[] orderSignatures, CApiPrevalidationDataDigest[] prevalidationdatadigests,
                           CApiAccountParameters[] prevalidationaccounts, CApiResult[] outResult, long ctx) {
        // Same flow as the file variant, but the bytes are handed on as they are. dialog must
        // likewise not be null, since it is read outside the inner try block.
        LOG.trace("send(...) [Java: C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("send(...)" + " dialog: " + dialog + "\norderParameters: " + orderParameters + "\ndata: '" + data
                    + "'\norder: " + order + "\norderSignatures: " + orderSignatures + "\nprevalidationDataDigests: "
                    + prevalidationdatadigests + "\nprevalidationAccounts: " + prevalidationaccounts + "\noutResult: "
                    + outResult + "\ncontext: " + ctx);
        }
        // A. Extrahiere alle benötigen Informationen aus den Parametern (incl. der Struct).
        ServerParameters server = dialog.getServer();
        UserParameters user = dialog.getUser();
        CApiCallbacks callbacks = dialog.getCallbacks();
        String systemId = dialog.getSystemId();
        CApiProduct product = dialog.getProduct();
        Persister persister = NativeCallbacks.createPersister(callbacks, ctx);
        ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, ctx);
        Signer signer = NativeCallbacks.createSigner(callbacks, ctx);
        // As in the file variant, a null orderParameters yields null dates and null generic
        // arrays.
        Calendar startDate = orderParameters == null ? null : ConversionUtil.toCalendar(orderParameters.getStartDate());
        Calendar endDate = orderParameters == null ? null : ConversionUtil.toCalendar(orderParameters.getEndDate());
        String[] genericOrderParamNames = orderParameters == null ? null : orderParameters.getGenericNames();
        String[] genericOrderParamValues = orderParameters == null ? null : orderParameters.getGenericValues();
        String[] genericOrderParamTypes = orderParameters == null ? null : orderParameters.getGenericTypes();

        // Overload resolution picks the byte[] variant of the inner send from the static type of
        // data.
        int result = send(server, user, progress, persister, signer, systemId, product, startDate, endDate,
                genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes, data, order, orderSignatures,
                prevalidationdatadigests, prevalidationaccounts, outResult);
        LOG.trace("send(...) [Java: C-Stil] LEAVE");
        return result;
    }

    /**
     * This is the internal EBICS function that sends a file to the server.
     *
     * <p>
     * <b>Note:</b><br>
     * This function can only be called with Java classes.
     *
     * @param server
     *            Contains the ebics server parameters.
     * @param user
     *            Contains the user parameters.
     * @param progress
     *            Is called with progress messages during the operation.
     * @param persister
     *            A callback that saves the recovery point. This is called at times where the upload can be restarted.
     * @param signer
     *            The digital signature implemention used by the EBICS-API.
     * @param systemId
     *            The EBICS system id.
     * @param product
     *            The product information.
     * @param startDate
     *            The start date passed as standard order parameter.
     * @param endDate
     *            The end date passed as standard order parameter.
     * @param genericOrderParamNames
     *            These are generic order parameters names.
     * @param genericOrderParamValues
     *            These are generic order parameters values.
     * @param genericOrderParamTypes
     *            These are generic order parameters types.
     * @param dataFilename
     *            is the filename of the data to be uploaded. {@code null} means no data is set.
     * @param order
     *            The order to be uploaded. Must not be {@code null}.
     * @param orderSignatures
     *            are the authorising signatures for the file to be uploaded. Must contain at least one element; every further signature is added to the upload.
     * @param prevalidationDataDigest
     *            Method to set the data digest, as input to the 2-phase prevalidation.
     * @param prevalidationAccounts
     *            Add account information to a prevalidation.
     * @param outResult
     *            This must point to one element. This contains the result of the operation. It is filled out in OUT parameters. The caller takes ownership of the results and must manage their
     *            lifetime.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    protected static int send(ServerParameters server, UserParameters user, ProgressHandler progress, Persister persister, Signer signer, String systemId,
                              CApiProduct product, Calendar startDate, Calendar endDate, final String[] genericOrderParamNames, final String[] genericOrderParamValues,
                              final String[] genericOrderParamTypes, String dataFilename, CApiOrder order,
                              CApiOrderSignature[] orderSignatures, CApiPrevalidationDataDigest[] prevalidationDataDigest,
                              CApiAccountParameters[] prevalidationAccounts, CApiResult[] outResult) {
        // The steps run in a fixed order: validate, convert the signatures, create the upload with
        // the first signature, apply the remaining settings, then send. Nothing is sent before
        // every setting has been applied.
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        // This stays 0 only if no exception is thrown. Each catch block sets 1, 2 or 3.
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // outResult is checked first because every path below, including each catch block,
            // writes outResult[0].
            checkOutResult(outResult);
            checkSignatures(orderSignatures);
            checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);

            // B. Erzeuge neuen Upload-Objekt unter Beachtung der Parameter - hier: 1. Signatur
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_HOLE_ERSTE"));
            // checkSignatures has already rejected a null or empty array before this conversion.
            // The user's partner id is handed to the conversion, and the converted first element
            // is the one Upload.create receives.
            OrderSignature[] orderSigs = convertSignatures(server.getEbicsVersion(), user.getPartnerId(), orderSignatures);
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_LEGE_NEUES_UPL"));
            // order must not be null. A null order fails here with a NullPointerException, which
            // ends in the Throwable branch with code 3.
            Upload upload = Upload.create(server, user, order.getType(), order.getId(), order.getAttributes(),
                    orderSigs[0], persister, progress, signer);
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_NEUES_UPLO"));

            // C. Setze die Parameter schrittweise.
            addOrderSignatures(upload, orderSigs);
            // The first signature went into Upload.create, so only the remaining ones were added
            // just above. A null dataFilename leaves the upload without data.
            setData(upload, dataFilename);
            setSystemId(upload, systemId);
            setProduct(upload, product);
            setStandardOrderParams(upload, startDate, endDate);
            addGenericOrderParams(upload, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
            setPrevalidationDataDigest(upload, prevalidationDataDigest);
            addPrevalidationAccounts(upload, prevalidationAccounts);

            // D. Rufe den Upload und gebe das Ergebnis in den OutParametern zurück.
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_RUFE_UPLOA"));
            // The upload is sent only after every setter has run. On success, outResult[0] holds
            // the converted Result and the method returns 0.
            Result sendResult = upload.send();
            outResult[0] = CApiResult.create(sendResult);
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_R_CKKEHR_UPL"));

        } catch (EbicsException e) {
            // The catch order maps failures to return codes: EBICS errors to 1, technical errors
            // to 2, and anything else, including runtime exceptions and errors, to 3. Each branch
            // also stores a result built from the exception, so outResult[0] is set whenever
            // outResult has passed its check.
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException e) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Throwable t) {
            // Only this branch logs at fatal level, because it covers failures that are neither
            // EBICS nor technical errors.
            LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t);
            outResult[0] = CApiResult.create(t);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

    /**
     * This is the internal EBICS function that sends data to the server.
     *
     * <p>
     * <b>Note:</b><br>
     * This function can only be called with Java classes.
     *
     * @param server
     *            Contains the ebics server parameters.
     * @param user
     *            Contains the user parameters.
     * @param progress
     *            Is called with progress messages during the operation.
     * @param persister
     *            A callback that saves the recovery point. This is called at times where the upload can be restarted.
     * @param signer
     *            The digital signature implemention used by the EBICS-API.
     * @param systemId
     *            The EBICS system id.
     * @param product
     *            The product information.
     * @param startDate
     *            The start date passed as standard order parameter.
     * @param endDate
     *            The end date passed as standard order parameter.
     * @param genericOrderParamNames
     *            These are generic order parameters names.
     * @param genericOrderParamValues
     *            These are generic order parameters values.
     * @param genericOrderParamTypes
     *            These are generic order parameters types.
     * @param data
     *            is the data to be uploaded. {@code null} means no data is set.
     * @param order
     *            The order to be uploaded. Must not be {@code null}.
     * @param orderSignatures
     *            are the authorising signatures for the file to be uploaded. Must contain at least one element; every further signature is added to the upload.
     * @param prevalidationDataDigest
     *            Method to set the data digest, as input to the 2-phase prevalidation.
     * @param prevalidationAccounts
     *            Add account information to a prevalidation.
     * @param outResult
     *            This must point to one element. This contains the result of the operation. It is filled out in OUT parameters. The caller takes ownership of the results and must manage their
     *            lifetime.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    protected static int send(ServerParameters server, UserParameters user, ProgressHandler progress, Persister persister, Signer signer, String systemId,
                              CApiProduct product, Calendar startDate, Calendar endDate, final String[] genericOrderParamNames, final String[] genericOrderParamValues,
                              final String[] genericOrderParamTypes, byte[] data, CApiOrder order,
                              CApiOrderSignature[] orderSignatures, CApiPrevalidationDataDigest[] prevalidationDataDigest,
                              CApiAccountParameters[] prevalidationAccounts, CApiResult[] outResult) {
        // Same step order and exception mapping as the file variant. Only the data source differs.
        LOG.trace("send(...) [Java: Java-Stil] ENTER");
        int result = CApiConstants.SENDRESULT_OK;
        try {
            checkOutResult(outResult);
            checkSignatures(orderSignatures);
            checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);

            // B. Erzeuge neuen Upload-Objekt unter Beachtung der Parameter - hier: 1. Signatur
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_HOLE_ERSTE"));
            OrderSignature[] orderSigs = convertSignatures(server.getEbicsVersion(), user.getPartnerId(), orderSignatures);
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_LEGE_NEUES_UPL"));
            Upload upload = Upload.create(server, user, order.getType(), order.getId(), order.getAttributes(),
                    orderSigs[0], persister, progress, signer);
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_NEUES_UPLO"));

            // C. Setze die Parameter schrittweise.
            addOrderSignatures(upload, orderSigs);
            // A null byte array leaves the upload without data. An empty array is passed on as it
            // is.
            setData(upload, data);
            setSystemId(upload, systemId);
            setProduct(upload, product);
            setStandardOrderParams(upload, startDate, endDate);
            addGenericOrderParams(upload, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
            setPrevalidationDataDigest(upload, prevalidationDataDigest);
            addPrevalidationAccounts(upload, prevalidationAccounts);

            // D. Rufe den Upload und gebe das Ergebnis in den OutParametern zurück.
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_RUFE_UPLOA"));
            Result sendResult = upload.send();
            outResult[0] = CApiResult.create(sendResult);
            LOG.trace(Message.get("SEND_JAVA_JAVA_STIL_R_CKKEHR_UPL"));

        } catch (EbicsException e) {
            // Return codes 1, 2 and 3 as in the file variant. outResult[0] is filled in every
            // branch.
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
        } catch (EbicsTechnicalException e) {
            LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e);
            outResult[0] = CApiResult.create(e);
            result = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
        } catch (Throwable t) {
            LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t);
            outResult[0] = CApiResult.create(t);
            result = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
        }
        LOG.trace("send(...) [Java: Java-Stil] LEAVE");
        return result;
    }

    /**
     * Checks the given signatures.
     * @param signatures the signatures to check
     * @throws EbicsIllegalParameterException if the length of the signatures is less than 1.
     * @throws EbicsParameterNullException if the given signatures are null.
     */
    private static void checkSignatures(final CApiOrderSignature[] signatures)
        throws EbicsIllegalParameterException, EbicsParameterNullException {
        // Null and empty arrays are told apart. Null raises a parameter-null exception, and an
        // empty array raises an illegal-parameter exception.
        if (signatures == null) {
            throw new EbicsParameterNullException("orderSignatures");
        }
        // Array lengths are never negative, so this rejects only length 0. The length is reported
        // as the string "0".
        if (signatures.length <= 0) {
            throw new EbicsIllegalParameterException("orderSignatures", Message.get("UNG_LTIGE_ANZAHL_VON_ORDERSIGN"), "" + signatures.length);
        }
    }

    /**
     * Sets the prevalidation data digests.
     * @param upload The upload.
     * @param digests The digests.
     * @throws EbicsIllegalParameterException Thrown if the data digests are not correct.
     */
    private static void setPrevalidationDataDigest(Upload upload, final CApiPrevalidationDataDigest[] digests)
        throws EbicsIllegalParameterException {
        // A null array sets no digest. Unlike the accounts, null elements are not skipped: a null
        // entry throws a NullPointerException, which send maps to code 3.
        if (digests != null) {
            for (int i = 0; i < digests.length; i++) {
                // Each digest is set with its own signature version, converted from the C-API form
                // first. The setter is called once per element, in array order.
                upload.setPreValidationDataDigest(ConversionUtil.convertSignatureVersion(digests[i].getSignatureVersion()),
                                                  digests[i].getDataDigest());
            }
        }
    }

    /**
     * Sets the file to be uploaded.
     * <p>
     * @param upload The upload.
     * @param dataFilename The filename of file containing the data.
     * @throws EbicsIllegalParameterException Thrown if the upload rejects the file.
     */
    private static void setData(final Upload upload, final String dataFilename)
        throws EbicsIllegalParameterException {
        // A null filename means no data is set. The File object only wraps the path; this method
        // does not check that the file exists or is readable.
        if (dataFilename != null) {
            File data = new File(dataFilename);
            upload.setData(data);
        }
    }

    /**
     * Sets the byte array to be uploaded.
     * <p>
     * @param upload The upload.
     * @param data the data to upload.
     */
    private static void setData(Upload upload, final byte[] data) throws EbicsIllegalParameterException {
        // A null array means no data is set. An empty array is still passed to the upload.
        if (data != null) {
            upload.setData(data);
        }
    }

    /**
     * Adds the specified order signatures, except the first one, to the upload.
     * <p>
     * @param upload The upload to add the signature to.
     * @param signatures The signatures to add.
     * @throws EbicsTechnicalException Thrown if a signature cannot be added.
     */
    private static void addOrderSignatures(Upload upload, final OrderSignature[] signatures)
        throws EbicsTechnicalException {
        // This starts at index 1 because signatures[0] was already given to Upload.create.
        // Starting at 0 would hand the first signature to the upload a second time. A one-element
        // array adds nothing.
        for (int i = 1; i < signatures.length; i++) {
            upload.addOrderSignature(signatures[i]);
        }
    }

    /**
     * Adds the specified prevalidation accounts to the upload.
     * <p>
     * @param upload The upload to add the accounts to.
     * @param accounts The accounts to add.
     * @throws EbicsTechnicalException Thrown if an account cannot be added.
     */
    private static void addPrevalidationAccounts(Upload upload, final CApiAccountParameters[] accounts)
        throws EbicsTechnicalException {
        // A null array adds no accounts. Null elements inside the array are skipped below, so
        // callers can leave gaps.
        if (accounts == null) {
            return;
        }
        for (int i = 0; i < accounts.length; i++) {
            CApiAccountParameters account = accounts[i];
            if (account != null) {
                upload.addPreValidationAccount(account.getGerman(), account.getNational(), account.getInternational(), account.getCore());
            }
        }
    }

    /**
     * This is the C-API function that restarts a previously aborted upload.
     * <p>
     * 
     * @param callbacks The callbacks used for the upload.
     * @param retrieveAddress The retrieveAddress returned form {@link CApiResult#getRetrieveAddress()}.
     * @param outResult The result of the operation. It is filled out in OUT parameters. The caller takes ownership of the results and must manage their lifetime.
     * @param ctx A pointer to a user provided context. This is passed via callbacks to all functions provided by the user. Can be {@code 0} if not used.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    public static int restart(CApiCallbacks callbacks, long retrieveAddress, CApiResult[] outResult, long ctx) {
        // C-API restart. No dialog is needed. retrieveAddress must be the value obtained from
        // CApiResult#getRetrieveAddress for the aborted upload.
        LOG.trace("restart(...) [C-Stil] ENTER");
        if (LOG.isDebugEnabled()) {
            LOG.debug("restart(...): \n" + "callbacks: " + callbacks + "\n" + "retrieveAddress: 0x"
                    + Long.toHexString(retrieveAddress) + "\n" + "outResult: " + outResult + "\n" + "context: " + ctx);
        }
        // A. Extrahiere alle benötigen Informationen aus den Parametern (incl. der Struct).
        RecoveryPoint retrieve = NativeCallbacks.createRecoveryPoint(retrieveAddress, ctx);
        // The recovery point is built from retrieveAddress and ctx. A fresh persister is created
        // so the restarted upload can store further recovery points through the same callbacks.
        ProgressHandler progress = NativeCallbacks.createProgressHandler(callbacks, ctx);
        Persister persister = NativeCallbacks.createPersister(callbacks, ctx);
        Signer signer = NativeCallbacks.createSigner(callbacks, ctx);
        
        // The inner restart takes the persister before the progress handler, the reverse of the
        // order in which the adapters are created above.
        int result = restart(retrieve, persister, progress, signer, outResult);
        LOG.trace("restart(...) [C-Stil] LEAVE");
        return result;
    }

    /**
     * This is the internal EBICS function that restarts a previously aborted upload.
     *
     * <p>
     * <b>Note:</b><br>
     * This function can only be called with Java classes.
     *
     * @param recoveryPoint the recovery point to restart the operation
     * @param persister A callback that saves the recovery point. This is called at times where the upload can be restarted.
     * @param progress the progress handler for the restarted operation
     * @param signer The digital signature implemention used by the EBICS-API.
     * @param outResult The result of the operation. The caller takes ownership of the results and must manage their lifetime.
     * @return 0 on success, 1 on an EBICS error, 2 on a technical error, 3 on an internal error.
     */
    protected static int restart(RecoveryPoint recoveryPoint, Persister persister, ProgressHandler progress,
                                 Signer signer, CApiResult[] outResult) {
        // Unlike send, this method does not call checkOutResult. outResult must point to at least
        // one element, because every branch below writes outResult[0].
        LOG.trace("restart(...) [Java-Stil] ENTER");
        int result = CApiConstants.SENDRESULT_OK;
        try {
            // B. Führe die Funktion aus.
            Result sendResult = Upload.restart(recoveryPoint, persister, progress, signer);
            outResult[0] = new CApiResult(sendResult);
        } catch (EbicsException e) {
            // Return codes match send: 1 for EBICS errors, 2 for technical errors and 3 for any
            // other Throwable. Each branch fills outResult[0] from the exception.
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
