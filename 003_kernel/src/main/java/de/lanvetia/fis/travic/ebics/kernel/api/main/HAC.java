package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsProtocolVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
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
import de.lanvetia.fis.travic.ebics.kernel.model.OrderAttribute;
import de.lanvetia.fis.travic.ebics.kernel.model.OrderType;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse ist die Umsetzung der EBICS-Auftragsart HAC.
 * 
 */
public class HAC extends DownloadBase {

    /** Logging. */
    private static final Log LOG = LogFactory.getLog(HAC.class);


    /**
     * Erzeugt ein HAC Objekt für EBICS-Versionen vor H005.
     * 
     * @param server
     *            Parameter des Servers.
     * @param user
     *            Parameter des Teilnehmers.
     * @param persister
     *            Persister.
     * @param progress
     *            ProgressHandler.
     * @param decrypter
     *            Decrypter.
     * @param signer
     *            Signer.
     * 
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    private HAC(final ServerParameters server, final UserParameters user, final Persister persister,
            final ProgressHandler progress, final Signer signer, final Decrypter decrypter)
            throws EbicsTechnicalException {
        // Before H005, HAC is sent with order attribute DZHNN.
        super(server, user, OrderType.HAC.getCode(), OrderAttribute.DZHNN.getCode(), persister, progress,
                signer, decrypter);
    }


    /**
     * Erzeugt ein HAC Objekt für EBICS-Versionen ab H005.
     * 
     * @param server
     *            Parameter des Servers.
     * @param user
     *            Parameter des Teilnehmers.
     * @param persister
     *            Persister zur Speicherung.
     * @param progress
     *            ProgressHandler.
     * @param decrypter
     *            Decrypter.
     * @param signer
     *            Signer.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    private HAC(final ServerParameters server, final Persister persister, final ProgressHandler progress,
            final Signer signer, final Decrypter decrypter, final UserParameters user)
            throws EbicsTechnicalException {
        // The (Service) null cast selects the Service overload. Both constructors take the same
        // parameter types, so their argument order must differ.
        super(server, user, OrderType.HAC.getCode(), (Service) null, persister, progress, signer, decrypter);
    }


    /**
     * Mit Hilfe dieser Methode wird eine Instanz dieser Klasse erzeugt.
     * 
     * @param server
     *            Parameter des Servers.
     * @param user
     *            Parameter des Teilnehmers.
     * @param persister
     *            Persister zur Speicherung.
     * @param progress
     *            ProgressHandler.
     * @param decrypter
     *            Decrypter.
     * @param signer
     *            Signer.
     * @return HAC.
     * 
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public static HAC create(final ServerParameters server, final UserParameters user,
            final Persister persister, final ProgressHandler progress, final Signer signer,
            final Decrypter decrypter) throws EbicsTechnicalException {
        LOG.trace("create(...) ENTER");
        final HAC hac;
        try {

            // The server version decides between the pre-H005 form, which has an order attribute,
            // and the H005 form, which has none.
            if (ParameterValidator.ebicsVersionLowerH005(server.getEbicsVersion())) {
                hac = new HAC(server, user, persister, progress, signer, decrypter);
            }
            else {
                hac = new HAC(server, persister, progress, signer, decrypter, user);
            }
        }
        catch (final RuntimeException e) {

            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }

        LOG.trace("create(...) LEAVE");
        return hac;
    }


    /** {@inheritDoc} */
    @Override
    protected final DownloadTransactionController createDownloadTransactionController() {
        LOG.trace("createDownloadTransactionController() ENTER");
        // Persister, data store and data file are passed so the downloaded data can be stored and
        // the download restarted later.
        final DownloadTransactionController tc = ControllerFactory.getInstance(getServerParameters())
                .getDownloadTransactionController(getServerParameters(), getSigner(), getDecrypter(),
                    getPersister(), getProgressHandler(), getDataStore(), getDataFile());
        LOG.trace("createDownloadTransactionController() LEAVE");
        return tc;
    }


    /**
     * Führt die Bestellung aus.
     * 
     * @return Ergebnis der Bestellung.
     * 
     * @throws EbicsException
     *             EBICS-Protokollfehler.
     * @throws EbicsTechnicalException
     *             bei technischen Fehlern.
     */
    public final Result send() throws EbicsException, EbicsTechnicalException {
        LOG.trace("send() ENTER");
        // Exceptions from download() are passed on as they are; there is no wrapping here.
        Result returnResult = download();

        LOG.trace("send() LEAVE");
        return returnResult;
    }


