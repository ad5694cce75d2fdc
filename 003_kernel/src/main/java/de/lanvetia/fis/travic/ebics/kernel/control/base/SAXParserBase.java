/*
 * Shared SAX entry point for the versioned HAC parsers. A subclass passes in the stream and its
 * version's handler, and parse runs one namespace-aware parse over them, mapping every failure to
 * the kernel's exception types. A fresh factory is created on each call.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.base;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.HACContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.HACParsingCancelWrapperException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a HAC document (pain.002) with SAX through the handler of its EBICS version, which the
 * HACSaxParser of that version hands in.
 */
public abstract class SAXParserBase implements HacParser {

	private final InputStream stream;

	private final DefaultHandler handler;

	protected SAXParserBase(final InputStream stream, final DefaultHandler handler) {
		this.stream = stream;
		this.handler = handler;
	}

	/**
	 * A cancel by the listener leaves as {@link HACParsingCancelWrapperException}, a document
	 * that cannot be parsed as {@link HACContentException}.
	 */
	@Override
	public void parse() throws EbicsTechnicalException {
		// The handlers key on local names, so the parser must be namespace aware.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			// Turns on the JAXP secure-processing limits and switches off external general
			// entities, external parameter entities and loading of an external DTD, so the parse
			// reads only the given stream.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(stream, handler);
		} catch (SAXException e) {
			// The listener's cancel may arrive wrapped in the SAXException or further down its
			// cause chain, so every cause is checked before the error is treated as bad content.
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof HACParsingCancelException) {
					throw new HACParsingCancelWrapperException((HACParsingCancelException) cause);
				}
			}
			// Any other SAX failure, such as malformed XML, keeps the parser's message and the
			// original exception as cause.
			throw new HACContentException(e.getMessage(), e);
		} catch (IOException e) {
			// A failure reading the stream is reported as an I/O error, not as bad content.
			throw new DataIOException(e);
		} catch (ParserConfigurationException e) {
			// A parser that cannot be configured is not an error of the document.
			throw new UnexpectedException(e);
		}
	}
}
