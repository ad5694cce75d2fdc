package de.lanvetia.fis.travic.ebics.kernel.capi;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasse zum Loggen von Mitteilungen aus dem JNI-Code.
 *
 */
public abstract class CApiLoggingUtil {
	private static final Log LOG = LogFactory.getLog(CApiLoggingUtil.class);

	/**
	 * Private Konstruktor um das Erstellen von Objekten zu unterbinden.
	 */
	private CApiLoggingUtil() {

	}

	/**
	 * Loggt die übergebenen Daten mit dem übergebenen Level und der
	 * übergebenen Nachricht. Anhand der numerischen Level-Konstanten werden die
	 * Parameter in einem Common-Logging Log-Level übersetzt. Sollte das
	 * übergebene Level nicht einem der Kendten entsprechen wird mit "debug"
	 * geloggt.
	 * 
	 * @param level
	 *            Loglevel als Zahl.
	 * @param message
	 *            Nachricht, die geloggt werden soll.
	 */
	public static final void log(int level, String message) {
		// Level numbers map as 2 INFO, 3 WARNING, 4 ERROR and 5 FATAL. Every other value,
		// including 0, 1 and negative numbers, is logged at debug.
		switch(level) {
		case CApiConstants.LOG_LEVEL_ERROR: // ERROR
			LOG.error(message);
			break;
		case CApiConstants.LOG_LEVEL_FATAL: // FATAL
			LOG.fatal(message);
			break;
		case CApiConstants.LOG_LEVEL_INFO: // INFO
			LOG.info(message);
			break;
		case CApiConstants.LOG_LEVEL_WARN: // WARNING
			LOG.warn(message);
			break;
		default:
			LOG.debug(message);
			break;
		}
	}

	/**
	 * Loggt die übergebene Exception mit Log-Level ERROR.
	 * 
	 * @param t
	 *            Wirg im Logfile ausgegeben.
	 */
	public static final void log(Throwable t) {
		// The throwable goes to the commons log first, so it is recorded even if writing the stack
		// trace to the file below fails. That IOException is swallowed.
		LOG.error("Throwable", t);
		try {
			// The second argument true opens the file in append mode, so traces from successive
			// calls pile up in the same file.
			PrintWriter pw = new PrintWriter(new FileWriter("C:\\temp\\kernelexception.log", true));
			t.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
		//Egal wir loggen ja lediglich.
		}			
	}
}
