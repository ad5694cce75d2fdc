package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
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
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.RecoveryPoint;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.BTDOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Download der allgemeinen Auftragsart BTD (= Bank Technical Download).
 */
public class BTD extends DownloadBase {

    /** Log. */
    private static final Log LOG = LogFactory.getLog(BTD.class);

    /**
     * Der Konstruktor. Verwendung Sie statt dessen die Methode 'create'.
     * 
     * @param server
     *            ServerParamter
     * @param user
     *            UserParameter
     * @param service
     *            Service mit OrderType und Optionen
     * @param persister
     *            Implementierung fuer Persistenz
     * @param progress
     *            Implementierung fuer Fortschritte
     * @param signer
     *            Implementierung fuer Bankensignatur
     * @param decrypter
     *            Implementierung fuer das Enschluesseln
     * @throws EbicsTechnicalException
     *             wenn ebics version unbekannt
     */
    private BTD(final ServerParameters server, final UserParameters user, final Service service, final Persister persister,
            final ProgressHandler progress, final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {
        // The order type is fixed to "BTD", whatever order type the service carries.
        super(server, user, "BTD", service, persister, progress, signer, decrypter);
        // Only EBICS version H005 is accepted. The version is checked after the base constructor
        // has run, so the base class has already been set up when another version is rejected.
        ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[] { EbicsXmlConstants.H005 }, server.getEbicsVersion());
        // The order parameters are replaced by a BTDOrderParams built from the service.
        // setStandardOrderParams relies on this type when it casts.
        setOrderParams(new BTDOrderParams(service));
    }

