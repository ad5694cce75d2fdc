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
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * API-Klasse (Uploads) für WebSocket-LIPs.
 */
public class UploadWebsocket extends UploadBase {
  /** Logger für diese Klasse. */
  private static final Log LOG = LogFactory.getLog(UploadWebsocket.class);

  /** Prevalidierungsdaten. */
  private PreValidation preValidation = null;

  /**
   * Privater Konstruktor zur Verhinderung des Konstruktoraufrufes durch einen
   * Nutzer, der dazu gehörige Konstruktor wird stattdessen von der
   * create(...)-Methode aufgerufen.
   *
   * @param params
   *          Parameter
   * @param server
   *          Serverparameter
   * @param user
   *          Nutzerparameter
   * @param msgId
   *          MessageId
   * @param orderType
   *          OrderType
   * @param orderAttributes
   *          OrderAttributes
   * @param orderSignature
   *          OrderSignature
   * @param progress
   *          ProgressHandler
   * @param signer
   *          Signer
   * @param decrypter
   *          Decrypter
   * @param timeoutSeconds
   *          Timeout in Sekunden
   * @throws EbicsTechnicalException
   *           falls Fehler beim Anlegen der Kommunikationsklasse oder
   *           Nachrichten-Factory auftreten
   */
  private UploadWebsocket(final WSSParameter params,
      final ServerParameters server, final UserParameters user,
      final String msgId, final String orderType,
      final String orderAttributes, final OrderSignature orderSignature,
      final ProgressHandler progress, final Signer signer,
      final Decrypter decrypter, final int timeoutSeconds)
          throws EbicsTechnicalException {
    // The websocket transaction controller is built from the server's EBICS version while the
    // super arguments are evaluated, so it exists before the base constructor runs. Signer and
    // progress handler go to both the controller and the base class.
    super(server, user, orderType, null, orderAttributes, orderSignature,
        ControllerFactory.getInstance(server.getEbicsVersion())
            .getUploadWebsocketTransactionController(params, msgId, signer, null,
                progress, decrypter, timeoutSeconds),
        null, progress, signer);
  }

