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
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementiert allgemeine Downloadtransaktionen.
 * <p>
 * Für allgemeine Informationen zur Arbeitsweise des Interfaces konsultieren Sie bitte {@link DownloadBase}.
 * 
 * @see DownloadBase
 */
public class Download extends DownloadBase {

	private static final Log LOG = LogFactory.getLog(Download.class);

	/**
	 * Private, so instances are only built through create. create passes runtime failures from
	 * construction to ExceptionHandler.
	 */
	private Download(final ServerParameters server, final UserParameters user, final String orderType, 
			final String orderAttributes, final Persister persister, final ProgressHandler progress,
			final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {
		super(server, user, orderType, orderAttributes, persister, progress, signer, decrypter);
	}

	/**
	 * Factory-Methode zum Erstellen eines Download-Interfaceobjektes.
	 * 
	 * @param server Objekt mit Parametern, die in der Session konstant bleiben.
	 * @param user Objekt mit Parametern, die den User betreffen.
	 * @param orderType Name bzw. Code des Downloadauftrages.
	 * @param orderAttributes Optional: Attribute des Auftrags.
	 * @param persister Objekt bzw. Plug-in, das Restarts über Transaktionen hinweg realisiert.
	 * @param progress Objekt bzw. Plug-in, das Fortschrittsmeldungen realisiert.
	 * @param signer Objekt bzw. Plug-in, das kryptographische Funktionen übernimmt, beispielsweise
	 *            die Signatur der ZKA.
	 * @param decrypter Objekt bzw. Plug-in, das Downloaddokumente entschlüsselt.
	 * @return Interface-Objekt zum Initiieren, Ausführen und / oder Wiederherstellen der entsprechenden Transaktion.
	 * @throws EbicsTechnicalException Meldung bei Fehler in den EBICS-Metadaten
	 */
	public static Download create(final ServerParameters server, final UserParameters user, final String orderType, final String orderAttributes,
			final Persister persister, final ProgressHandler progress, final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {
		LOG.trace("create(...) ENTER");
        // Hier wird gecatcht, was vielleicht bei der Kernelausführung geschieht - a priori
        // wird von dieser Funktion nur eine EbicsTechnicalException geworfen.
        try{
        	// A RuntimeException from the base constructors or their validators goes to
        	// ExceptionHandler. A checked EbicsTechnicalException propagates unchanged.
        	Download returnDownload = new Download(server, user, orderType, orderAttributes, persister, progress, signer, decrypter);
        	LOG.trace("create(...) LEAVE");
        	return returnDownload;
        } catch(RuntimeException e){
        	ExceptionHandler.handleException(e);
        }
        // Reached only if ExceptionHandler.handleException returns normally after a runtime
        // failure. Without this line the method could end with neither a result nor an exception.
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
	}

	/**
	 * Implementierung aus {@link DownloadBase}. Erzeugt ein DTC für Downloadtransaktionen.
	 * 
	 * @return Das DTC, was durch diese Funktion erzeugt wurde.
	 */
	@Override
	protected final DownloadTransactionController createDownloadTransactionController() {
		LOG.trace("createDownloadTransactionController() ENTER");
		// The factory is chosen from the session's server parameters, so their EBICS version
		// decides which controller is built. The data store and target file are whatever the
		// setters left: memory storage and a null file if none were called.
		DownloadTransactionController tc=ControllerFactory.getInstance(getServerParameters()).getDownloadTransactionController(getServerParameters(), getSigner(), getDecrypter(), getPersister(), getProgressHandler(), getDataStore(), getDataFile());
		LOG.trace("createDownloadTransactionController() LEAVE");
		return tc;
	}

	/**
	 * Sendet den vorbereiteten Download an die Gegenstelle.
	 * 
	 * @return Objekt mit technischen und fachlichen Returncodes bzw. mit zusätzlich Versendeten bzw. Empfangenen Dokumenten.
	 * @throws EbicsException Meldung bei empfangenem EBICS-Fehlercode.
	 * @throws EbicsTechnicalException Meldung bei technischem Fehler; inkl. nicht-EBICS-Fehlercode.
	 */
	public final Result send() throws EbicsException, EbicsTechnicalException{
		LOG.trace("send() ENTER");
		// download() builds a new order and transaction on every call, so settings changed between
		// calls apply to the next send.
		Result returnResult=download(); 
		LOG.trace("send() LEAVE");
		return returnResult;
	}

    /**
     * Überprüft, ob die Downloadtransaktion, für die die gegebenen Recoverydaten gelten, an sich fortsetzbar ist.
     * <p>
     * Ist sie nicht fortsetzbar, wird eine Exception geworfen; ansonsten kehrt die Funktion normal zurück.
     * 
     * @param recoveryPoint Objekt mit Recoverydaten.
     * @throws EbicsTechnicalException Meldung bei technischem Fehler; inkl. nicht-EBICS-Fehlercode.
     */
    public static final void checkRestart(final RecoveryPoint recoveryPoint) throws EbicsTechnicalException {
        try{
        	// Returns normally only when the recovery data describe a download that can be
        	// resumed.
        	RecoveryUtil.checkDownloadRecoverable(recoveryPoint);
        	return;
        } catch(RuntimeException e){
        	ExceptionHandler.silentHandleException(e);
        }
        // Reached only if silentHandleException returns normally. The method must not report a
        // failed check as resumable.
        throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
    }

	/**
	 * Setzt eine abgebrochene Transaktion fort.
	 * <p>
	 * Beim Restart werden nur Signer, Persister, ProgressHandler und Decrypter neu übergeben; alle übrigen
	 * Daten stammen aus den Recoverydaten.
	 * 
	 * @param recoveryPoint Objekt mit Recoverydaten.
	 * @param persister Objekt bzw. Plug-in, das Restarts über Transaktionen hinweg realisiert.
	 * @param progress Objekt bzw. Plug-in, das Fortschrittsmeldungen realisiert.
	 * @param signer Objekt bzw. Plug-in, das kryptographische Funktionen übernimmt, beispielsweise
	 *            die Signatur der ZKA.
	 * @param decrypter Objekt bzw. Plug-in, das Downloaddokumente entschlüsselt.
	 * @return Objekt mit technischen und fachlichen Returncodes bzw. mit zusätzlich Empfangenem Dokument.
	 * @throws EbicsException Meldung bei empfangenem EBICS-Fehlercode.
	 * @throws EbicsTechnicalException Meldung bei technischem Fehler; inkl. nicht-EBICS-Fehlercode.
	 */
	public static Result restart(final RecoveryPoint recoveryPoint, final Persister persister, 
			final ProgressHandler progress, final Signer signer, final Decrypter decrypter) 
			throws EbicsException, EbicsTechnicalException {
		String methodSignature="restart(...)";
		LOG.trace("restart(...) ENTER");
		
		// Die beim Abbruch verwendete EBICS-Version muss noch unterstützt werden.
        String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION"));
        // The version is read from the recovery data, not from current server parameters. It is
        // checked before the factory lookup below because that lookup is keyed by this version.
        // This VersionException is thrown outside the try, so it does not pass through
        // ExceptionHandler.
        final boolean unsupportedEbicsVersion = !ServerParameters.isSupportedEbicsVersion(ebicsVersion);
        if (unsupportedEbicsVersion) {
        	throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        }
		
		// Only signer, decrypter, persister and progress are supplied fresh. All other transaction
		// data come from the recovery point.
		DownloadTransactionController controller = 
			ControllerFactory.getInstance(ebicsVersion).getDownloadTransactionController(recoveryPoint, signer, decrypter, persister, progress);
		
        try {
        	Result result = controller.restart();
            // The technical code is checked first. A result with both a technical and a bank error
            // is therefore reported as EbicsTechnicalReturnCodeException.
            if(result.getTechnicalReturnCode().isError()){
                final EbicsTechnicalReturnCodeException e = new EbicsTechnicalReturnCodeException(result.getTechnicalReturnCode());
                LOG.error(methodSignature, e);
                throw e;
            }
            // A bank error becomes EbicsException only once the technical return code showed no
            // error.
            if(result.getBankReturnCode().isError()){
                final EbicsException e = new EbicsException(result.getBankReturnCode());
                LOG.error(methodSignature, e);
                throw e;
            }
        	LOG.trace("restart(...) LEAVE");
            return result;
		} catch(RuntimeException ere){
			ExceptionHandler.handleException(ere);
		}
        // Reached only if handleException returns normally for a runtime failure during restart.
        throw new EbicsInternalException(Message.get("DIESER_FALL_DARF_NICHT_AUFTRET"));
	}
}
