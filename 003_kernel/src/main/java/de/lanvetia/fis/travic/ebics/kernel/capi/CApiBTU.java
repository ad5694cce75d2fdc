package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.BTU;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the C implementation for a send protocol request.
 */
public final class CApiBTU extends CApiBase {
  /*========== Constants =====================================================*/
  /** Standard logger */
  private static final Log LOG = LogFactory.getLog(CApiBTU.class);

  /** Utility class, not to be instantiated. */
  private CApiBTU() {}

  /*========== Public static methods =========================================*/
  /**
   * A protocol send request with a data file.
   * 
   * @param dialog            The dialog information about a dialog.
   * @param orderParameters   The order parameters for the order.
   * @param fileName          The target filename.
   * @param dataFilename      The original filename of the data.
   * @param service           The service identifier.
   * @param orderSignatures   The signatures.
   * @param prevalidationDataDigests The preValidationDataDigests.
   * @param prevalidationAccounts    The prevalidation accounts.
   * @param outResult            The variable that should be filled with the
   *                             result of the operation (i.e. a return
   *                             code and some information about any
   *                             error message).
   * @param context           The unique object of the calling thread, it's
   *                          used to create the correct wrapper for the 
   *                          callback objects.
   * @param additionalOrderInfo additional information about the order
   * @param esEnabled         is ES (Electronic Signature) enabled
   * @param edsEnabled        is EDS (qualified Electronic Signature) enabled
   * @return                     <code>0</code> if no error occurred, <code>&gt; 0</code> otherwise.
   */
  public static int send(CApiDialog           dialog,
                         CApiOrderParameters  orderParameters,
                         String               fileName,
                         String               dataFilename,
                         Service              service,
                         CApiOrderSignature[] orderSignatures,
                         CApiPrevalidationDataDigest[] prevalidationDataDigests,
                         CApiAccountParameters[] prevalidationAccounts,
                         CApiResult[]         outResult,
                         long                 context,
                         String               additionalOrderInfo,
                         boolean              esEnabled,
                         boolean              edsEnabled) {
    // C-style entry point for uploading a file. It gathers server, user, callbacks, system id and
    // product from the dialog, then delegates to the Java-style send. The dialog must not be null.
    // It is dereferenced here, before the delegate's try block, so a NullPointerException reaches
    // the caller instead of a result code.
    LOG.trace("send(...) [Java: C-Stil] ENTER"); //$NON-NLS-1$
    // The message is only built when debug is enabled. Arrays appear with their default toString,
    // which shows type and identity hash, not their entries.
    if (LOG.isDebugEnabled()) {
      LOG.debug("send(...)" +                   //$NON-NLS-1$
                " dialog: "                   + dialog + //$NON-NLS-1$
                "\norderParameters: "          + orderParameters + //$NON-NLS-1$
                "\ndataFilename: '"             + dataFilename + '\'' + //$NON-NLS-1$
                "\nservice: "                  + service + //$NON-NLS-1$
                "\nfileFormat: "                + fileName + //$NON-NLS-1$
                "\norderSignatures: "          + orderSignatures + //$NON-NLS-1$
                "\nprevalidationDataDigests: " + prevalidationDataDigests + //$NON-NLS-1$
                "\nprevalidationAccounts: "     + prevalidationAccounts + //$NON-NLS-1$
                "\noutResult: "                + outResult + //$NON-NLS-1$
                "\ncontext: "                  + context + //$NON-NLS-1$
                "\nadditionalOrderInfo: "      + additionalOrderInfo + //$NON-NLS-1$
                "\nesEnabled: "                + esEnabled + //$NON-NLS-1$
                "\nedsEnabled: "               + edsEnabled);              //$NON-NLS-1$
    }
            
    ServerParameters   server   = dialog.getServer();
    UserParameters     user     = dialog.getUser();
    CApiCallbacks      callbacks= dialog.getCallbacks();
    String             systemId = dialog.getSystemId();
    CApiProduct        product  = dialog.getProduct();
    // Persister, progress handler and signer are obtained for this call from the dialog's
    // callbacks and the context of the calling thread.
    Persister          persister= NativeCallbacks.createPersister(callbacks, context);
    ProgressHandler    progress = NativeCallbacks.createProgressHandler(callbacks, context);
    Signer             signer   = NativeCallbacks.createSigner(callbacks, context);

    // Without order parameters, names, values and types are all null together. The three arrays
    // therefore never get out of step because the parameter object is missing.
    String[]           genericNames  = (orderParameters == null) ? null : orderParameters.getGenericNames();
    String[]           genericValues = (orderParameters == null) ? null : orderParameters.getGenericValues();
    String[]           genericTypes  = (orderParameters == null) ? null : orderParameters.getGenericTypes();
    // The delegate's code is returned unchanged: 0 for success, 1 for EbicsException, 2 for
    // EbicsTechnicalException, 3 for any other Throwable.
    int                result        = send(server,
                                            user,
                                            progress,
                                            persister,
                                            signer,
                                            systemId,
                                            product,
                                            fileName,
                                            genericNames,
                                            genericValues,
                                            genericTypes,
                                            dataFilename,
                                            service,
                                            orderSignatures,
                                            prevalidationDataDigests,
                                            prevalidationAccounts,
                                            outResult,
                                            additionalOrderInfo,
                                            esEnabled,
                                            edsEnabled);
    LOG.trace("send(...) [Java: C-Stil] LEAVE"); //$NON-NLS-1$
    return result;                                             
  }