    /**
     * Erzeugt ein BTD Objekt. Mit diesem wird der Download durchgefuehrt.
     * 
     * @param server
     *            ServerParamter
     * @param user
     *            UserParameter
     * @param service
     *            Service mit OrderType und Optionen
     * @param persister
     *            Implementierung fuer Persistenz
     * @param progress
     *            Implementierung fuer Fortschritte
     * @param signer
     *            Implementierung fuer Bankensignatur
     * @param decrypter
     *            Implementierung fuer das Enschluesseln
     * @return das Objekt
     * @throws EbicsTechnicalException
     *             bei EBICS protocol error - version / internal error
     */
    public static BTD create(final ServerParameters server, final UserParameters user, final Service service, final Persister persister,
            final ProgressHandler progress, final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {
        LOG.trace("create(...) ENTER");
        // A RuntimeException thrown while building the object is passed to the ExceptionHandler
        // instead of reaching the caller directly.
        try {
            final BTD returnDownload = new BTD(server, user, service, persister, progress, signer, decrypter);
            LOG.trace("create(...) LEAVE");
            return returnDownload;
        } catch (final RuntimeException e) {
            ExceptionHandler.handleException(e);
            // This throw is reached only if handleException returns without throwing. It makes
            // sure the method never ends without either an object or an exception.
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    @Override
    protected final DownloadTransactionController createDownloadTransactionController() {
        LOG.trace("createDownloadTransactionController() ENTER");
        // A new controller is built from the current server parameters, data store and data file
        // each time this method is called.
        final DownloadTransactionController tc = ControllerFactory.getInstance(getServerParameters()).getDownloadTransactionController(
                getServerParameters(), getSigner(), getDecrypter(), getPersister(), getProgressHandler(), getDataStore(), getDataFile());
        LOG.trace("createDownloadTransactionController() LEAVE");
        return tc;
    }

    /**
     * Fuehrt den Download durch. Macht nichts anderes als download() zu rufen.
     * 
     * @throws EbicsException
     *             wenn Unexpected Error
     * @throws EbicsTechnicalException
     *             wenn unexpected Error
     * @return das EbicsRequestResultam Ende
     */
    public final Result send() throws EbicsException, EbicsTechnicalException {
        LOG.trace("send() ENTER");
        final Result returnResult = download();
        LOG.trace("send() LEAVE");
        return returnResult;
    }

    /**
     * Prueft, ob der Download am RecoveryPoint wiederaufgesetzt werden kann.
     * 
     * @param recoveryPoint
     *            der zu pruefende Wiederaufsetzpunkt
     * @throws EbicsTechnicalException
     *             wenn die Recovery nicht durchfuehrbar ist
     */
    public static final void checkRestart(final RecoveryPoint recoveryPoint) throws EbicsTechnicalException {
        // Checked exceptions from the recovery check pass through unchanged. Only runtime
        // exceptions go through the ExceptionHandler.
        try {
            RecoveryUtil.checkDownloadRecoverable(recoveryPoint);
        } catch (final RuntimeException e) {
            ExceptionHandler.silentHandleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    /**
     * Fuehrt die Recovery an einer Wiederholungsstelle fort.
     * 
     * @param recoveryPoint
     *            der Wiederaufsetzpunkt des abgebrochenen Downloads
     * @param persister
     *            Implementierung fuer Persistenz
     * @param progress
     *            Zum vereinfachten Durchreichen
     * @param signer
     *            Zum vereinfachten Durchreichen
     * @param decrypter
     *            Zum vereinfachten Durchreichen
     * @throws EbicsException
     *             wenn ebics returnCode
     * @throws EbicsTechnicalException
     *             wenn unexpected error
     * @return das EbicsRequestResult
     */
    public static Result restart(final RecoveryPoint recoveryPoint, final Persister persister, final ProgressHandler progress, final Signer signer,
            final Decrypter decrypter) throws EbicsException, EbicsTechnicalException {
        final String methodSignature = "restart(...)";
        LOG.trace("restart(...) ENTER");

        // The EBICS version is read from the recovery point, not from server parameters, so the
        // restart runs with the version of the interrupted download. The bytes are decoded with
        // the platform default charset.
        final String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION"));
        // An unsupported version fails here, outside the try block, before any controller is
        // created or the signer and decrypter are used.
        if (!ServerParameters.isSupportedEbicsVersion(ebicsVersion)) {
            throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        }

        // The factory is chosen by the version recorded in the recovery point.
        final DownloadTransactionController controller = ControllerFactory.getInstance(ebicsVersion).getDownloadTransactionController(recoveryPoint,
                signer, decrypter, persister, progress);
        try {
            final Result result = controller.restart();
            // The technical return code is checked before the bank return code, so when both
            // report an error the technical exception is the one thrown.
            if (result.getTechnicalReturnCode().isError()) {
                final EbicsTechnicalReturnCodeException ex = new EbicsTechnicalReturnCodeException(result.getTechnicalReturnCode());
                LOG.error(methodSignature, ex);
                throw ex;
            }
            if (result.getBankReturnCode().isError()) {
                final EbicsException ex = new EbicsException(result.getBankReturnCode());
                LOG.error(methodSignature, ex);
                throw ex;
            }
            LOG.trace("restart(...) LEAVE");
            // A result is returned only when neither return code reports an error.
            return result;
        } catch (final RuntimeException ere) {
            ExceptionHandler.handleException(ere);
            throw new EbicsInternalException(Message.get("DIESER_FALL_DARF_NICHT_AUFTRET"));
        }
    }

    /**
     * Setzt Start- und Enddatum als Standard-Auftragsparameter.
     * 
     * @param startDate
     *            Business-Tag, der erste
     * @param endDate
     *            Business-Tag, der letzte
     * @throws EbicsIllegalParameterException wenn illegaler parameter
     * @throws EbicsIllegalStateException wenn illegaler state
     */
    @Override
    public void setStandardOrderParams(final Calendar startDate, final Calendar endDate) throws EbicsIllegalParameterException, EbicsIllegalStateException {
        // The null checks come before the cast, so a missing date is reported before the order
        // parameters are touched.
        final String methodSignature = "setStandardOrderParams(Calendar, Calendar)";
        LOG.trace("setStandardOrderParams(Calendar, Calendar) ENTER");
        if (startDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("startDate");
            LOG.error(methodSignature, ex);
            throw ex;
        }
        if (endDate == null) {
            final EbicsParameterNullException ex = new EbicsParameterNullException("endDate");
            LOG.error(methodSignature, ex);
            throw ex;
        }
            
        ((BTDOrderParams) getOrderParams()).setDates(startDate, endDate);
        LOG.trace("setStandardOrderParams(Calendar, Calendar) LEAVE");
    }

    /**
     * Setzt den generischen Auftragsparameter TEST auf TRUE.
     * 
     * @throws EbicsIllegalStateException wenn illegaler state
     */
    public void setTest() throws EbicsIllegalStateException {
        try {
            // "TEST" and "TRUE" are fixed values, so a parameter exception is not expected here
            // and is wrapped as unexpected. EbicsIllegalStateException propagates unchanged.
            addGenericOrderParams("TEST", "TRUE");
        } catch (EbicsIllegalParameterException e) {
            throw new UnexpectedException(e);
        }
    }

}
