/*
 * Runs an EBICS upload for a subclass. A constructor seeds the signature list and stores the
 * transaction controller; the order-type constructor also validates the order id. The subclass
 * then sets a data source through one of the setDataSource overloads and may add more signatures.
 * send() asks the subclass for a version-specific UploadOrder, wraps it in an
 * EbicsUploadTransaction with optional product, system id and order parameters, runs it through
 * the controller, and records how far the upload got in uploadStep.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UploadStep;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.TransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.ByteArrayDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.CompressedStreamDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.DataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsUploadTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.FileDataSource;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.model.User;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class UploadBase extends UpDnDialog {

  private static final Log LOG = LogFactory.getLog(UploadBase.class);

  // lokale Daten-Elemente
  private DataSource dataSource;
  /**
   * Seeded with the constructor's signature and extended by addSignature; getSignatures hands out
   * this same list object, so orders built from it see every signature added before send.
   */
  private final List<OrderSignature> signatures = new ArrayList<>();
  /**
   * Controller that send passes to execute together with the built transaction.
   */
  private final TransactionController transactionController;
  /**
   * Only the order-type constructor sets this, from the validated order id string; with the
   * Service constructor it stays null.
   */
  private TokenValue orderId;
  /**
   * Null until send runs; send sets it to BEFORE_LAST_SEGMENT and then overwrites it with the
   * transaction's own step once execution ends, normally or by exception.
   */
  private UploadStep uploadStep;

  /**
   * Order-type form: ParameterValidator turns the order id string into a TokenValue using the
   * server's EBICS version and the order type and attribute returned by getOrderType and
   * getOrderAttribute.
   */
  protected UploadBase(ServerParameters server, UserParameters user,
      String orderType, String orderId, String orderAttributes,
      OrderSignature orderSignature,
      TransactionController transactionController, Persister persister,
      ProgressHandler progress, Signer signer)
      throws EbicsTechnicalException {
    super(server, user, orderType, orderAttributes, persister, progress,
        signer);
    LOG.trace(
        "UploadBase(ServerParameters, UserParameters, String, String, String, byte[], TransactionController, Persister, ProgressHandler, Signer) ENTER");
    this.signatures.add(orderSignature);
    this.orderId = ParameterValidator.createUploadOrderid("orderId", orderId,
        server.getEbicsVersion(), getOrderType(), getOrderAttribute());
    this.transactionController = transactionController;
    LOG.trace(
        "UploadBase(ServerParameters, UserParameters, String, String, String, byte[], TransactionController, Persister, ProgressHandler, Signer) LEAVE");
  }

  /**
   * Service form for an admin order type: no order id is taken or validated, so getOrderId returns
   * null for uploads created this way.
   */
  protected UploadBase(ServerParameters server, UserParameters user,
      String adminOrderType, Service service, OrderSignature orderSignature,
      TransactionController transactionController, Persister persister,
      ProgressHandler progress, Signer signer)
      throws EbicsTechnicalException {
    super(server, user, adminOrderType, service, persister, progress, signer);
    LOG.trace(
        "UploadBase(ServerParameters, UserParameters, String, String, String, byte[], TransactionController, Persister, ProgressHandler, Signer) ENTER");
    this.signatures.add(orderSignature);
    this.transactionController = transactionController;
    LOG.trace(
        "UploadBase(ServerParameters, UserParameters, String, String, String, byte[], TransactionController, Persister, ProgressHandler, Signer) LEAVE");
  }

  /**
   * Builds the order for servers whose EBICS version is lower than H005; returning null makes send
   * fail with an unsupported-version error.
   */
  protected abstract UploadOrder createUploadOrder();

  /**
   * Builds the order for servers whose version is not lower than H005; a null return likewise ends
   * in the unsupported-version error.
   */
  protected abstract UploadOrder createUploadOrderH005();

  public Result send() throws EbicsException, EbicsTechnicalException {
    LOG.info("send() ENTER");
    try {
      // Set before any order is built, so if order creation throws or returns null the step still
      // reads BEFORE_LAST_SEGMENT.
      uploadStep = UploadStep.BEFORE_LAST_SEGMENT;
      final UploadOrder order;
      if (ParameterValidator
          .ebicsVersionLowerH005(getServerParameters().getEbicsVersion())) {
        order = createUploadOrder();
      } else {
        order = createUploadOrderH005();
      }

      // A null order skips the transaction and falls through to the unsupported-version exception
      // below.
      if (order != null) {
        final EbicsUploadTransaction transaction = new EbicsUploadTransaction(
            getUser(), getBankParameter(), order);
        try {
          final ProductInfo product = getProduct();
          // Product info, system id and order parameters are only set on the transaction when
          // present; otherwise their setters are not called.
          if (null != product) {
            transaction.setProductInfo(product);
          }
          if (getSystemId() != null) {
            transaction.setSystemId(getSystemId());
          }
          if (getOrderParams() != null) {
            transaction.setOrderParams(getOrderParams());
          }
          final Result result = execute(this.transactionController, transaction);
          if (LOG.isInfoEnabled()) {
            LOG.info("result = " + result);
            LOG.info("send() LEAVE");
          }
          return result;
        } finally {
          // Runs on success and failure alike, so after a failed send getUploadStep reports the
          // step the transaction reached rather than the initial value.
          uploadStep = transaction.getUploadStep();
        }
      }
      throw new EbicsInternalException(Message
          .get("EBICS_VERSION_METHODE_WIRD_NICHT_UNTERSTUETZT",
              getServerParameters().getEbicsVersion()));
    } catch (RuntimeException e) {
      // Runtime failures go to ExceptionHandler first; if it returns without throwing, the failure
      // is reported as an internal error.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(
          Message.get("EFEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Validates partnerId (at most User.MAX_PARTNERID_LEN characters) and the signature data,
   * logging each failure under the method signature before rethrowing, then has
   * OrderSignatureFactory build an OrderSignature from the data for the given version. Example:
   * data of length 0 yields an EbicsIllegalParameterException whose message carries 0.
   */
  protected final OrderSignature createOrderSignature(String ebicsVersion,
      String partnerId, byte[] data) throws EbicsIllegalParameterException {
    final String methodSignature = "createOrderSignature(String, byte[])"; //$NON-NLS-1$
    TokenValue pid = null;
    try {
      pid = ParameterValidator.createTokenValueMaxLen("partnerId", partnerId, //$NON-NLS-1$
          User.MAX_PARTNERID_LEN, true);
    } catch (EbicsIllegalParameterException ex) {
      LOG.error(methodSignature, ex);
      throw ex;
    }
    // Null is checked before the length so that reading data.length cannot throw a
    // NullPointerException.
    if (data == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(
          "signData"); //$NON-NLS-1$
      LOG.error(methodSignature, ex);
      throw ex;
    }
    if (data.length == 0) {
      final EbicsIllegalParameterException ex = new EbicsIllegalParameterException(
          "signatureData", //$NON-NLS-1$
          Message.get("L_NGE_DER_UNTERSCHRIFTSDATEN_I", //$NON-NLS-1$
              "" + data.length)); //$NON-NLS-1$
      LOG.error(methodSignature, ex);
      throw ex;
    }
    LOG.trace(methodSignature + " LEAVE"); //$NON-NLS-1$
    return OrderSignatureFactory.createSignatureOrderFromA004File(ebicsVersion,
        data, pid.getString());
  }

  /**
   * Appends to the list seeded in the constructor; duplicates are not filtered.
   */
  protected final void addSignature(OrderSignature orderSignature) {
    this.signatures.add(orderSignature);
  }

  protected final TokenValue getOrderId() {
    return this.orderId;
  }

  /**
   * Shorthand for an uncompressed file source.
   */
  protected final void setDataSource(File file) {
    LOG.trace("setDataSource(File) ENTER"); //$NON-NLS-1$
    setDataSource(file, false);
    LOG.trace("setDataSource(File) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Each setDataSource overload replaces the single current source, so only the last call before
   * send is used.
   */
  protected final void setDataSource(File file, boolean compressed) {
    LOG.trace("setDataSource(File, boolean) ENTER"); //$NON-NLS-1$
    this.dataSource = new FileDataSource(file, compressed);
    LOG.trace("setDataSource(File, boolean) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Shorthand for uncompressed bytes.
   */
  protected final void setDataSource(byte[] bytes) {
    LOG.trace("setDataSource(byte[]) ENTER"); //$NON-NLS-1$
    setDataSource(bytes, false);
    LOG.trace("setDataSource(byte[]) LEAVE"); //$NON-NLS-1$
  }

  protected final void setDataSource(byte[] bytes, boolean compressed) {
    LOG.trace("setDataSource(byte[], boolean) ENTER"); //$NON-NLS-1$
    this.dataSource = new ByteArrayDataSource(bytes, compressed);
    LOG.trace("setDataSource(byte[], boolean) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Streaming requires the license check first; a RuntimeException from it goes through
   * ExceptionHandler, and only an exception thrown from there stops the source from being set.
   */
  protected final void setDataSource(InputStream compressedStream,
      long compressedSize) throws EbicsTechnicalException {
    LOG.trace("setDataSource(InputStream, long) ENTER"); //$NON-NLS-1$
    try {
      KernelConfiguration.getInstance().getLicenseManager()
          .checkStreamingLicense();
    } catch (RuntimeException e) {
      ExceptionHandler.handleException(e);
    }
    this.dataSource = new CompressedStreamDataSource(compressedStream,
        compressedSize);
    LOG.trace("setDataSource(InputStream, long) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Same as the two-argument form, additionally passing the caller's digest to the stream source.
   */
  protected final void setDataSource(InputStream compressedStream,
      long compressedSize, byte[] digest) throws EbicsTechnicalException {
    LOG.trace("setDataSource(InputStream, long) ENTER"); //$NON-NLS-1$

    try {
      KernelConfiguration.getInstance().getLicenseManager()
          .checkStreamingLicense();
    } catch (RuntimeException e) {
      ExceptionHandler.handleException(e);
    }

    this.dataSource = new CompressedStreamDataSource(compressedStream,
        compressedSize, digest);

    LOG.trace("setDataSource(InputStream, long) LEAVE"); //$NON-NLS-1$
  }

  /**
   * Null until a setDataSource overload has been called.
   */
  protected final DataSource getDataSource() {
    return this.dataSource;
  }

  /**
   * Returns the live list, not a copy, so callers see and affect later additions.
   */
  protected final List<OrderSignature> getSignatures() {
    return this.signatures;
  }

  /**
   * Reflects the last send call; null before any.
   */
  protected UploadStep getUploadStep() {
    return uploadStep;
  }

}