  /**
   * A protocol send request with a byte array.
   * 
   * @param dialog            The dialog information about a dialog.
   * @param orderParameters   The order parameters for the order.
   * @param fileName          The target filename.
   * @param data              The data.
   * @param service           The service identifier.
   * @param orderSignatures   The signatures.
   * @param prevalidationDataDigests The preValidationDataDigests.
   * @param prevalidationAccounts    The prevalidation accounts.
   * @param outResult            The variable that should be filled with the
   *                             result of the operation (i.e. a return
   *                             code and some information about any
   *                             error message).
   * @param context           The unique object of the calling thread, it's
   *                          used to create the correct wrapper for the 
   *                          callback objects.
   * @param additionalOrderInfo additional information about the order
   * @param esEnabled         is ES (Electronic Signature) enabled
   * @param edsEnabled        is EDS (qualified Electronic Signature) enabled
   * @return                     <code>0</code> if no error occurred, <code>&gt; 0</code> otherwise.
   */
  public static int send(CApiDialog           dialog,
                         CApiOrderParameters  orderParameters,
                         String               fileName,
                         byte[]               data,
                         Service              service,
                         CApiOrderSignature[] orderSignatures,
                         CApiPrevalidationDataDigest[] prevalidationDataDigests,
                         CApiAccountParameters[] prevalidationAccounts,
                         CApiResult[]         outResult,
                         long                 context,
                         String               additionalOrderInfo,
                         boolean              esEnabled,
                         boolean              edsEnabled) {
    // Same steps as the file variant, but the order data is passed in memory. The dialog must not
    // be null, for the same reason: it is dereferenced outside any try block.
    LOG.trace("send(...) [Java: C-Stil] ENTER"); //$NON-NLS-1$
    if (LOG.isDebugEnabled()) {
      LOG.debug("send(...)" +                   //$NON-NLS-1$
                " dialog: "                   + dialog + //$NON-NLS-1$
                "\norderParameters: "          + orderParameters + //$NON-NLS-1$
                "\ndata: '"                     + data + '\'' + //$NON-NLS-1$
                "\nservice: "                  + service + //$NON-NLS-1$
                "\nfileFormat: "                + fileName + //$NON-NLS-1$
                "\norderSignatures: "          + orderSignatures + //$NON-NLS-1$
                "\nprevalidationDataDigests: " + prevalidationDataDigests + //$NON-NLS-1$
                "\nprevalidationAccounts: "     + prevalidationAccounts + //$NON-NLS-1$
                "\noutResult: "                + outResult + //$NON-NLS-1$
                "\ncontext: "                  + context + //$NON-NLS-1$
                "\nadditionalOrderInfo: "      + additionalOrderInfo + //$NON-NLS-1$
                "\nesEnabled: "                + esEnabled + //$NON-NLS-1$
                "\nedsEnabled: "               + edsEnabled);              //$NON-NLS-1$
    }
            
    ServerParameters   server   = dialog.getServer();
    UserParameters     user     = dialog.getUser();
    CApiCallbacks      callbacks= dialog.getCallbacks();
    String             systemId = dialog.getSystemId();
    CApiProduct        product  = dialog.getProduct();
    // Callback wrappers are bound to this thread's context, as in the file variant.
    Persister          persister= NativeCallbacks.createPersister(callbacks, context);
    ProgressHandler    progress = NativeCallbacks.createProgressHandler(callbacks, context);
    Signer             signer   = NativeCallbacks.createSigner(callbacks, context);

    // A null orderParameters gives three null generic arrays, as in the file variant.
    String[]           genericNames  = (orderParameters == null) ? null : orderParameters.getGenericNames();
    String[]           genericValues = (orderParameters == null) ? null : orderParameters.getGenericValues();
    String[]           genericTypes  = (orderParameters == null) ? null : orderParameters.getGenericTypes();
    int                result        = send(server,
                                            user,
                                            progress,
                                            persister,
                                            signer,
                                            systemId,
                                            product,
                                            fileName,
                                            genericNames,
                                            genericValues,
                                            genericTypes,
                                            data,
                                            service,
                                            orderSignatures,
                                            prevalidationDataDigests,
                                            prevalidationAccounts,
                                            outResult,
                                            additionalOrderInfo,
                                            esEnabled,
                                            edsEnabled);
    LOG.trace("send(...) [Java: C-Stil] LEAVE"); //$NON-NLS-1$
    return result;                                             
  }


