package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalReturnCodeException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.SimpleBankParameter;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.User;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for all EBICS dialogs. This class handles mainly setting of optional parameters.
 */
public abstract class Dialog {
  private static final Log LOG = LogFactory.getLog(Dialog.class);

  /**
   * Only this platform separator is replaced in log strings. With "\n" as separator, "a\r\nb"
   * becomes "a\r  b".
   */
  private static final String LINE_FEED = System.getProperty("line.separator");

  /**
   * The server.
   */
  private final ServerParameters server;

  /**
   * The progressHandler.
   */
  private final ProgressHandler progressHandler;

  /**
   * The product.
   */
  private ProductInfo product = Version.getDefaultProductInfo();

  /**
   * The validated systemId.
   */
  private TokenValue systemId;

  /**
   * Whether this dialog has already been executed.
   */
  private boolean executed = false;

  /**
   * The user.
   */
  private final User user;

  /**
   * The bankParameter.
   */
  private final SimpleBankParameter simpleBankParameter;

  /**
   * <p>Creates an new instance.</p>
   *
   * @param server
   *            {@link ServerParameters}
   * @param userConfig
   *            {@link UserParameters}
   * @param progressHandler
   *            {@link ProgressHandler}
   *
   * @throws EbicsTechnicalException
   *             if some extra parameter validation fails
   */
  protected Dialog(ServerParameters server, UserParameters userConfig, ProgressHandler progressHandler)
      throws EbicsTechnicalException {
    LOG.trace("Dialog(ServerParameters, UserParameters, ProgressHandler) ENTER");

    // The user is validated first, so bad user parameters are reported before server problems.
    user = ParameterValidator.createUser(userConfig);
    // This runs inside the constructor, before subclass fields are initialized, so overrides can
    // rely only on the argument.
    validateServerParameters(server);
    this.server = server;
    // Built only after the server parameters have passed validation.
    simpleBankParameter = ParameterValidator.createSimpleBankParameter(server);

    // Certificates are optional and are validated only when present.
    if (server.getX509Certificates() != null) {
      ParameterValidator.ensureValidX509Certificates("server.X509Certificates", server.getX509Certificates());
    }

    // The progress handler is not checked and may be null.
    this.progressHandler = progressHandler;

    LOG.trace("Dialog(ServerParameters, UserParameters, ProgressHandler) LEAVE");
  }

  protected void validateServerParameters(ServerParameters server) throws EbicsTechnicalException {
    ParameterValidator.ensureValidServerParameters(server);
  }

  /**
   * @return {@link #progressHandler}
   */
  protected final ProgressHandler getProgressHandler() {
    return progressHandler;
  }

  /**
   * @return {@link #server}
   */
  protected final ServerParameters getServerParameters() {
    return server;
  }

  /**
   * @return {@link #product}
   */
  protected final ProductInfo getProduct() {
    return product;
  }

  /**
   * @return {@link #systemId}
   */
  protected final TokenValue getSystemId() {
    return systemId;
  }

  /**
   * @return {@link #user}
   */
  protected final User getUser() {
    return user;
  }

  /**
   * @return {@link #simpleBankParameter}
   */
  protected final SimpleBankParameter getSimpleBankParameter() {
    return simpleBankParameter;
  }

  /**
   * Sets the product data that are stored in the SystemProduct field of the EBICS order.<br>
   * <br>
   * <b>The call to this method is <u>not</u> thread-safe!</b>
   *
   * @param languageCode
   *            The lang attribute of the SystemProduct field; must have two characters.
   * @param instituteId
   *            The value of the InstituteId attribute.
   * @param productname
   *            The product name written to the SystemProduct field.
   * @throws EbicsIllegalParameterException
   *             If some argument contains illegal values.
   */
  public final void setProduct(String languageCode, String instituteId, String productname)
      throws EbicsIllegalParameterException {
    String method = "setProduct(String, String, String)";

    LOG.trace("setProduct(String, String, String) ENTER");

    if (languageCode == null) {
      EbicsParameterNullException e = new EbicsParameterNullException("languageCode");
      LOG.error(method, e);
      throw e;
    }
    // The check uses the trimmed length, but the value is stored untrimmed: " de" passes and is
    // kept with its leading space.
    if (languageCode.trim().length() != 2) {
      EbicsIllegalParameterException e = new EbicsIllegalParameterException("languageCode", Message
          .get("PARAM_LANGUAGECODE_HAT_FALSCHE"), languageCode);
      LOG.error(method, e);
      throw e;
    }

    if (instituteId == null) {
      EbicsParameterNullException e = new EbicsParameterNullException("instituteId");
      LOG.error(method, e);
      throw e;
    }

    if (productname == null) {
      EbicsParameterNullException e = new EbicsParameterNullException("productname");
      LOG.error(method, e);
      throw e;
    }

    // instituteId and productname are checked only for null; empty strings are accepted.
    this.product = new ProductInfo(languageCode, instituteId, productname);

    LOG.trace("setProduct(String, String, String) LEAVE");
  }

