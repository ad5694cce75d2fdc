/*
 * Builds and configures an upload order of type "FUL" for servers on EBICS schema versions H003 or
 * H004, then leaves the transfer to the inherited upload machinery. Callers get an instance from a
 * create factory and attach signatures. They may also add pre-validation data (digests and account
 * authorisations) and must set a data source: a file, a byte array or a stream, plain or zipped.
 * The createUploadOrder override assembles all of this into an UploadOrder. Interrupted uploads
 * are resumed through the static checkRestart and restart methods, which work from a RecoveryPoint
 * and need no instance. Runtime exceptions on the factory and restart paths go to ExceptionHandler
 * and are then replaced by an EbicsInternalException.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.CoreAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.GermanAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.InternationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.NationalAccountParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.RestartController;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.model.AccountAuthorisation;
import de.lanvetia.fis.travic.ebics.kernel.model.FULOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FUL extends UploadBase {
  private static final Log LOG = LogFactory.getLog(FUL.class);

  /**
   * Stays null until setPreValidationDataDigest or addPreValidationAccount creates it lazily, so a
   * null here means no pre-validation is handed to the UploadOrder.
   */
  private PreValidation preValidation;

  /**
   * Initialize order object
   */
  private FUL(ServerParameters server, UserParameters user, String orderId, String orderAttributes, String fileFormat,
      String countryCode, OrderSignature orderSignature, Persister persister, ProgressHandler progress, Signer signer)
      throws EbicsTechnicalException {
    // super must come first, so the upload transaction controller is fetched from the factory for
    // the given server before the version check below has looked at the server's EBICS version.
    super(server, user, "FUL", orderId, orderAttributes, orderSignature, ControllerFactory.getInstance(server)
        .getUploadTransactionController(server, signer, persister, progress), persister, progress, signer);
    // The server's EBICS version is checked against H003 and H004 only, which matches
    // createUploadOrderH005 building nothing.
    ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H003, EbicsXmlConstants.H004 },
        server.getEbicsVersion());
    this.preValidation = null;
    // The country code is turned into a token of length FULOrderParams.COUNTRY_CODE_LEN by the
    // validator and stored together with the file format as this order's parameters.
    setOrderParams(new FULOrderParams(fileFormat, ParameterValidator.createTokenValueExactLen("countryCode",
        countryCode, FULOrderParams.COUNTRY_CODE_LEN, false)));
  }

  /**
   * Factory for a FUL order with an explicit order id; checked exceptions from the constructor
   * reach the caller unchanged, and only RuntimeExceptions are routed through ExceptionHandler.
   */
  public static FUL create(ServerParameters server, UserParameters user, String orderId, String orderAttributes,
      String fileFormat, String countryCode, OrderSignature orderSignature, Persister persister,
      ProgressHandler progress, Signer signer) throws EbicsTechnicalException {
    LOG.trace("create(...) ENTER");
    // The guard keeps the long parameter string from being built when debug logging is off.
    if (LOG.isDebugEnabled()) {
      LOG.debug("create(...): --- Parameters ---\n" + "server: " + server + "\n" + "user: " + user + "\n"
          + "orderId: " + orderId + "\n" + "orderAttributes: " + orderAttributes + "\n" + "fileFormat: " + fileFormat
          + "\n" + "countryCode: " + countryCode + "\n" + "orderSignature: " + orderSignature + "\n" + "persister: "
          + persister + "\n" + "progress: " + progress + "\n" + "signer: " + signer);
    }
    try {
      FUL ful;
      ful = new FUL(server, user, orderId, orderAttributes, fileFormat, countryCode, orderSignature, persister,
          progress, signer);

      LOG.trace("create(...) LEAVE");
      return ful;
    } catch (final RuntimeException e) {
      ExceptionHandler.handleException(e);
      // Reached only if handleException returns normally; the caller then still gets a checked
      // EbicsInternalException instead of the raw runtime exception.
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Same as the full factory with a null order id; the finally block writes the LEAVE trace even
   * when creation throws.
   */
  public static FUL create(ServerParameters server, UserParameters user, String orderAttributes, String fileFormat,
      String countryCode, OrderSignature orderSignature, Persister persister, ProgressHandler progress, Signer signer)
      throws EbicsTechnicalException {
    LOG.trace("create(... no orderid ...) ENTER");
    try {
      return create(server, user, null, orderAttributes, fileFormat, countryCode, orderSignature, persister, progress,
          signer);
    } finally {
      LOG.trace("create(... no orderid ...) LEAVE");
    }
  }

  /**
   * Lets a caller find out whether a recovery point can be used for an upload restart before
   * calling restart; runtime failures go to silentHandleException rather than handleException,
   * then become an EbicsInternalException.
   */
  public static final void checkRestart(RecoveryPoint recoveryPoint) throws EbicsTechnicalException {
    try {
      RecoveryUtil.checkUploadRecoverable(recoveryPoint);
    } catch (final RuntimeException e) {
      ExceptionHandler.silentHandleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Resumes an upload from a recovery point: reads the stored EBICS version, checks that it is
   * supported, asks the factory for that version for a restart controller, runs the restart and
   * checks the result before returning it.
   */
  public static Result restart(RecoveryPoint recoveryPoint, Persister persister, ProgressHandler progress, Signer signer)
      throws EbicsException, EbicsTechnicalException {
    LOG.trace("restart(RecoveryPoint, ServerParameters, Persister, ProgressHandler, Signer) ENTER");
    // 1) Check the recoveryPoint and the orderType and get the
    // corresponding RestartController

    final String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION"));
    // This check and the controller lookup below sit outside the try block, so runtime exceptions
    // from them are not passed through ExceptionHandler.
    if (!ServerParameters.isSupportedEbicsVersion(ebicsVersion)) {
      throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
    }

    final RestartController controller = ControllerFactory.getInstance(ebicsVersion).getUploadRestartController(
        recoveryPoint, signer, persister, progress);

    // 2) execute the restart. The called methods may throw
    // properly EbicsExceptions
    try {
      Result result = controller.restart();
      // The inherited result check runs before the result is returned, so an error in the result
      // is reported from here rather than left for the caller to inspect.
      checkResultForError(result);
      LOG.trace("restart(RecoveryPoint, ServerParameters, Persister, ProgressHandler, Signer) LEAVE");
      return result;
    } catch (final RuntimeException e) {
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Add a signature.
   *
   * @param orderSignature
   * @throws EbicsParameterNullException
   */
  public final void addOrderSignature(OrderSignature orderSignature) throws EbicsIllegalParameterException {
    // The null check is done here so the exception names the parameter "orderSignature" before the
    // base class is involved.
    if (orderSignature == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException("orderSignature");
      throw ex;
    }

    super.addSignature(orderSignature);
  }

  public final void setPreValidationDataDigest(SignatureVersion signatureVersion, byte[] dataDigest) {
    LOG.trace("setPreValidationDataDigest(byte[]) ENTER");

    // Created on first use, shared with addPreValidationAccount, so digests and accounts may be
    // added in any order.
    if (getPreValidation() == null) {
      setPreValidation(new PreValidation());
    }

    getPreValidation().setDataDigest(signatureVersion, dataDigest);

    LOG.trace("setPreValidationDataDigest(byte[]) LEAVE");
  }

  /**
   * Add an german account.
   *
   * @param german
   * @throws EbicsTechnicalException
   */
  public final void addPreValidationGermanAccount(GermanAccountParameters german, CoreAccountParameters account)
      throws EbicsTechnicalException {
    // The three single-kind wrappers pass UNDEFINED for the other two account kinds, so each call
    // fills in exactly one kind plus the core account data.
    addPreValidationAccount(german, NationalAccountParameters.UNDEFINED, InternationalAccountParameters.UNDEFINED,
        account);
  }

  /**
   * Add an national account.
   *
   * @param national
   * @throws EbicsTechnicalException
   */
  public final void addPreValidationNationalAccount(NationalAccountParameters national, CoreAccountParameters account)
      throws EbicsTechnicalException {
    addPreValidationAccount(GermanAccountParameters.UNDEFINED, national, InternationalAccountParameters.UNDEFINED,
        account);
  }

  /**
   * Add an international account.
   *
   * @param international
   * @throws EbicsTechnicalException
   */
  public final void addPreValidationInternationalAccount(InternationalAccountParameters international,
      CoreAccountParameters account) throws EbicsTechnicalException {
    LOG.trace("addPreValidationInternationalAccount() ENTER");
    addPreValidationAccount(GermanAccountParameters.UNDEFINED, NationalAccountParameters.UNDEFINED, international,
        account);
    LOG.trace("addPreValidationInternationalAccount() LEAVE");
  }

  /**
   * Add an account.
   *
   * @param german
   * @param national
   * @param international
   * @param account
   * @throws EbicsTechnicalException
   */
  public final void addPreValidationAccount(GermanAccountParameters german, NationalAccountParameters national,
      InternationalAccountParameters international, CoreAccountParameters account) throws EbicsTechnicalException {
    LOG.trace("addPreValidationAccount() ENTER");
    if (getPreValidation() == null) {
      setPreValidation(new PreValidation());
    }

    // Every call appends one more authorisation to the same PreValidation; nothing here checks for
    // duplicates.
    final AccountAuthorisation aut = ParameterValidator.createAccountAuthorisation(german, national, international,
        account);
    getPreValidation().addAccountAuthorisation(aut);
    LOG.trace("addPreValidationAccount() LEAVE");
  }

  /**
   * Set the file that will be uploaded
   *
   * @param file
   * @throws EbicsParameterNullException
   * @throws EbicsIllegalParameterException
   */
  public final void setData(File file) throws EbicsIllegalParameterException {
    LOG.trace("setData(File) ENTER");
    // The checks run from cheapest to most specific: a missing file would also report length 0, so
    // the existence check comes first to give the right message. For example, a path to a
    // directory fails at isDirectory, not at the empty-file check.
    if (file == null) {
      throw new EbicsParameterNullException("file");
    }
    if (!file.exists()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file
          .toString());
    }
    if (file.isDirectory()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file
          .toString());
    }
    if (file.length() == 0) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
    }

    // The one-argument setDataSource is used for plain data; the zipped variants pass true as a
    // second argument.
    super.setDataSource(file);
    LOG.trace("setData(File) LEAVE");
  }

  /**
   * Set the file that will be uploaded (zipped file).
   *
   * @param file
   * @throws EbicsParameterNullException
   * @throws EbicsIllegalParameterException
   */
  public final void setZippedData(File file) throws EbicsIllegalParameterException {
    // Same checks as setData(File); only the final call differs, marking the file as already
    // zipped.
    LOG.trace("setZippedData(File) ENTER");
    if (file == null) {
      throw new EbicsParameterNullException("file");
    }
    if (!file.exists()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file
          .toString());
    }
    if (file.isDirectory()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file
          .toString());
    }
    if (file.length() == 0) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
    }

    super.setDataSource(file, true);
    LOG.trace("setZippedData(File) LEAVE");
  }

  /**
   * Set the byte[] to be send.
   *
   * @param bytes
   * @throws EbicsParameterNullException
   * @throws EbicsIllegalParameterException
   */
  public final void setData(byte[] bytes) throws EbicsIllegalParameterException {
    LOG.trace("setData(byte[]) ENTER");
    if (bytes == null) {
      throw new EbicsParameterNullException("bytes");
    }
    // An empty array is rejected with "0" as the reported value, as is a null array above.
    if (bytes.length == 0) {
      throw new EbicsIllegalParameterException("bytes.length", Message.get("PARAMETER_BYTES_IST_LEER"), "0");
    }

    super.setDataSource(bytes);
    LOG.trace("setData(byte[]) LEAVE");
  }

  /**
   * Set the byte[] to be send.
   *
   * @param bytes
   * @throws EbicsIllegalParameterException
   * @throws EbicsParameterNullException
   */
  public final void setZippedData(byte[] bytes) throws EbicsIllegalParameterException {
    LOG.trace("setZippedData(byte[]) ENTER");
    if (bytes == null) {
      throw new EbicsParameterNullException("bytes");
    }
    if (bytes.length == 0) {
      throw new EbicsIllegalParameterException("bytes.length", Message.get("PARAMETER_BYTES_IST_LEER"), "0");
    }

    // Same checks as setData(byte[]); the true flag marks the bytes as already zipped.
    super.setDataSource(bytes, true);
    LOG.trace("setZippedData(byte[]) LEAVE");
  }

  /**
   * Set the InputStream to be send.
   *
   * @param stream
   * @throws EbicsTechnicalException
   */
  public final void setZippedData(InputStream stream, long compressedSize) throws EbicsTechnicalException {
    LOG.trace("setZippedData(byte[]) ENTER");
    if (stream == null) {
      throw new EbicsParameterNullException("stream");
    }
    // Only a size of exactly zero is rejected here; the size travels with the stream to
    // setDataSource because a stream has no length of its own.
    if (compressedSize == 0) {
      throw new EbicsIllegalParameterException("compressedSize", Message.get("PARAM_COMPRESSEDSIZE_IST_NICHT_POSITIV"),
          "0");
    }

    super.setDataSource(stream, compressedSize);
    LOG.trace("setZippedData(byte[]) LEAVE");
  }

  @Override
  protected final UploadOrder createUploadOrder() {
    // Combines the inherited order type, attribute, id, signatures and data source with
    // preValidation, which may still be null if no pre-validation data was added.
    return new UploadOrder(getOrderType(), getOrderAttribute(), getOrderId(), getSignatures(), preValidation,
        getDataSource());
  }

  protected final PreValidation getPreValidation() {
    return preValidation;
  }

  protected final void setPreValidation(PreValidation preValidation) {
    this.preValidation = preValidation;
  }

  /**
   * Adds the fixed generic order parameter TEST=TRUE; since key and value are constants, an
   * EbicsIllegalParameterException is treated as unexpected and rethrown unchecked, while
   * EbicsIllegalStateException reaches the caller.
   */
  public void setTest() throws EbicsIllegalStateException {
    try {
      addGenericOrderParams("TEST", "TRUE");
    } catch (EbicsIllegalParameterException e) {
      throw new UnexpectedException(e);
    }
  }

  /**
   * Works like setTest, adding the fixed parameter EBCDIC=TRUE.
   */
  public void setEBCDIC() throws EbicsIllegalStateException {
    try {
      addGenericOrderParams("EBCDIC", "TRUE");
    } catch (EbicsIllegalParameterException e) {
      throw new UnexpectedException(e);
    }
  }

  /**
   * No H005 order is built by this class and null is returned, in line with the constructor
   * admitting only H003 and H004.
   */
  @Override
  protected UploadOrder createUploadOrderH005() {
    return null;
  }
}
