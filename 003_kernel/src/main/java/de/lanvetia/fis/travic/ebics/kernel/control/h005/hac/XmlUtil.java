/*
 * Supplies the path keys used by HACTags and the SAX handler, and converts XML date-time text into
 * a Calendar.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Stack;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper with all kind of collected xml util methods.
 *
 */
public class XmlUtil {

	private static final Log LOG = LogFactory.getLog(XmlUtil.class);

	private XmlUtil () {
		// prevent instantiation
	}
	
	public static Calendar convertXmlCalendarToCalender(final String xmlString) {
		final DatatypeFactory datatypeFactory;
		try {
			// A new factory is created on every call; a configuration failure is logged and
			// rethrown unchecked as UnexpectedException.
			datatypeFactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			LOG.error("DatatypeConfigurationException", e);
			throw new UnexpectedException(e);
		}
		// Throws IllegalArgumentException for text that is not a valid XML date-time lexical form.
		return datatypeFactory.newXMLGregorianCalendar(xmlString).toGregorianCalendar();
    }

	public static String stackToString(Stack<String> stack) {
		// Stack array order is bottom to top, so the key lists the outermost element first,
		// matching how the HACTags paths are written.
		final String[] elements = stack.toArray(new String[stack.size()]);
		return toString(elements);
	}

	public static String toString(String[] strings) {
		return Arrays.toString(strings);
	}
}