  /**
   * <p>
   * Sets an optional system ID (at most 35 characters) that is passed to the transaction on execution.
   * </p><br>
   * <b>The call to this method is <u>not</u> thread-safe!</b>
   *
   * @param systemId
   *            A systemId to be used for the transaction of this dialog.
   *
   * @throws EbicsIllegalParameterException
   *             Indicating that <tt>systemId</tt> is invalid or empty
   */
  public final void setSystemId(String systemId) throws EbicsIllegalParameterException {
    String method = "setSystemId(String)";

    LOG.trace("setSystemId(String) ENTER");

    // Limited to 35 characters by the validator.
    TokenValue systemIdValidated = ParameterValidator.createTokenValueMaxLen("systemId", systemId, EbicsTransaction.MAX_SYSTEMID_LEN,
        true);

    // An empty value is rejected even if the validator accepted it.
    if (systemIdValidated.getString().length() <= 0) {
      EbicsIllegalParameterException e = new EbicsIllegalParameterException("systemId", Message.get("WERT_IST_LEER"), systemId);
      LOG.error(method, e);
      throw e;
    }
    this.systemId = systemIdValidated;

    LOG.trace("setSystemId(String) LEAVE");
  }


  /**
   * @param ctx
   *            {@link TransactionController} to execute transaction.
   * @param transaction
   *            {@link EbicsTransaction}
   *
   * @return Result {@link Result}
   *
   * @throws EbicsException
   *             if result of transaction ends in any error in EBICS protocol
   * @throws EbicsIllegalStateException
   *             if this dialog was already executed
   * @throws EbicsTechnicalException
   *             another (more seriously) exception occured
   */
  protected final Result execute(TransactionController ctx, EbicsTransaction transaction) throws EbicsException,
      EbicsIllegalStateException, EbicsTechnicalException {
    String methodSignature = "execute(TransactionController, EbicsTransaction)";

    LOG.trace("execute(TransactionController, EbicsTransaction) ENTER");

    // A dialog can be executed at most once. This is checked before the transaction argument.
    if (executed) {
      EbicsIllegalStateException e = new EbicsIllegalStateException(Message.get("DIE_TRANSAKTION_WURDE_BEREITS_"));
      LOG.error(methodSignature, e);
      throw e;
    }
    if (transaction == null) {
      throw new IllegalArgumentException(Message.get("DER_PARAMETER_TRANSACTION_IST_"));
    }

    // Product and system ID are copied onto the transaction only if set. systemId stays null until
    // setSystemId succeeds.
    if (getProduct() != null) {
      transaction.setProductInfo(product);
    }

    if (getSystemId() != null) {
      transaction.setSystemId(getSystemId());
    }

    try {
      // The transaction itself carries the result; ctx.execute returns nothing that is used here.
      ctx.execute(transaction);
    }
    catch (RuntimeException ere) {
      // If the handler throws, the dialog is not marked as executed and can be run again. If it
      // returns, execution continues and the result is checked.
      ExceptionHandler.handleException(ere);
    }

    // Set before the result is checked, so an error result still consumes the dialog.
    executed = true;

    Result result = transaction.getResult();
    checkResultForError(result);

    LOG.debug("execute(TransactionController, EbicsTransaction) LEAVE");
    return result;
  }

  /**
   * Checks the {@link Result} for error.
   *
   * @param result
   *            {@link Result} to check.
   *
   * @throws EbicsTechnicalReturnCodeException
   *             if the technical return code of {@link Result#getTechnicalReturnCode()} is an error-code.
   * @throws EbicsException
   *             if the bank-technical return code of {@link Result#getBankReturnCode()} is an error-code.
   */
  protected static void checkResultForError(Result result) throws EbicsTechnicalException, EbicsException {
    // The technical return code is checked first; when both codes are errors, only the technical
    // one is reported.
    if (result.getTechnicalReturnCode().isError()) {
      EbicsTechnicalReturnCodeException e = new EbicsTechnicalReturnCodeException(result.getTechnicalReturnCode(), result
          .getOrderId());
      // Logged at info, not error, before being thrown to the caller.
      LOG.info(e);
      throw e;
    }

    if (result.getBankReturnCode().isError()) {
      EbicsException e = new EbicsException(result.getBankReturnCode(), result.getOrderId());
      LOG.info(e);
      throw e;
    }
  }

  /**
   * @param value
   *            Object
   *
   * @return String representation of the value on a single line; line separators are replaced by two spaces.
   *         Returns <code>&lt;null&gt;</code> for <code>null</code>.
   */
  protected static String getLogString(Object value) {
    if (value == null) {
      return "<null>"; // NOPMD
    }

    // replace new line character with spaces.
    return StringUtils.replace(value.toString(), LINE_FEED, "  ");
  }

  /**
   * @param value
   *            Object[]
   *
   * @return String listing every element as <code>[index] = value</code>, separated by commas.
   *         Returns <code>&lt;null&gt;</code> for <code>null</code>.
   */
  protected static String getLogString(Object[] value) {
    // Each element goes to getLogString(Object), so a nested array is printed with its toString
    // and not expanded.
    if (value == null) {
      return "<null>"; // NOPMD
    }

    // {"a", null} gives "[0] = a, [1] = <null>"; an empty array gives "".
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < value.length; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append("[" + i + "] = ");

      sb.append(getLogString(value[i]));
    }

    return sb.toString();
  }
}
