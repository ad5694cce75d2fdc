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
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.factory.ControllerFactory;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.FDLOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.FULOrderParams;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.RecoveryUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementiert die Transaktionen FDL (H003, H004).
 * <p>
 * Für allgemeine Informationen zur Arbeitsweise des Interfaces konsultieren Sie bitte
 * {@link DownloadBase}.
 * 
 * @see DownloadBase
 */
public class FDL extends DownloadBase {

	private static final Log LOG = LogFactory.getLog(FDL.class);
	
	/**
	 * Private, so instances come only from create. The order type is always "FDL".
	 */
	private FDL(final ServerParameters server, final UserParameters user, final String orderAttributes,
			final String fileFormat, final String countryCode, final Persister persister,
			final ProgressHandler progress, final Signer signer, final Decrypter decrypter)
			throws EbicsTechnicalException {

		// The base constructor must run first. The version check below therefore follows the base
		// class's parameter validation.
		super(server, user, "FDL", orderAttributes, persister, progress, signer, decrypter);
		
		// FDL ist nur für H003 und H004 zulässig:
		ParameterValidator.ensureEbicsVersion(new EbicsSchemaVersion[]{EbicsXmlConstants.H003, EbicsXmlConstants.H004}, server.getEbicsVersion());
		// countryCode must be exactly 2 characters, e.g. "DE". The FDLOrderParams set here are
		// what setStandardOrderParams later casts to.
		setOrderParams(new FDLOrderParams(fileFormat, ParameterValidator.createTokenValueExactLen("countryCode", countryCode, FULOrderParams.COUNTRY_CODE_LEN, false)));
	}
	
	/**
	 * Factory-Methode zum Erstellen eines FDL-Interfaceobjektes.
	 * 
	 * @param server Objekt mit Parametern, die in der Session konstant bleiben.
	 * @param user Objekt mit Parametern, die den User betreffen.
	 * @param orderAttributes Optional: Attribute des Auftrags.
	 * @param fileFormat Formatname des Dokumentes.
	 * @param countryCode Zweistelliger Ländercode des Dokuments, z. B. "DE".
	 * @param persister Objekt bzw. Plug-in, das Restarts über Transaktionen hinweg realisiert.
	 * @param progress Objekt bzw. Plug-in, das Fortschrittsmeldungen realisiert.
	 * @param signer Objekt bzw. Plug-in, das kryptographische Funktionen übernimmt, beispielsweise
	 *            die Signatur der ZKA.
	 * @param decrypter Objekt bzw. Plug-in, das Downloaddokumente entschlüsselt.
	 * @return Interfaceobjekt zum Ausführen und / oder Wiederherstellen der entsprechenden Transaktion.
	 * @throws EbicsTechnicalException Meldung bei Fehler in den EBICS-Metadaten.
	 */
	public static FDL create(final ServerParameters server, final UserParameters user, final String orderAttributes,
			final String fileFormat, final String countryCode, final Persister persister,
			final ProgressHandler progress, final Signer signer, final Decrypter decrypter)
			throws EbicsTechnicalException {
		LOG.trace("create(...) ENTER");
        // Hier wird gecatcht, was bei der Kernelausführung geschieht - prinzipiell
        // wird von dieser Funktion nur eine EbicsTechnicalException geworfen.
        try{
        	// A RuntimeException from construction or validation goes to ExceptionHandler. A
        	// checked EbicsTechnicalException propagates unchanged.
        	FDL returnFDL = new FDL(server, user, orderAttributes, fileFormat, countryCode, persister, progress, signer, decrypter);
        	LOG.trace("create(...) LEAVE");
        	return returnFDL;
        } catch(RuntimeException e){
        	ExceptionHandler.handleException(e);
        }
		// Reached only if handleException returns normally. The method must not end without a
		// result or an exception.
		throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
	}

	/**
	 * Implementierung aus {@link DownloadBase}. Erzeugt ein DTC für FDL-Downloadtransaktionen.
	 * 
	 * @return DTC, was durch diese Funktion erzeugt wird.
	 */
	@Override
	protected final DownloadTransactionController createDownloadTransactionController() {
		LOG.trace("createDownloadTransactionController() ENTER");
		// Same factory call as for generic downloads. What is specific to FDL travels in the order
		// type and in the FDLOrderParams, not in the controller.
		DownloadTransactionController tc=ControllerFactory.getInstance(getServerParameters()).getDownloadTransactionController(getServerParameters(), getSigner(), getDecrypter(), getPersister(), getProgressHandler(), getDataStore(), getDataFile());
		LOG.trace("createDownloadTransactionController() LEAVE");
		return tc;
	}

