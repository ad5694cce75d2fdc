/*
 * Streams a HAC status report through SAX and turns selected elements into listener callbacks.
 * Each start tag pushes its local name, and the joined path, such as "[Document, CstmrPmtStsRpt,
 * GrpHdr, MsgId]", is looked up in the shared HACTags. A matching tag collects character data, and
 * at its end tag its post-parsing action runs against the PostParsingActionHandler, which reads
 * the gathered values from the same HACTags.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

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
 * Implementation of the SAX Default XML Handler for the HAC XML File.
 */
public class HACSaxDefaultHandler extends DefaultHandler {

    private static final Log LOG = LogFactory.getLog(HACSaxDefaultHandler.class);

    private final PostParsingActionHandler postParsingActionHandler;

    /**
     * Local names from the root to the current element; its string form is the lookup key into
     * HACTags.
     */
    private final Stack<String> tagStack = new Stack<String>();

    /**
     * Registered tag for the current path, or null when the element is not tracked; only this
     * entry receives text.
     */
    private XmlTag actEntry;

    private final HACTags hacTags = new HACTags();

    /**
     * Constructor for this Default SAX Handler.
     *
     * @param eventListener
     *            callback for the parsing events
     */
    public HACSaxDefaultHandler(final HACEventListener eventListener) {
        // Handler and parser share one HACTags instance so actions see the values collected here.
        this.postParsingActionHandler = new PostParsingActionHandler(eventListener, this.hacTags);
    }

    @Override
    public final void startDocument() {
        LOG.debug("startDocument ");
    }

    @Override
    public final void endDocument() throws SAXException {
        LOG.debug("endDocument");
        this.postParsingActionHandler.handleEndOfHACFile();
    }

    @Override
    public final void startElement(String namespace, String localname, String qName, Attributes attrs)
            throws SAXException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("startElement <" + namespace + "|" + localname + "|" + qName + ">");
        }
        this.tagStack.push(localname);
        this.actEntry = this.hacTags.get(XmlUtil.stackToString(this.tagStack));

        if (this.actEntry != null) {
            // Clears text left from an earlier occurrence of the same path, such as a second
            // OrgnlPmtInfAndSts block.
            this.actEntry.reset();
        }

    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("endelement Attribute " + localName + ":<" + qName + ">");
        }
        if (this.actEntry == null) {
            // A child's end nulls actEntry, so the parent's entry is found again from the stack,
            // whose top is still the parent.
            this.actEntry = this.hacTags.get(XmlUtil.stackToString(this.tagStack));
        }
        if (this.actEntry != null && this.actEntry.getPostTagParsingAction() != null) {
            try {
                this.actEntry.getPostTagParsingAction().action(this.postParsingActionHandler);
            } catch (HACParsingCancelException e) {
                // Wrapping a listener cancellation as SAXException stops the parse.
                throw new SAXException(e);
            }
        }

        // Text after a child's end tag is not collected for the parent, since actEntry stays null.
        this.actEntry = null;
        this.tagStack.pop();
    }

    @Override
    public final void characters(char[] buf, int offset, int len) {
        if (this.actEntry != null) {
            this.actEntry.appendValue(buf, offset, len);
        }
    }

    @Override
    public final void error(SAXParseException e) throws SAXParseException {
        // Recoverable errors abort the parse instead of being ignored.
        throw e;
    }

    @Override
    public final void warning(SAXParseException err) {
        LOG.warn(err.getMessage());
    }
}
