package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.WSSResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.BTDOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * API-Klasse für den Download von EBICS-Auftragsarten, die die
 * XML-Paylaodspezifikation zur Abholung von Statusmeldungen (wss.xsd)
 * verwenden.
 */
public class WSS extends DownloadBase {
  /** Logger for this class. */
  private static final Log LOG = LogFactory.getLog(WSS.class);

  /** EBICS-Schema Version. */
  private final EbicsSchemaVersion ebicsVersion;

  /**
   * Konstruktor.
   *
   * @param server
   *          Parameter des Servers
   * @param user
   *          Nutzerparameter des EBICS-Zugangs
   * @param persister
   *          benötigt zur Speicherung von Dateien
   * @param signer
   *          Signer
   * @param decrypter
   *          Verschlüsselungsklasse
   *
   * @throws EbicsTechnicalException
   *           falls Fehler beim Anlegen der Kommunikationsklasse oder
   *           Nachrichten-Factory auftreten
   */
  private WSS(final ServerParameters server, final UserParameters user,
      final Persister persister, final Signer signer, final Decrypter decrypter)
          throws EbicsTechnicalException {
    super(server, user, OrderType.WSS.getCode(), OrderAttribute.DZHNN.getCode(),
        persister, null, signer, decrypter);

    // ebicsVersion is set to H004 for every version below H005. It only selects the branch in
    // setStandardOrderParams.
    this.ebicsVersion = EbicsSchemaVersion.H004;
  }

  /**
   * Konstruktor.
   *
   * @param server
   *          Parameter des Servers
   * @param persister
   *          benötigt zur Speicherung von Dateien
   * @param signer
   *          Signer
   * @param decrypter
   *          Verschlüsselungsklasse
   * @param user
   *          Nutzerparameter des EBICS-Zugangs
   * @param service
   *          Servicekontext
   *
   * @throws EbicsTechnicalException
   *           falls Fehler beim Anlegen der Kommunikationsklasse oder
   *           Nachrichten-Factory auftreten
   */
  private WSS(final ServerParameters server, final Persister persister,
      final Signer signer, final Decrypter decrypter, final UserParameters user,
      final Service service) throws EbicsTechnicalException {
    super(server, user, OrderType.BTD.getCode(), service, persister, null,
        signer, decrypter);
    // From H005 on, the dates are stored in the BTDOrderParams set below, not in the standard
    // order params.
    this.ebicsVersion = EbicsSchemaVersion.H005;
    // The BTD order params are created with the same service that is passed to super.
    setOrderParams(new BTDOrderParams(service));
  }

  /**
   * Factory-Methode zur Erzeugung einer WSS-Instanz.
   *
   * @param server
   *          EBICS-Serverparameter (inkl. Schlüssel und Zertifikate)
   * @param user
   *          EBICS-Nutzerparameter
   * @param persister
   *          benötigt zur Speicherung von Dateien
   * @param signer
   *          Signer
   * @param decrypter
   *          Verschlüsselungsklasse
   *
   * @throws EbicsTechnicalException
   *           falls beim Anlegen der Instanz ein Fehler auftritt
   *
   * @return eine Instanz dieser Klasse
   */
  public static WSS create(final ServerParameters server,
      final UserParameters user, final Persister persister,
      final Signer signer, final Decrypter decrypter)
          throws EbicsTechnicalException {
    LOG.trace("create(...) ENTER");

    try {
      final WSS wss;
      // Below H005 the WSS order type with attribute DZHNN is used. From H005 on, the order type
      // is BTD, described by a service taken from the DE format mapping under the key "WSS".
      if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
        wss = new WSS(server, user, persister, signer, decrypter);
      } else {
        // The mapping entry is cast to Service. Any other type in the mapping fails here with a
        // ClassCastException, which is then passed to ExceptionHandler.
        final Service service = FormatMapping.getMapping(
            FormatMapping.Mapping.DE).get("WSS");
        wss = new WSS(server, persister, signer, decrypter, user, service);
      }
      LOG.trace("create(...) LEAVE");
      return wss;
    } catch (final RuntimeException e) {
      // If handleException returns instead of throwing, an EbicsInternalException is thrown, so
      // create never returns null.
      ExceptionHandler.handleException(e);
      throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }
  }

  /**
   * Erzeugt einen Transaktionscontroller vom Typ
   * DownloadTransactionController.
   *
   * @return der TransactionController
   */
  @Override
  protected final DownloadTransactionController createDownloadTransactionController() {
    LOG.trace("createDownloadTransactionController() ENTER");

    // The factory is chosen from the server parameters, and the same parameters are passed to the
    // controller.
    final DownloadTransactionController tc = ControllerFactory.getInstance(getServerParameters()).getWSSTransactionController(getServerParameters(), getSigner(), getDecrypter(), getProgressHandler());

    LOG.trace("createDownloadTransactionController() LEAVE");

    return tc;
  }

  /**
   * Starten des Auftrags.
   *
   * @return das Ergebnis des Downloads
   *
   * @throws EbicsException
   *           zweckgebundene Applikationsausnahme als Zusammenfassung von
   *           EbicsTechnicalException, EbicsTechnicalReturnCodeException,
   *           EbicsBusinessReturnCodeException
   * @throws EbicsTechnicalException
   *           falls beim Senden/Empfangen ein Fehler auftritt
   */
  public final WSSResult send() throws EbicsException, EbicsTechnicalException {
    LOG.trace("send() ENTER");
    // download() must return a WSSResult here, otherwise the cast throws a ClassCastException.
    final WSSResult returnResult = (WSSResult) download();
    LOG.trace("send() LEAVE");
    return returnResult;
  }

  /**
   * Startdatum und Enddatum dieses Auftrags setzen.
   *
   * @param startDate Startdatum
   * @param endDate Enddatum
   * @throws EbicsIllegalParameterException if setting of startdate or enddate failed
   * @throws EbicsIllegalStateException if setting of startdate or enddate failed
   */
  @Override
  public void setStandardOrderParams(final Calendar startDate,
      final Calendar endDate) throws EbicsIllegalParameterException,
      EbicsIllegalStateException {
    final String methodSignature = "setStandardOrderParams(Calendar, Calendar)";
    LOG.trace(methodSignature + " ENTER");

    // Both dates are checked for null, and each failure is logged before it is thrown, for either
    // EBICS version.
    if (startDate == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(
          "startDate");
      LOG.error(methodSignature, ex);
      throw ex;
    }

    if (endDate == null) {
      final EbicsParameterNullException ex = new EbicsParameterNullException(
          "endDate");
      LOG.error(methodSignature, ex);
      throw ex;
    }

    // H004 uses the base class's standard order params. The other branch writes the dates into the
    // BTDOrderParams set in the H005 constructor.
    if (this.ebicsVersion == EbicsSchemaVersion.H004) {
      super.setStandardOrderParams(startDate, endDate);
    } else {
      ((BTDOrderParams)getOrderParams()).setDates(startDate, endDate);
      LOG.trace(methodSignature + " LEAVE");
    }
  }
}