	/**
	 * Sendet den vorbereiteten Download an die Gegenstelle.
	 * 
	 * @return Objekt mit technischen und fachlichen Returncodes bzw. mit zusätzlich Empfangenem Dokument.
	 * @throws EbicsException Meldung bei empfangenem EBICS-Fehlercode.
	 * @throws EbicsTechnicalException Meldung bei technischem Fehler; inkl. nicht-EBICS-Fehlercode.
	 */
	public final Result send() throws EbicsException, EbicsTechnicalException{
		LOG.trace("send() ENTER");
		// The order and transaction are rebuilt on every call, so dates or test mode set after
		// create apply to the next send.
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
        // Reached only if silentHandleException returns normally. A failed check must not look
        // like success.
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
        // The version comes from the recovery data. Restart requires only that it is supported in
        // general; the H003/H004 check from the constructor is not repeated here.
        String ebicsVersion = new String(RecoveryUtil.retrieveChecked(recoveryPoint, "EBICS_VERSION"));
        
        //Prüft, ob die Version überhaupt unterstützt wird.
        final boolean unsupportedEbicsVersion = !ServerParameters.isSupportedEbicsVersion(ebicsVersion);
        if (unsupportedEbicsVersion) {
        	// Thrown before the try, so it does not pass through ExceptionHandler.
        	throw new VersionException(Message.get("RECOVERY_EBICS_VERSION_WIRD_NICHT_UNTERSTUETZT", ebicsVersion));
        }
		
		// The factory is keyed by the recovered version, which is why the version check must come
		// first. Only the plug-ins are fresh; everything else comes from the recovery point.
		DownloadTransactionController controller = 
			ControllerFactory.getInstance(ebicsVersion).getDownloadTransactionController(recoveryPoint, signer, decrypter, persister, progress);
		
        try {
        	Result result = controller.restart();
            // The technical code is checked first. A result with both kinds of error is reported
            // as EbicsTechnicalReturnCodeException.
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

	/**
	 * Setzt die Datumsparameter für den Download. Beide Parameter müssen gesetzt sein.
	 * 
	 * @param startDate Datum, ggf. auch Uhrzeit, des frühesten Auftragsdatums.
	 * @param endDate Datum, ggf. auch Uhrzeit, des spätesten Auftragsdatums.
	 * @throws EbicsIllegalParameterException Wenn einer der Parameter null ist.
	 * @throws EbicsIllegalStateException Bei unzulässigem Zustand der Auftragsparameter.
	 */
	@Override
	public void setStandardOrderParams(final Calendar startDate, final Calendar endDate)
		throws EbicsIllegalParameterException, EbicsIllegalStateException {
		// The cast to FDLOrderParams relies on the params set in the constructor. Both null checks
		// run before the cast, so a missing date is always reported as
		// EbicsParameterNullException, whatever state the params are in.
		String methodSignature="setStandardOrderParams(Calendar, Calendar)";
		LOG.trace("setStandardOrderParams(Calendar, Calendar) ENTER");
		// Beide Datumsangaben sind Pflicht.
		if(startDate==null){
			EbicsParameterNullException ex=new EbicsParameterNullException("startDate");
			LOG.error(methodSignature, ex);
			throw ex;
		}
		// startDate is checked first, so if both dates are null the exception names startDate.
		if(endDate==null){
			EbicsParameterNullException ex=new EbicsParameterNullException("endDate");
			LOG.error(methodSignature, ex);
			throw ex;
		}
		((FDLOrderParams)getOrderParams()).setDates(startDate, endDate);
		LOG.trace("setStandardOrderParams(Calendar, Calendar) LEAVE");
	}

	/**
	 * Setzt den FDL-Auftrag in den Testmode.
	 * 
	 * @throws EbicsIllegalStateException Bei unzulässigem Zustand der Auftragsparameter.
	 */
	public void setTest() throws EbicsIllegalStateException {
		// Both arguments are fixed literals, so EbicsIllegalParameterException is not expected. It
		// is wrapped in UnexpectedException so the method declares only
		// EbicsIllegalStateException.
		try{
		addGenericOrderParams("TEST", "TRUE");
		} catch(EbicsIllegalParameterException e){
			// Fällt wirklich nicht an.
			throw new UnexpectedException(e);
		}
	}
}