  /*========== Protected static methods ======================================*/
  /**
   * A protocol send request with a data file.
   * 
   * @param server            The client's bank parameters.
   * @param user              The client's user parameters.
   * @param progress          The callback-class to inform about the progress.
   * @param persister         The callback-class to read/write serialized keys.
   * @param signer            The callback-class to sign the user data.
   * @param systemId          The system id.
   * @param product           The product.
   * @param fileName          The target filename.
   * @param genericOrderParamNames  The names of the generic order parameters.
   * @param genericOrderParamValues The values of the generic order parameters.
   * @param genericOrderParamTypes  The types of the generic order parameters.
   * @param dataFilename      The original filename of the data.
   * @param service           The service identifier.
   * @param orderSignatures   The order signatures.
   * @param prevalidationDataDigest The preValidationDataDigests.
   * @param prevalidationAccounts   The prevalidation accounts.
   * @param outResult            The variable that should be filled with the
   *                             result of the operation (i.e. a return
   *                             code and some information about any
   *                             error message).
   * @param additionalOrderInfo additional information about the order
   * @param esEnabled         is ES (Electronic Signature) enabled
   * @param edsEnabled        is EDS (qualified Electronic Signature) enabled
   * @return                     <code>0</code> if no error occurred, <code>&gt; 0</code> otherwise.
   */
  protected static int send(ServerParameters   server,
                            UserParameters     user,
                            ProgressHandler    progress,
                            Persister          persister,
                            Signer             signer,
                            String             systemId,
                            CApiProduct        product,
                            String             fileName,
                            String[]           genericOrderParamNames,
                            String[]           genericOrderParamValues,
                            String[]           genericOrderParamTypes,
                            String             dataFilename,
                            Service            service,
                            CApiOrderSignature[] orderSignatures,
                            CApiPrevalidationDataDigest[] prevalidationDataDigest,
                            CApiAccountParameters[] prevalidationAccounts,
                            CApiResult[]         outResult,
                            String               additionalOrderInfo,
                            boolean esEnabled,
                            boolean edsEnabled) {
    // Shared core of the file upload. Failures raised inside the try become codes 1 to 3, and each
    // is described in outResult[0].
    LOG.trace("send(...) [Java: Java-Stil] ENTER"); //$NON-NLS-1$
    int result;
    
    // The 0 survives only if btu.send() returns without throwing. The kernel's own outcome is then
    // carried in outResult[0], not in this code.
    result = CApiConstants.SENDRESULT_OK;
    try {
      // All argument checks run before any kernel object is created, so bad input never reaches
      // BTU.create.
      checkOutResult(outResult);
      // The use of signatures[0] below needs at least one entry. This check is what guarantees it
      // for the input array.
      checkSignatures(orderSignatures);
      checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
      
      LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_HOLE_ERSTE")); //$NON-NLS-1$
      
      // extract the signatures from the parameter list
      OrderSignature[] signatures = convertSignatures(server.getEbicsVersion(), user.getPartnerId(), orderSignatures);
      // get the new BTU instance from the kernel
      BTU btu    = BTU.create(server,
                              user,
                              service,
                              fileName,
                              signatures[0],
                              persister,
                              progress,
                              signer,
                              esEnabled,
                              edsEnabled);
      
      // signatures[0] was already given to BTU.create, so only the remaining ones are added here.
      // With three signatures, indices 1 and 2 are added. Starting at 0 would pass the first
      // signature twice.
      addOrderSignatures(btu, signatures);
      // A null file name leaves the data unset at this step.
      setData(btu, dataFilename);
      setSystemId(btu, systemId);
      setProduct(btu, product);
      // Names, values and types were validated together before create, so they are applied here as
      // one set.
      addGenericOrderParams(btu, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
      setPrevalidationDataDigest(btu, prevalidationDataDigest);
      addPrevalidationAccounts(btu, prevalidationAccounts);
      setAdditionalOrderInfo(btu, additionalOrderInfo);
    
      // Every setting above has to be made before send() is called. Moving a setter after this
      // line means it no longer affects the transfer.
      Result sendResult = btu.send();
      outResult[0] = CApiResult.create(sendResult);
    }
    catch (EbicsException e) {
      // we catch and return "normal" EbicsExceptions. These
      // exceptions, in contrast to ordinary technical exceptions
      // do not indicate any calling errors but are a part of the common
      // infrastructure return values of the kernel for this operation
      LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e); //$NON-NLS-1$
      // Code 1 means an EbicsException. This is a regular outcome reported by the kernel, not a
      // calling error.
      outResult[0] = CApiResult.create(e);
      result       = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
    }
    catch (EbicsTechnicalException e) {
      // we catch and return technical EbicsExceptions. These
      // exceptions indicate either some failure on side of the kernel or
      // some calling errors of the outer API.
      LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e); //$NON-NLS-1$
      // Code 2 means an EbicsTechnicalException. This clause compiles only because
      // EbicsTechnicalException is not a subtype of EbicsException; otherwise it would be
      // unreachable.
      outResult[0] = CApiResult.create(e);
      result       = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
    }
    catch (Throwable t) {
      // last but not least even we catch and return 
      // any unchecked exceptions. These exceptions always indicate
      // "unexpected errors" for example internal failures of the kernel
      // or the outer API or (if not catched by the outer API)
      // some SZV failures (i.e. Java errors)
      LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t); //$NON-NLS-1$
      // Code 3 covers every other Throwable, including Errors and runtime exceptions such as
      // NullPointerException. This clause must stay last.
      outResult[0] = CApiResult.create(t);
      result       = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
    }
    LOG.trace("send(...) [Java: Java-Stil] LEAVE"); //$NON-NLS-1$
    return result; 
  }

  
  /**
   * A protocol send request with a byte array.
   * 
   * @param server            The client's bank parameters.
   * @param user              The client's user parameters.
   * @param progress          The callback-class to inform about the progress.
   * @param persister         The callback-class to read/write serialized keys.
   * @param signer            The callback-class to sign the user data.
   * @param systemId          The system id.
   * @param product           The product.
   * @param fileName          The target filename.
   * @param genericOrderParamNames  The names of the generic order parameters.
   * @param genericOrderParamValues The values of the generic order parameters.
   * @param genericOrderParamTypes  The types of the generic order parameters.
   * @param data              The data.
   * @param service           The service identifier.
   * @param orderSignatures   The order signatures.
   * @param prevalidationDataDigest The preValidationDataDigests.
   * @param prevalidationAccounts   The prevalidation accounts.
   * @param outResult            The variable that should be filled with the
   *                             result of the operation (i.e. a return
   *                             code and some information about any
   *                             error message).
   * @param additionalOrderInfo additional information about the order
   * @param esEnabled         is ES (Electronic Signature) enabled
   * @param edsEnabled        is EDS (qualified Electronic Signature) enabled
   * @return                     <code>0</code> if no error occurred, <code>&gt; 0</code> otherwise.
   */
  protected static int send(ServerParameters   server,
                            UserParameters     user,
                            ProgressHandler    progress,
                            Persister          persister,
                            Signer             signer,
                            String             systemId,
                            CApiProduct        product,
                            String             fileName,
                            String[]           genericOrderParamNames,
                            String[]           genericOrderParamValues,
                            String[]           genericOrderParamTypes,
                            byte[]             data,
                            Service            service,
                            CApiOrderSignature[] orderSignatures,
                            CApiPrevalidationDataDigest[] prevalidationDataDigest,
                            CApiAccountParameters[] prevalidationAccounts,
                            CApiResult[]       outResult,
                            String             additionalOrderInfo,
                            boolean            esEnabled,
                            boolean            edsEnabled) {
    // Same steps as the file variant, with in-memory data. The checks, the signature split and the
    // codes 0 to 3 are identical, and the two methods should be changed together.
    LOG.trace("send(...) [Java: Java-Stil] ENTER"); //$NON-NLS-1$
    int result;
    
    result = CApiConstants.SENDRESULT_OK;
    try {
      // Validation still happens before any kernel object exists.
      checkOutResult(outResult);
      // Ensures at least one input signature for signatures[0].
      checkSignatures(orderSignatures);
      checkGenericOrderParams(genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);

      LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_HOLE_ERSTE")); //$NON-NLS-1$
      
      // extract the signatures from the parameter list
      OrderSignature[] signatures = convertSignatures(server.getEbicsVersion(), user.getPartnerId(), orderSignatures);
      // get the new BTU instance from the kernel
      BTU btu    = BTU.create(server,
                              user,
                              service,
                              fileName,
                              signatures[0],
                              persister,
                              progress,
                              signer,
                              esEnabled,
                              edsEnabled);
      
      // Index 0 went to BTU.create, so adding starts at the second signature.
      addOrderSignatures(btu, signatures);
      // A null array leaves the data unset. An empty array is still passed to the BTU.
      setData(btu, data);
      setSystemId(btu, systemId);
      setProduct(btu, product);
      addGenericOrderParams(btu, genericOrderParamNames, genericOrderParamValues, genericOrderParamTypes);
      setPrevalidationDataDigest(btu, prevalidationDataDigest);
      addPrevalidationAccounts(btu, prevalidationAccounts);
      setAdditionalOrderInfo(btu, additionalOrderInfo);
    
      // All setters above must precede send().
      Result sendResult = btu.send();
      outResult[0] = CApiResult.create(sendResult);
    }
    catch (EbicsException e) {
      // we catch and return "normal" EbicsExceptions. These
      // exceptions, in contrast to ordinary technical exceptions
      // do not indicate any calling errors but are a part of the common
      // infrastructure return values of the kernel for this operation
      LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSEXCEP"), e); //$NON-NLS-1$
      outResult[0] = CApiResult.create(e);
      result       = CApiConstants.SENDRESULT_EBICS_EXCEPTION;
    }
    catch (EbicsTechnicalException e) {
      // we catch and return technical EbicsExceptions. These
      // exceptions indicate either some failure on side of the kernel or
      // some calling errors of the outer API.
      LOG.debug(Message.get("SEND_JAVA_JAVA_STIL_EBICSTECHN"), e); //$NON-NLS-1$
      // Same compile rule as in the file variant: EbicsTechnicalException cannot be a subtype of
      // EbicsException.
      outResult[0] = CApiResult.create(e);
      result       = CApiConstants.SENDRESULT_EBICS_TECHNICAL_EXCEPTION;
    }
    catch (Throwable t) {
      // last but not least even we catch and return 
      // any unchecked exceptions. These exceptions always indicate
      // "unexpected errors" for example internal failures of the kernel
      // or the outer API or (if not catched by the outer API)
      // some SZV failures (i.e. Java errors)
      LOG.fatal(Message.get("SEND_JAVA_JAVA_STIL_INTERNER_F"), t); //$NON-NLS-1$
      // Any other Throwable maps to 3 and must stay the last clause.
      outResult[0] = CApiResult.create(t);
      result       = CApiConstants.SENDRESULT_EBICS_FATAL_ERROR;
    }
    LOG.trace("send(...) [Java: Java-Stil] LEAVE"); //$NON-NLS-1$
    return result;                                             
  }

  /*========== Private methods ===============================================*/
  /**
   * Verify that the given signatures are neither <code>null</code> nor empty.
   * 
   * @param signatures  The signatures.
   */
  private static void checkSignatures(CApiOrderSignature[] signatures) throws EbicsIllegalParameterException,
                                                                              EbicsParameterNullException {
    // Both exceptions are thrown from inside the callers' try blocks. They therefore end in a
    // catch clause there and come back as a result code, never as an exception.
    if (signatures == null) {
      throw new EbicsParameterNullException("orderSignatures"); //$NON-NLS-1$      
    }
    // Only a length of 0 can reach this branch. The count is reported as text, here "0".
    if (signatures.length <= 0) {
      throw new EbicsIllegalParameterException("orderSignatures",     //$NON-NLS-1$
                                               Message.get("UNG_LTIGE_ANZAHL_VON_ORDERSIGN"), //$NON-NLS-1$
                                               signatures.length + ""); //$NON-NLS-1$
    }
  }


  /**
   * Set the PreValidationDataDigest of the current BTU.
   * 
   * @param btu The BTU to change.
   * @param dataDigests The data digests.
   */
  private static void setPrevalidationDataDigest(BTU btu, CApiPrevalidationDataDigest[] dataDigests)
  throws EbicsIllegalParameterException {
    // A null array means no digests. Entries must not be null: unlike addPrevalidationAccounts,
    // null elements are not skipped. A null element throws a NullPointerException, which send
    // reports as code 3.
    if (dataDigests != null) {
      for (int i = 0; i < dataDigests.length; i++) {
        // Each digest is passed together with its signature version after conversion by
        // ConversionUtil. Every entry causes one call, in array order.
        btu.setPreValidationDataDigest(ConversionUtil.convertSignatureVersion(dataDigests[i].getSignatureVersion()), dataDigests[i].getDataDigest());
      }
    }
  }

  
  /**
   * Set the data of the current BTU.
   * 
   * @param btu The BTU to change.
   * @param dataFilename    The name of the order data file.
   */
  private static void setData(BTU btu, String dataFilename) throws EbicsIllegalParameterException {
    // A null file name leaves the BTU without data from this step. The file's existence is not
    // checked here.
    if (dataFilename != null) {
      File data = new File(dataFilename);
      btu.setData(data);
    }
  }

  
  /**
   * Set the data of the current BTU via a memory byte array.
   * 
   * @param btu The BTU to change.
   * @param data    The data of the BTU as a array of bytes.
   */
  private static void setData(BTU btu, byte[] data) throws EbicsIllegalParameterException {
    // Null skips the call. An empty array is still passed to the BTU.
    if (data != null) {
      btu.setData(data);
    }
  }

  
  /**
   * Set the additional order information of the current BTU.
   * 
   * @param btu The BTU to change.
   * @param additionalOrderInfo the additional order information
   */
  private static void setAdditionalOrderInfo(BTU btu, String additionalOrderInfo) throws EbicsIllegalParameterException {
    // Null leaves the additional order info unset. An empty string is still passed on.
    if (additionalOrderInfo != null) {
      btu.setAdditionalOrderInfo(additionalOrderInfo);
    }
  }

  
  /**
   * Add the given order signatures to the BTU.
   * 
   * @param btu        The BTU to change.
   * @param signatures The signatures which are treated as 
   *                   additional order signatures for an ES order.
   */
  private static void addOrderSignatures(BTU btu, OrderSignature[] signatures) throws EbicsTechnicalException {
    // Starts at 1 because index 0 was handed to BTU.create. A single signature therefore adds
    // nothing here.
    for (int i = 1; i < signatures.length; i++) {
      btu.addOrderSignature(signatures[i]);
    }
  }

  
  /** 
   * Add the given prevalidation accounts to the BTU.
   * 
   * @param btu      The BTU to change.
   * @param accounts Parameters that control the prevalidation.
   */
  private static void addPrevalidationAccounts(BTU btu, CApiAccountParameters[] accounts) throws EbicsTechnicalException {
    // A null array means no prevalidation accounts are added.
    if (accounts == null) {
      return;
    }
    for (int i = 0; i < accounts.length; i++) {
      CApiAccountParameters account = accounts[i];
      // Null entries are skipped, so the array may contain gaps. For example, {a, null, b} adds a
      // and b.
      if (account != null) {
        btu.addPreValidationAccount(account.getGerman(), account.getNational(), account.getInternational(), account.getCore());
      }
    }
  }
}
