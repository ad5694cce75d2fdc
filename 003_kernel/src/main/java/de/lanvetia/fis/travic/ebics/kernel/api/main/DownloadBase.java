package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Decrypter;
import de.lanvetia.fis.travic.ebics.kernel.api.crypt.Signer;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInconsistentParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Persister;
import de.lanvetia.fis.travic.ebics.kernel.api.model.ProgressHandler;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.UserParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.updownload.DownloadTransactionController;
import de.lanvetia.fis.travic.ebics.kernel.model.DataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.FileDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.MemoryDataStore;
import de.lanvetia.fis.travic.ebics.kernel.model.Order;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;
import de.lanvetia.fis.travic.ebics.kernel.model.ProductInfo;
import de.lanvetia.fis.travic.ebics.kernel.model.StandardTransaction;
import de.lanvetia.fis.travic.ebics.kernel.model.StreamingDataStore;
import de.lanvetia.fis.travic.ebics.kernel.util.KernelConfiguration;

import java.io.File;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstrakte Superklasse für alle Downloadtransaktionen.
 * <p>
 * Empfangene Daten werden standardmäßig im Hauptspeicher abgelegt. Alternativ kann ein temporäres Verzeichnis
 * ({@link #setTempDir(File)}) oder ein Ausgabestream ({@link #setDataStream(OutputStream)}) gesetzt werden.
 * <p>
 * Im Folgenden verwendete Abkürzungen:
 * <ul>
 * <li>TC - Transaktionssteuerung
 * <li>DTC - Downloadtransaktionssteuerung
 * </ul>
 */
public abstract class DownloadBase extends UpDnDialog {
	private static final Log LOG = LogFactory.getLog(DownloadBase.class);

	/**
	 * Downloads are stored in memory by default. setTempDir and setDataStream both replace this
	 * field, so whichever is called last decides the storage.
	 */
	private DataStore dataStore=new MemoryDataStore();
	/**
	 * Stays null unless setDataFile is called. It is passed unchanged to the controller factory.
	 */
	private File dataFile=null;
	
    private final Decrypter decrypter;

    /**
	 * Konstruktor zum Erstellen eines Downloadobjektes anhand von Auftragsart und Auftragsattributen.
	 * 
	 * @param server Objekt mit Parametern, die in der Session konstant bleiben.
	 * @param user Objekt mit Parametern, die den User betreffen.
	 * @param orderType Name bzw. Code des Downloadauftrages.
	 * @param orderAttributes Optional: Attribute des Auftrags.
	 * @param persister Objekt bzw. Plug-in, das Restarts über Transaktionen hinweg realisiert.
	 * @param progress Objekt bzw. Plug-in, das Fortschrittsmeldungen realisiert.
	 * @param signer Objekt bzw. Plug-in, das kryptographische Funktionen übernimmt, beispielsweise
	 *            die Signatur der ZKA.
     * @param decrypter Objekt bzw. Plug-in, das Downloaddokumente entschlüsselt; darf nicht null sein.
	 * @throws EbicsTechnicalException Meldung bei Fehler in den EBICS-Metadaten.
	 */
	public DownloadBase(final ServerParameters server, final UserParameters user, final String orderType, 
			final String orderAttributes, final Persister persister, final ProgressHandler progress,
			final Signer signer, final Decrypter decrypter) throws EbicsTechnicalException {
		// Java requires the super call first, so the base class's parameter errors are raised
		// before the decrypter check below.
		super(server, user, orderType, orderAttributes, persister, progress, signer);
		String methodSignature="DownloadBase(ServerParameters, UserParameters, String, String, Persister, ProgressHandler, Signer, Decrypter)";
		LOG.trace("DownloadBase(ServerParameters, UserParameters, String, String, Persister, ProgressHandler, Signer, Decrypter) ENTER");
		// A download cannot be built without a decrypter. The failure is logged with the
		// constructor signature before being thrown.
		if(decrypter==null){
			EbicsParameterNullException ex=new EbicsParameterNullException("decrypter");
			LOG.error(methodSignature, ex);
			throw ex;
		}
		this.decrypter=decrypter;
		LOG.trace("DownloadBase(ServerParameters, UserParameters, String, String, Persister, ProgressHandler, Signer, Decrypter) LEAVE");
	}

	/**
	 * Konstruktor zum Erstellen eines Downloadobjektes anhand von Auftragsart und Service.
	 * 
	 * @param server Objekt mit Parametern, die in der Session konstant bleiben.
	 * @param user Objekt mit Parametern, die den User betreffen.
	 * @param adminOrderType Name bzw. Code des Downloadauftrages.
	 * @param service Objekt mit den Attributen, anhand derer die Auswahl des Dokuments erfolgt.
	 * @param persister Objekt bzw. Plug-in, das Restarts über Transaktionen hinweg realisiert.
	 * @param progress Objekt bzw. Plug-in, das Fortschrittsmeldungen realisiert.
	 * @param signer Objekt bzw. Plug-in, das kryptographische Funktionen übernimmt, beispielsweise
	 *            die Signatur der ZKA.
	 * @param decrypter Objekt bzw. Plug-in, das Downloaddokumente entschlüsselt; darf nicht null sein.
	 * @throws EbicsTechnicalException Meldung bei Fehler in den EBICS-Metadaten.
	 */
	public DownloadBase(final ServerParameters server, final UserParameters user, final String adminOrderType, 
			final Service service, final Persister persister, final ProgressHandler progress,
			final Signer signer, final Decrypter decrypter) 
	throws EbicsTechnicalException {
		// Same rules as the other constructor, but the order is described by a Service instead of
		// order attributes.
		super(server, user, adminOrderType, service, persister, progress, signer);
		String methodSignature="DownloadBase(ServerParameters, UserParameters, String, Service, Persister, ProgressHandler, Signer, Decrypter)";
		LOG.trace("DownloadBase(ServerParameters, UserParameters, String, Service, Persister, ProgressHandler, Signer, Decrypter) ENTER");
		// The decrypter check is repeated here because this constructor does not delegate to the
		// other one.
		if(decrypter==null){
			EbicsParameterNullException ex=new EbicsParameterNullException("decrypter");
			LOG.error(methodSignature, ex);
			throw ex;
		}
		this.decrypter=decrypter;
		LOG.trace("DownloadBase(ServerParameters, UserParameters, String, Service, Persister, ProgressHandler, Signer, Decrypter) LEAVE");
	}

    /**
     * Führt den Download durch. Dabei wird ein {@link Order}-Objekt erzeugt und zusammen mit
     * den optionalen Produkt-, SystemId- und Auftragsparametern an das DTC übergeben.
     * 
     * @return Daten des empfangenen Dokumentes als {@link Result}.
     * @throws EbicsException Meldung bei empfangenem EBICS-Fehlercode.
     * @throws EbicsTechnicalException Meldung bei technischem Fehler; inkl. nicht-EBICS-Fehlercode.
     */
	protected final Result download() throws EbicsException, EbicsTechnicalException {
		LOG.trace("download() ENTER");
		Order order=null;
		// Only the exact H005 version string selects the Service-based order. Every other version
		// string uses order type plus order attribute, with null as the third argument.
		if(getServerParameters().getEbicsVersion().equals(EbicsSchemaVersion.H005.getVersion())){
			// Ab H005 wird der Auftrag über den Service beschrieben.
		    order = new Order(getOrderType(), getService());
		} else{
			// Ältere Versionen verwenden Auftragsart und Auftragsattribut.
			order = new Order(getOrderType(), getOrderAttribute(), null);
		}
		// Built from the current getters on each call, so user, bank and order settings are read
		// at send time, not at construction.
		StandardTransaction transaction = new StandardTransaction(getUser(), getBankParameter(), order);
		// Optionale Angaben nur übernehmen, wenn gesetzt:
		ProductInfo product = getProduct();
		// Optional values are set only when non-null; otherwise the transaction keeps whatever it
		// holds by default.
		if (product != null) {
			transaction.setProductInfo(product);
		}
		if (getSystemId() != null) {
		    transaction.setSystemId(getSystemId());
        }
		if (getOrderParams() != null) {
		    transaction.setOrderParams(getOrderParams());
		}
		// The subclass hook creates a new controller for each download, picking up the data store
		// and data file current at this moment.
		Result returnResult=execute(createDownloadTransactionController(), transaction);
		LOG.trace("download() LEAVE");
		return returnResult;
	}

	/**
	 * @return Für diese Downloadtransaktion erzeugtes DTC.
	 */
	abstract protected DownloadTransactionController createDownloadTransactionController();

	/**
	 * Setzt die Datei, in die der empfangene Datenstrom geschrieben wird. Alternativ kann das Empfangsdokument auch in einen Stream
	 * geschrieben werden, vgl {@link #setDataStream(OutputStream)}.
	 * 
	 * @param file Datei, in die der empfangene Datenstrom geschrieben wird.
	 */
	public final void setDataFile(final File file) {
		// No validation here; null is accepted and clears a previously set target file.
		dataFile=file;
	}

	/**
	 * Setzt das temporäre Verzeichnis, in dem das Empfangsdokument zeitweise gespeichert wird.
	 * <p>
	 * Ohne Aufruf dieser Funktion wird das Empfangsdokument im Hauptspeicher abgelegt.
	 * 
     * @param dir Verzeichnis für die temporäre Ablage.
     * @throws EbicsIllegalParameterException Wenn das übergebene +File+-Objekt nicht auf ein gültiges Verzeichnis verweist.
	 */
	public final void setTempDir(final File dir) throws EbicsIllegalParameterException {
		String methodSignature="setTempDir(File)";
		LOG.trace("setTempDir(File) ENTER");
		// Validation runs before the data store is replaced. An invalid directory therefore leaves
		// the previous storage in place.
		ParameterValidator.ensureValidDirectory("dir", dir.getPath(), true);
	    dataStore = new FileDataStore(dir);
		LOG.trace("setTempDir(File) LEAVE");
	}

	/**
	 * @return Übergebene Zieldatei, in der der Empfangene Datenstrom rekonstruiert wird. 
	 */
	protected final File getDataFile() {
		return dataFile;
	}

	/**
	 * @return Referenz auf Datenspeicher, in dem Empfangsdaten zunächst temporär abgelegt werden.
	 */
	protected final DataStore getDataStore() {
		return dataStore;
	}
	
	/**
	 * @return Übergebenes Plug-in zum Entschlüsseln der Downloaddokumente.
	 */
    protected final Decrypter getDecrypter() {
		return decrypter;
	}
	
    /**
     * Setzt den Empfangsdatenstrom, in den empfangene Daten geschrieben werden.
     * <p>
     * Achtung: Die Funktion kann nur verwendet werden, wenn kein Persister vorliegt.
     * 
     * @param stream Stream, in dem der Empfangene Datenstrom rekonstruiert wird. 
     * @throws EbicsInconsistentParameterException Meldung bei Mischung der Arbeitsweisen Persister- bzw. Streamingmodus.
     */
	public final void setDataStream(final OutputStream stream) throws EbicsTechnicalException {
		// A stream cannot be combined with an existing persister. A null stream skips this check.
		if(stream!=null && getPersister()!=null) {
			throw new EbicsInconsistentParameterException(Message.get("KEIN_PERSISTER_BEIM_STREAMING"));
		}
		try{
			// The license check runs before the data store is replaced. If it fails and
			// ExceptionHandler throws, the previous storage stays in place.
			KernelConfiguration.getInstance().getLicenseManager().checkStreamingLicense();
		}
		catch(RuntimeException e){
			ExceptionHandler.handleException(e);
		}
		// Replaces any memory or temp-directory store set earlier.
		this.dataStore=new StreamingDataStore(stream);
	}
}
