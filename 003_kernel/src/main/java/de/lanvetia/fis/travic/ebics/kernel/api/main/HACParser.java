package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.exceptions.HACParsingCancelWrapperException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.protocol.EbicsSchemaVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.control.base.HacParser;
import de.lanvetia.fis.travic.ebics.kernel.control.h005.hac.HACSaxParser;
import de.lanvetia.fis.travic.ebics.kernel.model.EbicsFile;
import de.lanvetia.fis.travic.ebics.kernel.model.ParameterValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Diese Klasse ist die API fuer den Parser, der die Daten einer
 * HAC-Datei nicht komplett einliest sondern Teile davon
 * ignoriert.<br/>
 * Fuer einen Aufruf muss eine Datei oder ein InputStream der zu lesenden HAC
 * Datei und ein de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener mit
 * Handlern, die die Partikular Logik zum Speichern der gewuenschten Daten und
 * Filtern der Daten implementieren, uebergeben werden.<br/>
 */
public class HACParser {

	/**
	 * Logger for this class
	 */
	private static final Log LOG = LogFactory.getLog(HACParser.class);

	private final InputStream hacStream;
	private final HACEventListener hacEventListener;
	/**
	 * Null when no version or an unrecognised name was given.
	 */
	private final EbicsSchemaVersion ebicsVersion;

	/**
	 * Private Konstruktor mit allen Pflichtparametern.<br/>
	 * 
	 * @param hacStream
	 *            der Stream der zu verarbeitende Datei ist
	 * @param hacEventListener
	 *            die Logik mit dem Handlern
	 * @param ebicsVersion
	 *            die EBICS-Version; ungueltige Namen werden ignoriert
	 */
	private HACParser(InputStream hacStream,
			HACEventListener hacEventListener, String ebicsVersion) {
		this.hacStream = hacStream;
		this.hacEventListener = hacEventListener;

		// Unknown version names become null instead of reaching valueOf, which would throw
		// IllegalArgumentException for them. A null version makes parse() fall back to the H004
		// parser.
		if (ebicsVersion != null) {
			this.ebicsVersion = EbicsSchemaVersion.isValidName(ebicsVersion) ? EbicsSchemaVersion.valueOf(ebicsVersion) : null;
		} else {
			this.ebicsVersion = null;
		}
	}

	/**
	 * <p>
	 * Die Fabrikmethode ueber die eine HACParser-Instanz erzeugt wird.
	 * </p>
	 * <p>
	 * Uebergeben werden muss der File-Pfad einer Datei, die eine
	 * HACRequestOrderData enthalten muss, sowie die HACEventListener-Instanz,
	 * die den Filter bildet.
	 * </p>
	 * 
	 * @param hacFile
	 *            die HAC-Textdatei
	 * @param hacEventListener
	 *            der Filter bzw. Callback fuer die Events beim Parsen des HAC
	 * @return die neue HACParser-Instanz
	 * @throws EbicsTechnicalException
	 *             wird von anderen Methoden derselben Klasse uebernommen
	 */
	public static HACParser create(File hacFile,
			HACEventListener hacEventListener) throws EbicsTechnicalException {
		// A null version selects the H004 parser in parse().
		return create(hacFile, hacEventListener, null);
	}

	/**
	 * Ueberladene Variante mit EBICS-Version.
	 * 
	 * @param hacFile
	 *            die HAC-Textdatei
	 * @param hacEventListener
	 *            der Filter bzw. Callback fuer die Events beim Parsen des HAC
	 * @param ebicsVersion
	 *            die EBICS-Version
	 * @return die neue HACParser-Instanz
	 * @throws EbicsTechnicalException
	 *             wird von anderen Methoden derselben Klasse uebernommen
	 */
	public static HACParser create(File hacFile,
			HACEventListener hacEventListener, String ebicsVersion)
			throws EbicsTechnicalException {
		String methodSignature = "create(File,HACEventListener)";
		LOG.info("create(File,HACEventListener) ENTER");
		try {
			ParameterValidator.ensureNotNull(methodSignature, "hacFile",
					hacFile);
			ParameterValidator.ensureNotNull(methodSignature,
					"hacEventListener", hacEventListener);

			// The file is checked before it is opened. The FileNotFoundException catch still
			// covers the file becoming unreadable between this check and the open.
			EbicsFile.checkFile(hacFile, true, false);

			// The stream opened here is handed to the new instance. Nothing in this class closes
			// it.
			return create(new FileInputStream(hacFile), hacEventListener,
					ebicsVersion);
		} catch (FileNotFoundException e) {
			throw new EbicsInternalException(e);
		} catch (RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		} finally {
			LOG.info("create(File,HACEventListener) LEAVE");
		}
	}