  /**
   * Factory-Methode zur Erzeugung einer UploadWebsocket-Instanz.
   *
   * @param params
   *          Parameter
   * @param bankParameters
   *          die EBICS-Bankparameter
   * @param msgId
   *          MessageId
   * @param orderType
   *          OrderType
   * @param orderAttributes
   *          OrderAttributes
   * @param orderSignature
   *          OrderSignature
   * @param progress
   *          ProgressHandler
   * @param signer
   *          Signer
   * @param decrypter
   *          Decrypter
   * @param timeoutSeconds
   *          Timeout in Sekunden
   *
   * @return eine Instanz dieser Klasse
   *
   * @throws EbicsTechnicalException
   *           falls beim Anlegen der Instanz ein Fehler auftritt
   */
  public static UploadWebsocket create(final WSSParameter params,
      final EbicsBankParameters bankParameters, final String msgId,
      final String orderType, final String orderAttributes,
      final OrderSignature orderSignature, final ProgressHandler progress,
      final Signer signer, final Decrypter decrypter,
      final int timeoutSeconds) throws EbicsTechnicalException {
    LOG.trace("create(...) ENTER");

    // The license check runs before any parameter is read. A RuntimeException from it goes to
    // ExceptionHandler; if the handler returns, creation continues.
    try {
      KernelConfiguration
          .getInstance()
          .getLicenseManager()
          .checkWebSocketUploadLicense();
    } catch (final RuntimeException re) {
      ExceptionHandler.handleException(re);
    }

    // Only H004 is accepted here, so createUploadOrderH005 is not used for instances made by
    // create.
    ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H004 },
        bankParameters.getEbicsVersion());
    // The WSS parameters are validated here because getWssResult() is read from them below.
    ParameterValidator.ensureValidWSSParameters("create", params);

    // The guard skips building the string of all parameter values unless debug logging is on.
    // timeoutSeconds is not included.
    if (LOG.isDebugEnabled()) {
      LOG.debug("create(...): --- Parameters ---"
          + "\nparams: " + params
          + "\nbankParameters: " + bankParameters
          + "\nmsgId: " + msgId
          + "\norderType: " + orderType
          + "\norderAttributes: " + orderAttributes
          + "\norderSignature: " + orderSignature
          + "\nprogress: " + progress
          + "\nsigner: "
          + signer + "\ndecrypter: " + decrypter);
    }

    // User and partner IDs come from the WSS result, not from the bank parameters.
    final UserParameters user = new UserParameters(
        params.getWssResult().getUserId(),
        params.getWssResult().getPartnerId(), null);

    // The URL comes from the WSS result. Host ID, keys and certificates come from the bank
    // parameters. TLS version is chosen automatically.
    final ServerParameters server = new ServerParameters(
      bankParameters.getEbicsVersion(), params.getWssResult().getUrl(),
      TlsVersion.AUTOMATIC, false, null, bankParameters.getHostId(),
      bankParameters.getAuthenticationKey(), bankParameters.getEncryptionKey(),
      null, 0, null, null, "", "", true, null, bankParameters.getEncryptionCert(),
      bankParameters.getAuthenticationCert()
   );

    try {
      final UploadWebsocket upload = new UploadWebsocket(params, server, user,
          msgId, orderType, orderAttributes, orderSignature, progress, signer,
          decrypter, timeoutSeconds);
      LOG.trace("create(...) LEAVE");
      return upload;
    } catch (final RuntimeException e) {
      // If handleException returns instead of throwing, an EbicsInternalException is thrown, so
      // create never returns null.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(
          Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Sendet einen Upload-Auftrag.
   *
   * @return das Resultat
   *
   * @throws EbicsException
   *           falls beim Senden/Empfangen ein Fehler auftritt
   */
  @Override
  public Result send()
      throws EbicsException, EbicsTechnicalReturnCodeException,
      EbicsWebsocketTechnicalException {
    // Steps are judged by getUploadStep() at the moment of failure, so a maintainer can tell
    // whether the order may already have reached the server.
    try {
      return super.send();
    } catch (EbicsTechnicalReturnCodeException e) {
      // Return-code exceptions pass through unchanged and carry no double-submission flag. This
      // catch must stay above the EbicsTechnicalException catch, or they would be wrapped and
      // flagged.
      throw e;
    } catch (EbicsTechnicalException e) {
      final EbicsWebsocketTechnicalException ex;
      // An existing websocket exception is reused so that any state it already carries is kept;
      // any other technical exception is wrapped.
      if (e instanceof EbicsWebsocketTechnicalException) {
        ex = (EbicsWebsocketTechnicalException) e;
      } else {
        ex = new EbicsWebsocketTechnicalException(e);
      }
      LOG.error("send() upload failed in step: " + getUploadStep());
      // An illegal state is checked before the step and is always marked UNKNOWN, whatever step
      // was reached.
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
   * Setzt die Auftragsunterschrift für einen Auftrag.
   *
   * @param orderSignature
   *          die Unterschrift des Auftrags
   *
   * @throws EbicsIllegalParameterException
   *           falls orderSignature == null
   */
  public final void addOrderSignature(final OrderSignature orderSignature)
      throws EbicsIllegalParameterException {
    if (orderSignature == null) {
      throw new EbicsParameterNullException("orderSignature");
    }

    super.addSignature(orderSignature);
  }

  /**
   * Setzt den DataDigest für einen Auftrag.
   *
   * @param signatureVersion
   *          Signatur-Version
   * @param dataDigest
   *          die Nutzdatensumme
   */
  public final void setPreValidationDataDigest(
      final SignatureVersion signatureVersion, final byte[] dataDigest) {
    LOG.trace("setPreValidationDataDigest(byte[]) ENTER");

    // The PreValidation is created lazily. The digest and any account authorisations share this
    // one object, so the call order does not matter.
    if (getPreValidation() == null) {
      setPreValidation(new PreValidation());
    }
    getPreValidation().setDataDigest(signatureVersion, dataDigest);

    LOG.trace("setPreValidationDataDigest(byte[]) LEAVE");
  }

  /**
   * Fügt eine Kontoinformation der PreValidierungsdaten für einen Auftrag
   * hinzu.
   *
   * @param german
   *          BLZ und Name des deutschen Kontos
   * @param account
   *          die Kontoinformation
   *
   * @throws EbicsTechnicalException
   *           falls ein Fehler beim Anlegen der PreValidierungsdaten auftritt
   */
  public final void addPreValidationGermanAccount(
      final GermanAccountParameters german, final CoreAccountParameters account)
      throws EbicsTechnicalException {
    // Each wrapper fills one account kind and passes UNDEFINED for the other two.
    addPreValidationAccount(german, NationalAccountParameters.UNDEFINED,
        InternationalAccountParameters.UNDEFINED, account);
  }

  /**
   * Fügt eine Kontoinformation der PreValidierungsdaten für einen Auftrag
   * hinzu.
   *
   * @param national
   *          Land und Name des nationalen Kontos
   * @param account
   *          die Kontoinformation
   *
   * @throws EbicsTechnicalException
   *           falls ein Fehler beim Anlegen der PreValidierungsdaten auftritt
   */
  public final void addPreValidationNationalAccount(
      final NationalAccountParameters national,
      final CoreAccountParameters account) throws EbicsTechnicalException {
    addPreValidationAccount(GermanAccountParameters.UNDEFINED, national,
        InternationalAccountParameters.UNDEFINED, account);
  }

  /**
   * Fügt eine Kontoinformation der PreValidierungsdaten für einen Auftrag
   * hinzu.
   *
   * @param international
   *          IBAN und BIC des internationalen Kontos
   * @param account
   *          die Kontoinformation
   *
   * @throws EbicsTechnicalException
   *           falls ein Fehler beim Anlegen der PreValidierungsdaten auftritt
   */
  public final void addPreValidationInternationalAccount(
      final InternationalAccountParameters international,
      final CoreAccountParameters account) throws EbicsTechnicalException {
    LOG.trace("addPreValidationInternationalAccount() ENTER");

    addPreValidationAccount(GermanAccountParameters.UNDEFINED,
        NationalAccountParameters.UNDEFINED, international, account);

    LOG.trace("addPreValidationInternationalAccount() LEAVE");
  }

  /**
   * Fügt eine Kontoinformation der PreValidierungsdaten für einen Auftrag
   * hinzu.
   *
   * @param german
   *          deutsches Konto
   * @param national
   *          nationales Konto
   * @param international
   *          internationales Konto
   * @param account
   *          die Kontoinformation
   *
   * @throws EbicsTechnicalException
   *           falls ein Fehler beim Anlegen der PreValidierungsdaten auftritt
   */
  public final void addPreValidationAccount(final GermanAccountParameters german,
      final NationalAccountParameters national,
      final InternationalAccountParameters international,
      final CoreAccountParameters account) throws EbicsTechnicalException {
    LOG.trace("addPreValidationAccount() ENTER");

    if (getPreValidation() == null) {
      setPreValidation(new PreValidation());
    }

    // Direct callers may combine the three kinds freely. Each call adds one more authorisation to
    // the same PreValidation.
    final AccountAuthorisation aut = ParameterValidator
        .createAccountAuthorisation(german, national, international, account);
    getPreValidation().addAccountAuthorisation(aut);

    LOG.trace("addPreValidationAccount() LEAVE");
  }

  /**
   * Setzt die Auftragsdaten für einen Auftrag.
   *
   * @param file
   *          eine Datei
   *
   * @throws EbicsIllegalParameterException
   *           falls file ein nicht-existenter Pfad ist oder de Datei leer ist,
   *           oder file == null
   */
  public final void setData(final File file)
      throws EbicsIllegalParameterException {
    LOG.trace("setData(File) ENTER");

    if (file == null) {
      throw new EbicsParameterNullException("file");
    }

    // The existence check must come first. File.length() returns 0 for a missing file, which would
    // otherwise be reported as an empty file.
    if (!file.exists()) {
      throw new EbicsIllegalParameterException("file",
          Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file.toString());

    }

    // The directory check comes before the length check because File.length() on a directory has
    // no defined value.
    if (file.isDirectory()) {
      throw new EbicsIllegalParameterException("file",
          Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file.toString());
    }

    if (file.length() == 0) {
      throw new EbicsIllegalParameterException("file",
          Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
    }

    // Without a flag, the data is handed over as uncompressed.
    super.setDataSource(file);

    LOG.trace("setData(File) LEAVE");
  }

  /**
   * Setzt eine komprimierte Auftragsdatei für einen Auftrag.
   *
   * @param file
   *          eine komprimierte Datei
   *
   * @throws EbicsIllegalParameterException
   *           falls file ein nicht-existenter Pfad ist oder de Datei leer ist,
   *           oder file == null
   */
  public final void setZippedData(final File file)
      throws EbicsIllegalParameterException {
    LOG.trace("setZippedData(File) ENTER");

    if (file == null) {
      throw new EbicsParameterNullException("file");
    }

    if (!file.exists()) {
      throw new EbicsIllegalParameterException("file",
          Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file.toString());

    }

    if (file.isDirectory()) {
      throw new EbicsIllegalParameterException("file",
          Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file.toString());
    }

    if (file.length() == 0) {
      throw new EbicsIllegalParameterException("file",
          Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
    }

    // The true flag marks the file content as already compressed.
    super.setDataSource(file, true);

    LOG.trace("setZippedData(File) LEAVE");
  }

  /**
   * Setzt die Auftragsdaten für einen Auftrag.
   *
   * @param bytes
   *          ein Byte-Array
   *
   * @throws EbicsIllegalParameterException
   *           falls bytes.length == 0 oder bytes == null
   */
  public final void setData(final byte[] bytes)
      throws EbicsIllegalParameterException {
    LOG.trace("setData(byte[]) ENTER");

    if (bytes == null) {
      throw new EbicsParameterNullException("bytes");
    }

    if (bytes.length == 0) {
      // An empty array is rejected, and "0" is reported as the offending value.
      throw new EbicsIllegalParameterException("bytes.length",
          Message.get("PARAMETER_BYTES_IST_LEER"), "0");
    }

    super.setDataSource(bytes);

    LOG.trace("setData(byte[]) LEAVE");
  }

  /**
   * Setzt eine komprimierte Auftragsdatei für einen Auftrag.
   *
   * @param bytes
   *          komprimierte Daten
   *
   * @throws EbicsIllegalParameterException
   *           falls bytes.length == 0 oder bytes == null
   */
  public final void setZippedData(final byte[] bytes)
      throws EbicsIllegalParameterException {
    LOG.trace("setZippedData(byte[]) ENTER");

    if (bytes == null) {
      throw new EbicsParameterNullException("bytes");
    }

    if (bytes.length == 0) {
      throw new EbicsIllegalParameterException("bytes.length",
          Message.get("PARAMETER_BYTES_IST_LEER"), "0");
    }

    // The true flag marks the bytes as already compressed.
    super.setDataSource(bytes, true);

    LOG.trace("setZippedData(byte[]) LEAVE");

  }

  /**
   * Setzt eine komprimierte Auftragsdatei für einen Auftrag.
   *
   * @param stream
   *          ein InputStream hinter dem die komrimierten Daten liegen
   * @param compressedSize
   *          Größe in Bytes der komprimierten Daten
   *
   * @throws EbicsTechnicalException
   *           falls Parameter nicht korrekt sind oder bei der Auftragsarbeit
   *           ein Fehler auftritt
   */
  public final void setZippedData(final InputStream stream,
      final long compressedSize) throws EbicsTechnicalException {
    LOG.trace("setZippedData(byte[]) ENTER");

    if (stream == null) {
      throw new EbicsParameterNullException("stream");
    }

    // Only a size of exactly zero is rejected here. The stream itself is not read at this point.
    if (compressedSize == 0) {
      throw new EbicsIllegalParameterException("compressedSize",
          Message.get("PARAM_COMPRESSEDSIZE_IST_NICHT_POSITIV"), "0");
    }

    // The stream and its compressed size are handed on together, so the size must describe the
    // stream's content.
    super.setDataSource(stream, compressedSize);

    LOG.trace("setZippedData(byte[]) LEAVE");
  }

  /**
   * Erzeugt das Upload-Order-Objekt.
   *
   * @return das Upload-Objekt
   */
  @Override
  protected final UploadOrder createUploadOrder() {
    // preValidation is null when none of the prevalidation methods was called, and it is passed on
    // as it is.
    return new UploadOrder(getOrderType(), getOrderAttribute(), getOrderId(),
        getSignatures(), this.preValidation, getDataSource());
  }

  /**
   * Erzeugt das Upload-Order-Objekt.
   *
   * @return das Upload-Objekt
   */
  @Override
  protected final UploadOrder createUploadOrderH005() {
    // Returns null. create accepts only H004.
    return null;
  }

  /**
   * Validiere ServerParameter.
   *
   * @param server
   *          die Serverparameter
   */
  @Override
  protected void validateServerParameters(final ServerParameters server) {
    /* Keine Validierung. */
  }

  /**
   * Holt die Prevalidierungsdaten für einen Auftrag.
   *
   * @return Prevalidierungsdaten
   */
  protected final PreValidation getPreValidation() {
    // The value may be null until a prevalidation method has run.
    return this.preValidation;
  }

  /**
   * Setzt die Prevalidierungsdaten für einen Auftrag.
   *
   * @param preValidation
   *          Prevalidierungsdaten
   */
  protected final void setPreValidation(final PreValidation preValidation) {
    this.preValidation = preValidation;
  }
}
