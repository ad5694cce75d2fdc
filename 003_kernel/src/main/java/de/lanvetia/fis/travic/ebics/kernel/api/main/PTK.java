package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.VersionException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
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
 * Downloadauftrag vom Auftragstyp PTK.
 */
public class PTK extends DownloadBase {
    private static final Log LOG = LogFactory.getLog(PTK.class);

    /**
     * Ist der Konstruktor von PTK für EBICS-Versionen vor H005. Der Auftrag wird mit dem Auftragsattribut DZHNN erzeugt.
     * 
     * @param serv
     *            zu verwendende ServerParameters für die Bankverbindung
     * @param user
     *            zu verwendende UserParameters für die Bankverbindung
     * @param perI
     *            wird benutzt um Sicherungspunkten zu hinterlegen
     * @param progH
     *            wird benutzt beim Erreichen wichtiger Zustandspunkte der EBICS-Transaktion
     * @param signat
     *            wird zum Signieren der Datenteile verwendet
     * @param decrypt
     *            wird zum Entschlüsseln der EBICS-Transaktion verwendet
     * @throws EbicsTechnicalException
     *             wenn ein technisches Problem auftritt
     */
    private PTK(ServerParameters serv, UserParameters user, Persister perI, ProgressHandler progH, Signer signat, Decrypter decrypt)
            throws EbicsTechnicalException {
        // Versions before H005 carry the order type together with the attribute DZHNN.
        super(serv, user, OrderType.PTK.getCode(), OrderAttribute.DZHNN.getCode(), perI, progH, signat, decrypt);
    }

    /**
     * Ist der Konstruktor von PTK ab EBICS-Version H005. Der Auftrag wird ohne Service erzeugt.
     * 
     * @param serv
     *            zu verwendende ServerParameters für die Bankverbindung
     * @param perI
     *            wird benutzt um Sicherungspunkten zu hinterlegen
     * @param progH
     *            wird benutzt beim Erreichen wichtiger Zustandspunkte der EBICS-Transaktion
     * @param signat
     *            wird zum Signieren der Datenteile verwendet
     * @param decrypt
     *            wird zum Entschlüsseln der EBICS-Transaktion verwendet
     * @param user
     *            zu verwendende UserParameters für die Bankverbindung
     * @throws EbicsTechnicalException
     *             wenn ein technisches Problem auftritt
     */
    private PTK(ServerParameters serv, Persister perI, ProgressHandler progH, Signer signat, Decrypter decrypt, UserParameters user)
            throws EbicsTechnicalException {
        // The cast to Service makes the call pick the superclass constructor that takes a Service,
        // since a bare null would not select between overloads. From H005 on, the order is built
        // without a Service and without the DZHNN attribute.
        super(serv, user, OrderType.PTK.getCode(), (Service) null, perI, progH, signat, decrypt);
    }
    