	/**
	 * <p>
	 * Die Fabrikmethode ueber die eine HACParser-Instanz erzeugt wird.
	 * </p>
	 * <p>
	 * Uebergeben werden muss der Input-Stream einer Datei, die eine
	 * HACRequestOrderData enthalten muss, sowie die HACEventListener-Instanz,
	 * die den Filter bildet.
	 * </p>
	 * 
	 * @param hacStream
	 *            der Input-Stream der HAC-Textdatei
	 * @param hacEventListener
	 *            der Filter bzw. Callback fuer die Events beim Parsen des HAC
	 * @return die neue HACParser-Instanz
	 * @throws EbicsTechnicalException
	 *             wird von anderen Methoden derselben Klasse uebernommen
	 */
	public static HACParser create(InputStream hacStream,
			HACEventListener hacEventListener) throws EbicsTechnicalException {
		// A null version selects the H004 parser in parse().
		return create(hacStream, hacEventListener, null);
	}

	/**
	 * Ueberladene Variante mit EBICS-Version.
	 * 
	 * @param hacStream
	 *            der Input-Stream der HAC-Textdatei
	 * @param hacEventListener
	 *            der Filter bzw. Callback fuer die Events beim Parsen des HAC
	 * @param ebicsVersion
	 *            die EBICS-Version
	 * @return die neue HACParser-Instanz
	 * @throws EbicsTechnicalException
	 *             wird von anderen Methoden derselben Klasse uebernommen
	 */
	public static HACParser create(InputStream hacStream,
			HACEventListener hacEventListener, String ebicsVersion)
			throws EbicsTechnicalException {

		String methodSignature = "create(File,HACEventListener)";
		LOG.info("create(File,HACEventListener) ENTER");

		try {
			ParameterValidator.ensureNotNull(methodSignature, "hacStream",
					hacStream);
			ParameterValidator.ensureNotNull(methodSignature,
					"hacEventListener", hacEventListener);

			return new HACParser(hacStream, hacEventListener, ebicsVersion);
		} catch (RuntimeException e) {
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		} finally {
			LOG.info("create(File,HACEventListener) LEAVE");
		}
	}

	/**
	 * Startet das Parsen des HAC Streams.
	 * 
	 * @throws EbicsTechnicalException
	 *             wird von anderen Methoden
	 *             (de.lanvetia.fis.travic.ebics.kernel.control.base.SAXParserBase
	 *             .parse()) uebernommen
	 * @throws HACParsingCancelException
	 *             Dsies muss durch den HACEventListener selbst gesetzt werden!
	 */
	public void parse() throws EbicsTechnicalException,
			HACParsingCancelException {
		LOG.info("parse() ENTER");
		
		HacParser hacSaxParser;
		
		// Only an explicit H005 selects the H005 parser. Null, unknown and all other versions use
		// the H004 parser.
		if (null != ebicsVersion && ebicsVersion.equals(EbicsSchemaVersion.H005)) {
			hacSaxParser = new HACSaxParser(
					hacStream, hacEventListener);
		} else {
			de.lanvetia.fis.travic.ebics.kernel.control.h004.hac.HACSaxParser hacSaxParser2 =
				new de.lanvetia.fis.travic.ebics.kernel.control.h004.hac.HACSaxParser(hacStream, hacEventListener);
			hacSaxParser =  hacSaxParser2;
		}

		try {
			hacSaxParser.parse();
		} catch (HACParsingCancelWrapperException e) {
			// !!! Special handling for cancellation after HAC
			// success !!!
			if (e.getCause() instanceof HACParsingCancelException) {
				// The carried HACParsingCancelException is rethrown only when the wrapper
				// holds one, so callers can tell a cancellation raised by the
				// listener from a failure. Any other cause is reported as an internal error.
				throw (HACParsingCancelException) e.getCause();
			}
			throw new EbicsInternalException(e);
		} catch (RuntimeException e) {
			// The handler sees the original exception first. The throw below is reached only if
			// handleException returns normally.
			ExceptionHandler.handleException(e);
			throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
		} finally {
			LOG.info("parse() LEAVE");
		}
	}

}
