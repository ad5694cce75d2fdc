package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.common.xml.EbicsXmlConstants;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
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
import de.lanvetia.fis.travic.ebics.kernel.model.BTUOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.PreValidation;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;
import de.lanvetia.fis.travic.ebics.kernel.model.TokenValue;
import de.lanvetia.fis.travic.ebics.kernel.model.UploadOrder;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Auftragsart BTU.
 */
public class BTU extends UploadBase {

  /**
   * Logger.
   */
  private static final Log LOG = LogFactory.getLog(BTU.class);

  /**
   * Vorvalidierungsdaten.
   */
  private PreValidation preValidation = null;

  /**
   * Zusaetzliche Auftragsinformation.
   */
  private TokenValue additionalOrderInfo;

  /**
   * Privater Konstruktor.
   *
   * @param fileName optionaler Dateiname
   */
  private BTU(ServerParameters server, UserParameters user, Service service, String fileName,
              OrderSignature orderSignature, Persister persister, ProgressHandler progress, Signer signer, boolean esEnabled,
              boolean edsEnabled) throws EbicsTechnicalException {
    super(server, user, "BTU", service, orderSignature, ControllerFactory.getInstance(server)
      .getUploadTransactionController(server, signer, persister, progress), persister, progress, signer);
    // Only H005 is accepted. The check runs after super(...) because Java requires the super call
    // first, so the upload controller has already been obtained from the factory when a wrong
    // version is rejected here.
    ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]
      {EbicsXmlConstants.H005}, server.getEbicsVersion());
    // Parameterobjekt BTUOrderParams setzen
    setOrderParams(new BTUOrderParams(fileName, service, esEnabled, edsEnabled));
  }

  /**
   * Factorymethode mit dem Uebergabeparameter <code>fileName</code> dedizierter Dateiname.
   *
   * @param server         Serverparameter
   * @param user           Userobjekt
   * @param service        Service
   * @param fileName       optionaler Dateiname
   * @param orderSignature
   * @param persister
   * @param progress
   * @param signer
   * @param esEnabled
   * @param edsEnabled
   * @return BTU Auftrag
   * @throws EbicsTechnicalException
   */
  public static BTU create(ServerParameters server, UserParameters user, Service service, String fileName,
                           OrderSignature orderSignature, Persister persister, ProgressHandler progress, Signer signer,
                           boolean esEnabled, boolean edsEnabled) throws EbicsTechnicalException {
    LOG.trace("create(...) ENTER");
    // The guard avoids building the concatenated parameter dump when debug logging is off.
    if (LOG.isDebugEnabled())
      LOG.debug("create(...): --- Parameters ---" + "\nserver: " + server + "\nuser: " + user + "\nservice: " + service
        + "\nfileName: " + fileName + "\norderSignature: " + orderSignature + "\npersister: " + persister
        + "\nprogress: " + progress + "\nsigner: " + signer);
    final String methodSignature = "create(...)";
    // Serviceangaben
    ParameterValidator.ensureNotNull(methodSignature, "service", service);

    try {
      BTU btu = new BTU(server, user, service, fileName, orderSignature, persister, progress, signer, esEnabled,
        edsEnabled);
      LOG.trace("create(...) LEAVE");
      return btu;
    } catch (final RuntimeException rte) {
      // Any RuntimeException from construction goes to the handler. If the handler returns instead
      // of throwing, the fixed EbicsInternalException below still ends the call, so create never
      // returns normally after a failure.
      ExceptionHandler.handleException(rte);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Factorymethode.
   *
   * @param server         Serverparameter
   * @param user           Userobjekt
   * @param service        Service
   * @param orderSignature
   * @param persister
   * @param progress
   * @param signer
   * @return BTU-Order
   * @throws EbicsTechnicalException
   */
  public static BTU create(ServerParameters server, UserParameters user, Service service,
                           OrderSignature orderSignature, Persister persister, ProgressHandler progress, Signer signer)
    throws EbicsTechnicalException {

    // This is the short form: no file name, and both ES and EDS are disabled.
    return create(server, user, service, null, orderSignature, persister, progress, signer, false, false);
  }

  /**
   * Prueft, ob ein Upload mit dem uebergebenen {@link RecoveryPoint} wiederaufgesetzt werden kann.
   *
   * @param recoveryPoint {@link RecoveryPoint}
   * @throws EbicsTechnicalException wenn der Upload nicht wiederaufgesetzt werden kann.
   */
  public static void checkRestart(RecoveryPoint recoveryPoint) throws EbicsTechnicalException {
    try {
      RecoveryUtil.checkUploadRecoverable(recoveryPoint);
      return;
    } catch (final RuntimeException rte) {
      // This uses the silent handler variant rather than handleException. Any runtime failure from
      // the recoverability check still surfaces as the checked EbicsInternalException.
      ExceptionHandler.silentHandleException(rte);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Setzt einen abgebrochenen Upload anhand des {@link RecoveryPoint} wieder auf.
   *
   * @param recoveryPoint  {@link RecoveryPoint}
   * @param persister      zum Speichern der Daten
   * @param progress       Fortschrittsanzeige
   * @param signer         Objekt, welches zum Signieren der Anfragen benutzt wird
   * @return Result  {@link Result}
   * @throws EbicsException          Ungueltige Parameter oder Serverangaben oder die Wiederaufsetzdaten wurden
   *                                 beschaedigt.
   * @throws EbicsTechnicalException fuer technische Fehler.
   */
  public static Result restart(RecoveryPoint recoveryPoint, Persister persister, ProgressHandler progress, Signer signer)
    throws EbicsException, EbicsTechnicalException {
    LOG.trace("restart(RecoveryPoint, ServerParameters, Persister, ProgressHandler, Signer) ENTER");
    // Recoverypoint ueberpruefen
    byte[] version = RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION");
    // The version comes from the recovery point, not from ServerParameters. An unsupported version
    // fails here with a VersionException, before any controller is created. These steps run
    // outside the try block, so their exceptions are not wrapped.
    String ebicsVersionString = new String(version);
    // fail if ebics version is not supported by ServerParameters
    if (!ServerParameters.isSupportedEbicsVersion(ebicsVersionString)) {
      throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersionString));
    }
    // RestartController holen
    RestartController controller = ControllerFactory.getInstance(ebicsVersionString).getUploadRestartController(
      recoveryPoint, signer, persister, progress);

    try {
      Result result = controller.restart();

      checkResultForError(result);

      LOG.trace("restart(RecoveryPoint, ServerParameters, Persister, ProgressHandler, Signer) LEAVE");
      return result;
    } catch (final RuntimeException rte) {
      // Same wrapping as in create: a runtime failure during the restart ends in
      // EbicsInternalException if the handler does not throw first.
      ExceptionHandler.handleException(rte);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Diese Methode fuegt die als Parameter uebergebene Auftragssignatur hinzu.
   *
   * @param orderSignature Signatur
   * @throws EbicsIllegalParameterException wenn die orderSignature null ist.
   */
  public final void addOrderSignature(OrderSignature orderSignature) throws EbicsIllegalParameterException {
    // A null signature is rejected before it reaches the base class's signature handling.
    if (orderSignature == null) {
      throw new EbicsParameterNullException("orderSignature");
    }
    super.addSignature(orderSignature);
  }

  /**
   * Diese Methode setzt einen Pruefwert in die PreValidation.
   *
   * @param signatureVersion Signaturversion des Pruefwerts
   * @param dataDigest       der zu setzende Pruefwert.
   */
  public final void setPreValidationDataDigest(SignatureVersion signatureVersion, byte[] dataDigest) {
    LOG.trace("setPreValidationDataDigest(byte[]) ENTER");
    // PreValidation is created lazily and shared with addPreValidationAccount. If neither method
    // is called, preValidation stays null and null is passed on to UploadOrder.
    if (this.getPreValidation() == null) {
      this.setPreValidation(new PreValidation());
    }
    // DataDigest setzen
    this.getPreValidation().setDataDigest(signatureVersion, dataDigest);
    LOG.trace("setPreValidationDataDigest(byte[]) LEAVE");
  }

  /**
   * Mit dieser Methode wird ein neues deutsches Konto zur Vorautorisierung angelegt. Dabei sind <code>germanParameters
   * </code> deutsche Kontoparameter.
   *
   * @param germanParameters deutsche Kontoparameter, inklusive Bankleitzahl.
   * @param account          Kontoangabe.
   */
  public final void addPreValidationGermanAccount(GermanAccountParameters germanParameters, CoreAccountParameters account)
    throws EbicsTechnicalException {
    // Exactly one of the three account kinds is set; the other two are passed as UNDEFINED.
    addPreValidationAccount(germanParameters, NationalAccountParameters.UNDEFINED, InternationalAccountParameters.UNDEFINED,
      account);
  }

  /**
   * Mit dieser Methode wird ein nationales Konto fuer die Vorautorisierung angelegt. Dabei sind <code>
   * nationalParameters</code> nationale Kontoparameter.
   *
   * @param nationalParameters nationale Kontoparameter.
   * @param account            Kontoangabe.
   */
  public final void addPreValidationNationalAccount(NationalAccountParameters nationalParameters, CoreAccountParameters account)
    throws EbicsTechnicalException {
    addPreValidationAccount(GermanAccountParameters.UNDEFINED, nationalParameters,
      InternationalAccountParameters.UNDEFINED, account);
  }

  /**
   * Mit dieser Methode wird ein internationales Konto fuer die Vorautorisierung angelegt. Dabei sind <code>
   * internationalParameters</code> internationale Kontoparameter.
   *
   * @param internationalParameters internationale Kontoparameter.
   * @param account                 Kontoangabe.
   */
  public final void addPreValidationInternationalAccount(InternationalAccountParameters internationalParameters,
                                                         CoreAccountParameters account) throws EbicsTechnicalException {
    LOG.trace("addPreValidationInternationalAccount() ENTER");
    addPreValidationAccount(GermanAccountParameters.UNDEFINED, NationalAccountParameters.UNDEFINED, internationalParameters,
      account);
    LOG.trace("addPreValidationInternationalAccount() LEAVE");
  }

  /**
   * Mit dieser Methode wird ein Konto fuer die Vorautorisierung angelegt.
   *
   * @param german        deutsche Kontoparameter.
   * @param national      nationale Kontoparameter.
   * @param international internationale Kontoparameter.
   * @param account       Kontoangabe.
   */
  public final void addPreValidationAccount(GermanAccountParameters german, NationalAccountParameters national,
                                            InternationalAccountParameters international, CoreAccountParameters account)
    throws EbicsTechnicalException {
    LOG.trace("addPreValidationAccount() ENTER");
    // This reuses the PreValidation that may already hold a data digest. Each call adds another
    // account authorisation and replaces nothing.
    if (this.getPreValidation() == null) {
      this.setPreValidation(new PreValidation());
    }
    AccountAuthorisation aut = ParameterValidator.createAccountAuthorisation(german, national, international, account);
    this.getPreValidation().addAccountAuthorisation(aut);
    LOG.trace("addPreValidationAccount() LEAVE");
  }

  /**
   * Mit dieser Methode werden die Auftragsdaten aus der bereitgestellten Datei gesetzt.
   *
   * @param file Datei, aus welcher die Auftragsdaten erzeugt werden.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>file</code> <code>null</code> ist.
   * @throws EbicsIllegalParameterException wenn die Datei nicht existiert.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>file.isDirectory</code> true ist.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>file.length</code> 0 ist.
   */
  public final void setData(File file) throws EbicsIllegalParameterException {
    LOG.trace("setData(File) ENTER");
    if (file == null) {
      throw new EbicsParameterNullException("file");
    }

    // The order of checks matters for the message. File.length() also returns 0 for a missing
    // file, so testing existence and directory first keeps a missing path or a directory from
    // being reported as an empty file.
    if (!file.exists()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file.toString());
    }

    if (file.isDirectory()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file.toString());

    }

    // An existing but empty file is rejected, so no zero-length upload is started.
    if (file.length() == 0) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
    }

    super.setDataSource(file);
    LOG.trace("setData(File) LEAVE");
  }

  /**
   * Mit dieser Methode werden die bereits gezippten Auftragsdaten aus der bereitgestellten Datei gesetzt.
   *
   * @param file Datei, aus welcher die Auftragsdaten erzeugt werden.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>file</code> <code>null</code> ist.
   * @throws EbicsIllegalParameterException wenn die Datei nicht existiert.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>file.isDirectory</code> true ist.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>file.length</code> 0 ist.
   */
  public final void setZippedData(File file) throws EbicsIllegalParameterException {
    LOG.trace("setZippedData(File) ENTER");
    if (file == null) {
      throw new EbicsParameterNullException("file");
    }

    if (!file.exists()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), file.toString());
    }

    if (file.isDirectory()) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_ANGABE_0_IST_EIN_VERZEICHN", file), file.toString());

    }

    if (file.length() == 0) {
      throw new EbicsIllegalParameterException("file", Message.get("DIE_DATEI_0_IST_LEER", file), file.toString());
    }

    // The true flag marks the file content as already zipped. setData(File) passes the same kind
    // of file without it.
    super.setDataSource(file, true);
    LOG.trace("setZippedData(File) LEAVE");
  }

  /**
   * Mit dieser Methode werden die Auftragsdaten aus den uebergebenen Bytes gesetzt.
   *
   * @param bytes Daten aus welchen die Auftragsdaten erzeugt werden.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>bytes</code> <code>null</code> ist.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>bytes.length</code> 0 ist.
   */
  public final void setData(byte[] bytes) throws EbicsIllegalParameterException {
    LOG.trace("setData(byte[]) ENTER");
    if (bytes == null) {
      throw new EbicsParameterNullException("bytes");
    }

    // A zero-length array is rejected even though it is not null, so an empty upload cannot be
    // set.
    if (bytes.length == 0) {
      throw new EbicsIllegalParameterException("bytes.length", Message.get("PARAMETER_BYTES_IST_LEER"), "0");
    }

    super.setDataSource(bytes);
    LOG.trace("setData(byte[]) LEAVE");
  }

  /**
   * Mit dieser Methode werden bereits gezippte Auftragsdaten aus den uebergebenen Bytes gesetzt.
   *
   * @param bytes Auftragsdaten.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>bytes</code> <code>null</code> ist.
   * @throws EbicsIllegalParameterException wenn der Parameter <code>bytes.length</code> 0 ist.
   */
  public final void setZippedData(byte[] bytes) throws EbicsIllegalParameterException {
    LOG.trace("setZippedData(byte[]) ENTER");
    if (bytes == null) {
      throw new EbicsParameterNullException("bytes");
    }

    if (bytes.length == 0) {
      throw new EbicsIllegalParameterException("bytes.length", Message.get("PARAMETER_BYTES_IST_LEER"), "0");
    }

    // The true flag marks the bytes as already zipped, unlike setData(byte[]).
    super.setDataSource(bytes, true);
    LOG.trace("setZippedData(byte[]) LEAVE");
  }

  /**
   * Mit dieser Methode werden bereits gezippte Auftragsdaten aus dem uebergebenen Stream gesetzt.
   *
   * @param stream         ZIP-Stream, aus welchem die Auftragsdaten erzeugt werden.
   * @param compressedSize Anzahl der zu lesenden Bytes vom InputStream.
   * @param digest         Pruefwert.
   * @throws EbicsTechnicalException wenn <code>stream</code> oder <code>digest</code> <code>null</code> ist oder
   *                                 <code>compressedSize</code> 0 ist.
   */
  public final void setZippedData(InputStream stream, long compressedSize, byte[] digest) throws EbicsTechnicalException {
    LOG.trace("setZippedData(byte[]) ENTER");
    if (stream == null) {
      throw new EbicsParameterNullException("stream");
    }

    if (digest == null) {
      throw new EbicsParameterNullException("digest");
    }

    // A compressed size of zero is rejected, as is a null stream or digest.
    if (compressedSize == 0) {
      throw new EbicsIllegalParameterException("compressedSize", Message.get("PARAM_COMPRESSEDSIZE_IST_NICHT_POSITIV"), "0");
    }

    // The stream is not read here. The caller-supplied size and digest are handed over together
    // with it.
    super.setDataSource(stream, compressedSize, digest);
    LOG.trace("setZippedData(byte[]) LEAVE");
  }

  /**
   * Liefert fuer diese Auftragsart immer <code>null</code>. Siehe createUploadOrderH005().
   *
   * @return uploadOrder <code>null</code>
   */
  @Override
  protected final UploadOrder createUploadOrder() {
    // Always null, because this order type is built only through createUploadOrderH005(). The
    // constructor rejects every schema version except H005, so this path is never the one that
    // produces the order.
    return null;
  }

  @Override
  protected final UploadOrder createUploadOrderH005() {
    // An unset additional order info is passed as null, never as an empty string, because
    // setAdditionalOrderInfo rejects empty values.
    return new UploadOrder(getOrderType(), getService(), getSignatures(), preValidation, getDataSource(),
      additionalOrderInfo != null ? additionalOrderInfo.getString() : null);
  }

  /**
   * Diese Methode holt das PreValidationObjekt.
   *
   * @return preValidation preValidation
   */
  protected final PreValidation getPreValidation() {
    return this.preValidation;
  }

  /**
   * Diese Methode setzt preValidation.
   *
   * @param preValidation preValidation Objekt
   */
  protected final void setPreValidation(PreValidation preValidation) {
    this.preValidation = preValidation;
  }

  /**
   * Diese Methode setzt zusaetzliche Auftragsinformationen.
   *
   * @param additionalOrderInfo zusaetzliche Auftragsinformationen
   */
  public void setAdditionalOrderInfo(String additionalOrderInfo) throws EbicsIllegalParameterException {
    final String methodSignature = "setAdditionalOrderInfo(String)";

    // The limit is 255 characters.
    TokenValue tv = ParameterValidator.createTokenValueMaxLen("additionalOrderInfo", additionalOrderInfo, EbicsTransaction.MAX_ADDITIONALORDERINFO, true);
    // A value that passes the 255-character validation but is empty is still rejected. The error
    // is logged before it is thrown, and any previously set value is kept.
    if (tv.getString().length() <= 0) {
      EbicsIllegalParameterException exception = new EbicsIllegalParameterException("additionalOrderInfo",
        Message.get("WERT_IST_LEER"), additionalOrderInfo);
      LOG.error(methodSignature, exception);
      throw exception;
    } else {
      this.additionalOrderInfo = tv;
    }
  }

  /**
   * Diese Methode holt die zusaetzlichen Auftragsinformationen.
   *
   * @return zusaetzliche Auftragsinformationen
   */
  protected final TokenValue getAdditionalOrderInfo() {
    return this.additionalOrderInfo;
  }
}
