package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.common.exceptions.DataIOException;
import de.lanvetia.fis.travic.ebics.common.exceptions.HACContentException;
import de.lanvetia.fis.travic.ebics.common.exceptions.HACParsingCancelWrapperException;
import de.lanvetia.fis.travic.ebics.common.exceptions.UnexpectedException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HACParsingCancelException;
import de.lanvetia.fis.travic.ebics.kernel.control.base.HacParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Parses a HAC document (pain.002) with SAX and reports its parts to a {@link HACEventListener}
 * through the {@link HACSaxDefaultHandler} of this version.
 */
public class HACSaxParser implements HacParser {

	private final InputStream hacStream;

	private final HACEventListener hacEventListener;

	public HACSaxParser(final InputStream hacStream, final HACEventListener hacEventListener) {
		this.hacStream = hacStream;
		this.hacEventListener = hacEventListener;
	}

	/**
	 * A cancel by the listener leaves as {@link HACParsingCancelWrapperException}, a document
	 * that cannot be parsed as {@link HACContentException}.
	 */
	@Override
	public void parse() throws EbicsTechnicalException {
		// The handler keys on local names, so the parser must be namespace aware.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			factory.newSAXParser().parse(hacStream, new HACSaxDefaultHandler(hacEventListener));
		} catch (SAXException e) {
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof HACParsingCancelException) {
					throw new HACParsingCancelWrapperException((HACParsingCancelException) cause);
				}
			}
			throw new HACContentException(e.getMessage(), e);
		} catch (IOException e) {
			throw new DataIOException(e);
		} catch (ParserConfigurationException e) {
			throw new UnexpectedException(e);
		}
	}
}
