/*
 * Binds SAXParserBase to the H004 handler: the listener is wrapped in this package's
 * HACSaxDefaultHandler, and parse then reports the document's parts to it.
 */
package de.lanvetia.fis.travic.ebics.kernel.control.h004.hac;

import de.lanvetia.fis.travic.ebics.kernel.api.model.HACEventListener;
import de.lanvetia.fis.travic.ebics.kernel.control.base.SAXParserBase;

import java.io.InputStream;

/**
 * Parses a HAC document (pain.002) and reports its parts to a {@link HACEventListener} through
 * the {@link HACSaxDefaultHandler} of this version.
 */
public class HACSaxParser extends SAXParserBase {

	public HACSaxParser(final InputStream hacStream, final HACEventListener hacEventListener) {
		super(hacStream, new HACSaxDefaultHandler(hacEventListener));
	}
}