    /**
     * Der Fabrikmethode zum Erzeugen eines PTKAuftrags.
     * 
     * @param serv
     *            zu verwendende ServerParameters für die Bankverbindung
     * @param user
     *            zu verwendende UserParameters für die Bankverbindung
     * @param perI
     *            wird benutzt um Sicherungspunkten zu hinterlegen
     * @param progH
     *            wird benutzt beim Erreichen wichtiger Zustandspunkte der EBICS-Transaktion
     * @param signat
     *            wird zum Signieren der Datenteile verwendet
     * @param decrypt
     *            wird zum Entschlüsseln der EBICS-Transaktion verwendet
     * @throws EbicsTechnicalException
     *             wenn ein technisches Problem auftritt
     * @return den erzeugten Auftrag für den Aufruf von send()
     */
    public static PTK create(ServerParameters serv, UserParameters user, Persister perI, ProgressHandler progH, Signer signat, Decrypter decrypt)
            throws EbicsTechnicalException {
        LOG.trace("create(...) ENTER");
        try {
            PTK hac;
            // The two private constructors take the same arguments in a different order, and that
            // order alone decides which one runs. The Persister-first form is the H005-and-later
            // variant.
            if (ParameterValidator.ebicsVersionLowerH005(serv.getEbicsVersion())) {
                hac = new PTK(serv, user, perI, progH, signat, decrypt);
            } else {
                hac = new PTK(serv, perI, progH, signat, decrypt, user);
            }
            LOG.trace("create(...) LEAVE");
            return hac;
        } catch (RuntimeException e) {
            // The following throw runs only if handleException returns normally. It also ends this
            // path with an exception, so the method has no path without a return value.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    @Override
    protected final DownloadTransactionController createDownloadTransactionController() {
        LOG.trace("createDownloadTransactionController() ENTER");
        // The same ServerParameters both select the factory and configure the controller, so the
        // controller matches the order's EBICS version.
        DownloadTransactionController tc = ControllerFactory.getInstance(getServerParameters()).getDownloadTransactionController(getServerParameters(),
                getSigner(), getDecrypter(), getPersister(), getProgressHandler(), getDataStore(), getDataFile());
        LOG.trace("createDownloadTransactionController() LEAVE");
        return tc;
    }

    /**
     * Hiermit wird der Auftrag auf der Bank ausgeführt.
     * 
     * @return Objekt zum Auswerten des Ergebnisses
     * @throws EbicsException
     *             wenn die Abarbeitung des Auftrags technisch nicht möglich war
     * @throws EbicsTechnicalException
     *             wenn ein technisches Problem auftritt
     */
    public final Result send() throws EbicsException, EbicsTechnicalException {
        LOG.trace("send() ENTER");
        // The order was fixed at creation, so send only runs the inherited download step.
        Result returnResult = download();
        LOG.trace("send() LEAVE");
        return returnResult;
    }

    /**
     * Nimmt einen unterbrochenen Downloadauftrag wieder auf und führt ihn fort.
     * 
     * @param recoveryPoint
     *            muss das Objekt sein, was bei Erstellung des Auftrags für die Sicherungspunkte angegeben wurde
     * @param perI
     *            wird benutzt um Sicherungspunkten zu hinterlegen
     * @param progH
     *            wird benutzt beim Erreichen wichtiger Zustandspunkte der EBICS-Transaktion
     * @param signat
     *            wird zum Signieren der Datenteile verwendet
     * @param decrypt
     *            wird zum Entschlüsseln der EBICS-Transaktion verwendet
     * @return Ergebnis des fortgesetzten Auftrags
     * @throws EbicsException
     *             wenn die Bank einen Fehler zurückmeldet
     * @throws EbicsTechnicalException
     *             wenn ein technisches Problem auftritt 
     */
    public static Result restart(RecoveryPoint recoveryPoint, Persister perI, ProgressHandler progH, Signer signat, Decrypter decrypt)
            throws EbicsException, EbicsTechnicalException {
        // This string is the log message for both error cases below.
        String methodSignature = "restart(...)";
        LOG.trace("restart(...) ENTER");

        // A restart has no ServerParameters, so the EBICS version comes from the recovery point
        // itself. An unsupported version is rejected here, outside the try block, so the
        // VersionException is not wrapped by the handler below.
        String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint,
                "EBICS_VERSION"));
        if (!ServerParameters.isSupportedEbicsVersion(ebicsVersion)) {
            throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        }

        // The factory is chosen by the version string here, whereas
        // createDownloadTransactionController chooses it by the ServerParameters.
        DownloadTransactionController controller = ControllerFactory.getInstance(ebicsVersion)
                .getDownloadTransactionController(recoveryPoint, signat, decrypt, perI, progH);

        try {
            Result result = controller.restart();
            // The technical return code is checked before the bank return code. If both report an
            // error, only the technical exception is thrown.
            if (result.getTechnicalReturnCode().isError()) {
                EbicsTechnicalReturnCodeException ex = new EbicsTechnicalReturnCodeException(result.getTechnicalReturnCode());
                LOG.error(methodSignature, ex);
                throw ex;
            } else if (result.getBankReturnCode().isError()) {
                EbicsException ex = new EbicsException(result.getBankReturnCode());
                LOG.error(methodSignature, ex);
                throw ex;
            }
            LOG.trace("restart(...) LEAVE");
            return result;
        } catch (RuntimeException ere) {
            ExceptionHandler.handleException(ere);
            // This throw is reached only if handleException returns normally.
            throw new EbicsInternalException(Message.get("DIESER_FALL_DARF_NICHT_AUFTRET"));
        }
    }

    /**
     * Prüft ob es sich bei dem Sicherungspunkt um einen Downloadsicherungspunkt handelt.
     * 
     * @param recoveryPoint
     *            zu prüfender Sicherungspunkt
     * @throws EbicsTechnicalException
     *             wenn ein technisches Problem auftritt
     */
    public final static void checkRestart(RecoveryPoint recoveryPoint) throws EbicsTechnicalException {
        try {
            RecoveryUtil.checkDownloadRecoverable(recoveryPoint);
        } catch (RuntimeException e) {
            // Unlike create and restart, this method uses silentHandleException. The
            // EbicsInternalException after it is reached only if that call returns.
            ExceptionHandler.silentHandleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }
}
