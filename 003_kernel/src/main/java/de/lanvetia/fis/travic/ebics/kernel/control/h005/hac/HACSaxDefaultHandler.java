/*
 * Streams a HAC payment status report through SAX, collecting the text of a fixed set of element
 * paths and firing callbacks as those elements close. Each opening tag pushes its local name, and
 * the joined stack is looked up in the HACTags table this handler shares with its
 * PostParsingActionHandler. Matching entries gather character data, and at each end tag the
 * entry's action, if any, turns the gathered values into listener events.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h005.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The PARSER for the HAC documents The parser reacts on events which are IMPORTANT
 * and ignores all other events.
 */
public class HACSaxDefaultHandler extends DefaultHandler {
	private static final Log LOG = LogFactory.getLog(HACSaxDefaultHandler.class);

	/** Here we collect the names of all currently open xml elements */
	private final Stack<String> tagStack = new Stack<>();

	private final PostParsingActionHandler postParsingActionHandler;

	/**
	 * Entry for the element most recently opened, or null when its path has no entry or once any
	 * element has closed; only it receives character data.
	 */
	private XmlTag actEntry;

	private final HACTags hacTags = new HACTags();


	/**
	 * The constructor should only be instantiated with an {@link
	 * de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener}.
	 *
	 */
	public HACSaxDefaultHandler(final HACEventListener apiEventListener) {

		postParsingActionHandler = new PostParsingActionHandler(apiEventListener, hacTags);
	}


	@Override
	public final void startDocument() {
		LOG.debug("startDocument ");
	}

	@Override
	public final void endDocument() throws SAXException {
		LOG.debug("endDocument");
	    postParsingActionHandler.handleEndOfHACFile();
	}


	@Override
	public final void startElement(final String namespace, final String localName,
	        final String qName,
	        final Attributes attrs) throws SAXException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("startElement <" + namespace + "|" + localName + "|" + qName + ">");
		}
		// The key is the stack joined by XmlUtil, e.g. after Document, CstmrPmtStsRpt and GrpHdr
		// it is "[Document, CstmrPmtStsRpt, GrpHdr]", equal to HACTags.GRP_HDR; only local names
		// take part.
		tagStack.push(localName);
		actEntry = hacTags.get(XmlUtil.stackToString(tagStack));
		if (actEntry != null) {
			// Clearing at each start keeps text from an earlier occurrence of the same path, such
			// as a previous AddtlInf, from being appended to.
			actEntry.reset();
		}
	}


	@Override
	public final void endElement(final String namespaceURI, final String localName,
	        final String qName) throws SAXException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("endelement Attribute " + localName + ":<" + qName + ">");
		}
		// A child's end tag nulls actEntry, so a parent such as GrpHdr is looked up again here;
		// the stack still holds this element because the pop comes last.
		if (actEntry == null) {
			actEntry = hacTags.get(XmlUtil.stackToString(tagStack));
		}

		if (actEntry != null && actEntry.getPostTagParsingAction() != null) {
			try {
				actEntry.getPostTagParsingAction().action(postParsingActionHandler);
			} catch (HACParsingCancelException e) {
				// Wrapping lets a listener's cancel pass the SAX signature, which ends the parse.
				throw new SAXException(e);
			}
		}

		actEntry = null;
		tagStack.pop();
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {

		if (actEntry != null) {
			actEntry.appendValue(ch, start, length);
		}
	}


	@Override
	public final void error(final SAXParseException exception) throws SAXParseException {
		// Rethrowing makes recoverable parser errors stop parsing instead of being ignored.
		throw exception;
	}

	@Override
	public final void warning(final SAXParseException err) {
		LOG.warn(err.getMessage());
	}

}
