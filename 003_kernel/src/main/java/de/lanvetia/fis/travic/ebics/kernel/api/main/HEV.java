/*
 * Asks a server which protocol versions it supports. The constructor checks the server parameters,
 * and only a `create` call reaches it; `send` then runs an `HEVTransactionController` built from
 * those parameters. A `RuntimeException` in `create` or `send` goes to `ExceptionHandler`, and if
 * that returns, an `EbicsInternalException` is thrown instead. `main` wraps this as a console
 * connection test.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.h000.HEVTransactionController;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Versionsabfrage HEV. <br/>
 *
 */
public class HEV {
	/** logger */
	private static final Log LOG = LogFactory.getLog(HEV.class);
	/**
	 * Set once in the constructor and read by each `download` call.
	 */
	private final ServerParameters serverParams;

	/**
	 * Konstruktor
	 */
	private HEV(ServerParameters serverParams) throws EbicsTechnicalException {
		this.serverParams = serverParams;
		// The field is assigned before this check, but a null argument throws here, so no instance
		// with a null field is ever returned.
		if (serverParams == null) {
			EbicsParameterNullException ex = new EbicsParameterNullException("serverParams");
			LOG.error("HEV(Serverparameters)", ex);
			throw ex;
		}
		if (serverParams.getServerUrl() == null) {
			EbicsParameterNullException ex = new EbicsParameterNullException("serverParams.serverUrl");
			LOG.error("HEV(Serverparameters)", ex);
			throw ex;
		}
		if (serverParams.getHostId() == null) {
			EbicsParameterNullException ex = new EbicsParameterNullException("serverParams.hostId");
			LOG.error("HEV(Serverparameters)", ex);
			throw ex;
		}
		if (serverParams.getEbicsVersion() == null) {
			EbicsParameterNullException ex = new EbicsParameterNullException("serverParams.ebicsVersion");
			LOG.error("HEV(Serverparameters)", ex);
			throw ex;
		}
		// This is exact string equality. For example, a version of "H004" fails here, because
		// version queries must use "H000".
		if (!serverParams.getEbicsVersion().equals("H000")) {
			EbicsIllegalParameterException ex = new EbicsIllegalParameterException("serverParams.ebicsVersion",
					Message.get("EBICS_VERSION_NICHT_H00_BEI_HEV"), serverParams.getEbicsVersion());
			LOG.error("HEV(Serverparameters)", ex);
			throw ex;
		}
	}

	/**
	 * Factory-method
	 */
	public static HEV create(ServerParameters serverParams) throws EbicsTechnicalException {
		LOG.info("create(ServerParameters) ENTER"); //$NON-NLS-1$

		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("PARAM ServerParameters = " + serverParams); //$NON-NLS-1$
			}

			// Any validation exception from the constructor passes through this method. The catch
			// block below handles only runtime exceptions.
			HEV hev = new HEV(serverParams); 

			LOG.info("create(ServerParameters) LEAVE"); //$NON-NLS-1$

			return hev;
		}
		catch (RuntimeException e) {
		    ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC")); //$NON-NLS-1$
		}
	}

	/**
	 *  Durchführen der Anfrage.
	 *
	 * @return HEVResult Abfrage-Rückgabe
	 * @throws EbicsException
	 * @throws EbicsTechnicalException
	 */
	public final HEVResult send() throws EbicsException, EbicsTechnicalException {
		LOG.info("send() ENTER"); //$NON-NLS-1$

		try {
			// The result is logged only when info logging is on. The LEAVE line is logged the same
			// way.
			HEVResult result = download();
			if (LOG.isInfoEnabled()) {
				LOG.info("result = " + result); //$NON-NLS-1$
				LOG.info("send() LEAVE"); //$NON-NLS-1$
			}
			return result;
		}
		catch (RuntimeException e) {
		    ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC")); //$NON-NLS-1$
		}
	}

	/* HEV ausführen*/
	private HEVResult download() {
		// A new controller is built for each call, so repeated `send` calls share only the server
		// parameters.
		HEVTransactionController controller = new HEVTransactionController(serverParams);
		return controller.execute();
	}
	
	/*
	 * Konsolenausgabe der Testattribute
	 * 
	 * @param line
	 */
	private static void print(Object line) {
		// console output
		System.out.println(line);
	}

    /**
     * Konsolenanwendung, um Verbindungstest zu einem Bankenserver durchzuführen.
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
    	// Accepts a host alone or a host plus host ID. Any other argument count prints usage and
    	// returns.
    	if (args.length != 1 && args.length != 2) {
    		print("usage: java de.lanvetia.fis.travic.ebics.kernel.api.main.HEV HOST [EBICSHOSTID]");
    		return;
    	}	
    	String host = args[0];
    	String hostId = "";
    	// Without a second argument the host ID stays an empty string, which still passes the
    	// constructor's non-null check.
    	if (args.length == 2) {
    		hostId = args[1];
    	}
    	
    	print("Connecting to " + host + " (" + hostId + ")");
    	// The version argument must be "H000" or the constructor rejects it.
    	HEVResult result = HEV.create(new ServerParameters(
						"H000", host, null, hostId, null, null, null, 0)).send();
    	print("EBICS result: " + result.getReportText() + " (" + result.getReturnCode() + ")");
    	// The count line comes first, then one line is printed for each reported version.
    	VersionNumber[] versionNumbers = result.getVersionNumbers();
    	print(versionNumbers.length + " EBICS versions supported");
    	for (int i = 0; i < versionNumbers.length; i++) {
    		print(versionNumbers[i]);
    	}
	}
}
