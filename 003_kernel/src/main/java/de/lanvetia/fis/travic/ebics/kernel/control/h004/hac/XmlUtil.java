package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Stack;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class for xml specific methods.
 */
public class XmlUtil {

    private static final Log LOG = LogFactory.getLog(XmlUtil.class);

    /**
     * hidden constructor.
     */
    private XmlUtil() {
    }

    /**
     * Convert XML Calendar string to Calendar.
     *
     * @param xmlString
     *            XML ISO date
     * @return calendar
     */
    public static Calendar convertXmlCalendarToCalender(String xmlString) {
        DatatypeFactory datatypeFactory;

        try {
            // A new factory is created on every call. Failure means no JAXP implementation is
            // available and is rethrown unchecked.
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            LOG.error("DatatypeConfigurationException", e);
            throw new UnexpectedException(e);
        }

        // Malformed text throws IllegalArgumentException. A string without a zone offset is read
        // in the JVM default time zone.
        return datatypeFactory.newXMLGregorianCalendar(xmlString).toGregorianCalendar();
    }

    /**
     * Show the stack in a String object.
     *
     * @param stack
     *            Stack
     * @return String containing the strack information
     */
    public static String stackToString(final Stack<String> stack) {
        String[] strings = new String[stack.size()];
        // Stack.toArray lists the bottom element first, so open elements Document, CstmrPmtStsRpt,
        // GrpHdr give "[Document, CstmrPmtStsRpt, GrpHdr]", the format of the HACTags constants.
        strings = stack.toArray(strings);
        return toString(strings);
    }

    /**
     * Prints an array in a String object.
     *
     * @param strings
     *            Array of Strings.
     * @return String containing the array information
     */
    public static String toString(final String[] strings) {
        // XML names cannot contain commas or spaces, so distinct paths never produce the same
        // string.
        return Arrays.toString(strings);
    }
}