    /**
     * &Uuml;berpr&uuml;ft die Wiederaufnahmedaten eines Downloadauftrags auf Konsistenz.
     * 
     * @see RecoveryPoint
     * @param recoveryPoint
     *            Wiederaufnahmedaten.
     * @throws EbicsTechnicalException
     *             Consistenz der Daten ist nicht ausreichend.
     */
    public static void checkRestart(final RecoveryPoint recoveryPoint) throws EbicsTechnicalException {
        try {

            // A failed consistency check surfaces as a checked exception. A RuntimeException is
            // handled silently and rethrown as EbicsInternalException.
            RecoveryUtil.checkDownloadRecoverable(recoveryPoint);
        }
        catch (final RuntimeException e) {
            ExceptionHandler.silentHandleException(e);

            // RuntimeException wird als EbicsInternalException weitergegeben
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }

    }


    /**
     * &Uuml;bertragt die Daten nach einem Downloadauftrag eines Kunden. Eine vorhergehende
     * &Uuml;berpr&uuml;fung der Voraussetzungen wird empfohlen (checkRestart).
     * 
     * @see #checkRestart
     * @see RecoveryPoint
     * @param recoveryPoint
     *            Downloadinformationen.
     * @param persister
     *            Persister zur Speicherung.
     * @param progress
     *            ProgressHandler.
     * @param signer
     *            Signer.
     * @param decrypter
     *            Decrypter.
     * @return Das Ergebnis der Downloadauftrags.
     * @throws EbicsException
     *             Bankfehler.
     * @throws EbicsTechnicalException
     *             Technischer Fehler.
     */
    public static Result restart(final RecoveryPoint recoveryPoint, final Persister persister,
            final ProgressHandler progress, final Signer signer, final Decrypter decrypter)
            throws EbicsException, EbicsTechnicalException {
        final String methodSignature = "restart(...)";

        LOG.trace(methodSignature + " ENTER");
        Result result;

        // The version is read from the recovery point, not from server parameters. This way the
        // restart speaks the version the original download used. Unsupported versions are rejected
        // before any controller is built.
        final String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION"));
        if (!ServerParameters.isSupportedEbicsVersion(ebicsVersion)) {
            throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT",
                ebicsVersion));
        }

        // The factory is chosen by that stored version, and the controller is rebuilt from the
        // recovery point plus the new callbacks.
        final ControllerFactory cf = ControllerFactory.getInstance(ebicsVersion);
        final DownloadTransactionController controller = cf.getDownloadTransactionController(recoveryPoint,
            signer, decrypter, persister, progress);

        try {

            result = controller.restart();
            // The technical return code is checked before the bank return code, so a technical
            // error wins when both are set. Each one is logged and then thrown as a checked
            // exception.
            if (result.getTechnicalReturnCode().isError()) {
                EbicsTechnicalReturnCodeException ex = new EbicsTechnicalReturnCodeException(result
                        .getTechnicalReturnCode());
                LOG.error(methodSignature, ex);
                throw ex;
            }
            if (result.getBankReturnCode().isError()) {
                EbicsException ex = new EbicsException(result.getBankReturnCode());
                LOG.error(methodSignature, ex);
                throw ex;
            }

            LOG.trace(methodSignature + " LEAVE");
        }
        catch (RuntimeException ere) {

            ExceptionHandler.handleException(ere);
            throw new EbicsInternalException(Message.get("DIESER_FALL_DARF_NICHT_AUFTRET"));
        }
        return result;
    }
    /** {@inheritDoc} */
    @Override
    public void addGenericOrderParams(String name, String value) throws EbicsIllegalParameterException,
            EbicsIllegalStateException {
        // Generic order parameters are accepted for HAC only up to H004. Newer versions are
        // rejected before delegating. Both overloads make the same check and must stay in step.
        if (EbicsProtocolVersion.valueOf(getServerParameters().getEbicsVersion())
                .isNewerThan(EbicsProtocolVersion.H004)) {
            throw new EbicsIllegalParameterException(name, Message.get("NO_GENERIC_KEYS_FOR_HAC"), value);
        }
        super.addGenericOrderParams(name, value);
    }

    /** {@inheritDoc} */
    @Override
    public void addGenericOrderParams(String name, String value, String type)
            throws EbicsIllegalParameterException, EbicsIllegalStateException {
        if (EbicsProtocolVersion.valueOf(getServerParameters().getEbicsVersion())
                .isNewerThan(EbicsProtocolVersion.H004)) {
            throw new EbicsIllegalParameterException(name, Message.get("NO_GENERIC_KEYS_FOR_HAC"), value);
        }
        super.addGenericOrderParams(name, value, type);
    }
}
